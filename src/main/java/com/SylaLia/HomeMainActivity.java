/*
 * Runs the main tracking map screen: every device from the bound tracking service appears as a
 * marker on an AMap map, one device is selected and described in an info panel, and a line can be
 * drawn from the phone's own position to that car. Track broadcasts reach CustomReceiver, which
 * copies the device list from the service, picks the selected index by the stored device number
 * and calls DrawableCarInformation. That method prepares one marker message per device on a worker
 * thread, and mHandler turns the messages into markers and camera moves on the main thread. A
 * continuous AMapLocationClient feeds phone fixes that move the person marker and redraw the line,
 * while marker clicks, checkboxes and the bottom bar change the selection and what is shown. The
 * selected device's number, name and coordinates are shared with other screens through
 * SharedPreferencesUtils, and the receiver is registered only between onResume and onPause, where
 * the map is cleared and the service unbound.
 */
package com.SylaLia;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.EvvoNix.SetPushAliasDAL;
import com.QuavaTia.ClusterItem;
import com.QuavaTia.DeviceListForMapModel;
import com.QuavaTia.SetPushModel;
import com.NorroRen.HomeBottomLinearlayout;
import com.ZalbeLia.MonitorService;
import com.ZalbeLia.TrackRefreshService;
import com.RalveTra.AppManager;
import com.RalveTra.Constant;
import com.RalveTra.SharedPreferencesUtils;
import com.RalveTra.SysApplication;
import com.RalveTra.ToolsClass;
import com.Thinkrace_Car_Machine_VersionUpdate.DBUtils;
import com.Thinkrace_Car_Machine_VersionUpdate.VesionUpdate;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.galneRex.DeviceListModel;
import com.galneRex.IMonitorService;
import com.galneRex.ITrackRefreshService;
import com.galneRex.TrackingReturnModel;
import com.evverix.ecar.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * 跟踪页面
 */

public class HomeMainActivity extends Activity implements View.OnClickListener, AMap.InfoWindowAdapter, AMap.OnMarkerClickListener, AMapLocationListener, CompoundButton.OnCheckedChangeListener, GeocodeSearch.OnGeocodeSearchListener {

    //标题栏
    private View Title_layout;
    /**
     * Title text: setInfoWindow fills it with the stored device name when the selection is valid,
     * otherwise with the app name; tapping it opens device details.
     */
    private TextView carNumberTv;//车牌号
    private Button navigationBt;//导航按钮
    //地图相关
    private TextureMapView mMapView;
    /**
     * Map controller taken from mMapView in initView; every marker, polyline and camera move here
     * goes through it, and onPause clears all of its overlays.
     */
    private static AMap mAMap;

    //连线两端的经纬度集合
    private List<Double> latList, lonList;

    //其他
    private Context context;
    /**
     * Gates the debug() helper, which logs under TAG only while this is true.
     */
    private boolean isDebug = true;
    private String TAG = "HomeMainActivity";
    private VesionUpdate mVesionUpdate;

    //车辆信息面板
    private View CarInformationPopupWindow;
    private GeocodeSearch geocoderSearch;
    /**
     * Last formatted address from reverse geocoding the selected car; it stays empty until the
     * first geocode result arrives.
     */
    private String LocationAddress = "";

    /**
     * Text views inside CarInformationPopupWindow; setTracInfoWindow fills all but currentLocalTv,
     * which onRegeocodeSearched fills when the address comes back.
     */
    private TextView
            Tracking_DeviceName      ,
            Tracking_Acc             ,
            Tracking_Status          ,
            Tracking_CarRanging      ,
            Tracking_LocaiontTime    ,
            Tracking_CommunicationTime,
            currentLocalTv  ;

    /**
     * accRllyt is the ACC row of the info panel and is hidden for some device model values;
     * noIntentRllyt is the no-network banner that opens system settings when tapped.
     */
    private RelativeLayout accRllyt,noIntentRllyt;

    /**
     * Index into deviceList of the selected car; -1 means no selection, which is the state after
     * each onResume until the next track broadcast.
     */
    private int selectorPosition = -1;
    //定位相关
    private AMapLocationClient locationClient = null;
    //  声明locationOption对象
    private AMapLocationClientOption locationOption = new AMapLocationClientOption();
    /**
     * personChk toggles the person marker and the phone-to-car line; mapChk switches between
     * satellite and normal map types.
     */
    private CheckBox personChk,mapChk;
    /**
     * Latest successful phone fix; it stays null until the first one, and while it is null the
     * line, navigation and person marker are all skipped.
     */
    private LatLng myLocationLatLng;
    /**
     * Position of the selected car, written by the worker thread before message 1002, by marker
     * clicks and by setTracInfoWindow; onPause resets it to null.
     */
    private LatLng selectorCarLatLng;
    /**
     * mPersonMarker shows the phone; mWindowMarker is an invisible marker placed on the selected
     * car that only carries the info panel.
     */
    private Marker mPersonMarker,mWindowMarker;
    /**
     * Car markers added by message 1001; DrawableCarInformation removes them and empties this list
     * before every redraw.
     */
    private List<Marker> mMarkerList;
    /**
     * Reused across fixes and only hidden when the person box is unchecked; onPause sets it to
     * null because mAMap.clear() removes it from the map.
     */
    private Polyline positionPolyline;//画线
    /**
     * Mirrors the bottom bar's local button: while true the info panel is shown on the selected
     * car, and while false it is hidden.
     */
    private boolean isCheck = false;
    private boolean isFirstShowCurrentLocal = true;  //第一次定位结束跳出屏幕
    /**
     * Time of the last back press that showed the exit toast, used by onKeyDown for the two-press
     * exit.
     */
    private long firstTime = 0;

