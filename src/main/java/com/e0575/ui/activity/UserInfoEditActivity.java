package com.e0575.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alex.e.R;
import com.e0575.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 编辑个人资料: 性别 (1 男, 2 女) 与个人简介; 保存后返回 RESULT_OK。
 */
public class UserInfoEditActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.tv_back)
	private TextView mTvBack;
	@ViewInject(R.id.tv_title)
	private TextView mTvTitle;
	@ViewInject(R.id.tv_ok)
	private TextView mTvOk;
	@ViewInject(R.id.rg_gender)
	private RadioGroup mRgGender;
	@ViewInject(R.id.rb_male)
	private RadioButton mRbMale;
	@ViewInject(R.id.rb_female)
	private RadioButton mRbFemale;
	@ViewInject(R.id.et_introduce)
	private EditText mEtIntroduce;

	private String mGender;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.old_user_info_edit);
		ViewUtils.inject(this);
		mTvTitle.setText("编辑资料");
		mTvOk.setText("保存");
		mTvBack.setOnClickListener(this);
		mTvOk.setOnClickListener(this);
		mGender = app.appUserInfo != null ? app.appUserInfo.getBbsUserGender() : null;
		if ("1".equals(mGender)) {
			mRbMale.setChecked(true);
		} else if ("2".equals(mGender)) {
			mRbFemale.setChecked(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.tv_ok:
			save();
			break;
		default:
			break;
		}
	}

	private void save() {
		int checked = mRgGender.getCheckedRadioButtonId();
		String gender = checked == R.id.rb_male ? "1" : checked == R.id.rb_female ? "2" : null;
		if (gender != null && !gender.equals(mGender)) {
			saveGender(gender);
		} else {
			saveIntroduce();
		}
	}

	private void saveGender(final String gender) {
		RequestParams params = new RequestParams("gb2312");
		params.addBodyParameter("num", gender);
		loadData(HttpRequest.HttpMethod.POST, "http://client.example/app.php?c=user&a=updateGender", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if ("success".equals(parseResult(responseInfo.result))) {
							mGender = gender;
							if (app.appUserInfo != null) {
								app.appUserInfo.setBbsUserGender(gender);
							}
							setResult(RESULT_OK);
							saveIntroduce();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						showToast("当前网速不给力");
					}
				});
	}

	private void saveIntroduce() {
		String introduce = mEtIntroduce.getText().toString().trim();
		if (introduce.length() == 0) {
			finish();
			return;
		}
		RequestParams params = new RequestParams("gb2312");
		params.addBodyParameter("content", introduce);
		loadData(HttpRequest.HttpMethod.POST, "http://client.example/app.php?c=user&a=updateIntroduce", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if ("success".equals(parseResult(responseInfo.result))) {
							setResult(RESULT_OK);
							finish();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						showToast("当前网速不给力");
					}
				});
	}
}
