package com.alex.e.fragment.chat;

import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.e.base.BaseDialogFragment;
import com.alex.e.bean.global.AppGlobalSetting;
import com.alex.e.bean.misc.Result;
import com.alex.e.api.ApiClient;
import com.alex.e.api.ApiObserver;
import com.alex.e.api.RequestParams;
import com.alex.e.misc.SimpleTextWatcher;
import com.alex.e.util.SettingManager;
import com.alex.e.util.ThreadUtil;
import com.alex.e.util.ToastUtil;

/**
 * Dialog for creating a chatroom; submission is enabled only once the name is long enough.
 */
public class CreateChatRoomFragment extends BaseDialogFragment {
	@BindView(R.id.et_chatroom_name)
	EditText mEtChatRoomName;
	@BindView(R.id.tv_ok)
	TextView mTvOk;
	@BindView(R.id.tv_desc)
	TextView mTvDesc;

	private boolean canSubmit;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_create_chatroom;
	}

	@Override
	protected void setupDialog(AlertDialog.Builder builder) {
		AppGlobalSetting setting = SettingManager.getGlobalSetting();
		mTvDesc.setText(setting.chatroom.create_rule);

		mEtChatRoomName.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				super.afterTextChanged(s);
				// A name needs at least 3 characters: "abc" enables submit, "ab" does not.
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
				// Taps are ignored while canSubmit is false, and the button's background shows
				// that state.
				if (canSubmit) {
					String name = mEtChatRoomName.getText().toString();
					ApiClient.getInstance().post("rongcloud", "chatroomEdit", RequestParams.build("name", name))
							.compose(ThreadUtil.applySchedulers())
							.subscribe(new ApiObserver<Result>() {
								@Override
								public void next(Result result) {
									// The server's message is shown as is, and the dialog closes
									// on any reply that reaches next.
									ToastUtil.show(result.value);
									dismiss();

								}
							});
				}
			}
		});


	}

}
