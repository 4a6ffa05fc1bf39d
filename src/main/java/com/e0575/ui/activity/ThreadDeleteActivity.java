/*
 * Deletes a thread, or a single reply when a "pid" extra is present, by sending the moderator's
 * text and two flags to the server. onCreate reads the forum id, thread id, optional reply id and
 * preset reasons from the Intent; initView then sets the title and wires the toggles, the reason
 * list and submit. Submit builds one parameter set and picks the reply-delete or topic-delete
 * endpoint depending on whether pid is null. The reply request additionally carries fid and pid.
 * On a "success" answer the activity returns RESULT_OK and closes.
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
 * 删帖界面
 */
public class ThreadDeleteActivity extends BaseActivity {
	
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
	private String fid = null;
	private String tid = null;
	private String pid = null;
	/**
	 * Starts false and is sent as ifdel "1" or "0" with both kinds of delete request.
	 */
	private boolean bIfDel = false;
	/**
	 * Starts true and is sent as ifmsg "1" or "0".
	 */
	private boolean bIfMsg = true;
	
	private ArrayList<String> AdminReason;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_thread_delete);
		ViewUtils.inject(this);
		
		Intent intent = getIntent();
		fid = intent.getStringExtra("fid");
		tid = intent.getStringExtra("tid");
		AdminReason = intent.getStringArrayListExtra("AdminReason");
		if(intent.hasExtra("pid")){
			// Left null when the extra is missing. That null decides both the title and the
			// endpoint used on submit.
			pid = intent.getStringExtra("pid");//是否删除回复
		}
		
		initView();
	}

	
	private void initView() {
		
		if(pid==null){
			mTvTitle.setText("删除帖子");
		}else{
			mTvTitle.setText("删除回复");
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
				RequestParams params = new RequestParams("gb2312");
				params.addQueryStringParameter("tid",tid);
				// The text is not checked, so an empty box is sent as an empty atccontent value.
				params.addQueryStringParameter("atccontent",mEtDesc.getText().toString());
				
				if(bIfDel){
					params.addQueryStringParameter("ifdel", "1");
				}else{
					params.addQueryStringParameter("ifdel", "0");
				}
				if(bIfMsg){
					params.addQueryStringParameter("ifmsg", "1");
				}else{
					params.addQueryStringParameter("ifmsg", "0");
				}
				// Example: opened with pid "12", the request goes to the reply endpoint with fid,
				// tid, pid and both flags. Opened without pid, it goes to the topic endpoint with
				// tid and the flags only.
				if(pid!=null){
					params.addQueryStringParameter("fid",fid);
					params.addQueryStringParameter("pid",pid);
					loadData(HttpMethod.GET, "http://client.forum.example/app.php?c=posts&a=replyDelete", params, new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							showToast("网络异常，请求失败");
						}
						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							String result = parseResult(arg0.result);
							// Only the exact string "success" sets RESULT_OK and closes; any other
							// parsed answer keeps the screen open.
							if("success".equals(result)){
								setResult(Activity.RESULT_OK);
								finish();
							}
						}
					});
				}else{
					loadData(HttpMethod.GET, "http://client.forum.example/app.php?c=thread&a=topicDelete", params, new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							showToast("网络异常，请求失败");
						}
						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							String result = parseResult(arg0.result);
							if("success".equals(result)){
								setResult(Activity.RESULT_OK);
								finish();
							}
						}
					});
				}
				
			}
		});
		
		// Both boxes are initialised from their flags, so the first view matches what would be
		// sent.
		mCbIfdel.setChecked(bIfDel);
		mCbIfmsg.setChecked(bIfMsg);
		
		// The delete option is toggled from its whole row. Each tap flips bIfDel and redraws the
		// box from the new value.
		mRlIfdel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				bIfDel = !bIfDel;
				mCbIfdel.setChecked(bIfDel);
			}
		});
		
		// Because the CheckBox has already toggled itself by the time this runs, setting it from
		// the flipped flag leaves box and flag agreeing.
		mCbIfmsg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				bIfMsg = !bIfMsg;
				mCbIfmsg.setChecked(bIfMsg);
			}
		});
		
		//listview
		mLvSelection.setAdapter(new SelectAdapter(AdminReason, R.layout.item_thread_del, ctx));
		mLvSelection.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Replaces the text with the chosen reason and puts the cursor at its end, so the
				// reason can be extended by typing.
				String item = (String)parent.getAdapter().getItem(position);
				mEtDesc.setText(item);
				mEtDesc.setSelection(item.length());
			}
		});
	}
	
	/**
	 * Shows each reason string in the tv_msg view of an item_thread_del row.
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
