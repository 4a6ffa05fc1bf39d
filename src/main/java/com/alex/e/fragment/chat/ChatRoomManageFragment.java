/*
 * Shows the users of one chatroom who are under either a block or a gag restriction, and lets a
 * manager apply or lift it. newInstance stores the mode string and room id as arguments. initViews
 * turns them into fields, and initData uses those fields to pick the list action and load the
 * users. A row button opens a duration dialog for a normal user, or lifts the restriction at once
 * for a restricted one. Either way, the row's local status changes first and operateUser then
 * posts the change to the server.
 */
package com.alex.e.fragment.chat;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.app.base.BaseCompatFragment;
import com.alex.app.base.BaseListAdapter;
import com.alex.e.bean.chat.ChatRoomUser;
import com.alex.e.bean.chat.TimeBlock;
import com.alex.e.bean.global.ChatRoomConfig;
import com.alex.e.bean.misc.Result;
import com.alex.app.net.ApiClient;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.ImageUtil;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.AppSettings;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomManageFragment extends BaseCompatFragment {
	@BindView(R.id.lv_main)
	ListView mLvMain;

	private String chatroomId;
	/**
	 * True drives every request and label toward blocking, false toward gagging. The default is
	 * overwritten from the arguments in initViews.
	 */
	private boolean blockMode = true;

	private ChatRoomUserAdapter adapter;

	/**
	 * The mode travels as a string, and initViews enables block mode only for an exact "true". So
	 * "false", any other text or null all give gag mode.
	 */
	public static ChatRoomManageFragment newInstance(String blockMode, String
			chatroomId) {
		ChatRoomManageFragment fragment = new ChatRoomManageFragment();
		Bundle args = new Bundle();
		args.putString("0", blockMode);
		args.putString("1", chatroomId);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Stays null until a list response arrives with a non-empty value. The adapter is built over
	 * this same list object.
	 */
	private List<ChatRoomUser> users;

	private class ChatRoomUserAdapter extends BaseListAdapter<ChatRoomUser> {

		public ChatRoomUserAdapter(List<ChatRoomUser> data, int itemLayoutId,
		                           Context context) {
			super(data, itemLayoutId, context);
		}

		@Override
		public void bindView(View convertView, final ChatRoomUser user,
		                     int position) {
			ImageView ivIcon = (ImageView) findView(convertView, R.id.iv_icon);
			ImageView ivSex = (ImageView) findView(convertView, R.id.iv_sex);
			TextView tvUsername = (TextView) findView(convertView, R.id.tv_username);
			TextView tvDesc = (TextView) findView(convertView, R.id.tv_desc);
			TextView tvManage = (TextView) findView(convertView, R.id.tv_manage);

			ImageUtil.loadImage(user.icon, ivIcon);

			// Only the two recognised gender strings show an icon. Any other value, including
			// null, hides it.
			if ("男".equals(user.gender)) {
				ivSex.setVisibility(View.VISIBLE);
				ivSex.setImageResource(R.drawable.ic_weibo_man);
			} else if ("女".equals(user.gender)) {
				ivSex.setVisibility(View.VISIBLE);
				ivSex.setImageResource(R.drawable.ic_weibo_woman);
			} else {
				ivSex.setVisibility(View.GONE);
			}

			tvUsername.setText(user.username);
			tvDesc.setText(user.descr);

			// "normal" rows get the enabled style and a mode-specific label. Every other status
			// gets the disabled style and the lift label.
			if ("normal".equals(user.status)) {
				tvManage.setBackgroundResource(R.drawable.bg_round_button_able);
				if (blockMode) tvManage.setText("踢出");
				else tvManage.setText("禁言");
			} else {
				tvManage.setBackgroundResource(R.drawable.bg_round_button_disable);
				if (blockMode) tvManage.setText("解禁");
				else tvManage.setText("解禁");
			}

			tvManage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if ("normal".equals(user.status)) {
						showOptionsDialog(user);
					} else {
						// The status is reset and the row redrawn before the server call, and a
						// rollback request with an empty minute value follows.
						user.status = "normal";
						ChatRoomUserAdapter.this.notifyDataSetChanged();
						operateUser(user.uid, false, "");
					}
				}
			});

		}
	}

	/**
	 * The dialog options are built in the same order as blockTimes, so the clicked position
	 * indexes straight back into that list. Block mode reads user_block_time and gag mode reads
	 * user_gag_time from the global chatroom settings.
	 */
	private void showOptionsDialog(final ChatRoomUser user) {
		ChatRoomConfig chatroom = AppSettings.getGlobalSetting().chatroom;
		final List<TimeBlock> blockTimes;
		if (blockMode) {
			blockTimes = chatroom.user_block_time;
		} else {
			blockTimes = chatroom.user_gag_time;
		}
		List<String> options = new ArrayList<>();

		for (TimeBlock timeBlock : blockTimes) {
			options.add(timeBlock.getName());
		}

		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int position) {
				TimeBlock timeBlock = blockTimes.get(position);

				// Any non-"normal" status disables the row's button on redraw, which steers the
				// next click to the lift path.
				if (blockMode) user.status = "block";
				else user.status = "gag";
				adapter.notifyDataSetChanged();
				// The chosen TimeBlock's value is sent as the "minute" parameter of an "add"
				// request.
				operateUser(user.uid, true, timeBlock.getValue());
			}
		};

		DialogUtils.showListDialogFromList(getContext(), options, listener);
	}

	/**
	 * block selects operateType "add" or "rollback", and blockMode picks the Block or Gag edit
	 * action. For example, lifting a gag sends chatroomUserGagEdit with operateType "rollback",
	 * the room id, the uid and an empty minute.
	 */
	private void operateUser(String userId, boolean block, String
			minute) {

		String action;
		if (blockMode) {
			action = "chatroomUserBlockEdit";
		} else {
			action = "chatroomUserGagEdit";
		}
		ApiClient.getInstance().postForm("rongcloud", action, RequestParams.build("operateType", block ? "add" : "rollback", "chatroomId", chatroomId, "uid", userId, "minute", minute))
				.compose(RxSchedulers.applySchedulers())
				.subscribe(new ResultSubscriber<Result>() {
					@Override
					public void next(Result result) {
						// Only the "operate_prompt_success" action produces the toast. Other
						// results leave no visible feedback here.
						if (TextUtils.equals("operate_prompt_success", result.action)) {
							ToastUtil.show("操作成功");
						}
					}

				});
	}

	@Override
	protected void initViews() {
		Bundle arguments = getArguments();
		// Must run before initData, because both the list action and operateUser read blockMode
		// and chatroomId.
		blockMode = TextUtils.equals(arguments.getString("0"), "true");
		chatroomId = arguments.getString("1");

	}

	@Override
	protected void initData() {
		String action;
		if (blockMode) {
			action = "chatroomUserBlockList";
		} else {
			action = "chatroomUserGagList";
		}
		ApiClient.request(this, new ResultConsumer<Result>() {
			@Override
			public void next(Result result) throws Exception {
				// The adapter is only created when the action is "display_success" and the value
				// is non-empty. Otherwise the list shows nothing and adapter stays null.
				if (TextUtils.equals("display_success", result.action)) {
					if (!TextUtils.isEmpty(result.value)) {
						users = JsonUtil.parseList(result.value, ChatRoomUser.class);
						// The adapter field is assigned here because showOptionsDialog calls
						// notifyDataSetChanged on it later.
						mLvMain.setAdapter(adapter = new ChatRoomUserAdapter(users, R.layout.item_user_chatroom, getActivity()));

					}
				}

			}
		}, "c", "rongcloud", "a", action, "chatroomId", chatroomId);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_chatroom_manage;
	}


}
