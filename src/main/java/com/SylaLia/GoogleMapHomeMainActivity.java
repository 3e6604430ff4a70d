/*
 * Shows the user's vehicles as markers on a Google map, with a popup of details for the one that
 * is selected, and optionally the phone's own position joined to that car by a line. A bound
 * tracking service supplies the device list through a broadcast, and CustomReceiver copies it into
 * deviceList. DrawableCarInformation then redraws the car markers from a background task, handing
 * each marker to mHandler so the map is changed on the main thread. The selection is held in
 * selectorPosition and selectorCarLatLng. Each marker's z-index stores its position in deviceList,
 * which is how a tap is mapped back to a device. onResume and onPause register and release the
 * receiver, the service bindings, the location updates and the map overlays as a pair.
 */
package com.SylaLia;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.EvvoNix.AddressDAL;
import com.QuavaTia.DeviceListForMapModel;
import com.QuavaTia.GoogleMapClusterItem;
import com.NorroRen.HomeBottomLinearlayout;
import com.ZalbeLia.MonitorService;
import com.ZalbeLia.TrackRefreshService;
import com.RalveTra.AppManager;
import com.RalveTra.Constant;
import com.RalveTra.OtherUtils;
import com.RalveTra.SharedPreferencesUtils;
import com.RalveTra.SysApplication;
import com.RalveTra.ToolsClass;
import com.Thinkrace_Car_Machine_VersionUpdate.DBUtils;
import com.Thinkrace_Car_Machine_VersionUpdate.VesionUpdate;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.galneRex.DeviceListModel;
import com.galneRex.IMonitorService;
import com.galneRex.ITrackRefreshService;
import com.galneRex.TrackingReturnModel;
import com.evverix.ecar.R;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

/**
 * Acts as its own map-ready, info-window, marker-tap, checkbox, click, Play-services connection
 * and fused-location callback, so all of these share the fields below without further plumbing.
 */
