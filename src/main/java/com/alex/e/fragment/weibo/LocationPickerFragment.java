/*
 * Lets the user pick a nearby place, or no place, and reports the choice to the host activity as
 * JSON. At start the passed-in selection, or an empty place, is reported right away. The location
 * client then records the current coordinates, and each reverse-geocode result fills the nearby
 * list and reveals the search box. Typing runs a keyword search around the last coordinates and
 * swaps the list to the search adapter; clearing the text swaps the nearby list back. Tapping a
 * row reports that place, then a callback carrying 11.
 */
package com.alex.e.fragment.weibo;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.app.base.BaseCompatFragment;
import com.alex.app.base.BaseListAdapter;
import com.alex.e.bean.life.NearbyPoi;
import com.alex.e.bean.misc.FragCallback;
import com.alex.e.misc.SimpleTextWatcher;
import com.alex.app.util.JsonUtil;
import com.alex.e.util.LocationHelper;
import com.alex.app.util.ToastUtil;
import com.alex.e.view.DisableEnterEditText;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位选择
 */

public class LocationPickerFragment extends BaseCompatFragment {
    @BindView(R.id.search)
    DisableEnterEditText mEtSearch;
    @BindView(R.id.lv_main)
    ListView mListView;
    @BindView(R.id.send)
    Button mButton;
    @BindView(R.id.search_bg)
    LinearLayout search_bg;

    /**
     * Holds the keyword search results; it is shared by reference with SearchResultAdapter, so
     * each result clears and refills it in place.
     */
    private List<NearbyPoi> poiList = new ArrayList<>();
    private BaseAdapter searchAdapter;
    private PoiListAdapter poiAdapter;
    private PoiSearch poiSearch;
    /**
     * Stays null until the first location fix, so a search typed before then is built with a null
     * location.
     */
    private LatLng currentLatLng;
    private LocationClient locationClient;

