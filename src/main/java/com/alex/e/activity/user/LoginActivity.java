/*
 * Hosts the login fragment in a generic fragment container and passes commands between that
 * fragment and the screen. Callers build the launch intent with newIntentWithMode or newIntent.
 * onCreate reads the mode, sets the title, installs LoginFragment as the root and refreshes it.
 * The fragment talks back through handleAction with string commands, and top-bar clicks are
 * forwarded to whatever fragment is current.
 */
package com.alex.e.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alex.app.base.BaseActivity;
import com.alex.app.base.BaseCompatFragment;
import com.alex.e.R;
import com.alex.e.bean.misc.FragCallback;
import com.alex.e.fragment.user.LoginFragment;

/**
 * Fragment容器Activity
 */
public class LoginActivity extends BaseActivity implements BaseCompatFragment.BaseFragmentCallback {
	@BindView(R.id.title)
	TextView title;
	@BindView(R.id.left)
	ImageView left;
	@BindView(R.id.right)
	ImageView right;
	@BindView(R.id.right2)
	TextView right2;

	/**
	 * The mode travels under extra key "0". onCreate reads it with a default of 0, so newIntent
	 * behaves the same as passing mode 0.
	 */
	public static Intent newIntentWithMode(Context context, int mode) {
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra("0", mode);
		return intent;
	}

	public static Intent newIntent(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		return intent;
	}

	private int launchMode;

	// 响应Fragment发来的指令
	@Override
	public void handleAction(String s) {
		// Unknown commands are ignored. "setResult" and "RESULT_OK" only set RESULT_OK without
		// closing, so a fragment sends "finish" separately to leave.
		switch (s) {
			case "finish":
				finish();
				break;
			case "setResult":
				setResult(Activity.RESULT_OK);
				break;
			case "RESULT_OK":
				setResult(Activity.RESULT_OK);
				break;
		}
	}

	@Override
	public void onFragCallback(FragCallback fragCallback) {

	}

	@OnClick({ R.id.left, R.id.right, R.id.title })
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.left:
				// A click that arrives while no fragment is installed returns early instead of
				// dereferencing null.
				if (getCurrentFragment() == null) {
					return;
				}
				getCurrentFragment().finishActivity();
				break;
			case R.id.right:
				if (getCurrentFragment() == null) {
					return;
				}
				getCurrentFragment().onActionClick();
				break;

			case R.id.title:
				if (getCurrentFragment() == null) {
					return;
				}
				getCurrentFragment().refreshTopic();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_container);
		ButterKnife.bind(this);
		launchMode = getIntent().getIntExtra("0", 0);

		// Mode 1 presets result code 1121, so backing out without any command returns 1121. A
		// later "setResult" or "RESULT_OK" command overwrites it with RESULT_OK.
		if (launchMode == 1) {
			setResult(1121);
		}

		title.setText("登录");
		// refreshCurrentFragment acts on the current fragment, so it follows setRootFragment.
		setRootFragment(new LoginFragment());
		refreshCurrentFragment();

	}
}
