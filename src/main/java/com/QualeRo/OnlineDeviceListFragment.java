/*
 * Shows a searchable, paged list of online devices in one expandable group, with pull-to-refresh
 * at both ends. Each load runs in an AsyncDeviceListForGroup task that sends the shared request
 * model (search key, page and flag) through DeviceListForGroupDAL. The task's onPostExecute keeps
 * only devices with status 1 and either appends them to the group or starts it. It then updates
 * the adapter and the empty view and broadcasts the online count. onResume, each keystroke in the
 * search box and each pull cancel the running task and start a new one; only page-1 results clear
 * earlier rows. Views are bound in onViewCreated, before onResume starts the first load.
 */
package com.QualeRo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.SylaLia.LoginActivity;
import com.SybeLia.DeviceListForGroupExpandableListAdapter;
import com.EvvoNix.DeviceListForGroupDAL;
import com.QuavaTia.DeviceListForGroupListModel;
import com.QuavaTia.DeviceListForGroupModel;
import com.QuavaTia.DeviceListForGroupReturnModel;
import com.QuavaTia.DeviceListForGroupReturnModelListModel;
import com.RalveTra.AppManager;
import com.RalveTra.Constant;
import com.RalveTra.SharedPreferencesUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.evverix.ecar.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Executors;

public class OnlineDeviceListFragment extends Fragment {
	private EditText Devicelisthost_SearchEditText;
	private ImageView Devicelisthost_Search;
	private PullToRefreshExpandableListView deviceExpandableListView;
	/**
	 * Rows backing the adapter. A group is added only when the list is empty, so it holds zero or
	 * one group, and later pages are appended to group 0.
	 */
	private List<DeviceListForGroupReturnModelListModel> deviceListForGroupReturnModelListModelList;
	private DeviceListForGroupExpandableListAdapter deviceListForGroupExpandableListAdapter;
	private DeviceListForGroupReturnModel deviceListForGroupReturnModel;
	private DeviceListForGroupDAL deviceListForGroupDAL;
	/**
	 * Request model shared by every load: doInBackground reads Key and page when the task runs,
	 * and onPostExecute reads page again when it finishes.
	 */
	private DeviceListForGroupModel deviceListForGroupModel;
	/**
	 * The load now in flight. Each new load replaces it after cancelling the old one.
	 */
	private AsyncDeviceListForGroup asyncDeviceListForGroup;

	private Activity mActivity;
	private LinearLayout emptyLlyt;
	private TextView emptyTv;
	private RelativeLayout searchRllyt;

	/**
	 * Response whose Result.DeviceList is replaced with only the online devices before it is
	 * shown.
	 */
	private DeviceListForGroupReturnModel onlineDeviceListForGroupReturnModel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		debug("onCreate");
		mActivity = getActivity();
		asyncDeviceListForGroup = new AsyncDeviceListForGroup();
		deviceListForGroupDAL = new DeviceListForGroupDAL();
		deviceListForGroupModel = new DeviceListForGroupModel();
		// Flag is set once here and sent unchanged with every request.
		deviceListForGroupModel.Flag = 1;
		deviceListForGroupReturnModel = new DeviceListForGroupReturnModel();
		onlineDeviceListForGroupReturnModel = new DeviceListForGroupReturnModel();
		deviceListForGroupReturnModelListModelList = new ArrayList<DeviceListForGroupReturnModelListModel>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		debug("onCreateView");
		return inflater.inflate(R.layout.user_list_item, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		debug("onViewCreated");
		// Binds views and creates the adapter. This must happen before onResume, because update()
		// reads emptyLlyt and the adapter.
		getView(view);
	}

	/**
	 * Runs on every resume. It hides the empty view, drops the last response and rows, clears the
	 * adapter and cancels any running load before starting a fresh one from page 1. Key keeps its
	 * current value.
	 */
	public void update() {
		if (emptyLlyt.getVisibility() != View.GONE) {
			emptyLlyt.setVisibility(View.GONE);
		}
		if (deviceListForGroupReturnModel != null) {
			deviceListForGroupReturnModel = null;
		}
		if (asyncDeviceListForGroup != null) {
			asyncDeviceListForGroup.cancel(true);
			asyncDeviceListForGroup = null;
		}
		if (deviceListForGroupReturnModelListModelList != null) {
			deviceListForGroupReturnModelListModelList.clear();
		}
		if (deviceListForGroupExpandableListAdapter != null) {
			// The adapter is emptied first, so stale rows are not shown while the new load runs.
			deviceListForGroupExpandableListAdapter.update(null);
		}
		if (asyncDeviceListForGroup != null) {
			asyncDeviceListForGroup.cancel(true);
			asyncDeviceListForGroup = null;
		}
		deviceListForGroupModel.page = 1;
		asyncDeviceListForGroup = new AsyncDeviceListForGroup();
		// Each load gets a new cached thread pool, so it does not queue behind other AsyncTasks on
		// the default serial executor.
		asyncDeviceListForGroup.executeOnExecutor(Executors.newCachedThreadPool());
	}

