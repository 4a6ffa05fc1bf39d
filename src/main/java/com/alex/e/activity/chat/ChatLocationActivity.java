/*
 * Lets the user pick a place on a Baidu map and returns it to the caller as JSON. On create, the
 * views are bound and two lists are set up; initSearch then asks for the device position, which
 * centres the map and starts a reverse geocode whose nearby POIs fill the bottom list. Tapping the
 * map marks that point and reverse geocodes it the same way. Typing in the search box requests
 * keyword suggestions for the current city, and their uids feed a POI detail search that fills the
 * search list. Tapping a row in either list packs name, address and coordinates into a
 * ChatLocation and finishes with it.
 */
package com.alex.e.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alex.e.R;
import com.alex.e.adapter.base.PoiAdapter;
import com.alex.e.adapter.map.PoiDetailAdapter;
import com.alex.e.adapter.map.PoiInfoAdapter;
import com.alex.app.base.BaseActivity;
import com.alex.e.bean.chat.ChatLocation;
import com.alex.app.util.EditTextUtils;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.KeyboardUtil;
import com.alex.e.util.LocationHelper;
import com.alex.app.util.LogUtil;
import com.alex.e.view.ChatItemAnimator;
import com.alex.e.misc.SimpleTextWatcher;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiDetailInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;

public class ChatLocationActivity extends BaseActivity {

