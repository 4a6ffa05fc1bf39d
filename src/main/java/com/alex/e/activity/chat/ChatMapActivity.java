/*
 * Shows one destination on a Baidu map, with its address and its distance from the user's current
 * position, and lets the user hand off a route to an installed navigation app. newIntent packs the
 * destination into extras, and onCreate reads them back. onCreate then starts one location request
 * whose callback stores currentLocation, fills the distance text, moves the camera and draws the
 * destination marker. Tapping the next button lists the installed map apps in a
 * DialogListFragment, and the chosen item comes back through onDialogResult, which needs both a
 * selection and currentLocation before it builds a route request.
 */
package com.alex.e.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alex.e.R;
import com.alex.app.base.BaseActivity;
import com.alex.app.base.BaseBottomSheetFragment;
import com.alex.app.base.DialogListFragment;
import com.alex.e.bean.misc.DialogListBean;
import com.alex.e.bean.misc.FragCallback;
import com.alex.e.util.AppUtil;
import com.alex.e.util.DistanceUtil;
import com.alex.app.util.JsonUtil;
import com.alex.e.util.LocationHelper;
import com.alex.app.util.LogUtil;
import com.alex.app.util.ToastUtil;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.flyco.roundview.RoundTextView;

import java.util.ArrayList;

public class ChatMapActivity extends BaseActivity implements BaseBottomSheetFragment.FragCallbackListener {
    /**
     * Builds the launch intent; the extras keys "0", "1" and "2" must match the ones read in
     * onCreate, which falls back to 0 for a missing latitude or longitude.
     */
    public static Intent newIntent(Context context, double lat, double lng, String address) {
        Intent intent = new Intent(context, ChatMapActivity.class);
        intent.putExtra("0", lat);
        intent.putExtra("1", lng);
        intent.putExtra("2", address);
        return intent;
    }

