/*
 * Lets the user report a post: a list of quick reasons, taken from Preference or a five-item
 * default, fills the description field when tapped. Submit sends "mid", the reason text and
 * "authorId" as gb2312 GET query parameters. The screen closes only when the parsed result equals
 * "success"; any other result leaves it open with no message. The layout's two checkbox rows are
 * hidden, and their values are never sent.
 */
package com.e0575.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alex.e.R;
import com.e.utils.Preference;
import com.e0575.base.BaseActivity;
import com.e0575.base.JustinBaseAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class WeiboReportActivity extends BaseActivity {

	@ViewInject(R.id.tv_back)
	private TextView mTvBack;

	@ViewInject(R.id.tv_title)
	private TextView mTvTitle;

	@ViewInject(R.id.tv_other)
	private TextView mTvOther;// 提交

	@ViewInject(R.id.et_desc)
	private EditText mEtDesc;// 描述内容

	@ViewInject(R.id.lv_selection)
	private ListView mLvSelection; // 选择举报理由

	@ViewInject(R.id.rl_ifdel)
	private RelativeLayout mRlIfdel;

	@ViewInject(R.id.rl_ifmsg)
	private RelativeLayout mRlIfmsg;

	@ViewInject(R.id.cb_ifdel)
	private CheckBox mCbIfdel;

	@ViewInject(R.id.cb_ifmsg)
	private CheckBox mCbIfmsg;// 通知作者

	/**
	 * Set in onCreate before initData runs, and never null afterwards.
	 */
	private List<String> selectReason;
	
	String mid = null;// 要举报的随拍id
	String authorId = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_thread_delete);
		ViewUtils.inject(this);
		Intent intent = getIntent();
		mid = intent.getStringExtra("mid");
		authorId = intent.getStringExtra("authorId");
		// A null from Preference falls back to five built-in reasons; a non-null list is used as
		// is, even when empty.
		selectReason = Preference.getWeiboReportReason(ctx);
		if(selectReason==null){
			selectReason = new ArrayList<String>();
			selectReason.add("非法信息");
			selectReason.add("淫秽图片");
			selectReason.add("盗用图片");
			selectReason.add("与板块内容不符");
			selectReason.add("广告信息");
		}
		
		
		initView();
		initData();
	}

	private void initData() {
		if (selectReason != null) {
			mLvSelection.setAdapter(new SelectAdapter(selectReason,
					R.layout.item_thread_del, ctx));
		}
	}

	private void initView() {
		mTvTitle.setText("举报随拍");
		mTvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTvOther.setText("提交");
		mTvOther.setVisibility(View.VISIBLE);

		// These rows belong to the shared layout and play no part in a report.
		mRlIfdel.setVisibility(View.GONE);
		mRlIfmsg.setVisibility(View.GONE);

		mLvSelection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped reason replaces the whole description, and the cursor moves to its
				// end.
				String item = (String) parent.getAdapter().getItem(position);
				mEtDesc.setText(item);
				mEtDesc.setSelection(item.length());
			}
		});
		// 提交
		mTvOther.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is not trimmed, so only an empty field is rejected; spaces alone pass.
				String strReason = mEtDesc.getText().toString();
				if ("".equals(strReason)) {
					showToast("请输入理由或快捷选取");
				} else {
					
					RequestParams params = new RequestParams("gb2312");
					params.addQueryStringParameter("mid", mid);
					params.addQueryStringParameter("reason", strReason);
					params.addQueryStringParameter("authorId", authorId);
					
					loadData(HttpRequest.HttpMethod.GET,
							"https://client.portal.example/app.php?c=weibo&a=reportAdd", params,
							new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException arg0,
										String arg1) {
									showToast("网络异常，请求失败");
								}

								@Override
								public void onSuccess(ResponseInfo<String> arg0) {
									String result = parseResult(arg0.result);
									// Only the exact string "success" closes the screen.
									if("success".equals(result)){
										finish();
									}
								}
							});

				}
			}
		});

	}

	/**
	 * Fills the tv_msg view of each row from the item layout with one reason string.
	 */
	class SelectAdapter extends JustinBaseAdapter<String> {

		public SelectAdapter(List<String> data, int ResItemLauout, Context ctx) {
			super(data, ResItemLauout, ctx);
		}

		@Override
		public void bindView(View convertView, String data, int position) {
			TextView tv = findViewById(convertView, R.id.tv_msg);
			tv.setText(data);
		}
	}
}
