/*
 * Shows a paged, pull-to-refresh list of alarm entries loaded in the background. It also reacts to
 * broadcasts that reload the list, delete a message, or hide the adapter's delete icon. onCreate
 * builds the request models and registers the receiver, onViewCreated wires up the list, the
 * loading dialog and the refresh listener, and onResume calls update() to load page one. Each load
 * cancels the previous task and starts a fresh AsyncExcdeptionListWhitoutCode on a new cached
 * thread pool. Its onPostExecute clears the shared list on page 1, appends results, switches
 * between list and empty layout, and dismisses the dialog. The page number lives in
 * excdeptionListWhitoutCodeModel, shared by update(), the refresh listener and the task, so it
 * must be set before a task starts.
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
import android.widget.Toast;

import com.SybeLia.ExcdeptionListAdapter;
import com.EvvoNix.DeleteAlarmMsgDAL;
import com.EvvoNix.ExcdeptionListWhitoutCodeDAL;
import com.QuavaTia.DeleteAlarmMsgModel;
import com.QuavaTia.ExcdeptionListModel;
import com.QuavaTia.ExcdeptionListWhitoutCodeModel;
import com.RalveTra.Constant;
import com.RalveTra.SharedPreferencesUtils;
import com.RalveTra.ToolsClass;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evverix.ecar.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class AllAlarmMessageFragment extends Fragment{
    /**
     * Gates the Log.i output of debug(); when false, debug() does nothing.
     */
    private  boolean isDebug = true;
    private  String TAG = AllAlarmMessageFragment.class.getSimpleName();
    public static  AllAlarmMessageFragment newInstance(String title){
        return new AllAlarmMessageFragment();
    }
    /**
     * 上下文对象
     */
    private Context context;
    /**
     * Created in initView, shown by update() and by the delete broadcast, and dismissed by both
     * tasks' onPostExecute, so it must exist before either of those runs.
     */
    private Dialog progressDialog;
    /**
     * 无code异常列表Model
     */
    private ExcdeptionListWhitoutCodeModel excdeptionListWhitoutCodeModel;
    /**
     * 无code异常列表数据console
     */
    private ExcdeptionListWhitoutCodeDAL excdeptionListWhitoutCodeDAL;

    /**
     * 无code异常列表Async
     */
    private AsyncExcdeptionListWhitoutCode asyncExcdeptionListWhitoutCode;
    /**
     * 异常列表modelList
     */
    private List<ExcdeptionListModel> excdeptionListModelList;
    /**
     * 异常列表Adapter
     */
    private ExcdeptionListAdapter excdeptionListAdapter;

    /**
     * Set to false after the first load whose state is State_0.
     */
    private  boolean IsFirst = true;


    /*****************************************************************
     **********************************UI*****************************
     *****************************************************************/
    /* 内容界面为空时显示布局 */
    private LinearLayout contentEmptyLlyt;
    /* 下拉列表布局 */
    private PullToRefreshListView mPullRefreshListView;

    /*****************************************************************
     **********************************UI*****************************
     *****************************************************************/

    /* 警报消息广播接收者 */
    private DeviceAlarmBR mDeviceAlarmBR;

    /* 删除警报消息model */
    private DeleteAlarmMsgModel mDeleteAlarmMsgModel;
    /* 删除警报消息console */
    private DeleteAlarmMsgDAL mDeleteAlarmMsgDAL;
    /* 删除警报消息Async */
    private DeleteMsgAsync mDeleteMsgAsync;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity; the receiver is registered on it here and unregistered from it in
        // onDestroy, so both calls use the same context.
        context = getActivity();

        /* 删除警报消息 */
        mDeleteAlarmMsgModel = new DeleteAlarmMsgModel();
        // The token is read once when the fragment is created; this class sets no other field of
        // the delete model.
        mDeleteAlarmMsgModel.Token = SharedPreferencesUtils.getAccessToken(context);

        /* 异常列表modelList */
        excdeptionListModelList = new ArrayList<ExcdeptionListModel>();
        /* 无code异常列表Model与数据console */
        excdeptionListWhitoutCodeModel = new ExcdeptionListWhitoutCodeModel();
        excdeptionListWhitoutCodeDAL   = new ExcdeptionListWhitoutCodeDAL();

        /* 无code异常列表Async */
        asyncExcdeptionListWhitoutCode = new AsyncExcdeptionListWhitoutCode();


        /* 注册警报消息Receiver */
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.evverix.zhichexing.intent.action.device_alarm_message");
        intentFilter.addAction("cn.evverix.zhichexing.intent.action.delete_device_alarm_message");
        intentFilter.addAction("cn.evverix.zhichexing.intent.action.hide_delete");
        mDeviceAlarmBR = new DeviceAlarmBR();
        // Registered in onCreate rather than with the view, so broadcasts are handled for the
        // fragment's whole life until onDestroy.
        context.registerReceiver(mDeviceAlarmBR, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_alarm_message,null);
    }

    /**
     * Restarts loading from page 1; called from onResume and from the reload broadcast, and it
     * touches views and the dialog, so initView must have run first.
     */
    public  void update(){
        debug("update");
        contentEmptyLlyt.setVisibility(View.GONE);

        excdeptionListWhitoutCodeModel.LastTime = null;
        excdeptionListWhitoutCodeModel.Page = 1;
        // cancel(true) interrupts the running task, and a cancelled AsyncTask does not get
        // onPostExecute, so an older result cannot overwrite the new one.
        asyncExcdeptionListWhitoutCode.cancel(true);
        asyncExcdeptionListWhitoutCode = new AsyncExcdeptionListWhitoutCode();
        // Every start creates its own cached thread pool instead of sharing one executor.
        asyncExcdeptionListWhitoutCode.executeOnExecutor(Executors.newCachedThreadPool());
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
        context.unregisterReceiver(mDeviceAlarmBR);
    }
    /**
     * 初始化UI
     */
    private void initView(View view) {
        /* 圆形等待进度条 */
        progressDialog= (new ToolsClass()).createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
        // Backing out of the dialog cancels the running list load through the listener below.
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
            @Override
            public void onCancel(DialogInterface dialog) {
                if(asyncExcdeptionListWhitoutCode != null)
                    asyncExcdeptionListWhitoutCode.cancel(true);
            }
        });

        contentEmptyLlyt = (LinearLayout) view.findViewById(R.id.content_empty_llyt);
        mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.newpull_refresh_list);

        // Flips the flag from whatever value the list view currently has.
        mPullRefreshListView.setScrollingWhileRefreshingEnabled(!(mPullRefreshListView.isScrollingWhileRefreshingEnabled()));
        // BOTH lets a pull from the top reload page 1 and a pull from the bottom fetch the next
        // page; the listener tells them apart by the current mode.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        excdeptionListAdapter = new ExcdeptionListAdapter(context, excdeptionListModelList);
        mPullRefreshListView.setAdapter(excdeptionListAdapter);


        mPullRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Shows the current date and time in abbreviated form as the last-updated
                        // label of the pull header.
                        String label = DateUtils.formatDateTime(
                                context,
                                System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                        try{
                            // Any exception from cancelling the previous task is ignored so the
                            // new load still starts.
                            asyncExcdeptionListWhitoutCode.cancel(true);
                        }catch (Exception e){}

                        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                            excdeptionListWhitoutCodeModel.Page = 1;
                        } else {
                            // Page is raised before the request runs; a network error lowers it
                            // again.
                            excdeptionListWhitoutCodeModel.Page++;
                        }
                        // 启动下载
                        asyncExcdeptionListWhitoutCode = new AsyncExcdeptionListWhitoutCode();
                        asyncExcdeptionListWhitoutCode.executeOnExecutor(Executors.newCachedThreadPool());
                    }
                });

    }

    /**
     * 当前界面获取焦点时
     */
    @Override
    public void onResume() {
        // Runs on every resume, so pages loaded earlier are replaced by a fresh page 1.
        super.onResume();
        // 获取无code异常列表
        update();
    }

    /**
     * 当前界面失去焦点时
     */
    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * 无code异常列表后台任务
     *
     */
    class AsyncExcdeptionListWhitoutCode extends AsyncTask<Integer, String, String> {

        /**
         * 后台获取无code异常列表
         */
        @Override
        protected String doInBackground(Integer... params) {
            try {
                // A short pause before the request; an interrupt from cancel(true) ends the pause
                // early, and the request still runs.
                Thread.sleep(300);
            } catch (InterruptedException e) {
            }
            // These fields are written on the worker thread; Page is left as the caller set it.
            excdeptionListWhitoutCodeModel.LastTime = null;
            // The selected organisation is read on each request, so a change takes effect on the
            // next load.
            excdeptionListWhitoutCodeModel.OrgId = SharedPreferencesUtils.getCurSelectOrgId(context);
            excdeptionListWhitoutCodeModel.DeviceNumber = null;
            debug("excdeptionListWhitoutCodeModel:"+excdeptionListWhitoutCodeModel);
            // A new DAL for each run; onPostExecute reads the state and return model back from
            // this field.
            excdeptionListWhitoutCodeDAL = new ExcdeptionListWhitoutCodeDAL();
            // The result string is checked in onPostExecute for the NetworkError marker before the
            // DAL state is read.
            return excdeptionListWhitoutCodeDAL.ExcdeptionListWhitoutCode(excdeptionListWhitoutCodeModel);
        }

        /**
         * 下载完成更新主界面UI显示
         */
        @Override
        protected void onPostExecute(String result) {

            // On a network error the list and the empty layout keep their previous state, and a
            // later page that failed is asked for again by the next pull.
            if (result.equals("NetworkError")) {
                if(excdeptionListWhitoutCodeModel.Page > 1)
                    excdeptionListWhitoutCodeModel.Page--;
                Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError),
                        Toast.LENGTH_SHORT).show();
            } else {
                // States other than State_0 leave the list unchanged, but the visibility switch
                // below still runs.
                if (excdeptionListWhitoutCodeDAL.returnState() == Constant.State_0) {// 获取无code异常列表成功
                    IsFirst = false;
                    // 只有第一页才清空列表
                    if(excdeptionListWhitoutCodeModel.Page == 1)
                        excdeptionListModelList.clear();
                    // A null Result on page 1 leaves the list cleared and empty, so the empty
                    // layout is shown.
                    if (excdeptionListWhitoutCodeDAL.returnExcdeptionListWhitoutCodeReturnModel(context).Result != null){
                        excdeptionListModelList.addAll(excdeptionListWhitoutCodeDAL.returnExcdeptionListWhitoutCodeReturnModel(context).Result.data);
                    }

                }
                // The adapter is only notified when there are rows; when there are none the list
                // view is hidden instead.
                if(excdeptionListModelList.size() > 0){
                    contentEmptyLlyt.setVisibility(View.GONE);
                    mPullRefreshListView.setVisibility(View.VISIBLE);
                    excdeptionListAdapter.notifyDataSetChanged();
                }else{
                    contentEmptyLlyt.setVisibility(View.VISIBLE);
                    mPullRefreshListView.setVisibility(View.GONE);
                }

            }
            try{
                // Ends the pull indicator for both pull directions; exceptions from the list view
                // are ignored.
                mPullRefreshListView.onRefreshComplete();
            }catch (Exception e){}
            // The dialog is dismissed on every path, including network errors.
            progressDialog.dismiss();
        }

    }
    /**
     * 删除警报消息后台执行 DeleteMsgAsync
     */
    class DeleteMsgAsync extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            // Sends the delete model with the token set in onCreate.
            mDeleteAlarmMsgDAL = new DeleteAlarmMsgDAL();
            return mDeleteAlarmMsgDAL.deleteAlarmMsg(mDeleteAlarmMsgModel);
        }

        @Override
        protected void onPostExecute(String result) {
            // Comparing from the constant side means a null result goes to the else branch instead
            // of failing here.
            if ("NetworkError".equals(result)) {
                Toast.makeText(context, R.string.app_NetworkError, Toast.LENGTH_SHORT).show();
            } else {
                debug("删除状态:"+mDeleteAlarmMsgDAL.returnState());
                // State 0 reloads both alarm pages and shows a success message, and state 100 shows
                // a failure message. Any other state only closes the dialog.
                if(mDeleteAlarmMsgDAL.returnState() == Constant.State_0){
                    // This broadcast reaches this fragment's own receiver, which calls update() to
                    // reload page 1.
                    context.sendBroadcast(new Intent("cn.evverix.zhichexing.intent.action.device_alarm_message"));
                    Toast.makeText(context,
                            context.getResources().getString(R.string.delete_success),
                            Toast.LENGTH_SHORT).show();
                }else if(mDeleteAlarmMsgDAL.returnState() == Constant.State_100){
                    Toast.makeText(context, R.string.delete_fail, Toast.LENGTH_SHORT).show();
                }
            }
            // Closes the dialog that the delete broadcast showed.
            progressDialog.dismiss();
        }
    }
    /**
     * 处理当前界面警报消息广播接收者
     */
    public class DeviceAlarmBR extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the three actions registered in onCreate are delivered to this receiver.
            String action = intent.getAction();
            if(action.equals("cn.evverix.zhichexing.intent.action.device_alarm_message")){
                update();
            }else if(action.equals("cn.evverix.zhichexing.intent.action.delete_device_alarm_message")){
                mDeleteMsgAsync = new DeleteMsgAsync();
                // The delete task takes no parameters; everything it sends is in
                // mDeleteAlarmMsgModel.
                mDeleteMsgAsync.executeOnExecutor(Executors.newCachedThreadPool());
                progressDialog.show();
            }else if(action.equals("cn.evverix.zhichexing.intent.action.hide_delete")){
                // The receiver is registered in onCreate, before initView creates the adapter, so
                // the adapter can still be null here.
                if(excdeptionListAdapter != null)
                    excdeptionListAdapter.showIcon(false);
            }
        }
    }

    /**
     * 用于调试
     */
    private  void debug(String str){
        // Logs at info level under the class's simple name.
        if(isDebug) {
            Log.i(TAG, str);
        }
    }
}
