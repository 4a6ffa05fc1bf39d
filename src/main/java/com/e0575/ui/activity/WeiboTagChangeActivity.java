/*
 * Lets the user change the tag on a post: it fetches the config, fills TagPickerView with its tags
 * and preselects the tag id passed in. It then posts "mid" with the chosen tag's id. initView must
 * run before initData, because it shows the loading view that both fetch callbacks dismiss. When
 * the parsed update result is "success", the chosen tag goes back as JSON under EXTRA_RESPONSE_TAG
 * with RESULT_OK, and the screen finishes.
 */
package com.e0575.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alex.e.R;
import com.alibaba.fastjson.JSON;
import com.e0575.base.BaseActivity;
import com.e0575.bean.WeiboConfig;
import com.e0575.bean.WeiboTag;
import com.e0575.view.TagPickerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

public class WeiboTagChangeActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Intent keys: the first two are read from the launching intent, and the third carries the
	 * reply.
	 */
	public static final String EXTRA_MID = "mid";
	public static final String EXTRA_REQUEST_TAG_ID = "request_weibo_tag_id";
	public static final String EXTRA_RESPONSE_TAG = "response_weibo_tag";

	@ViewInject(R.id.tv_back)
	private TextView mTvBack;

	@ViewInject(R.id.tv_title)
	private TextView mTvTitle;

	@ViewInject(R.id.tv_other)
	private TextView mTvOther;

	@ViewInject(R.id.tp_tag)
	private TagPickerView mTagPicker;

	/**
	 * Both stay null when the matching extra is absent; a null tagId is passed to setSelectedTag
	 * as is.
	 */
	private String mid = null;
	private String tagId = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weibo_tag_change);
		ViewUtils.inject(this);
		initView();
		initData();
	}

	private void initData() {
		Intent data = getIntent();
		if (data.hasExtra(EXTRA_MID)) {
			mid = data.getStringExtra(EXTRA_MID);
		}
		if (data.hasExtra(EXTRA_REQUEST_TAG_ID)) {
			tagId = data.getStringExtra(EXTRA_REQUEST_TAG_ID);
		}

		loadData(HttpRequest.HttpMethod.GET,
				"https://client.portal.example/app.php?c=weibo&a=configInfos", null,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// The loading view opened in initView is removed on success and on
						// failure.
						dismissLoadingView();
						String result = parseResult(arg0.result);
						// An empty parsed result leaves the picker without data; the loading view
						// is already gone.
						if (!"".equals(result)) {
							WeiboConfig config = JSON.parseObject(result,
									WeiboConfig.class);
							mTagPicker.setData(config.getTags());
							mTagPicker.setSelectedTag(tagId);
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dismissLoadingView();
						showToast("加载失败，请检查网络");
					}
				});
	}

	private void initView() {
		mTvBack.setOnClickListener(this);
		mTvOther.setOnClickListener(this);

		mTvOther.setVisibility(View.VISIBLE);
		mTvOther.setText("发送");
		mTvTitle.setText("修改标签");

		showLoadingView();
	}

	private void updateWeiboTag() {
		// Final because the success callback serializes this same object. A null selection stops
		// the request with a toast.
		final WeiboTag tag = mTagPicker.getSelectedTag();
		if(tag == null){
			showToast("请选择一个标签");
			return;
		}
		RequestParams params = new RequestParams("gb2312");
		params.addBodyParameter("mid", mid);
		params.addBodyParameter("tagId", tag.getId());
		loadData(HttpRequest.HttpMethod.POST,
				"https://client.portal.example/app.php?c=weibo&a=messageUpdate", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String strResult = parseResult(arg0.result);
						if ("success".equals(strResult)) {
							Intent responseData = new Intent();
							// The reply carries the tag that was chosen locally, not data from the
							// server response.
							String strTag = JSON.toJSONString(tag);
							responseData.putExtra(EXTRA_RESPONSE_TAG, strTag);
							setResult(RESULT_OK, responseData);
							finish();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}
				});

	}

	@Override
	public void onClick(View v) {
		// The back view and the submit view in the title bar share this handler.
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.tv_other:
			updateWeiboTag();
			break;
		default:
			break;
		}
	}
}
