/*
 * Shows one user's forum replies as a list, for the user id passed in the "UID" intent extra. It
 * fills in the hooks of the generic PersonalActivity list screen: the request URL and its
 * "spaceUid" query parameter, parsing of the JSON response into CommunityThread rows, the row
 * layout and how each row is bound, and opening the tapped row's thread in ThreadActivity by its
 * tid.
 */
package com.e0575.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alex.e.R;
import com.alibaba.fastjson.JSON;
import com.e.entity.community.CommunityThread;
import com.e0575.base.JustinBaseAdapter;
import com.e0575.util.UiUtil;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

public class PersonalReplyActivity extends PersonalActivity<CommunityThread> {
	private String uid = null;

	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate, so uid is already set while the base class's onCreate runs.
		uid = getIntent().getStringExtra("UID");
		super.onCreate(savedInstanceState);
		setTitle("TA的回复");
	}

	void onListViewItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Any failure here, such as a position outside mData, is printed and the tap is ignored.
		try {
			Intent i = new Intent(PersonalReplyActivity.this, ThreadActivity.class);
			i.putExtra("tid", mData.get(position).getTid());
			startActivity(i);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	List<CommunityThread> parseJSON(String result) {
		return JSON.parseArray(result, CommunityThread.class);
	}

	void addParams(RequestParams params) {
		params.addQueryStringParameter("spaceUid", uid);
	}

	String getUrl() {
		return "http://client.forum.example/app.php?c=posts&a=userPosts";
	}

	@Override
	void bindListView(View convertView, CommunityThread data, int position,
			JustinBaseAdapter<CommunityThread> adpter) {
		TextView tvTitle = adpter.findViewById(convertView, R.id.item_thread_list_text_title);
		TextView tvAuthor = adpter.findViewById(convertView, R.id.item_thread_list_text_author);
		TextView tvHits = adpter.findViewById(convertView, R.id.item_thread_list_text_hits);
		TextView tvPostDate = adpter.findViewById(convertView, R.id.item_thread_list_text_postdate);

		tvTitle.setText(data.getSubject() + " ");
		// When ifupload is "1", the placeholder "[hasImage]" is appended to the title and covered
		// by an icon span running from the end of the current title to the end of the placeholder;
		// for subject "Hi" the text becomes "Hi [hasImage]" and the span covers characters 3 to
		// 13.
		if (data.getIfupload().equals("1")) {
			Drawable imgeDrawable = ctx.getResources().getDrawable(R.drawable.icon_haspic);
			// The icon is sized 15 by 12 dp, converted to pixels.
			imgeDrawable.setBounds(0, 0, UiUtil.dip2px(15), UiUtil.dip2px(12));
			SpannableString sb = new SpannableString(tvTitle.getText().toString() + "[hasImage]");
			ImageSpan span = new ImageSpan(imgeDrawable, ImageSpan.ALIGN_BASELINE);
			sb.setSpan(span, tvTitle.getText().length(),
					tvTitle.getText().length() + "[hasImage]".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			tvTitle.setText(sb);
		}
		tvAuthor.setText(data.getAuthor());
		String hits = "";
		// With no view count the line is left blank; with views but no replies it shows zero
		// replies, as in "0/57"; otherwise it shows replies over views, as in "4/57".
		if (data.getHits().equals("")) {
			tvHits.setText(hits);
		} else if ("".equals(data.getReplies())) {
			tvHits.setText("回复/浏览 : 0/" + data.getHits());
		} else {
			hits = "回复/浏览 : " + data.getReplies() + "/" + data.getHits();
			tvHits.setText(hits);
		}
		// The last reply time is shown when present; the post date is used only when lastpost is
		// empty.
		if (data.getLastpost().equals("")) {
			tvPostDate.setText(data.getPostdate());
		} else {
			tvPostDate.setText(data.getLastpost());
		}

	}

	@Override
	int getItemRes() {
		return R.layout.item_thread_list;
	}

}
