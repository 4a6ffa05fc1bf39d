/*
 * Runs a two-step phone registration screen. The phone panel enables Next only for an 11-character
 * number with the agreement box ticked. Next posts an SMS-code request, and on success it reveals
 * the code panel (mLLSendCode) and starts mTimer. The code panel enables OK once the code and both
 * passwords are long enough. OK checks that the passwords match, then posts the registration. A
 * non-empty parsed result is stored as the logged-in user, and the activity finishes with
 * RESULT_OK. The flags bCanGetCode, isNextBtnClickable and isOkBtnClickable connect the text
 * watchers, the timer callbacks and the click handlers.
 */
package com.e0575.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.e.R;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.e.entity.ResultEntity;
import com.e.entity.UserData;
import com.e.utils.MyTimer;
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

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.tv_title)
	private TextView mTvTitle;

	@ViewInject(R.id.ll_input_phone)
	private LinearLayout mLLInputPhone;

	@ViewInject(R.id.et_phone)
	private EditText mEtPhone;

	@ViewInject(R.id.cb_agreement)
	private CheckBox mCbAgreement;

	@ViewInject(R.id.tv_agreement)
	private TextView mTvAgreement;

	@ViewInject(R.id.tv_next)
	private TextView mTvNext;

	@ViewInject(R.id.tv_back)
	private TextView mTvBack;

	@ViewInject(R.id.iv_clean_edit)
	private ImageView mIvCleanEdit;

	/**
	 * Set only by updateNextStepBtn; onClick ignores Next clicks while it is false, because the
	 * disabled look is just a background swap.
	 */
	private boolean isNextBtnClickable = false;
	/**
	 * Set only by updateOkBtn; it gates OK clicks in the same way isNextBtnClickable gates Next.
	 */
	private boolean isOkBtnClickable = false;

	@ViewInject(R.id.ll_send_code)
	private LinearLayout mLLSendCode;

	@ViewInject(R.id.et_code)
	private EditText mEtCode;

	@ViewInject(R.id.et_password_one)
	private EditText mEtPasswordOne;

	@ViewInject(R.id.et_password_two)
	private EditText mEtPasswordTwo;

	@ViewInject(R.id.tv_ok)
	private TextView mTvOk;

	@ViewInject(R.id.tv_notice)
	private TextView mTvNotice;

	@ViewInject(R.id.tv_get_code)
	private TextView mTvGetCode;

	/**
	 * False while a resend countdown runs; the tick listener clears it and the timer's finish
	 * runnable sets it back to true.
	 */
	private boolean bCanGetCode = true;
	/**
	 * Built in onCreate before initView, which attaches the tick listener; onDestroy calls destory
	 * on it.
	 */
	private MyTimer mTimer = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		ViewUtils.inject(this);
		AppGlobalSetting mGlobalSetting = Util
				.getAppGlobalSetting();
		// The countdown length comes from the global user settings, and the runnable handles the
		// end of the countdown.
		mTimer = new MyTimer(mGlobalSetting
				.getUser().getPhone_yzm_left_time(), new Runnable() {
			@Override
			public void run() {
				// Posted through mHandler so the flag and colour change run on the handler's
				// thread rather than the timer's callback thread.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						bCanGetCode = true;
						mTvGetCode.setTextColor(getResources().getColor(
								R.color.orange_theme));
					}
				});
			}
		});
		// Must follow the mTimer assignment, since initView calls mTimer.setTickListener and would
		// throw on a null timer.
		initView();
		initData();
	}

	private void initData() {
		AppGlobalSetting mGlobalSetting = Util
				.getAppGlobalSetting();
		// Shows the server-supplied password rule as the hint of the first password field.
		mEtPasswordOne.setHint(mGlobalSetting
				.getUser().getPassword_create_rule_descr());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mTimer.destory();
	}

	private void initView() {
		mTvTitle.setText("用户注册");
		mTvBack.setOnClickListener(this);
		mCbAgreement.setOnClickListener(this);
		mTvAgreement.setOnClickListener(this);

		mTvNext.setOnClickListener(this);
		mIvCleanEdit.setOnClickListener(this);
		mTvGetCode.setOnClickListener(this);
		mTvOk.setOnClickListener(this);
		// On each tick, the button shows the seconds left, turns grey and blocks new requests
		// through bCanGetCode.
		mTimer.setTickListener(new MyTimer.TickListener() {
			@Override
			public void tick(int lastSec) {
				mTvGetCode.setText(lastSec + "秒后重发");
				mTvGetCode.setTextColor(getResources().getColor(R.color.grey));
				bCanGetCode = false;
			}
		});
		// Only afterTextChanged matters; the Next state is rechecked after every edit of the phone
		// number.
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
				updateNextStepBtn();
			}
		});
		// One shared watcher serves all three fields, so editing any of them rechecks the OK
		// state.
		mEtCode.addTextChangedListener(textWatcher);
		mEtPasswordOne.addTextChangedListener(textWatcher);
		mEtPasswordTwo.addTextChangedListener(textWatcher);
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
		// Uses trimmed lengths: a code of at least 3 characters and passwords of at least 6 each.
		// For example, "123" with "abcdef" twice enables OK, while "12" keeps it disabled.
		if (strCode.length() > 2 && strPasswordOne.length() > 5
				&& strPasswordTwo.length() > 5) {
			isOkBtnClickable = true;
			mTvOk.setBackgroundResource(R.drawable.bg_round_button_able);
		} else {
			isOkBtnClickable = false;
			mTvOk.setBackgroundResource(R.drawable.bg_round_button_disable);
		}
	}

	private void updateNextStepBtn() {
		String strPhone = mEtPhone.getText().toString().trim();
		// The trimmed number must be exactly 11 characters; 10 or 12 disables Next, as does an
		// unticked agreement.
		if (strPhone.length() == 11 && mCbAgreement.isChecked()) {
			isNextBtnClickable = true;
			mTvNext.setBackgroundResource(R.drawable.bg_round_button_able);
		} else {
			isNextBtnClickable = false;
			mTvNext.setBackgroundResource(R.drawable.bg_round_button_disable);
		}
	}

	private void cleanEditPhone() {
		mEtPhone.setText("");
	}

	private void startAgreement() {
		AppGlobalSetting mGlobalSetting = Util
				.getAppGlobalSetting();
		String url = mGlobalSetting.getUser()
				.getRegistr_protocol_url();
		// Opens the registration protocol URL from the global settings in WebViewActivity, passed
		// under the "URL" extra.
		Intent intent = new Intent(ctx, WebViewActivity.class);
		intent.putExtra("URL", url);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			back(false);
			break;
		case R.id.tv_ok:
			if (isOkBtnClickable) {
				ok();
			}
			break;
		case R.id.tv_next:
			if (isNextBtnClickable) {
				nextStep();
			}
			break;
		case R.id.tv_get_code:
			// Not gated by a clickable flag; getCode checks bCanGetCode itself.
			getCode();
			break;
		case R.id.iv_clean_edit:
			cleanEditPhone();
			break;
		case R.id.cb_agreement:
			// Ticking the checkbox fires no text change, so the Next state is recomputed here.
			updateNextStepBtn();
			break;
		case R.id.tv_agreement:
			startAgreement();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returns true only when back closes the code panel; otherwise super handles the key,
			// which typically closes the activity.
			if (back(true)) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns whether the press was consumed. From the title bar with the code panel hidden, it
	 * finishes directly; from the hardware key, it returns false and leaves closing to the system.
	 */
	private boolean back(boolean actionFromKey) {
		boolean isConsume = false;
		if (mLLSendCode.getVisibility() == View.VISIBLE) {
			mLLSendCode.setVisibility(View.GONE);
			isConsume = true;
		} else {
			if (!actionFromKey) {
				finish();
			}
		}

		return isConsume;
	}

	private void nextStep() {
		final String tel = mEtPhone.getText().toString().trim();
		// Every request in this class encodes its body parameters as gb2312.
		RequestParams params = new RequestParams("gb2312");
		params.addBodyParameter("phoneNum", tel);
		params.addBodyParameter("type", "register_client");
		loadData(HttpRequest.HttpMethod.POST, "http://app.portal.example/app.php?c=auth&a=sendSmsYzm", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						showToast("当前网速不给力");
						mTimer.doRightNow();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// The response is parsed into ResultEntity; the action string decides
						// success and the value string is shown as the error message.
						ResultEntity obj = JSONObject.parseObject(arg0.result,
								ResultEntity.class);
						String action = obj.getAction();
						String value = obj.getValue();
						if (TextUtils.equals(action, "operate_prompt_success")) {
							showToast("已发送验证码");
							mTvGetCode.setTextColor(0xffbbbbbb);
							bCanGetCode = false;
							mTimer.start();
							mTvNotice.setText("已向手机 " + tel + "发送验证码");
							mTimer.doRightNow();
							// The code panel appears only after the server confirms the SMS was
							// sent, so a failed request leaves the user on the phone step.
							mLLSendCode.setVisibility(View.VISIBLE);
						} else {
							showToast(value);
						}
					}
				});
	}

	private boolean getCode() {
		String tel = mEtPhone.getText().toString().trim();
		// While a countdown runs, a repeat press only shows a toast and sends no request.
		if (!bCanGetCode) {
			showToast("已发送验证码");
		} else {
			// The button is greyed and the timer started before the request, so a quick double tap
			// cannot send twice.
			mTvGetCode.setTextColor(0xffbbbbbb);
			bCanGetCode = false;
			mTimer.start();
			mTvNotice.setText("已向手机 " + tel + "发送验证码");

			RequestParams params = new RequestParams("gb2312");
			params.addBodyParameter("phoneNum", tel);
			params.addBodyParameter("type", "register_client");
			loadData(HttpRequest.HttpMethod.POST, "http://app.portal.example/app.php?c=auth&a=sendSmsYzm",
					params, new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							showToast("当前网速不给力");
							mTimer.doRightNow();
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							// An empty parse result marks a failed send, and the timer is then
							// told to act at once.
							String result = parseResult(arg0.result);
							if ("".equals(result)) {
								mTimer.doRightNow();
							}
						}
					});
		}
		// Always returns true; onClick ignores the value.
		return true;
	}

	private void ok() {

		String strCode = mEtCode.getText().toString();
		String strPhone = mEtPhone.getText().toString();
		String strPasswordOne = mEtPasswordOne.getText().toString();
		String strPasswordTwo = mEtPasswordTwo.getText().toString();
		// Passwords are compared exactly as typed, without the trimming that updateOkBtn applies.
		if (!strPasswordOne.equals(strPasswordTwo)) {
			showToast("两次密码不一致");
		} else {
			RequestParams params = new RequestParams("gb2312");
			params.addBodyParameter("userPwd", strPasswordOne);
			params.addBodyParameter("phoneNum", strPhone);
			params.addBodyParameter("phoneYzm", strCode);

			loadData(HttpRequest.HttpMethod.POST, "https://app.portal.example/app.php?c=user&a=regAdd", params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							// 注册成功之后保存用户信息,并获取RongIM token拿到聊天权限
							System.out.println(arg0.result);
							String result = parseResult(arg0.result);
							
							// On a non-empty result, the user object is stored on the app, login
							// is flagged, forum data and the saved user are updated, the friend
							// list and chat token are requested, and the activity finishes with
							// RESULT_OK.
							if (!"".equals(result)) {
								UserData userInfo = JSON.parseObject(result, UserData.class);
								app.appUserInfo = userInfo;
								app.setLogin(true);
								// 更新论坛登陆信息
								Util.updataForumList(app);
								Util.saveCurrentUser(userInfo);
								updataFriendList();
								getRongIMToken();
								showToast("注册成功");
								setResult(RESULT_OK);
								finish();
							}
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							showToast("网络异常");
						}
					});
		}
	}
}
