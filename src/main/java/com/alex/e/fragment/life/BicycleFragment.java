/*
 * Shows bike-rental stations on a Baidu map and follows the user's position. initData sets up the
 * map with a fixed starting camera, a periodic location client and a marker-click handler.
 * loadData posts a request and, on a "display_success" result, parses the station list into
 * bicyclePoints and draws one marker per station. Each marker's z-index is its station's index in
 * bicyclePoints, which is how the click handler finds the station to show in an info window.
 */
package com.alex.e.fragment.life;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.e.base.BaseFragment;
import com.alex.e.bean.life.BicyclePoint;
import com.alex.e.bean.misc.Result;
import com.alex.e.h.HttpHelper;
import com.alex.e.h.ResponseCallback;
import com.alex.e.h.ResultHandler;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.JsonUtil;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class BicycleFragment extends BaseFragment {
    @BindView(R.id.bmapView)
    MapView mMapView;
    /**
     * One shared icon for every station marker, created when the fragment is constructed.
     */
    BitmapDescriptor bicycleIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_bicycle);
    BaiduMap baiduMap;
    LocationClient locationClient;
    public LocationReceiver locationListener = new LocationReceiver();
    /**
     * True until the first fix arrives; only that fix recenters the camera.
     */
    boolean isFirstLocate = true;
    protected InfoWindow infoWindow;
    /**
     * Station list from the last successful load; the marker z-indexes point into it.
     */
    private List<BicyclePoint> bicyclePoints;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_public_bicycle;
    }

    @Override
    protected void loadData() {
        // The trailing strings are request parameters passed as key and value pairs.
        HttpHelper.post(this, new ResponseCallback() {
            @Override
            public void next(Object o) throws Exception {
                handleResult((Result) o);
            }

            public void handleResult(Result result) throws Exception {
                // The result goes to ResultHandler first; markers are drawn only when the action
                // is "display_success".
                ResultHandler.handle(getContext(), result);
                if (TextUtils.equals(result.action, "display_success")) {
                    bicyclePoints = JsonUtil.fromJsonList(result.value, BicyclePoint.class);
                    // Uses baiduMap, so initMap must have run before a successful result arrives.
                    // Marker i gets zIndex i; for example, the third station gets 2, which
                    // onMarkerClick reads back as its list index.
                    for (int i = 0; i < bicyclePoints.size(); i++) {
                        BicyclePoint point = bicyclePoints.get(i);
                        LatLng bicycle = new LatLng(point.lat, point.lng);
                        MarkerOptions options = new MarkerOptions()
                                .position(bicycle)
                                .icon(bicycleIcon)
                                .zIndex(i);
                        baiduMap.addOverlay(options);
                    }
                }
            }
        }, "c", "left", "a", "bicycle", "isall", "1");
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void initData() {
        initMap();
    }

    private void initMap() {
        baiduMap = mMapView.getMap();
        // Fixed starting center at zoom 17, shown until the first fix moves the camera.
        LatLng center = new LatLng(30.002552, 120.594146);
        MapStatusUpdate cameraUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(center)
                .zoom(17)
                .build());

        baiduMap.setMapStatus(cameraUpdate);
        baiduMap.setMyLocationEnabled(true);

        locationClient = new LocationClient(getContext());
        locationClient.registerLocationListener(locationListener);

        // GPS is on, coordinates are bd09ll to match the Baidu map, and the 1000 ms scan span
        // keeps fixes arriving about once a second until onDestroy stops the client.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        locationClient.setLocOption(option);

        locationClient.start();
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The z-index is the station's position in bicyclePoints, as assigned in loadData.
                int zIndex = marker.getZIndex();
                BicyclePoint point = bicyclePoints.get(zIndex);
                TextView textView = new TextView(getContext());
                textView.setPadding(DensityUtil.dp2px(3), DensityUtil.dp2px(3), DensityUtil.dp2px(3), DensityUtil.dp2px(3));
                textView.setBackgroundColor(0x99FF9A00);
                textView.setTextColor(0xFFFFFFFF);
                StringBuffer buffer = new StringBuffer();
                buffer.append(point.name + "\n")
                        .append("可借:" + point.availBike + " , 可还:" + point.availVacancy + "\n")
                        .append("地址:" + point.address);

                textView.setText(buffer.toString());

                LatLng ll = marker.getPosition();
                // The window sits 25 dp above the marker point, and tapping its text hides it
                // again; returning true marks the click as handled.
                infoWindow = new InfoWindow(textView, ll, -DensityUtil.dp2px(25));
                baiduMap.showInfoWindow(infoWindow);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        baiduMap.hideInfoWindow();
                    }
                });
                return true;
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        // Stops the fixes first, then turns off the layer and destroys the view; nulling mMapView
        // lets LocationReceiver ignore any fix that still arrives.
        locationClient.stop();
        // 关闭定位图层
        baiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }

    /**
     * Receives every fix from locationClient and updates the my-location layer each time.
     */
    public class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();

            baiduMap.setMyLocationData(locData);
            if (isFirstLocate) {
                isFirstLocate = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(ll);
                baiduMap.animateMapStatus(update);
            }
        }
    }
}
