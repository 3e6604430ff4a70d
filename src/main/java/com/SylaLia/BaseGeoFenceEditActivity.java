package com.SylaLia;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.CalriNex.AddFenceAlarmDialog;
import com.EvvoNix.AddGeofenceDAL;
import com.QuavaTia.GeoFenceModel;
import com.RalveTra.AppManager;
import com.RalveTra.Constant;
import com.RalveTra.SharedPreferencesUtils;
import com.RalveTra.ToolsClass;
import com.evverix.ecar.R;

import java.util.concurrent.Executors;

/**
 * 添加电子围栏: what the AMap and the Google map screens share. A circle around the current
 * device's last position, with the radius the user sets; saving asks for a name and alarm type,
 * then adds the fence on the server. The subclass sets its layout before super.onCreate, shows the
 * centre and the circle on its map and follows the radius.
 */
public abstract class BaseGeoFenceEditActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener, AddFenceAlarmDialog.AddFenceDialogOnClick {
    /** Radius range in metres: the seek bar runs from MIN_RADIUS to MIN_RADIUS + its max. */
    static final int MIN_RADIUS = 100;
    static final int DEFAULT_RADIUS = 500;
    private static final String TAG = "GeoFenceEdit";

    /** 围栏中心: 当前车辆最后的位置 */
    protected double centerLatitude, centerLongitude;
    protected int radius = DEFAULT_RADIUS;
    private TextView radiusTv;
    private SeekBar radiusSeekBar;
    private Button saveBt;
    private AddFenceAlarmDialog mAddFenceAlarmDialog;
    private Dialog progressDialog;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        context = this;
        progressDialog = new ToolsClass().createLoadingDialog(context, getResources().getString(R.string.app_Loding));
        radiusTv = (TextView) findViewById(R.id.radius_tv);
        radiusSeekBar = (SeekBar) findViewById(R.id.radius_seekbar);
        radiusSeekBar.setProgress(radius - MIN_RADIUS);
        radiusSeekBar.setOnSeekBarChangeListener(this);
        saveBt = (Button) findViewById(R.id.save_bt);
        saveBt.setOnClickListener(this);
        mAddFenceAlarmDialog = new AddFenceAlarmDialog(context, R.style.dialog);
        mAddFenceAlarmDialog.setOnClick(this);
        centerLatitude = Double.parseDouble(SharedPreferencesUtils.getLatitude(context));
        centerLongitude = Double.parseDouble(SharedPreferencesUtils.getLongitude(context));
        showRadius();
    }

    /** Gives the map's circle the new radius in metres. */
    protected abstract void setCircleRadius(int radius);

    private void showRadius() {
        radiusTv.setText(getResources().getString(R.string.Geofence_Radius) + ":" + radius + getResources().getString(R.string.Geofence_Meter));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        radius = MIN_RADIUS + progress;
        setCircleRadius(radius);
        showRadius();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == saveBt) {
            mAddFenceAlarmDialog.show();
        }
    }

    /**
     * The dialog counts its alarm types 1 (in), 2 (out), 3 (in and out); fences keep them as 0, 1, 2.
     */
    @Override
    public void onConfirmClick(String GeofenceName, int AlarmType) {
        GeoFenceModel geoFenceModel = new GeoFenceModel();
        geoFenceModel.DeviceNumber = SharedPreferencesUtils.getDeviceNumber(context);
        geoFenceModel.FenceName = GeofenceName;
        geoFenceModel.FenceType = 1;
        geoFenceModel.AlarmType = AlarmType - 1;
        geoFenceModel.FenceData = centerLatitude + " " + centerLongitude + "," + radius;
        progressDialog.show();
        new AsyncTaskAddGeofence(geoFenceModel).executeOnExecutor(Executors.newCachedThreadPool());
    }

    @Override
    protected String getActivityTitle() {
        return getResources().getString(R.string.Geofence_Add);
    }

    @Override
    protected void onClickForRightIv() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }

    /**
     * Adds the fence; on success the screen closes and the list, resuming, shows it.
     */
    class AsyncTaskAddGeofence extends AsyncTask<Integer, String, String> {
        private GeoFenceModel geoFenceModel;
        private AddGeofenceDAL addGeofenceDAL;

        public AsyncTaskAddGeofence(GeoFenceModel geoFenceModel) {
            this.geoFenceModel = geoFenceModel;
        }

        @Override
        protected String doInBackground(Integer... params) {
            addGeofenceDAL = new AddGeofenceDAL();
            return addGeofenceDAL.AddGeofence(geoFenceModel);
        }

        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            if (result.equals("NetworkError")) {
                Toast.makeText(context, getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
            } else if (addGeofenceDAL.returnState() == Constant.State_0) {
                Log.i(TAG, "AddGeofence id:" + addGeofenceDAL.returnFenceId());
                Toast.makeText(context, getResources().getString(R.string.Geofence_AddGeofenceSuccess), Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(context, getResources().getString(R.string.Geofence_AddGeofenceFailure), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
