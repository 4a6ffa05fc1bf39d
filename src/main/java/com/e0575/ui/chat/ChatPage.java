package com.e0575.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alex.e.R;
import com.e0575.base.BasePage;
import com.e0575.base.JustinBaseAdapter;
import com.e0575.ui.main.MainBasePage;
import com.e0575.util.RongIMUtil;
import com.e0575.util.UiUtil;
import com.e0575.view.BadgeView;
import com.e0575.view.JustinSpinner;
import com.e0575.view.MainViewPager;
import com.e0575.view.viewpagerindicator.HomeHeaderTabPageIndicator;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

/**
 * E0575聊天5个页面的整合
 *
 */
public class ChatPage extends MainBasePage {

	/**
	 * Five tabs; their order must match mPages and the index checks (above 2, equal to 4) in
	 * onPageSelected.
	 */
	private static final String[] CONTENT = new String[] { "聊天室","私聊","我的好友","附近寻人","搜索寻人"};
	@ViewInject(value=R.id.indicator) private HomeHeaderTabPageIndicator mIndicator;
	@ViewInject(R.id.pager) 		private MainViewPager mViewPager;
	@ViewInject(value=R.id.tv_more) private TextView mTvMore;
	@ViewInject(value=R.id.tv_title) private TextView mTvTitle;
	@ViewInject(R.id.ll_login) 		private LinearLayout mLLLogin;
	@ViewInject(R.id.tv_login) 		private TextView mTvLogin;
	@ViewInject(R.id.ll_tab) 		private LinearLayout mLLIndicator;

	private JustinSpinner  mMenuSpinner;
	private PagerAdapter mAdapter;
	private List<BasePage> mPages = new ArrayList<BasePage>();
	private BadgeView mBvChat;
	BasePage curPage;
	private ConversationListPage conversationListPage;
	/**
	 * The spinner position is stored here directly, so the menu entries must stay in the order
	 * any, male, female.
	 */
	private int mGender = 0 ;//0为不限，1为男性，2为女性
	
	public ChatPage(Context ctx) {
		super(ctx);
	}
	
	@Override
	protected View initView(LayoutInflater inflater) {
		View rootView = inflater.inflate(R.layout.page_chat, null);
		ViewUtils.inject(this, rootView);
		mTvMore.setOnClickListener(this);
		mTvLogin.setOnClickListener(this);
		
		initBadgeView();
		initSpinner();
		return rootView;
	}

	private void initBadgeView() {
		// The badge is attached to the tab strip and placed by its margin, 99dp across and 2dp
		// down, so it lines up with a tab by offset and not by view.
		mBvChat = new BadgeView(ctx, mLLIndicator);
		mBvChat.setTextSize(6f);
		mBvChat.setBadgeBackgroundColor(0xFFFF8700);
		int dipEight = UiUtil.dip2px(4);//4dp
		mBvChat.setPadding(dipEight, 0, dipEight, 0);
		mBvChat.setBadgeMargin(UiUtil.dip2px(99),UiUtil.dip2px(2));
		mBvChat.setBadgePosition(1);
		mBvChat.show();
	}

	@Override
	public void initData() {
		mPages.add(new ChatRoomPage(ctx));
		// Kept in a field so updateUnreadRongIMView can reload the conversation list on resume.
		mPages.add(conversationListPage = new ConversationListPage(ctx));
		mPages.add(new FriendListPage(ctx));
		mPages.add(new NearbyUsersPage(ctx));
		mPages.add(new SearchUserPage(ctx));
		
		mAdapter = new ChatPageAdapter();
		mViewPager.setAdapter(mAdapter);
		mIndicator.setViewPager(mViewPager);
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				//显示或者隐藏过滤内容的按钮
				if(position > 2){
					mTvMore.setVisibility(View.VISIBLE);
				}else{
					mTvMore.setVisibility(View.GONE);
				}
				
				curPage = mPages.get(position);
				// The chosen page gets onResume on every selection, before its data check.
				curPage.onResume();
				// The search tab reloads with the current gender on every selection, whether or
				// not it loaded before.
				if(position == 4){
					((SearchUserPage)curPage).initData(mGender);
				}else{
					if (!curPage.isLoadSuccess){
						curPage.initData();
					}
				}
				pageIndex = position;
				setSlidingMenuMode();
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
		// The first tab gets no onPageSelected on start, so it is loaded here and the filter
		// button keeps its layout default.
		curPage = mPages.get(0);
		mPages.get(0).initData();
		isLoadSuccess = true;
		pageIndex = 0;
		setSlidingMenuMode();
	}

