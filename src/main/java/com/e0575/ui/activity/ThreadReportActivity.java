/*
 * Reports a thread or a reply to the server together with a reason text. onCreate reads tid and
 * pid under the EXTRA_NAME_ keys, then runs initView before initData, which fetches the preset
 * reasons. The delete screen's layout is reused here, with its delete and notify rows hidden. If
 * the config request fails, a built-in list of five reasons is shown instead. Submitting a
 * non-empty reason sends tid, reason and pid and closes on "success" without setting a result.
 */
package com.e0575.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alex.e.R;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.e0575.base.BaseActivity;
import com.e0575.base.JustinBaseAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑举报 若果 pid 不为null或者“” 则为举报回复
 */
public class ThreadReportActivity extends BaseActivity {

	/**
	 * Callers must use these keys. They differ from the plain "tid"/"pid" keys read by the shield
	 * and delete screens.
	 */
	public static final String EXTRA_NAME_TID = "thread_tid";
	public static final String EXTRA_NAME_PID = "thread_pid";
	
	//view
	@ViewInject(R.id.tv_back)
	private TextView mTvBack;
	@ViewInject(R.id.tv_title)
	private TextView mTvTitle;
	@ViewInject(R.id.tv_other)
	private TextView mTvOther;
	@ViewInject(R.id.et_desc)
	private EditText mEtDesc;
	@ViewInject(R.id.lv_selection)
	private ListView mLvSelection;
	@ViewInject(R.id.cb_ifdel)
	private CheckBox mCbIfdel;
	@ViewInject(R.id.cb_ifmsg)
	private CheckBox mCbIfmsg;
	@ViewInject(R.id.rl_ifdel)
	private RelativeLayout mRlIfdel;
	@ViewInject(R.id.rl_ifmsg)
	private RelativeLayout mRlIfmsg;
	
	//data
	private String tid;//帖子id
	private String pid;//回复id
	/**
	 * Filled either from the server reply or from the fallback list, and null until one of them
	 * runs.
	 */
	private List<String> selectReason;//备选理由
	
	//ui实现
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shares the delete layout, so this class declares the delete and notify views only in
		// order to hide them.
		setContentView(R.layout.activity_thread_delete);
		ViewUtils.inject(this);
		Intent intent = getIntent();
		tid = intent.getStringExtra(EXTRA_NAME_TID);
		pid = intent.getStringExtra(EXTRA_NAME_PID);
		initView();
		// initView has already attached the list's click listener, so whichever adapter initData
		// sets later is immediately selectable.
		initData();
	}
	
	private void initData() {
		// With null params, the request carries only the query already in the address.
		loadData(HttpMethod.GET, "http://client.forum.example/app.php?c=thread&a=configInfos", null, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
					// The parsed result must be a JSON object whose threadReasons field holds an
					// array of strings. For example, {"threadReasons":["a","b"]} yields the list
					// ["a","b"]. Any parse error is caught and printed, and no adapter is set.
					String result = parseResult(arg0.result);
					JSONObject jsonObject = null;
					List<String> list = null;
					try{
						jsonObject = JSON.parseObject(result);
						result = jsonObject.getString("threadReasons");
						list = JSON.parseArray(result ,String.class);
						selectReason = list;
						// A null list sets no adapter, so the reason list stays empty.
						if(selectReason!=null){
							mLvSelection.setAdapter(new SelectAdapter(selectReason, R.layout.item_thread_del, ctx));
						}
					}catch(Exception e){
						e.printStackTrace();
					}
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// The fallback only applies while no list has been loaded. In that case the five
				// built-in reasons fill the list.
				if(selectReason==null){
					selectReason = new ArrayList<String>();
					selectReason.add("非法信息");
					selectReason.add("淫秽图片");
					selectReason.add("盗用图片");
					selectReason.add("与板块内容不符");
					selectReason.add("广告信息");
					mLvSelection.setAdapter(new SelectAdapter(selectReason, R.layout.item_thread_del, ctx));
				}
			}
		});
	}

	private void initView() {
		
		// A null pid and an empty pid are treated the same here.
		if(pid==null||"".equals(pid)){
			mTvTitle.setText("举报楼层");
		}else{
			mTvTitle.setText("举报帖子");
		}
		
		mTvBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mTvOther.setText("提交");
		mTvOther.setVisibility(View.VISIBLE);
		
		// These two rows belong to the shared delete layout and play no part in a report.
		mRlIfdel.setVisibility(View.GONE);
		mRlIfmsg.setVisibility(View.GONE);
		
		mLvSelection.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String item = (String)parent.getAdapter().getItem(position);
				mEtDesc.setText(item);
				mEtDesc.setSelection(item.length());
			}
		});
		
		mTvOther.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String strReason = mEtDesc.getText().toString();
				// Only an exactly empty string is rejected, so a reason of spaces alone passes and
				// is sent.
				if("".equals(strReason)){
					showToast("请输入理由或快捷选取");
				}else{
					//value
					RequestParams params = new RequestParams("gb2312");
					params.addQueryStringParameter("tid",tid);
					params.addQueryStringParameter("reason",strReason);
					// pid is sent even when it is null or empty.
					params.addQueryStringParameter("pid",pid);
					loadData(HttpMethod.GET, "http://client.forum.example/app.php?c=thread&a=threadReport", params, new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							showToast("网络异常，请求失败");
						}
						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							String result = parseResult(arg0.result);
							// finish runs without setResult, so the caller receives Android's
							// default RESULT_CANCELED even after a successful report.
							if("success".equals(result)){
								finish();
							}
						}
					});
				}
			}
		});
		
	}
	
	//内部适配器
	class SelectAdapter extends JustinBaseAdapter<String>{
		/**
		 * Shows each reason string in the tv_msg view of an item_thread_del row.
		 */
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
