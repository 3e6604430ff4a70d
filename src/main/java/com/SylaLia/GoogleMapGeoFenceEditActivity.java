package com.SylaLia;

import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.evverix.ecar.R;

/**
 * 添加电子围栏(谷歌地图): a circle around the current device's last position, with the radius the
 * user sets; saving asks for a name and alarm type, then adds the fence on the server.
 */
public class GoogleMapGeoFenceEditActivity extends BaseGeoFenceEditActivity implements OnMapReadyCallback {
    private GoogleMap mMap;
    private Circle mCircle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_google_map_geofence_edit);
        super.onCreate(savedInstanceState);
        // Added here rather than in the layout: the layout is set before the fragment host is attached.
        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.map, mapFragment).commit();
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        LatLng centerLatLng = new LatLng(centerLatitude, centerLongitude);
        mMap = googleMap;
        mMap.addMarker(new MarkerOptions().position(centerLatLng)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.geofence_mark_default))));
        mCircle = mMap.addCircle(new CircleOptions().center(centerLatLng).radius(radius)
                .strokeWidth(4f).strokeColor(getResources().getColor(R.color.fence_stroke_color))
                .fillColor(getResources().getColor(R.color.fence_fill_color)));
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(centerLatLng, 15));
    }

    @Override
    protected void setCircleRadius(int radius) {
        // The map may still be on its way.
        if (mCircle != null) {
            mCircle.setRadius(radius);
        }
    }
}
