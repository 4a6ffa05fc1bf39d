/*
 * A user search page: a search box is added as a list header, and the entered keyword plus the
 * stored gender are sent as query parameters to the search endpoint. The send view reads the
 * keyword and, if it is non-empty, calls the no-argument initData() to run the search. The JSON
 * response is parsed into Friend rows, and tapping a row opens that user's personal center by uid.
 * initView must run before initData(int) or setGender, because etSearch is only assigned in
 * initHead.
 */
package com.e0575.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alex.e.R;
import com.alibaba.fastjson.JSON;
import com.e.entity.Friend;
import com.e.utils.ImageUtils;
import com.e.utils.ViewHolder;
import com.e0575.base.BaseListPage;
import com.e0575.base.JustinBaseAdapter;
import com.e0575.ui.activity.PersonalCenterActivity;
import com.e0575.view.MyToast;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class SearchUserPage extends BaseListPage<Friend>{

	/**
	 * Sent as the keyword parameter. It is refreshed from the search box on each send click and
	 * each setGender call.
	 */
	private String keyword = "";
	
	/**男是1,女是2*/
	private int mGender;
	private EditText etSearch;
	public SearchUserPage(Context context ) {
		super(context);
	}
	/**
	 * Resets the page to an empty result without sending a request. The adapter is created on the
	 * first call and reused after that; the search box is cleared, swipe refresh is turned off,
	 * and the loading view is hidden.
	 */
	public void initData(int gender){
		this.mGender = gender;
		
		if(mData == null){
			mData = new ArrayList<Friend>();
		}else{
			mData.clear();
		}
		if(mAdapter == null){
			mAdapter = new BaseListAdapter(mData, getItemRes(), ctx);
			mListView.setAdapter(mAdapter);
		}else{
			mAdapter.notifyDataSetChanged();
		}
		// With the box now empty, a following setGender call only stores the gender and does not
		// search.
		etSearch.setText("");
		mSwipeLayout.setEnabled(false);
		dismissLoadingView();
	}
	/**
	 * 
	 * @param gender 男是1,女是2
	 */
	public void setGender(int gender) {
		// Stores the gender and rereads the box. A search runs only when the keyword is non-empty.
		mGender = gender;
		keyword = etSearch.getText().toString();
		if(keyword == null || "".equals(keyword)){
			
		}else{
			initData();
		}
	}
	
	@Override
	protected View initView(LayoutInflater inflater) {
		// The base view must be built first, since initHead adds its header to mListView.
		View result = super.initView(inflater);
		initHead(inflater);
		return result;
	}


	private void initHead(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.search_box, null);
		etSearch = (EditText) view.findViewById(R.id.et_content);
		etSearch.setHint("请输入关键词");
		TextView tvSearch = view.findViewById(R.id.tv_send);
		tvSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				keyword = etSearch.getText().toString();
				if("".equals(keyword)){
					MyToast.makeText(ctx, "请输入关键词", Toast.LENGTH_SHORT).show();
				}else{
					initData();
				}
			}
		});
		// Because of the header, list positions are offset by one from the data.
		mListView.addHeaderView(view );
	}
	
	@Override
	protected void processClick(View v) {

	}
	
	@Override
	protected void onListViewItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With a header present, the ListView's adapter is the header-wrapping adapter, and its
		// getItem maps the position past the header to the matching Friend.
		Friend item = (Friend) parent.getAdapter().getItem(position);
		Intent intent = new Intent(ctx,PersonalCenterActivity.class);
		intent.putExtra("UID", item.getUid());
		ctx.startActivity(intent );
	}

	@Override
	protected List<Friend> parseJSON(String jsonString) {
		return JSON.parseArray(jsonString, Friend.class);
	}
	@Override
	protected void addParams(RequestParams params) {
		// mGender is 0 until initData(int) or setGender sets it to 1 or 2.
		params.addQueryStringParameter("gender", String.valueOf(mGender));
		params.addQueryStringParameter("keyword", keyword);
	}
	@Override
	protected String getUrl() {
		return "http://api.forum.example/app.php?c=user&a=searchList";
	}
	@Override
	protected int getItemRes() {
		return R.layout.item_friend_list;
	}
	@Override
	protected void bindListView(View converView, Friend data, int position, JustinBaseAdapter<Friend> adapter) {
		ImageView ivIcon = (ImageView) ViewHolder.get(converView, R.id.iv_icon);
		ImageView ivSex = (ImageView) ViewHolder.get(converView, R.id.iv_sex);
		TextView tvName = (TextView) ViewHolder.get(converView, R.id.tv_username);
		TextView tvQiaming = (TextView) ViewHolder.get(converView, R.id.tv_qianming);
		ImageUtils.imageLoader.displayImage(data.getIcon(), ivIcon, ImageUtils.optionsIcon);
		tvName.setText(data.getUsername());
		tvQiaming.setText(data.getHonor());
		// Gender arrives as a string. "1" and "2" pick the two sex icons; any other value loads an
		// empty URI into the icon view.
		if("1".equals(data.getGender())){
			ImageUtils.imageLoader.displayImage("drawable://2130838023", ivSex);
		}else if("2".equals(data.getGender())){
			ImageUtils.imageLoader.displayImage("drawable://2130838007", ivSex);
		}else{
			ImageUtils.imageLoader.displayImage("", ivSex);
		}
	}
	@Override
	public ListView getListView() {
		return mListView;
	}
}
