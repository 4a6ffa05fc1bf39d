package com.e.activity.community;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alex.e.R;
import com.alibaba.fastjson.JSON;
import com.e.entity.community.Forum;
import com.e.entity.community.Module;
import com.e0575.base.BaseActivity;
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
 * 发帖 (带标题): extra "Module" 为版块 JSON 时发到该版块, 否则先选版块。
 */
public class ThreadPublishActivityWithTitle extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.tv_back)
	private TextView mTvBack;
	@ViewInject(R.id.tv_title)
	private TextView mTvTitle;
	@ViewInject(R.id.tv_ok)
	private TextView mTvOk;
	@ViewInject(R.id.tv_forum)
	private TextView mTvForum;
	@ViewInject(R.id.et_subject)
	private EditText mEtSubject;
	@ViewInject(R.id.et_content)
	private EditText mEtContent;

	/**
	 * Target forum. It comes from the "Module" extra or from the picker, and publish() sends
	 * nothing while it is null.
	 */
	private Module mModule;
	/**
	 * Blocks a second POST while one is in flight. Both callbacks clear it, so the form can be
	 * sent again after a failure.
	 */
	private boolean isPublishing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.old_thread_publish_title);
		// Must come after setContentView. Every @ViewInject field above is null until this runs.
		ViewUtils.inject(this);
		mTvTitle.setText("发帖");
		mTvOk.setText("发布");
		mTvBack.setOnClickListener(this);
		mTvOk.setOnClickListener(this);
		mTvForum.setOnClickListener(this);
		String strModule = getIntent().getStringExtra("Module");
		// Without the extra, mModule stays null until the user picks a forum.
		if (strModule != null) {
			mModule = JSON.parseObject(strModule, Module.class);
			mTvForum.setText(mModule.getName());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.tv_forum:
			pickForum();
			break;
		case R.id.tv_ok:
			publish();
			break;
		default:
			break;
		}
	}

	/** 读取版块列表, 选择要发帖的版块 */
	private void pickForum() {
		loadData(HttpRequest.HttpMethod.GET, "http://client.forum.example/app.php?c=forum&a=forumAllInfos", null,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = parseResult(responseInfo.result);
						// An empty parsed result opens no dialog.
						if ("".equals(result)) {
							return;
						}
						final List<Module> modules = new ArrayList<Module>();
						try {
							// Flattens every group's module list into one list and skips groups
							// whose list is null. A parse error opens no dialog.
							for (Forum forum : JSON.parseArray(result, Forum.class)) {
								if (forum.getForum() != null) {
									modules.addAll(forum.getForum());
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							return;
						}
						// names[i] and modules.get(i) share an index, so a tapped row maps back to
						// its Module.
						String[] names = new String[modules.size()];
						for (int i = 0; i < names.length; i++) {
							names[i] = modules.get(i).getName();
						}
						new AlertDialog.Builder(ctx).setTitle("选择版块")
								.setItems(names, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										mModule = modules.get(which);
										mTvForum.setText(mModule.getName());
									}
								}).show();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						showToast("当前网速不给力");
					}
				});
	}

	private void publish() {
		String subject = mEtSubject.getText().toString().trim();
		String content = mEtContent.getText().toString().trim();
		if (mModule == null) {
			showToast("请选择版块");
			return;
		}
		if (TextUtils.isEmpty(subject)) {
			showToast("标题不能为空");
			return;
		}
		if (TextUtils.isEmpty(content)) {
			showToast("内容不能为空");
			return;
		}
		// Checked after validation, so a rejected tap still shows its toast while a post is
		// pending.
		if (isPublishing) {
			return;
		}
		isPublishing = true;
		// Body parameters are encoded as gb2312.
		RequestParams params = new RequestParams("gb2312");
		params.addBodyParameter("fid", mModule.getFid());
		params.addBodyParameter("subject", subject);
		params.addBodyParameter("fullcontent", content);
		loadData(HttpRequest.HttpMethod.POST, "http://client.forum.example/app.php?c=thread&a=mainAdd", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Cleared before parsing, so a bad response still allows another try.
						isPublishing = false;
						String result = parseResult(responseInfo.result);
						// Only a non-empty parsed result closes the screen with RESULT_OK. An
						// empty one leaves the form open.
						if (!"".equals(result)) {
							if (!"success".equals(result)) {
								showToast("发布成功");
							}
							setResult(RESULT_OK);
							finish();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						isPublishing = false;
						showToast("当前网速不给力");
					}
				});
	}
}
