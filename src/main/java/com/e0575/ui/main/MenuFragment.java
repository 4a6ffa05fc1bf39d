/*
 * Builds a sliding side menu with a user header and a list of shortcut rows. The header shows the
 * avatar, name, gender icon and group when `app.isLogin()` is true, or only a login prompt
 * otherwise. The list rows come from the static `mMenus` table, where unnamed entries become
 * spacer rows. Header clicks are dispatched by view id in `processClick`, and list clicks go
 * through the item listener, which matches rows by display name and sends logged-out users to
 * login for most entries. `initView` must run before `initData`, which creates the adapter and
 * sets `isLoadSuccess`, and `onResume` refreshes the header and list only after that flag is set.
 */
package com.e0575.ui.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alex.e.R;
import com.e.utils.ImageUtils;
import com.e.utils.Util;
import com.e0575.base.BaseFragment;
import com.e0575.bean.AppGlobalSetting;
import com.alex.e.activity.misc.FeedBackActivity;
import com.e0575.ui.activity.MyLetterActivity;
import com.e0575.ui.activity.MyNoticeActivity;
import com.e0575.ui.activity.MyThreadActivity;
import com.e0575.ui.activity.PersonalCenterActivity;
import com.e0575.ui.activity.SystemSetActivity;
import com.e0575.ui.activity.UserInfoEditActivity;
import com.e0575.ui.activity.UserTaskCenterActivity;
import com.e0575.ui.activity.WebViewActivity;
import com.e0575.ui.activity.WeiboListActivity;
import com.e0575.util.UiUtil;
import com.e0575.view.BadgeView;
import com.alex.e.thirdparty.slidingmenu.SlidingMenu;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单
 */
public class MenuFragment extends BaseFragment {
	@ViewInject(R.id.iv_icon)
	private ImageView mIvIcon;
	@ViewInject(R.id.iv_sex)
	private ImageView mIvSex;
	@ViewInject(R.id.tv_user_name)
	private TextView mTvUserName;
	@ViewInject(R.id.tv_user_group)
	private TextView mTvUserGroup;
	@ViewInject(R.id.tv_login)
	private TextView mTvLogin;
	@ViewInject(R.id.ll_user_info_edit)
	private LinearLayout mLLUserInfoEdit;
	@ViewInject(R.id.ll_account_manager)
	private LinearLayout mLLAccountManager;
	@ViewInject(R.id.ll_task_center)
	private LinearLayout mLLTaskCenter;
	@ViewInject(R.id.lv_menu)
	private ListView mLvMenu;
	@ViewInject(R.id.tv_system_set)
	private TextView mTvSystemSet;
	@ViewInject(R.id.tv_bug_report)
	private TextView mTvBugReport;
	/**
	 * Stays null until `initData` runs, so anything that refreshes the list before then, such as
	 * the notice receiver, must check for null first.
	 */
	private BaseAdapter mAdapter;
	private BroadcastReceiver mReceiver;

	/**
	 * Becomes true at the end of `initData`, which keeps `onResume` from calling
	 * `notifyDataSetChanged` on a null adapter.
	 */
	private boolean isLoadSuccess = false;
	/**
	 * Identifies the user-info edit screen, launched with `startActivityForResult`.
	 * `onActivityResult` only looks at it when the result is `RESULT_OK`.
	 */
	private static final int REQUEST_CODE_USERINFO = 4356;
	/**
	 * Static, so every instance of this fragment shares one list. Adapter positions index straight
	 * into it, so position 0 and position 6 are spacers and positions 1 to 5 are the five shortcut
	 * rows.
	 */
	private static List<MenuBean> mMenus = new ArrayList<MenuBean>();
	private LayoutInflater mInflater;
	static {
		// entries without a name are spacer rows
		mMenus.add(new MenuBean(null, null, -1));
		mMenus.add(new MenuBean(MyNoticeActivity.class, "消息通知", R.drawable.ic_my_notice));
		mMenus.add(new MenuBean(MyLetterActivity.class, "站内短信", R.drawable.ic_my_letter));
		mMenus.add(new MenuBean(WeiboListActivity.class, "我的随拍", R.drawable.ic_my_weibo));
		mMenus.add(new MenuBean(MyThreadActivity.class, "我的帖子", R.drawable.ic_my_thread));
		// The click handler finds this row by its exact text and passes it a contact URL, so
		// changing the label also changes how the row behaves. The same holds for "站内短信" and
		// "我的随拍".
		mMenus.add(new MenuBean(WebViewActivity.class, "联系客服", R.drawable.ic_contact_us));
		mMenus.add(new MenuBean(null, null, -1));
	}

