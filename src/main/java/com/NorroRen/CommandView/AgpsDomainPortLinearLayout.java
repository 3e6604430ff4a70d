/*
 * Shows a form with domain and port fields and a save button, and sends both values to the current
 * device as one command. A click checks that neither field is blank, copies the text into
 * strDomain and strPort, cancels any earlier send and starts a new Async task. The task's
 * background step builds a CommandModel from cmd, the stored device number and the copied values,
 * and its UI-thread step turns the DAL's result code into a toast. The cmd, title and tips values
 * come only from the three-argument constructor and must be set before init runs.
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
 * 自定义控件
 */
public class AgpsDomainPortLinearLayout extends LinearLayout implements View.OnClickListener {
    private EditTextWithDeleteButton domain, port;
    private Button bt;
    private View mView;
    private Activity mActivity;
    private Async async;
    private SendCommandDAL mSendCommandDAL;
    private CommandModel mCommandModel;
    /**
     * cmd, title and tips start empty, so a layout built from XML shows blank labels and sends an
     * empty command key. strDomain and strPort are written on the UI thread by onClick and read
     * later by the background task.
     */
    private String cmd = "", title = "", tips = "", strDomain, strPort;
    private TextView titleTv, tipsTv;

    public AgpsDomainPortLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Every constructor casts the context, so this view can only be built inside an Activity;
        // any other Context throws ClassCastException here.
        mActivity = (Activity) context;
        init();
    }

    public AgpsDomainPortLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mActivity = (Activity) context;
        init();
    }

    public AgpsDomainPortLinearLayout(Context context, String cmd, String title, String tips) {
        super(context);
        mActivity = (Activity) context;
        // These are set before init() because init copies title and tips into the labels only
        // once; assigning them afterwards would leave the labels unchanged.
        this.cmd = cmd;
        this.title = title;
        this.tips = tips;
        init();
    }

    private void init() {
        // Inflating with attachToRoot true adds the layout as children of this view and returns
        // this view itself, so mView is this layout and the lookups below search the inflated
        // children.
        mView = ((LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.agps_domain_port, this, true);
        mSendCommandDAL = new SendCommandDAL();
        titleTv = (TextView) mView.findViewById(R.id.title_tv);
        tipsTv = (TextView) mView.findViewById(R.id.tips_tv);
        titleTv.setText(title);
        tipsTv.setText(tips);
        domain = (EditTextWithDeleteButton) mView.findViewById(R.id.domain);
        port = (EditTextWithDeleteButton) mView.findViewById(R.id.port);
        bt = (Button) mView.findViewById(R.id.save);
        bt.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        if (view == bt) {
            // Trimming applies only to the check: whitespace-only input is rejected, but the
            // values stored next keep their spaces, so " host " is sent as typed.
            if (domain.getText().toString().trim().equals("") || port.getText().toString().trim().equals("")) {
                Toast.makeText(mActivity, mActivity.getString(R.string.null_tips), Toast.LENGTH_SHORT).show();
            } else {
                strDomain = domain.getText().toString();
                strPort = port.getText().toString();
                // Under AsyncTask rules a cancelled task gets onCancelled instead of
                // onPostExecute, so the older send no longer shows a toast and only the newest one
                // reports its result.
                if (async != null) async.cancel(true);
                async = new Async();
                // Running on its own thread pool keeps this send from queuing behind other
                // AsyncTasks on the default serial executor.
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
            // A fresh model is built on each run, and the device number is read from preferences
            // at send time, so a device chosen after this view was created is the one addressed.
            mCommandModel = new CommandModel();
            mCommandModel.CmdKey = cmd;
            mCommandModel.DeviceNumber = SharedPreferencesUtils.getDeviceNumber(mActivity);
            mCommandModel.Domain = strDomain;
            mCommandModel.Port = strPort;
            Log.i("jpl", "mCommandModel:" + mCommandModel);
            return mSendCommandDAL.sendCommand(mCommandModel);
        }

        @Override
        protected void onPostExecute(String result) {
            // The outcome is read from this task's DAL, not from result. It reflects the
            // sendCommand made in doInBackground.
            int state = mSendCommandDAL.returnState();
            // The first matching code picks the toast; for example, State_1801 shows down_timeout.
            // State_7 shows a hint only when the stored device model is 177, and any other code
            // shows nothing and reaches only the log below.
            if (state == Constant.State_0) {
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.settings_success), Toast.LENGTH_LONG).show();
            } else if (state == Constant.State_1800) {
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.device_offline), Toast.LENGTH_LONG).show();
            } else if (state == Constant.State_1801) {
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.down_timeout), Toast.LENGTH_LONG).show();
            } else if (state == Constant.State_1802) {
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.settings_fail), Toast.LENGTH_LONG).show();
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
