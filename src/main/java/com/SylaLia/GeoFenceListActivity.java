/*
 * Shows the geofences of the current device in a pull-to-refresh list, and lets the user delete
 * one or open an editor to add one. Each fetch runs on a fresh AsyncTaskGetGeoFenceList that posts
 * the server list into geoFenceModelList, the list the adapter was built with, and then picks
 * between the list view and the empty layout. A fetch starts on every resume, on every pull, and
 * after each successful delete. Deleting goes long press, then the ConfirmDialog, then
 * onConfirmClick, then AsyncTaskDeleteGeofence, using the index saved by the long press.
 */
package com.SylaLia;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.SybeLia.GeoFenceListAdapter;
import com.CalriNex.ConfirmDialog;
import com.EvvoNix.DeleteGeofenceDAL;
import com.EvvoNix.GeofenceListDAL;
import com.QuavaTia.GeoFenceModel;
import com.QuavaTia.GeofenceListRequestModel;
import com.RalveTra.AppManager;
import com.RalveTra.Constant;
import com.RalveTra.SharedPreferencesUtils;
import com.RalveTra.ToolsClass;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evverix.ecar.R;

import java.util.ArrayList;
import java.util.concurrent.Executors;

/**
 * Implements ConfirmDialogOnClick so that the confirm button of mConfirmDialog calls back into
 * onConfirmClick.
 */
public class GeoFenceListActivity extends BaseActivity implements ConfirmDialog.ConfirmDialogOnClick {

    private GeofenceListRequestModel geofenceListRequestModel;
    private ArrayList<GeoFenceModel> geoFenceModelList;
    private PullToRefreshListView mPullRefreshListView;
    private GeoFenceListAdapter geoFenceListAdapter;
    private LinearLayout contentEmptyLlyt;
    private Dialog progressDialog;
    private AsyncTaskGetGeoFenceList asyncTaskGetGeoFenceList;
    private AsyncTaskDeleteGeofence asyncTaskDeleteGeofence;
    private GeofenceListDAL geofenceListDAL;
    private DeleteGeofenceDAL deleteGeofenceDAL;
    private ConfirmDialog mConfirmDialog;
    private Context context;

