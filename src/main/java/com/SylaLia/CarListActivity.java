/*
 * Shows a pull-to-refresh list of device names fetched in the background and lets the user pick
 * one, saving its device number and closing the screen. onCreate builds the lists and getView
 * wires the loading dialog, adapter and listeners. Each onResume and each pull starts an
 * AsyncTaskFindDeviceNumbers on a new cached thread pool. Its onPostExecute refills the two shared
 * lists in matching order, swaps the list against the empty-state layout, ends the refresh and
 * dismisses the dialog.
 */
package com.SylaLia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.EvvoNix.FindDeviceNumbersDAL;
import com.QuavaTia.FindDeviceListReturnModel;
import com.RalveTra.AppManager;
import com.RalveTra.Constant;
import com.RalveTra.SharedPreferencesUtils;
import com.RalveTra.ToolsClass;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evverix.ecar.R;

import java.util.ArrayList;
import java.util.concurrent.Executors;

public class CarListActivity extends BaseActivity {

	private String TAG = "CarListActivity";
	
	private PullToRefreshListView mPullRefreshListView;
	private FindDeviceNumbersDAL findDeviceNumbersDAL;
	private AsyncTaskFindDeviceNumbers asyncTaskFindDeviceNumbers;
	private LinearLayout contentEmptyLlyt;
	/**
	 * Cleared only when a load returns state 0, so the loading dialog reappears on each resume
	 * until the list has loaded once.
	 */
	private boolean IsFirst = true;
	
	/**
	 * Holds the DeviceName of the findDeviceList entry at the same index; it backs the adapter, so
	 * it is cleared and refilled in place, never replaced.
	 */
	private ArrayList<String> deviceNumbers; 
	private ArrayList<FindDeviceListReturnModel> findDeviceList;
	private ArrayAdapter<String> findDeviceAdapter;
	
	private Dialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_car_list);
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		deviceNumbers = new ArrayList<String>();
		findDeviceList = new ArrayList<FindDeviceListReturnModel>();
		asyncTaskFindDeviceNumbers = new AsyncTaskFindDeviceNumbers();
		findDeviceNumbersDAL = new FindDeviceNumbersDAL();
		getView();
	}

	@Override
	protected void onClickForRightIv() {
		
	}
	
	@Override
	protected String getActivityTitle() {
		return getResources().getString(R.string.carlist_Title);
	}
	
	/**
	 * 获取View
	 */
	public void getView(){
		progressDialog = new ToolsClass().createLoadingDialog(this, getResources().getString(R.string.app_Loding));
		progressDialog.setCancelable(true);
		// Cancelling the dialog also cancels the running task, so its onPostExecute will not run.
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if(asyncTaskFindDeviceNumbers != null){
					asyncTaskFindDeviceNumbers.cancel(true);
				}
			}
		});
		
		contentEmptyLlyt = (LinearLayout) findViewById(R.id.content_empty_llyt);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// Flips the library's current scrolling-while-refreshing flag instead of setting a fixed
		// value.
		mPullRefreshListView.setScrollingWhileRefreshingEnabled(!mPullRefreshListView.isScrollingWhileRefreshingEnabled());
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		findDeviceAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, deviceNumbers);
		mPullRefreshListView.setAdapter(findDeviceAdapter);
		
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Stops any task still running so its late result cannot overwrite the new load; a
				// failure here is ignored.
				try{
					asyncTaskFindDeviceNumbers.cancel(true);
				}catch(Exception e){
					
				}
				
				asyncTaskFindDeviceNumbers = new AsyncTaskFindDeviceNumbers();
				asyncTaskFindDeviceNumbers.executeOnExecutor(Executors.newCachedThreadPool());
			}
		});
		
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions count the pull-to-refresh header at 0, so tapping the first car
				// gives position 1 and index 0.
				FindDeviceListReturnModel tDeviceListM = findDeviceList.get(position - 1);
				final String tCurNumber = tDeviceListM.DeviceNumber;
				String tCurCarName = tDeviceListM.DeviceName;
				
				new AlertDialog.Builder(CarListActivity.this).setTitle("提示")
	    			.setMessage("确定选择 " + tCurCarName + " ?")
	    			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Only the confirm button persists the choice; cancelling leaves the
							// stored device number unchanged and the screen open.
							SharedPreferencesUtils.saveDeviceNumber(CarListActivity.this, tCurNumber);
							CarListActivity.this.finish();
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
			}
		});

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Hides the empty-state layout while a fresh load runs, which happens on every resume.
		contentEmptyLlyt.setVisibility(View.GONE);
		asyncTaskFindDeviceNumbers = new AsyncTaskFindDeviceNumbers();
		asyncTaskFindDeviceNumbers.executeOnExecutor(Executors.newCachedThreadPool());
		if(IsFirst){
			progressDialog.show();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}
	
	/**
	 * 获取车辆列表
	 * 
	 */
	class AsyncTaskFindDeviceNumbers extends AsyncTask<Integer, String, String> {
		private FindDeviceNumbersDAL findDeviceNumbersDAL;
	    
		@Override
		protected String doInBackground(Integer... params) {
			findDeviceNumbersDAL = new FindDeviceNumbersDAL();
			// Returns the raw reply; the parsed state and model stay inside this DAL instance,
			// which onPostExecute reads through the same field.
			return findDeviceNumbersDAL.FindDeviceNumbers();
		}
		
		@Override
		protected void onPostExecute(String resultString) {
			 // Any string other than "NetworkError" counts as a reply; a nonzero state leaves both
			 // lists with their previous contents.
			 if(!resultString.equals("NetworkError")){
				 if(findDeviceNumbersDAL.returnState() == Constant.State_0.intValue()){
					 IsFirst = false;
					 deviceNumbers.clear();
					 findDeviceList.clear();
					 findDeviceList.addAll(findDeviceNumbersDAL.returnFindDeviceNumbersReturnModel().Result);
					 for(FindDeviceListReturnModel retM:findDeviceList){
						 deviceNumbers.add(retM.DeviceName);
					 }
				 }
				 // With three devices the list is shown and refreshed; with none the empty-state
				 // layout replaces it.
				 if(deviceNumbers.size()>0){
					 mPullRefreshListView.setVisibility(View.VISIBLE);
					 contentEmptyLlyt.setVisibility(View.GONE);
					 findDeviceAdapter.notifyDataSetChanged();
				 }else{
					 contentEmptyLlyt.setVisibility(View.VISIBLE);
					 mPullRefreshListView.setVisibility(View.GONE);
				 }
             }else{
            	 Toast.makeText(CarListActivity.this,getResources().getString(R.string.app_NetworkError),
 						Toast.LENGTH_SHORT).show();
             }
			 // Ends the pull animation whether the load succeeded or not; any exception it throws
			 // is ignored.
			 try{
				 mPullRefreshListView.onRefreshComplete();
			 }catch(Exception e){
				 
			 }
			 // Runs on every outcome, including a network error, so the loading dialog never stays
			 // open after a finished task.
			 progressDialog.dismiss();
		}
	}
	
}
