package com.e0575.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alex.e.R;
import com.e.utils.MyTimer;
import com.e.utils.StringUtils;
import com.e.utils.Util;
import com.e0575.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 绑定 / 更换认证手机: 获取短信验证码后提交。
 */
public class UserPhoneEditActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.tv_back)
	private TextView mTvBack;
	@ViewInject(R.id.tv_title)
	protected TextView mTvTitle;
	@ViewInject(R.id.tv_ok)
	private TextView mTvOk;
	@ViewInject(R.id.et_phone)
	private EditText mEtPhone;
	@ViewInject(R.id.tv_get_code)
	private TextView mTvGetCode;
	@ViewInject(R.id.et_code)
	private EditText mEtCode;

	/** 短信验证码的用途 */
	protected String mSmsType = "bind_client";
	/** 是否可以获取验证码 */
	private boolean bCanGetCode = true;
	private MyTimer mTimer = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.old_user_phone_edit);
		ViewUtils.inject(this);
		mTvTitle.setText("绑定手机");
		mTvOk.setText("确定");
		mTvBack.setOnClickListener(this);
		mTvOk.setOnClickListener(this);
		mTvGetCode.setOnClickListener(this);

		mTimer = new MyTimer(Util.getAppGlobalSetting().getUser().getPhone_yzm_left_time(), new Runnable() {
			@Override
			public void run() {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						bCanGetCode = true;
						mTvGetCode.setText("获取验证码");
					}
				});
			}
		});
		mTimer.setTickListener(new MyTimer.TickListener() {
			@Override
			public void tick(int lastSec) {
				mTvGetCode.setText(lastSec + "秒后重发");
				bCanGetCode = false;
			}
		});
	}

	@Override
	protected void onDestroy() {
		mTimer.destory();
		super.onDestroy();
	}

	private void getCode() {
		String tel = mEtPhone.getText().toString().trim();
		if (!StringUtils.isMobilePhone(tel)) {
			showToast("请输入合法的手机号码");
			return;
		}
		if (!bCanGetCode) {
			return;
		}
		bCanGetCode = false;
		mTimer.start();
		RequestParams params = new RequestParams("gb2312");
		params.addBodyParameter("phoneNum", tel);
		params.addBodyParameter("type", mSmsType);
		loadData(HttpRequest.HttpMethod.POST, "http://client.example/app.php?c=auth&a=sendSmsYzm", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {
						showToast("当前网速不给力");
						mTimer.doRightNow();
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						if ("".equals(parseResult(result.result))) {
							mTimer.doRightNow();
						} else {
							showToast("已发送验证码");
						}
					}
				});
	}

	private void ok() {
		String phone = mEtPhone.getText().toString().trim();
		String code = mEtCode.getText().toString().trim();
		if (!StringUtils.isMobilePhone(phone)) {
			showToast("请输入合法的手机号码");
			return;
		}
		if (StringUtils.isEmpty(code)) {
			showToast("验证码不能为空");
			return;
		}
		submit(phone, code);
	}

	/** 提交手机号与验证码 */
	protected void submit(String phone, String code) {
		RequestParams params = new RequestParams("gb2312");
		params.addBodyParameter("newPhoneNum", phone);
		params.addBodyParameter("phoneYzm", code);
		loadData(HttpRequest.HttpMethod.POST, "http://client.example/app.php?c=user&a=updateAuthPhone", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {
						showToast("当前网速不给力");
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						if ("success".equals(parseResult(result.result))) {
							setResult(RESULT_OK);
							finish();
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.tv_get_code:
			getCode();
			break;
		case R.id.tv_ok:
			ok();
			break;
		default:
			break;
		}
	}
}
