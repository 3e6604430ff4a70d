/*
 * Collects a geofence name and one of three alarm types, then hands both to a registered callback.
 * onCreate binds the views and points the cancel and confirm buttons and the three checkbox rows
 * back at this dialog. onCheck keeps the three rows mutually exclusive and records the chosen
 * type. onClick reports the values only when the name is not empty. onCheck and onClick use views
 * bound in onCreate, so they only work once the dialog has been shown.
 */
package com.CalriNex;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.NorroRen.CheckboxLinearlayout;
import com.evverix.ecar.R;

/**
 * 电子围栏设置报警类型弹框
 *
 */
public class AddFenceAlarmDialog extends Dialog implements View.OnClickListener, CheckboxLinearlayout.CheckboxOnClick {
    /**
     * 界面dialog确定回调
     */
    private AddFenceDialogOnClick mDialogOnClick;
    private TextView cancelTv;
    private TextView confirmTv;
    private EditText GeofenceName_EditText;
    private CheckboxLinearlayout alarmTypeInLlyt;
    private CheckboxLinearlayout alarmTypeOutLlyt;
    private CheckboxLinearlayout alarmTypeInOutLlyt;
    private Context context;
    /**
     * Starts at 1, the value for the "in" row, so confirming without touching any row passes 1.
     */
    private int AlarmType=1;

    public AddFenceAlarmDialog(Context context) {
        super(context);
        this.context = context;
    }

    public AddFenceAlarmDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected AddFenceAlarmDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    public void onCheck(CheckboxLinearlayout checkboxLinearlayout, boolean ischeck) {
        // An uncheck event changes nothing here: if the user clears the selected row, no row is
        // checked but AlarmType keeps its last value, so confirm still reports it.
        if (ischeck) {
            if (checkboxLinearlayout == alarmTypeInLlyt) {
                alarmTypeOutLlyt.setChecked(false);
                alarmTypeInOutLlyt.setChecked(false);
                AlarmType = 1;
            } else if (checkboxLinearlayout == alarmTypeOutLlyt) {
                alarmTypeInLlyt.setChecked(false);
                alarmTypeInOutLlyt.setChecked(false);
                AlarmType = 2;
            } else if (checkboxLinearlayout == alarmTypeInOutLlyt) {
                alarmTypeInLlyt.setChecked(false);
                alarmTypeOutLlyt.setChecked(false);
                AlarmType = 3;
            }
        }
    }

    public interface AddFenceDialogOnClick {
        /**
         * 界面dialog确定回调
         * @param GeofenceName 电子围栏名称
         * @param AlarmType  电子围栏 alarmType
         */
        void onConfirmClick(String GeofenceName, int AlarmType);
    }

    /**
     * The listener may be set or replaced at any time before confirm; null is allowed because
     * onClick checks for it.
     */
    public void setOnClick(AddFenceDialogOnClick mDialogOnClick) {

        this.mDialogOnClick = mDialogOnClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_fence_alarm);
        setCanceledOnTouchOutside(true);
        GeofenceName_EditText = (EditText) findViewById(R.id.GeofenceName_EditText);
        // 取消按钮
        cancelTv = (TextView) findViewById(R.id.cancel_tv);
        // 确定按钮
        confirmTv = (TextView) findViewById(R.id.confirm_tv);

        cancelTv.setOnClickListener(this);
        confirmTv.setOnClickListener(this);

        alarmTypeInLlyt = (CheckboxLinearlayout) findViewById(R.id.AlarmTypeIn_RadioButton);
        alarmTypeOutLlyt = (CheckboxLinearlayout) findViewById(R.id.AlarmTypeOut_RadioButton);
        alarmTypeInOutLlyt = (CheckboxLinearlayout) findViewById(R.id.AlarmTypeInOut_RadioButton);
        alarmTypeInLlyt.setCallBack(this);
        alarmTypeOutLlyt.setCallBack(this);
        alarmTypeInOutLlyt.setCallBack(this);
    }


    @Override
    public void onClick(View v) {
        if (v == confirmTv) {
            // Only an exactly empty name is rejected; a name of spaces passes, and the dialog
            // stays open after the toast so the user can edit it.
            if (GeofenceName_EditText.getText().toString().equals("")) {
                Toast.makeText(context, context.getResources().getString(R.string.Geofence_Name_NULL), Toast.LENGTH_SHORT).show();

            } else {
                // Without a listener the input is discarded, but the dialog still closes.
                if (mDialogOnClick != null) {
                    mDialogOnClick.onConfirmClick(GeofenceName_EditText.getText().toString(), AlarmType);
                }
                dismiss();
            }

        } else if (v == cancelTv) {
            dismiss();
        }


    }
}
