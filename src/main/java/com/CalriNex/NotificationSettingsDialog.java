/*
 * Edits notification preferences: receiving push messages, playing a sound, and a night
 * do-not-disturb window with start and end times. onCreate binds the views and listeners, then
 * init loads the stored values into the switches and builds one hour/minute picker for each end of
 * the window. Switch changes update only fields and visibility, and picker results update only the
 * time labels. Nothing is persisted until confirm, where onClick writes back to
 * SharedPreferencesUtils and starts or stops push. Closing the dialog any other way discards the
 * edits.
 */
package com.CalriNex;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.Thinkrace_Car_Machine_DatePicker.HourMinutePickerDialog;
import com.RalveTra.SharedPreferencesUtils;
import com.RalveTra.SysApplication;
import com.evverix.ecar.R;

import java.text.SimpleDateFormat;

/**
 * 通知设置dialog
 */
public class NotificationSettingsDialog extends Dialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, HourMinutePickerDialog.OnDatePickListener {

    /**
     * Controls whether debug() writes to the log.
     */
    private boolean isDebug = true;
    private String TAG = "NotificationSettings";

    private SimpleDateFormat mSdf;

    private Switch receiveSwitch;// 接收消息通知msg开关
    private Switch openSoundSwitch;// 通知播放声音开关
    private Switch nightSwitch;// 夜间免打扰开关

    private TextView startTimeTv;//开始时间
    private TextView endTimeTv;//结束时间

    private RelativeLayout startTimeRllyt;
    private RelativeLayout endTimeRllyt;

    private TextView confirmTv;// 确定

    private HourMinutePickerDialog mStartTimeDialog;// 开始时间选择dialog
    private HourMinutePickerDialog mEndTimeDialog;// 结束时间选择dialog

    private Context context;

    /**
     * These defaults are replaced in init by the stored values before the user can change
     * anything.
     */
    private boolean isReceiveMsg = true;// 是否接收推送通知  默认true
    private boolean isHasSound = true;// 是否播放声音  默认true


    private int LoginType;
    private String Token;
    private int Id;

    public NotificationSettingsDialog(Context context) {
        super(context);
        this.context = context;
    }

    public NotificationSettingsDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected NotificationSettingsDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        debug("onCreate 1");
        setContentView(R.layout.dialog_notification_settings);
        setCanceledOnTouchOutside(true);
        mSdf = new SimpleDateFormat("HH:mm");
        receiveSwitch = (Switch) findViewById(R.id.receive_msg_switch);
        openSoundSwitch = (Switch) findViewById(R.id.open_sound_switch);
        nightSwitch = (Switch) findViewById(R.id.night_switch);
        startTimeRllyt = (RelativeLayout) findViewById(R.id.startTime_rllyt);
        endTimeRllyt = (RelativeLayout) findViewById(R.id.endTime_rllyt);
        startTimeRllyt.setOnClickListener(this);
        endTimeRllyt.setOnClickListener(this);
        startTimeTv = (TextView) findViewById(R.id.startTime_tv);
        endTimeTv = (TextView) findViewById(R.id.endTime_tv);