    /**
     * Set to true whenever the person box changes; drawLine then zooms to fit both points and
     * toasts the distance once, and setMapZoom clears it.
     */
    private boolean isFirstPressed = true;//是否第一次点距离相关
    /**
     * Intent for TrackRefreshService, bound on the first connected network broadcast and unbound
     * in onPause.
     */
    private Intent mTrackIntent;
    private IntentFilter mMonitorIntentFilter;
    /**
     * Registered in onResume and unregistered in onPause, so broadcasts are handled only while the
     * screen is in front.
     */
    private CustomReceiver mCustomReceiver;
    private boolean isFirstShowDialog = true;//是否第一次显示Dialog
    /**
     * Loading dialog shown at most once, on the first connection when a device is stored; the
     * loading_finish broadcast or onPause dismisses it, and back cancels it.
     */
    private Dialog progressDialog;
    /**
     * move() zooms to 17 only while this is true; the first connected network broadcast sets it
     * back to true.
     */
    private boolean isFirstScale = true;//是否第一次计算缩放比例


    /**
     * Created with the stored device number in onCreate.
     */
    private DeviceListForMapModel deviceListForMapModel;
    /**
     * Proxy to the bound tracking service; it is null before binding and after a disconnect, and
     * CustomReceiver reads the device list through it.
     */
    private ITrackRefreshService mITrackService;
    private TrackingReturnModel mTrackingReturnModel;
    /**
     * Device list copied from the tracking service on each track broadcast; marker z-indexes and
     * selectorPosition both index into it.
     */
    private List<DeviceListModel> deviceList;
    private ImageView fenceIv,carIv,mDeviceListIv,alarmMessageIv;
    /**
     * Bottom navigation bar; its callback object is also called directly at the end of initView.
     */
    private HomeBottomLinearlayout mHomeBottomLinearlayout;
    private ToolsClass toolClass;
    private IMonitorService mIMonitorService;
    private Intent mMonitorIntent;
    /**
     * Counts connected network broadcasts since the last disconnect or resume; only the count of 1
     * rebinds the service.
     */
    private int mIntConnectCount = 0;