	@Override
	protected View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.frag_menu, null);
		// Fills every `@ViewInject` field from the inflated view. It has to come before the
		// `setOnClickListener` calls, which would otherwise run on null fields.
		ViewUtils.inject(this, view);
		mInflater = inflater;
		mIvIcon.setOnClickListener(this);
		mTvUserGroup.setOnClickListener(this);
		mTvLogin.setOnClickListener(this);
		mLLUserInfoEdit.setOnClickListener(this);
		mLLAccountManager.setOnClickListener(this);
		mLLTaskCenter.setOnClickListener(this);
		mTvSystemSet.setOnClickListener(this);
		mTvBugReport.setOnClickListener(this);

		// Sets only the click listener; the adapter is attached later in `initData`.
		initListView();

		// Refreshes the list when a notice broadcast arrives, so each row's badge is checked again
		// against `app.appNotice`.
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
			}
		};
		IntentFilter filter = new IntentFilter("com.e0575.notice");
		// Registered on `ctx` here and unregistered in `onDestroy`, so the two must stay paired.
		ctx.registerReceiver(mReceiver, filter);
		return view;
	}

	private void initListView() {
		mLvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MenuBean item = (MenuBean) parent.getAdapter().getItem(position);
				// Spacer rows have a null name. `isEnabled` already turns them off, and this check
				// also skips them if one is ever clicked.
				if (item.name != null) {
					Class<? extends Activity> cls = item.clzz;
					if (item.name.equals("联系客服")) {
						AppGlobalSetting setting = Util.getAppGlobalSetting();
						// When the global setting has no "other" section, tapping the contact row
						// does nothing.
						if (setting.getOther() != null) {
							String strContact = setting.getOther().getContact_url();
							Intent intent = new Intent(ctx, cls);
							intent.putExtra("URL", strContact);
							ctx.startActivity(intent);
						}

					} else {
						// Every entry except the contact row requires login, so a logged-out user
						// is sent to login instead of the screen.
						if (!app.isLogin()) {
							doLoginByActivity();
						} else {
							if (item.name.equals("站内短信")) {
								Intent intent = new Intent(ctx, cls);
								intent.putExtra("type", "real_letter");
								ctx.startActivity(intent);
							} else if (item.name.equals("我的随拍")) {
								Intent intent = new Intent(ctx, cls);
								intent.putExtra("weibo_list_uid", app.appUserInfo.getBbsUid());
								ctx.startActivity(intent);

							} else {
								// Calls this fragment's `Class` overload, not
								// `Fragment.startActivity(Intent)`.
								startActivity(cls);
							}

						}

					}

				}
			}
		});
	}

	private void startActivity(Class<? extends Activity> clzz) {
		// A null class is skipped without launching anything.
		if (clzz != null) {
			Intent intent = new Intent(ctx, clzz);
			ctx.startActivity(intent);
		}
	}

	@Override
	public void onDestroy() {
		// Unregisters before `super.onDestroy()`, undoing the registration made in `initView`.
		ctx.unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	@Override
	protected void initData(Bundle paramBundle) {
		// Rebuilds the header each time the sliding menu opens, so it matches the current login
		// state.
		sm.setOnOpenListener(new SlidingMenu.OnOpenListener() {

			@Override
			public void onOpen() {
				updataUserInfoView();
			}
		});
		updataUserInfoView();
		mAdapter = new MenuAdapter();
		mLvMenu.setAdapter(mAdapter);
		isLoadSuccess = true;
	}

	/**
	 * Switches the header between its two states: profile views shown with the login prompt
	 * hidden, or the reverse.
	 */
	private void updataUserInfoView() {
		if (app.isLogin()) {
			mIvIcon.setVisibility(View.VISIBLE);
			mTvUserName.setVisibility(View.VISIBLE);
			mTvUserGroup.setVisibility(View.VISIBLE);
			mIvSex.setVisibility(View.VISIBLE);
			mTvLogin.setVisibility(View.GONE);

			ImageUtils.imageLoader.displayImage(Util.getCurrentUserIcon(), mIvIcon,
					ImageUtils.optionsIconNoLoading);

			mTvUserName.setText(Util.getCurrentUserName());
			String strRights = Util.getCurrentUserGender();
			// Only the exact strings "男" and "女" show an icon; any other value hides it.
			if ("男".equals(strRights)) {
				mIvSex.setVisibility(View.VISIBLE);
				mIvSex.setImageResource(R.drawable.ic_weibo_man);
			} else if ("女".equals(strRights)) {
				mIvSex.setVisibility(View.VISIBLE);
				mIvSex.setImageResource(R.drawable.ic_weibo_woman);
			} else {
				mIvSex.setVisibility(View.GONE);
			}

			String strGroup = Util.getCurrentGroupName();
			// An empty group name hides the group label. A non-empty one is shown and, because the
			// label has a click listener, opens the group detail page.
			if (!"".equals(strGroup)) {
				mTvUserGroup.setVisibility(View.VISIBLE);
				mTvUserGroup.setText(strGroup);
			} else {
				mTvUserGroup.setVisibility(View.GONE);
			}
		} else {
			mIvIcon.setVisibility(View.GONE);
			mTvUserName.setVisibility(View.GONE);
			mTvUserGroup.setVisibility(View.GONE);
			mIvSex.setVisibility(View.GONE);
			mTvLogin.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Uses two row types so that recycled views are never handed to the wrong kind of row: normal
	 * rows get an icon, a name and a badge, and spacer rows are blank.
	 */
	private class MenuAdapter extends BaseAdapter {
		private final int TYPE_NORMAL = 0;
		private final int TYPE_DIVIDER = 1;

		@Override
		public int getViewTypeCount() {
			return 2;
		};

		@Override
		public int getItemViewType(int position) {
			// Example: position 0 has a null name, so it is `TYPE_DIVIDER`; position 1, "消息通知", is
			// `TYPE_NORMAL`.
			return mMenus.get(position).name == null ? TYPE_DIVIDER : TYPE_NORMAL;
		}

		@Override
		public int getCount() {
			return mMenus.size();
		}

		@Override
		public Object getItem(int position) {
			return mMenus.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean isEnabled(int position) {
			// Spacer rows are disabled so they can't be clicked or selected.
			return getItemViewType(position) == TYPE_DIVIDER ? false : true;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final int type = getItemViewType(position);
			ViewHolder holder = null;
			// A holder is only created for normal rows. Dividers return early in both branches, so
			// `holder` is non-null whenever the last switch reaches `TYPE_NORMAL`.
			if (convertView == null) {
				switch (type) {
				case TYPE_NORMAL:
					convertView = mInflater.inflate(R.layout.item_main_menu_list, null);
					holder = new ViewHolder();
					holder.iv = (ImageView) convertView.findViewById(R.id.iv_icon);
					holder.tv = (TextView) convertView.findViewById(R.id.tv_name);
					// The badge is attached to the row's name text and styled once here. Later
					// calls only show or hide it.
					holder.bv = new BadgeView(ctx, holder.tv);
					holder.bv.setBadgeBackgroundColor(0xFFFF8700);

					holder.bv.setTextSize(6);
					holder.bv.setBadgePosition(2);
					holder.bv.setBadgeMargin(UiUtil.dip2px(30), 0);
					int padding = UiUtil.dip2px(4);
					holder.bv.setPadding(padding, 0, padding, 0);
					convertView.setTag(holder);
					break;
				case TYPE_DIVIDER:
					// A spacer is a plain transparent `View`, `UiUtil.dip2px(15)` tall, with no
					// holder or tag.
					convertView = new View(ctx);
					convertView.setBackgroundColor(Color.parseColor("#00ffffff"));
					convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
							UiUtil.dip2px(15)));
					convertView.setBackgroundColor(Color.TRANSPARENT);
					convertView.setClickable(false);
					return convertView;
				}
			} else {
				// The list recycles views only within the same view type, so a recycled normal row
				// always carries a `ViewHolder` tag.
				switch (type) {
				case TYPE_NORMAL:
					holder = (ViewHolder) convertView.getTag();
					break;
				case TYPE_DIVIDER:
					return convertView;
				}
			}

			switch (type) {
			case TYPE_NORMAL:
				MenuBean item = (MenuBean) getItem(position);
				ImageUtils.imageLoader.displayImage("drawable://" + item.ResIcon, holder.iv,
						ImageUtils.optionsLocPic);
				holder.tv.setText(item.name);
				// Shows an empty badge when the user is logged in and any of the four counters is
				// not "0". Example: `newnotice` is "3" and the other three are "0", so the badge
				// shows; when logged out, it is hidden whatever the counts are.
				if ("消息通知".equals(item.name) && app.appNotice != null) {
					if (app.isLogin()
							&& (!("0".equals(app.appNotice.getNewnotice()))
									|| !("0".equals(app.appNotice.getFriendRequestNum()))
									|| !("0".equals(app.appNotice.getNewpm_threadreply())) || !("0"
									.equals(app.appNotice.getNewWeiboNoticeNum())))) {
						holder.bv.setText("");
						holder.bv.show();
					} else {
						holder.bv.hide();
					}
				}
				if ("站内短信".equals(item.name) && app.appNotice != null) {
					// The letter badge depends only on the real-letter count; any value other than
					// "0" shows it while logged in.
					if (app.isLogin() && !("0".equals(app.appNotice.getNewpm_realletter()))) {
						holder.bv.setText("");
						holder.bv.show();
					} else {
						holder.bv.hide();
					}
				}
				break;
			case TYPE_DIVIDER:
				break;
			}
			return convertView;
		}
	}

	private static final class ViewHolder {
		ImageView iv;
		TextView tv;
		BadgeView bv;
	}

	/**
	 * One menu row: the activity to open, the icon resource and the label. A null name marks a
	 * spacer, and spacers use -1 as their icon.
	 */
	private static final class MenuBean {
		Class<? extends Activity> clzz;
		int ResIcon;
		String name;

		public MenuBean(Class<? extends Activity> clzz, String name, int ResIcon) {
			this.clzz = clzz;
			this.ResIcon = ResIcon;
			this.name = name;
		}
	}

	@Override
	public void onResume() {
		// Before `initData` has run there are no adapter and no header state to refresh, so the
		// update is skipped.
		if (isLoadSuccess) {
			updataUserInfoView();
			mAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	private void startUserInfoEdit() {
		if (!app.isLogin()) {
			doLoginByActivity();
		} else {
			Intent intent = new Intent(ctx, UserInfoEditActivity.class);
			// Called on the fragment, so the result comes back to this fragment's
			// `onActivityResult`.
			startActivityForResult(intent, REQUEST_CODE_USERINFO);
		}
	}

	private void startTaskCenter() {
		if (!app.isLogin()) {
			doLoginByActivity();
		} else {
			Intent intent = new Intent(ctx, UserTaskCenterActivity.class);
			// Resolves to `Fragment.startActivity(Intent)` because its argument is an `Intent`.
			startActivity(intent);
		}
	}

	private void startPersonalCenter() {
		Intent intent = new Intent(ctx, PersonalCenterActivity.class);
		// Passes the current user id under the key "UID". This method itself does no login check;
		// the avatar it is wired to is only visible when logged in.
		intent.putExtra("UID", Util.getCurrentUid());
		startActivity(intent);
	}

	private void startUserGroup() {
		AppGlobalSetting setting = Util.getAppGlobalSetting();
		// The group detail URL is read from the global setting's user section and opened in the
		// web view.
		String url = setting.getUser().getGroup_detail_url();
		Intent intent = new Intent(ctx, WebViewActivity.class);
		intent.putExtra("URL", url);
		startActivity(intent);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than `RESULT_OK` are ignored; the request code is still passed on to
		// `super`.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_USERINFO:
				System.out.println("REQUEST_CODE_USERINFO");
				break;

			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void processClick(View v) {
		// Handles the header and footer views that registered this fragment as their click
		// listener. The account manager row goes straight to login.
		switch (v.getId()) {
		case R.id.tv_login:
			doLoginByActivity();
			break;
		case R.id.iv_icon:
			startPersonalCenter();
			break;
		case R.id.tv_user_group:
			startUserGroup();
			break;
		case R.id.ll_user_info_edit:
			startUserInfoEdit();
			break;
		case R.id.ll_account_manager:
			doLoginByActivity();
			break;
		case R.id.ll_task_center:
			startTaskCenter();
			break;
		case R.id.tv_system_set:
			startSystemSetActivity();
			break;
		case R.id.tv_bug_report:
			startBugReportActivity();
			break;

		default:
			break;
		}
	}

	private void startSystemSetActivity() {
		// Launched through `ctx` rather than the fragment, so no result comes back here.
		Intent intent = new Intent(ctx, SystemSetActivity.class);
		ctx.startActivity(intent);
	}

	private void startBugReportActivity() {
		Intent intent = new Intent(ctx, FeedBackActivity.class);
		ctx.startActivity(intent);
	}
}
