/*
 * Shows a searchable, paged list of users blocked from the weibo photo feed, loaded from a remote
 * endpoint and bound through BlackListAdapter. refresh() fetches page 1 and replaces mData, while
 * loadMore() appends the next page. Both send the current searchKeyword, which the text watcher
 * updates and follows with a refresh on every edit. The adapter and the activity share the single
 * mData list, so each change to it is followed by notifyDataSetChanged().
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
import android.widget.TextView;

import com.alex.e.R;
import com.alibaba.fastjson.JSON;
import com.e.entity.Friend;
import com.e.utils.ImageUtils;
import com.e0575.base.BaseActivity;
import com.e0575.base.JustinBaseAdapter;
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

public class WeiboBlackList extends BaseActivity {

	@ViewInject(R.id.tv_back)
	private TextView mTvBack;

	@ViewInject(R.id.tv_title)
	private TextView mTvTitle;

	@ViewInject(R.id.et_search)
	private EditText mEtSearch;

	@ViewInject(R.id.rlv_main)
	private RefreshListView mRlvMain;

	/**
	 * Created only on the first refresh that returns rows; until then the list view has no
	 * adapter.
	 */
	private BaseAdapter mAdatper;

	/**
	 * One-based page cursor: refresh() resets it to 1, loadMore() increments it and steps back
	 * when a load yields nothing.
	 */
	private int page = 1;

	/**
	 * A null or empty keyword means no searchKeyword parameter is sent, so the list is unfiltered.
	 */
	private String searchKeyword = null;

	/**
	 * The adapter is built over this same list, so it is always mutated in place with
	 * clear/addAll/remove rather than reassigned.
	 */
	private List<Friend> mData = new ArrayList<Friend>();
	/**
	 * Becomes true after the first refresh whose result is not "empty"; until then refreshes
	 * dismiss the loading view and an empty result shows a toast.
	 */
	private boolean isLoadSuccess = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weibo_blacklsit);
		// Injection must run before initView(), which dereferences the @ViewInject fields.
		ViewUtils.inject(this);
		initView();
		initData();
	}

	private void initView() {
		mTvTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTvTitle.setText("随拍屏蔽用户");
		mEtSearch.addTextChangedListener(textWatcher);
		initListView();
	}

	private void initListView() {
		mRlvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Reads the item through the parent's adapter rather than mData, leaving the
				// position lookup to that adapter.
				Friend item = (Friend) parent.getAdapter().getItem(position);
				Intent intent = new Intent(ctx, PersonalCenterActivity.class);
				intent.putExtra("UID", item.getUid());
				startActivity(intent);
			}
		});
		mRlvMain.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				refresh();
			}
		});
		mRlvMain.setOnLoadMoreListener(new RefreshListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				loadMore();
			}
		});
	}

	private void initData() {
		showLoadingView();
		refresh();
	}

	private void refresh() {
		// Scrolls to the top and hides the footer before page 1 replaces the current rows.
		mRlvMain.setSelection(0);
		mRlvMain.setFooterGone();
		page = 1;
		RequestParams params = new RequestParams("gb2312");
		params.addQueryStringParameter("page", String.valueOf(page));
		if (searchKeyword != null && !"".equals(searchKeyword))
			params.addQueryStringParameter("searchKeyword", searchKeyword);
		loadData(HttpRequest.HttpMethod.GET,
				"http://client.portal.example/app.php?c=weibo&a=userShieldList", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						if (!isLoadSuccess)
							dismissLoadingView();
						mRlvMain.setRefreshingComplete();
						String result = parseResult(arg0.result, false);
						System.out.println(result);
						// An "empty" result clears the list so stale rows from an earlier keyword
						// do not remain.
						if ("empty".equals(result)) {
							mData.clear();
							if (mAdatper != null)
								mAdatper.notifyDataSetChanged();
							if (!isLoadSuccess)
								showToast("列表为空");
						} else {
							// An empty string leaves the current rows untouched but still marks
							// the load as successful.
							if (!"".equals(result)) {
								List<Friend> data = JSON.parseArray(result,
										Friend.class);
								mData.clear();
								mData.addAll(data);
								if (mAdatper == null) {
									mAdatper = new BlackListAdapter(mData,
											R.layout.item_weibo_black_list, ctx);
									mRlvMain.setAdapter(mAdatper);

								} else
									mAdatper.notifyDataSetChanged();

							}
							isLoadSuccess = true;
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (!isLoadSuccess)
							dismissLoadingView();
						mRlvMain.setRefreshingComplete();
					}
				});

	}

	private void loadMore() {
		// Advanced before the request, so each failure path below undoes it; for example, page 2
		// becomes 3, the request fails, and page returns to 2 for the next attempt.
		page++;
		RequestParams params = new RequestParams("gb2312");
		params.addQueryStringParameter("page", String.valueOf(page));
		if (searchKeyword != null && !"".equals(searchKeyword))
			params.addQueryStringParameter("searchKeyword", searchKeyword);
		loadData(HttpRequest.HttpMethod.GET,
				"http://client.portal.example/app.php?c=weibo&a=userShieldList", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = parseResult(arg0.result);
						// "pageEnd" disables further loading and keeps page at the last requested
						// value.
						if ("pageEnd".equals(result)) {
							mRlvMain.setLoadMoreState(false);
						} else {

							if (!"".equals(result)) {
								List<Friend> data = JSON.parseArray(result,
										Friend.class);
								mData.addAll(data);
								mAdatper.notifyDataSetChanged();
								mRlvMain.setLoadMoreState(true);
							} else {
								mRlvMain.setLoadMoreState(true);
								page--;
							}
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						mRlvMain.setLoadMoreState(true);
						page--;
					}
				});
	}

	/**
	 * Binds one row per Friend from item_weibo_black_list, including a delete control that
	 * unblocks that user.
	 */
	private class BlackListAdapter extends JustinBaseAdapter<Friend> {

		public BlackListAdapter(List<Friend> data, int ResItemLauout, Context ctx) {
			super(data, ResItemLauout, ctx);
		}

		@Override
		public void bindView(View convertView, final Friend data, int position) {

			final ImageView ivIcon = findViewById(convertView,
					R.id.iv_icon);
			ImageView ivSex = findViewById(convertView, R.id.iv_sex);
			TextView tvName = findViewById(convertView,
					R.id.tv_username);
			TextView tvQianMing = findViewById(convertView,
					R.id.tv_qianming);
			ImageView ivDelete = findViewById(convertView,
					R.id.iv_delete);

			ImageUtils.imageLoader.displayImage(data.getIcon(), ivIcon,
					ImageUtils.optionsIcon);

			// Any gender value other than the two matched strings hides the icon, so recycled rows
			// do not keep an earlier row's icon.
			if ("男".equals(data.getGender())) {
				ivSex.setVisibility(View.VISIBLE);
				ivSex.setImageResource(R.drawable.ic_weibo_man);
			} else if ("女".equals(data.getGender())) {
				ivSex.setVisibility(View.VISIBLE);
				ivSex.setImageResource(R.drawable.ic_weibo_woman);
			} else {
				ivSex.setVisibility(View.GONE);
			}

			tvName.setText(data.getUsername());

			// A null honor is not equal to "", so it reaches setText(null) and the view stays
			// visible.
			if (!"".equals(data.getHonor())) {
				tvQianMing.setVisibility(View.VISIBLE);
				tvQianMing.setText(data.getHonor());
			} else {
				tvQianMing.setVisibility(View.GONE);

			}

			ivDelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Sent without a callback; the row is removed from mData right away, whatever
					// the request's outcome.
					WeiboBlackList.this.loadData(
							HttpRequest.HttpMethod.GET,
							"http://client.portal.example/bbs.php?c=weibo&a=userShieldDelete&uid="
									+ data.getUid(), null, null);

					WeiboBlackList.this.mData.remove(data);
					BlackListAdapter.this.notifyDataSetChanged();
				}

			});

		}
	}

	/**
	 * Assigned at field initialization, so it already exists when initView() registers it.
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			System.out.println(s.toString());
			// Each character typed starts a new page-1 request with the whole current text as the
			// keyword.
			searchKeyword = s.toString();
			refresh();
		}
	};

}
