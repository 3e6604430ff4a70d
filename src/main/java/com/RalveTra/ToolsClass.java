package com.RalveTra;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evverix.ecar.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers the screens share: the language that picks the map, starting screens, the loading
 * dialog and time formatting.
 */
public class ToolsClass {

	/** The language of the device, such as "zh" or "en". Chinese selects the AMap screens. */
	public static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public static void startNewActivity(Context context, Class<?> cls) {
		startNewActivity(context, new Intent(context, cls));
	}

	public static void startNewActivity(Context context, Intent intent) {
		context.startActivity(intent);
	}

	/** A modal, non-cancelable dialog showing the given text; the caller shows and dismisses it. */
	public Dialog createLoadingDialog(Context context, String msg) {
		View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
		TextView tipTextView = (TextView) view.findViewById(R.id.tipTextView);
		tipTextView.setText(msg);
		Dialog loadingDialog = new Dialog(context, R.style.dialog);
		loadingDialog.setCancelable(false);
		loadingDialog.setContentView(view);
		return loadingDialog;
	}

	/** Turns a server time ("yyyy-MM-dd HH:mm:ss", or with a "T") into the displayed form. */
	public String getStringToCal(String time) {
		if (time == null) {
			return "";
		}
		String text = time.replace('T', ' ');
		if (text.length() > 19) {
			text = text.substring(0, 19);
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		try {
			Date date = format.parse(text);
			return format.format(date);
		} catch (ParseException e) {
			return time;
		}
	}
}
