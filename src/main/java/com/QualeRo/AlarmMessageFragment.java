/*
 * Shows the current device's alarm messages in a pull-to-refresh list, loading them page by page
 * through ExcdeptionListWhitoutCodeDAL in an AsyncTask. The page number lives in the shared
 * request model: a pull from the top or a call to update() resets it to 1, and a pull from the
 * bottom raises it. The task then replaces or extends excdeptionListModelList, which backs the
 * adapter. Loading starts on every onResume and whenever DeviceAlarmBR receives a new-alarm
 * broadcast. Each new load cancels the previous task first, so only the newest task delivers its
 * result.
 */
package com.QualeRo;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.SybeLia.ExcdeptionListAdapter;
import com.EvvoNix.ExcdeptionListWhitoutCodeDAL;
import com.QuavaTia.ExcdeptionListModel;
import com.QuavaTia.ExcdeptionListWhitoutCodeModel;
import com.RalveTra.Constant;
import com.RalveTra.SharedPreferencesUtils;
import com.RalveTra.ToolsClass;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evverix.ecar.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class AlarmMessageFragment extends Fragment {
    private Context context;

    private Map<Integer, Boolean> mSelectedMap; // 是否选中

    private LinearLayout contentEmptyLlyt;
    private TextView contentTv; //空提示语

    private PullToRefreshListView mPullRefreshListView;

    private com.SybeLia.ExcdeptionListAdapter excdeptionListAdapter;

    /**
     * Backs the adapter; only onPostExecute changes it, and that runs on the main thread.
     */
    private List<ExcdeptionListModel> excdeptionListModelList;//数据源
    /**
     * Request parameters shared by every load; Page is set on the main thread and read by the
     * background task.
     */
    private ExcdeptionListWhitoutCodeModel excdeptionListWhitoutCodeModel;
    private ExcdeptionListWhitoutCodeDAL excdeptionListWhitoutCodeDAL;
    private AsyncExcdeptionListWhitoutCode  asyncExcdeptionListWhitoutCode;

    private Dialog progressDialog;//loading


    private DeviceAlarmBR mDeviceAlarmBR;

    private boolean isDebug = true;//控制log 开关
    private String TAG = "AlarmMessageFragment";
    private boolean IsFirst = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();

        mSelectedMap = new HashMap<>();

        excdeptionListModelList = new ArrayList<ExcdeptionListModel>();
        excdeptionListWhitoutCodeModel = new ExcdeptionListWhitoutCodeModel();
        excdeptionListWhitoutCodeDAL = new ExcdeptionListWhitoutCodeDAL();
        asyncExcdeptionListWhitoutCode = new AsyncExcdeptionListWhitoutCode();

        //消息广播
        IntentFilter intentFilter = new IntentFilter();
        // The receiver is registered on the activity from onCreate until onDestroy, so it keeps
        // receiving while the fragment exists, not only while it is visible.
        intentFilter.addAction("cn.evverix.zhichexing.intent.action.device_alarm_message");
        intentFilter.addAction("cn.evverix.zhichexing.intent.action.delete_device_alarm_message");
        intentFilter.addAction("cn.evverix.zhichexing.intent.action.hide_delete");

        mDeviceAlarmBR = new DeviceAlarmBR();
        getActivity().registerReceiver(mDeviceAlarmBR,
                intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        debug(" AlarmMessageFragment onCreateView");
        return inflater.inflate(R.layout.fragment_alarm_message,null);
    }

    /**
     * Relies on progressDialog and contentEmptyLlyt set in initView, so it must run only after
     * onViewCreated.
     */
    public void update(){
        debug(" AlarmMessageFragment update");
        contentEmptyLlyt.setVisibility(LinearLayout.GONE);//隐藏
        excdeptionListWhitoutCodeModel.Page = 1;

        // Cancelling before starting keeps the old task's onPostExecute from running, so a slower
        // earlier response cannot overwrite this one.
        asyncExcdeptionListWhitoutCode.cancel(true);
        asyncExcdeptionListWhitoutCode = new AsyncExcdeptionListWhitoutCode();
        asyncExcdeptionListWhitoutCode.executeOnExecutor(Executors.newCachedThreadPool(), new Integer[0]);
        //加载动画
        progressDialog.show();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; both use the activity.
        getActivity().unregisterReceiver(mDeviceAlarmBR);
    }

    private void initView(View view) {
        progressDialog = new ToolsClass().createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
        progressDialog.setCancelable(true);//支持返回键Dismiss
        // Backing out of the loading dialog cancels the load, so onPostExecute, which would
        // refresh the list and dismiss the dialog, does not run for that task.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(asyncExcdeptionListWhitoutCode !=null){
                    asyncExcdeptionListWhitoutCode.cancel(true);
                }
            }
        });
        //空提示
        contentEmptyLlyt = (LinearLayout) view.findViewById(R.id.content_empty_llyt);
        contentTv = (TextView) view.findViewById(R.id.content_empty_tv);

        mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.newpull_refresh_list);
        // Flips the list's scroll-while-refreshing setting to the opposite of its current value.
        mPullRefreshListView.setScrollingWhileRefreshingEnabled(!mPullRefreshListView.isScrollingWhileRefreshingEnabled());
        // BOTH lets a pull from the top refresh and a pull from the bottom load the next page;
        // onRefresh tells them apart by getCurrentMode.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);//上拉加载更多

        //初始适配器
        excdeptionListAdapter = new ExcdeptionListAdapter(context,excdeptionListModelList);
        mPullRefreshListView.setAdapter(excdeptionListAdapter);
        //设置监听器
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                //开始更新数据
                String label = DateUtils.formatDateTime(context, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);//设置刷新时间
                // The previous load is cancelled so that only this pull's result reaches the list.
                try{//取消线程
                    asyncExcdeptionListWhitoutCode.cancel(true);
                }catch (Exception e){

                }

                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {//下拉刷新
                    excdeptionListWhitoutCodeModel.Page = 1;
                }else{//上拉加载更多
                    // The page number goes up before the request is made; a network error takes it
                    // back down.
                    excdeptionListWhitoutCodeModel.Page = excdeptionListWhitoutCodeModel.Page+1;
                }
                asyncExcdeptionListWhitoutCode = new AsyncExcdeptionListWhitoutCode();
                asyncExcdeptionListWhitoutCode.executeOnExecutor(Executors.newCachedThreadPool(), new Integer[0]);
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        update();
    }
    @Override
    public void onPause() {
        super.onPause();
        // The running load is cancelled, so no result reaches a left screen; onResume loads again.
        asyncExcdeptionListWhitoutCode.cancel(true);
    }

    /**
     *  异步加载数据
     */
    class AsyncExcdeptionListWhitoutCode extends AsyncTask<Integer, String, String> {

        @Override
        protected String doInBackground(Integer... arg0) {
            try {
                // Pauses for 300 ms. An interrupt from cancel(true) ends the pause early and the
                // request still runs, but its result is then not delivered.
                Thread.sleep(300);
            } catch (InterruptedException e) {
            }

            debug("excdeptionListWhitoutCodeModel:"+excdeptionListWhitoutCodeModel);
            // The device number is read again on each load, so switching devices takes effect on
            // the next refresh; an empty number leads to the no-device message below.
            excdeptionListWhitoutCodeModel.DeviceNumber =SharedPreferencesUtils.getDeviceNumber(context);
            excdeptionListWhitoutCodeModel.OrgId = null;
            excdeptionListWhitoutCodeDAL = new ExcdeptionListWhitoutCodeDAL();
            return excdeptionListWhitoutCodeDAL.ExcdeptionListWhitoutCode(excdeptionListWhitoutCodeModel);
        }
        @Override
        protected void onPostExecute(String result) {
            if (!result.equals("NetworkError")) {
                // State_0 and State_100 both count as answered. With any other state the list is
                // left as it was, but the empty or filled view below is still chosen from it.
                if (excdeptionListWhitoutCodeDAL.returnState() == Constant.State_0
                        || excdeptionListWhitoutCodeDAL.returnState() == Constant.State_100) {
                    IsFirst =false;
                    // Page 1 replaces the list and later pages add to it: a first page of 10 rows
                    // followed by a second page of 10 shows 20.
                    if(excdeptionListWhitoutCodeModel.Page == 1){
                        //数据清空
                        excdeptionListModelList.clear();
                    }
                    // A null Result leaves the list as cleared or extended so far; on page 1 that
                    // leads to the empty message.
                    if(excdeptionListWhitoutCodeDAL.returnExcdeptionListWhitoutCodeReturnModel(context).Result !=null){
                        excdeptionListModelList.addAll(excdeptionListWhitoutCodeDAL.returnExcdeptionListWhitoutCodeReturnModel(context).Result.data);
                    }

                }

                if(excdeptionListModelList.size()>0){
                    contentEmptyLlyt.setVisibility(LinearLayout.GONE);
                    mPullRefreshListView.setVisibility(PullToRefreshListView.VISIBLE);
                    excdeptionListAdapter.notifyDataSetChanged();
                } else {
                    contentEmptyLlyt.setVisibility(LinearLayout.VISIBLE);
                    // Tells having no device chosen apart from a device that has no alarms.
                    if(SharedPreferencesUtils.getDeviceNumber(context).length()<1){
                        contentTv.setText(getString(R.string.no_device_selected));
                    }else{
                        contentTv.setText(getString(R.string.device_no_alarm_message));
                    }

                    mPullRefreshListView.setVisibility(PullToRefreshListView.GONE);
                }

            } else {
                // Undoes the raise made in onRefresh: a failed load of page 3 sets Page back to 2,
                // so the next pull from the bottom asks for page 3 again. Page 1 is never lowered.
                if(excdeptionListWhitoutCodeModel.Page > 1){
                    excdeptionListWhitoutCodeModel.Page = excdeptionListWhitoutCodeModel.Page-1;
                }
                Toast.makeText(context,context.getResources().getString(R.string.app_NetworkError),Toast.LENGTH_SHORT).show();
            }
            try{//刷新动画

                // Ends the pull animation; any error from it is ignored so that the loading dialog
                // below is still dismissed.
                mPullRefreshListView.onRefreshComplete();

            }catch (Exception e){
            }

            //加载动画
            progressDialog.dismiss();
        }
    }

    // 接收车机推送设备故障信息
    public class DeviceAlarmBR extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // A new alarm reloads the list from page 1 and shows the loading dialog.
            if (action.equals("cn.evverix.zhichexing.intent.action.device_alarm_message")) { // 推送过来的 新的故障信息
                update();
            } else if(action.equals("cn.evverix.zhichexing.intent.action.delete_device_alarm_message")){
            } else if(action.equals("cn.evverix.zhichexing.intent.action.hide_delete")){
                // Hides the adapter's icons, but only when they are showing.
                if(excdeptionListAdapter!=null &&excdeptionListAdapter.getIsShow()){
                    excdeptionListAdapter.showIcon(false);
                }
            }
        }
    }

    /**
     * Logs at info level only while isDebug is set.
     */
    private void debug(String content) {
        if (isDebug) {
            Log.i(TAG, content);
        }
    }
}
