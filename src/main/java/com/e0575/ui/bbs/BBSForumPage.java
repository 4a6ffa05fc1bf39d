/*
 * Shows forum sections as an expandable list, with forums as groups and their modules as children,
 * and opens ForumActivity for a tapped module. initData first fills the list from the last
 * response saved through SharePrefUtil under the request URL, then starts a network reload through
 * doRefresh. Each successful reload saves the new JSON under the same key for the next start.
 * mDate and mAdapter are created on the first load and refreshed in place afterwards.
 * isLoadSuccess is set once either the cached or the fetched data parses.
 */
package com.e0575.ui.bbs;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.alex.e.R;
import com.alibaba.fastjson.JSON;
import com.e.entity.community.Forum;
import com.e.entity.community.Module;
import com.e.views.adapter.CommunityForumExpanbleListAdapter;
import com.e0575.base.BasePage;
import com.e0575.ui.activity.ForumActivity;
import com.e0575.util.SharePrefUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 
 * 论坛版块页面
 */
public class BBSForumPage extends BasePage {

	@ViewInject(R.id.elv_main)
	private ExpandableListView mLvMain;

	@ViewInject(R.id.srl_container)
	private SwipeRefreshLayout mSwipeLayout;

	private CommunityForumExpanbleListAdapter mAdapter;
	/**
	 * Forum groups shown by the adapter; null until the first successful load.
	 */
	private List<Forum> mDate;

	public BBSForumPage(Context context) {
		super(context);
	}

	@Override
	protected View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.page_bbs_forum, null);
		ViewUtils.inject(this, view);
		initListView();
		return view;
	}

	/**
	 * 初始化列表
	 */
	private void initListView() {
		mSwipeLayout.setColorSchemeResources(R.color.orange_theme, R.color.white);
		// 添加下拉刷新事件
		mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refresh();
			}
		});
		// 在列表项目上添加事件
		mLvMain.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// The group position picks the forum and the child position the module in its
				// getForum list; the module travels to ForumActivity as a JSON string under
				// "module".
				Module module = mDate.get(groupPosition).getForum()
						.get(childPosition);
				Intent intent = new Intent(ctx, ForumActivity.class);
				intent.putExtra("module", JSON.toJSONString(module));
				ctx.startActivity(intent);
				// Returning false reports the click as not consumed.
				return false;
			}
		});
	}

	@Override
	public void reloadData() {
		// Goes through doRefresh rather than refresh, so the spinner is shown during a reload not
		// started by a swipe.
		doRefresh();
	}

	/**
	 * 刷新数据
	 */
	private void refresh() {
		loadData(HttpRequest.HttpMethod.GET,
				"http://client.forum.example/app.php?c=forum&a=forumAllInfos", null,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = parseResult(responseInfo.result);
						if (!"".equals(result)) {
							try {
								List<Forum> date = JSON.parseArray(result,
										Forum.class);
								// The cache is written only after the JSON parsed without error,
								// so a later initData reads a list that parsed once.
								SharePrefUtil
										.saveString(
												ctx,
												"http://client.forum.example/app.php?c=forum&a=forumAllInfos",
												result); // 保存数据
								dismissLoadingView();
								// The first load adopts the parsed list; later loads copy into it
								// so the adapter's reference stays valid.
								if (mDate == null) {
									mDate = date;
								} else {
									mDate.clear();
									mDate.addAll(date);
								}
								if (mAdapter == null) {
									mAdapter = new CommunityForumExpanbleListAdapter(
											mDate, ctx);
									mLvMain.setAdapter(mAdapter);
								} else {
									mAdapter.notifyDataSetChanged();
								}
								isLoadSuccess = true;
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								// Stops the spinner whether parsing succeeded or threw.
								mSwipeLayout.setRefreshing(false);
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						mSwipeLayout.setRefreshing(false);
					}
				});
	}

	@Override
	protected void processClick(View view) {

	}

	@Override
	public ListView getListView() {
		return mLvMain;
	}

	@Override
	public void initData() {
		String result = SharePrefUtil.getString(ctx,
				"http://client.forum.example/app.php?c=forum&a=forumAllInfos", "");
		// The empty default means nothing is cached yet; then only the network load below runs.
		if (!result.equals("")) {
			try {
				List<Forum> date = JSON.parseArray(result, Forum.class);
				if (mDate == null) {
					mDate = date;
				} else {
					mDate.clear();
					mDate.addAll(date);
				}
				dismissLoadingView();
				if (mAdapter == null) {
					mAdapter = new CommunityForumExpanbleListAdapter(mDate, ctx);
				} else {
					mAdapter.notifyDataSetChanged();
				}
				// Unlike refresh, the adapter is set here in both branches.
				mLvMain.setAdapter(mAdapter);
				isLoadSuccess = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		doRefresh();
	}

	private void doRefresh() {
		// Setting refreshing from code only shows the spinner and does not call the refresh
		// listener, so refresh is called directly.
		mSwipeLayout.setRefreshing(true);
		refresh();
	}

}
