/*
 * Shows a single text field for an upload interval, with title and tip labels, and sends the
 * entered value to the current device. A save click rejects blank input with a toast; otherwise it
 * copies the text into strTime, cancels any earlier send and starts an Async task. The background
 * step sends a CommandModel carrying cmd, the stored device number and the text as TimeStamp. The
 * UI-thread step then maps the DAL result code to a toast. The cmd, title and tips values come
 * only from the three-argument constructor.
 */
package com.NorroRen.CommandView;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.EvvoNix.SendCommandDAL;
import com.QuavaTia.CommandModel;
import com.NorroRen.EditTextWithDeleteButton;
import com.RalveTra.Constant;
import com.RalveTra.SharedPreferencesUtils;
import com.evverix.ecar.R;

import java.util.concurrent.Executors;

/**
 * 间隔上传
 */
public class EditTextLinearLayout extends LinearLayout implements View.OnClickListener {
    private EditTextWithDeleteButton timeEt;
    private Button bt;
    private View mView;
    private Activity mActivity;
    private Async async;
    private SendCommandDAL mSendCommandDAL;
    private CommandModel mCommandModel;
    /**
     * strTime is set on the UI thread by onClick and read by the background task; the other three
     * strings stay empty for instances built from XML.
     */
    private String cmd = "", title = "", tips = "", strTime;
    private TextView titleTv, tipsTv;

    public EditTextLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The context must be an Activity because of this cast; mActivity is then used for
        // inflation, toasts and preference reads.
        mActivity = (Activity) context;
        init();
    }

    public EditTextLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mActivity = (Activity) context;
        init();
    }

    public EditTextLinearLayout(Context context, String cmd, String title, String tips) {
        super(context);
        mActivity = (Activity) context;
        // Assigned before init() since init writes title and tips into the labels only once.
        this.cmd = cmd;
        this.title = title;
        this.tips = tips;
        init();
    }

    private void init() {
        mView = ((LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.upload_time_internal, this, true);
        mSendCommandDAL = new SendCommandDAL();
        timeEt = (EditTextWithDeleteButton) mView.findViewById(R.id.et);
        titleTv = (TextView) mView.findViewById(R.id.title_tv);
        tipsTv = (TextView) mView.findViewById(R.id.tips_tv);
        titleTv.setText(title);
        tipsTv.setText(tips);
        bt = (Button) mView.findViewById(R.id.save);
        bt.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == bt) {
            // Only blank or whitespace-only text is rejected; no numeric check is made here, and
            // the text is passed on with any surrounding spaces.
            if (timeEt.getText().toString().trim().equals("")) {
                Toast.makeText(mActivity, mActivity.getString(R.string.null_tips), Toast.LENGTH_SHORT).show();
            } else {
                strTime = timeEt.getText().toString();
                // Cancelling makes AsyncTask skip the older task's onPostExecute, so the earlier
                // send no longer reports a result.
                if (async != null) async.cancel(true);
                async = new Async();
                async.executeOnExecutor(Executors.newCachedThreadPool());
            }
        }
    }

    class Async extends AsyncTask<String, String, String> {
        // Each send has its own DAL and command, so a cancelled send still running cannot mix
        // with the next one.
        private SendCommandDAL mSendCommandDAL = new SendCommandDAL();
        private CommandModel mCommandModel;

        @Override
        protected String doInBackground(String... arg0) {
            mCommandModel = new CommandModel();
            mCommandModel.DeviceNumber = SharedPreferencesUtils.getDeviceNumber(mActivity);
            // The interval text travels in the model's TimeStamp field, untrimmed.
            mCommandModel.TimeStamp = strTime;
            mCommandModel.CmdKey = cmd;
            Log.i("jpl", "mCommandModel:" + mCommandModel);
            return mSendCommandDAL.sendCommand(mCommandModel);
        }

        @Override
        protected void onPostExecute(String result) {
            int state = mSendCommandDAL.returnState();
            // Codes are tried in order; State_7 gives a hint only for device model 177, and other
            // codes show no toast.
            if (state == Constant.State_0) {
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.settings_success),
                        Toast.LENGTH_LONG).show();
            } else if (state == Constant.State_1800) {
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.device_offline), Toast.LENGTH_LONG).show();
            } else if (state == Constant.State_1801) {
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.down_timeout), Toast.LENGTH_LONG).show();
            } else if (state == Constant.State_1802) {
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.settings_fail), Toast.LENGTH_LONG).show();
                //177类型GPRS设备在线时设置需要唤醒GPRS操作提示
            } else if (state == Constant.State_7 && SharedPreferencesUtils.getDeviceModel(mActivity) == 177) {
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.cmd_list_device_offline_tips), Toast.LENGTH_LONG).show();
            }
            Log.i("jpl", "state:" + state);
        }
    }

}
