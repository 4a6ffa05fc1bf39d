package com.e0575.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alex.e.R;
import com.alibaba.fastjson.JSON;
import com.e.utils.ImageUtils;
import com.e.utils.Util;
import com.e.utils.ViewHolder;
import com.e0575.base.BaseListPage;
import com.e0575.base.JustinBaseAdapter;
import com.e0575.bean.AppGlobalSetting;
import com.e0575.bean.ChatRoomBean;
import com.e0575.ui.activity.ConversationActivity;
import com.e0575.ui.activity.CreateCharRoomActivity;
import com.lidroid.xutils.http.RequestParams;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.List;

/**聊天页面中的第一个页面，聊天室页面
 *
 */
public class ChatRoomPage extends BaseListPage<ChatRoomBean>{
	private View mBottomBar;
	public ChatRoomPage(Context paramContext) {
		super(paramContext);
	}
	
	protected void initListView() {
		super.initListView();
		setListDividerDisabled();
		setParentLayout(0xFFF4F4F4);
		// The bottom bar is added on top of the list inside the parent RelativeLayout.
		this.mRlParent.addView(initCreateRoomBtn());
	}

	private View initCreateRoomBtn(){
		mBottomBar = LayoutInflater.from(ctx).inflate(R.layout.item_chatroom_create, null);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Pinned to the bottom of the parent so it floats over the list's bottom edge.
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mBottomBar.setLayoutParams(layoutParams);
		TextView tvCreateChatRoom = mBottomBar.findViewById(R.id.tv_chatroom_create);
		tvCreateChatRoom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ctx,CreateCharRoomActivity.class);
				ctx.startActivity(intent);
			}
		});
		
		return mBottomBar;
	}
	
	/**
	 * 判断 是否显示创建聊天室的按钮
	 */
	private void updateCreateBtn(){
		//是否允许创建聊天室
		AppGlobalSetting appGlobalSetting = Util.getAppGlobalSetting();
		// Only a flag of exactly 1 shows the button; any other value hides it. The setting and its
		// chatroom part are read with no null check.
		if(appGlobalSetting.getChatroom().getIs_allow_user_create() == 1){//允许用户创建
			mBottomBar.setVisibility(View.VISIBLE);
		}else{
			mBottomBar.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onResume() {
		// Checked again on resume and reload because the global setting may change while the page
		// is alive.
		updateCreateBtn();
		super.onResume();
	}
	
	@Override
	public void reloadData() {
		updateCreateBtn();
		super.reloadData();
	}

	@Override
	protected void onListViewItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is taken from the adapter and not from a list index, so any header offset in
		// the adapter is already handled.
		ChatRoomBean mChatRoomBean = (ChatRoomBean) parent.getAdapter().getItem(position);
		
		if (RongIM.getInstance() != null) {
			// Static flag read by ConversationActivity; it must be set before startConversation
			// opens that screen.
			ConversationActivity.isAllowManageChatRoom = mChatRoomBean.getIs_allow_user_manage() == 1;
			RongIM.getInstance().startConversation(ctx,
					Conversation.ConversationType.CHATROOM, 
					"chatroom_"+mChatRoomBean.getId(),
					mChatRoomBean.getName());
		}
	}

	@Override
	protected int getItemRes() {
		return R.layout.item_chat_room;
	}
	
	@Override
	protected List<ChatRoomBean> parseJSON(String info) {
		// The response info is expected to be a JSON array of ChatRoomBean.
		return JSON.parseArray(info, ChatRoomBean.class);
	}

	@Override
	protected void bindListView(View view, ChatRoomBean itemdata, int position, JustinBaseAdapter<ChatRoomBean> adapter) {
		ImageView iv_icon = ViewHolder.get(view, R.id.iv_icon);
		ImageView iv_image = ViewHolder.get(view, R.id.iv_image);
		TextView tv_category = ViewHolder.get(view, R.id.tv_category);
		TextView tv_username = ViewHolder.get(view, R.id.tv_username);
		ImageUtils.imageLoader.displayImage(itemdata.getFounder_usericon(), iv_icon,ImageUtils.optionsIcon);
		ImageUtils.imageLoader.displayImage(itemdata.getImage_url(), iv_image,ImageUtils.options);
		tv_category.setText(itemdata.getCategory_name());
		tv_username.setText(itemdata.getFounder_username());
	}

	@Override
	protected String getUrl() {
		return "http://client.forum.example/app.php?c=rongcloud&a=chatroomList";
	}

	@Override
	protected void addParams(RequestParams params) {}

	@Override
	protected void processClick(View v) {}

	@Override
	public ListView getListView() {return null;}

}
