/*
 * Lets the user pick a place near their current position and hands the choice back to the caller
 * as JSON under EXTRA_NAME_SELECTED_POI. On start it locates the device, turns the reverse-geocode
 * result into nearby places, and lists them after a blank "no location" row at index 0. Typing in
 * the search box runs a keyword search around the located point and swaps the list to a search
 * adapter; clearing the box swaps it back. Tapping any row writes that place into the result
 * intent and finishes. The result intent is registered once at start, so cancelling returns the
 * earlier choice.
 */
package com.e0575.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alex.e.R;
import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.e0575.base.BaseActivity;
import com.e0575.base.JustinBaseAdapter;
import com.e0575.bean.NearbyPoi;
import com.e0575.util.LocationUtils;

import java.util.ArrayList;
import java.util.List;

public class LocationPickerActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Backing list of the main adapter; index 0 is always a blank NearbyPoi rendered as "no
     * location", and the geocoded places follow it.
     */
    private List<NearbyPoi> mPois = new ArrayList<NearbyPoi>();
    /**
     * Keyword search results, cleared and refilled in place on every successful search, so the
     * search adapter built on this same list only needs a refresh.
     */
    private List<NearbyPoi> mSearchPois = new ArrayList<NearbyPoi>();
    private BaseAdapter mAdapter;
    private BaseAdapter mSearchResultAdapter;
    private ListView mListView;
    private TextView mTvCancal;
    private PoiSearch mPoiSearch;
    private SuggestionSearch mSuggestionSearch;
    private EditText mEtSearch;
    private LatLng mLocation;
    /**
     * The choice shown as checked; a fresh NearbyPoi when the caller passed none, and the adapter
     * treats a null uid as "no location chosen".
     */
    private NearbyPoi mSelectedPoi = null;
    /**
     * Passed to setResult once; later putExtra calls on this same object change what the caller
     * receives, with no further setResult.
     */
    private Intent mResponseData;
    public static final String EXTRA_NAME_SELECTED_POI="poi_selected";
    public static final String EXTRA_NAME_POIS = "poi_list";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_picker);
        // The result listener is attached before any search can run; the engine is released in
        // onDestroy.
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
        mSuggestionSearch = SuggestionSearch.newInstance();
        initView();
        initData();
    }


    @Override
    protected void onDestroy() {
        mPoiSearch.destroy();
        super.onDestroy();
    }

    private void initData() {
        showLoadingView();
        final Intent requestData = getIntent();
        if (requestData.hasExtra(EXTRA_NAME_SELECTED_POI)) {
            String strPoi = requestData.getStringExtra(EXTRA_NAME_SELECTED_POI);
            mSelectedPoi = JSON.parseObject(strPoi, NearbyPoi.class);
        } else {
            mSelectedPoi = new NearbyPoi();
        }

        // Created and registered before the list loads, so a result exists even if the user leaves
        // before any place appears.
        mResponseData = new Intent();
        mResponseData.putExtra(EXTRA_NAME_SELECTED_POI, JSON.toJSONString(mSelectedPoi));
        setResult(RESULT_OK, mResponseData); // 如果用户不主动选择位置，那么返回原先的选择

        getPoiList(new onGetPoiListListener() {
            @Override
            public void getResult(List<NearbyPoi> pois) {
                dismissLoadingView();
                // The search box stays hidden from initView until this first list arrives.
                mEtSearch.setVisibility(View.VISIBLE);
                // Cleared first so that a repeated callback rebuilds the list rather than
                // appending duplicates.
                mPois.clear();
                mPois.add(new NearbyPoi()); // 不显示位置
                mPois.addAll(pois);

                // The adapter is created on the first result only; later results reuse it because
                // it holds the mPois reference.
                if (null == mAdapter) {
                    mListView.setAdapter(mAdapter = new LocationPickerAdatper(mPois, R.layout.item_location_picker, ctx));
                } else {
                    mAdapter.notifyDataSetChanged();
                }

            }
        });
    }

    interface onGetPoiListListener {
        void getResult(List<NearbyPoi> pois);
    }

    /**
     * With a null listener nothing is requested. Location success stores the coordinates that
     * keyword searches use as their centre; geocode success converts the returned places and
     * passes them to the listener.
     */
    private void getPoiList(final onGetPoiListListener listener) {
        if (listener!=null) {
            LocationUtils.doLocation(new LocationUtils.OnLocationListener() {

                @Override
                public void onLocSuccess(BDLocation location) {
                    mLocation = new LatLng(location.getLatitude(), location.getLongitude());

                }

                @Override
                public void onGenSuccess(ReverseGeoCodeResult result) {
                    List<NearbyPoi> pois = new ArrayList<NearbyPoi>();
                    pois.addAll(LocationUtils.baiduPois2NearByPois(result.getPoiList()));
                    listener.getResult(pois);
                }
            }, true);
        }
    }


    private void initView() {
        mInflater = getLayoutInflater();
        mTvCancal = (TextView) findViewById(R.id.tv_back);
        mTvCancal.setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.lv_main);
        final TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("所在位置");
        tvTitle.setVisibility(View.VISIBLE);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads through the list's current adapter, so the same handler works for both the
                // main list and the search results.
                NearbyPoi poi = (NearbyPoi) parent.getAdapter().getItem(position);
                // Updates the intent already given to setResult, so this place is what finish()
                // returns.
                mResponseData.putExtra(EXTRA_NAME_SELECTED_POI, JSON.toJSONString(poi));
                finish();
            }
        });

        mEtSearch = (EditText) findViewById(R.id.et_search);
        mEtSearch.setVisibility(View.GONE);
        mEtSearch.addTextChangedListener(textWatcher);
    }

    private OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {

        @Override
        public void onGetPoiResult(PoiResult result) {
            // Null or failed results are ignored, leaving the previous search list and adapter
            // untouched.
            if (null == result || result.error != SearchResult.ERRORNO.NO_ERROR) {
                return;
            }

            mSearchPois.clear();
            mSearchPois.addAll(LocationUtils.baiduPois2NearByPois(result.getAllPoi()));
            if (null == mSearchResultAdapter) {
                mSearchResultAdapter = new LocationSearchAdatper(mSearchPois, R.layout.item_location_picker, ctx);
            } else {
                mSearchResultAdapter.notifyDataSetChanged();
            }

            // Attached only while the box still has text, so a response arriving after the user
            // cleared the box does not replace the main list.
            if (mEtSearch.getText().length() != 0) {
                mListView.setAdapter(mSearchResultAdapter);
            }
        }


        @Override
        public void onGetPoiDetailResult(PoiDetailResult result) {

        }
    };

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            System.out.println(s.toString());
            if (s.length() > 0) {
                // Every edit issues a new search for the full text within 10000 m of mLocation,
                // first page only (pageNum 0).
                mPoiSearch.searchNearby(new PoiNearbySearchOption().location(mLocation).radius(10000).keyword(s.toString()).pageNum(0));
            } else {
                // Empty text restores the main list and scrolls to its top row.
                mListView.setAdapter(mAdapter);
                mListView.setSelection(0);
            }
        }
    };

    OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {

        @Override
        public void onGetSuggestionResult(SuggestionResult result) {
            if (result == null || result.getAllSuggestions() == null) {
                return;
            }
        }
    };


    /**
     * Row 0 shows only the "no location" label; other rows show name and address. The check icon
     * and theme colour mark the current choice; all other rows get the default dark text colour.
     */
    private class LocationPickerAdatper extends JustinBaseAdapter<NearbyPoi> {

        public LocationPickerAdatper(List<NearbyPoi> data, int ResItemLauout, Context ctx) {
            super(data, ResItemLauout, ctx);
        }

        @Override
        public void bindView(View convertView, NearbyPoi data, int position) {
            TextView tvNoLoc = findViewById(convertView, R.id.tv_no_location);
            TextView tvName = findViewById(convertView, R.id.tv_loc_name);
            TextView tvAddress = findViewById(convertView, R.id.tv_loc_address);
            ImageView ivSelected = findViewById(convertView, R.id.iv_selected);

            if (position == 0) {
                tvNoLoc.setVisibility(View.VISIBLE);
                tvName.setVisibility(View.GONE);
                tvAddress.setVisibility(View.GONE);

                // A null uid means nothing is chosen, so row 0 is marked.
                if (null == mSelectedPoi.getUid()) {
                    ivSelected.setVisibility(View.VISIBLE);
                    tvNoLoc.setTextColor(getResources().getColor(R.color.orange_theme));
                } else {
                    ivSelected.setVisibility(View.GONE);
                    tvNoLoc.setTextColor(0xff2b2b2b);
                }
            } else {
                tvNoLoc.setVisibility(View.GONE);
                tvName.setVisibility(View.VISIBLE);
                tvAddress.setVisibility(View.VISIBLE);

                tvName.setText(data.getName());
                tvAddress.setText(data.getAddress());

                // Matched by name rather than uid, so every place sharing the chosen name is
                // marked.
                if (null != mSelectedPoi.getUid() && mSelectedPoi.getName().equals(data.getName())) {
                    ivSelected.setVisibility(View.VISIBLE);
                    tvName.setTextColor(getResources().getColor(R.color.theme_orange));
                } else {
                    ivSelected.setVisibility(View.GONE);
                    tvName.setTextColor(0xff2b2b2b);
                }
            }
        }
    }

    /**
     * Search rows show only name and address; no selection mark is applied here.
     */
    private class LocationSearchAdatper extends JustinBaseAdapter<NearbyPoi> {

        public LocationSearchAdatper(List<NearbyPoi> data, int ResItemLauout, Context ctx) {
            super(data, ResItemLauout, ctx);
        }

        @Override
        public void bindView(View convertView, NearbyPoi data, int position) {
            TextView tvName = findViewById(convertView, R.id.tv_loc_name);
            TextView tvAddress = findViewById(convertView, R.id.tv_loc_address);
            tvName.setText(data.getName());
            tvAddress.setText(data.getAddress());
        }
    }


    @Override
    public void onClick(View v) {
        // Only the back view is handled; it finishes without changing the result intent.
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;

            default:
                break;
        }
    }
}
