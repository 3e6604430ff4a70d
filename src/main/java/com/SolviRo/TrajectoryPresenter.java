/*
 * Loads a device's track history between two times, page by page, and hands every point to the
 * view at the end. loading clears the collected points and queries from startTime. Each
 * AsyncHistoryDAL page runs HistoryDAL in the background from its own start time up to the fixed
 * endTime. On the UI thread it appends the page's points to mAllDeviceHistoryList. If the reply
 * has a MaxDateTime, the next page starts from it; without one, the line is drawn and the progress
 * hidden. historyModel is shared and changed by every page.
 */
package com.SolviRo;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.EvvoNix.HistoryDAL;
import com.QuavaTia.HistoryListModel;
import com.QuavaTia.HistoryModel;
import com.QuavaTia.ReturnHistoryListModel;
import com.NorroRen.ITrajectory;
import com.RalveTra.Constant;
import com.RalveTra.SharedPreferencesUtils;
import com.evverix.ecar.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class TrajectoryPresenter implements ITrajectoryPresenter {
    private boolean isDebug = true;
    private String TAG = "TrajectoryPresenter";

    private List<HistoryListModel> mHistoryList, mAllDeviceHistoryList;
    private HistoryDAL historyDAL;

    private Handler handler;


    private Context mContext;
    private ITrajectory mITrajectory;

    private HistoryModel historyModel;
    private AsyncHistoryDAL mAsyncHistoryDAL;

    private String startTime, endTime;


    public TrajectoryPresenter(Context context, ITrajectory mITrajectory, String startTime, String endTime) {
        this.mContext = context;
        this.mITrajectory = mITrajectory;
        handler = new Handler(Looper.getMainLooper());


        historyModel = new HistoryModel();

        if (SharedPreferencesUtils.getShowLBSCheck(mContext)) {
            IsShowLBS = 1;
        } else {
            IsShowLBS = 2;
        }
        historyModel.DeviceNumber = SharedPreferencesUtils.getDeviceNumber(context);
        mHistoryList = new ArrayList<HistoryListModel>();
        mAllDeviceHistoryList = new ArrayList<>();


        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * 加载数据
     */
    @Override
    public void loading() {
        mITrajectory.displayProgress();

        // Clearing both lists lets a repeated loading start from an empty track.
        if (mAllDeviceHistoryList != null) {
            mAllDeviceHistoryList.clear();
        }
        if (mHistoryList != null) {
            mHistoryList.clear();
        }
        queryPoints(startTime);
    }

    @Override
    public void cancel() {
        // Only the latest page task is held; cancelling it stops the chain, because a cancelled
        // AsyncTask skips onPostExecute and so never queues the next page.
        if (mAsyncHistoryDAL != null) {
            //关闭异步请求
            mAsyncHistoryDAL.cancel(true);
        }
    }

    private Boolean ShowLBSCheck = true;
    /**
     * Field initializers run before the constructor body, so the 1 or 2 the constructor assigns
     * replaces this 0.
     */
    private int IsShowLBS = 0;

    private void queryPoints(String startTime) {
        // Each page replaces mAsyncHistoryDAL and gets a fresh cached thread pool.
        mAsyncHistoryDAL = new AsyncHistoryDAL();
        mAsyncHistoryDAL.executeOnExecutor(Executors.newCachedThreadPool(), startTime);
    }

    /**
     * 查询历史轨迹的异步操作
     */
    class AsyncHistoryDAL extends AsyncTask<String, String, String> {

        protected String doInBackground(String... params) {
            historyDAL = new HistoryDAL();
            // params[0] is the page start, so the window moves forward while EndTime stays the
            // constructor's endTime.
            historyModel.StartTime = params[0];
            historyModel.EndTime = endTime;
            debug("historyModel:" + historyModel);

            return historyDAL.History(historyModel);
        }

        protected void onPostExecute(String result) {
            // On a network error the load stops with nothing drawn and the points collected so far
            // are dropped.
            if ("NetworkError".equals(result)) {
                Toast.makeText(mContext, R.string.app_NetworkError, Toast.LENGTH_SHORT).show();
                mITrajectory.hideProgress();
            } else {
                ReturnHistoryListModel returnHistoryListModel = historyDAL.returnReturnHistoryListModel(mContext);
                try {
                    // Only these two statuses add points; for any other status nothing is added,
                    // but the MaxDateTime check below still decides whether to go on.
                    if (returnHistoryListModel.Status == Constant.State_0 || returnHistoryListModel.Status == Constant.State_100) {
                        mHistoryList = returnHistoryListModel.Result.Data;
                        Log.e("qob", "mHistoryList maxTime " + returnHistoryListModel.Result.MaxDateTime);
                        if (mHistoryList != null) {
                            mAllDeviceHistoryList.addAll(mHistoryList);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // An unreadable page ends the load, as its MaxDateTime cannot be read either.
                    mITrajectory.hideProgress();
                    return;
                }

                // A MaxDateTime means more data remains: a first query from T0 that returns
                // MaxDateTime T1 queries again from T1, and so on until a reply has no
                // MaxDateTime.
                if (returnHistoryListModel.Result.MaxDateTime != null) {
                    historyModel.IsFirst = false;
                    queryPoints(returnHistoryListModel.Result.MaxDateTime);
                    // mHistoryList now refers to the reply's own Data list; its points are already
                    // copied into mAllDeviceHistoryList, so clearing it leaves the collected track
                    // intact.
                    if (mHistoryList != null) {
                        mHistoryList.clear();
                    }
                } else {
                    // Drawing happens once, with the points of every page in query order.
                    mITrajectory.drawLine(mAllDeviceHistoryList);
                    mITrajectory.hideProgress();
                }
            }
        }

    }

    /**
     * Logs only while isDebug is set, which the field does by default.
     */
    private void debug(String str) {
        if (isDebug) {
            Log.i(TAG, str);
        }
    }

}
