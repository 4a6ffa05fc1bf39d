/*
 * Shows a forum in a fragment container and relays title-bar clicks to the current fragment.
 * onCreate and onNewIntent read the same numbered intent extras. Each sets the title from the
 * forum name and picks a plain or keyword-search ForumFragment as root, then refreshes it.
 * handleAction lets the fragment finish the activity or set its result. Back presses and activity
 * results also go through the current fragment.
 */
package com.alex.e.activity.bbs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alex.app.base.BaseActivity;
import com.alex.app.base.BaseCompatFragment;
import com.alex.e.R;
import com.alex.e.bean.misc.FragCallback;
import com.alex.e.fragment.bbs.ForumFragment;

public class ForumActivity extends BaseActivity implements BaseCompatFragment.BaseFragmentCallback {
	@BindView(R.id.title)
	TextView mTitle;

	@BindView(R.id.left)
	ImageView mLeft;

	@BindView(R.id.right2)
	TextView mRight2;

	@BindView(R.id.right)
	ImageView mRight;

	@BindView(R.id.search)
	ImageView mSearch;

	@BindView(R.id.page)
	ImageView page;

	@BindView(R.id.px1)
	View px1;

	@BindView(R.id.top_bar_parent)
	RelativeLayout mTopBarParent;

	@BindView(R.id.ll_top)
	LinearLayout ll_top;

	@BindView(R.id.divider)
	View divider;

	/**
	 * The int extra "0"; when it is 49, a left-button click also runs onBackPressed.
	 */
	private int index;
	private String forumId;
	private String forumName;
	/**
	 * Taken from the "p" extra on every new intent; the shown code does not read it again.
	 */
	private Parcelable extraParcelable;
	/**
	 * When non-empty, it makes the root a search-type ForumFragment instead of a plain one.
	 */
	private String searchKeyword;

	@Override
	public void onFragCallback(FragCallback callback) {
	}

	/**
	 * Last value sent by the "setResult" command; starts at 0 (RESULT_CANCELED) for each new
	 * activity instance.
	 */
	private int resultCode;

	@Override
	public void handleAction(String command) {
		// Commands are plain strings from the fragment; any other string matches no case and does
		// nothing.
		switch (command) {
		case "finish":
			getActivity().finish();
			break;
		case "setResult":
			// Alternates between RESULT_OK and RESULT_CANCELED on each call
			int result = 0;
			// Worked case: the first call sees 0 and sends -1 (RESULT_OK); the second sees -1,
			// keeps result at 0 and sends RESULT_CANCELED; the third sends -1 again.
			if (resultCode == 0) {
				result = -1;
			}
			resultCode = result;
			setResult(result);
			break;
		case "RESULT_OK":
			// -1 is Activity.RESULT_OK; this sets it outright and leaves resultCode unchanged.
			setResult(-1);
			break;
		}
	}

	@OnClick({ R.id.title, R.id.left, R.id.right, R.id.search,
			R.id.page })
	public void onClick(View v) {
		// Every button forwards to the current fragment only if one exists, so a click with no
		// fragment does nothing.
		switch (v.getId()) {
		case R.id.title:
			if (getCurrentFragment() != null)
				getCurrentFragment().refreshTopic();
			break;
		case R.id.left:
			if (getCurrentFragment() != null)
				getCurrentFragment().finishActivity();
			// This check runs whether or not a fragment exists, so index 49 always tries a back
			// press as well.
			if (index == 49) {
				onBackPressed();
			}
			break;
		case R.id.right:
			if (getCurrentFragment() != null)
				getCurrentFragment().onActionClick();
			break;
		case R.id.search:
			if (getCurrentFragment() != null)
				getCurrentFragment().onSearchButtonClick();
			break;
		case R.id.page:
			if (getCurrentFragment() != null) {
				getCurrentFragment().onPageButtonClick();
			}
			break;
		}
	}

	public void updateTitle(String title) {
		mTitle.setText(title);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_container);
		ButterKnife.bind(this);

		Intent intent = getIntent();
		// Extras use the keys "0" to "5" and "p"; a missing int gives 0 and a missing string gives
		// null.
		index = intent.getIntExtra("0", 0);
		forumId = intent.getStringExtra("1");
		forumName = intent.getStringExtra("2");
		intent.getStringArrayListExtra("3");
		extraParcelable = intent.getParcelableExtra("p");
		intent.getIntExtra("4", -1);
		searchKeyword = intent.getStringExtra("5");

		if (!TextUtils.isEmpty(forumName)) {
			mTitle.setText(forumName);
		}

		mRight.setImageResource(R.drawable.ic_title_share);
		mSearch.setVisibility(View.VISIBLE);
		// An empty or missing keyword picks newInstance(forumId, forumName); any text picks
		// newInstanceWithType with the keyword.
		if (!TextUtils.isEmpty(searchKeyword)) {
			setRootFragment(ForumFragment.newInstanceWithType(forumId,
					forumName, searchKeyword));
		} else {
			setRootFragment(ForumFragment.newInstance(forumId, forumName));
		}
		refreshCurrentFragment();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes later getIntent calls return this one rather than the
		// one the activity started with.
		setIntent(intent);

		// Repeats onCreate's reading and fragment setup, so a reused instance swaps to the new
		// forum and a new root fragment.
		index = intent.getIntExtra("0", 0);
		forumId = intent.getStringExtra("1");
		forumName = intent.getStringExtra("2");
		intent.getStringArrayListExtra("3");
		extraParcelable = intent.getParcelableExtra("p");
		intent.getIntExtra("4", -1);
		searchKeyword = intent.getStringExtra("5");

		if (!TextUtils.isEmpty(forumName)) {
			mTitle.setText(forumName);
		}

		mRight.setImageResource(R.drawable.ic_title_share);
		mSearch.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(searchKeyword)) {
			setRootFragment(ForumFragment.newInstanceWithType(forumId,
					forumName, searchKeyword));
		} else {
			setRootFragment(ForumFragment.newInstance(forumId, forumName));
		}
		refreshCurrentFragment();
	}

	@Override
	public void onBackPressed() {
		// The activity leaves only when there is no fragment or the fragment's shouldShowTitle is
		// false; otherwise the press is ignored here.
		if (getCurrentFragment() == null
				|| !getCurrentFragment().shouldShowTitle()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded after the superclass has handled the result.
		getCurrentFragment().onActivityResult(requestCode, resultCode, data);
	}

	public ImageView getPage() {
		return page;
	}

}
