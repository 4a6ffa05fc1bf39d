/*
 * Runs the forgotten-password screen: a phone number of exactly 11 characters enables the next
 * button, nextStep posts an SMS code request, and a success action reveals the code and password
 * panel and starts the resend countdown. MyTimer drives the get-code button; its tick listener
 * greys the button and clears bCanGetCode, and its finishing runnable, posted through mHandler,
 * sets the flag again and turns the button orange. ok() sends phone, code and password once both
 * passwords match, and closes the screen when the parsed result is "success". Both the back key
 * and the back button hide the code panel first, before leaving.
 */
package com.e0575.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.e.R;
import com.alibaba.fastjson.JSONObject;
import com.e.entity.ResultEntity;
import com.e.utils.MyTimer;
import com.e.utils.StringUtils;
import com.e.utils.Util;
import com.e0575.base.BaseActivity;
import com.e0575.bean.AppGlobalSetting;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 忘记密码
 *
 */
public class FindPasswordActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(R.id.tv_title)
	private TextView mTvTitle;

	@ViewInject(R.id.tv_back)
	private TextView mTvBack;

	@ViewInject(R.id.tv_next)
	private TextView mTvNext;

	@ViewInject(R.id.et_phone)
	private EditText mEtPhone;

	@ViewInject(R.id.ll_input_phone)
	private LinearLayout mLLInputPhone;

	@ViewInject(R.id.ll_send_code)
	private LinearLayout mLLSendCode;

	@ViewInject(R.id.tv_get_code)
	private TextView mTvGetCode;

	@ViewInject(R.id.tv_notice)
	private TextView mTvNotice;

	@ViewInject(R.id.et_code)
	private EditText mEtCode;

	@ViewInject(R.id.et_password_one)
	private EditText mEtPasswordOne;

	@ViewInject(R.id.et_password_two)
	private EditText mEtPasswordTwo;

	@ViewInject(R.id.tv_ok)
	private TextView mTvOk;

	/**
	 * Set together with the next button's background by updateNextStepBtn; onClick ignores taps on
	 * the next button while this is false.
	 */
	private boolean isNextBtnClickable = false;
	/**
	 * Set together with the ok button's background by updateOkBtn; onClick calls ok() only while
	 * this is true.
	 */
	private boolean isOkBtnClickable = false;
	/** 是否可以获取验证码 */
	private boolean bCanGetCode = true;
	/**
	 * Built in onCreate before initView, which attaches the tick listener, and released in
	 * onDestroy.
	 */
	private MyTimer mTimer = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_password);
		ViewUtils.inject(this);

		AppGlobalSetting global = Util.getAppGlobalSetting();
		// The countdown length comes from the global user setting; the finishing callback posts
		// its view and flag changes through mHandler instead of applying them directly.
		mTimer = new MyTimer(global.getUser().getPhone_yzm_left_time(), new Runnable() {

			@Override
			public void run() {
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						bCanGetCode = true;
						mTvGetCode.setTextColor(getResources().getColor(
								R.color.theme_orange));
					}
				});
			}
		});

		// Must follow the timer's construction, because initView calls mTimer.setTickListener and
		// would hit a null timer otherwise.
		initView();

		initData();
	}

	private void initData() {
		AppGlobalSetting global = Util.getAppGlobalSetting();
		// The first password field's hint shows the rule description held in the global user
		// settings.
		mEtPasswordOne.setHint(global.getUser().getPassword_create_rule_descr());
	}

	@Override
	protected void onDestroy() {
		mTimer.destory();
		super.onDestroy();
	}

	private void initView() {
		mTvBack.setOnClickListener(this);
		mTvNext.setOnClickListener(this);
		mTvGetCode.setOnClickListener(this);
		mTvOk.setOnClickListener(this);
		mTvTitle.setText("忘了密码");

		// Every tick shows the seconds left, for example lastSec 30 gives "30秒后重发", and keeps
		// bCanGetCode false while counting.
		mTimer.setTickListener(new MyTimer.TickListener() {

			@Override
			public void tick(int lastSec) {
				mTvGetCode.setText(lastSec + "秒后重发");
				mTvGetCode.setTextColor(getResources().getColor(R.color.grey));
				bCanGetCode = false;
			}
		});

		mEtPhone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateNextStepBtn(s);
			}
		});

		// One shared watcher serves all three fields, so any edit re-checks the ok button against
		// all of them.
		mEtCode.addTextChangedListener(textWatcher);
		mEtPasswordOne.addTextChangedListener(textWatcher);
		mEtPasswordTwo.addTextChangedListener(textWatcher);
	}

	private void updateNextStepBtn(Editable s) {
		String strPhone = s.toString();
		// Only the length is checked and the text is not trimmed, so 10 digits or 10 digits plus a
		// space both leave the button disabled.
		if (strPhone.length() == 11) {
			isNextBtnClickable = true;
			mTvNext.setBackgroundResource(R.drawable.bg_round_button_able);
		} else {
			isNextBtnClickable = false;
			mTvNext.setBackgroundResource(R.drawable.bg_round_button_disable);
		}
	}

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			updateOkBtn();
		}
	};

	private void updateOkBtn() {
		String strCode = mEtCode.getText().toString().trim();
		String strPasswordOne = mEtPasswordOne.getText().toString().trim();
		String strPasswordTwo = mEtPasswordTwo.getText().toString().trim();
		// The limits are strict: the trimmed code needs at least 3 characters and each password at
		// least 7, so a 6-character password keeps the button disabled.
		if (strCode.length() <= 2 || strPasswordOne.length() <= 6 || strPasswordTwo.length() <= 6) {
			isOkBtnClickable = false;
			mTvOk.setBackgroundResource(R.drawable.bg_round_button_disable);
		} else {
			isOkBtnClickable = true;
			mTvOk.setBackgroundResource(R.drawable.bg_round_button_able);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The key is consumed only when back() hid the code panel; otherwise the default back
			// handling runs.
			if (back(true)) {
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns true only when it hid the visible code panel. When there is no panel to hide, the
	 * on-screen button (actionFromKey false) finishes the activity, while the back key returns
	 * false so onKeyDown falls through to super.
	 */
	private boolean back(boolean actionFromKey) {
		if (mLLSendCode.getVisibility() == View.VISIBLE) {
			mLLSendCode.setVisibility(View.GONE);
			mEtPhone.requestFocus();
			return true;
		}

		if (!actionFromKey) {
			finish();
		}

		return false;
	}


	/**
	 * 获取验证码
	 */
	private void nextStep() {
		final String tel = mEtPhone.getText().toString().trim();

		// The body parameters are encoded as gb2312; all three requests in this class do the same.
		RequestParams params = new RequestParams("gb2312");
		params.addBodyParameter("phoneNum", tel);
		params.addBodyParameter("type", "find_userpwd_client");

		loadData(HttpRequest.HttpMethod.POST, "http://client.example/app.php?c=auth&a=sendSmsYzm", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {
						showToast("当前网速不给力");
						mTimer.doRightNow();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						ResultEntity result = JSONObject.parseObject(
								responseInfo.result, ResultEntity.class);
						String action = result.getAction();
						String value = result.getValue();
						// Only the "operate_prompt_success" action moves on to the code step; any
						// other action shows the server's value as a toast.
						if (TextUtils.equals(action, "operate_prompt_success")) {
							showToast("已发送验证码");
							mTvGetCode.setTextColor(Color.parseColor("#BBBBBB"));
							bCanGetCode = false;
							mTimer.start();
							mTvNotice.setText("已向手机 " + tel + "发送验证码");
							mTimer.doRightNow();
							// Shows the code panel; back() hides it again and returns focus to the
							// phone field.
							mLLSendCode.setVisibility(View.VISIBLE);
							mEtCode.requestFocus();
						} else {
							showToast(value);
						}
					}
				});
	}

	/**
	 * 获取验证码
	 */
	private boolean getCode() {
		String tel = mEtPhone.getText().toString().trim();
		// Checks run in order: empty, then mobile format, then the countdown. An invalid number
		// returns false, and a running countdown returns true after only a toast, so no second
		// request is sent.
		if (StringUtils.isEmpty(tel)) {
			showToast("手机号码不能为空");
			return false;
		} else if (!StringUtils.isMobilePhone(tel)) {
			showToast("请输入合法的手机号码");
			return false;
		} else if (!bCanGetCode) {
			showToast("已发送验证码");
			return true;
		} else {
			// The countdown starts before the request is sent, so repeated taps are blocked while
			// it is in flight.
			mTvGetCode.setTextColor(Color.parseColor("#BBBBBB"));
			bCanGetCode = false;
			mTimer.start();
			mTvNotice.setText("已向手机 " + tel + "发送验证码");

			RequestParams params = new RequestParams("gb2312");
			params.addBodyParameter("phoneNum", tel);
			params.addBodyParameter("type", "find_userpwd_client");

			loadData(HttpRequest.HttpMethod.POST, "http://client.example/app.php?c=auth&a=sendSmsYzm", params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException exception, String msg) {
					showToast("当前网速不给力");
					mTimer.doRightNow();
				}

				@Override
				public void onSuccess(ResponseInfo<String> result) {
					String code = parseResult(result.result);
					// An empty result from parseResult counts as a failure and gets the same
					// mTimer.doRightNow() call as a network failure.
					if ("".equals(code)) {
						// 获取失败
						mTimer.doRightNow();
					}
				}
			});

		}

		return true;
	}

	private void ok() {
		final String phone = mEtPhone.getText().toString().trim();
		String code = mEtCode.getText().toString().trim();
		String passwordOne = mEtPasswordOne.getText().toString().trim();
		String passwordTwo = mEtPasswordTwo.getText().toString().trim();
		// The two trimmed passwords are compared, and a mismatch stops before any request is
		// built.
		if (!passwordOne.equals(passwordTwo)) {
			showToast("两次密码不一致");
			return;
		}

		RequestParams params = new RequestParams("gb2312");
		params.addBodyParameter("phoneNum", phone);
		params.addBodyParameter("phoneYzm", code);
		params.addBodyParameter("password", passwordOne);

		// The failure callback is empty, so a network error here shows nothing and the screen
		// stays open.
		loadData(HttpRequest.HttpMethod.POST, "https://client.example/app.php?c=user&a=findUserPwd", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String msg) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				String strResult = parseResult(result.result);
				// Any result other than "success" leaves the screen open.
				if ("success".equals(strResult)) {
					// 成功
					finish();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The next and ok taps are gated by their flags, while get-code is always dispatched and
		// getCode does its own checks; its return value is ignored.
		switch (v.getId()) {
			case R.id.tv_back:
				// 返回
				back(false);
				break;
			case R.id.tv_ok:
				if (isOkBtnClickable) {
					// 完成
					ok();
				}
				break;
			case R.id.tv_next:
				if (isNextBtnClickable) {
					// 下一步
					nextStep();
				}
				break;
			case R.id.tv_get_code:
				// 获取验证码
				getCode();
				break;
			default:
				break;
		}

	}

}