	@Override
	public void onResume() {
		super.onResume();
		debug("onResume 1");
		update();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Reset so that a later load whose response lacks StatInfo, where isHasData is left
		// unchanged, shows the empty view.
		isHasData = false;
		// The running load is cancelled, so no result reaches a left screen; onResume loads again.
		asyncDeviceListForGroup.cancel(true);
	}

	/**
	 * Binds the empty view, search box and pull-to-refresh list, wires their listeners, and
	 * attaches the adapter to the shared row list.
	 */
	private void getView(View view) {
		emptyLlyt = (LinearLayout) view.findViewById(R.id.content_empty_llyt);
		emptyTv = (TextView) view.findViewById(R.id.content_empty_tv);
		emptyTv.setText(getActivity().getResources().getString(R.string.no_online_device));

		searchRllyt = (RelativeLayout) view.findViewById(R.id.serarchRllyt);
		Devicelisthost_SearchEditText = (EditText) view.findViewById(R.id.Devicelisthost_SearchEditText);
		Devicelisthost_Search = (ImageView) view.findViewById(R.id.Devicelisthost_Search);
		Devicelisthost_SearchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				debug("onTextChanged:" + s);
				// Each keystroke stores the text as the search key and restarts the load from page
				// 1.
				deviceListForGroupModel.Key = s.toString();
				deviceListForGroupModel.page = 1;

				// The search icon is hidden while the box holds any text and shown again when it
				// is empty.
				if (s.toString().length() > 0) {
					Devicelisthost_Search.setVisibility(View.INVISIBLE);
				} else {
					Devicelisthost_Search.setVisibility(View.VISIBLE);
				}

				try {
					// A cancelled AsyncTask does not run onPostExecute, so results from older
					// keystrokes are dropped.
					asyncDeviceListForGroup.cancel(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				asyncDeviceListForGroup = new AsyncDeviceListForGroup();
				asyncDeviceListForGroup.executeOnExecutor(Executors.newCachedThreadPool());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		deviceExpandableListView = (PullToRefreshExpandableListView) view.findViewById(R.id.pull_refresh_expandable_list);
		// BOTH allows a pull from the top (restart at page 1 with no key) and a pull from the
		// bottom (load the next page).
		deviceExpandableListView.setMode(PullToRefreshBase.Mode.BOTH);
		// Removes the default expand arrow from the group row.
		deviceExpandableListView.getRefreshableView().setGroupIndicator(null);

		deviceExpandableListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {

			public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					deviceListForGroupModel.Key = null;
					deviceListForGroupModel.page = 1;
					// setText fires the TextWatcher above, which starts its own load. The cancel
					// further down stops that load before the refresh load starts.
					Devicelisthost_SearchEditText.setText("");
					if (Devicelisthost_SearchEditText.isFocused()) {
						Devicelisthost_SearchEditText.clearFocus();
						InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(Devicelisthost_SearchEditText.getWindowToken(), 0);
					}
					if (deviceListForGroupReturnModelListModelList != null) {
						deviceListForGroupReturnModelListModelList.clear();
						deviceListForGroupExpandableListAdapter.update(null);
					}
				} else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					// Example: after pages 1 and 2 are shown, a pull from the bottom asks for page
					// 3. If that load hits a network error, page falls back to 2.
					deviceListForGroupModel.page++;
					if (Devicelisthost_SearchEditText.isFocused()) {
						Devicelisthost_SearchEditText.clearFocus();
						InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(Devicelisthost_SearchEditText.getWindowToken(), 0);
					}
				}
				if (asyncDeviceListForGroup != null) {
					asyncDeviceListForGroup.cancel(true);
				}
				asyncDeviceListForGroup = new AsyncDeviceListForGroup();
				asyncDeviceListForGroup.executeOnExecutor(Executors.newCachedThreadPool());
			}
		});
		// The adapter is built over the same list object that onPostExecute clears and fills.
		deviceListForGroupExpandableListAdapter = new DeviceListForGroupExpandableListAdapter(getActivity(), deviceListForGroupReturnModelListModelList);
		deviceExpandableListView.getRefreshableView().setAdapter(deviceListForGroupExpandableListAdapter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		debug("AllUserListFragment onDestroy");
	}

	/**
	 * One list request. doInBackground calls the DAL off the main thread, and onPostExecute
	 * applies the result to the views on the main thread.
	 */
	class AsyncDeviceListForGroup extends AsyncTask<String, String, String> {
		private DeviceListForGroupDAL deviceListForGroupDAL;

		@Override
		protected String doInBackground(String... params) {
			// Recreated for each load in this task's own field, so onPostExecute reads the state,
			// message and model of this task's request.
			deviceListForGroupDAL = new DeviceListForGroupDAL();
			debug("deviceListForGroupModel1:" + deviceListForGroupModel);
			return deviceListForGroupDAL.DeviceListForGroup(deviceListForGroupModel);
		}

		@Override
		protected void onPostExecute(String result) {
			Log.e("qob", "deviceListForGroupDAL " + result);
			// The string "NetworkError" marks a failed request. Any other result is judged by the
			// DAL's returned state.
			if (!"NetworkError".equals(result)) {
				if (deviceListForGroupDAL.returnState() == Constant.State_0) {
					// Page 1 means a fresh query (a load on resume, a new search key or a pull-down),
					// so earlier rows are dropped first.
					if (deviceListForGroupModel.page == 1)
						deviceListForGroupReturnModelListModelList.clear();

					// Both fields take the DAL's return model. The online copy then has its device
					// list narrowed below.
					deviceListForGroupReturnModel = deviceListForGroupDAL.returnDeviceListForGroupReturnModel();
					onlineDeviceListForGroupReturnModel = deviceListForGroupDAL.returnDeviceListForGroupReturnModel();
					if (deviceListForGroupReturnModel != null && deviceListForGroupReturnModel.Result != null) {

						// keep only the devices with status 1 (online)
						List<DeviceListForGroupListModel> onlineItems = new ArrayList<DeviceListForGroupListModel>();
						// Example: statuses 1, 0, 1, 2, 1 on one page give three online items.
						for (int j = 0; j < deviceListForGroupReturnModel.Result.DeviceList.size(); j++) {
							if (deviceListForGroupReturnModel.Result.DeviceList.get(j).Status == 1) {
								onlineItems.add(deviceListForGroupReturnModel.Result.DeviceList.get(j));
							}
						}
						onlineDeviceListForGroupReturnModel.Result.DeviceList = onlineItems;

						// Appending to group 0 builds one growing group across pages. For example,
						// three online items on page 1 and two on page 2 give five rows.
						if (deviceListForGroupReturnModelListModelList.size() > 0) {
							DeviceListForGroupReturnModelListModel tReturnM = deviceListForGroupReturnModelListModelList.get(0);
							tReturnM.DeviceList.addAll(onlineDeviceListForGroupReturnModel.Result.DeviceList);
						} else {
							deviceListForGroupReturnModelListModelList.add(onlineDeviceListForGroupReturnModel.Result);
						}

						deviceListForGroupExpandableListAdapter.update(deviceListForGroupReturnModelListModelList);
						// The single group is expanded after every successful load, so its rows
						// are visible without a tap.
						deviceExpandableListView.getRefreshableView().expandGroup(0);
					}
				} else if (deviceListForGroupDAL.returnState() == Constant.State_100) {
					String tErrorMessage = deviceListForGroupDAL.returnMessage();
					if (tErrorMessage != null && tErrorMessage.contains("您已被迫下线")) {
						Toast.makeText(mActivity, "您的帐号在另一地点登录，您已被迫下线!", Toast.LENGTH_SHORT).show();
						SharedPreferencesUtils.saveCurSelectOrgId(mActivity, "");
						SharedPreferencesUtils.saveDeviceNumber(mActivity, "");
						SharedPreferencesUtils.saveDeviceName(mActivity, "");
						SharedPreferencesUtils.saveLoginSuccess(mActivity, false);
						AppManager.getAppManager().finishAllActivity();
						Intent tintent = new Intent(mActivity, LoginActivity.class);
						startActivity(tintent);
					}
				}
			} else {
				// A later page that failed is asked for again by the next pull.
				if (deviceListForGroupModel.page > 1) {
					deviceListForGroupModel.page--;
				}
				Toast.makeText(mActivity, R.string.app_NetworkError, Toast.LENGTH_SHORT).show();
			}

			int count = 0;
			// If the response, its Result or its StatInfo is missing, this pass is skipped and
			// isHasData keeps its previous value.
			if (deviceListForGroupReturnModelListModelList != null && deviceListForGroupReturnModel != null && deviceListForGroupReturnModel.Result != null && deviceListForGroupReturnModel.Result.StatInfo != null) {
				isHasData = false;
				for (DeviceListForGroupReturnModelListModel deviceListForGroupReturnModelListModel : deviceListForGroupReturnModelListModelList) {
					if (deviceListForGroupReturnModelListModel != null && deviceListForGroupReturnModelListModel.DeviceList != null && deviceListForGroupReturnModelListModel.DeviceList.size() > 0) {
						// isHasData is true only while the rows counted here are not empty, so a
						// load that leaves no rows shows the empty view.
						isHasData = true;
						count += deviceListForGroupReturnModelListModel.DeviceList.size();
					}
				}
			}

			// With no rows, the adapter is emptied and the empty view with the no-online-device
			// text is shown.
			if (!isHasData) {
				deviceListForGroupExpandableListAdapter.update(null);
				if (emptyLlyt.getVisibility() != View.VISIBLE) {
					emptyLlyt.setVisibility(View.VISIBLE);
				}
			} else {
				if (emptyLlyt.getVisibility() != View.GONE) {
					emptyLlyt.setVisibility(View.GONE);
				}
			}
			// Sent after every load, including failed ones. deviceCount is StatInfo.Online from
			// the last stored response, or 0 when that response or its parts are missing.
			Intent intents = new Intent("cn.evverix.zhichexing.intent.action.online_device_change");
			if (deviceListForGroupReturnModel != null && deviceListForGroupReturnModel.Result != null && deviceListForGroupReturnModel.Result.StatInfo != null) {
				intents.putExtra("deviceCount", deviceListForGroupReturnModel.Result.StatInfo.Online);
			} else {
				intents.putExtra("deviceCount", 0);
			}
			mActivity.sendBroadcast(intents);

			// Ends the pull indicator whichever branch ran above.
			deviceExpandableListView.onRefreshComplete();
		}
	}

	private boolean isDebug = true;
	private String TAG = "OnlineDeviceList";
	/**
	 * Shared between onPause, which resets it, and onPostExecute, which sets it from the rows.
	 */
	private boolean isHasData = false;

	/**
	 * Logs under TAG only while isDebug is true.
	 */
	private void debug(String message) {
		if (isDebug) {
			android.util.Log.i(TAG, message);
		}
	}

	/**
	 * Sorts each group's devices in place: the device whose DeviceNumber matches the saved IMEI
	 * first, then statuses 1, 2 and 5 ahead of all others.
	 */
	private void sort() {
		if (deviceListForGroupReturnModelListModelList != null) {
			for (DeviceListForGroupReturnModelListModel deviceListForGroupReturnModelListModel : deviceListForGroupReturnModelListModelList) {
				Collections.sort(deviceListForGroupReturnModelListModel.DeviceList, new Comparator<DeviceListForGroupListModel>() {
					@Override
					public int compare(DeviceListForGroupListModel deviceListForGroupListModel0, DeviceListForGroupListModel deviceListForGroupListModel1) {
						int savedRank0 = deviceListForGroupListModel0.DeviceNumber.equals(SharedPreferencesUtils.getImei(mActivity)) ? 0 : 1;
						int savedRank1 = deviceListForGroupListModel1.DeviceNumber.equals(SharedPreferencesUtils.getImei(mActivity)) ? 0 : 1;
						// Different ranks mean exactly one device matches the saved IMEI. The
						// expression below equals savedRank0 minus savedRank1, so a matching
						// device A against B gives 0 - 1 = -1 and A sorts first.
						if (savedRank0 - savedRank1 != 0) {
							return (deviceListForGroupListModel0.DeviceNumber.equals(SharedPreferencesUtils.getImei(mActivity)) ? 0 : 1) - (!deviceListForGroupListModel1.DeviceNumber.equals(SharedPreferencesUtils.getImei(mActivity)) ? 1 : 0);
						} else {
							int statusRank0 = 1;
							if (deviceListForGroupListModel0.Status == 1 || deviceListForGroupListModel0.Status == 2 || deviceListForGroupListModel0.Status == 5) {
								statusRank0 = 0;
							}
							int statusRank1 = 1;
							if (deviceListForGroupListModel1.Status == 1 || deviceListForGroupListModel1.Status == 2 || deviceListForGroupListModel1.Status == 5) {
								statusRank1 = 0;
							}
							// Example: status 2 against status 0 gives 0 - 1 = -1, so the status-2
							// device comes first. Status 1 against status 5 gives 0, so their
							// order is left as it is.
							return statusRank0 - statusRank1;
						}
					}
				});
			}
		}
	}
}
