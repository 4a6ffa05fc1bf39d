/*
 * Lists the user's friend groups and lets the user add a group or pick one. buildParams makes the
 * request, and parseResult pulls the list field out of the JSON response. The inner adapter shows
 * one row per FriendGroup. Tapping the title action opens a UserInfoDialogFragment in the child
 * fragment manager. onStringResult appends a group given as JSON. Tapping a row sends that group,
 * serialized back to JSON, to the host activity's fragment callback.
 */
package com.alex.e.fragment.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.alex.e.R;

import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.app.base.BaseCompatFragment;
import com.alex.app.base.BaseListFragment;
import com.alex.app.base.BaseDialogFragment.StringResultListener;
import com.alex.e.bean.misc.FragCallback;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.user.FriendGroup;
import com.alex.e.bean.user.FriendGroupBase;
import com.alex.e.fragment.menu.UserInfoDialogFragment;
import com.alex.app.net.RequestParams;
import com.alex.app.util.JsonUtil;

import java.util.HashMap;
import java.util.List;

public class FriendGroupFragment extends BaseListFragment<FriendGroup> implements
    StringResultListener {

  public static FriendGroupFragment newInstance() {
    Bundle args = new Bundle();
    FriendGroupFragment fragment = new FriendGroupFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected List<FriendGroup> parseResult(int i, Result result) {
    // The parser reads the result's value as a FriendGroupBase and returns only its list; the int
    // argument is not used here.
    return JsonUtil.parseObject(result.value, FriendGroupBase.class).list;
  }

  @Override
  public void onActionClick() {
    super.onActionClick();
    UserInfoDialogFragment.newInstance("", 7)
        .show(getChildFragmentManager(), "");
  }

  @Override
  public void onStringResult(String s) {
    // s must be a JSON FriendGroup. It is appended at the end, and the whole list is redrawn so
    // convert runs again for the former last row, which now needs its bottom divider.
    FriendGroup friendGroup = JsonUtil.parseObject(s, FriendGroup.class);
    adapter.addData(friendGroup);
    adapter.notifyDataSetChanged();
  }

  @Override
  protected void initViews() {
    super.initViews();
    mRecyclerView.setBackgroundColor(ContextCompat.getColor(getHostActivity(), R.color.list_bg_gray));
    updateTitleClickable(true);
  }

  @Override
  protected HashMap<String, String> buildParams() {
    return RequestParams.build("c", "user", "a", "friendTypeList");
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Paging is turned off, so the single request built in buildParams supplies the whole list.
    setLoadMoreEnabled(false);
  }

  @Override
  protected void initAdapter() {
    adapter = new FriendGroupAdapter();
    adapter
        .setOnItemClickListener2(new StatefulAdapter.ItemClickListener() {
          // The clicked group travels to the host as JSON in a FragCallback. The cast throws
          // ClassCastException if the host activity does not implement
          // BaseCompatFragment.BaseFragmentCallback.
          @Override
          public void onItemClick(View view, int i) {
            ((BaseCompatFragment.BaseFragmentCallback) getHostActivity())
                .onFragCallback(new FragCallback(JsonUtil.toJsonString(adapter.getData().get(i))));
          }

          @Override
          public boolean onItemLongClick(View view, int i) {
            // Returning false leaves long presses unhandled.
            return false;
          }
        });
  }

  class FriendGroupAdapter extends StatefulAdapter<FriendGroup> {

    public FriendGroupAdapter() {
      super(R.layout.item_friend_group, null);
    }


    @Override
    protected void convert(CommonViewHolder holder, FriendGroup item) {
      holder.setText(R.id.tv_name, item.getName());
      // Every row shows the bottom divider except the last. With 3 groups, positions 0 and 1 show
      // it and position 2 hides it.
      holder.setVisible(R.id.v_divider_line, holder.getPosition() != getData().size() - 1);
      // Only the row at position 0 shows the top divider.
      holder.setVisible(R.id.v_divider_line_top, holder.getPosition() == 0);
      attachItemListeners(holder);
    }
  }

  /**
   * Empty on purpose: rows draw their own divider lines in convert.
   */
  @Override
  protected void addItemDecoration2() {
  }
}
