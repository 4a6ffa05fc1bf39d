/*
 * Shows a map in one of two modes, chosen by whether the intent carries a LocationMessage under
 * "location". With a message, the map centres on its coordinates with a marker and shows its POI
 * text. Without one, the screen becomes a picker. The first location fix centres the map, and each
 * finished drag reverse-geocodes the new centre into the description. Confirm packs centerPoint,
 * the description and a static map image URI into a LocationMessage. That message goes to the
 * callback shared through RongIMUtil, which is cleared after use and on destroy.
 */
package com.e0575.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alex.e.R;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.e0575.base.BaseActivity;
import com.e0575.util.RongIMUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import io.rong.message.LocationMessage;

/**
 * 地图页面
 * 
 **/
public class LocationActivity extends BaseActivity {

    @ViewInject(R.id.tv_back)
    private TextView mTvBack;// 返回按钮

    @ViewInject(R.id.tv_other)
    private TextView mTvOther;// 其他按钮

    @ViewInject(R.id.tv_desc)
    private TextView mTvDesc;// 文字说明

    /**
     * Hidden when showing a received message; in picker mode it stays over the map as the pin for
     * the point being chosen.
     */
    @ViewInject(R.id.v_marker)
    private View centerMarker;// 中间marker

    @ViewInject(R.id.bmapView)
    MapView mMapView;

    BaiduMap mBaiduMap;
    GeoCoder mGeoCoder;
    /**
     * Null means picker mode; read from the intent in initView and, in picker mode, replaced by
     * the confirmed message.
     */
    LocationMessage mMsg;

    // 定位相关
    LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Only the first fix recentres the map and sets centerPoint and the description. Later fixes
     * arrive every second and only move the location dot, so they never undo a drag.
     */
    boolean isFirstLoc = true;// 是否首次定位
    boolean isMapSelector = false;// 是否为地图选择位置的方式

    /**
     * Fallback map centre used before any fix arrives, and later the point that confirm sends;
     * overwritten by the first fix and by every touch release.
     */
    private LatLng centerPoint = new LatLng(30.002552, 120.594146);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        ViewUtils.inject(this);

        initView();
        initData();
    }

    /**
     * Depends on initView having already read mMsg and obtained mBaiduMap, which is why onCreate
     * calls initView first.
     */
    private void initData() {

        if (mMsg != null) {
            mTvDesc.setText(mMsg.getPoi());
            setCenterPoint(mMsg.getLat(), mMsg.getLng());
            // This marker is the only pin in this mode because the centre marker view is hidden.
            OverlayOptions oo = new MarkerOptions()
                    .position(new LatLng(mMsg.getLat(), mMsg.getLng()))
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.icon_gcoding));
            mBaiduMap.addOverlay(oo);
        } else {
            setCenterPoint(centerPoint.latitude, centerPoint.longitude);
            initLocation();
        }

    }

    private void initView() {
        mTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();

        if (getIntent().hasExtra("location")) {
            mMsg = getIntent().getParcelableExtra(
                    "location");
        }
        if (mMsg != null) {
            centerMarker.setVisibility(View.GONE);
        } else {

            // Created only in picker mode, so onDestroy checks it for null before destroying it.
            mGeoCoder = GeoCoder.newInstance();
            mGeoCoder
                    .setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

                        @Override
                        public void onGetReverseGeoCodeResult(
                                ReverseGeoCodeResult result) {
                            // Replaces the placeholder set on touch release with the address of
                            // the reverse-geocoded centre.
                            mTvDesc.setText(result.getAddress());
                        }

                        @Override
                        public void onGetGeoCodeResult(GeoCodeResult result) {

                        }
                    });
            isMapSelector = true;
            mTvOther.setVisibility(View.VISIBLE);
            mTvOther.setText("确定");
            mTvOther.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String locDesc = mTvDesc.getText().toString();
                    // If neither the reverse-geocode nor the first fix has answered yet, the
                    // placeholder text is not sent as the description.
                    if ("定位中......".equals(locDesc)) {
                        locDesc = "暂无位置描述";
                    }
                    // The query puts longitude before latitude, so centerPoint (30.002552,
                    // 120.594146) gives center=120.594146,30.002552 for a 240 by 240 image at zoom
                    // 16, with a marker on the same point.
                    Uri uri = Uri
                            .parse("http://api.map.baidu.com/staticimage")
                            .buildUpon()
                            .appendQueryParameter("copyright", "1")
                            .appendQueryParameter("width", "240")
                            .appendQueryParameter("height", "240")
                            .appendQueryParameter(
                                    "center",
                                    centerPoint.longitude + ","
                                            + centerPoint.latitude)
                            .appendQueryParameter(
                                    "markers",
                                    centerPoint.longitude + ","
                                            + centerPoint.latitude)
                            .appendQueryParameter("zoom", "16").build();
                    // Unlike the image URI, obtain takes latitude first.
                    mMsg = LocationMessage.obtain(centerPoint.latitude,
                            centerPoint.longitude, locDesc, uri);
                    // The callback is used at most once and then cleared. With no callback set,
                    // the message is built but delivered nowhere, and the screen still closes.
                    if (RongIMUtil.mLastLocationCallback != null) {
                        RongIMUtil.mLastLocationCallback.onSuccess(mMsg);
                        RongIMUtil.mLastLocationCallback = null;
                    }
                    finish();
                }
            });

            mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
                // 拖动地图后，用中心点经纬度进行逆地理编码，更新位置描述
                @Override
                public void onTouch(MotionEvent event) {
                    switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // Read on finger release, so a tap without a drag also reverse-geocodes
                        // the unchanged centre.
                        centerPoint = mBaiduMap.getMapStatus().target;
                        ReverseGeoCodeOption option = new ReverseGeoCodeOption();
                        option.location(centerPoint);
                        mGeoCoder.reverseGeoCode(option);
                        mTvDesc.setText("定位中......");
                        break;
                    }

                }
            });

        }

    }

    /**
     * Jumps without animation to zoom 17 around the given point; used for both the message point
     * and the fallback centre.
     */
    private void setCenterPoint(double lat, double lng) {
        LatLng center = new LatLng(lat, lng);
        // 定义地图状态
        MapStatus mMapStatus = new MapStatus.Builder().target(center).zoom(17f)
                .build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(mMapStatus);
        mBaiduMap.setMapStatus(mMapStatusUpdate);
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        mLocClient = new LocationClient(this); // 声明LocationClient类
        mLocClient.registerLocationListener(myListener); // 注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Fixes repeat every 1000 ms until stop is called in onDestroy.
        option.setScanSpan(1000);
        // Needed so the first fix carries the address text shown in the description.
        option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);
        mLocClient.start();
        mTvDesc.setText("定位中......");
    }

    @Override
    protected void onPause() {
        // The map view follows the activity lifecycle: pause, resume and destroy are all forwarded
        // to it.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        if (mLocClient != null)
            mLocClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        // Clearing the field lets the listener ignore fixes that arrive after the map is gone.
        mMapView = null;
        if (mGeoCoder != null)
            mGeoCoder.destroy();
        // Cleared even when nothing was sent, so backing out drops the shared callback without
        // ever calling it.
        RongIMUtil.mLastLocationCallback = null;
        super.onDestroy();
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;

            // Accuracy comes from the fix radius, while direction is a constant.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                mBaiduMap.animateMapStatus(u);
                // Seeds the point that confirm sends, even if the user never drags the map.
                centerPoint = ll;
                mTvDesc.setText(location.getAddrStr());

            }

        }

    }
}
