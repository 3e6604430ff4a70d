/*
 * Shows a dialog of push-notification settings (receive messages, sound, and a quiet-time switch
 * with start and end times), loads its starting state from SharedPreferencesUtils, and on confirm
 * sends the settings to the server through SavePushSettingDAL in a background AsyncTask. The
 * switches write straight into one shared SavePushSettingModel. The two hour-minute pickers report
 * back through onDialogClick, which writes the chosen time into the matching text view, so the
 * text views, not the model, hold the times until confirm copies them. Local preferences are
 * rewritten only after the server answers with Constant.State_0, so they mirror the last accepted
 * settings.
 */
package com.CalriNex;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.Thinkrace_Car_Machine_DatePicker.HourMinutePickerDialog;
import com.EvvoNix.SavePushSettingDAL;
import com.QuavaTia.SavePushSettingModel;
import com.RalveTra.Constant;
import com.RalveTra.SharedPreferencesUtils;
import com.evverix.ecar.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Executors;

public class NotificationSettingsDialog1 extends Dialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, HourMinutePickerDialog.OnDatePickListener {

    private Switch receiveSwitch,openSoundSwitch,nightSwitch;
    private RelativeLayout startTimeRllyt,endTimeRllyt;
    private TextView confirmTv,startTimeTv,endTimeTv;
    /**
     * Parses and checks both time texts as 24-hour "HH:mm"; onDialogClick pads its output so it
     * always matches this pattern.
     */
    private SimpleDateFormat mSdf;

    private HourMinutePickerDialog mStartTimeDialog;
    private HourMinutePickerDialog mEndTimeDialog;

    private SavePushSettingDAL savePushSettingDAL;
    /**
     * Shared by the switch listener, the confirm handler and the background task; the task sends
     * whatever the model holds at the moment it runs.
     */
    private SavePushSettingModel savePushSettingModel;
    private AsyncSavePushSettingDAL asyncSavePushSettingDAL;

    /**
     * Used for preferences, toasts and the picker dialogs; the save task's toasts still use it
     * after the dialog has been dismissed.
     */
    private Context context;
    private int Id,LoginType;
    private String Token;

    private boolean isDebug = true;//控制log 开关
    private String TAG = "NotificationSettings";

    public NotificationSettingsDialog1(Context context) {
        super(context);
        this.context = context;
    }

