/*
 * Lets the user report a web page with a reason and closes the screen once the server accepts it.
 * onCreate reads the page title and URL from the launching intent and loads quick-pick reasons
 * from Preference, falling back to a built-in list when that returns null. Tapping a reason copies
 * it into the description field, where the user may still edit it. The submit view sends title,
 * URL and the edited text as GET query parameters. The screen reuses the activity_thread_delete
 * layout, so initView hides that layout's two checkbox rows.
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

public class UrlReportActivity extends BaseActivity {

	/**
	 * Intent extra keys a caller uses to pass the reported page's title and URL; both are read
	 * once in onCreate and sent unchanged with the report.
	 */
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_URL = "url";
	@ViewInject(R.id.tv_back)
	private TextView mTvBack;
	@ViewInject(R.id.lv_selection)
	private ListView mLvSelection;
	@ViewInject(R.id.et_desc)
	private EditText mEtDesc;
	@ViewInject(R.id.tv_other)
	private TextView mTvOther;
	@ViewInject(R.id.tv_title)
	private TextView mTvTitle;
	@ViewInject(R.id.rl_ifdel)
	private RelativeLayout mRlIfdel;
	@ViewInject(R.id.rl_ifmsg)
	private RelativeLayout mRlIfmsg;
	@ViewInject(R.id.cb_ifdel)
	private CheckBox mCbIfdel;
	@ViewInject(R.id.cb_ifmsg)
	private CheckBox mCbIfmsg;

	/**
	 * Quick-pick reasons shown in the list; after onCreate it is never null, because a null from
	 * Preference is replaced by the built-in list.
	 */
	private List<String> selectReason;
	String pageTitle = null;
	String pageUrl = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_thread_delete);
		ViewUtils.inject(this);
		
		Intent intent = getIntent();
		pageTitle = intent.getStringExtra(EXTRA_TITLE);
		pageUrl = intent.getStringExtra(EXTRA_URL);
		selectReason = Preference.getWeiboReportReason(ctx);
		
		// Only a null result triggers the fallback; an empty list from Preference is kept, leaving
		// the quick-pick list blank while typed reasons still work.
		if(selectReason == null){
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
		if(selectReason!=null)
			mLvSelection.setAdapter(new SelectAdapter(selectReason, R.layout.item_thread_del, ctx));
	}

	private void initView() {
		mTvTitle.setText("举报网页");
		mTvBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mTvOther.setText("提交");
		mTvOther.setVisibility(View.VISIBLE);

		// These rows hold the checkboxes the shared layout provides; reporting a page uses
		// neither, so they are hidden rather than left unbound.
		mRlIfdel.setVisibility(View.GONE);
		mRlIfmsg.setVisibility(View.GONE);
		mLvSelection.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter holds plain strings, so the cast is safe for this list; the chosen
				// text replaces whatever was typed before.
				String item = (String) parent.getAdapter().getItem(position);
				mEtDesc.setText(item);
				// Puts the cursor after the inserted reason so the user can append details
				// straight away.
				mEtDesc.setSelection(item.length());
			}
		});
		mTvOther.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String strReason = mEtDesc.getText().toString();
				// Only an exactly empty field is rejected; text made only of spaces passes and is
				// sent.
				if("".equals(strReason)){
					showToast("请输入理由或快捷选取");
				}else{
					// Parameters are encoded as gb2312 for this request, matching the other
					// requests in these screens.
					RequestParams params = new RequestParams("gb2312");
					params.addQueryStringParameter("pageTitle", pageTitle);
					params.addQueryStringParameter("pageUrl",pageUrl);
					params.addQueryStringParameter("reason", strReason);

					loadData(HttpRequest.HttpMethod.GET,
							"http://client.portal.example/app.php?c=other&a=webViewReportAdd", params, new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException arg0,
										String arg1) {
									showToast("网络异常，请求失败");
								}

								@Override
								public void onSuccess(ResponseInfo<String> arg0) {
									String strResult = arg0.result;
									strResult = parseResult(strResult);
									// The raw response goes through BaseActivity's parseResult
									// first; any result other than "success" leaves the activity
									// open so the user can try again.
									if("success".equals(strResult)){
										finish();
									}
								}

							});
				}
			}
		});
	}
	
	/**
	 * Binds each reason string to the tv_msg view of an item_thread_del row; the list's click
	 * listener reads the same string back through getItem.
	 */
	class SelectAdapter extends JustinBaseAdapter<String>{

		public SelectAdapter(List<String> data, int resItemLayout, Context ctx) {
			super(data, resItemLayout, ctx);
		}

		@Override
		public void bindView(View convertView, String data, int position) {
			TextView tv = findViewById(convertView, R.id.tv_msg);
			tv.setText(data);
		}
		
	}
}