    /**
     * Sets up update checking, broadcast filters, location and the map, then registers the push
     * alias. Location starts before initView, and the geocoder is created afterwards.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_main);
        AppManager.getAppManager().addActivity(this);
        SysApplication.getInstance().setMainActive(true);
        context = this;
        mVesionUpdate = new VesionUpdate(this);
        Log.i("jpl", "onCreate 123:" + DBUtils.findCountByTime());
        // The version update check starts only when DBUtils.findCountByTime() returns 0; the log
        // line above runs the same query once more.
        if (DBUtils.findCountByTime() == 0) {
            mVesionUpdate.update();
        }
        toolClass = new ToolsClass();
        latList = new ArrayList<>();//储存纬度
        lonList = new ArrayList<>();//储存经度

        // The monitor intent is built here but is not bound anywhere in this class.
        mTrackIntent = new Intent(this, TrackRefreshService.class);
        mMonitorIntent = new Intent(this,MonitorService.class);
        // Actions that CustomReceiver branches on; CONNECTIVITY_ACTION drives service binding and
        // the no-network banner.
        mMonitorIntentFilter = new IntentFilter();
        mMonitorIntentFilter.addAction("cn.evverix.zhichexing.intent.action.monitor_deive");
        mMonitorIntentFilter.addAction("cn.evverix.zhichexing.intent.action.track_deive");
        mMonitorIntentFilter.addAction("cn.evverix.zhichexing.intent.action.loading_finish");
        mMonitorIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mMonitorIntentFilter.addAction("cn.evverix.zhichexing.intent.action.force_exit");


        mCustomReceiver = new CustomReceiver();
        deviceListForMapModel = new DeviceListForMapModel();
        mMarkerList = new ArrayList<>();
        deviceList = new ArrayList<>();
        // Seeds the model with the device number stored from an earlier session.
        deviceListForMapModel.DeviceNumber = SharedPreferencesUtils.getDeviceNumber(this);
        // The cancel listener does nothing, so cancelling only closes the dialog.
        progressDialog = new ToolsClass().createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });

        // initLocation must run first because startLocation uses the client and option it creates.
        initLocation();
        startLocation();
        initView(savedInstanceState);
        // Reverse geocoding for the selected car; results come back asynchronously to
        // onRegeocodeSearched.
        geocoderSearch = new GeocodeSearch(this);//逆编码
        geocoderSearch.setOnGeocodeSearchListener(this);


        // Registers the user ID as the JPush alias with sequence 1000; the car icon tap repeats
        // this same call.
        JPushInterface.setAlias(getApplicationContext(),1000, SharedPreferencesUtils.getUserID(context));
        // Sends the same user ID to the server as the push alias on a separate thread, so the call
        // never runs on the main thread.
        new Thread(){
            @Override
            public void run() {
                super.run();
                SetPushAliasDAL setPushAliasDAL = new SetPushAliasDAL();
                SetPushModel setPushModel = new SetPushModel();
                setPushModel.Alias = SharedPreferencesUtils.getUserID(context);
                setPushAliasDAL.setPushModel(setPushModel);
            }
        }.start();
    }

    /**
     * 初始化View
     */
    private void initView(Bundle savedInstanceState) {
        //网络失败View
        noIntentRllyt = (RelativeLayout) findViewById(R.id.no_intent_rllyt);
        noIntentRllyt.setOnClickListener(this);

        //标题栏
        navigationBt   = (Button) findViewById(R.id.navigation_bt);
        navigationBt.setOnClickListener(this);
        carNumberTv    = (TextView) findViewById(R.id.car_number);
        carNumberTv.setOnClickListener(this);
        Title_layout = findViewById(R.id.Title_layout);
        //左边checkBox
        personChk = (CheckBox) findViewById(R.id.person_checkBox);
        personChk.setOnCheckedChangeListener(this);
        mapChk = (CheckBox) findViewById(R.id.maps_chk);
        mapChk.setOnCheckedChangeListener(this);

        //右上角按钮
        fenceIv = (ImageView) findViewById(R.id.fence);
        fenceIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Screens that need a selected device check the stored device number first and
                // show a toast when it is empty.
                if (SharedPreferencesUtils.getDeviceNumber(context).length() < 1) {
                    Toast.makeText(context, getResources().getString(R.string.no_device_selected), Toast.LENGTH_SHORT).show();
                } else {
                    //启动围栏页面
                    ToolsClass.startNewActivity(context, GeoFenceListActivity.class);
                }
            }
        });
        alarmMessageIv = (ImageView)findViewById(R.id.alarm_message);
        alarmMessageIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsClass.startNewActivity(context, ExcdeptionListActivity.class);
            }
        });
        carIv = (ImageView) findViewById(R.id.car_iv);
        // Device-type logins cannot use the car icon.
        if(SharedPreferencesUtils.getLoginType(context) == Constant.LoginType_Device.intValue()){
            carIv.setEnabled(false);
        }
        carIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the car icon only registers the push alias again.
                JPushInterface.setAlias(getApplicationContext(),1000, SharedPreferencesUtils.getUserID(context));
            }
        });
        mDeviceListIv = (ImageView) findViewById(R.id.deviceList_iv);
        mDeviceListIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("qob", "onClick mDeviceListIv");
                ToolsClass.startNewActivity(context, CarListActivity.class);
            }
        });

        //初始化高德地图相关参数
        mMapView = (TextureMapView) findViewById(R.id.bmapView);
        // The map view must receive the lifecycle bundle before getMap() is used;
        // onSaveInstanceState passes the state back to it.
        mMapView.onCreate(savedInstanceState);
        ViewGroup rootView = (ViewGroup) mMapView.getChildAt(0);
        // Hides one of the map view's internal children by its position, so this line depends on
        // the library's internal view order.
        rootView.getChildAt(2).setVisibility(View.GONE);
        mAMap = mMapView.getMap();
        // Zoom is capped at 17, the same level that move and marker clicks zoom to.
        mAMap.setMaxZoomLevel(17);//Map 最大缩放级别
        mAMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        mAMap.getUiSettings().setScaleControlsEnabled(true);// 控制比例尺控件是否显示
        mAMap.setInfoWindowAdapter(this);//给Marker设置指定的InfoWindow背景和内容


        mAMap.getUiSettings().setZoomControlsEnabled(false);//隐藏缩放按钮
        // This call overrides the setScaleControlsEnabled(true) a few lines above, so the scale
        // bar ends up hidden.
        mAMap.getUiSettings().setScaleControlsEnabled(false);//隐藏比例尺
        mAMap.setOnMarkerClickListener(this);//设置点击监听事件
        //车辆状态
        CarInformationPopupWindow = LayoutInflater.from(context).inflate(R.layout.tracking_car_information_popuwindow_view, null);
        //车辆信息
        Tracking_DeviceName = (TextView) CarInformationPopupWindow.findViewById(R.id.Tracking_DeviceName);
        Tracking_Acc = (TextView) CarInformationPopupWindow.findViewById(R.id.Tracking_Acc);
        accRllyt = (RelativeLayout) CarInformationPopupWindow.findViewById(R.id.acc_rllyt);
        Tracking_Status = (TextView) CarInformationPopupWindow.findViewById(R.id.Tracking_Status);
        Tracking_CarRanging = (TextView) CarInformationPopupWindow.findViewById(R.id.Tracking_CarRanging);
        Tracking_LocaiontTime = (TextView) CarInformationPopupWindow.findViewById(R.id.Tracking_LocaiontTime);
        Tracking_CommunicationTime = (TextView) CarInformationPopupWindow.findViewById(R.id.Tracking_CommunicationTime);
        currentLocalTv = (TextView) CarInformationPopupWindow.findViewById(R.id.current_local);
        //底部导航栏
        mHomeBottomLinearlayout = (HomeBottomLinearlayout) findViewById(R.id.homeBottomLinearlayout);
        // For these four device model values the ACC row is removed from the info panel.
        if(SharedPreferencesUtils.getDeviceModel(HomeMainActivity.this) == 216 || SharedPreferencesUtils.getDeviceModel(HomeMainActivity.this) == 217
                || SharedPreferencesUtils.getDeviceModel(HomeMainActivity.this) == 177 || SharedPreferencesUtils.getDeviceModel(HomeMainActivity.this) == 225){
            accRllyt.setVisibility(View.GONE);
        }

        // Bottom bar actions; the local button pair toggles isCheck and the info panel, while the
        // other buttons open screens.
        mHomeBottomLinearlayout.setCallBack(new HomeBottomLinearlayout.HomeBottomOnClick() {
            @Override
            public void onClickForTrajectoryLlyt() {
                if (SharedPreferencesUtils.getDeviceNumber(context).length() < 1) {
                    Toast.makeText(context, getResources().getString(R.string.no_device_selected), Toast.LENGTH_SHORT).show();
                } else {
                    ToolsClass.startNewActivity(context, HistoryActivity.class);
                }
            }

            @Override
            public void OnCheckedForLocalLlyt() {
                isCheck = true;
                // The permission result is not used; the code below runs whether or not the
                // permission is granted.
                Acp.getInstance(context).request(new AcpOptions.Builder()
                                .setPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
                                .build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                            }
                        });
                // With a stored device, recentres on the known car position and reopens its info
                // panel when they exist.
                if (SharedPreferencesUtils.getDeviceNumber(context).length() >= 1) {
                    LatLng latLng = selectorCarLatLng;
                    if(latLng != null)
                        move(latLng);
                    if (mWindowMarker != null)
                        mWindowMarker.showInfoWindow();
                }

            }

            @Override
            public void OnNoCheckedForLocalLlyt() {
                isCheck = false;
                // Hiding is skipped when the window marker does not exist yet, for example before
                // the first track broadcast.
                if (mWindowMarker != null)
                    mWindowMarker.hideInfoWindow();
            }

            @Override
            public void onClickForCommandLlyt() {
                if (SharedPreferencesUtils.getDeviceNumber(context).length() < 1) {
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


        //长按地图切换全屏显示
        mAMap.setOnMapLongClickListener(new AMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                // Long press toggles the title bar and bottom bar only when the full-screen
                // preference is on; the bottom bar turns INVISIBLE, so it keeps its space while
                // the title collapses.
                if(SharedPreferencesUtils.getIsFullScreen(context)){
                    //不显示title_layout,title_bottom
                    if(Title_layout.getVisibility() == View.VISIBLE){
                        Title_layout.setVisibility(View.GONE);
                        mHomeBottomLinearlayout.setVisibility(View.INVISIBLE);
                    }else{
                        Title_layout.setVisibility(View.VISIBLE);
                        mHomeBottomLinearlayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Starts in the local-on state by checking the button and calling its callback directly,
        // just as a user tap would.
        isCheck = true;
        mHomeBottomLinearlayout.localChk.setChecked(true);
        mHomeBottomLinearlayout.mHomeBottomOnClick.OnCheckedForLocalLlyt();
    }


    /**
     * 手机与车辆Marker连线
     */
    private void drawLine() {
        // Both ends are needed; without a phone fix or a selected car nothing is drawn.
        if (myLocationLatLng == null || selectorCarLatLng == null)
            return;
        List<LatLng> points = new ArrayList<>();
        points.add(selectorCarLatLng);
        points.add(myLocationLatLng);
        PolylineOptions polylineOptions = new PolylineOptions().addAll(points).color(getResources().getColor(R.color.trajectory_color)).width(8f);
        // The first call creates the polyline and later calls reuse it through setOptions, so only
        // one line ever exists.
        if (positionPolyline == null) {
            positionPolyline = mAMap.addPolyline(polylineOptions);
        } else {
            positionPolyline.setOptions(polylineOptions);
        }

        if (!positionPolyline.isVisible())
            positionPolyline.setVisible(true);

        // The lists are refilled with exactly the two endpoints, which setMapZoom relies on for
        // its min and max.
        latList.clear();
        lonList.clear();

        latList.add(selectorCarLatLng.latitude);
        lonList.add(selectorCarLatLng.longitude);

        latList.add(myLocationLatLng.latitude);
        lonList.add(myLocationLatLng.longitude);

        //如果是第一打开可以出现定位框 并且缩放比例合适
        if (isFirstPressed) {
            setMapZoom();
            Toast.makeText(context,
                    getResources().getString(R.string.Tracking_Ranging) + new DecimalFormat("#0.00").format(getLineDistance()) + getResources().getString(R.string.app_KM),
                    Toast.LENGTH_LONG).show();
        }

    }

    /**
     * 设置舒适的地图缩放大小（车辆标记和手机标记均能显示）
     */
    private void setMapZoom() {
        // Distances in metres from coarse to fine; the index of the first entry not larger than
        // the span, plus 4, becomes the zoom level.
        int[] zoomLevel = new int[]{
                1000000, 500000, 200000, 100000, 50000, 30000, 20000, 10000, 5000, 2000, 1000, 500, 200, 100, 50, 25, 10
        };
        // Centre of the bounding box of the two endpoints.
        double midlat = (getMax(latList) + getMin(latList)) / 2;
        double midlon = (getMax(lonList) + getMin(lonList)) / 2;
        LatLng ll = new LatLng(midlat, midlon);//中心点

        // The span is the diagonal of the bounding box in metres, from the max corner to the min
        // corner.
        int distance = (int) AMapUtils.calculateLineDistance(new LatLng(getMax(latList), getMax(lonList)), new LatLng(getMin(latList), getMin(lonList)));
        int i;
        // Example: a 3000 m span passes 1000000 through 5000 and breaks at index 9 (2000), giving
        // zoom 13; a 0 m span never breaks, so i ends at 17 and zoom 21, above the map's maximum
        // of 17.
        for (i = 0; i < 17; i++) {
            if (zoomLevel[i] <= distance)
                break;
        }
        float zoom = i + 4;
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ll, zoom));
        isFirstPressed = false;
    }

    /**
     * Collections.min and max throw on an empty list; drawLine always fills both lists before
     * calling setMapZoom.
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
     * 把车辆画在地图上
     */
    private void DrawableCarInformation() {
        // The info panel and the stored selection are refreshed first, on the main thread, before
        // markers are rebuilt.
        setTracInfoWindow();

        // Old car markers are removed before new ones are queued, so each redraw starts from an
        // empty marker set.
        for (Marker marker : mMarkerList) {
            marker.remove();
        }
        mMarkerList.clear();
        // The task reads its own copy of the list and the selection, which the main thread changes.
        final List<DeviceListModel> list = new ArrayList<>(deviceList);
        final int position = selectorPosition;
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                int tSize = list.size();
                // The selected entry's coordinates are saved and reused for its own marker; every
                // other marker uses its own list entry.
                DeviceListModel tSelectM = list.get(position);
                double latitude = 0, longitude = 0;
                // A failed read leaves that coordinate at 0.
                try {
                    latitude = tSelectM.Lat;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    longitude = tSelectM.Lng;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Persists the selected car's coordinates as strings for other screens;
                // onMarkerClick compares against these stored strings.
                SharedPreferencesUtils.saveLatitude(context, String.valueOf(latitude));
                SharedPreferencesUtils.saveLongitude(context, String.valueOf(longitude));
                Log.e("qob", "latitude " + latitude + " " + longitude);
                LatLng carLatLng = new LatLng(latitude, longitude);

                // One message per device carries its position, index and online flag; the handler
                // creates the marker on the main thread, with arg1 becoming the z-index.
                for (int i = 0; i < tSize; i++) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1001;
                    msg.obj = new MyItem(i == position ? carLatLng : new LatLng(list.get(i).Lat, list.get(i).Lng), i, list.get(i).Online);
                    msg.arg1 = i;
                    mHandler.sendMessage(msg);
                }
                // Assigned before message 1002 is sent, so the handler sees the new position when
                // it moves the camera.
                selectorCarLatLng = carLatLng;
                mHandler.sendEmptyMessage(1002);
                return null;
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());


    }


    /**
     * 移动地图
     *
     * @param latLng 移动到的位置
     */
    private void move(LatLng latLng) {
        // The first move after a (re)connection zooms to 17 with no tilt or rotation; later moves
        // keep the current zoom and only pan.
        if(isFirstScale){
            mAMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 17, 0, 0)));//缩放比例17 倾斜0度 角度0
            isFirstScale = false;
        }else{
            mAMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        }
    }

    private void setInfoWindow() {
        // A name shorter than two characters also falls back to the app name.
        if (deviceList != null && selectorPosition >= 0 && selectorPosition < deviceList.size() && deviceList.get(selectorPosition) != null && SharedPreferencesUtils.getDeviceName(context).length() > 1)
            carNumberTv.setText(SharedPreferencesUtils.getDeviceName(context));
        else
            carNumberTv.setText(getResources().getString(R.string.app_name));

    }

    /**
     * 车辆信息面板
     */
    private void setWindowMarker() {
        // The transparent marker is created once and then only moved; it needs selectorCarLatLng
        // to be set when it is first created.
        if (mWindowMarker == null) {
            MarkerOptions markerOverlay = new MarkerOptions()
                    .position(selectorCarLatLng)
                    .title("")
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.transparent)));
            mWindowMarker = mAMap.addMarker(markerOverlay);
        } else {
            mWindowMarker.setPosition(selectorCarLatLng);
        }
        // Panel visibility follows isCheck, the local button state.
        if (isCheck) {
            //显示车辆信息窗
            if (mWindowMarker != null)
                mWindowMarker.showInfoWindow();
        } else {
            if (mWindowMarker != null)
                mWindowMarker.hideInfoWindow();
        }
    }


    @Override
    public boolean onMarkerClick(Marker marker) {
        //此处点击的marker有可能是个人位置marker,也可能是车辆marker
        if (SharedPreferencesUtils.getLoginType(context) == Constant.LoginType_User.intValue()) {
            // Car markers carry their list index as z-index, and the person marker carries
            // deviceList.size(), so the size check below ignores clicks on the person.
            int position = (int) marker.getZIndex();
            if (deviceList != null && position < deviceList.size()) {
                if (position != selectorPosition) {
                    selectorPosition = position;
                    selectorCarLatLng = marker.getPosition();

                    // Switching cars zooms in to 17; clicking the already selected car changes
                    // nothing.
                    if (mAMap.getCameraPosition().zoom != 17) {
                        mAMap.moveCamera(CameraUpdateFactory.zoomTo(17));
                    }

                    // Stored coordinates are rewritten only when their string form differs.
                    if (!(SharedPreferencesUtils.getLatitude(context).trim().equals(String.valueOf(selectorCarLatLng.latitude)))) {
                        SharedPreferencesUtils.saveLatitude(context, String.valueOf(selectorCarLatLng.latitude));
                    }
                    if (!(SharedPreferencesUtils.getLongitude(context).trim().equals(String.valueOf(selectorCarLatLng.longitude)))) {
                        SharedPreferencesUtils.saveLongitude(context, String.valueOf(selectorCarLatLng.longitude));
                    }
                    // The title must be set before setTracInfoWindow saves the new name, so it
                    // still shows the previous stored name until the next refresh; setWindowMarker
                    // then moves the panel to the clicked marker.
                    setInfoWindow();
                    setTracInfoWindow();
                    setWindowMarker();
                    if (mWindowMarker != null)
                        mWindowMarker.setPosition(marker.getPosition());
                }
            }
        }
        // Returning false leaves the click to the map's default handling.
        return false;
    }


    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        Log.e("qob", "onRegeocodeSearched" + regeocodeResult);
        // Failed or empty results leave the previous address on screen.
        if (regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null)
            return;
        LocationAddress = regeocodeResult.getRegeocodeAddress().getFormatAddress();
        currentLocalTv.setText(LocationAddress);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
        Log.e("qob", "onGeocodeSearched" + geocodeResult);
    }

    /**
     * 车辆信息面板（Marker）的属性赋值
     */
    @SuppressLint("SetTextI18n")
    public void setTracInfoWindow() {
        // Saves the selected device's number and name, sets the car position, fills the panel and
        // starts a reverse geocode. Any failure, such as an index outside the list, stops the
        // update at that point and is only logged.
        try {
            SharedPreferencesUtils.saveDeviceNumber(context,deviceList.get(selectorPosition).DeviceNumber);
            SharedPreferencesUtils.saveDeviceName(context,deviceList.get(selectorPosition).DeviceName);
            // The car position is taken from the list, so callers that set it from a marker get it
            // overwritten with the list value.
            selectorCarLatLng = new LatLng(deviceList.get(selectorPosition).Lat, deviceList.get(selectorPosition).Lng);
            Tracking_DeviceName.setText(SharedPreferencesUtils.getDeviceName(context));
            //ACC
            if (deviceList.get(selectorPosition).accStatus() == 1) {
                Tracking_Acc.setText(context.getResources().getString(R.string.Tracking_Acc1));
            } else if (deviceList.get(selectorPosition).accStatus() == 2) {
                Tracking_Acc.setText(context.getResources().getString(R.string.Tracking_Acc0));
            } else {
                Tracking_Acc.setText(context.getResources().getString(R.string.Tracking_Acc3));
            }
            //状态
            if (deviceList.get(selectorPosition).Online) {
                Tracking_Status.setText(context.getResources().getString(R.string.Tracking_Status1));
            } else {
                Tracking_Status.setText(context.getResources().getString(R.string.Tracking_Status3));
            }

            Tracking_LocaiontTime.setText(deviceList.get(selectorPosition).LocationTime);
            Tracking_CommunicationTime.setText(deviceList.get(selectorPosition).ReceiveTime);

            // Distance is recomputed on each refresh; without a phone fix getLineDistance returns
            // 0, shown as 0.00 followed by the unit.
            try {
                DecimalFormat df = new DecimalFormat("#0.00");
                Tracking_CarRanging.setText(df.format(getLineDistance()) + context.getResources().getString(R.string.app_KM));
            } catch (Exception e) {
                Tracking_CarRanging.setText("");
                e.printStackTrace();
            }

            LatLonPoint tALatLon = new LatLonPoint(deviceList.get(selectorPosition).Lat, deviceList.get(selectorPosition).Lng);
            // Reverse geocodes the car within 200 m, in the map's own coordinate system.
            RegeocodeQuery query = new RegeocodeQuery(tALatLon, 200, GeocodeSearch.AMAP);// 第一个参数表示标点坐标，第二个参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
            geocoderSearch.getFromLocationAsyn(query);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取坐标之间的直线距离
     *
     * @return 直线距离
     */
    private double getLineDistance() {
        // Returns 0 when either point is missing; otherwise metres divided by 1000, for example
        // 2500 m gives 2.5 km.
        double km = 0;
        try {
            Log.e("qob", "selectorCarLatLng " + selectorCarLatLng + " myLocationLatLng " + myLocationLatLng);
            if (selectorCarLatLng != null && myLocationLatLng != null) {
                km = AMapUtils.calculateLineDistance(selectorCarLatLng, myLocationLatLng) / 1000.0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return km;

    }



    @Override
    protected void onResume() {
        // Resets the selection and title, so the next track broadcast chooses the car again from
        // the stored device number.
        mMapView.onResume();
        super.onResume();
        debug("onResume");
        selectorPosition = -1;
        carNumberTv.setText(getResources().getString(R.string.app_name));
        // With no stored device the map zooms out to level 3.
        if(SharedPreferencesUtils.getDeviceNumber(this).length() < 1){
            mAMap.moveCamera(CameraUpdateFactory.zoomTo(3));
        }
        // Resetting the count lets the next connected broadcast bind the tracking service again.
        mIntConnectCount = 0;
        //恢复位置 & 车辆信息面板
        if(isCheck){
            if(mPersonMarker!=null)
            mPersonMarker.showInfoWindow();
        }
        // Registered last, after the state above is reset.
        registerReceiver(mCustomReceiver, mMonitorIntentFilter);

    }
    @Override
    protected void onPause() {
        // Tears down what onResume and the broadcasts built, so the next resume starts from an
        // empty map.
        mMapView.onPause();
        super.onPause();
        debug("onPause");
        // Unchecking triggers onCheckedChanged, which removes the person marker and hides the line
        // before the map is cleared.
        personChk.setChecked(false);
        if(mWindowMarker != null){
            mWindowMarker.remove();
            mWindowMarker = null;
        }
        // Cleared so that no stale car position is used for navigation or the panel after resume.
        selectorCarLatLng = null;
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        // Removes every overlay, including the car markers and the polyline, which is why
        // positionPolyline is nulled next.
        mAMap.clear();//清空地图上的所有覆盖物
        positionPolyline = null;
        // unbindService throws when the service is not bound, for example if no connected
        // broadcast arrived; the catch absorbs that.
        try {
            unbindService(mTrackServiceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Pairs with the registerReceiver call in onResume.
        unregisterReceiver(mCustomReceiver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Marks the main screen inactive in the application; onCreate sets it back to active.
        SysApplication.getInstance().setMainActive(false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwards the saved state to the map view as its lifecycle requires.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View view) {
        // Title tap opens device details; the navigation button and the no-network banner are
        // handled below.
        if (view == carNumberTv) {
            if (SharedPreferencesUtils.getDeviceNumber(context).length() < 1) {
                Toast.makeText(context, getResources().getString(R.string.no_device_selected), Toast.LENGTH_SHORT).show();
            } else {
                //打开车辆详细信息
                ToolsClass.startNewActivity(context, DeviceDetailsActivity.class);
            }
        } else if (view == navigationBt) {
            if (SharedPreferencesUtils.getDeviceNumber(context).length() < 1) {
                Toast.makeText(context, getResources().getString(R.string.no_device_selected), Toast.LENGTH_SHORT).show();
            } else {
                // Navigation needs both a phone fix and a car position; with a fix but no car
                // position the tap does nothing.
                if (myLocationLatLng != null) {
                    if(selectorCarLatLng != null){
                        Intent intent = new Intent(context, GPSNaviActivity.class);
                        // Both positions are passed as LatLng extras under the keys "car" and
                        // "person".
                        intent.putExtra("car", selectorCarLatLng);
                        intent.putExtra("person", myLocationLatLng);
                        startActivity(intent);
                        overridePendingTransition(R.anim.right_push_in, R.anim.hold);
                    }
                } else {
                    Toast.makeText(context, getString(R.string.no_loacl), Toast.LENGTH_SHORT).show();
                }

            }
        }else if(view == noIntentRllyt){
            try{
                // Launches the settings app; a failed lookup or launch is only logged.
                Intent intent = getPackageManager().getLaunchIntentForPackage("com.android.settings");
                startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Releases the map view and stops the location client, which would otherwise keep sending
        // fixes.
        super.onDestroy();
        debug("onDestroy");
        mMapView.onDestroy();
        locationClient.onDestroy();
        // An update download still running is cancelled with the screen, and its dialog closed.
        mVesionUpdate.cancelDownload();

        AppManager.getAppManager().finishActivity(this);
    }

    //点击车辆时的车辆信息面板
    @Override
    public View getInfoWindow(Marker marker) {
        // Every marker that opens an info window shows this same panel view, so its text always
        // reflects the last selection.
        return CarInformationPopupWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return CarInformationPopupWindow;
    }



    //定位
    private void initLocation() {
        //初始化client
        locationClient = new AMapLocationClient(this.getApplicationContext());
        // 设置定位参数
        locationOption = getDefaultOption();
        // Registers this activity as the listener for each location result.
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(this);
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();

    }


    /**
     * 高德定位默认配置参数
     */
    private AMapLocationClientOption getDefaultOption() {

        // High-accuracy, GPS-first, continuous fixes every 1000 ms with address data, and a 30000
        // ms network timeout.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
        mOption.setGpsFirst(true);//设置gps优先
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间为30秒
        mOption.setInterval(1000);//设置定位间隔为1秒
        mOption.setNeedAddress(true);//返回逆地理地址信息
        mOption.setOnceLocation(false);//持续定位
        mOption.setOnceLocationLatest(false);//不等待wifi刷新
        // The protocol is set on the class rather than on this option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP); //设置网络请求的协议为HTTP
        return mOption;
    }



    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Ignores null results; a failed fix leaves myLocationLatLng at its last value.
        if (aMapLocation != null) {
            Log.e("qob", "onLocationChanged " + aMapLocation.getLocationDetail());
            if (aMapLocation != null
                    && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                myLocationLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                //设置开始刚进去是以自己的位置为中心，放大级别为17
                if (isFirstShowCurrentLocal) {
                    // Only the first successful fix centres the map on the phone at zoom 17.
                    isFirstShowCurrentLocal = false;
                    mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myLocationLatLng, 17));
                }
                // The person marker and the line are updated only while the person box is checked.
                if (personChk.isChecked()) {
                    if (mPersonMarker == null) {
                        MarkerOptions personMarkerOptions = new MarkerOptions().position(myLocationLatLng)
                                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_person_local)));
                        mPersonMarker = mAMap.addMarker(personMarkerOptions);
                        // The z-index is set to the device count so marker clicks can tell the
                        // person apart from cars.
                        if (deviceList != null)
                            mPersonMarker.setZIndex(deviceList.size());
                    }
                    mPersonMarker.setPosition(myLocationLatLng);
                    // Redraws the line on every fix; zoom and toast happen only while
                    // isFirstPressed is true.
                    drawLine();
                }
            } else {
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
            }
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Each change of the person box resets isFirstPressed, so the next line draw zooms to fit
        // again.
        if (compoundButton == personChk) {
            isFirstPressed = true;
            if (isChecked) {
                // The permission result is not used; the marker logic below runs anyway.
                Acp.getInstance(context).request(new AcpOptions.Builder()
                                .setPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
                                .build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                            }
                        });
                // Without a fix the user is told no location is available, and the marker is then
                // created by a later fix.
                if (myLocationLatLng != null) {
                    if (mPersonMarker == null) {
                        MarkerOptions personMarkerOptions = new MarkerOptions().position(myLocationLatLng)
                                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_person_local)));
                        mPersonMarker = mAMap.addMarker(personMarkerOptions);
                        if (deviceList != null)
                            mPersonMarker.setZIndex(deviceList.size());
                    }
                    drawLine();
                } else {
                    Toast.makeText(context, getString(R.string.no_loacl), Toast.LENGTH_SHORT).show();
                }

            } else {
                //判断是否有红点Maker
                if (mPersonMarker != null) {
                    // The marker is removed and nulled so the next check creates it again.
                    mPersonMarker.remove();
                    mPersonMarker = null;
                }
                // The line is hidden rather than removed, so drawLine can reuse it.
                if (positionPolyline != null)
                    positionPolyline.setVisible(false);
            }
        }else if(compoundButton == mapChk){
            // mapChk switches the base map between satellite and normal.
            if(isChecked){
                mAMap.setMapType(AMap.MAP_TYPE_SATELLITE);
            }else{
                mAMap.setMapType(AMap.MAP_TYPE_NORMAL);
            }
        }
    }

    /**
     * 点击返回键
     * 2次退出APP
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back exits only when pressed twice within 2000 ms: a press at 10000 ms shows the toast,
        // and one at 11500 ms finishes; any other key goes to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                long secondTime = System.currentTimeMillis();
                // firstTime starts at 0, so the first press always shows the toast.
                if (secondTime - firstTime > 2000) {//如果两次按键时间间隔大于2秒，则不退出
                    Toast.makeText(context, getResources().getString(R.string.exit_app_tips), Toast.LENGTH_SHORT).show();
                    firstTime = secondTime;//更新firstTime
                } else {//两次按键小于2秒时，退出应用
                    finish();
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void debug(String str) {
        // Logs under TAG only while isDebug is true.
        if (isDebug)
            Log.i(TAG, str);
    }

    /**
     * Handles track updates, loading completion, connectivity changes and forced logout. The
     * context parameter here hides the activity's context field.
     */
    public class CustomReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A track update replaces deviceList with the service's list, picks the selection and
            // redraws the markers.
            if (action.equals("cn.evverix.zhichexing.intent.action.track_deive")) {
                try {
                    // Read before the clear, so a service not yet bound leaves the list as it was.
                    List<DeviceListModel> tList = mITrackService.getDeviceListModel();
                    deviceList.clear();
                    deviceList.addAll(tList);
                    try {
                        // If a device number is stored, the first entry with that number is
                        // selected; if none matches, or none is stored, index 0 is used.
                        selectorPosition = 0;
                        for (int i = 0; i < deviceList.size(); i++) {
                            if (SharedPreferencesUtils.getDeviceNumber(context).length() > 0) {
                                if (!deviceList.get(i).DeviceNumber.equals(SharedPreferencesUtils.getDeviceNumber(context))) {
                                    continue;
                                }
                            }
                            selectorPosition = i;
                            break;
                        }
                        // A null entry zooms out to 3 and skips drawing; an empty list makes
                        // get(0) throw, which the catch absorbs, so nothing is drawn.
                        if (deviceList.get(selectorPosition) == null) {
                            if (mAMap.getCameraPosition().zoom != 3)
                                mAMap.moveCamera(CameraUpdateFactory.zoomTo(3));
                            return;
                        }
                        // Called only after selectorPosition points at a list entry.
                        DrawableCarInformation();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (action.equals("cn.evverix.zhichexing.intent.action.loading_finish")) {
                // Ends the loading dialog shown on the first connection.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } else if(ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())){
                // A network that is connected and available counts as connected; anything else
                // shows the banner and resets the count.
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netInfo = cm.getActiveNetworkInfo();
                if (netInfo != null && netInfo.isConnected() && netInfo.isAvailable()) {
                    mIntConnectCount++;
                    // Only the first connected broadcast since the reset rebinds the service and
                    // resets the first zoom; repeats are ignored.
                    if (mIntConnectCount == 1) {
                        isFirstScale = true;
                        // The dialog appears once per activity and only when the stored device
                        // number is longer than one character.
                        if (   !progressDialog.isShowing() && isFirstShowDialog &&
                                SharedPreferencesUtils.getDeviceNumber(HomeMainActivity.this).length() > 1){
                            progressDialog.show();
                            isFirstShowDialog =false;
                        }
                        Log.e("qob", "bindService mTrackServiceConnection!");
                        try {
                            // Unbinding first means a repeated connection never leaves two
                            // bindings; when nothing is bound, the exception is caught.
                            unbindService(mTrackServiceConnection);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        bindService(mTrackIntent, mTrackServiceConnection, Context.BIND_AUTO_CREATE);//绑定车辆实时返回服务
                        debug("网络已连上");
                        noIntentRllyt.setVisibility(View.GONE);
                    }
                } else {
                    debug("网络已断开");
                    // Resetting the count lets the next reconnection bind the service again.
                    mIntConnectCount = 0;
                    if(noIntentRllyt.getVisibility() != View.VISIBLE)
                        noIntentRllyt.setVisibility(View.VISIBLE);
                }
            }else if(action.equals("cn.evverix.zhichexing.intent.action.force_exit")){
                Log.e("qob","你已强制下线!");
                Toast.makeText(context, "您的帐号在另一地点登录，您已被迫下线!", Toast.LENGTH_SHORT).show();
                // Forced logout clears the stored selection and login flag, closes every activity
                // and opens login.
                SharedPreferencesUtils.saveCurSelectOrgId(context,"");
                SharedPreferencesUtils.saveDeviceNumber(context,"");
                SharedPreferencesUtils.saveDeviceName(context,"");
                SharedPreferencesUtils.saveLoginSuccess(context,false);
                AppManager.getAppManager().finishAllActivity();
                Intent loginIntent = new Intent(context,LoginActivity.class);
                startActivity(loginIntent);
            }
        }
    }


    /**
     * Runs on the main thread: 1001 adds one car marker, and 1002, sent after all the 1001
     * messages, moves the camera and refreshes the title and panel.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    int index = msg.arg1;
                    MyItem item = (MyItem) msg.obj;
                    // Online cars get the GPS icon and offline cars the offline icon.
                    MarkerOptions markerOption = new MarkerOptions().position(item.getPosition())
                            .icon(item.getBitmapDescriptor());
                    Marker carMarker = mAMap.addMarker(markerOption);
                    // The z-index stores the list index that onMarkerClick reads back.
                    carMarker.setZIndex(index);
                    mMarkerList.add(carMarker);
                    break;
                case 1002:
                    // selectorCarLatLng was set by the worker thread before this message was
                    // queued.
                    move(selectorCarLatLng);
                    setInfoWindow();
                    setWindowMarker();
                    break;
            }
        }
    };


    /**
     * Position, list index and online flag for one car marker, built on the worker thread and read
     * by the handler.
     */
    private class MyItem implements ClusterItem {
        private final LatLng mPosition;
        private final int index;
        private boolean status;

        public MyItem(LatLng latLng, int i,Boolean Status) {
            mPosition = latLng;
            index = i;
            status = Status;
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
            BitmapDescriptor descriptor ;
            // The bitmap is decoded from resources each time this method is called.
            if(status){
                 descriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.location_gps));
            }else {
                 descriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.location_offline));
            }

            return descriptor;
        }
    }



    /**
     * Stores the tracking service proxy when bound and clears it on disconnect; CustomReceiver
     * reads through it.
     */
    private ServiceConnection mTrackServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mITrackService = ITrackRefreshService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mITrackService = null;
        }
    };

    /**
     * Stores the monitor service proxy when bound and clears it on disconnect.
     */
    private ServiceConnection mMonitorConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mIMonitorService = IMonitorService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mIMonitorService = null;
        }
    };
}
