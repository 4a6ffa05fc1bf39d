/*
 * Lets a moderator shield a thread, or a single reply when a "pid" extra is present, by sending a
 * reason and a notify flag to the server. onCreate reads the thread id, the optional reply id and
 * a list of preset reasons from the launching Intent. initView then sets the title and wires the
 * back button, the submit button, the notify toggle and the reason list. Tapping a preset reason
 * copies it into the text box, and submit sends whatever the box holds. When the server answers
 * "success", the activity returns RESULT_OK to its caller and closes.
 */
package com.e0575.ui.activity;

import android.app.Activity;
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
 * 编辑黑名单
 */
public class ThreadBlackListAddActivity extends BaseActivity {
	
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
	@ViewInject(R.id.cb_ifmsg)
	private CheckBox mCbIfmsg;
	@ViewInject(R.id.rl_ifmsg)
	private RelativeLayout mRlIfmsg;
	
	//data
	private String tid = null;
	private String pid = null;
	/**
	 * Starts true, so the poster is notified unless the box is unticked. It is sent as ifmsg "1"
	 * or "0".
	 */
	private boolean bIfMsg = true;//是否通知发帖人
	
	/**
	 * Preset reasons supplied by the caller through the "AdminReason" extra. They are handed
	 * straight to the list adapter, so the list shows exactly these strings.
	 */
	private ArrayList<String> AdminReason;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_thread_blacklist_add);
		// Must run after setContentView so the annotated view fields can be found in the inflated
		// layout. Until it runs, every view field is null.
		ViewUtils.inject(this);
		
		Intent intent = getIntent();
		tid = intent.getStringExtra("tid");
		AdminReason = intent.getStringArrayListExtra("AdminReason");
		// pid stays null when the extra is absent, and initView uses that null to choose the
		// thread title over the reply title.
		if(intent.hasExtra("pid")){
			pid = intent.getStringExtra("pid");//是否添加回复黑名单
		}
		
		initView();
	}

	private void initView() {
		
		if(pid==null){
			mTvTitle.setText("屏蔽帖子");
		}else{
			mTvTitle.setText("屏蔽回复");
		}
		
		mTvBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mTvOther.setText("提交");
		mTvOther.setVisibility(View.VISIBLE);
		mTvOther.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String strReason = mEtDesc.getText().toString();
				// With an empty reason no request is sent, and a toast asks for one instead.
				if(strReason!=null&&!"".equals(strReason)){
					// Query values are encoded as gb2312 before they are sent.
					RequestParams params = new RequestParams("gb2312");
					params.addQueryStringParameter("tid",tid);
					params.addQueryStringParameter("reason",strReason);
					if(bIfMsg){
						params.addQueryStringParameter("ifmsg", "1");
					}else{
						params.addQueryStringParameter("ifmsg", "0");
					}
					// pid is sent on every submit. For a thread shield it holds whatever onCreate
					// left, which is null when no extra came.
					params.addQueryStringParameter("pid", pid);
					loadData(HttpMethod.GET, "http://client.forum.example/bbs.php?c=thread&a=adminShield", params, new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							showToast("网络异常，请求失败");
						}
						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							String result = parseResult(arg0.result);
							// parseResult turns the raw body into a string. Only the exact text
							// "success" closes the screen; any other answer leaves it open with
							// the typed reason kept.
							if("success".equals(result)){
								setResult(Activity.RESULT_OK);
								finish();
							}
						}
					});
				}else{
					showToast("请输入理由");
				}
			}
		});
		
		mCbIfmsg.setChecked(bIfMsg);
		mCbIfmsg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A CheckBox toggles itself before its click listener runs. Flipping the flag and
				// then setting the box from it keeps the two in step: true becomes false and the
				// box ends up unticked.
				bIfMsg = !bIfMsg;
				mCbIfmsg.setChecked(bIfMsg);
			}
		});
		
		mLvSelection.setAdapter(new SelectAdapter(AdminReason, R.layout.item_thread_del, ctx));
		mLvSelection.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking a row replaces the text rather than appending to it. The cursor is then
				// moved to the end so typing continues after the preset reason.
				String item = (String)parent.getAdapter().getItem(position);
				mEtDesc.setText(item);
				mEtDesc.setSelection(item.length());
			}
		});
	}
	
	/**
	 * Binds each reason string into the tv_msg text view of an item_thread_del row. The row layout
	 * and the data list are both passed up to JustinBaseAdapter.
	 */
	class SelectAdapter extends JustinBaseAdapter<String>{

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
