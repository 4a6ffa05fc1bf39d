/*
 * Lists the user's favourite threads through BaseListPage. It supplies the endpoint, the parser
 * and the row binding. Tapping a row opens the thread by tid. Each row's delete icon sends a
 * removal request and drops the row locally at once, without waiting for the response. Titles of
 * threads with uploads get a small image appended after the text.
 */
package com.e0575.ui.page;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alex.e.R;
import com.alibaba.fastjson.JSON;
import com.e.entity.community.CommunityThread;
import com.e0575.base.BaseListPage;
import com.e0575.base.JustinBaseAdapter;
import com.e0575.ui.activity.ThreadActivity;
import com.e0575.util.UiUtil;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

/**
 * 收藏帖子列表
 * 
 */
public class MyFavouriteThreadPage extends BaseListPage<CommunityThread> {

	public MyFavouriteThreadPage(Context ctx) {
		super(ctx);
	}

	@Override
	protected void processClick(View view) {

	}

	@Override
	protected void onListViewItemClick(AdapterView<?> parent, View view,
			int position, long id) {

		try {
			Intent intent = new Intent(ctx, ThreadActivity.class);
			// The position indexes mData directly; any exception, such as an out-of-range index,
			// is caught and printed.
			intent.putExtra("tid", mData.get(position).getTid());
			ctx.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected List<CommunityThread> parseJSON(String result) {

		List<CommunityThread> threadList;

		threadList = JSON.parseArray(result, CommunityThread.class);

		return threadList;
	}

	@Override
	protected void addParams(RequestParams params) {

	}

	@Override
	protected String getUrl() {
		return "http://client.forum.example/app.php?c=thread&a=userCollectionThreadList";
	}

	@Override
	public ListView getListView() {
		return null;
	}

	@Override
	protected int getItemRes() {
		return R.layout.item_thread_fav_list;
	}

	@Override
	protected void bindListView(View convertView, final CommunityThread data, final int position,
			final JustinBaseAdapter<CommunityThread> adapter) {

		TextView mTvTitle;
		TextView mTvAuthor;
		TextView mTvPostDate;
		ImageView mDel;

		mTvTitle = adapter.findViewById(convertView,
				R.id.item_thread_list_text_title);
		mTvAuthor = adapter.findViewById(convertView,
				R.id.item_thread_list_text_author);
		mTvPostDate = adapter.findViewById(convertView,
				R.id.item_thread_list_text_postdate);
		mDel = adapter.findViewById(convertView,
				R.id.iv_delete);

		// The trailing space keeps the title text apart from the image that may follow it.
		mTvTitle.setText(data.getSubject() + " ");
		
		if (data.getIfupload().equals("1")) {

			//在帖子标题后插入一张图片
			Drawable drawable = ctx.getResources().getDrawable(R.drawable.icon_haspic);
			// The icon is sized at 15×12 dp, converted to pixels.
			drawable.setBounds(0, 0, UiUtil.dip2px(15),UiUtil.dip2px(12));

			// 创建SpannableString对象
			SpannableString spannable = new SpannableString(mTvTitle.getText().toString() + "[hasImage]");
			// 创建ImageSpan对象
			ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
			// 用ImageSpan替换SpannableString对象
			spannable.setSpan(span, mTvTitle.getText().length(), mTvTitle.getText().length() + "[hasImage]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			// 设置SpannableString对象到TextView的对象中
			mTvTitle.setText(spannable);
			
		}
		
		mTvAuthor.setText(data.getAuthor());
		mDel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//调用删除接口
				RequestParams params = new RequestParams("gb2312");
				params.addQueryStringParameter("tid", data.getTid());

				// Sent with a null callback, so the response is not checked, and the local removal
				// below happens no matter what the server answers.
				loadData(HttpRequest.HttpMethod.GET, "http://client.forum.example/app.php?c=thread&a=userCollectionThreadDel", params, null);
				
				//删除本地数据
				mData.remove(position);
				// Removes the row at the position captured when it was bound, then refreshes the
				// list.
				adapter.notifyDataSetChanged();
				
			}
		});
		
		// The last post time is shown when present, and the post date is shown when it is empty.
		if (data.getLastpost().equals("")) {
			mTvPostDate.setText(data.getPostdate());
		} else {
			mTvPostDate.setText(data.getLastpost());
		}

	}

}
