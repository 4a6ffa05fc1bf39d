/*
 * Builds intents that open a user's personal page and hosts PersonalCenterFragment for that page.
 * Each static builder sends guests to LoginActivity instead. In the cases checked below, a builder
 * swaps the result for an empty Intent with no component. onCreate takes the fragment arguments
 * either from a deep-link URI with the app scheme or from extras "0" (uid), "1" (tab index) and
 * "2" (title).
 */
package com.alex.e.activity.user;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alex.e.R;
import com.alex.e.app.AppConfig;
import com.alex.app.base.BaseActivity;
import com.alex.e.fragment.user.PersonalCenterFragment;
import com.alex.app.util.AppSession;

/**
 * 个人中心
 *
 */
public class PersonalCenterActivity extends BaseActivity {

	/**
	 * 进入用户个人主页
	 *
	 * @param uid 用户的UID
	 */
	public static Intent newUserIntent(Context context, String uid) {
		Intent intent;
		if (AppSession.isLoggedIn()) {
			intent = new Intent(context, PersonalCenterActivity.class);
			intent.putExtra("0", uid);
		} else {
			intent = LoginActivity.newIntent(context);
		}
		// a guest (no uid) keeps the login page; only a logged-in call without a uid has no target
		if (AppSession.isLoggedIn() && (TextUtils.isEmpty(uid) || TextUtils.equals(uid, "0"))) {
			// An Intent built with no arguments names no component, so the caller gets nothing to
			// launch.
			intent = new Intent();
		}
		return intent;
	}

	/**
	 * 进入用户个人主页,要跳转到的Tag
	 */
	public static Intent newUserIntentWithIndex(Context context, String uid, int tag) {
		Intent intent;
		if (AppSession.isLoggedIn()) {
			intent = new Intent(context, PersonalCenterActivity.class);
			intent.putExtra("0", uid);
			intent.putExtra("1", tag);
		} else {
			intent = LoginActivity.newIntent(context);
		}
		// This check ignores login state, so a guest with uid "0" or an empty uid also gets an
		// empty Intent rather than the login page.
		if (TextUtils.isEmpty(uid) || TextUtils.equals(uid, "0")) {
			intent = new Intent();
		}
		return intent;
	}

	/**
	 * 进入用户个人主页,要跳转到的Tag
	 */
	public static Intent newUserIntentWithIndexAndTitle(Context context, String uid, int tag, String title) {
		Intent intent;
		if (AppSession.isLoggedIn()) {
			intent = new Intent(context, PersonalCenterActivity.class);
			intent.putExtra("0", uid);
			intent.putExtra("1", tag);
			intent.putExtra("2", title);
		} else {
			intent = LoginActivity.newIntent(context);
		}
		if (TextUtils.isEmpty(uid) || TextUtils.equals(uid, "0")) {
			intent = new Intent();
		}
		return intent;
	}

	public static Intent newUserIntentWithTitle(Context context, String uid, String title) {
		Intent intent;
		if (AppSession.isLoggedIn()) {
			intent = new Intent(context, PersonalCenterActivity.class);
			intent.putExtra("0", uid);
			intent.putExtra("2", title);
		} else {
			intent = LoginActivity.newIntent(context);
		}
		// The title alone is enough: uid "" with title "abc" keeps the intent. Only when both uid
		// and title are empty is it blanked.
		if ((TextUtils.isEmpty(uid) || TextUtils.equals(uid, "0")) && TextUtils.isEmpty(title)) {
			intent = new Intent();
		}
		return intent;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_center);
		// A data URI marks a deep-link launch; without one the arguments come from the extras.
		Uri uri = getIntent().getData();

		// When a URI is present but its scheme differs, no root fragment is set, which is why the
		// null check further down is needed.
		if(uri!=null){
			if(TextUtils.equals(uri.getScheme(), AppConfig.SCHEME)){
				// finish() only schedules closing, so execution continues and the fragment is
				// still created.
				if(!AppSession.isLoggedIn()){
					finish();
				}
				String us = uri.toString();
				// Keeps the text after the last '/' and then drops a leading '@'. For example
				// ".../u/@abc" yields "abc", which is passed as the second argument while the
				// first is null.
				us = us.substring(us.lastIndexOf("/") + 1);
				if(us.indexOf("@")==0)us=us.substring(1);
				setRootFragment(PersonalCenterFragment.newInstance(null,us,getIntent().getIntExtra("1", 0)));
			}
		}else{
			setRootFragment(PersonalCenterFragment.newInstance(getIntent().getStringExtra("0"), getIntent().getStringExtra("2"), getIntent().getIntExtra("1", 0)));
		}


		// Guards the refresh for the deep-link case where no root fragment was set.
		if (getCurrentFragment() != null) {
			refreshCurrentFragment();
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearSceneTransitions(this);
	}
}