    /**
     * The parcelable is stored under key "0", which initViews reads back. Passing null is allowed
     * and means no place is selected.
     */
    public static LocationPickerFragment newInstance(Parcelable bundle) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("0", bundle);
        LocationPickerFragment fragment = new LocationPickerFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_listview;
    }

    @Override
    protected void initViews() {
        mButton.setVisibility(View.GONE);
        mEtSearch.setHint("搜索附近位置");
        search_bg.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        // Expects the arguments set by newInstance; a fragment created without them has no
        // arguments bundle to read.
        NearbyPoi selected = getArguments().getParcelable("0");
        if (selected == null)
            selected = new NearbyPoi();
        ((BaseFragmentCallback) getActivity()).onFragCallback(new FragCallback(JsonUtil.toJson(selected)));
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                if (poiResult != null && poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    poiList.clear();
                    poiList.addAll(LocationHelper.convertPois(poiResult.getAllPoi()));
                    // The search adapter is created on the first result and wraps poiList, so
                    // later results only need a change notification.
                    if (searchAdapter == null)
                        searchAdapter = new SearchResultAdapter(poiList, R.layout.item_location_picker, getActivity());
                    else
                        searchAdapter.notifyDataSetChanged();
                    // A result is shown only while the box still has text, so a late reply
                    // arriving after the text was cleared does not replace the nearby list.
                    if (mEtSearch != null && mEtSearch.getText().length() != 0) mListView.setAdapter(searchAdapter);
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The item is read from whichever adapter is current, so one listener serves both
                // lists; in the nearby list position 0 is the empty placeholder, which reports a
                // place with no uid.
                NearbyPoi item = (NearbyPoi) adapterView.getAdapter().getItem(position);
                ((BaseFragmentCallback) getActivity()).onFragCallback(new FragCallback(JsonUtil.toJson(item)));
                ((BaseFragmentCallback) getActivity()).onFragCallback(new FragCallback(11));
            }
        });
        // Stays hidden until the first reverse-geocode result makes it visible.
        mEtSearch.setVisibility(View.GONE);
        mEtSearch.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s.length() > 0) {
                    // Searches the typed keyword within radius 10000 of currentLatLng and asks for
                    // the first page (0) only.
                    PoiNearbySearchOption poiNearbySearchOption = new PoiNearbySearchOption().keyword(s.toString())
                            .location(currentLatLng)
                            .radius(10000)
                            .pageNum(0);
                    poiSearch.searchNearby(poiNearbySearchOption);
                } else {
                    // Empty text restores the nearby list and scrolls it back to the top.
                    mListView.setAdapter(poiAdapter);
                    mListView.setSelection(0);
                }
            }
        });
        // The nearby adapter starts empty and is only filled by setData when a geocode result
        // arrives.
        mListView.setAdapter(poiAdapter = new PoiListAdapter(getActivity()));
        poiAdapter.setSelectedPoi(selected);
    }

    @Override
    protected void initData() {
        // The location client is started even when GPS is off; the toast only warns.
        startLocationClient();
        if (!LocationHelper.isGpsEnabled(getContext())) {
            ToastUtil.show("GPS定位未开启，请开启");
        }
    }


    @Override
    public void onDestroy() {
        // The client is stopped first, and poiAdapter is nulled so a geocode callback arriving
        // afterwards skips the list update.
        if (locationClient != null) locationClient.stop();
        super.onDestroy();
        poiAdapter = null;
        if (poiSearch != null) poiSearch.destroy();
    }

    private void startLocationClient() {
        // The client is created once and reused; start is called on every invocation.
        if (locationClient == null) {
            locationClient = LocationHelper.createLocationClient(getContext(), new LocationHelper.LocationCallback() {
                @Override
                public void onGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                    if (mEtSearch != null && reverseGeoCodeResult != null) {
                        mEtSearch.setVisibility(View.VISIBLE);
                        if (poiAdapter != null) {
                            poiAdapter.setData(LocationHelper.convertPois(reverseGeoCodeResult.getPoiList()));
                        }
                    }
                }

                @Override
                public void onLocationChanged(BDLocation location) {
                    super.onLocationChanged(location);
                    // Only the coordinates are stored here; the list itself is filled from
                    // onGeoCodeResult.
                    currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                }
            }, true, false);
        }
        locationClient.start();
    }

    /**
     * Row 0 is always the no-location row, so list data is expected to carry a placeholder at
     * index 0, which setData adds.
     */
    private static class PoiListAdapter extends BaseListAdapter<NearbyPoi> {
        private NearbyPoi selectedPoi = null;

        private PoiListAdapter(Context context) {
            super(new ArrayList<NearbyPoi>(), R.layout.item_location_picker, context);
        }

        void setSelectedPoi(NearbyPoi selectedPoi) {
            this.selectedPoi = selectedPoi;
        }

        @Override
        public void bindView(View convertView, NearbyPoi item, int i) {
            TextView tvNoLocation = (TextView) findView(convertView, R.id.tv_no_location);
            TextView tvLocName = (TextView) findView(convertView, R.id.tv_loc_name);
            TextView tvLocAddress = (TextView) findView(convertView, R.id.tv_loc_address);
            ImageView ivSelected = (ImageView) findView(convertView, R.id.iv_selected);
            // selectedPoi must be set before binding. A null uid means no place is chosen:
            // newInstance(null) gives an empty NearbyPoi, so row 0 is highlighted.
            if (i == 0) {
                tvNoLocation.setVisibility(View.VISIBLE);
                tvLocName.setVisibility(View.GONE);
                tvLocAddress.setVisibility(View.GONE);
                if (selectedPoi.uid == null) {
                    ivSelected.setVisibility(View.VISIBLE);
                    tvNoLocation.setTextColor(ContextCompat.getColor(context, R.color.theme_orange));
                } else {
                    ivSelected.setVisibility(View.GONE);
                    tvNoLocation.setTextColor(0xff2b2b2b);
                }
            } else {
                tvNoLocation.setVisibility(View.GONE);
                tvLocName.setVisibility(View.VISIBLE);
                tvLocAddress.setVisibility(View.VISIBLE);
                tvLocName.setText(item.name);
                tvLocAddress.setText(item.address);
                // Places are matched by name, so every row whose name equals the selected one's
                // name is highlighted.
                if (selectedPoi.uid != null && selectedPoi.name.equals(item.name)) {
                    ivSelected.setVisibility(View.VISIBLE);
                    tvLocName.setTextColor(ContextCompat.getColor(context, R.color.theme_orange));
                } else {
                    ivSelected.setVisibility(View.GONE);
                    tvLocName.setTextColor(0xff2b2b2b);
                }
            }
        }

        public void setData(List<NearbyPoi> data) {
            this.data.clear();
            // The empty placeholder goes first, so N nearby places become N+1 rows with the
            // no-location row at position 0.
            this.data.add(new NearbyPoi());
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Shows plain name and address rows with no placeholder row and no selection marker.
     */
    private class SearchResultAdapter extends BaseListAdapter<NearbyPoi> {

        private SearchResultAdapter(List<NearbyPoi> data, int itemLayoutRes, Context context) {
            super(data, itemLayoutRes, context);
        }

        @Override
        public void bindView(View convertView, NearbyPoi item, int i) {
            TextView tvLocName = (TextView) findView(convertView, R.id.tv_loc_name);
            TextView tvLocAddress = (TextView) findView(convertView, R.id.tv_loc_address);
            tvLocName.setText(item.name);
            tvLocAddress.setText(item.address);
        }
    }
}
