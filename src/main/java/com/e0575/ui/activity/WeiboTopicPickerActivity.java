/*
 * Lets the user pick a weibo topic from a paged, searchable list fetched over HTTP, and returns
 * the chosen name to the calling activity under RESULT_NAME with RESULT_OK. Each edit of the
 * search box and each pull-down calls refresh, which resets to page 1 and refills mData in place.
 * Scrolling to the end calls loadMore, which appends the next page to the same list. Both loads
 * share the field page, and loadMore lowers it again when a page fails so the next attempt asks
 * for the same page. When a keyword is typed, refresh lists it first as a topic of its own, unless
 * the server's first result already has that exact name.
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
import android.widget.TextView;

import com.alex.e.R;
import com.alibaba.fastjson.JSON;
import com.e0575.base.BaseActivity;
import com.e0575.base.JustinBaseAdapter;
import com.e0575.bean.WeiboTopic;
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

public class WeiboTopicPickerActivity extends BaseActivity {

	/**
	 * Extra key under which the picked topic name is returned, so callers must read the result
	 * with this key.
	 */
	public static final String RESULT_NAME = "topic_name";

	@ViewInject(R.id.et_search)
	private EditText mEtSearch;
	@ViewInject(R.id.tv_back)
	private TextView mTvBack;
	@ViewInject(R.id.tv_title)
	private TextView mTvTitle;
	@ViewInject(R.id.rlv_main)
	private RefreshListView mRlvMain;

	private BaseAdapter mAdatper;

	/**
	 * Number of the page last requested: refresh sets it to 1, loadMore raises it before each
	 * request and lowers it again when that page fails.
	 */
	private int page = 1;// 分页
	/**
	 * Current search text; null or empty means no searchKeyword parameter is sent.
	 */
	private String searchKeyword = null;
	/**
	 * Backing list shared with the adapter; it is cleared and refilled rather than replaced, so
	 * the adapter keeps seeing the same list object.
	 */
	private List<WeiboTopic> mData = new ArrayList<WeiboTopic>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weibo_topic_picker);
		// Must run after setContentView, because the annotated views are looked up in that layout;
		// before it the fields would still be null.
		ViewUtils.inject(this);

		initView();
		// Fetches page 1 straight away with no keyword, since searchKeyword is still null here.
		initData();
	}

	private void initData() {
		refresh();
	}

	private void initView() {
		mTvBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTvTitle.setText("话题选择");
		mEtSearch.addTextChangedListener(textWatcher);
		initListView();
	}

	private void initListView() {
		mRlvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				WeiboTopic topic = (WeiboTopic) parent.getAdapter().getItem(
						position);
				Intent data = new Intent();
				// The tapped topic's name is the only thing returned; finish then hands control
				// back to the caller.
				data.putExtra(RESULT_NAME, topic.getTopicname());
				setResult(RESULT_OK, data);
				finish();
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

	/**
	 * 刷新数据
	 */
	private void refresh() {
		// Jump to the top and hide the load-more footer, because the list is about to be replaced
		// by page 1.
		mRlvMain.setSelection(0);
		mRlvMain.setFooterGone();
		page = 1;
		RequestParams params = new RequestParams("gb2312");
		params.addQueryStringParameter("page", String.valueOf(page));
		if (!(searchKeyword == null || "".equals(searchKeyword))) {
			params.addQueryStringParameter("searchKeyword", searchKeyword);
		}
		loadData(HttpRequest.HttpMethod.GET,
				"http://client.forum.example/app.php?c=weibo&a=topicList", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						mRlvMain.setRefreshingComplete();
						String result = parseResult(
								responseInfo.result, false);
						// "empty" from parseResult means no topics matched, so the list holds only
						// the typed keyword, or nothing without one; searching "abc" with no match
						// shows the single row "abc".
						if ("empty".equals(result)) {
							List<WeiboTopic> data = new ArrayList<WeiboTopic>();
							if (!(searchKeyword == null || ""
									.equals(searchKeyword))) {
								data.add(0,
										new WeiboTopic(searchKeyword));
							}
							mData.clear();
							mData.addAll(data);
							// The adapter is made on the first successful load only; later loads
							// just notify it, since it already holds mData.
							if (mAdatper == null) {
								mAdatper = new TopicAdatper(mData,
										R.layout.item_weibo_topic, ctx);
								mRlvMain.setAdapter(mAdatper);
							} else {
								mAdatper.notifyDataSetChanged();
							}
						} else if (!"".equals(result)) {

							List<WeiboTopic> data = JSON.parseArray(result,
									WeiboTopic.class);
							// With keyword "abc", results [abcd, xyz] become [abc, abcd, xyz],
							// while results [abc, xyz] stay as they are, so the keyword is not
							// listed twice.
							if (!(searchKeyword == null || ""
									.equals(searchKeyword))
									&& !searchKeyword.equals(data.get(0)
											.getTopicname()))
								data.add(0,
										new WeiboTopic(searchKeyword));
							mData.clear();
							mData.addAll(data);
							if (mAdatper == null) {
								mAdatper = new TopicAdatper(mData,
										R.layout.item_weibo_topic, ctx);
								mRlvMain.setAdapter(mAdatper);
							} else {
								mAdatper.notifyDataSetChanged();
							}
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						mRlvMain.setRefreshingComplete();
					}
				});

	}

	/**
	 * 加载更多数据
	 */
	private void loadMore() {
		page++;
		RequestParams params = new RequestParams("gb2312");
		params.addQueryStringParameter("page", String.valueOf(page));
		if (!(searchKeyword == null || "".equals(searchKeyword))) {
			params.addQueryStringParameter("searchKeyword", searchKeyword);
		}
		loadData(HttpRequest.HttpMethod.GET,
				"http://client.forum.example/app.php?c=weibo&a=topicList", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = parseResult(responseInfo.result);
						// "pageEnd" means there are no more pages, so load-more is switched off;
						// page keeps the number that was past the end.
						if ("pageEnd".equals(result)) {
							mRlvMain.setLoadMoreState(false);
						} else if (!"".equals(result)) {
							List<WeiboTopic> data = JSON.parseArray(result,
									WeiboTopic.class);
							// Next page is appended after the rows already shown, not swapped in.
							mData.addAll(data);
							mAdatper.notifyDataSetChanged();
							mRlvMain.setLoadMoreState(true);
						} else {
							// An empty result counts as a failed page: load-more stays on and page
							// goes back, so the next attempt asks for the same page again.
							mRlvMain.setLoadMoreState(true);
							page--;
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						mRlvMain.setLoadMoreState(true);
						page--;
					}
				});

	}

	/**
	 * 话题列表适配器
	 */
	private class TopicAdatper extends JustinBaseAdapter<WeiboTopic> {

		public TopicAdatper(List<WeiboTopic> data, int ResItemLauout, Context ctx) {
			super(data, ResItemLauout, ctx);
		}

		@Override
		public void bindView(View convertView, WeiboTopic data, int position) {
			TextView tvName = findViewById(convertView,
					R.id.tv_topic_name);
			tvName.setText(data.getTopicname());

		}

	}

	/**
	 * afterTextChanged runs on every change, so each keystroke sends a fresh page-1 request with
	 * the whole current text.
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
			searchKeyword = s.toString();
			refresh();
		}
	};

}