        // The listeners are attached before init runs, so each setChecked in init that changes a
        // switch's state goes through onCheckedChanged, which writes back the value init just
        // read.
        receiveSwitch.setOnCheckedChangeListener(this);
        openSoundSwitch.setOnCheckedChangeListener(this);
        nightSwitch.setOnCheckedChangeListener(this);
        confirmTv = (TextView) findViewById(R.id.confirm_tv);
        confirmTv.setOnClickListener(this);
        Token = SharedPreferencesUtils.getAccessToken(context);
        init();
    }

    private void init() {
        mStartTimeDialog = new HourMinutePickerDialog(context);
        // Both pickers report back to this dialog, and onDialogClick tells them apart by identity.
        mStartTimeDialog.setDialogMode(1);
        mStartTimeDialog.setDatePickListener(this);

        mEndTimeDialog = new HourMinutePickerDialog(context);
        mEndTimeDialog.setDialogMode(1);
        mEndTimeDialog.setDatePickListener(this);
        isReceiveMsg = SharedPreferencesUtils.getIsReceiveNotificationMsg(context);
        // Puts the switch in step with the stored flag, so the value the user sees matches what
        // confirm will compare against.
        if (isReceiveMsg) {
            receiveSwitch.setChecked(true);
        } else {
            receiveSwitch.setChecked(false);
        }
        isHasSound = SharedPreferencesUtils.getIsHasNotificationSound(context);
        if (isHasSound) {
            openSoundSwitch.setChecked(true);
        } else {
            openSoundSwitch.setChecked(false);
        }

        // An exception while reading or applying the night settings is printed and swallowed, so
        // the dialog still opens with whatever switch and row state was reached.
        try {
            boolean isFree = SharedPreferencesUtils.getIsNotificationNightFree(context);
            if (isFree) {
                // The stored times are shown only while the window is on; when it is off the time
                // rows are hidden.
                startTimeTv.setText(SharedPreferencesUtils.getNotificationStartTime(context));
                endTimeTv.setText(SharedPreferencesUtils.getNotificationEndTime(context));
                startTimeRllyt.setVisibility(View.VISIBLE);
                endTimeRllyt.setVisibility(View.VISIBLE);
                nightSwitch.setChecked(true);
            } else {
                nightSwitch.setChecked(false);
                startTimeRllyt.setVisibility(View.GONE);
                endTimeRllyt.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 点击事件 监听
     */
    @Override
    public void onClick(View view) {
        // The receive and sound flags are written only when they differ from what is stored, the
        // night switch always, and its two times while it is on. Push is started or stopped only
        // when the receive flag actually changes.
        if (view == confirmTv) {
            // The flag is compared with the stored one on each confirm, so toggling the switch off
            // and back on before confirming writes nothing and leaves push untouched.
            if (isReceiveMsg != SharedPreferencesUtils.getIsReceiveNotificationMsg(context)) {
                SharedPreferencesUtils.saveIsReceiveNotificationMsg(context, isReceiveMsg);
                if (isReceiveMsg) {
                    SysApplication.getInstance().setPush();
                } else {
                    SysApplication.getInstance().stopJPush();
                }
            }
            if (isHasSound != SharedPreferencesUtils.getIsHasNotificationSound(context)) {
                SharedPreferencesUtils.saveIsHasNotificationSound(context, isHasSound);

            }
            // Turning the window off saves only the flag; the last saved times stay stored and
            // reappear when it is turned on again.
            SharedPreferencesUtils.saveIsNotificationNightFree(context, nightSwitch.isChecked());
            if (nightSwitch.isChecked()) {
                // The times are saved as the label text, for example "07:05" after a pick of hour
                // 7 and minute 5.
                SharedPreferencesUtils.saveNotificationStartTime(context, startTimeTv.getText().toString());
                SharedPreferencesUtils.saveNotificationEndTime(context, endTimeTv.getText().toString());
            }
            dismiss();
        } else if (view == startTimeRllyt) {
            // The isShowing check keeps a quick second tap from opening the same picker again on
            // top of itself.
            if (!mStartTimeDialog.isShowing()) {
                mStartTimeDialog.show();
            }
        } else if (view == endTimeRllyt) {
            if (!mEndTimeDialog.isShowing()) {
                mEndTimeDialog.show();
            }
        }
    }

    /**
     * 开关状态改变监听
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (compoundButton == receiveSwitch) {
            if (isChecked) {
                isReceiveMsg = true;
            } else {
                isReceiveMsg = false;
            }
        } else if (compoundButton == openSoundSwitch) {
            if (isChecked) {
                isHasSound = true;
            } else {
                isHasSound = false;
            }
        } else if (compoundButton == nightSwitch) {
            // Turning the window on reloads the stored times, so a time picked earlier in this
            // session is lost. For example, picking 22:30, switching off and switching on again
            // shows the stored start time instead.
            if (isChecked) {
                startTimeTv.setText(SharedPreferencesUtils.getNotificationStartTime(context));
                endTimeTv.setText(SharedPreferencesUtils.getNotificationEndTime(context));
                startTimeRllyt.setVisibility(View.VISIBLE);
                endTimeRllyt.setVisibility(View.VISIBLE);
            } else {
                startTimeRllyt.setVisibility(View.GONE);
                endTimeRllyt.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 时间选择控件监听
     */
    @Override
    public void onDialogClick(HourMinutePickerDialog hourMinutePickerDialog, String hour, String minute) {
        // Pads a single digit so labels stay in HH:mm form: hour "7" and minute "5" become
        // "07:05". Values of any other length pass through unchanged.
        if (hour.length() == 1) {
            hour = "0" + hour;
        }
        if (minute.length() == 1) {
            minute = "0" + minute;
        }
        if (hourMinutePickerDialog == mStartTimeDialog) {
            startTimeTv.setText(hour + ":" + minute);
        } else if (hourMinutePickerDialog == mEndTimeDialog) {
            endTimeTv.setText(hour + ":" + minute);
        }

    }

    /**
     * Logs under TAG only while isDebug is true.
     */
    private void debug(String message) {
        if (isDebug) {
            Log.i(TAG, message);
        }
    }
}
