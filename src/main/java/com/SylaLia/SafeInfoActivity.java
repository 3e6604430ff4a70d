/*
 * Loads policy details for the device number stored in preferences and shows them in text views.
 * The fetch runs in an AsyncTask on its own executor, with a loading dialog shown until the result
 * arrives. Cancelling the dialog or destroying the activity cancels the task. The detail row opens
 * SafeInfoDetailActivity in show type 0.
 */
package com.SylaLia;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.EvvoNix.GetSafeInfoDAL;
import com.QuavaTia.GetSafeInfoModel;
import com.QuavaTia.GetSafeInfoReturnModel;
import com.RalveTra.Constant;
import com.RalveTra.SharedPreferencesUtils;
import com.RalveTra.ToolsClass;
import com.evverix.ecar.R;

import java.util.concurrent.Executors;

public class SafeInfoActivity extends BaseActivity {
	
	private TextView mDeviceNumberTv,mDeviceSafeIdTv,mSafeRangeTv,mSafeStartTv,mSafeEndTv,mDeviceEndTv;
	private LinearLayout mSafeDetailLay;

	private Context context;
	
	private GetSafeInfoModel getSafeInfoModel;
	private AsyncGetSafeInfoDAL asyncGetSafeInfoDAL;
	private GetSafeInfoDAL getSafeInfoDAL;
	private GetSafeInfoReturnModel getSafeInfoReturnModel;
	
	private Dialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_safe_info);
		super.onCreate(savedInstanceState);
		context = this;
		mDeviceNumberTv = (TextView) findViewById(R.id.safeinfo_number_tv);
		mDeviceSafeIdTv = (TextView) findViewById(R.id.safeinfo_safenum_tv);
		mSafeRangeTv = (TextView) findViewById(R.id.safeinfo_saferange_tv);
		mSafeStartTv = (TextView) findViewById(R.id.safeinfo_safe_start_tv);
		mSafeEndTv = (TextView) findViewById(R.id.safeinfo_safe_end_tv);
		mDeviceEndTv = (TextView) findViewById(R.id.safeinfo_expire_tv);
		
		mSafeDetailLay = (LinearLayout) findViewById(R.id.safeDetail_llyt);
		// The activity itself is the click listener, so taps reach the onClick override below.
		mSafeDetailLay.setOnClickListener(this);
		
		// The loading dialog can be cancelled, for example with back. Cancelling calls
		// cancel(true) on the task, and then AsyncTask skips onPostExecute for it.
		progressDialog = new ToolsClass().createLoadingDialog(context,context.getResources().getString(R.string.app_Loding));
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				if(asyncGetSafeInfoDAL != null){
					asyncGetSafeInfoDAL.cancel(true);
				}
			}
		});
		
		getSafeInfoModel = new GetSafeInfoModel();
		// The request carries only the device number saved in preferences.
		getSafeInfoModel.DeviceNumber = SharedPreferencesUtils.getDeviceNumber(this);
		asyncGetSafeInfoDAL = new AsyncGetSafeInfoDAL();
		// A new cached thread pool is made for each activity instance, and the task takes no
		// parameters.
		asyncGetSafeInfoDAL.executeOnExecutor(Executors.newCachedThreadPool());
		progressDialog.show();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v == mSafeDetailLay){
			Intent intent = new Intent(context, SafeInfoDetailActivity.class);
			// Show type 0 opens the detail screen read-only, because SafeInfoDetailActivity shows
			// the accept checkbox only for type 1.
			intent.putExtra("SafeInfoShowTypeKey", 0);
			context.startActivity(intent);
		}
	}
	@Override
	protected String getActivityTitle() {
		return getResources().getString(R.string.title_activity_safeinfo);
	}

	@Override
	protected void onClickForRightIv() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A fetch still running ends with the screen: its result is dropped and the dialog closed.
		asyncGetSafeInfoDAL.cancel(true);
		progressDialog.dismiss();
	}
	
	/**
	 * doInBackground keeps the DAL in a field so that onPostExecute reads the state and return
	 * model from the same instance that made the call.
	 */
	class AsyncGetSafeInfoDAL extends AsyncTask<Integer, String, String>{
		@Override
		protected String doInBackground(Integer... params) {
			getSafeInfoDAL = new GetSafeInfoDAL();
			return getSafeInfoDAL.GetSafeInfo(getSafeInfoModel);
		}
		
		@Override
		protected void onPostExecute(String result) {
			// Views are filled only when the result is not "NetworkError", the state is State_0
			// and a non-null Result comes back. In every other case the views keep their layout
			// text, and the dialog is still dismissed.
			if(!result.equals("NetworkError")){
				if(getSafeInfoDAL.returnState() == Constant.State_0){
					getSafeInfoReturnModel = getSafeInfoDAL.returnGetSafeInfoReturnModel();
					
					if(getSafeInfoReturnModel != null && getSafeInfoReturnModel.Result != null){
						mDeviceNumberTv.setText(getSafeInfoReturnModel.Result.DeviceNumber);
						mDeviceSafeIdTv.setText(getSafeInfoReturnModel.Result.PolicyNumber);
						mSafeStartTv.setText(getSafeInfoReturnModel.Result.StartDate);
						mSafeEndTv.setText(getSafeInfoReturnModel.Result.ExpiryDate);
						mDeviceEndTv.setText(getSafeInfoReturnModel.Result.DeviceExpiry);
						
						// Amount picks one of two fixed range labels: 1200 or less gives
						// "500~1200", and 1500, for example, gives "500~2200".
						if(getSafeInfoReturnModel.Result.Amount<=1200)
							mSafeRangeTv.setText("500~1200");
						else 
							mSafeRangeTv.setText("500~2200");
					}
				}
	
			}
			progressDialog.dismiss();
		}
	}
	
}