    /**
     * Destination coordinates and address from the launch intent; nothing in this class changes
     * them after onCreate.
     */
    private double latitude;
    private double longitude;
    private String address;
    /**
     * Latest fix from the location request; stays null until the callback receives a non-null
     * location.
     */
    private BDLocation currentLocation;
    private BaiduMap baiduMap;
    /**
     * Destination as a map coordinate, built in startLocating from latitude and longitude.
     */
    private LatLng destination;
    @BindView(R.id.top_bar_parent)
    RelativeLayout topBarParent;
    @BindView(R.id.left)
    ImageView left;
    @BindView(R.id.mapview)
    MapView mapview;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_data)
    TextView tvData;
    @BindView(R.id.tv_next)
    RoundTextView tvNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_map);
        // Binding must come before any view is touched; it fills the @BindView fields through
        // ChatMapActivity_ViewBinding and wires the @OnClick handler.
        ButterKnife.bind(this);
        latitude = getIntent().getDoubleExtra("0", 0);
        longitude = getIntent().getDoubleExtra("1", 0);
        address = getIntent().getStringExtra("2");
        tvName.setText(address);
        // Runs after the extras are read, because it builds destination from latitude and
        // longitude.
        startLocating();
    }

    private void startLocating() {
        destination = new LatLng(latitude, longitude);
        baiduMap = mapview.getMap();
        baiduMap.setMyLocationEnabled(true);
        // Requests a fix using the application context. The callback stores the fix before calling
        // refreshMyLocation, which reads currentLocation.
        LocationHelper.requestLocation(getApplicationContext(), new LocationHelper.LocationCallback() {
            @Override
            public void onLocationReceived(BDLocation location) {
                super.onLocationReceived(location);
                // A null fix leaves currentLocation unset, so the route choices in onDialogResult
                // do nothing until a real fix arrives.
                if (location == null) {
                    return;
                }
                // Distance from the fix to the destination; the raw double is shown with a "km"
                // label and no rounding.
                double distance = DistanceUtil.getDistance(location.getLatitude(), location.getLongitude(), latitude, longitude);
                tvData.setText("距离当前位置" + distance + "km");
                currentLocation = location;
                refreshMyLocation();
                addDestinationMarker(destination);
                LogUtil.logDebug("location.getLongitude() " + location.getLongitude() + " location.getLatitude() " + location.getLatitude());
            }
        }, false);
    }

    /**
     * Pushes currentLocation's accuracy, heading and position into the my-location layer, then
     * animates the camera at zoom 18. It dereferences currentLocation, so it must only run after a
     * fix has been stored.
     */
    public void refreshMyLocation() {
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(currentLocation.getRadius())
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(currentLocation.getDirection()).latitude(currentLocation.getLatitude())
                .longitude(currentLocation.getLongitude()).build();

        baiduMap.setMyLocationData(locData);
        // The camera target is the destination from the extras, not the user's fix.
        LatLng ll = new LatLng(latitude, longitude);
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(ll).zoom(18.0f);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    /**
     * Clears every overlay before adding the marker, so repeated calls leave a single destination
     * marker.
     */
    public void addDestinationMarker(LatLng destination) {
        baiduMap.clear();
        // 初始化图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.chat_map_mark);
        MarkerOptions option = new MarkerOptions().position(destination).draggable(false).icon(bitmap);
        baiduMap.addOverlay(option);
    }

    @Override
    protected void onResume() {
        mapview.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mapview.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Turns off the my-location layer before the map view is destroyed, then drops the view
        // reference.
        baiduMap.setMyLocationEnabled(false);
        mapview.onDestroy();
        mapview = null;
        super.onDestroy();
    }

    /**
     * Handles the back arrow and the next button. The next button offers only map apps found
     * installed by package name, and tags each one "1", "2" or "3" so onDialogResult can tell them
     * apart.
     */
    @OnClick({R.id.left, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.tv_next:
                ArrayList<DialogListBean> dialogItems = new ArrayList<>();
                if (AppUtil.isAppInstalled(getContext(), "com.baidu.BaiduMap")) {
                    dialogItems.add(new DialogListBean("百度地图", "1"));
                }
                if (AppUtil.isAppInstalled(getContext(), "com.autonavi.minimap")) {
                    dialogItems.add(new DialogListBean("高德地图", "2"));
                }
                if (AppUtil.isAppInstalled(getContext(), "com.tencent.map")) {
                    dialogItems.add(new DialogListBean("腾讯地图", "3"));
                }
                // When no map app is installed, a toast is shown instead of an empty dialog.
                if (dialogItems.size() == 0) {
                    ToastUtil.show("地图未安装");
                } else {
                    DialogListFragment.newInstance(dialogItems)
                            .show(getChildFragmentManager(), "BaseBottomDialogListFragment");
                }
                break;
        }
    }

    /**
     * Receives the item picked in the dialog; callback.value1 holds a DialogListBean as JSON whose
     * value is one of the tags set in onViewClicked, and any other value matches no case and does
     * nothing.
     */
    @Override
    public void onDialogResult(FragCallback callback) {
        if (callback == null || currentLocation == null) {
            return;
        }
        switch (JsonUtil.fromJson(callback.value1, DialogListBean.class).value) {
            case "1":
                // These cases dereference currentLocation, which the check above ensures is set
                // once a location fix has arrived.
                LatLng mStartPt = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                LatLng mEndPt = new LatLng(latitude, longitude);
                // 公交路线规划
                RouteParaOption driverOption = new RouteParaOption()
                        .startPoint(mStartPt)
                        .endPoint(mEndPt)
                        .busStrategyType(RouteParaOption.EBusStrategyType.bus_recommend_way);
                try {
                    BaiduMapRoutePlan.openBaiduMapTransitRoute(driverOption, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                BaiduMapRoutePlan.finish(this);
                break;
            case "2":
                try {
                    // Route-plan URI with the fix as start (slat, slon) and the destination as end
                    // (dlat, dlon), opened through ACTION_VIEW; any failure to start the activity
                    // is swallowed.
                    Uri uri = Uri.parse("amapuri://route/plan/?slat=" + currentLocation.getLatitude()
                            + "&slon=" + currentLocation.getLongitude() + "&dlat=" + latitude +
                            "&dlon=" + longitude + "&dev=0&t=1");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    startActivity(intent);
                } catch (Exception e) {

                }
                break;
            case "3":
                try {
                    // Bus route-plan URI with "lat,lng" pairs for the fix and the destination; the
                    // intent carries only this data and no action, and a failure to start it is
                    // swallowed.
                    Uri tencentUri = Uri.parse("qqmap://map/routeplan?type=bus" +
                            "&fromcoord=" + currentLocation.getLatitude() + "," + currentLocation.getLongitude() +
                            "&tocoord=" + latitude + "," + longitude +
                            "&referer=YOUR_TENCENT_MAP_KEY");   //公交
                    Intent intent = new Intent();
                    intent.setData(tencentUri);
                    startActivity(intent);
                } catch (Exception e) {

                }
                break;
        }
    }
}