    @BindView(R.id.left)
    ImageView left;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right2)
    TextView right2;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.recyclerview_bottom)
    RecyclerView recyclerviewBottom;
    @BindView(R.id.mapview)
    MapView mMapView;
    @BindView(R.id.recyclerview_search)
    RecyclerView recyclerviewSearch;
    @BindView(R.id.tv_content_clear)
    TextView tv_content_clear;
    @BindView(R.id.divider)
    View divider;
    private BaiduMap baiduMap;
    /**
     * Last position fix accepted from LocationHelper; it is null until the first fix arrives, and
     * both requestSuggestions and the iv_clear handler skip their work while it is null.
     */
    private BDLocation location;
    private GeoCoder geoCoder;

    private PoiSearch poiSearch;
    private SuggestionSearch suggestionSearch;

    private PoiAdapter poiAdapter;
    private PoiAdapter poiDetailAdapter;

    /**
     * Checked in the location callback: only while it is true does a new fix replace location,
     * re-centre the map and reload the bottom list.
     */
    private boolean followLocation = true;
    /**
     * Callers should start this for a result, since finishWithResult sets RESULT_OK with the JSON
     * under the extra key RESULT_DATA.
     */
    public static Intent createIntent(Context context) {

        Intent intent = new Intent(context, ChatLocationActivity.class);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_location);
        // Binding must come before initViews, which reads the bound map view and lists. initSearch
        // in turn needs the baiduMap that initViews assigns.
        ButterKnife.bind(this);
        initViews();
        initSearch();
    }


    private void initViews() {

        title.setText("选择地址");
        // Enabling the my-location layer lets the data pushed by centerOnLocation be drawn on the
        // map.
        baiduMap = mMapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        mMapView.showZoomControls(false);

        recyclerviewBottom.setLayoutManager(new LinearLayoutManager(this));
        recyclerviewBottom.setItemAnimator(new ChatItemAnimator());
        poiAdapter = new PoiInfoAdapter();
        poiAdapter.attachToRecyclerView(recyclerviewBottom);
        poiAdapter.setOnItemClickListener(new PoiAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

                // Rows in this adapter come from the reverse geocode result, so each item is a
                // PoiInfo with public fields; the cast fails if another type is put into this
                // adapter.
                PoiInfo poiInfo = (PoiInfo) poiAdapter.getData().get(position);
                ChatLocation chatLocation = new ChatLocation();
                chatLocation.name = poiInfo.name;
                chatLocation.address = poiInfo.address;
                chatLocation.latitude = poiInfo.location.latitude;
                chatLocation.longitude = poiInfo.location.longitude;
                finishWithResult(JsonUtil.toJson(chatLocation));
            }

            @Override
            public boolean onItemLongClick(View v, int position) {

                return false;
            }
        });

        recyclerviewSearch.setLayoutManager(new LinearLayoutManager(this));
        recyclerviewSearch.setItemAnimator(new ChatItemAnimator());
        poiDetailAdapter = new PoiDetailAdapter();
        poiDetailAdapter.attachToRecyclerView(recyclerviewSearch);
        poiDetailAdapter.setOnItemClickListener(new PoiAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

                // This adapter is filled from the POI detail search, so its items are
                // PoiDetailInfo and expose getters rather than fields.
                PoiDetailInfo poiInfo = (PoiDetailInfo) poiDetailAdapter.getData().get(position);
                ChatLocation chatLocation = new ChatLocation();
                chatLocation.name = poiInfo.getName();
                chatLocation.address = poiInfo.getAddress();
                chatLocation.latitude = poiInfo.getLocation().latitude;
                chatLocation.longitude = poiInfo.getLocation().longitude;
                finishWithResult(JsonUtil.toJson(chatLocation));
            }

            @Override
            public boolean onItemLongClick(View v, int position) {

                return false;
            }
        });
        // Keeps search keywords to at most 20 characters.
        EditTextUtils.setMaxLength(etContent, 20);
        etContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // The search list and its clear button are shown only while the box has focus;
                // losing focus hides both again.
                if (hasFocus) {
                    recyclerviewSearch.setVisibility(View.VISIBLE);
                    tv_content_clear.setVisibility(View.VISIBLE);
                } else {
                    recyclerviewSearch.setVisibility(View.GONE);
                    tv_content_clear.setVisibility(View.GONE);
                }
            }
        });
        etContent.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                super.onTextChanged(s, start, before, count);
                // Emptying the text clears the search list at once instead of sending an empty
                // keyword. Any other text starts a suggestion request, and its result arrives
                // later through the suggestion listener.
                if (s.length() == 0) {
                    poiDetailAdapter.getData().clear();
                    poiDetailAdapter.notifyDataSetChanged();
                } else {
                    requestSuggestions(String.valueOf(s));
                }
                onInputChanged();
            }
        });

        onInputChanged();
    }

    /**
     * baiduMap.clear removes every overlay, so only the newest marker is ever shown. The reverse
     * geocode then refreshes the bottom list for that point.
     */
    public void markLocation(LatLng latLng) {

        baiduMap.clear();
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.chat_map_mark);
        MarkerOptions option = new MarkerOptions()
                .position(latLng)
                .draggable(false)
                .icon(bitmapDescriptor);
        baiduMap.addOverlay(option);
        reverseGeocode(latLng);

    }

    private void initSearch() {

        geoCoder = GeoCoder.newInstance();

        poiSearch = PoiSearch.newInstance();

        suggestionSearch = SuggestionSearch.newInstance();

        // The callback returns early once onDestroy has nulled mMapView, so a fix that arrives
        // late does not touch a destroyed map.
        LocationHelper.requestLocation(getApplicationContext(), new LocationHelper.LocationCallback() {
            @Override
            public void onLocationReceived(BDLocation bdLocation) {

                super.onLocationReceived(bdLocation);
                if (bdLocation == null || mMapView == null) {
                    return;
                }
                if (followLocation) {
                    location = bdLocation;
                    updateLocationConfig(true);
                    LatLng currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                    reverseGeocode(currentLatLng);
                }
                LogUtil.logDebug("location.getLongitude() " + bdLocation.getLongitude() + " location.getLatitude() " + bdLocation.getLatitude());

            }
        }, false);

        // Plain taps and taps on a map POI both go through markLocation, so either one replaces
        // the marker and reloads the bottom list.
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {

                LogUtil.logDebug("onMapClick  latLng.getLongitude() " + latLng.longitude + " latLng.getLatitude() " + latLng.latitude);
                markLocation(latLng);

            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {

                LogUtil.logDebug("onMapPoiClick  mapPoi.getLongitude() " + mapPoi.getPosition().longitude + " mapPoi.getLatitude() " + mapPoi.getPosition().latitude);
                markLocation(mapPoi.getPosition());
            }
        });


        OnGetGeoCoderResultListener geoListener = new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {

                LogUtil.logDebug("onGetGeoCodeResult");
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

                LogUtil.logDebug("onGetReverseGeoCodeResult " + (result.getPoiList() != null ? result.getPoiList().size() : ""));
                // On an error result the bottom list keeps its previous rows; on success it is
                // replaced and scrolled back to the first entry.
                if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {

                    poiAdapter.setData(result.getPoiList());
                    recyclerviewBottom.scrollToPosition(0);
                }
            }
        };
        geoCoder.setOnGetGeoCodeResultListener(geoListener);

        OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {
            @Override
            public void onGetSuggestionResult(SuggestionResult res) {

                LogUtil.logDebug("SuggestionResult " + res.getAllSuggestions());
                if (res.getAllSuggestions() != null) {
                    // Joins every suggestion uid with commas so that one detail search covers them
                    // all; for uids a, b and c the loop builds "a,b,c".
                    String ids = "";
                    for (int i = 0; i < res.getAllSuggestions().size(); i++) {
                        if (i == 0) {
                            ids = ids + res.getAllSuggestions().get(i).uid;
                        } else {
                            ids = ids + "," + res.getAllSuggestions().get(i).uid;
                        }
                    }
                    poiSearch.searchPoiDetail(new PoiDetailSearchOption().poiUids(ids));
                }

            }
        };
        suggestionSearch.setOnGetSuggestionResultListener(listener);

        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult result) {

                LogUtil.logDebug("onGetPoiResult " + result.getAllPoi() + result.getAllAddr());
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult result) {

                LogUtil.logDebug("onGetPoiDetailResult ");
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult result) {

                LogUtil.logDebug("onGetPoiDetailResult ");
                // Replaces the search list with the returned details and scrolls to the top so the
                // first match is visible.
                poiDetailAdapter.setData(result.getPoiDetailInfoList());
                recyclerviewSearch.scrollToPosition(0);
            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult result) {

                LogUtil.logDebug("onGetPoiIndoorResult ");
            }
        });
    }

    public void requestSuggestions(String keyword) {

        if (location != null) {
            // The city of the last fix is used to rank results, and citylimit(false) still allows
            // suggestions from other cities.
            suggestionSearch.requestSuggestion(new SuggestionSearchOption().city(location.getCity()).citylimit(false).keyword(keyword));
        }
    }

    public void reverseGeocode(LatLng latLng) {

        // Asks for POIs within 1000 metres of the point. The answer arrives in
        // onGetReverseGeoCodeResult, which fills the bottom list.
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng).radius(1000));
    }

    public void onInputChanged() {

    }


    /**
     * Sets the location layer to NORMAL mode with the chat_map_index icon and no direction arrow,
     * then centres the map. Returning early on a null fix keeps centerOnLocation's precondition.
     */
    private void updateLocationConfig(boolean withCenter) {

        if (location == null) {
            return;
        }
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.chat_map_index);

        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,
                false, descriptor);
        baiduMap.setMyLocationConfiguration(config);
        centerOnLocation();
    }

    /**
     * Precondition: location must be non-null. The iv_clear button checks for a fix before calling
     * this.
     */
    public void centerOnLocation() {

        // Pushes the fix to the location layer, using its radius as accuracy along with its
        // heading, then animates the camera to the same point at zoom 18.
        MyLocationData myLocationData = new MyLocationData.Builder()
                .accuracy(location.getRadius())
                .direction(location.getDirection())
                .latitude(location.getLatitude())
                .longitude(location.getLongitude())
                .build();
        baiduMap.setMyLocationData(myLocationData);
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(latLng).zoom(18.0f);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }


    @OnClick({R.id.iv_clear, R.id.left, R.id.et_content, R.id.tv_content_clear, R.id.right2})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.iv_clear:
                if (location != null) {
                    centerOnLocation();
                }
                break;
            case R.id.left:
                finish();
                break;
            case R.id.et_content:
                // Focusability is restored here because tv_content_clear turns it off.
                // requestFocus then fires the focus listener that shows the search list.
                etContent.setFocusable(true);
                etContent.setFocusableInTouchMode(true);
                etContent.requestFocus();
                KeyboardUtil.showKeyboard(getActivity(), etContent);
                break;
            case R.id.tv_content_clear:
                // Dropping focusability takes focus away from the box, so the focus listener hides
                // the search list and this button; the typed text is left as it is.
                etContent.setFocusable(false);
                etContent.setFocusableInTouchMode(false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {

        // MapView needs the activity's resume and pause forwarded to it alongside the activity's
        // own lifecycle.
        mMapView.onResume();
        super.onResume();
    }


    @Override
    protected void onPause() {

        mMapView.onPause();
        super.onPause();
    }


    @Override
    protected void onDestroy() {

        // The location layer is switched off before the map view is destroyed. Nulling mMapView is
        // what the location callback checks to ignore late fixes, and each search object is
        // destroyed and released.
        baiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        geoCoder.destroy();
        geoCoder = null;

        suggestionSearch.destroy();
        suggestionSearch = null;
        poiSearch.destroy();
        poiSearch = null;
        super.onDestroy();
    }

    /**
     * The caller gets the JSON string under the RESULT_DATA extra together with RESULT_OK and has
     * to decode it back into a ChatLocation.
     */
    public void finishWithResult(String result) {

        Intent data = new Intent();
        data.putExtra("RESULT_DATA", result);
        this.setResult(RESULT_OK, data);
        finish();
    }
}
