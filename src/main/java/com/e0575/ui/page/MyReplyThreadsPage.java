/*
 * Lists the threads returned by the userPosts endpoint for one user, as a BaseListPage of
 * CommunityThread rows. The uid is read once in the constructor and sent as spaceUid by addParams.
 * parseJSON turns the response array into CommunityThread objects, and bindListView fills each row
 * from one of them. A tap opens ThreadActivity for the tapped thread's tid.
 */
package com.e0575.ui.page;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alex.e.R;
import com.alibaba.fastjson.JSON;
import com.e.entity.community.CommunityThread;
import com.e.utils.Util;
import com.e0575.base.BaseListPage;
import com.e0575.base.JustinBaseAdapter;
import com.e0575.ui.activity.ThreadActivity;
import com.e0575.util.UiUtil;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

public class MyReplyThreadsPage extends BaseListPage<CommunityThread>{

	/**
	 * Set only in the constructor and never reassigned here, so every request from this page sends
	 * the same uid.
	 */
	private String mUid=null;
	
	public MyReplyThreadsPage(Context ctx) {
		super(ctx);
		mUid=Util.getCurrentUid();
	}
	
	@Override
	protected void onListViewItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		try {
			Intent intent=new Intent(ctx, ThreadActivity.class);
			// position indexes mData directly; any exception here, such as an index outside mData,
			// is caught and only printed, so the tap does nothing.
			intent.putExtra("tid", mData.get(position).getTid());
			ctx.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected List<CommunityThread> parseJSON(String result) {
		return JSON.parseArray(result,CommunityThread.class);
	}

	@Override
	protected void addParams(RequestParams params) {
		params.addQueryStringParameter("spaceUid", mUid);
	}
	
	@Override
	protected String getUrl() {
		return "http://client.portal.example/app.php?c=posts&a=userPosts";
	}

	@Override
	protected int getItemRes() {
		return R.layout.item_thread_list;
	}

	@Override
	protected void bindListView(View convertView, CommunityThread data,int position, JustinBaseAdapter<CommunityThread> adapter) {

		TextView mTitle = adapter.findViewById(convertView, R.id.item_thread_list_text_title);
		TextView mAuthor = adapter.findViewById(convertView, R.id.item_thread_list_text_author);
		TextView mHits = adapter.findViewById(convertView, R.id.item_thread_list_text_hits);
		TextView mPostDate = adapter.findViewById(convertView, R.id.item_thread_list_text_postdate);
		
		// The trailing space stays in the text that the image placeholder is appended after.
		mTitle.setText(data.getSubject()+" ");
		// getIfupload is dereferenced, so it must not be null; "1" selects the branch that appends
		// an image icon to the title.
		if(data.getIfupload().equals("1")){
			Drawable img = ctx.getResources().getDrawable(R.drawable.icon_haspic);
			// An ImageSpan drawable needs bounds to have a size; here it is 15 by 12 dp converted
			// to pixels.
			img.setBounds(0, 0, UiUtil.dip2px(15), UiUtil.dip2px(12));
			// The "[hasImage]" placeholder is appended and then covered by an ImageSpan of the
			// same length, so the icon is drawn in place of those characters. For subject "Hi" the
			// text is "Hi [hasImage]" (13 chars) and the span covers 3 to 13.
			SpannableString spannableContent = new SpannableString(mTitle.getText().toString()+"[hasImage]");
			ImageSpan span = new ImageSpan(img, ImageSpan.ALIGN_BASELINE);
			spannableContent.setSpan(span, mTitle.getText().length(), mTitle.getText().length()+"[hasImage]".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			mTitle.setText(spannableContent);
		}
		mAuthor.setText(data.getAuthor());
		// An empty hits string clears the counter entirely; otherwise empty replies show as 0, so
		// replies "" and hits "42" give "回复/浏览 : 0/42".
		if(data.getHits().equals(""))
			mHits.setText("");
		else
			if("".equals(data.getReplies()))
				mHits.setText("回复/浏览 : " + 0 + "/" + data.getHits());
			else
				mHits.setText("回复/浏览 : " + data.getReplies() + "/" + data.getHits());
		// Shows the last-post time when there is one and falls back to the post date when lastpost
		// is the empty string.
		if(data.getLastpost().equals(""))
			mPostDate.setText(data.getPostdate());
		else
			mPostDate.setText(data.getLastpost());
	}
	
	@Override
	protected void processClick(View view) {}
	
	@Override
	public ListView getListView() {
		return null;
	}
}
