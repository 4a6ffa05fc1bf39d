/*
 * Base settings screen that shows SystemSet rows in a RecyclerView with pull-to-refresh turned
 * off. Subclasses fill systemSets, which initViews hands to a SystemSetAdapter, and build rows
 * with the factory methods, which differ in layoutType, type, dividers, right message and color.
 * showOptionHeader adds a single-choice option list as the adapter's footer, and its SetAdapter
 * reads selectedIndex to mark the chosen row; reloadAdapter removes that footer again.
 * updateTitleClickable switches the host SimpleActivity's right title text between clickable and
 * greyed out.
 */
package com.alex.app.base;

import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.e.adapter.profile.SystemSetAdapter;
import com.alex.e.bean.other.SystemSet;
import com.alex.e.view.LiveItemAnimator;
import com.alex.e.view.OrangeSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class BaseSetFragment extends BaseCompatFragment{
	@BindView(R.id.recycler_view)
	protected RecyclerView mRecyclerView;
	@BindView(R.id.swipe_refresh_layout)
	protected OrangeSwipeRefreshLayout mSwipeRefreshLayout;
	@BindView(R.id.coordinator_layout)
	protected CoordinatorLayout mCoordinatorLayout;

	protected SystemSetAdapter adapter;

	/**
	 * Rows shown by the screen; initViews passes this list to setData, so subclasses fill it
	 * before views are created.
	 */
	protected List<SystemSet> systemSets = new ArrayList<>();

	@Override
	protected void updateTitleClickable(boolean clickable) {
		// Does nothing unless the host is a SimpleActivity; the text color marks the enabled or
		// disabled state.
		if(getHostActivity() instanceof SimpleActivity){
			TextView rightText = ((SimpleActivity) getHostActivity()).getRightText();
			if(clickable){
				rightText.setClickable(true);
				rightText.setTextColor(ContextCompat.getColor(getContext(), R.color.title_right_enabled));
			}
			else {
				rightText.setClickable(false);
				rightText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_hint_gray));
			}
		}
	}

	@Override
	protected void initData() {
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_base_list;
	}

	/**
	 * Inflated once by showOptionHeader and reused afterwards.
	 */
	private View headerView;

	/**
	 * Position last tapped in the option list; -1 means none, and SetAdapter compares each row's
	 * position with it.
	 */
	protected int selectedIndex = -1;

	protected boolean selectable=false;//默认不可选


	protected void showOptionHeader(String title, final ArrayList<String> datas) {
		// Title and options are bound only on first inflation, so a later call with other data
		// still shows the first title and list.
		if (headerView == null) {
			headerView = LayoutInflater.from(getContext()).inflate(R.layout.view_base_set_header, mRecyclerView, false);
			TextView titleView = headerView.findViewById(R.id.title);
			final RecyclerView recyclerView = headerView.findViewById(R.id.recycler_view);

			titleView.setText(title);
			recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
			final SetAdapter optionAdapter = new SetAdapter(datas);
			recyclerView.setAdapter(optionAdapter);
			optionAdapter.setOnItemClickListener2(new StatefulAdapter.ItemClickListener() {
				@Override
				public void onItemClick(View view, int position) {
					selectedIndex = position;
					// The whole list is redrawn so the old check mark is cleared and the new one
					// drawn.
					optionAdapter.notifyDataSetChanged();
				}

				@Override
				public boolean onItemLongClick(View view, int position) {
					// Long clicks are not consumed.
					return false;
				}
			});
		}
		// Adds the option list below the switch rows, as the adapter's footer (reloadAdapter removes it),
		// then scrolls to the top; the few rows keep it on screen.
		adapter.addFooterView(headerView);
		mRecyclerView.smoothScrollToPosition(0);
	}

	@Override
	protected void initViews() {
		mCoordinatorLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.list_bg_gray));
		// Settings screens don't reload, so the pull gesture is disabled.
		mSwipeRefreshLayout.setEnabled(false);
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		mRecyclerView.setItemAnimator(new LiveItemAnimator());
		adapter = new SystemSetAdapter();
		adapter.bindToRecyclerView(mRecyclerView);
		adapter.setData(systemSets);
	}

	public boolean isSelectable() {
		return selectable;
	}

	/**
	 * Inner class so convert can read the fragment's selectedIndex.
	 */
	public class SetAdapter extends StatefulAdapter<String> {

		public SetAdapter(ArrayList<String> datas) {
			super(R.layout.item_select_option, datas);
		}

		@Override
		protected void convert(CommonViewHolder helper, String item) {
			helper.setText(R.id.title, item);

			ImageView selectView = helper.getView(R.id.iv_selected);
			// With selectedIndex 2, only the third row gets the 'on' icon; every other row shows
			// 'off'.
			selectView.setImageResource(selectedIndex == helper.getPosition() ? R.drawable.ic_check_single_on : R.drawable.ic_check_single_off);

			attachItemListeners(helper);
		}

	}

	/**
	 * Switch row: layoutType 0, type 2, with no right message.
	 */
	protected SystemSet createSwitchItemSet(String leftTitle, boolean switchChecked, boolean dividerBottom) {
		SystemSet systemSet = new SystemSet();
		systemSet.layoutType = 0;
		systemSet.type = 2;
		systemSet.leftTitle = leftTitle;
		systemSet.switchChecked = switchChecked;
		systemSet.dividerBottom = dividerBottom;
		return systemSet;
	}

	/**
	 * Generic factory that sets every common field; createTitleSet builds on it.
	 */
	protected SystemSet buildLayoutSet(int layoutType, int type, String leftTitle, String rightMsg, boolean switchChecked, boolean dividerBottom) {
		SystemSet s = new SystemSet();
		s.layoutType = layoutType;
		s.type = type;
		s.leftTitle = leftTitle;
		s.rightMsg = rightMsg;
		s.switchChecked = switchChecked;
		s.dividerBottom = dividerBottom;
		return s;
	}

	/**
	 * Item row with color 0 whose right-icon visibility the caller chooses.
	 */
	protected SystemSet createSet(int type, String leftTitle, String rightMsg, boolean dividerBottom, boolean visibility) {
		return buildSystemSet(type, leftTitle, rightMsg, dividerBottom, 0, visibility);
	}

	/**
	 * Item row with color 0 and the right icon shown.
	 */
	protected SystemSet createItemSet(int type, String leftTitle, String rightMsg, boolean dividerBottom) {
		return createItemSetWithColor(type, leftTitle, rightMsg, dividerBottom, 0);
	}

	/**
	 * Section title row: layoutType 2, type 3, with only the main divider drawn.
	 */
	protected SystemSet createTitleSet(String leftTitle) {
		SystemSet s = buildLayoutSet(2, 3, null, null, false, false);
		s.dividerTop = false;
		s.dividerMain = true;
		s.dividerBottom = false;
		s.leftTitle = leftTitle;
		return s;
	}


	protected SystemSet createItemSetWithColor(int type, String leftTitle, String rightMsg, boolean dividerBottom, int rightMsgColor) {
		return buildSystemSet(type, leftTitle, rightMsg, dividerBottom, rightMsgColor, true);
	}

	/**
	 * Shared by the item factories; layoutType is always 0 and switchChecked keeps its default.
	 */
	protected SystemSet buildSystemSet(int type, String leftTitle, String rightMsg, boolean dividerBottom, int rightMsgColor, boolean iv_right_visibility) {
		SystemSet s = new SystemSet();
		s.layoutType = 0;
		s.type = type;
		s.leftTitle = leftTitle;
		s.rightMsg = rightMsg;
		s.dividerBottom = dividerBottom;
		s.rightMsgColor = rightMsgColor;
		s.iv_right_visibility = iv_right_visibility;
		return s;
	}

	protected void reloadAdapter() {
		// Removes the footer added by showOptionHeader; headerView is kept, so a later
		// showOptionHeader adds the same view again.
		adapter.removeAllFooterView();
	}

	/**
	 * Matches by leftTitle, not by identity, so the first row with an equal title wins and two
	 * null titles count as equal; returns -1 when nothing matches.
	 */
	protected int indexOfSet(SystemSet set) {
		for (int i = 0; i < systemSets.size(); i++) {
			if (TextUtils.equals(systemSets.get(i).leftTitle, set.leftTitle)) {
				return i;
			}
		}
		return -1;
	}

	protected void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

}
