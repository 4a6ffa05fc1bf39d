/*
 * Lists the user's favourite community threads by filling in the hooks of PersonalActivity: the
 * list URL, a fastjson parser into CommunityThread items, the row layout and a row binder. Tapping
 * a row opens ThreadActivity with that thread's tid. Each row's delete icon sends a GET removal
 * request with the tid, then drops the row from mData and refreshes the adapter.
 */
package com.e0575.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alex.e.R;
import com.alibaba.fastjson.JSON;
import com.e.entity.community.CommunityThread;
import com.e0575.base.JustinBaseAdapter;
import com.e0575.util.UiUtil;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

public class MyFavouriteActivity extends PersonalActivity<CommunityThread> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("我的收藏");
	}

	@Override
	void onListViewItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			Intent intent = new Intent(ctx, ThreadActivity.class);
			// If position is outside mData, this throws; the catch only prints the stack trace, so
			// the tap has no effect.
			intent.putExtra("tid", mData.get(position).getTid());
			startActivity(intent);
		} catch (Exception e) {
			e .printStackTrace();
		}
	}

	@Override
	List<CommunityThread> parseJSON(String result) {
		return JSON.parseArray(result, CommunityThread.class);
	}

	@Override
	void addParams(RequestParams params) {
		
	}

	@Override
	String getUrl() {
		return "http://client.portal.example/app.php?c=thread&a=userCollectionThreadList";
	}

	@Override
	int getItemRes() {
		return R.layout.item_thread_fav_list;
	}

	@Override
	void bindListView(View convertView, final CommunityThread data,
			final int position, final JustinBaseAdapter<CommunityThread>adpter) {
		
		TextView tvTitle = adpter.findViewById(convertView, R.id.item_thread_list_text_title);
		TextView tvAuthor = adpter.findViewById(convertView, R.id.item_thread_list_text_author);
		TextView tvPostDate = adpter.findViewById(convertView, R.id.item_thread_list_text_postdate);
		ImageView ivDel = adpter.findViewById(convertView, R.id.iv_delete);
		
		// The trailing space keeps the subject apart from the image marker that may be appended
		// below.
		tvTitle.setText(data.getSubject()+" ");
		// Only a thread whose ifupload is "1" gets the picture icon after its title.
		if (data.getIfupload().equals("1")) {
			Drawable drawable = ctx.getResources().getDrawable(
					R.drawable.icon_haspic);
			// The icon is sized to 15 by 12 dp, converted to pixels.
			drawable.setBounds(0, 0, UiUtil.dip2px(15),
					UiUtil.dip2px(12));
			SpannableString spannable = new SpannableString(tvTitle.getText()
					.toString() + "[hasImage]");
			ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
			// The span covers exactly the appended marker text. For example, subject "Hi" becomes
			// "Hi " with length 3, so the span runs from 3 to 13 and the icon replaces those ten
			// characters.
			spannable.setSpan(span, tvTitle.getText().length(), tvTitle
					.getText().length() + "[hasImage]".length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			tvTitle.setText(spannable);
		}
		tvAuthor.setText(data.getAuthor());
		ivDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RequestParams params = new RequestParams("gb2312");
				params.addQueryStringParameter("tid", data.getTid());
				// The request is given a null last argument. The row is removed right after
				// loadData is called, using the position captured when this row was bound.
				loadData(
						HttpRequest.HttpMethod.GET,
						"http://client.portal.example/app.php?c=thread&a=userCollectionThreadDel",
						params, null);
				mData.remove(position);
				adpter.notifyDataSetChanged();
			}
		});
		// Shows lastpost unless it is the empty string, in which case postdate is shown.
		if (data.getLastpost().equals("")) {
			tvPostDate.setText(data.getPostdate());
		} else {
			tvPostDate.setText(data.getLastpost());
		}
		
	}
}
