/*
 * Shows one save button that sends command BP62, carrying only the stored device number, to the
 * current device, with no input and no confirmation step. Each click cancels any earlier send and
 * starts a new Async task. Its background step builds and sends the CommandModel, and its
 * UI-thread step maps the DAL result code to a toast. The context must be an Activity, since every
 * constructor casts it.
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
import android.widget.Toast;

import com.EvvoNix.SendCommandDAL;
import com.QuavaTia.CommandModel;
import com.RalveTra.Constant;
import com.RalveTra.SharedPreferencesUtils;
import com.evverix.ecar.R;

import java.util.concurrent.Executors;

/**
 * 自定义恢复出厂
 */
public class FactoryDefaultLinearLayout extends LinearLayout implements View.OnClickListener {
    private Button bt;
    private View mView;
    private Activity mActivity;
    private SendCommandDAL mSendCommandDAL;
    private CommandModel mCommandModel;
    private Async async;


    public FactoryDefaultLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mActivity = (Activity) context;
        init();
    }

    public FactoryDefaultLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mActivity = (Activity) context;
        init();
    }

    public FactoryDefaultLinearLayout(Context context) {
        super(context);
        mActivity = (Activity) context;
        init();

    }

    private void init() {
        // attachToRoot true returns this layout, so mView is this view and findViewById searches
        // the inflated layout.
        mView = ((LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.facotry_default, this, true);
        mSendCommandDAL = new SendCommandDAL();
        bt = (Button) mView.findViewById(R.id.save);
        bt.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        if (view == bt) {
            // Nothing guards against repeated clicks: each one starts a new send after cancelling
            // the previous task, whose result then goes unreported.
            if (async != null)
                async.cancel(true);
            async = new Async();
            // A new cached pool for each click gives this task its own thread instead of the
            // default serial executor.
            async.executeOnExecutor(Executors.newCachedThreadPool());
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
            // Only the command key and the device number are set; the model carries no other
            // values for this command.
            mCommandModel.CmdKey = "BP62";
            mCommandModel.DeviceNumber = SharedPreferencesUtils.getDeviceNumber(mActivity);
            Log.i("jpl", "mCommandModel:" + mCommandModel);
            return mSendCommandDAL.sendCommand(mCommandModel);
        }

        @Override
        protected void onPostExecute(String result) {
            // The state is taken from this task's DAL after the send. An unmatched code is only
            // logged.
            int state = mSendCommandDAL.returnState();
            // Result codes are matched in order, and State_7 needs device model 177 to show its
            // hint.
            if (state == Constant.State_0) {
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.settings_success), Toast.LENGTH_LONG)
                        .show();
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
