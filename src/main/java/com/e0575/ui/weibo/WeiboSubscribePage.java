/*
 * Lets a logged-in user pick subscribed weibo tags. refresh fetches the config, converts it into a
 * tag list and hands that list to the selector view. Each selection change builds a comma-joined
 * id string from the subscribed tags in mData and posts it. A successful result for request 10001
 * fetches the tags again.
 */
package com.e0575.ui.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.alex.e.R;
import com.alibaba.fastjson.JSON;
import com.e0575.base.BasePage;
import com.e0575.bean.WeiboConfig;
import com.e0575.bean.WeiboSubscribeTag;
import com.e0575.util.DataChangeUtil;
import com.e0575.view.WeiboTagSelectorView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class WeiboSubscribePage extends BasePage {

	@ViewInject(R.id.weibo_tag_selector)
	private WeiboTagSelectorView mTagSelector;

	/**
	 * Tag list from the last config load; the change listener reads subscription state from it
	 * rather than from its argument.
	 */
	private List<WeiboSubscribeTag> mData;
	
	public WeiboSubscribePage(Context context) {
		super(context);
	}
	
	@Override
	protected View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.page_weibo_subscribe, null);
		ViewUtils.inject(this, view);
		
		mTagSelector.setOnSelectedChangeListener(new WeiboTagSelectorView.OnSelectedChangeListener() {
			
			@Override
			public void onChange(List<WeiboSubscribeTag> data) {
				// 拼接所有已订阅标签的id，以逗号分隔
				String idStr = "";
				// Joins ids of subscribed tags with a trailing comma, skipping null ids: tags 3
				// and 7 subscribed give "3,7,", none give an empty string.
				for(WeiboSubscribeTag item : mData){
					if(item.getId() != null && item.getIs_subscribe() == 1){
						idStr += item.getId() + ",";
					}
				}
				updateSubscribe(idStr);
			}
		});
		return view;
	}
	
	private void updateSubscribe(String idStr){
		// The request body is encoded as gb2312.
		RequestParams params = new RequestParams("gb2312");
		params.addBodyParameter("tags", idStr);
		final String URL = "http://client.example/bbs.php?c=weibo&a=tagsSubscribe";
		loadData(HttpRequest.HttpMethod.POST, URL, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The response is only printed, and failures are ignored.
				System.out.println(responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	@Override
	public void initData() {
		// Without login only the login flow starts; nothing is loaded in this call.
		if (!app.isLogin()) {
			doLoginByActivity();
		} else {
			refresh();
		}
	}
	
	private void refresh(){
		final String URL = "http://client.example/app.php?c=weibo&a=configInfos";
		loadData(HttpRequest.HttpMethod.GET, URL, null, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				String result = parseResult(response.result);
				WeiboConfig data = JSON.parseObject(result, WeiboConfig.class);
				// Converts the config into the tag list and hands that same list to the selector.
				mData = DataChangeUtil.weiboTagMapChange(data);
				mTagSelector.setData(mData);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == Activity.RESULT_OK){
			switch(requestCode){
				// A successful result for request 10001 reloads the tags.
				case 10001:
					refresh();
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public ListView getListView() {
		return null;
	}

	@Override
	protected void processClick(View view) {
	}
}
