/*
 * Lets the user pick one of two anti-tamper options with a pair of checkboxes and sends the choice
 * to the current device. The checkbox listener keeps the pair exclusive and records the choice in
 * state: 1 for openChk, 0 for closeChk. A click on save cancels any earlier send and starts an
 * Async task that sends command BP85 with state as its Flag. The task's UI-thread step then maps
 * the DAL result code to a toast. The context is kept without a cast, so any Context can build
 * this view.
 */
package com.NorroRen.CommandView;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.EvvoNix.SendCommandDAL;
import com.QuavaTia.CommandModel;
import com.RalveTra.Constant;
import com.RalveTra.SharedPreferencesUtils;
import com.evverix.ecar.R;

import java.util.concurrent.Executors;

/**
 * 防拆
 */
public class AntiTamperLinearLayout extends LinearLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private Button bt;
    private CheckBox closeChk, openChk;
    private Context mContext;
    private SendCommandDAL mSendCommandDAL;
    private CommandModel mCommandModel;
    private Async async;
    /**
     * Defaults to 1, so saving without touching either box sends the openChk choice. Unchecking a
     * box never changes it: checking closeChk (0) and then unchecking it still sends 0.
     */
    private int state = 1;

    public AntiTamperLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    public AntiTamperLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();

    }

    public AntiTamperLinearLayout(Context context) {
        super(context);
        mContext = context;
        init();

    }

    private void init() {
        View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.cmd_anti_tamper, this, true);
        mSendCommandDAL = new SendCommandDAL();
        closeChk = (CheckBox) view.findViewById(R.id.checkbox2);
        openChk = (CheckBox) view.findViewById(R.id.checkbox1);
        // Both boxes share this view as their listener, and onCheckedChanged tells them apart by
        // identity.
        closeChk.setOnCheckedChangeListener(this);
        openChk.setOnCheckedChangeListener(this);
        bt = (Button) view.findViewById(R.id.save);
        bt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == bt) {
            // No input check is needed here, because state is only ever assigned 0 or 1.
            if (async != null) async.cancel(true);
            async = new Async();
            async.executeOnExecutor(Executors.newCachedThreadPool());
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == openChk) {
            if (isChecked) {
                state = 1;
                // setChecked(false) calls this listener again for closeChk with isChecked false,
                // which both branches ignore, so the update does not loop.
                closeChk.setChecked(false);
            }
        } else if (buttonView == closeChk) {
            if (isChecked) {
                state = 0;
                openChk.setChecked(false);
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
            mCommandModel.CmdKey = "BP85";
            mCommandModel.DeviceNumber = SharedPreferencesUtils.getDeviceNumber(mContext);
            // Flag is read from the outer field when the background step runs, giving "1" or "0"
            // as last chosen.
            mCommandModel.Flag = String.valueOf(state);
            Log.i("jpl", "mCommandModel:" + mCommandModel);
            return mSendCommandDAL.sendCommand(mCommandModel);
        }

        @Override
        protected void onPostExecute(String result) {
            // This local state shadows the checkbox field: it holds the DAL's result code, not the
            // chosen option.
            int state = mSendCommandDAL.returnState();
            // Codes are tried in order; the State_7 hint needs device model 177, and unmatched
            // codes reach only the log.
            if (state == Constant.State_0) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.settings_success), Toast.LENGTH_LONG).show();
            } else if (state == Constant.State_1800) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.device_offline), Toast.LENGTH_LONG).show();
            } else if (state == Constant.State_1801) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.down_timeout), Toast.LENGTH_LONG).show();
            } else if (state == Constant.State_1802) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.settings_fail), Toast.LENGTH_LONG).show();
                //177类型GPRS设备在线时设置需要唤醒GPRS操作提示
            } else if (state == Constant.State_7 && SharedPreferencesUtils.getDeviceModel(mContext) == 177) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.cmd_list_device_offline_tips), Toast.LENGTH_LONG).show();
            }
            Log.i("jpl", "state:" + state);
        }
    }


}
