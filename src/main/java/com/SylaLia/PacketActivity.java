/*
 * Lists the accounts delivered by AccountService as an expandable tree and lets the user pick one
 * as the current selection. While resumed, the activity listens for two broadcasts and binds to
 * AccountService; both are released in onPause. An account_list broadcast, if the service is
 * connected, pulls the node bean list over IPC, sorts it into tree nodes on a background task and
 * hands them to the adapter. A no_sub_account_list broadcast swaps the tree for an empty-state
 * layout. Choosing a node, pressing back or the base click handler all lead to
 * DeviceListHostActivity.
 */
package com.SylaLia;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.Thinkrace_Car_Machine_MultList.Node;
import com.Thinkrace_Car_Machine_MultList.TreeHelper;
import com.Thinkrace_Car_Machine_MultList.TreeListViewAdapter;
import com.ZalbeLia.AccountService;
import com.RalveTra.AppManager;
import com.RalveTra.SharedPreferencesUtils;
import com.RalveTra.ToolsClass;
import com.galneRex.IAccountService;
import com.galneRex.MyNodeBean;
import com.evverix.ecar.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class PacketActivity extends BaseActivity {
	private boolean isDebug = true;
	private String TAG = PacketActivity.class.getSimpleName();
	private Context context;//上下文
	private IntentFilter mIntentFilter;
	private CustomReceiver mCustomReceiver;
	private ListView mTree;
	private TreeListViewAdapter mAdapter;
	private List<MyNodeBean> mDatasList;
	private LinearLayout contentEmptyLlyt;//无数据为空提示
	private IAccountService mAccountService;
	private Intent mAccountServiceIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and the BaseActivity field titleTv is used only
		// after it.
		setContentView(R.layout.packet_view);
		super.onCreate(savedInstanceState);
		context =this;
		titleTv.setText(SharedPreferencesUtils.getCurSelectOrgName(context));
		mDatasList = new ArrayList<>();
		mAccountServiceIntent = new Intent(PacketActivity.this,
				AccountService.class);
		AppManager.getAppManager().addActivity(this);
		mIntentFilter = new IntentFilter();
		// CustomReceiver handles exactly these two actions.
		mIntentFilter.addAction("cn.evverix.zhichexing.intent.action.account_list");
		mIntentFilter.addAction("cn.evverix.zhichexing.intent.action.no_sub_account_list");
		mCustomReceiver = new CustomReceiver();
		mTree = (ListView) findViewById(R.id.id_tree);
		contentEmptyLlyt= (LinearLayout) findViewById(R.id.content_empty_llyt);
		mAdapter=new TreeListViewAdapter(mTree, this);
		mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
			@Override
			public void onClick(Node node, int position) {
				// Only positions below the number of loaded beans react; with 3 beans, position 3
				// is ignored.
				if (position < mDatasList.size()) {
					titleTv.setText(getResources().getString(R.string.selected_account_name)+node.getName());
					// These are the same current-selection keys LoginActivity fills after login,
					// so later screens see the chosen node.
					SharedPreferencesUtils.saveCurSelectOrgId(context,node.getId());
					SharedPreferencesUtils.saveCurSelectOrgName(context,node.getName());
					ToolsClass.startNewActivity(PacketActivity.this, DeviceListHostActivity.class);
					finish();
				}
			}

			@Override
			public void onCheckChange(Node node, int position, List<Node> checkedNodes) {

			}
		});
		mTree.setAdapter(mAdapter);

	}
	@Override
	public void onClick(View view) {
		// Opens DeviceListHostActivity before handing the click to BaseActivity.
		ToolsClass.startNewActivity(PacketActivity.this, DeviceListHostActivity.class);
		super.onClick(view);
	}

	@Override
	protected String getActivityTitle() {
		// Shows the selected-account prefix with the stored user name, or Packet_FirstTitle when
		// no user name is stored.
		return !SharedPreferencesUtils.getUserName(this).equals("") ?
				getResources().getString(R.string.selected_account_name)+SharedPreferencesUtils.getUserName(this) : getResources().getString(R.string.Packet_FirstTitle);
	}

	@Override
	protected void onClickForRightIv() {

	}


	@Override
	protected void onResume() {
		super.onResume();
		// Registered and bound here and released in onPause, so broadcasts are handled only while
		// this screen is in the foreground.
		registerReceiver(mCustomReceiver, mIntentFilter);
		bindService(mAccountServiceIntent, mAccountServiceConnection, Context.BIND_AUTO_CREATE);
	}
	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(mCustomReceiver);
		unbindService(mAccountServiceConnection);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the adapter makes a background update that finishes after destruction skip its
		// update call.
		mAdapter=null;
		AppManager.getAppManager().finishActivity(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back opens DeviceListHostActivity and finishes, and the event is still passed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			ToolsClass.startNewActivity(PacketActivity.this, DeviceListHostActivity.class);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public   class  CustomReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action.equals("cn.evverix.zhichexing.intent.action.account_list")) {
				// A list broadcast that arrives before onServiceConnected is dropped, since
				// mAccountService is still null.
				if(mAccountService!=null){
					mDatasList.clear();
					try {

						// The list is fetched twice over IPC: once to fill mDatasList, which
						// bounds clickable positions, and once for the tree build.
						mDatasList.addAll(mAccountService.getMyNodeBeanList());
						final List<MyNodeBean> allList=mAccountService.getMyNodeBeanList();
						debug("allList:"+allList.size());
						if(allList!=null&&allList.size()>0){
							new AsyncTask<String, String, List<Node>>() {
								protected List<Node> nodes;
								protected List<Node> allNodes;
								@Override
								protected List<Node> doInBackground(String... strings) {
									// Builds the sorted full node list and its visible subset off
									// the main thread; both are passed to the adapter together.
									allNodes = TreeHelper.getSortedNodes(allList,1);
									nodes = TreeHelper.filterVisibleNode(allNodes);
									return allNodes;
								}

								@Override
								protected void onPostExecute(List<Node> allnodes) {
									if(allnodes!=null&&allnodes.size()>0){
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												if(mAdapter!=null){
													mAdapter.update(allNodes,nodes);
												}
											}
										});
									}
								}
							}.executeOnExecutor(Executors.newCachedThreadPool());
						}
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			} else if (action.equals("cn.evverix.zhichexing.intent.action.no_sub_account_list")) {
				// Hides the tree and shows the empty-state layout; nothing shown here switches
				// them back.
				mTree.setVisibility(View.GONE);
				contentEmptyLlyt.setVisibility(View.VISIBLE);
			}
		}
	}

	private void debug(String msg) {
		if (isDebug)
			Log.i(TAG, msg);
	}

	/**
	 * Turns the binder into an IAccountService proxy with the AIDL Stub and clears it on
	 * disconnect, so the receiver's null check stops IPC calls.
	 */
	private ServiceConnection mAccountServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
			mAccountService = IAccountService.Stub.asInterface(iBinder);
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			mAccountService=null;
		}
	};
}
