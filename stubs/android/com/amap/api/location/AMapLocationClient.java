package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap location SDK's client (no registry serves it; the phone's position is a
 * device). It reports what Android's LocationManager gives, on the main thread: on start the last
 * known fix (if any), then each new fix no more often than the option's interval, converted from
 * GPS to the AMap map's datum (GCJ-02) as the SDK reports it. The mode picks
 * the providers: Device_Sensors GPS, Battery_Saving network, Hight_Accuracy both (GPS first when
 * gpsFirst is set, else network first, for the last known fix). Without a location permission
 * the client reports one fix with ERROR_CODE_FAILURE_LOCATION_PERMISSION and waits for the next
 * start. With onceLocation it stops after the first good fix.
 */
public class AMapLocationClient {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private android.location.LocationListener updates;
    private Runnable firstReport;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        stopLocation();
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            AMapLocation failure = new AMapLocation(LocationManager.GPS_PROVIDER);
            failure.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
            failure.setErrorInfo("缺少定位权限");
            postFirst(failure);
            return;
        }
        List<String> providers = providers(manager);
        Location last = null;
        for (String provider : providers) {
            last = manager.getLastKnownLocation(provider);
            if (last != null)
                break;
        }
        if (last != null)
            postFirst(new AMapLocation(last));
        updates = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                report(new AMapLocation(location));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        for (String provider : providers)
            manager.requestLocationUpdates(provider, option.getInterval(), 0f, updates, Looper.getMainLooper());
    }

    public void stopLocation() {
        if (firstReport != null) {
            mainHandler.removeCallbacks(firstReport);
            firstReport = null;
        }
        if (updates != null) {
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(updates);
            updates = null;
        }
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private List<String> providers(LocationManager manager) {
        List<String> wanted = new ArrayList<>();
        AMapLocationClientOption.AMapLocationMode mode = option.getLocationMode();
        if (mode != AMapLocationClientOption.AMapLocationMode.Battery_Saving)
            wanted.add(LocationManager.GPS_PROVIDER);
        if (mode != AMapLocationClientOption.AMapLocationMode.Device_Sensors)
            wanted.add(option.isGpsFirst() ? wanted.size() : 0, LocationManager.NETWORK_PROVIDER);
        wanted.retainAll(manager.getAllProviders());
        return wanted;
    }

    private void postFirst(final AMapLocation location) {
        firstReport = new Runnable() {
            @Override
            public void run() {
                firstReport = null;
                report(location);
            }
        };
        mainHandler.post(firstReport);
    }

    private void report(AMapLocation location) {
        if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            LatLng mapDatum = new CoordinateConverter(context).from(CoordinateConverter.CoordType.GPS)
                    .coord(new LatLng(location.getLatitude(), location.getLongitude())).convert();
            location.setLatitude(mapDatum.latitude);
            location.setLongitude(mapDatum.longitude);
        }
        if (option.isOnceLocation() && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS)
            stopLocation();
        if (listener != null)
            listener.onLocationChanged(location);
    }
}
