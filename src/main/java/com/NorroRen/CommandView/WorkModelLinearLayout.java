/*
 * Shows a four-way mode picker with a save button, and sends the chosen mode to the device in the
 * background. The four checkboxes act as one single-choice group that keeps a two-character code
 * in state, from "00" to "03". Each save click starts an Async task, which reads that code,
 * mModeType and the stored device number, and builds and sends one command through its own
 * SendCommandDAL. Back on the UI thread, the DAL's return state picks the toast. The state field
 * is written by the checkbox listener on the UI thread and read later by the background task.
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

public class WorkModelLinearLayout extends LinearLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private Context mContext;

    private SendCommandDAL mSendCommandDAL;
    private CommandModel mCommandModel;
    private CheckBox chk1, chk2, chk3, chk4;
    private Button bt;

    /**
     * Defaults to "00", the first box's code, so a save before any box is touched sends that
     * value; the task reads this field when it runs, not when save is clicked.
     */
    private String state = "00";
    /**
     * Zero unless the two-argument constructor set it; in Async zero selects the WP12 command and
     * any other value selects BP84.
     */
    private int mModeType;
    private Async async;


    public WorkModelLinearLayout(Context context) {
        super(context);
        this.mContext = context;

        init();
    }

    public WorkModelLinearLayout(Context context, int type) {
        super(context);
        this.mContext = context;
        this.mModeType = type;

        init();
    }

    public WorkModelLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;

        init();
    }

    public WorkModelLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;

        init();
    }

    private void init() {
        // With a root and attach set to true, inflate returns this layout itself, so the lookups
        // below search the children just added to it.
        View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.cmd_work_model, this, true);

        mSendCommandDAL = new SendCommandDAL();

        chk1 = (CheckBox) view.findViewById(R.id.checkbox1);
        chk2 = (CheckBox) view.findViewById(R.id.checkbox2);
        chk3 = (CheckBox) view.findViewById(R.id.checkbox3);
        chk4 = (CheckBox) view.findViewById(R.id.checkbox4);
        chk1.setOnCheckedChangeListener(this);
        chk2.setOnCheckedChangeListener(this);
        chk3.setOnCheckedChangeListener(this);
        chk4.setOnCheckedChangeListener(this);
        bt = (Button) view.findViewById(R.id.save);
        bt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the save button starts a send; the view is matched by identity, not by id.
        if (v == bt) {
            // A send still in flight is cancelled with interruption; AsyncTask then skips its
            // onPostExecute, so only the newest click produces a toast.
            if (async != null) {
                async.cancel(true);
            }

            async = new Async();
            // Every click builds a fresh cached thread pool just to run this one task.
            async.executeOnExecutor(Executors.newCachedThreadPool());
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking the other boxes calls back into this method with isChecked false, which each
        // branch ignores; without that guard the callbacks would overwrite state. For example,
        // checking chk3 sets "02" and clears the rest, and their false callbacks leave "02" in
        // place. Unchecking the chosen box leaves no box checked but keeps the last code.
        if (buttonView == chk1) {
            if (isChecked) {
                state = "00";
                chk2.setChecked(false);
                chk3.setChecked(false);
                chk4.setChecked(false);
            }
        } else if (buttonView == chk2) {
            if (isChecked) {
                state = "01";
                chk1.setChecked(false);
                chk3.setChecked(false);
                chk4.setChecked(false);
            }
        } else if (buttonView == chk3) {
            if (isChecked) {
                state = "02";
                chk1.setChecked(false);
                chk2.setChecked(false);
                chk4.setChecked(false);
            }
        } else if (buttonView == chk4) {
            if (isChecked) {
                state = "03";
                chk1.setChecked(false);
                chk2.setChecked(false);
                chk3.setChecked(false);
            }
        }
    }

    class Async extends AsyncTask<String, String, String> {
        // Each send has its own DAL and command, so a cancelled send still running cannot mix
        // with the next one.
        private SendCommandDAL mSendCommandDAL = new SendCommandDAL();
        private CommandModel mCommandModel;

        @Override
        protected String doInBackground(String... params) {

            mCommandModel = new CommandModel();
            // Mode 0 puts the chosen code in WorkMode with a fixed Value; any other mode puts it
            // in Flag instead.
            if (mModeType == 0) {
                mCommandModel.CmdKey = "WP12";
                mCommandModel.WorkMode = state;
                mCommandModel.Value = "014400";
            } else {
                mCommandModel.CmdKey = "BP84";
                mCommandModel.Flag = state;
            }
            mCommandModel.DeviceNumber = SharedPreferencesUtils.getDeviceNumber(mContext);

            Log.i("jpl", "mCommandModel:" + mCommandModel);
            // The returned string is not read afterwards; onPostExecute takes the outcome from
            // returnState of this same DAL instance, so the send and the check must use one
            // object.
            return mSendCommandDAL.sendCommand(mCommandModel);
        }

        protected void onPostExecute(String result) {
            // This local int hides the outer String field of the same name inside this method.
            int state = mSendCommandDAL.returnState();
            if (state == Constant.State_0) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.settings_success), Toast.LENGTH_LONG).show();
            } else if (state == Constant.State_1800) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.device_offline), Toast.LENGTH_LONG).show();
            } else if (state == Constant.State_1801) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.down_timeout), Toast.LENGTH_LONG).show();
            } else if (state == Constant.State_1802) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.settings_fail), Toast.LENGTH_LONG).show();
            } else if (state == Constant.State_7 && SharedPreferencesUtils.getDeviceModel(mContext) == 177) {
                Toast.makeText(
                        mContext,
                        mContext.getResources().getString(
                                R.string.cmd_list_device_offline_tips), Toast.LENGTH_LONG).show();
            }

            Log.i("jpl", "state:" + state);
        }
    }


}
