/*
 * Shows one level of a three-step region picker as a local list: provinces, then the cities of one
 * province, then the areas of one city. The level comes from the arguments in onCreate, and
 * loadData, the click listener and AreaAdapter.convert all branch on it. At levels 0 and 1, a
 * click opens the next level through SimpleActivity with request code 500, and onActivityResult
 * passes the returned string on to the host. At the last level, a click hands the area's number
 * straight to the host. The host activity must implement BaseCompatFragment.BaseFragmentCallback,
 * because it is cast to it without a check.
 */
package com.alex.e.fragment.misc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.app.base.BaseListFragment;
import com.alex.app.base.BaseCompatFragment;
import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.bean.global.city.Area;
import com.alex.e.bean.global.city.AreaBean;
import com.alex.e.bean.global.city.CityBean;
import com.alex.e.bean.global.city.ProvincialBean;
import com.alex.e.bean.misc.FragCallback;
import com.alex.app.util.AppSession;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.PrefUtil;

import java.util.HashMap;
import java.util.List;

public class AreaListFragment extends BaseListFragment {

	/**
	 * 0 means provinces and 1 means cities; any other value is treated as areas. The data loaded
	 * and the casts made in the listener and adapter must agree with it.
	 */
	private int level;

	/**
	 * The level is stored under "0" and the parent under "1". The parent must be a ProvincialBean
	 * for level 1 and a CityBean for level 2, and it is never read at level 0.
	 */
	public static AreaListFragment newInstance(int level, Parcelable parent) {
		Bundle args = new Bundle();
		args.putInt("0", level);
		args.putParcelable("1", parent);
		AreaListFragment adf = new AreaListFragment();
		adf.setArguments(args);
		return adf;
	}

	@Override
	public void loadData(int pageNum, int pageSize) {
		if (level == 0) {
			// Provinces come from JSON saved in preferences under "area" rather than from a
			// request, which is why buildParams returns null.
			String json = PrefUtil.getString(AppSession.getApplication(), "area", "");
			List<ProvincialBean> areas = JsonUtil.parseArray(json, ProvincialBean.class);
			adapter.setNewData(areas);
		} else if (level == 1) {
			ProvincialBean areaBean = getArguments().getParcelable("1");
			adapter.setNewData(areaBean.city_infos);
		} else {
			CityBean cityBean = getArguments().getParcelable("1");
			adapter.setNewData(cityBean.area_infos);
		}
	}

	@Override
	protected void addItemDecoration2() {
		
	}

	@Override
	protected void initViews() {
		super.initViews();
		// The whole list is local and loaded in one go, so pull-to-refresh is turned off here, and
		// paging and auto-load are turned off in onCreate.
		setRefreshEnabled(false);
		getRecyclerView().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.list_bg_gray));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results from the screens this fragment launched with code 500 are handled, and only
		// on RESULT_OK. Their "RESULT_DATA" string goes to the host unchanged.
		if (requestCode == 500 && resultCode == Activity.RESULT_OK) {
			((BaseCompatFragment.BaseFragmentCallback) getActivity()).onFragCallback(new FragCallback(data.getStringExtra("RESULT_DATA")));
		}
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		level = getArguments().getInt("0", 0);
		setLoadMoreEnabled(false);
		setAutoLoad(false);
	}

	@Override
	protected void initAdapter() {
		adapter = new AreaAdapter();
		View header = LayoutInflater.from(getContext()).inflate(R.layout.view_area_list_header, null);
		// The header acts as a full-width spacer 10 dp tall above the first item.
		header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(10.0F)));
		adapter.addHeaderView(header);
		adapter
				.setOnItemClickListener2(new StatefulAdapter.ItemClickListener() {
					@Override
					public boolean onItemLongClick(View itemView, int position) {
						return false;
					}

					@Override
					public void onItemClick(View itemView, int position) {
						// Each branch casts the clicked item to the type loaded for this level and
						// opens the next level (1 or 2) with that item as its parent.
						if (level == 0) {
							ProvincialBean provincialBean = (ProvincialBean) adapter.getData().get(position);
							startActivityForResult(SimpleActivity.createIntentWithListIndexParcel(getContext(),
									73, "现居住地", null, null, 1, provincialBean), 500);
						} else if (level == 1) {
							CityBean cityBean = (CityBean) adapter.getData().get(position);
							startActivityForResult(SimpleActivity.createIntentWithListIndexParcel(getContext(),
									73, "现居住地", null, null, 2, cityBean), 500);
						} else {
							AreaBean areaBean = (AreaBean) adapter.getData().get(position);
							((BaseCompatFragment.BaseFragmentCallback) getActivity()).onFragCallback(new FragCallback(areaBean.number));
						}
					}
				});
	}

	@Override
	protected HashMap<String, String> buildParams() {
		return null;
	}

	public class AreaAdapter extends StatefulAdapter<Area> {

		public AreaAdapter() {
			super(R.layout.item_area, null);
		}

		@Override
		protected void convert(CommonViewHolder helper, Area item) {
			// The cast must match what loadData put into the adapter for the same level, or it
			// throws ClassCastException.
			if (level == 0) {
				helper.setText(R.id.tv_name, ((ProvincialBean)item).name);
			} else if (level == 1){
				helper.setText(R.id.tv_name, ((CityBean) item).name);
			} else {
				helper.setText(R.id.tv_name, ((AreaBean) item).name);
			}
			attachItemListeners(helper);
		}
	}
}
