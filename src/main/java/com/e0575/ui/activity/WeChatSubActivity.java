package com.e0575.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alex.e.R;
import com.alibaba.fastjson.JSON;
import com.e0575.base.BaseActivity;
import com.e0575.bean.WeChatCategory;
import com.e0575.bean.WeChatSubConfig;
import com.e0575.bean.WeChatSubItem;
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
 * 微信公众号订阅: 勾选即订阅, 取消勾选即退订; 有改动时返回 RESULT_OK。
 */
public class WeChatSubActivity extends BaseActivity {

	@ViewInject(R.id.tv_back)
	private TextView mTvBack;
	@ViewInject(R.id.tv_title)
	private TextView mTvTitle;
	@ViewInject(R.id.tv_ok)
	private TextView mTvOk;
	@ViewInject(R.id.lv_list)
	private ListView mLvList;

	private List<WeChatSubItem> mItems = new ArrayList<WeChatSubItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.old_wechat_sub);
		ViewUtils.inject(this);
		mTvTitle.setText("订阅公众号");
		mTvOk.setVisibility(View.GONE);
		mTvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mLvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				changeSubscribe(position, mLvList.isItemChecked(position));
			}
		});
		initData();
	}

	private void initData() {
		showLoadingView();
		loadData(HttpRequest.HttpMethod.GET, "http://client.portal.example/app.php?c=wechat&a=officialAccountInfos", null,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dismissLoadingView();
						String result = parseResult(responseInfo.result);
						if ("".equals(result)) {
							return;
						}
						try {
							WeChatSubConfig config = JSON.parseObject(result, WeChatSubConfig.class);
							mItems.clear();
							for (WeChatCategory category : config.getCategorys()) {
								List<WeChatSubItem> items = config.getInfos().get(category.getId());
								if (items != null) {
									mItems.addAll(items);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							return;
						}
						List<String> names = new ArrayList<String>();
						for (WeChatSubItem item : mItems) {
							names.add(item.getName());
						}
						mLvList.setAdapter(new ArrayAdapter<String>(ctx,
								android.R.layout.simple_list_item_multiple_choice, names));
						for (int i = 0; i < mItems.size(); i++) {
							mLvList.setItemChecked(i, mItems.get(i).getIs_selected() == 1);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dismissLoadingView();
						showToast("当前网速不给力");
					}
				});
	}

	private void changeSubscribe(final int position, final boolean subscribe) {
		final WeChatSubItem item = mItems.get(position);
		RequestParams params = new RequestParams("gb2312");
		params.addBodyParameter("mark", item.getMark());
		String url = subscribe ? "http://client.portal.example/app.php?c=wechat&a=officialAccountSingleAdd"
				: "http://client.portal.example/app.php?c=wechat&a=officialAccountSingleDelete";
		loadData(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if ("success".equals(parseResult(responseInfo.result))) {
					item.setIs_selected(subscribe ? 1 : 0);
					setResult(RESULT_OK);
				} else {
					mLvList.setItemChecked(position, !subscribe);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				mLvList.setItemChecked(position, !subscribe);
				showToast("当前网速不给力");
			}
		});
	}
}
