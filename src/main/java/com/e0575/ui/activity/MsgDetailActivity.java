/*
 * Shows one private-message conversation and lets the user reply to it. onCreate injects views,
 * reads the conversation from the "Letters" extra and the reply-notice flag, then loadData fetches
 * the messages by relid. The first successful load hides the loading view and, if the first
 * message carries thread ids, enables the two thread links. Sending posts the reply under the same
 * relid and reloads the whole conversation on success.
 */
package com.e0575.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alex.e.R;
import com.alibaba.fastjson.JSON;
import com.e.entity.community.CommunityLetters;
import com.e.entity.community.CommunityLettersContent;
import com.e.entity.community.CommunityLettersDetail;
import com.e.utils.ImageUtils;
import com.e0575.base.BaseActivity;
import com.e0575.base.JustinBaseAdapter;
import com.e0575.util.KeyboardUtil;
import com.e0575.view.LoadingIcon;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息详情
 */
public class MsgDetailActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.tv_back)
	private TextView mTvBack;

	@ViewInject(R.id.tv_header)
	private TextView mTvHeader;

	@ViewInject(R.id.tv_other)
	private TextView mTvOther;// 查看回复

	@ViewInject(R.id.tv_other_left)
	private TextView mTvOtherLeft;// 查看帖子

	@ViewInject(R.id.rl_fast_reply)
	private RelativeLayout mRlFastReply;// 快速回复布局

	@ViewInject(R.id.et_content)
	private EditText mEtContent;// 内容

	@ViewInject(R.id.tv_send)
	private TextView mTvSend;// 发送

	@ViewInject(R.id.lv_list)
	private ListView mListView;

	@ViewInject(R.id.li_loading)
	private LoadingIcon mLiLoading;

	private BaseAdapter mAdapter;

	/**
	 * Parsed from the "Letters" extra; its rid is the relid sent with every fetch and reply.
	 */
	private CommunityLetters letters;

	/**
	 * Shared with the adapter and refilled in place on each load.
	 */
	private List<CommunityLettersContent> mData = new ArrayList<>();

	/**
	 * Stay null until the first load finds a positive pid, tid and page on the first message.
	 */
	private String tid, pid, page;

	/**
	 * When true the quick-reply bar is hidden.
	 */
	private boolean isFromReplyNotice = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_detail);
		// Must run before initView, because the annotated fields stay null until injected.
		ViewUtils.inject(this);
		Intent intent = getIntent();
		if (intent.hasExtra("Letters")) {
			letters = JSON.parseObject(intent.getStringExtra("Letters"),
					CommunityLetters.class);
		}
		if (intent.hasExtra("isFromReplyNotice")) {
			isFromReplyNotice = intent.getBooleanExtra("isFromReplyNotice",
					false);
		}
		initView();
		initData();
	}

	private void initView() {
		mTvBack.setOnClickListener(this);
		mTvOther.setText("查看回复");
		mTvOtherLeft.setText("查看帖子");
		mTvSend.setOnClickListener(this);
		mTvOther.setOnClickListener(this);
		mTvOtherLeft.setOnClickListener(this);

		if (isFromReplyNotice) {
			mRlFastReply.setVisibility(View.GONE);
		} else {
			mRlFastReply.setVisibility(View.VISIBLE);
		}
	}

	private void initData() {
		showLoadingView();
		loadData();
	}

	private void loadData() {
		// Parameters are encoded as gb2312 for both the fetch and the reply.
		RequestParams params = new RequestParams("gb2312");
		params.addQueryStringParameter("relid", letters.getRid());
		loadData(
				HttpRequest.HttpMethod.GET,
				"http://client.portal.example/app.php?c=msg&a=readUserSms",
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// An empty parsed result is treated as nothing to show and leaves the
						// screen unchanged.
						String result = parseResult(responseInfo.result);
						System.out.println(result);
						try {
							if (!"".equals(result)) {
								CommunityLettersDetail detail = JSON.parseObject(result,
										CommunityLettersDetail.class);
								mTvHeader.setText(detail.getTitle());
								// Replies arrive as a JSON string inside the detail, so they are
								// parsed a second time into a list.
								if (!"".equals(detail.getReplies())) {
									List<CommunityLettersContent> data = JSON
											.parseArray(detail.getReplies(),
													CommunityLettersContent.class);
									mData.clear();
									mData.addAll(data);
									if (mAdapter == null) {
										mAdapter = new ListAdapter(
												mData,
												R.layout.item_community_letters_detail_list,
												ctx);
										mListView.setAdapter(mAdapter);
									} else {
										mAdapter.notifyDataSetChanged();
									}
									// 解析第一个用于查看帖子
									if (!isLoadSuccess) {
										dismissLoadingView();
										CommunityLettersContent item = mData
												.get(0);
										if (item != null
												&& Integer.valueOf(item.getPid()) > 0
												&& Integer.valueOf(item
														.getTid()) > 0
												&& Integer.valueOf(item
														.getThreadJumpPage()) > 0) {
											mTvOther.setVisibility(View.VISIBLE);
											mTvOtherLeft.setVisibility(View.VISIBLE);
											pid = item.getPid();
											tid = item.getTid();
											page = item.getThreadJumpPage();
										}
									}
									// Set after the first success so that reloads after sending
									// skip the loading view and link setup.
									isLoadSuccess = true;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// The loading view is dismissed here only if it still belongs to the
						// initial load.
						if (!isLoadSuccess) {
							dismissLoadingView();
						}
						showToast("加载失败，请稍后重试");
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;

		// Opens the thread at the first message's post and page.
		case R.id.tv_other:
			Intent intent = new Intent(ctx, ThreadActivity.class);
			intent.putExtra("tid", tid);
			intent.putExtra("pid", pid);
			intent.putExtra("page", page);
			startActivity(intent);
			break;

		case R.id.tv_send:
			String content = mEtContent.getText().toString().trim();
			// Trimmed empty text is rejected before any request is made.
			if ("".equals(content)) {
				showToast("内容不能为空");
				return;
			}
			RequestParams params = new RequestParams("gb2312");
			params.addBodyParameter("relid", letters.getRid());
			params.addBodyParameter("content", content);
			loadData(HttpRequest.HttpMethod.POST,
					"http://client.portal.example/app.php?c=msg&a=replySms", params,
					new RequestCallBack<String>() {

						@Override
						public void onStart() {
							// The small loading icon covers only the send request.
							mLiLoading.show();
							super.onStart();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							mLiLoading.hide();
							String result = parseResult(responseInfo.result);
							// Only the literal "success" clears the box and reloads; any other
							// answer leaves the typed text in place.
							if ("success".equals(result)) {
								mEtContent.setText("");
								KeyboardUtil.hide(MsgDetailActivity.this);
								loadData();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							mLiLoading.hide();
						}
					});
			break;

		// Opens the thread by tid only, without post or page.
		case R.id.tv_other_left:
			Intent intent_left = new Intent(ctx, ThreadActivity.class);
			intent_left.putExtra("tid", tid);
			startActivity(intent_left);
			break;
		}
	}

	/**
	 * Binds one message per row: avatar, sender, time and text.
	 */
	private class ListAdapter extends
			JustinBaseAdapter<CommunityLettersContent> {

		public ListAdapter(List<CommunityLettersContent> data,
				int ResItemLauout, Context ctx) {
			super(data, ResItemLauout, ctx);
		}

		@Override
		public void bindView(View convertView,
				CommunityLettersContent data, int position) {
			ImageView icon = findViewById(convertView,
					R.id.item_community_letters_detail_list_img_icon);
			TextView user = findViewById(convertView,
					R.id.item_community_letters_detail_list_text_user);
			TextView time = findViewById(convertView,
					R.id.item_community_letters_detail_list_text_time);
			TextView content = findViewById(convertView,
					R.id.item_community_letters_detail_list_text_content);

			// The avatar loads through the shared image loader with the icon display options.
			ImageUtils.imageLoader.displayImage(data.getIcon(), icon,
					ImageUtils.optionsIcon);
			user.setText(data.getCreate_username());
			time.setText(data.getModified_time());
			content.setText(data.getContent());
		}
	}

}