    public NotificationSettingsDialog1(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected NotificationSettingsDialog1(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        debug("onCreate 1");
        setContentView(R.layout.dialog_notification_settings);
        setCanceledOnTouchOutside(true);//点击空白处收起


        mSdf = new SimpleDateFormat("HH:mm");//24H
        receiveSwitch = (Switch) this.findViewById(R.id.receive_msg_switch);
        openSoundSwitch = (Switch) this.findViewById(R.id.open_sound_switch);
        nightSwitch = (Switch) this.findViewById(R.id.night_switch);
        startTimeRllyt = (RelativeLayout) this.findViewById(R.id.startTime_rllyt);
        endTimeRllyt = (RelativeLayout) this.findViewById(R.id.endTime_rllyt);
        startTimeRllyt.setOnClickListener(this);
        endTimeRllyt.setOnClickListener(this);
        startTimeTv = (TextView) this.findViewById(R.id.startTime_tv);
        endTimeTv = (TextView) this.findViewById(R.id.endTime_tv);

        // Listeners are attached before init() sets the switches, so a setChecked that changes a
        // switch from its layout default also runs onCheckedChanged and writes the same value into
        // the model again.
        receiveSwitch.setOnCheckedChangeListener(this);
        openSoundSwitch.setOnCheckedChangeListener(this);
        nightSwitch.setOnCheckedChangeListener(this);

        confirmTv = (TextView) findViewById(R.id.confirm_tv);
        confirmTv.setOnClickListener(this);

        savePushSettingDAL = new SavePushSettingDAL();//存储推送设置
        savePushSettingModel = new SavePushSettingModel();

        // The model starts from the stored values so that a switch the user never touches is sent
        // back unchanged on confirm.
        savePushSettingModel.IsPush = SharedPreferencesUtils.getIsReceiveNotificationMsg(context);
        savePushSettingModel.Sound = SharedPreferencesUtils.getIsHasNotificationSound(context);
        savePushSettingModel.AllDayPush = SharedPreferencesUtils.getIsNotificationNightFree(context);

        asyncSavePushSettingDAL = new AsyncSavePushSettingDAL();

        savePushSettingModel.Id = Id;
        Token = SharedPreferencesUtils.getAccessToken(context);//token
        // Must run last, because it uses the views found above and reaches the model created above
        // through the switch listeners.
        init();
    }

    private void init(){
        mStartTimeDialog = new HourMinutePickerDialog(context);
        mStartTimeDialog.setDialogMode(1);
        // Both pickers share this dialog as their listener; onDialogClick tells them apart by
        // identity.
        mStartTimeDialog.setDatePickListener(this);
        mEndTimeDialog = new HourMinutePickerDialog(context);
        mEndTimeDialog.setDialogMode(1);
        mEndTimeDialog.setDatePickListener(this);

        //本地显示
        if(SharedPreferencesUtils.getIsReceiveNotificationMsg(context)){
            receiveSwitch.setChecked(true);
        }else{
            receiveSwitch.setChecked(false);
        }
        if(SharedPreferencesUtils.getIsHasNotificationSound(context)){
            openSoundSwitch.setChecked(true);
        }else{
            openSoundSwitch.setChecked(false);
        }

        // With quiet time off, the time rows are hidden but their texts keep whatever they hold,
        // and confirm still parses and sends them.
        try {
            if(SharedPreferencesUtils.getIsNotificationNightFree(context)){
                startTimeTv.setText(SharedPreferencesUtils.getNotificationStartTime(context));
                endTimeTv.setText(SharedPreferencesUtils.getNotificationEndTime(context));
                startTimeRllyt.setVisibility(View.VISIBLE);
                endTimeRllyt.setVisibility(View.VISIBLE);
                nightSwitch.setChecked(true);
            }else{
                nightSwitch.setChecked(false);
                startTimeRllyt.setVisibility(View.GONE);
                endTimeRllyt.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if(v == confirmTv){
            // Both times must parse as "HH:mm"; if either fails, the click does nothing, shows no
            // message and leaves the dialog open.
            Date startDate = null;
            Date endDate = null;

            try {
                startDate = mSdf.parse(startTimeTv.getText().toString());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            try {
                endDate = mSdf.parse(endTimeTv.getText().toString());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if(startDate!=null&&endDate!=null){
                // Times are compared within one day: 07:00 to 22:00 gives a positive difference
                // and is saved, equal times give 0 and are saved, and 22:00 to 07:00 gives a
                // negative difference and only shows the invalid-time toast.
                if(endDate.getTime()-startDate.getTime()<0){//校验时间
                    Toast.makeText(context, context.getResources().getString(R.string.time_foramt_is_invaild), Toast.LENGTH_SHORT).show();
                }else{
                    savePushSettingModel.StartTime=startTimeTv.getText().toString();
                    savePushSettingModel.EndTime=endTimeTv.getText().toString();

                    // A new task is made each time because an AsyncTask instance can run only
                    // once.
                    asyncSavePushSettingDAL = new AsyncSavePushSettingDAL();
                    asyncSavePushSettingDAL.executeOnExecutor(Executors.newCachedThreadPool(), new Integer[0]);//线程池
                    // The dialog closes at once; the save result arrives later as a toast.
                    dismiss();
                }
            }
        }else if(v == startTimeRllyt){
            if(!mStartTimeDialog.isShowing()){
                mStartTimeDialog.show();
            }
        }else if(v == endTimeRllyt){
            if(!mEndTimeDialog.isShowing()){
                mEndTimeDialog.show();
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(buttonView == receiveSwitch){//接收提醒消息
            if(isChecked){
                savePushSettingModel.IsPush = true;
            }else{
                savePushSettingModel.IsPush = false;
            }
        }else if(buttonView == openSoundSwitch){
            if(isChecked){
                savePushSettingModel.Sound = true;
            }else{
                savePushSettingModel.Sound = false;
            }
        }else if(buttonView == nightSwitch){
            // Turning quiet time on reloads the stored times into the text views, replacing any
            // times picked but not yet saved.
            if(isChecked){
                savePushSettingModel.AllDayPush = true;
                startTimeTv.setText(SharedPreferencesUtils.getNotificationStartTime(context));
                endTimeTv.setText(SharedPreferencesUtils.getNotificationEndTime(context));
                startTimeRllyt.setVisibility(View.VISIBLE);
                endTimeRllyt.setVisibility(View.VISIBLE);
            }else{
                savePushSettingModel.AllDayPush = false;
                startTimeRllyt.setVisibility(View.GONE);
                endTimeRllyt.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDialogClick(HourMinutePickerDialog view, String hour, String minute) {
        if(hour.length()==1){
            hour = "0"+hour;
        }

        if(minute.length()==1){
            minute = "0"+minute;
        }

        if(view==mStartTimeDialog){
            startTimeTv.setText(hour+":"+minute);
        }else if(view==mEndTimeDialog){
            endTimeTv.setText(hour+":"+minute);
        }
    }

    /**
     * 保存消息推送设置 异步类
     */
    class AsyncSavePushSettingDAL extends AsyncTask<Integer, String, String> {

        @Override
        protected String doInBackground(Integer... arg0) {
            // The DAL is stored on the outer field so that onPostExecute reads returnState from
            // the same instance that made this request.
            savePushSettingDAL = new SavePushSettingDAL();
            return savePushSettingDAL.SavePushSetting(savePushSettingModel);
        }
        @Override
        protected void onPostExecute(String result) {
            // A "NetworkError" result string means no answer came back; any other result is judged
            // by the DAL's state code.
            if (!result.equals("NetworkError")) {
                if (savePushSettingDAL.returnState() == Constant.State_0) {
                    // Preferences are rewritten only on success, so after a failure the next
                    // opening of the dialog shows the previous settings.
                    debug("savePushSettingModel:"+savePushSettingModel);
                    //本地存储设置
                    SharedPreferencesUtils.saveIsReceiveNotificationMsg(context, savePushSettingModel.IsPush);
                    SharedPreferencesUtils.saveIsHasNotificationSound(context, savePushSettingModel.Sound);
                    SharedPreferencesUtils.saveIsNotificationNightFree(context, savePushSettingModel.AllDayPush);
                    debug("ispush:"+ SharedPreferencesUtils.getIsReceiveNotificationMsg(context));

                    SharedPreferencesUtils.saveNotificationStartTime(context,savePushSettingModel.StartTime);
                    SharedPreferencesUtils.saveNotificationEndTime(context,savePushSettingModel.EndTime);

                    Toast.makeText(context, context.getResources().getString(R.string.Notificationcenter_Success), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.Notificationcenter_Failure), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context,context.getResources().getString(R.string.app_NetworkError),Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Logs at info level only while isDebug is set.
     */
    private void debug(String content) {
        if (isDebug) {
            Log.i(TAG, content);
        }
    }
}