    //for debug
    private boolean isDebug = true;
    //for debug
    private String TAG = "GeoFenceListActivity";
    /**
     * Stays true until the first fetch that returns state 0 or 100, so the loading dialog appears
     * only on resumes before that.
     */
    private boolean IsFirst = true;
    /**
     * Holds the list position of the last long-pressed row, which is one more than the index into
     * geoFenceModelList.
     */
    private int mIntDeleteIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.geofencelist_view);
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        context = this;
        geoFenceModelList = new ArrayList<GeoFenceModel>();
        asyncTaskGetGeoFenceList = new AsyncTaskGetGeoFenceList();
        deleteGeofenceDAL = new DeleteGeofenceDAL();
        geofenceListDAL = new GeofenceListDAL();
        geofenceListRequestModel = new GeofenceListRequestModel();
        // Every fetch reuses this one request model, so the device number is read once, here.
        geofenceListRequestModel.DeviceNumber = SharedPreferencesUtils.getDeviceNumber(context);

        getView();
    }

    @Override
    public void onConfirmClick(ConfirmDialog dialog) {
        // A long press on the first fence gives position 1, so get(0) picks the first model.
        asyncTaskDeleteGeofence = new AsyncTaskDeleteGeofence(geoFenceModelList.get(mIntDeleteIndex - 1));
        // Each call makes a new task because an AsyncTask instance can execute only once.
        asyncTaskDeleteGeofence.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * 此方法是找到对象
     */
    public void getView() {
        progressDialog = new ToolsClass().createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
        // Cancelling the loading dialog also cancels the running fetch, and once it is cancelled
        // its onPostExecute does not run.
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

                if (asyncTaskGetGeoFenceList != null) {
                    asyncTaskGetGeoFenceList.cancel(true);
                }
            }
        });
        contentEmptyLlyt = (LinearLayout) findViewById(R.id.content_empty_llyt);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

        // Sets scrolling-while-refreshing to the opposite of the view's current setting.
        mPullRefreshListView.setScrollingWhileRefreshingEnabled(!mPullRefreshListView
                .isScrollingWhileRefreshingEnabled());
        // Only a pull from the top starts a refresh.
        mPullRefreshListView.setMode(Mode.PULL_FROM_START);
        geoFenceListAdapter = new GeoFenceListAdapter(context, geoFenceModelList);
        mPullRefreshListView.setAdapter(geoFenceListAdapter);
        mConfirmDialog = new ConfirmDialog(context, getResources().getString(R.string.tips), getResources().getString(R.string.Geofence_DeleteGeofence_Tips), getResources().getString(R.string.app_Confirm), R.style.dialog);
        mConfirmDialog.setOnClick(this);
        // A long press on a row asks before deleting that fence; the position counts the header row.
        mPullRefreshListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                mIntDeleteIndex = position;
                mConfirmDialog.show();
                return true;
            }
        });
        mPullRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(
                        getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // Stamps the pull header with the current date and time as the last update.
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);//上次更新时间的字符串
                try {
                    //关闭上一个实例
                    asyncTaskGetGeoFenceList.cancel(true);
                } catch (Exception e) {

                }
                asyncTaskGetGeoFenceList = new AsyncTaskGetGeoFenceList();
                asyncTaskGetGeoFenceList.executeOnExecutor(Executors.newCachedThreadPool());
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops a running fetch when the screen leaves the foreground; onResume starts a new one
        // on return.
        if (asyncTaskGetGeoFenceList != null) {
            //关闭线程
            asyncTaskGetGeoFenceList.cancel(true);
        }
    }

    @Override
    protected String getActivityTitle() {
        return getResources().getString(R.string.Geofence_Title);
    }

    @Override
    protected void onClickForRightIv() {
        // Devices whose language is "zh" open GeoFenceEditActivity, and all others open the Google
        // Maps editor.
        if (ToolsClass.getLanguage().equals("zh")) {
            Intent intent = new Intent(context, GeoFenceEditActivity.class);
            ToolsClass.startNewActivity(context, intent);
        } else {
            Intent intent = new Intent(context, GoogleMapGeoFenceEditActivity.class);
            ToolsClass.startNewActivity(context, intent);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the empty layout until the fetch below decides what to show.
        contentEmptyLlyt.setVisibility(View.GONE);
        // Sets the right icon to the add button that onClickForRightIv answers.
        setIcon(R.drawable.bt_add_selector);
        asyncTaskGetGeoFenceList = new AsyncTaskGetGeoFenceList();
        asyncTaskGetGeoFenceList.executeOnExecutor(Executors.newCachedThreadPool());
        if (IsFirst) {
            progressDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate so AppManager no longer keeps this activity.
        AppManager.getAppManager().finishActivity(this);
    }

    /**
     * 调试方法
     */
    private void debug(String string) {
        // Logs at info level only while isDebug is true.
        if (isDebug) Log.i(TAG, string);
    }

    class AsyncTaskGetGeoFenceList extends AsyncTask<Integer, String, String> {
        private GeofenceListDAL geofenceListDAL;

        @Override
        protected String doInBackground(Integer... params) {
            // Each task has its own DAL field, so onPostExecute reads the state of the DAL
            // instance that made this request, even while another fetch runs.
            geofenceListDAL = new GeofenceListDAL();
            // Returns the raw reply string; the parsed state and list are read later from this
            // same DAL.
            return geofenceListDAL.GeofenceList(geofenceListRequestModel);
        }

        protected void onPostExecute(String result) {
            // The DAL reports a failed request with the text "NetworkError", which gets a toast
            // and leaves the list as it was.
            if (!result.equals("NetworkError")) {
                // Only states 0 and 100 replace the list. With any other state the old contents
                // stay and still drive the visibility choice below.
                if (geofenceListDAL.returnState() == Constant.State_0
                        || geofenceListDAL.returnState() == Constant.State_100) {
                    IsFirst = false;
                    // Clears and refills the same list object rather than assigning a new one,
                    // because that object is the one passed to the adapter.
                    geoFenceModelList.clear();
                    geoFenceModelList.addAll(geofenceListDAL.returnGeofenceListReturnModel(GeoFenceListActivity.this).Result);
                    debug("geoFenceModelList:" + String.valueOf(geoFenceModelList));
                }
                // A non-empty list is shown and the adapter is told to redraw. An empty one swaps
                // in the empty layout and hides the list, so a successful reply with no fences
                // shows the empty view.
                if (geoFenceModelList.size() > 0) {
                    mPullRefreshListView.setVisibility(View.VISIBLE);
                    contentEmptyLlyt.setVisibility(View.GONE);
                    geoFenceListAdapter.notifyDataSetChanged();
                } else {
                    contentEmptyLlyt.setVisibility(View.VISIBLE);
                    mPullRefreshListView.setVisibility(View.GONE);

                }
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
            }
            // Ends the pull animation whether or not this fetch came from a pull, and ignores any
            // exception it throws.
            try {
                mPullRefreshListView.onRefreshComplete();
            } catch (Exception e) {

            }
            // Dismisses the loading dialog on every path, including network errors.
            progressDialog.dismiss();
        }
    }

    class AsyncTaskDeleteGeofence extends AsyncTask<Integer, String, String> {
        /**
         * The model to delete is fixed when the task is built, so a later long press cannot change
         * which fence this task removes.
         */
        private GeoFenceModel geoFenceModel;

        public AsyncTaskDeleteGeofence(GeoFenceModel geoFenceModel) {
            this.geoFenceModel = geoFenceModel;
        }

        @Override
        protected String doInBackground(Integer... params) {
            // Sets the activity-level DAL field, which onPostExecute reads for the result state.
            deleteGeofenceDAL = new DeleteGeofenceDAL();
            return deleteGeofenceDAL.DeleteGeofence(geoFenceModel);
        }

        protected void onPostExecute(String result) {
            if (!result.equals("NetworkError")) {
                // Unlike the list fetch, only state 0 counts as success here.
                if (deleteGeofenceDAL.returnState() == Constant.State_0) {

                    Toast.makeText(context, context.getResources().getString(R.string.Geofence_DeleteGeofenceSuccess), Toast.LENGTH_SHORT).show();
                    // After a successful delete the list is fetched again, so the removed fence
                    // disappears from the rows.
                    asyncTaskGetGeoFenceList = new AsyncTaskGetGeoFenceList();
                    asyncTaskGetGeoFenceList.executeOnExecutor(Executors.newCachedThreadPool());
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.Geofence_DeleteGeofenceFailure), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
            }
            // Also dismisses the loading dialog, even though no delete path shows it.
            progressDialog.dismiss();
        }
    }
}
