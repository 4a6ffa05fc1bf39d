/*
 * Dialog for creating a chatroom by name. initDialog shows the creation rule from the global
 * settings and watches the name field, which sets canSubmit and swaps the OK button's background.
 * The OK click posts the name to the rongcloud "chatroomEdit" action, toasts the result's value
 * and dismisses the dialog.
 */
package com.alex.e.fragment.chat;

import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.app.base.BaseDialogFragment;
import com.alex.e.bean.global.AppGlobalSetting;
import com.alex.e.bean.misc.Result;
import com.alex.app.net.ApiClient;
import com.alex.app.net.ResultSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.e.misc.SimpleTextWatcher;
import com.alex.app.util.AppSettings;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.ToastUtil;

public class CreateChatRoomFragment extends BaseDialogFragment {
	@BindView(R.id.et_chatroom_name)
	EditText mEtChatRoomName;
	@BindView(R.id.tv_ok)
	TextView mTvOk;
	@BindView(R.id.tv_desc)
	TextView mTvDesc;

	/**
	 * Starts false, so an untouched dialog cannot submit until the watcher has seen a long enough
	 * name.
	 */
	private boolean canSubmit;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_create_chatroom;
	}

	@Override
	protected void initDialog(AlertDialog.Builder builder) {
		AppGlobalSetting setting = AppSettings.getGlobalSetting();
		mTvDesc.setText(setting.chatroom.create_rule);

		mEtChatRoomName.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				super.afterTextChanged(s);
				// More than two characters are required. For example, "abc" (3) enables
				// submitting, while "ab" (2) or an empty field disables it.
				if (s.toString().length() > 2) {
					canSubmit = true;
					mTvOk.setBackgroundResource(R.drawable.bg_round_button_able);

				} else {
					canSubmit = false;
					mTvOk.setBackgroundResource(R.drawable.bg_round_button_disable);

				}
			}
		});
		mTvOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button is never disabled; only this flag stops the request, so clicks on a
				// short name do nothing.
				if (canSubmit) {
					String name = mEtChatRoomName.getText().toString();
					ApiClient.getInstance().postForm("rongcloud", "chatroomEdit", RequestParams.build("name", name))
							.compose(RxSchedulers.applySchedulers())
							.subscribe(new ResultSubscriber<Result>() {
								@Override
								public void next(Result result) {
									// Whatever value the server returns is shown, and the dialog
									// closes on any delivered result.
									ToastUtil.show(result.value);
									dismiss();

								}
							});
				}
			}
		});


	}

}
