package com.e0575.ui.activity;

import android.os.Bundle;

import com.e0575.view.AlertDialog;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 找回ID: 用认证手机和短信验证码查询绑定的用户名。
 */
public class FindIdActivity extends UserPhoneEditActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mSmsType = "find_userpwd_client";
		super.onCreate(savedInstanceState);
		mTvTitle.setText("找回ID");
	}

	@Override
	protected void submit(String phone, String code) {
		RequestParams params = new RequestParams("gb2312");
		params.addBodyParameter("phoneNum", phone);
		params.addBodyParameter("phoneYzm", code);
		loadData(HttpRequest.HttpMethod.POST, "http://client.example/app.php?c=user&a=findUserId", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {
						showToast("当前网速不给力");
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						String strResult = parseResult(result.result);
						if (!"".equals(strResult) && !"success".equals(strResult)) {
							new AlertDialog(ctx).builder().setMsg("您的ID: " + strResult)
									.setNegativeButton("确定", null).show();
						}
					}
				});
	}
}