	//聊天、私聊、好友、附近寻人、搜索寻人
	private class ChatPageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return CONTENT.length;
		}
		@Override
		public CharSequence getPageTitle(int position) {
			return CONTENT[position % CONTENT.length];
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg1 == arg0;
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mPages.get(position).getContentView());
			return mPages.get(position).getContentView();
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mPages.get(position).getContentView());
		}
	}

	private void initSpinner(){
		mMenuSpinner = new JustinSpinner(ctx, 130 , ViewGroup.LayoutParams.WRAP_CONTENT);
		mMenuSpinner.scrllbarShow(false);
		mMenuSpinner.setBackgroundResource(R.drawable.thread_menu_bg);
		List<String> menuList = new ArrayList<String>();
		menuList.add("不限性别");
		menuList.add("只限男性");
		menuList.add("只限女性");
		mMenuSpinner.setAdapter(new SpinnerAdapter(menuList, R.layout.item_spinner_login,ctx));
		mMenuSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				mMenuSpinner.dismiss();
				mGender = position;
				// The menu is only reachable from tabs 3 and 4, so anything that is not
				// NearbyUsersPage is treated as SearchUserPage.
				if(curPage instanceof NearbyUsersPage){
					((NearbyUsersPage)curPage).initData(mGender);
				}else{
					((SearchUserPage)curPage).setGender(mGender);
				}
			}
		});
	}
	
	@Override
	public void onResume() {
		// The login bar shows whenever no user is logged in and is checked again on every resume.
		if(app.isLogin()){
			mLLLogin.setVisibility(View.GONE);
		}else{
			mLLLogin.setVisibility(View.VISIBLE);
		}
		
		if(curPage != null){
			curPage.onResume();
		}
		// Reconnect comes before the unread count so the count is read after any reconnect
		// attempt.
		reconnectRongIM();
		updateUnreadRongIMView();
		setSlidingMenuMode();
		super.onResume();
	}
	
	/**
	 * 修改未读消息显示
	 */
	private void updateUnreadRongIMView(){
		int numRongMsg = 0;
		if(RongIM.getInstance()!=null && RongIM.getInstance().getRongIMClient()!=null){
			//获取通话中所有的未读消息总数
			RongIMClient rongIMClient = RongIM.getInstance().getRongIMClient();
			numRongMsg = rongIMClient.getTotalUnreadCount();
			// A negative count is clamped to 0 so it hides the badge like an empty inbox.
			if(numRongMsg < 0){numRongMsg = 0 ;}
		}
		if(numRongMsg >0){
			mBvChat.show();
		}else{
			mBvChat.hide();
		}
		if(conversationListPage != null)
			conversationListPage.reloadData();
	}
	
	/**
	 * 重新连接RongIM
	 */
	private void reconnectRongIM(){
		// Reconnects only when another client pushed this one offline and a token is present;
		// other statuses are left alone.
		if(RongIM.getInstance().getRongIMClient() != null 
				&& RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT == RongIM.getInstance().getRongIMClient().getCurrentConnectionStatus()
				&& app.IMToken != null){
			try {
				// Failures are only logged; resume goes on without a connection.
				RongIM.connect(app.IMToken, RongIMUtil.getRongIMConnectCallback());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void onDestroy() {
		// Child pages are destroyed first, then this page.
		for(BasePage basepage : mPages){
			basepage.onDestroy();
		}
		
		super.onDestroy();
	};
	
	@Override
	public ListView getListView() {
		return null;
	}

	@Override
	protected void processClick(View v) {
		switch (v.getId()) {
		case R.id.tv_more:
			// The dropdown is moved 99dp left of the button so it opens under the button's left
			// side.
			mMenuSpinner.showAsDropDown(v, -UiUtil.dip2px(99), UiUtil.dip2px(2));
			break;
		case R.id.tv_login:
			doLoginByActivity();
			break;
		default:
			break;
		}
	}
	
	private class SpinnerAdapter extends JustinBaseAdapter<String>{

		public SpinnerAdapter(List<String> list, int ResItemLauout, Context ctx) {
			super(list, ResItemLauout, ctx);
		}

		@Override
		public void bindView(View convertView, String item, int position) {
			TextView tv = findViewById(convertView, R.id.tv_login_way);
			tv.setText(item);
		}
	}
	
	public void reloadData() {
		if (curPage != null){
			curPage.reloadData();
		}
		super.reloadData();
	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK; on that result for request 10001 the pager goes back to the
		// chat room tab and reloads the current page.
		if(resultCode == -1 && requestCode == 10001){
			mViewPager.setCurrentItem(0);
			if (curPage != null){
				curPage.reloadData();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
