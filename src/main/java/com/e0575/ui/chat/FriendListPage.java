/*
 * Shows the user's friend list in a pull-to-refresh list, with a search box whose text is sent to
 * the server as a filter. refresh() always requests page 1 and replaces the contents of the shared
 * mData list, while loadMore() advances page and appends to it. Both send the current
 * searchKeyword only when it is non-empty. The adapter is created the first time a list arrives
 * and is only notified after that, because it holds mData itself. isLoadSuccess records whether
 * any list has arrived yet; it decides whether the loading view is dismissed and whether the
 * empty-list toast is shown.
 */
package com.e0575.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alex.e.R;
import com.alibaba.fastjson.JSON;
import com.e.entity.Friend;
import com.e.utils.ImageUtils;
import com.e0575.base.BasePage;
import com.e0575.base.JustinBaseAdapter;
import com.e0575.ui.activity.PersonalCenterActivity;
import com.e0575.view.RefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class FriendListPage extends BasePage implements TextWatcher
{
	@ViewInject(R.id.et_search)
	private EditText mEtSearch;
	@ViewInject(R.id.rlv_main)
	private RefreshListView mRlvMain;
	@ViewInject(R.id.tv_title)
	private TextView mTvTitle;
	@ViewInject(R.id.tv_back)
	private TextView mTvBack;

	/**
	 * Page last requested. refresh resets it to 1, loadMore advances it, and a failed or empty
	 * load-more steps it back, so page 1 → 2 → back to 1 makes the next attempt ask for page 2
	 * again.
	 */
	private int page = 1;
	private String searchKeyword = null;
	/**
	 * Shared with the adapter and changed in place with clear/addAll, never replaced, so the
	 * adapter always sees the current list.
	 */
	private List<Friend> mData = new ArrayList<Friend>();
	private BaseAdapter mAdatper;

	public FriendListPage(Context ctx)
	{
		super(ctx);
	}

	/**
	 * Stays false until a response other than the "empty" marker succeeds, so the empty-list toast
	 * repeats on every refresh until a real list arrives.
	 */
	private boolean isLoadSuccess = false;

	@Override
	protected View initView(LayoutInflater inflater)
	{
		View convertView = inflater.inflate(R.layout.page_my_friend, null);
		// Injection must run before the listener is added, since the @ViewInject fields stay unset
		// until then.
		ViewUtils.inject(this, convertView);
		mEtSearch.addTextChangedListener(this);
		// 初始化ListView
		initListView();
		return convertView;
	}

	@Override
	public void reloadData()
	{
		refresh();
		super.reloadData();
	}

	/**
	 * 初始化ListView
	 */
	private void initListView()
	{
		// 绑定项点击监听器
		mRlvMain.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Friend friend = (Friend) parent.getAdapter().getItem(position);
				Intent intent = new Intent(ctx, PersonalCenterActivity.class);
				intent.putExtra("UID", friend.getUid());
				ctx.startActivity(intent);
			}
		});

		// 绑定下拉刷新监听器
		mRlvMain.setOnRefreshListener(new RefreshListView.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				// 刷新加载数据
				refresh();
			}
		});
		// 绑定加载更多监听器
		mRlvMain.setOnLoadMoreListener(new RefreshListView.OnLoadMoreListener()
		{
			@Override
			public void onLoadMore()
			{
				loadMore();
			}
		});
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{}

	@Override
	public void afterTextChanged(Editable s)
	{
		searchKeyword = s.toString();
		// Every edit starts a new page-1 request; clearing the box leaves an empty keyword, so the
		// next request goes out without the keyword parameter.
		refresh();
	}

	@Override
	public void initData()
	{
		showLoadingView();
		refresh();
	}

	/**
	 * 刷新数据
	 */
	private void refresh()
	{
		// Scrolls to the top and hides the footer so the new page 1 does not show load-more state
		// left over from the previous list.
		mRlvMain.setSelection(0);
		mRlvMain.setFooterGone();
		page = 1;
		RequestParams params = new RequestParams("gb2312");
		params.addQueryStringParameter("page", String.valueOf(page));

		if (searchKeyword != null && !"".equals(searchKeyword))
		{
			params.addQueryStringParameter("keyword", searchKeyword);
		}

		loadData(HttpRequest.HttpMethod.GET, "http://client.portal.example/app.php?c=user&a=friendList", params, new RequestCallBack<String>()
		{
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{

				if (!isLoadSuccess)
				{
					dismissLoadingView();
				}
				mRlvMain.setRefreshingComplete();
				// The parsed result is handled three ways: the marker "empty" clears the list, an
				// empty string keeps the current list, and anything else is read as a JSON array
				// of friends.
				String content = parseResult(responseInfo.result, false);

				if ("empty".equals(content))
				{
					mData.clear();
					if (mAdatper != null)
					{
						mAdatper.notifyDataSetChanged();
					}
					if (!isLoadSuccess)
					{
						showToast("列表为空");
					}
				}
				else
				{
					if (!"".equals(content))
					{
						List<Friend> list = JSON.parseArray(content, Friend.class);
						mData.clear();
						mData.addAll(list);
						if (mAdatper == null)
						{
							// The first list creates the adapter over mData; later refreshes only
							// notify, because mData has already been refilled in place.
							mAdatper = new MyFriendAdapter(mData, R.layout.item_friend_list, ctx);
							mRlvMain.setAdapter(mAdatper);
						}
						else
						{
							mAdatper.notifyDataSetChanged();
						}
					}
					isLoadSuccess = true;
				}
			}

			@Override
			public void onFailure(HttpException error, String msg)
			{
				if (!isLoadSuccess)
				{
					dismissLoadingView();
				}
				// On failure the old list is kept; only the refresh indicator is stopped.
				mRlvMain.setRefreshingComplete();
			}
		});
	}

	/**
	 * 加载更多
	 */
	private void loadMore()
	{
		page++;
		RequestParams params = new RequestParams("gb2312");
		params.addQueryStringParameter("page", String.valueOf(page));

		if (searchKeyword != null && !"".equals(searchKeyword))
		{
			params.addQueryStringParameter("keyword", searchKeyword);
		}
		loadData(HttpRequest.HttpMethod.GET, "http://client.portal.example/app.php?c=user&a=friendList", params, new RequestCallBack<String>()
		{
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				String content = parseResult(responseInfo.result);
				// The "pageEnd" marker turns load-more off, and page keeps the value just
				// requested.
				if ("pageEnd".equals(content))
				{
					mRlvMain.setLoadMoreState(false);
				}
				else if (!"".equals(content))
				{
					List<Friend> list = JSON.parseArray(content, Friend.class);
					mData.addAll(list);
					mAdatper.notifyDataSetChanged();
					mRlvMain.setLoadMoreState(true);
				}
				else
				{
					mRlvMain.setLoadMoreState(true);
					// Nothing usable came back, so the increment is undone and the user can retry
					// the same page.
					page--;
				}
			}

			@Override
			public void onFailure(HttpException error, String msg)
			{
				mRlvMain.setLoadMoreState(true);
				page--;
			}

		});
	}

	@Override
	public ListView getListView()
	{
		return null;
	}

	@Override
	protected void processClick(View view)
	{
		switch (view.getId())
		{
		}
	}

	// /////////////////////////内部类和接口

	private class MyFriendAdapter extends JustinBaseAdapter<Friend>
	{
		public MyFriendAdapter(List<Friend> data, int ResItemLauout, Context ctx)
		{
			super(data, ResItemLauout, ctx);
		}

		@Override
		public void bindView(View convertView, Friend data, int position)
		{
			// Views are looked up inside the row view passed in; each row shows the icon, the
			// username and the honor text.
			ImageView ivIcon = findViewById(convertView, R.id.iv_icon);
			TextView tvName = findViewById(convertView, R.id.tv_username);
			TextView tvQianming = findViewById(convertView, R.id.tv_qianming);
			ImageUtils.imageLoader.displayImage(data.getIcon(), ivIcon, ImageUtils.optionsIcon);
			tvName.setText(data.getUsername());
			tvQianming.setText(data.getHonor());
		}
	}
}
