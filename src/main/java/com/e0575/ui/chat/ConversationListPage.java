package com.e0575.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alex.e.R;
import com.e.utils.ImageUtils;
import com.e0575.base.BasePage;
import com.e0575.ui.activity.FriendListActivity;
import com.e0575.util.RongIMUtil;
import com.e0575.view.BadgeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imkit.utils.AndroidEmoji;
import io.rong.imkit.utils.RongDateUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/***
 *
 * 回话列表
 *
 */
public class ConversationListPage extends BasePage
{

	/**
	 * Injected by ViewUtils.inject in initView, so these are null until initView has run.
	 */
	@ViewInject(R.id.lv_list)
	private ListView mLvMain;
	@ViewInject(R.id.tv_friend_list)
	private TextView mTvFriendList;

	private LayoutInflater mInflater;
	private ConversationListAdapter mAdatper;
	private List<Conversation> mData = new ArrayList<Conversation>();
	/**
	 * Can be null if RongIM has no client yet; refresh() tries to fetch it again.
	 */
	private RongIMClientWrapper mRongIMClient;

	public ConversationListPage(Context ctx)
	{
		super(ctx);
	}

	@Override
	protected View initView(LayoutInflater inflater)
	{
		mInflater = inflater;
		View convertView = inflater.inflate(R.layout.page_conversation_list, null);
		ViewUtils.inject(this, convertView);

		mRongIMClient = RongIM.getInstance().getRongIMClient();

		mTvFriendList.setOnClickListener(this);

		/**
		 * 初始化ListView
		 */
		initListView();
		return convertView;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void reloadData()
	{
		// Queries the conversation list again before the base class does its own reload.
		refresh();
		super.reloadData();
	}

	/**
	 * 初始化ListView和相关事件
	 */
	private void initListView()
	{
		// 点击事件
		mLvMain.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Conversation conversation = (Conversation) parent.getAdapter().getItem(position);
				UserInfo userInfo = RongIMUtil.getUserInfo(conversation.getTargetId());

				// No cached user info yet: the target id is used as both the user id and the
				// display name, so the chat can still open.
				if (userInfo == null)
				{
					userInfo = new UserInfo(conversation.getTargetId(), conversation.getTargetId(), null);
				}
				RongIM.getInstance().startPrivateChat(ctx, userInfo.getUserId(), userInfo.getName());
			}
		});
		// 长点击事件
		mLvMain.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
			{

				final Conversation conversation = (Conversation) parent.getAdapter().getItem(position);
				// Only the first listener deletes; the second just closes the dialog without any
				// action.
				showDialog("是否删除此条聊天记录", new View.OnClickListener()
				{

					@Override
					public void onClick(View arg0)
					{
						// Removal is for PRIVATE conversations only, matching the type that
						// refresh() loads.
						if (mRongIMClient != null)
							mRongIMClient.removeConversation(Conversation.ConversationType.PRIVATE, conversation.getTargetId(), new RongIMClient.ResultCallback<Boolean>()
							{
								@Override
								public void onSuccess(Boolean arg0)
								{
									// The list is queried again only when the server reports true;
									// errors leave the list as it is.
									if (arg0)
									{
										refresh();
									}
								}

								@Override
								public void onError(RongIMClient.ErrorCode arg0)
								{}
							});
					}
				}, new View.OnClickListener()
				{

					@Override
					public void onClick(View arg0)
					{}
				});
				// Returning true consumes the long press, so the item click listener does not also
				// open the chat.
				return true;
			}
		});
	}

	@Override
	public void initData()
	{
		refresh();
	}

	@Override
	public void onResume()
	{
		// initData does the first load, so resume only queries again once a load has succeeded.
		if (isLoadSuccess)
			refresh();
		super.onResume();
	}

	private void refresh()
	{
		// With no client, this call only fetches one and sends no query. The list is loaded on the
		// next refresh.
		if (mRongIMClient != null)
		{
			mRongIMClient.getConversationList(resultCallback, Conversation.ConversationType.PRIVATE);
		}
		else
			mRongIMClient = RongIM.getInstance().getRongIMClient();

	}

	private RongIMClient.ResultCallback<List<Conversation>> resultCallback = new RongIMClient.ResultCallback<List<Conversation>>()
	{

		@Override
		public void onSuccess(List<Conversation> conversation)
		{
			// Clearing before adding replaces the old list. A null result leaves the list empty.
			isLoadSuccess = true;
			mData.clear();
			if (conversation != null)
				mData.addAll(conversation);
			// 刷新UI
			if (mAdatper == null)
			{
				mAdatper = new ConversationListAdapter();
				mLvMain.setAdapter(mAdatper);
			}
			else
			{
				mAdatper.notifyDataSetChanged();
			}
		}

		@Override
		public void onError(RongIMClient.ErrorCode errorCode)
		{}
	};

	@Override
	public ListView getListView()
	{
		return mLvMain;
	}

	/**
	 * 启动好友聊天列表Activity
	 */
	private void startFriendListAtivity()
	{
		Intent intent = new Intent(ctx, FriendListActivity.class);
		ctx.startActivity(intent);
	}

	@Override
	protected void processClick(View view)
	{
		switch (view.getId())
		{
			case R.id.tv_friend_list:
				startFriendListAtivity();
				break;

			default:
				break;
		}
	}

	// ================================内部类===========================================

	private class ConversationListAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			return mData.size();
		}

		@Override
		public Object getItem(int position)
		{
			return mData.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// The position doubles as the id, so ids are not stable across refreshes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder viewHolder;
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.item_conversation_list, null);
				viewHolder = new ViewHolder();
				viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
				viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_username);
				viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
				viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
				// The badge is built once per inflated row and kept in the holder, so recycled
				// rows reuse it.
				viewHolder.bvUnread = new BadgeView(ctx, viewHolder.ivIcon);
				viewHolder.bvUnread.setBadgePosition(2);
				viewHolder.bvUnread.setBadgeMargin(0, 0);
				viewHolder.bvUnread.setTextSize(11);
				convertView.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}

			Conversation conversation = mData.get(position);
			MessageContent msg = conversation.getLatestMessage();
			UserInfo userInfo = RongIMUtil.getUserInfo(conversation.getTargetId());
			if (userInfo == null)
			{// 没有记录用户信息,,先显示没有用户信息
				viewHolder.tvName.setText(conversation.getTargetId());
				// An empty URI makes the loader show the default from optionsIcon instead of the
				// recycled row's old avatar.
				ImageUtils.imageLoader.displayImage("", viewHolder.ivIcon, ImageUtils.optionsIcon);
				// 通过网络获取用户信息,再刷新界面
				RongIMUtil.loadUserInfo(conversation.getTargetId(), loadUserInfoListener);
			}
			else
			{// 已经记录录用户信息,直接显示用户信息
				viewHolder.tvName.setText(userInfo.getName());
				// For a single row, the draft takes priority over the latest message. An empty
				// draft counts as no draft.
				ImageUtils.imageLoader.displayImage(userInfo.getPortraitUri().toString(), viewHolder.ivIcon, ImageUtils.optionsIcon);
			}
			// 设置信息
			String s = null;
			// 是草稿
			if (conversation.getDraft() != null && !"".equals(conversation.getDraft()))
			{
				s = conversation.getDraft();
				viewHolder.tvContent.setText("[草稿]" + s);
			}
			else if (msg instanceof TextMessage)
			{
				s = ((TextMessage) msg).getContent();
				viewHolder.tvContent.setText(AndroidEmoji.ensure(s));
			}
			else if (msg instanceof ImageMessage)
			{
				viewHolder.tvContent.setText("[图片]");
			}
			else if (msg instanceof VoiceMessage)
			{
				viewHolder.tvContent.setText("[声音]");
			}
			else if (msg instanceof LocationMessage)
			{
				viewHolder.tvContent.setText("[位置]");
			}
			// 设置时间
			String time = RongDateUtils.getConversationListFormatDate(new Date(conversation.getReceivedTime()));
			viewHolder.tvTime.setText(time);
			// 设置未读消息
			if (conversation.getUnreadMessageCount() != 0)
			{
				viewHolder.bvUnread.setText(conversation.getUnreadMessageCount() + "");
				viewHolder.bvUnread.show();
			}
			else
			{
				viewHolder.bvUnread.hide();
			}

			return convertView;
		}

		private RongIMUtil.OnloadUserInfoListener loadUserInfoListener = new RongIMUtil.OnloadUserInfoListener()
		{
			// Redraws every visible row once a user's info arrives, so names and avatars fill in.
			@Override // 下载头像以后,刷新adapeter显示头像
			public void onComplete()
			{
				notifyDataSetChanged();
			}
		};
	}

	static class ViewHolder
	{
		ImageView ivIcon;
		TextView tvName;
		TextView tvContent;
		TextView tvTime;
		BadgeView bvUnread;
	}

}