public class GoogleMapHomeMainActivity extends AppCompatActivity implements OnMapReadyCallback, View.OnClickListener
        , GoogleMap.InfoWindowAdapter, GoogleMap.OnMarkerClickListener, CompoundButton.OnCheckedChangeListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Gates the debug helper at the end of the class; while true, each debug message goes to
     * logcat under TAG.
     */
    private boolean isDebug = true;//*********用于测试的开关，如果是true就输出测试信息
    private String TAG = "GoogleHomeMainA";

    private ToolsClass toolClass;
    private Context context;

    private VesionUpdate mVesionUpdate;
    /**
     * Time of the last Back press that showed the exit hint; onKeyDown finishes the activity when
     * a second press comes within 2000 ms of it.
     */
    private long firstTime = 0;//*************按两次退出
    /**
     * True until setMapZoom has fitted the car and the phone on screen; onCheckedChanged sets it
     * again each time the person box is toggled, so drawLine fits and shows the distance once per
     * toggle.
     */
    private boolean isFirstPressed = true;
    /**
     * Lets onLocationChanged centre the camera on the phone only for the first fix this activity
     * receives.
     */
    private boolean isFirstShowCurrentLocal = true;
    private TextView Tracking_DeviceName, Tracking_Acc, Tracking_Status, Tracking_Speed, Tracking_LocationType, Tracking_LocaiontTime, Tracking_CommunicationTime, Tracking_CarRanging,removeStateTv;
    private RelativeLayout removeRllyt,speedRllyt,accRllyt;
    private TextView currentLocalTv;
    private DeviceListForMapModel deviceListForMapModel;
    private List<DeviceListModel> deviceList;
    private RelativeLayout noIntentRllyt;
    /**
     * Index into deviceList of the selected car, or -1 for none; onResume resets it, and the track
     * broadcast sets it again by matching the saved IMEI.
     */
    private int selectorPosition = -1;//下标的位置
    /**
     * Mirrors the locate toggle of the bottom bar; setWindowMarker shows the car's info window
     * only while it is true.
     */
    private boolean isCheck = false;
    private TextView carNumberTv;
    private CheckBox personChk, mapChk;
    private HomeBottomLinearlayout mHomeBottomLinearlayout;
    private View Title_layout,CarInformationPopupWindow;
    private ImageView fenceIv,alarmMessageIv;
    private ImageView carIv;
    private Dialog progressDialog;
    private ITrackRefreshService mITrackService;
    private Intent mTrackIntent;
    private IMonitorService mIMonitorService;
    private Intent mMonitorIntent;
    private AddressDAL addressDAL;
    private GoogleMap mMap;
    private UiSettings mUiSettings;
    private LatLng selectorCarLatLng;
    private LatLng myLocationLatLng;
    private TrackingReturnModel mTrackingReturnModel;
    private Marker mWindowMarker,mPersonMarker;
    /**
     * Holds only the car markers added for message 1001, so DrawableCarInformation can remove them
     * before a redraw without touching the person or window markers.
     */
    private List<Marker> mMarkerList;


    //绘制线路的对象
    private Polyline positionPolyline;

    //画出经纬度的范围
    private List<Double> latList;
    /**
     * latList and lonList hold the two points drawLine fills, the car and then the phone, for
     * setMapZoom to bound; both are cleared and refilled on each call, so they have exactly two
     * entries when read.
     */
    private List<Double> lonList;
    private Geocoder geoCoder = null;
    private IntentFilter mMonitorIntentFilter;
    private CustomReceiver mCustomReceiver;

    private static final String KEY_LOCATION = "location";
    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;
    private boolean mLocationPermissionGranted;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Makes the loading dialog appear only for the first network-connected broadcast in this
     * activity's life, not after each reconnect.
     */
    private boolean isFirstShowDialog=true;


    private Location mCurrentLocation;
    private LocationRequest mLocationRequest;
    /**
     * Makes move zoom to 17 on its first use; a fresh network connection sets it again so the next
     * selection is zoomed in again.
     */
    private boolean isFirstScale=true;
    /**
     * Counts connected broadcasts since the last disconnect or onResume; only the first one, when
     * the count reaches 1, rebinds a service, so repeated connected broadcasts don't rebind.
     */
    private int mIntConnectCount = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_map_home_main);
        // Registers this screen with the app's activity stack, which the force_exit branch clears
        // through finishAllActivity.
        AppManager.getAppManager().addActivity(this);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map arrives later in onMapReady, so mMap is null until then, and code paths reached
        // before it, such as marker drawing, depend on that callback having run.
        mapFragment.getMapAsync(this);
        context = this;
        // Paired with onStop, which sets the flag false again.
        SysApplication.getInstance().setMainActive(true);
        /**********
         * Version update
         *************************/
        mVesionUpdate = new VesionUpdate(this);
        // The version check runs only when that count is zero.
        if (DBUtils.findCountByTime() == 0)
            mVesionUpdate.update();
        toolClass = new ToolsClass();
        latList = new ArrayList<>();
        lonList = new ArrayList<>();
        addressDAL = new AddressDAL(context);
        // These two intents are bound in the connectivity branch of CustomReceiver, the track
        // service for a user login and the monitor service for a device login.
        mTrackIntent = new Intent(this, TrackRefreshService.class);//*******跟踪服务要打开的Intent
        mMonitorIntent = new Intent(this, MonitorService.class);//*******监控服务要打开的Intent
        // One receiver handles tracking data, load completion, network changes and forced logout;
        // it is registered in onResume and unregistered in onPause.
        mMonitorIntentFilter = new IntentFilter();
        mMonitorIntentFilter.addAction("cn.evverix.zhichexing.intent.action.monitor_deive");
        mMonitorIntentFilter.addAction("cn.evverix.zhichexing.intent.action.track_deive");
        mMonitorIntentFilter.addAction("cn.evverix.zhichexing.intent.action.loading_finish");
        mMonitorIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);//***侦听网络连接状态
        mMonitorIntentFilter.addAction("cn.evverix.zhichexing.intent.action.force_exit");


        mCustomReceiver = new CustomReceiver();

        deviceListForMapModel = new DeviceListForMapModel();
        mMarkerList = new ArrayList<>();
        deviceList = new ArrayList<>();
        // Seeds the map model with the device name saved from an earlier session.
        deviceListForMapModel.DeviceNumber = SharedPreferencesUtils.getDeviceName(GoogleMapHomeMainActivity.this);
        progressDialog = new ToolsClass().createLoadingDialog(context, getResources().getString(R.string.app_Loding));
        // Back can close the loading dialog; the cancel listener does nothing more, so loading
        // goes on.
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        // initView must run before the client connects, since onConnected and onLocationChanged
        // use views such as personChk that it looks up.
        initView();
        buildGoogleApiClient();
        // A successful connect calls onConnected, which requests location updates.
        mGoogleApiClient.connect();

    }

    /**
     * enableAutoManage ties the client to this activity's lifecycle and routes failures to
     * onConnectionFailed; the location request is built here so it exists before onConnected can
     * use it.
     */
    private synchronized void buildGoogleApiClient(){
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addConnectionCallbacks(this)
                .addApi(LocationServices.API)
                .addApi(Places.GEO_DATA_API)
                .addApi(Places.PLACE_DETECTION_API)
                .build();

        createLocationRequest();

    }
    /**
     * Asks for high-accuracy fixes about once a second; the fastest interval of 1000 ms caps
     * updates at one per second, so onLocationChanged redraws the person marker and line at most
     * that often.
     */
    private void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(1000);
        mLocationRequest.setFastestInterval(1000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }


    /**
     * Manipulates the map when it's available.
     * This callback is triggered when the map is ready to be used.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The geocoder serves the reverse address lookup in setTracInfoWindow and uses the phone's
        // locale for the address text.
        geoCoder = new Geocoder(this, Locale.getDefault());
        mMap = googleMap;
        // With no saved device name, the camera starts at zoom 3, a wide view, since there is no
        // car to centre on.
        if(SharedPreferencesUtils.getDeviceName(GoogleMapHomeMainActivity.this).length()<1){
            mMap.moveCamera(CameraUpdateFactory.zoomTo(3));
        }
        // Caps zoom at 17, the level move and onMarkerClick zoom to, which also limits the level
        // setMapZoom can reach.
        mMap.setMaxZoomPreference(17);
        mUiSettings = mMap.getUiSettings();
        mMap.setOnMarkerClickListener(this);
        mMap.setInfoWindowAdapter(this);

        // A long press toggles the title bar and bottom bar only when the full-screen preference
        // is set; otherwise long presses do nothing.
        mMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                if (SharedPreferencesUtils.getIsFullScreen(GoogleMapHomeMainActivity.this)) {
                    if (Title_layout.getVisibility() == View.VISIBLE) {
                        Title_layout.setVisibility(View.GONE);
                        // The bottom bar is made INVISIBLE, not GONE, so it keeps its space in the
                        // layout while hidden.
                        mHomeBottomLinearlayout.setVisibility(View.INVISIBLE);
                    } else {
                        Title_layout.setVisibility(View.VISIBLE);
                        mHomeBottomLinearlayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        if(SharedPreferencesUtils.getDeviceName(GoogleMapHomeMainActivity.this).length()<1){
            mMap.moveCamera(CameraUpdateFactory.zoomTo(3));
            Toast.makeText(this, getResources().getString(R.string.no_device_selected), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Binds the views and their listeners; the popup views are inflated once into
     * CarInformationPopupWindow and returned by both info-window callbacks, so setTracInfoWindow
     * updates what the next shown info window displays.
     */
    private void initView(){
        noIntentRllyt = (RelativeLayout) findViewById(R.id.no_intent_rllyt);
        noIntentRllyt.setOnClickListener(this);
        carNumberTv = (TextView) findViewById(R.id.car_number);
        carNumberTv.setOnClickListener(this);
        Title_layout = findViewById(R.id.Title_layout);
        personChk = (CheckBox) findViewById(R.id.person_checkBox);
        personChk.setOnCheckedChangeListener(this);
        mapChk = (CheckBox) findViewById(R.id.maps_chk);
        mapChk.setOnCheckedChangeListener(this);
        fenceIv = (ImageView) findViewById(R.id.fence);
        fenceIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedPreferencesUtils.getDeviceName(context).length() < 1) {
                    Toast.makeText(context, getResources().getString(R.string.no_device_selected), Toast.LENGTH_SHORT).show();
                } else {
                    ToolsClass.startNewActivity(context, GeoFenceListActivity.class);
                }
            }
        });
        alarmMessageIv = (ImageView) findViewById(R.id.alarm_message);
        alarmMessageIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsClass.startNewActivity(context, ExcdeptionListActivity.class);
            }
        });
        carIv = (ImageView) findViewById(R.id.car_iv);
        // Under a device login the car button, which opens the device list, is disabled.
        if (SharedPreferencesUtils.getLoginType(context) == Constant.LoginType_Device.intValue())
            carIv.setEnabled(false);
        carIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GoogleMapHomeMainActivity.this, DeviceListHostActivity.class);
                ToolsClass.startNewActivity(context, intent);
            }
        });
        CarInformationPopupWindow = LayoutInflater.from(context).inflate(R.layout.tracking_car_information_popuwindow_view, null);
        Tracking_DeviceName = (TextView) CarInformationPopupWindow.findViewById(R.id.Tracking_DeviceName);
        Tracking_Acc = (TextView) CarInformationPopupWindow.findViewById(R.id.Tracking_Acc);
        accRllyt = (RelativeLayout) CarInformationPopupWindow.findViewById(R.id.acc_rllyt);
        Tracking_Status = (TextView) CarInformationPopupWindow.findViewById(R.id.Tracking_Status);
        Tracking_CarRanging = (TextView) CarInformationPopupWindow.findViewById(R.id.Tracking_CarRanging);
        Tracking_LocaiontTime = (TextView) CarInformationPopupWindow.findViewById(R.id.Tracking_LocaiontTime);
        Tracking_CommunicationTime = (TextView) CarInformationPopupWindow.findViewById(R.id.Tracking_CommunicationTime);
        currentLocalTv = (TextView) CarInformationPopupWindow.findViewById(R.id.current_local);
        Tracking_Speed = (TextView) CarInformationPopupWindow.findViewById(R.id.Tracking_Speed);
        Tracking_LocationType = (TextView) CarInformationPopupWindow.findViewById(R.id.Tracking_LocationType);
        speedRllyt = (RelativeLayout) CarInformationPopupWindow.findViewById(R.id.speed_rllyt);
        removeRllyt = (RelativeLayout) CarInformationPopupWindow.findViewById(R.id.remove_rllyt);
        removeStateTv = (TextView) CarInformationPopupWindow.findViewById(R.id.remove_state_tv);
        mHomeBottomLinearlayout = (HomeBottomLinearlayout) findViewById(R.id.homeBottomLinearlayout);
        // The ACC row is hidden for these four device model codes; other models keep it.
        if((SharedPreferencesUtils.getDeviceModel(this)==216)
                ||(SharedPreferencesUtils.getDeviceModel(this)==217)
                ||(SharedPreferencesUtils.getDeviceModel(this)==177)
                ||(SharedPreferencesUtils.getDeviceModel(this)==225))
            accRllyt.setVisibility(View.GONE);
        // The bottom bar's callbacks gate most actions on a saved device name, since those screens
        // act on the selected device.
        mHomeBottomLinearlayout.setCallBack(new HomeBottomLinearlayout.HomeBottomOnClick() {
            @Override
            public void onClickForTrajectoryLlyt() {
                if (SharedPreferencesUtils.getDeviceName(context).length() < 1) {
                    Toast.makeText(context, getResources().getString(R.string.no_device_selected), Toast.LENGTH_SHORT).show();
                } else {
                    ToolsClass.startNewActivity(context, GoogleMapHistoryActivity.class);
                }
            }

            @Override
            public void OnCheckedForLocalLlyt() {
                // Set before the permission request and the device check, so setWindowMarker shows
                // the window on later redraws even when no car is selected yet.
                isCheck = true;
                // The request's callbacks are empty; the grant is picked up elsewhere, through
                // onRequestPermissionsResult or the next resume.
                Acp.getInstance(context).request(new AcpOptions.Builder().setPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION).build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                            }
                        });

                // The camera moves only when a car position is known; move zooms to 17 on its
                // first use and otherwise keeps the current zoom.
                if (SharedPreferencesUtils.getDeviceName(context).length() < 1) {
                    Toast.makeText(context, getResources().getString(R.string.no_device_selected), Toast.LENGTH_SHORT).show();
                } else {
                    if (selectorCarLatLng != null)
                        move(selectorCarLatLng);
                    if (mWindowMarker != null)
                        mWindowMarker.showInfoWindow();
                }
            }

            @Override
            public void OnNoCheckedForLocalLlyt() {
                isCheck = false;
                if (mWindowMarker != null)
                    mWindowMarker.hideInfoWindow();
            }

            @Override
            public void onClickForCommandLlyt() {
                if (SharedPreferencesUtils.getDeviceName(context).length() < 1) {
                    Toast.makeText(context, getResources().getString(R.string.no_device_selected), Toast.LENGTH_SHORT).show();
                } else {
                    ToolsClass.startNewActivity(context, CommandListActivity.class);
                }
            }

            @Override
            public void onClickForPersonalLlyt() {
                ToolsClass.startNewActivity(context, PersonCenterActivity.class);
            }
        });

    }

    /**
     * Created while the activity is constructed on the main thread, so messages are handled there.
     * 1001 adds one car marker (arg1 is the list index, obj its MyItem). 1002 centres on the
     * selected car and updates the title and popup marker.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Marker calls are made here, on the main thread the handler runs on, because the
                // Maps API must be used from that thread while the background task only computes
                // positions.
                case 1001:
                    int index = msg.arg1;
                    MyItem item = (MyItem) msg.obj;
                    MarkerOptions markerOption = new MarkerOptions().position(item.getPosition())
                            .icon(item.getBitmapDescriptor());
                    Marker carMarker = mMap.addMarker(markerOption);
                    // The z-index is the car's index in deviceList; onMarkerClick reads it back to
                    // find which device was tapped, so markers must be added with their list
                    // index.
                    carMarker.setZIndex(index);
                    mMarkerList.add(carMarker);
                    break;
                case 1002:
                    // onPause clears the chosen position; the next poll after onResume draws it.
                    if (selectorCarLatLng == null)
                        break;
                    move(selectorCarLatLng);
                    setInfoWindow();
                    setWindowMarker();
                    break;
            }
        }
    };


    /*画折线*/
    private void drawLine() {
        // Needs both ends; with either unknown nothing is drawn, and the line waits for a location
        // fix or a car position.
        if (myLocationLatLng != null && selectorCarLatLng != null) {
            List<LatLng> points = new ArrayList<>();
            points.add(selectorCarLatLng);
            points.add(myLocationLatLng);
            PolylineOptions polylineOptions = new PolylineOptions()
                    .addAll(points)
                    .color(getResources().getColor(R.color.trajectory_color))
                    .width(8);

            // The polyline is created once and then reused by setting new points; onPause nulls it
            // after map.clear, so the next call adds a new one.
            if (positionPolyline == null) {
                positionPolyline = mMap.addPolyline(polylineOptions);//画折线
            } else {
                positionPolyline.setPoints(points);
            }
            // Unticking the person box hides the line rather than removing it, so it is shown
            // again here.
            if (!positionPolyline.isVisible())
                positionPolyline.setVisible(true);

            // Refills the bounds lists with the car then the phone, which setMapZoom reads.
            latList.clear();
            lonList.clear();
            latList.add(selectorCarLatLng.latitude);
            lonList.add(selectorCarLatLng.longitude);
            latList.add(myLocationLatLng.latitude);
            lonList.add(myLocationLatLng.longitude);
            // After the first fit, setMapZoom clears isFirstPressed, so later location updates
            // only move the line and don't refit or toast.
            if (isFirstPressed) {
                setMapZoom();//地图进行缩放显示
                Toast.makeText(context, getResources().getString(R.string.Tracking_Ranging) + new DecimalFormat("#0.00").format(getLineDistance()) + " m", Toast.LENGTH_LONG).show();
            }
        }
    }

    /*地图缩放*/
    private void setMapZoom() {
        // Ground spans in metres, largest first; the index of the first span not larger than the
        // distance plus 4 becomes the zoom level.
        int[] zoomLevel = {1000000, 500000,
                200000, 100000, 50000, 30000, 20000,
                10000, 5000, 2000, 1000, 500,
                200, 100, 50, 25, 10};//调正缩放的级别
        //定义中心点.取两个点经纬度的中间值
        double midlat = (getMax(latList) + getMin(latList)) / 2;
        // The centre is the midpoint of the bounding box of the two points, not the midpoint of
        // the great circle between them.
        double midlon = (getMax(lonList) + getMin(lonList)) / 2;
        // Example: a car at latitude 10.0 and a phone at 10.2 on the same longitude give a centre
        // at latitude 10.1.
        LatLng center = new LatLng(midlat, midlon);

        //中间值计算完毕后，用两点范围的距离来确定地图应该放大到的级别
        int distance = (int) getDistance(new LatLng(getMax(latList), getMax(lonList)),
                new LatLng(getMin(latList), getMin(lonList)));
        // Measured across the box's diagonal corners, as an int in metres.
        int i;
        // Example: 3000 m passes over spans down to 5000 (index 8) and stops at 2000, index 9,
        // giving zoom 13; points 0 m apart pass all 17 spans, leaving i at 17 and zoom 21, which
        // the maximum of 17 set in onMapReady limits.
        for (i = 0; i < 17; i++) {
            if (zoomLevel[i] > distance) {
                continue;
            } else {
                break;
            }
        }
        // Adding 4 maps index 0 (a span of 1000 km or more) to zoom 4.
        float zoomLev = i + 4;//加4得到地图的缩放级别
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, zoomLev));//对地图镜头进行移动
        //对第一次按下按钮下的地图缩放做处理
        isFirstPressed = false;
    }

    /**
     * Collections.min throws on an empty list; setMapZoom reads these lists only after drawLine
     * has put two values in each.
     */
    private double getMin(List<Double> list) {
        return Collections.min(list);
    }

    private double getMax(List<Double> list) {
        return Collections.max(list);
    }

    private void showCarInfoByDeviceId() {

    }

    /**
     * Redraws every car marker from the current deviceList and refreshes the popup for the
     * selected car; called after each track broadcast.
     */
    private void DrawableCarInformation(){
        setTracInfoWindow();
        // Old car markers are removed first, so each car has one marker and mMarkerList indices
        // match the new list.
        for(Marker marker : mMarkerList){
            marker.remove();
        }
        mMarkerList.clear();
        // The background loop reads its own copy, as the next track broadcast refills deviceList.
        final List<DeviceListModel> list = new ArrayList<>(deviceList);

        // Each call makes a new cached thread pool to run the loop; the loop does no map calls,
        // only messages back to mHandler.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // With an empty list nothing is posted, so the map keeps no car markers after the
                // removal above.
                int size = list.size();

                for(int i =0;i<size;i++){
                    // A failed read leaves that coordinate at 0, so the marker is placed at 0
                    // rather than the car being skipped.
                    double latitude = 0, longitude = 0;
                    try {
                        latitude = list.get(i).Lat;
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    try {
                        longitude = list.get(i).Lng;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    final LatLng carLatLng = new LatLng(latitude, longitude);

                    // Messages go in list order; 1001 for the selected car is queued before its
                    // 1002, so the handler adds that car's marker before centring on it.
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1001;
                    msg.obj = new MyItem(carLatLng, i, list.get(i).Online ? 1 : 0, list.get(i).LocationType);
                    msg.arg1 = i;
                    mHandler.sendMessage(msg);

                    // selectorPosition is read from this background thread while the main thread
                    // can change it; a match stores the car's position and coordinates before
                    // asking the handler to centre on it.
                    if(selectorPosition == i){
                        selectorCarLatLng = carLatLng;
                        SharedPreferencesUtils.saveLatitude(context, String.valueOf(latitude));
                        SharedPreferencesUtils.saveLongitude(context, String.valueOf(longitude));
                        mHandler.sendEmptyMessage(1002);
                    }
                }
                return null;
            }
        }.executeOnExecutor(Executors.newCachedThreadPool(), (Void[]) null);
    }

    /**
     * The first move after isFirstScale is set uses a fixed zoom of 17 with no tilt or bearing;
     * later moves keep the user's current zoom and only recentre.
     */
    private void move(LatLng latLng){
        if(isFirstScale){
            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 17, 0, 0)));
            isFirstScale=false;
        }else {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, mMap.getCameraPosition().zoom));
        }
    }
    /*设置窗口标题*/
    private void setInfoWindow() {
        // Falls back to the app name when nothing valid is selected, including the -1 that
        // onResume sets.
        if (deviceList != null && selectorPosition >= 0 && selectorPosition < deviceList.size() && deviceList.get(selectorPosition) != null && deviceList.get(selectorPosition).DeviceName != null)
            carNumberTv.setText(deviceList.get(selectorPosition).DeviceName);
        else
            carNumberTv.setText(getResources().getString(R.string.app_name));
    }

    /**
     * The window marker uses a transparent icon, so only its info window, the car popup, is seen,
     * at the selected car's position; it is created on first use and moved after that.
     */
    private void setWindowMarker() {
        if (mWindowMarker == null) {
            MarkerOptions markerOverlay = new MarkerOptions()
                    .position(selectorCarLatLng)
                    .title("")
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.transparent)));
            mWindowMarker = mMap.addMarker(markerOverlay);
        } else {
            mWindowMarker.setPosition(selectorCarLatLng);
        }
        // showInfoWindow also redraws the window with the popup's current text, which matters
        // because setTracInfoWindow has just updated those views.
        if (isCheck) {
            if (mWindowMarker != null)
                mWindowMarker.showInfoWindow();
        } else {
            if (mWindowMarker != null)
                mWindowMarker.hideInfoWindow();
        }
    }

    /**
     * Supplying a whole view here replaces the default window frame with the inflated car popup.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        return CarInformationPopupWindow;
    }

    /**
     * Returns the same popup, so the contents path shows it too.
     */
    @Override
    public View getInfoContents(Marker marker) {
        return CarInformationPopupWindow;
    }

    /**
     * Only a user login can change the selection by tapping; with a device login a tap does
     * nothing beyond being consumed.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (SharedPreferencesUtils.getLoginType(context) == Constant.LoginType_User.intValue()) {
            // The z-index holds the list index set for message 1001; the person marker's z-index
            // equals deviceList.size(), so the size check below skips taps on it, for example 3
            // cars give it 3 and 3 < 3 fails.
            int position = (int) marker.getZIndex();
            if (deviceList != null && position < deviceList.size()) {
                if (position != selectorPosition) {
                    selectorPosition = position;
                    selectorCarLatLng = marker.getPosition();
                    // A newly tapped car is shown at zoom 17 unless already there; tapping the
                    // selected car again changes nothing.
                    if (mMap.getCameraPosition().zoom != 17) {
                        mMap.moveCamera(CameraUpdateFactory.zoomTo(17));
                    }
                    // Coordinates are written only when they differ from the saved strings, which
                    // avoids needless writes.
                    if (!SharedPreferencesUtils.getLatitude(context).trim().equals(String.valueOf(selectorCarLatLng.latitude))) {
                        SharedPreferencesUtils.saveLatitude(context, String.valueOf(selectorCarLatLng.latitude));
                    }
                    if (!SharedPreferencesUtils.getLongitude(context).trim().equals(String.valueOf(selectorCarLatLng.longitude))) {
                        SharedPreferencesUtils.saveLongitude(context, String.valueOf(selectorCarLatLng.longitude));
                    }
                    setInfoWindow();
                    setTracInfoWindow();
                    setWindowMarker();
                    if (mWindowMarker != null)
                        mWindowMarker.setPosition(marker.getPosition());
                }
            }
        }
        // Returning true consumes the tap, so the map doesn't run its default centring or show the
        // marker's own info window.
        return true;
    }

    /**
     * Gets the last known location of the device and requests location updates.
     */
    private void getDeviceLocation() {

        // Updates are requested when the permission is already held at connect time. Otherwise
        // the system dialog is shown, and a grant there requests them.
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // The flag records a grant found at connect time; when the permission is missing, the
            // system request runs and onRequestPermissionsResult later sets the flag and calls
            // back here.
            mLocationPermissionGranted = true;
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                    PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
        }
        if(mLocationPermissionGranted){
            // The last known location is fetched into mCurrentLocation before live updates start;
            // updates arrive at onLocationChanged at the rate set in createLocationRequest.
            mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    mGoogleApiClient,
                    mLocationRequest,
                    this
            );
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Cleared first so a denied or cancelled request leaves location updates off.
        mLocationPermissionGranted = false;
        switch (requestCode) {
            case PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mLocationPermissionGranted = true;
                    // Updates can be requested only on a connected client; if it isn't yet,
                    // onConnected requests them when it connects.
                    if (mGoogleApiClient.isConnected())
                        getDeviceLocation();
                }
            }
        }

    }


    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Called on each connection, including reconnects after the client was stopped, so
        // location updates are requested again each time.
        getDeviceLocation();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    /**
     * Each fix updates myLocationLatLng; the marker and line follow it only while the person box
     * is ticked.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            myLocationLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            // Only the first fix moves the camera to the phone at zoom 17; later fixes leave the
            // camera where the user put it.
            if (isFirstShowCurrentLocal) {
                isFirstShowCurrentLocal = false;
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myLocationLatLng, 17));
            }
            // The person marker is created lazily on the first fix after the box is ticked or
            // after onPause cleared the map, then moved on later fixes.
            if (personChk.isChecked()) {
                if (mPersonMarker == null) {
                    MarkerOptions personMarkerOptions = new MarkerOptions()
                            .position(myLocationLatLng).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_person_local)));
                    mPersonMarker = mMap.addMarker(personMarkerOptions);
                    // For a user login the person's z-index is the list size, one past the last
                    // car index, so onMarkerClick doesn't treat it as a car.
                    if (SharedPreferencesUtils.getLoginType(context) == Constant.LoginType_User.intValue()) {
                        if (deviceList != null) {
                            mPersonMarker.setZIndex(deviceList.size());
                        }
                    } else if (SharedPreferencesUtils.getLoginType(context) == Constant.LoginType_Device.intValue()) {
                        mPersonMarker.setZIndex(2);
                    }
                }
                mPersonMarker.setPosition(myLocationLatLng);
                drawLine();
            }
        }
    }

    public void setTracInfoWindowByDeviceId() {
    }

    /*用于设置地图底下的车的弹出的提示信息
    *  从当前的数据列表中获得数据为车的信息，加载到弹出的提示信息中*/
    public void setTracInfoWindow() {
        // With selectorPosition at -1 or out of range, deviceList.get throws at once and the
        // catch skips the rest, so nothing is stored or shown.
        try{
            // Both the IMEI and the device number are saved from DeviceNumber; the IMEI is what
            // CustomReceiver matches to find the selection again after the next broadcast.
            SharedPreferencesUtils.saveImei(context, deviceList.get(selectorPosition).DeviceNumber);
            SharedPreferencesUtils.saveDeviceNumber(context, deviceList.get(selectorPosition).DeviceNumber);
            SharedPreferencesUtils.saveDeviceName(context, deviceList.get(selectorPosition).DeviceName);
            // The selected position is taken from the list data, so it follows the latest
            // broadcast rather than the marker that was tapped.
            selectorCarLatLng = new LatLng(deviceList.get(selectorPosition).Lat, deviceList.get(selectorPosition).Lng);
            Tracking_DeviceName.setText(SharedPreferencesUtils.getDeviceName(this));
            // An accStatus of 1 shows Tracking_Acc1, 2 shows Tracking_Acc0, and any other value
            // shows Tracking_Acc3.
            if (deviceList.get(selectorPosition).accStatus() == 1) {
                Tracking_Acc.setText(context.getResources().getString(R.string.Tracking_Acc1));
            } else if (deviceList.get(selectorPosition).accStatus() == 2) {
                Tracking_Acc.setText(context.getResources().getString(R.string.Tracking_Acc0));
            } else {
                Tracking_Acc.setText(context.getResources().getString(R.string.Tracking_Acc3));
            }
            // Signal 0 hides the remove row; 1 and 2 choose its text. Other values leave the row
            // and text as they were.
            if( deviceList.get(selectorPosition).Signal ==0){
                removeRllyt.setVisibility(View.GONE);
            }else if( deviceList.get(selectorPosition).Signal ==1){
                removeStateTv.setText(getResources().getString(R.string.remove_state));
            } else if( deviceList.get(selectorPosition).Signal ==2){
                removeStateTv.setText(getResources().getString(R.string.no_remover_state));
            }
             //*************设置在线和离线的这个车的状态信息
            if (deviceList.get(selectorPosition).Online) {
                // The speed row is shown only for an online car and hidden for an offline one; the
                // visibility checks avoid setting a value the view already has.
                if(speedRllyt.getVisibility()!= View.VISIBLE){
                    speedRllyt.setVisibility(View.VISIBLE);
                }
                Tracking_Status.setText(context.getResources().getString(R.string.Tracking_Status1));
            } else if (!deviceList.get(selectorPosition).Online) {
                if(speedRllyt.getVisibility()!= View.GONE){
                    speedRllyt.setVisibility(View.GONE);
                }
                Tracking_Status.setText(context.getResources().getString(R.string.Tracking_Status3));
            }

            Tracking_Speed.setText(deviceList.get(selectorPosition).Speed + context.getResources().getString(R.string.app_Speed));
            // LocationType 1 is labelled GPS; every other value is labelled LBS.
            if (deviceList.get(selectorPosition).LocationType == 1) {
                Tracking_LocationType.setText(context.getResources().getString(R.string.Tracking_GPS));
            } else {
                Tracking_LocationType.setText(context.getResources().getString(R.string.Tracking_LBS));
            }
            Tracking_LocaiontTime.setText(new ToolsClass().getStringToCal(deviceList.get(selectorPosition).LocationTime));
            Tracking_CommunicationTime.setText(OtherUtils.getStringToCal(deviceList.get(selectorPosition).ReceiveTime));
            // getLineDistance returns 0 when the phone position is unknown, so this shows 0.00
            // then, and the catch blanks the text if formatting fails.
            try {
                DecimalFormat df = new DecimalFormat("#0.00");
                Tracking_CarRanging.setText(df.format(getLineDistance()) + context.getResources().getString(R.string.app_M));
            } catch (Exception e) {
                Tracking_CarRanging.setText("");
                e.printStackTrace();
            }
            // The reverse lookup can block on the network, so it runs off the main thread and
            // writes the address view in onPostExecute on the main thread.
            new AsyncTask<Void, Void, List<Address>>() {//获取车辆位置的地址
                @Override
                protected List<Address> doInBackground(Void... voids) {
                    List<Address> resultList = null;
                    try {
                        // The task reads deviceList and selectorPosition when it runs, not when it
                        // was started, and asks for one address; an IOException leaves the result
                        // null and the address text unchanged.
                        resultList = geoCoder.getFromLocation(deviceList.get(selectorPosition).Lat, deviceList.get(selectorPosition).Lng, 1);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return resultList;
                }

                @Override
                protected void onPostExecute(List<Address> addresses) {
                    // Missing parts become a single space and present ones get a trailing dot, so
                    // a lookup with only a country gives four spaces followed by the country name.
                    if (addresses != null && addresses.size() > 0) {
                        String Address = (addresses.get(0).getFeatureName() == null ? " " : addresses.get(0).getFeatureName() + ".");
                        Address += (addresses.get(0).getSubLocality() == null ? " " : addresses.get(0).getSubLocality() + ".");
                        Address += (addresses.get(0).getSubAdminArea() == null ? " " : addresses.get(0).getSubAdminArea() + ".");
                        Address += (addresses.get(0).getAdminArea() == null ? " " : addresses.get(0).getAdminArea() + ".");
                        Address += (addresses.get(0).getCountryName() == null ? " " : addresses.get(0).getCountryName());
                        currentLocalTv.setText(Address + "");
                    }
                    super.onPostExecute(addresses);
                }
            }.execute((Void[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the car-to-phone distance in metres, or 0 when either end is unknown, because the
     * NullPointerException from getDistance is caught.
     */
    private double getLineDistance() {
        double len = 0;
        try {
            len = getDistance(selectorCarLatLng, myLocationLatLng);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return len;
    }

    public double getDistance(LatLng pt1, LatLng pt2) {
        // Uses the spherical law of cosines on a sphere of radius 6371 km; example: two points on
        // the equator one degree apart give acos(cos 1°) = 0.017453 rad, times 6371 is about
        // 111.19 km, returned as about 111195 m.
        double Lat1 = (Math.PI / 180.0) * pt1.latitude; // 纬度（弧度）
        double Lat2 = (Math.PI / 180.0) * pt2.latitude;
        double Lng1 = (Math.PI / 180.0) * pt1.longitude; // 经度（弧度）
        double Lng2 = (Math.PI / 180.0) * pt2.longitude;
        double R = 6371.0; // 地球半径（千米）
        // 球面余弦公式计算两点距离（千米）
        double s = Math.acos(Math.sin(Lat1) * Math.sin(Lat2) + Math.cos(Lat1) * Math.cos(Lat2) * Math.cos(Lng2 - Lng1)) * R;
        return 1000.0 * s; // 换算为米
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The selection is cleared on each resume; the next track broadcast finds it again from
        // the saved IMEI.
        selectorPosition = -1;
        // Resetting the count lets the next connected broadcast after resume bind a service again,
        // since onPause unbound both.
        mIntConnectCount = 0;
        // onPause removed the location updates. After a stop, onConnected requests them again;
        // after a pause alone, they are requested here.
        if (mGoogleApiClient.isConnected() && mLocationPermissionGranted)
            getDeviceLocation();
        // The title shows the app name until a broadcast reselects a car and message 1002 updates
        // it.
        carNumberTv.setText(getResources().getString(R.string.app_name));
        if(isCheck){
            if(mPersonMarker!=null)
                mPersonMarker.showInfoWindow();
        }


        // Registered here and unregistered in onPause, so broadcasts reach this screen only while
        // it is in the foreground.
        registerReceiver(mCustomReceiver, mMonitorIntentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        debug("onPause");
        // The window marker is removed and nulled before map.clear, so setWindowMarker adds a new
        // one rather than moving one that is no longer on the map.
        if (mWindowMarker != null) {
            mWindowMarker.remove();
            mWindowMarker = null;
        }
        // With no selected position, message 1002 does nothing until the next broadcast sets one.
        selectorCarLatLng = null;
        // Removing updates needs a connected client; when it isn't connected, no updates are
        // active to remove.
        if(mGoogleApiClient.isConnected()){
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient,this);
        }

        // A dialog left showing would outlive the paused screen, so it is closed here.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        // clear removes every marker and the polyline from the map. mWindowMarker was nulled
        // above, so setWindowMarker adds a fresh one; the person marker and line are added anew too.
        mMap.clear();
        mPersonMarker = null;
        positionPolyline = null;

        // Only one of the two services is bound, depending on login type, or neither if no
        // connection came; unbinding one that isn't bound throws, which each try absorbs.
        try {
            unbindService(mTrackServiceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            unbindService(mMonitorConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Pairs with the registration in onResume.
        unregisterReceiver(mCustomReceiver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with the flag set true in onCreate.
        SysApplication.getInstance().setMainActive(false);
    }

    @Override
    public void onClick(View v) {
        // The device name must be saved before details can open; with none, only a toast is shown.
        if (v == carNumberTv) {
            if (SharedPreferencesUtils.getDeviceName(context).length() < 1) {
                Toast.makeText(context, getResources().getString(R.string.no_device_selected), Toast.LENGTH_SHORT).show();
            } else {
                ToolsClass.startNewActivity(context, DeviceDetailsActivity.class);
            }
        } else if (v == noIntentRllyt) {
            // Opens the system settings app from the no-network banner; when no launch intent is
            // found, the failure to start it is caught and nothing opens.
            try {
                Intent intent = getPackageManager().getLaunchIntentForPackage("com.android.settings");
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        debug("onDestroy");
        // An update download still running is cancelled with the screen, and its dialog closed.
        mVesionUpdate.cancelDownload();
        // Removes this screen from the activity stack it joined in onCreate.
        AppManager.getAppManager().finishActivity(this);
    }

    /**********
     * 功能:跟踪服务通讯方式
     ****************************************************************/
    private ServiceConnection mTrackServiceConnection = new ServiceConnection() {
        //初始化ServiceConnection对象
        @Override
        public void onServiceConnected(ComponentName name, IBinder serviceBinder) {
            // Holds the stub proxy the track broadcast reads the device list from; it stays null
            // until this runs.
            mITrackService = ITrackRefreshService.Stub.asInterface(serviceBinder);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // After a disconnect the proxy is null, so the next track broadcast throws, and the
            // outer catch in onReceive leaves deviceList as it was.
            mITrackService = null;

        }
    };
    private ServiceConnection mMonitorConnection = new ServiceConnection() {//初始化ServiceConnection对象
        @Override
        public void onServiceConnected(ComponentName name, IBinder serviceBinder) {
            mIMonitorService = IMonitorService.Stub.asInterface(serviceBinder);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mIMonitorService = null;
        }
    };


    /**
     * Runs on the main thread for each registered action, so it can change the map and views
     * directly.
     */
    public class CustomReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A track broadcast means the service has a new device list; the receiver copies it,
            // reselects the saved device by IMEI and redraws.
            if (action.equals("cn.evverix.zhichexing.intent.action.track_deive")) {
                try {

                    // Replaces the list with the service's current snapshot. List positions, and
                    // so marker z-indices, are rebuilt from it in DrawableCarInformation.
                    // Read before the clear, so a service not yet bound leaves the list as it was.
                    List<DeviceListModel> tList = mITrackService.getDeviceListModel();
                    // Clear and addAll keep the same list object, which DrawableCarInformation
                    // copies before its background loop.
                    deviceList.clear();
                    deviceList.addAll(tList);
                    try {
                        selectorPosition = -1;
                        // The first device whose number equals the saved IMEI becomes the
                        // selection; a duplicate number further on is not reached.
                        for (int i = 0; i < deviceList.size(); i++) {
                            if (SharedPreferencesUtils.getImei(context).equals(deviceList.get(i).DeviceNumber)) {
                                selectorPosition = i;
                                break;
                            }
                        }
                        // When the saved device is no longer in the list, the saved identity and
                        // model are reset to empty or -1, each written only when it differs.
                        if (selectorPosition == -1) {//*******表明保存的设备和list中的数据已经不一致
                            if (!SharedPreferencesUtils.getImei(context).trim().equals(""))
                                SharedPreferencesUtils.saveImei(context, "");
                            if (SharedPreferencesUtils.getStatus(context) != -1)
                                SharedPreferencesUtils.saveStatus(context, -1);
                            if (!SharedPreferencesUtils.getDeviceName(context).trim().equals(""))
                                SharedPreferencesUtils.saveDeviceName(context, "");
                            if (SharedPreferencesUtils.getDeviceModel(context) != -1)
                                SharedPreferencesUtils.saveDeviceModel(context, -1);
                            //------把地图缩小
                            if (mMap.getCameraPosition().zoom != 3) {
                                // Zooms out to the wide view when no saved device remains, as
                                // onMapReady does when none is saved.
                                mMap.moveCamera(CameraUpdateFactory.zoomTo(3));
                            }
                        } else {
                            if (deviceList != null && deviceList.size() > 0 && selectorPosition >= 0 && selectorPosition < deviceList.size() && deviceList.get(selectorPosition) != null) {
                            }
                        }
                        // Runs whether or not a device was matched, so all cars are redrawn even
                        // with nothing selected.
                        DrawableCarInformation();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (action.equals("cn.evverix.zhichexing.intent.action.monitor_deive")) {
            } else if (action.equals("cn.evverix.zhichexing.intent.action.loading_finish")) {
                // Closes the loading dialog shown on the first network connection once the
                // services report loading done.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // The current network state is read from the system rather than from the
                // broadcast's extras.
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netInfo = cm.getActiveNetworkInfo();
                // Only a connected and available network counts; any other state is handled as a
                // disconnect below.
                if (netInfo != null && netInfo.isConnected() && netInfo.isAvailable()) {
                    mIntConnectCount++;
                    // Only the first connected broadcast since the last disconnect or resume
                    // rebinds; later ones just add to the count.
                    if (mIntConnectCount == 1) {
                        isFirstScale=true;
                        // The loading dialog shows at most once per activity instance, on the
                        // first connection.
                        if(!progressDialog.isShowing()&& isFirstShowDialog){
                            progressDialog.show();
                            isFirstShowDialog=false;
                        }
                        // A user login binds the track service and a device login the monitor
                        // service; any other login type binds neither.
                        if (SharedPreferencesUtils.getLoginType(context) == Constant.LoginType_User.intValue()) {
                            try {
                                // Unbinding first drops a binding left from before, so the same
                                // connection isn't bound twice.
                                unbindService(mTrackServiceConnection);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            bindService(mTrackIntent, mTrackServiceConnection, Context.BIND_AUTO_CREATE);
                        } else if (SharedPreferencesUtils.getLoginType(context) == Constant.LoginType_Device.intValue()) {
                            try {
                                unbindService(mMonitorConnection);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            bindService(mMonitorIntent, mMonitorConnection, Context.BIND_AUTO_CREATE);
                        }
                        debug("网络已连上");
                        noIntentRllyt.setVisibility(View.GONE);
                    }
                } else {
                    // A disconnect resets the count, so the next connection rebinds, and shows the
                    // no-network banner.
                    debug("网络已断开");
                    mIntConnectCount = 0;
                    if (noIntentRllyt.getVisibility() != View.VISIBLE)
                        noIntentRllyt.setVisibility(View.VISIBLE);
                }
            } else if (action.equals("cn.evverix.zhichexing.intent.action.force_exit")) {
                // Another login forced this session out: the saved selection and login flag are
                // cleared, every activity in the stack is finished, and the login screen opens.
                Toast.makeText(context, "您的帐号在另一地点登录，您已被迫下线!", Toast.LENGTH_SHORT).show();
                SharedPreferencesUtils.saveCurSelectOrgId(context, "");
                SharedPreferencesUtils.saveDeviceNumber(context, "");
                SharedPreferencesUtils.saveDeviceName(context, "");
                SharedPreferencesUtils.saveLoginSuccess(context, false);
                AppManager.getAppManager().finishAllActivity();
                startActivity(new Intent(context, LoginActivity.class));
            }
        }
    }


    /*添加自定义的覆盖物*/
    private class MyItem implements GoogleMapClusterItem {
        /**
         * Carries one car's position, its deviceList index, its status and its location type from
         * the background loop to message 1001.
         */
        private final LatLng mPosition;
        private final int index, status,dataType;

        public MyItem(LatLng latLng, int i, int Status,int DataType) {
            mPosition = latLng;
            index = i;
            status = Status;
            dataType=DataType;
        }

        @Override
        public LatLng getPosition() {
            return mPosition;
        }

        @Override
        public int getIndex() {
            return index;
        }

        @Override
        public BitmapDescriptor getBitmapDescriptor() {
            BitmapDescriptor bitmap = null;
            // Status is built as 1 for an online car and 0 for an offline one, so online cars get
            // the GPS icon and offline cars the offline icon.
            if (status != 1 && status !=2 && status !=5) {
                debug("图片解析1:"+BitmapFactory.decodeResource(getResources(), R.drawable.location_offline));
                debug("图片解析2:"+BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.location_offline)));
                bitmap = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.location_offline));
            } else {
                bitmap = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.location_gps));
            }
            return bitmap;
        }
    }


    /*复选框的状态变化：显示个人位置、切换地图类型*/
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The person box shows or hides the phone marker and the car-to-phone line; the map box
        // switches between satellite and normal maps.
        if (buttonView == personChk) {
            // Set on either state so the next drawLine fits both points and shows the distance
            // toast again.
            isFirstPressed = true;
            if (isChecked) {
                // The permission callbacks are empty; the marker below is drawn only if a location
                // is already known from earlier updates.
                Acp.getInstance(context).request(new AcpOptions.Builder().setPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION).build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                            }
                            @Override
                            public void onDenied(List<String> permissions) {
                            }
                        });
                // Without a fix yet, a toast says the location is unknown, and onLocationChanged
                // draws the marker and line when one arrives while the box is ticked.
                if (myLocationLatLng != null) {
                    if (mPersonMarker == null) {
                        MarkerOptions personMarkerOptions = new MarkerOptions()
                                .position(myLocationLatLng).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_person_local)));
                        mPersonMarker = mMap.addMarker(personMarkerOptions);
                        if (SharedPreferencesUtils.getLoginType(context) == Constant.LoginType_User.intValue()) {
                            if (deviceList != null) {
                                mPersonMarker.setZIndex(deviceList.size());
                            }
                        } else if (SharedPreferencesUtils.getLoginType(context) == Constant.LoginType_Device.intValue()) {
                            mPersonMarker.setZIndex(2);
                        }
                    }
                    drawLine();
                } else {
                    Toast.makeText(context, getString(R.string.no_loacl), Toast.LENGTH_SHORT).show();
                }

            } else {
                // The person marker is removed and nulled so it is rebuilt on the next tick; the
                // line is only hidden, and drawLine reuses it.
                if (mPersonMarker != null) {
                    mPersonMarker.remove();
                    mPersonMarker = null;
                }
                if (positionPolyline != null)
                    positionPolyline.setVisible(false);
            }
        } else if (buttonView == mapChk) {
            // Ticked shows satellite imagery; unticked returns to the normal map.
            if (isChecked) {
                mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            } else {
                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Example: firstTime starts at 0, so the first press is far over 2000 ms and only
                // shows the hint; a press 1500 ms later is within 2000 and finishes the activity.
                long secondTime = System.currentTimeMillis();
                if (secondTime - firstTime > 2000) {
                    Toast.makeText(context, getResources().getString(R.string.exit_app_tips), Toast.LENGTH_SHORT).show();
                    firstTime = secondTime;
                } else {
                    finish();
                }
                break;
            default:
                // Keys other than Back keep their default handling; Back is consumed by returning
                // true.
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }


    /**
     * Writes at info level under TAG and only while isDebug is true; callers pass plain text and
     * nothing is written when it is off.
     */
    private void debug(String message){
        if(isDebug)
            Log.i(TAG,message);
    }
}
