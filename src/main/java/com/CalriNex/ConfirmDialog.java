package com.CalriNex;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evverix.ecar.R;

/**
 * 确认dialog: a title, a message, a confirm button with the given text and a cancel button.
 * Either button closes it; confirm first tells the listener, if one is set.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private ConfirmDialogOnClick mDialogOnClick;
    private TextView titleTv, messageTv, cancelTv, confirmTv;
    private String title, message, confirmText;
    private boolean isShowCancel = true;

    /**
     * 界面dialog确定回调
     */
    public interface ConfirmDialogOnClick {
        void onConfirmClick(ConfirmDialog dialog);
    }

    public ConfirmDialog(Context context, String title, String message, String confirmText, int themeResId) {
        super(context, themeResId);
        this.title = title;
        this.message = message;
        this.confirmText = confirmText;
    }

    public void setOnClick(ConfirmDialogOnClick dialogOnClick) {
        this.mDialogOnClick = dialogOnClick;
    }

    /**
     * Shows or hides the cancel button; callers may set it before or after show().
     */
    public void setCancelBt(boolean isShow) {
        isShowCancel = isShow;
        if (cancelTv != null) {
            cancelTv.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        setCanceledOnTouchOutside(true);
        titleTv = (TextView) findViewById(R.id.title_tv);
        messageTv = (TextView) findViewById(R.id.message_tv);
        // 取消按钮
        cancelTv = (TextView) findViewById(R.id.cancel_tv);
        // 确定按钮
        confirmTv = (TextView) findViewById(R.id.confirm_tv);
        titleTv.setText(title);
        messageTv.setText(message);
        confirmTv.setText(confirmText);
        cancelTv.setOnClickListener(this);
        confirmTv.setOnClickListener(this);
        setCancelBt(isShowCancel);
    }

    @Override
    public void onClick(View v) {
        if (v == confirmTv) {
            if (mDialogOnClick != null) {
                mDialogOnClick.onConfirmClick(this);
            }
            dismiss();
        } else if (v == cancelTv) {
            dismiss();
        }
    }
}
