/*
 * Polls the device list for the map on a timer while a client is bound, and exposes the latest
 * list through an ITrackRefreshService binder. Binding posts a message whose handler starts an
 * AsyncDeviceListForMap fetch and reschedules itself after mIntTime milliseconds. Each finished
 * fetch refills the shared deviceList and reports by broadcast. Unbinding removes the pending
 * message and cancels the running fetch, and a rebind restarts the loop.
 */
package com.ZalbeLia;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.util.Log;

import com.EvvoNix.DeviceListForMapDAL;
import com.QuavaTia.DeviceListForMapModel;
import com.RalveTra.Constant;
import com.RalveTra.SharedPreferencesUtils;
import com.galneRex.DeviceListModel;
import com.galneRex.ITrackRefreshService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class TrackRefreshService extends Service {

	private static final String TAG = "TrackRefreshService";
	/**
	 * Gates debug(); it is true here, so every debug call logs at info level.
	 */
	private boolean mIsOpen = true;

	private final int TRACK_REFRESH_STATUS = 1001;

	/**
	 * Delay between fetches in milliseconds, since it is passed to sendEmptyMessageDelayed;
	 * onCreate replaces the initial 5 with the stored tracking refresh time.
	 */
	private int mIntTime = 5;

	private DeviceListForMapModel deviceListForMapModel;
	private DeviceListForMapDAL deviceListForMapDAL;
	private AsyncDeviceListForMap asyncDeviceListForMap;
	/**
	 * Written only by onPostExecute on the main thread, and handed out unchanged by the binder.
	 */
	private List<DeviceListModel> deviceList;

    public TrackRefreshService() {
    }

	@Override
	public boolean onUnbind(Intent intent) {

		debug("onUnbind: , " );
		if (mHandler.hasMessages(TRACK_REFRESH_STATUS)) {
			mHandler.removeMessages(TRACK_REFRESH_STATUS);
		}
		if(asyncDeviceListForMap != null) {
			asyncDeviceListForMap.cancel(true);
		}
		// Returning true makes the system call onRebind instead of onBind when a client binds
		// again after all clients have unbound.
		return true;
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
		debug("onRebind: , " );

		// onBind is reused only to post the refresh message again; the binder it returns is
		// discarded.
		onBind(intent);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		mIntTime = SharedPreferencesUtils.getTrackingRefreshTime(this);
		debug("onCreate: , " + mIntTime);
		deviceListForMapModel = new DeviceListForMapModel();
		deviceListForMapDAL = new DeviceListForMapDAL();
		deviceList = new ArrayList<DeviceListModel>();


		deviceListForMapModel.DeviceNumber = null;
	}

	@Override
	public void onDestroy() {
		debug("onDestroy: , ");
		super.onDestroy();
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		debug("onBind");
		// Posted with no delay, so the first fetch starts as soon as the main looper handles it,
		// and later fetches are chained from handleMessage.
		mHandler.sendEmptyMessage(TRACK_REFRESH_STATUS);
		return iTrackRefreshService;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		debug("onStart: , ");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	private void debug(String string) {
		if(mIsOpen) {
			Log.i(TAG, string);
		}
	}

	/**
	 * Created without a Looper argument, so it runs on the thread that constructs the service,
	 * which is the main thread.
	 */
	public Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case TRACK_REFRESH_STATUS:
					// A fetch still running at the next tick is cancelled. A cancelled AsyncTask
					// calls onCancelled instead of onPostExecute, so its reply never reaches
					// deviceList.
					if (asyncDeviceListForMap != null) {
						asyncDeviceListForMap.cancel(true);
					}
					 Log.e(TAG, "handleMessage: "  + mIntTime);
					asyncDeviceListForMap = new AsyncDeviceListForMap();
					asyncDeviceListForMap.executeOnExecutor(Executors.newCachedThreadPool(), new String[0]);

					// Re-posts itself, so the loop runs until onUnbind removes the message; with
					// an mIntTime of 10000, a fetch starts about every 10 seconds.
					sendEmptyMessageDelayed(TRACK_REFRESH_STATUS, mIntTime);

					break;
			}
		}
	};

	private ITrackRefreshService.Stub iTrackRefreshService = new ITrackRefreshService.Stub() {

		@Override
		public List<DeviceListModel> getDeviceListModel() throws RemoteException {
			return deviceList;
		}
	};


	class AsyncDeviceListForMap extends AsyncTask<String, String, String>{
		// Each fetch keeps its own reply, which onPostExecute reads after other fetches may have run.
		private final DeviceListForMapDAL deviceListForMapDAL = new DeviceListForMapDAL();

		@Override
		protected String doInBackground(String... params) {
			debug("deviceListForMapModel:" + deviceListForMapModel);
			return deviceListForMapDAL.DeviceListForMap(deviceListForMapModel);
		}

		@Override
		protected void onPostExecute(String result) {
			// A network error leaves deviceList as it was. Any other reply clears it first, so a
			// state other than State_0, or empty Data, leaves the list empty.
			if(!"NetworkError".equals(result)) {
				deviceList.clear();
				if(deviceListForMapDAL.returnState() == Constant.State_0){
					if(deviceListForMapDAL.returnDeviceListReturnModel().Result.Data != null && deviceListForMapDAL.returnDeviceListReturnModel().Result.Data.size() > 0) {
						deviceList.addAll(deviceListForMapDAL.returnDeviceListReturnModel().Result.Data);
						debug("deviceList:" + deviceList.size());


						Intent intent = new Intent("cn.evverix.zhichexing.intent.action.track_deive");
						sendBroadcast(intent);
					}
				}
				else if (deviceListForMapDAL.returnState() == Constant.State_100)
				{
					String tErrorMessage = deviceListForMapDAL.returnMessage();
					Log.e("qob", "tErrorMessage " + tErrorMessage);
					// force_exit is broadcast only when the State_100 message contains this exact
					// text.
					if (tErrorMessage!=null && tErrorMessage.contains("您已被迫下线"))
					{
						Intent intent = new Intent("cn.evverix.zhichexing.intent.action.force_exit");
						sendBroadcast(intent);
					}
				}
			}

			// Sent after every fetch that reaches onPostExecute, including network errors and
			// failed states.
			Intent intent = new Intent("cn.evverix.zhichexing.intent.action.loading_finish");
			sendBroadcast(intent);
		}
	}


}
