/*
 * Fetches plaza data over GET. It fills four topic slots in a list header and a list of items
 * broken up by divider rows. Tapping a topic opens WeiboListActivity by keyword, and tapping an
 * item opens it with a JSON tag. Pull-to-refresh, reloadData and initData all go through refresh,
 * whose success callback replaces mData, the header texts, mListData and the adapter. processClick
 * and the list click handler read the data that the last successful load stored.
 */
package com.e0575.ui.weibo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alex.e.R;
import com.alibaba.fastjson.JSON;
import com.e.utils.ImageUtils;
import com.e0575.base.BasePage;
import com.e0575.bean.WeiboSquareData;
import com.e0575.bean.WeiboSquareItem;
import com.e0575.bean.WeiboTag;
import com.e0575.bean.WeiboTopic;
import com.e0575.ui.activity.WeiboListActivity;
import com.e0575.util.DataChangeUtil;
import com.e0575.util.UiUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class WeiboSquarePage extends BasePage {

	/**
	 * Last parsed plaza response; header texts and topic clicks read from it.
	 */
	private WeiboSquareData mData; 
	/**
	 * Rows built from mData; rows with id -1 are dividers.
	 */
	private List<WeiboSquareItem> mListData;
	
	@ViewInject(R.id.srl_container)
	private SwipeRefreshLayout mSRLParent;
	@ViewInject(R.id.lv_list)
	private ListView mLvMain;
	
	private TextView mTvTopic1;
	private TextView mTvTopic2;
	private TextView mTvTopic3;
	private TextView mTvTopic4;
	
	/**
	 * Kept for the header and row inflation done after initView.
	 */
	private LayoutInflater mInflater;

	public WeiboSquarePage(Context context) 
	{
		super(context);
	}

	@Override
	protected View initView(LayoutInflater inflater) {
		View view 	= inflater.inflate(R.layout.page_weibo_square, null);
		// Stored before initListView, because initHeadView inflates through it.
		mInflater 	= inflater;
		ViewUtils.inject(this, view);
		
		mSRLParent.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				refresh();
			}
		});
		mSRLParent.setColorSchemeResources(R.color.orange_theme,R.color.white);
		initListView();
		return view;
	}
	
	/**
	 * 调转到显示微博列表页面
	 * @param topicKeyword 话题关键字
	 */
	private void startWeiboListActivity(String topicKeyword) {
		// Empty keywords, as left in blank header slots, start nothing.
		if (!"".equals(topicKeyword)) {
			Intent intent = new Intent(ctx, WeiboListActivity.class);
			intent.putExtra("weibo_topic", topicKeyword);
			ctx.startActivity(intent);
		}
	}
	/**
	 * 调转到显示微博列表页面
	 * @param tag  话题（属于微博广场的话题——关注）
	 */
	private void startWeiboListActivity(WeiboTag tag) {
		Intent intent = new Intent(ctx, WeiboListActivity.class);
		// The tag travels as a JSON string under weibo_list_tag.
		intent.putExtra("weibo_list_tag", JSON.toJSONString(tag));
		ctx.startActivity(intent);
	}
	
	private void initListView(){
		// The header is added here, before refresh's callback sets any adapter.
		mLvMain.addHeaderView(initHeadView());
		mLvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The parent's adapter wraps the header, so tapping the header yields null, and
				// divider rows carry id -1; both are ignored.
				WeiboSquareItem item = (WeiboSquareItem)parent.getAdapter().getItem(position);
				if(item == null || item.getId() == -1){
					return ;
				}
				WeiboTag tag = new WeiboTag();
				tag.setId(String.valueOf(item.getId()));
				tag.setName(item.getName());
				startWeiboListActivity(tag);
			}
		});
	}
	
	private View initHeadView(){
		View view  = mInflater.inflate(R.layout.item_weibo_square_head, null);
		mTvTopic1 = (TextView)view.findViewById(R.id.tv_topic_1);
		mTvTopic2 = (TextView)view.findViewById(R.id.tv_topic_2);
		mTvTopic3 = (TextView)view.findViewById(R.id.tv_topic_3);
		mTvTopic4 = (TextView)view.findViewById(R.id.tv_topic_4);
		mTvTopic1.setOnClickListener(this);
		mTvTopic2.setOnClickListener(this);
		mTvTopic3.setOnClickListener(this);
		mTvTopic4.setOnClickListener(this);
		return view;
	}

	public void initData() {
		showLoadingView();
		refresh();
	}
	
	private void setHeaderData(){
		// Expects at least four topics; each non-empty name is shown wrapped in hashes, e.g. news
		// becomes #news#, and an empty name clears its slot.
		List<WeiboTopic> data = mData.getTopics();
		if(!"".equals(data.get(0).getTopicname())){
			mTvTopic1.setText("#" + data.get(0).getTopicname() + "#");
		}else{
			mTvTopic1.setText("");
		}
		if(!"".equals(data.get(1).getTopicname())){
			mTvTopic2.setText("#" + data.get(1).getTopicname() + "#");
		}else{
			mTvTopic2.setText("");
		}
		if(!"".equals(data.get(2).getTopicname())){
			mTvTopic3.setText("#" + data.get(2).getTopicname() + "#");
		}else{
			mTvTopic3.setText("");
		}
		if(!"".equals(data.get(3).getTopicname())){
			mTvTopic4.setText("#" + data.get(3).getTopicname() + "#");
		}else{
			mTvTopic4.setText("");
		}
		
	}

	@Override
	public void reloadData() {
		// Shows the pull spinner and scrolls to the top before fetching again.
		mSRLParent.setRefreshing(true);
		mLvMain.setSelection(0);
		refresh();
	}
	
	private void refresh(){
		String URL	= "http://client.example/app.php?c=weibo&a=plaza";
		loadData(HttpRequest.HttpMethod.GET, URL, null, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> response) 
			{
				// Both loading indicators are cleared on success and on failure.
				dismissLoadingView();
				mSRLParent.setRefreshing(false);
				String result = parseResult(response.result);
				// An empty parse result leaves the previous header and rows in place.
				if(!"".equals(result)){
					mData = JSON.parseObject(result, WeiboSquareData.class);
					setHeaderData();
					mListData = DataChangeUtil.weiboSquareListChange(mData);
					// A new adapter is set on each successful load so the list rebuilds from the
					// new mListData.
					mLvMain.setAdapter(new SquareAdatper());
				}
			}
			
			public void onFailure(HttpException e, String msg) 
			{
				dismissLoadingView();
				mSRLParent.setRefreshing(false);
			}
		});
	}

	@Override
	public ListView getListView() 
	{
		return mLvMain;
	}

	@Override
	protected void processClick(View view) {
		switch (view.getId()) {
		case R.id.tv_topic_1:
				// Each topic slot opens the list for the topic name at the same index in the
				// latest mData.
				startWeiboListActivity(mData.getTopics().get(0).getTopicname());
			break;
		case R.id.tv_topic_2:
				startWeiboListActivity(mData.getTopics().get(1).getTopicname());
			break;
		case R.id.tv_topic_3:
				startWeiboListActivity(mData.getTopics().get(2).getTopicname());
			break;
		case R.id.tv_topic_4:
				startWeiboListActivity(mData.getTopics().get(3).getTopicname());
			break;
		default:
			break;
		}
	}
	
	private class SquareAdatper extends BaseAdapter {

		/**
		 * Normal rows show icon, name and description; divider rows are blank spacers.
		 */
		private static final int TYPE_NOR 	= 0;
		private static final int TYPE_DIV 	= 1;

		@Override
		public int getItemViewType(int position) {
			if(mListData.get(position).getId() == -1){
				return TYPE_DIV;
			}
			return TYPE_NOR;
		}

		@Override
		public int getViewTypeCount() {
			// With two types the ListView recycles views per type, so a convertView passed in
			// matches the position's type.
			return 2;
		}

		@Override
		public int getCount() 
		{
			return mListData.size();
		}

		@Override
		public Object getItem(int position) 
		{
			return mListData.get(position);
		}

		@Override
		public long getItemId(int position) 
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			ViewHolder holder = null;
			View mView 		  = null;
			int type 		= getItemViewType(position);
			if (convertView == null) 
			{
				switch (type) {
				case TYPE_NOR:
					convertView = mInflater.inflate(R.layout.item_weibo_square_item, null);
					holder 		= new ViewHolder();
					holder.ivIcon = (ImageView)convertView.findViewById(R.id.iv_icon);
					holder.tvName = (TextView)convertView.findViewById(R.id.tv_name);
					holder.tvDesc = (TextView)convertView.findViewById(R.id.tv_desc);
					convertView.setTag(holder);
					break;
				case TYPE_DIV:
					// Divider rows are plain 15dp views with a fixed background and no holder,
					// returned right away.
					mView = new View(ctx);
					mView.setBackgroundColor(Color.parseColor("#f8f8f8"));
					mView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,UiUtil.dip2px(15)));
					return mView;
				default:
					break;
				}
			}else{
				switch (type) {
				case TYPE_NOR:
					holder = (ViewHolder)convertView.getTag();
					break;
				case TYPE_DIV:
					// A recycled divider needs no binding.
					return convertView;
				default:
					break;
				}
			}
			switch (type) {
			case TYPE_NOR:
				WeiboSquareItem item = (WeiboSquareItem)getItem(position); 
				// Loads the icon through the shared image loader and options from ImageUtils.
				ImageUtils.imageLoader.displayImage(item.getIcon_url(), holder.ivIcon, ImageUtils.options);
				holder.tvName.setText(item.getName());
				holder.tvDesc.setText(item.getDescr());
				break;
			default:
				break;
			}
			return convertView;
		}
	}


	/**
	 * Caches a normal row's child views in its tag so rebinding skips findViewById.
	 */
	private static final class ViewHolder 
	{
		ImageView ivIcon;	
		TextView tvName;
		TextView tvDesc;
	}

}
