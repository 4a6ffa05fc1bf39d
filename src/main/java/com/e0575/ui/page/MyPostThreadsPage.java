/*
 * Lists the current user's own threads through BaseListPage, filtered by the uid read at
 * construction. Tapping a row opens the thread from the hosting MyThreadActivity with request code
 * 1005. refreshThread lets the host reload the list. Each row shows the subject, forum name,
 * reply/view counts and post date.
 */
package com.e0575.ui.page;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alex.e.R;
import com.alibaba.fastjson.JSON;
import com.e.entity.community.MySubject;
import com.e.utils.Util;
import com.e0575.base.BaseListPage;
import com.e0575.base.JustinBaseAdapter;
import com.e0575.ui.activity.MyThreadActivity;
import com.e0575.ui.activity.ThreadActivity;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

/**
 * 我的帖子列表
 * 
 */
public class MyPostThreadsPage extends BaseListPage<MySubject> {

	public MyPostThreadsPage(Context ctx) {
		super(ctx);
		// The uid is read once here and sent as "spaceUid" on every list request.
		mUid = Util.getCurrentUid();
	}

	private String mUid = null;

	@Override
	protected void processClick(View view) {

	}

	@Override
	protected void onListViewItemClick(AdapterView<?> parent, View view,
			int position, long id) {

		try {

			Intent intent = new Intent(ctx, ThreadActivity.class);
			// ctx is cast to MyThreadActivity, which starts the thread for result 1005; a failed
			// cast or a bad index is caught and printed.
			intent.putExtra("tid", mData.get(position).getTid());
			((MyThreadActivity) ctx).startActivityForResult(intent, 1005);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Clears the footer's refreshing flag before asking the base class to reload the list.
	 */
	public void refreshThread() {
		mLvfooter.setRefreshing(false);
		super.reloadData();
	}

	@Override
	protected List<MySubject> parseJSON(String result) {
		List<MySubject> threadList = JSON.parseArray(result, MySubject.class);
		return threadList;
	}

	@Override
	protected void addParams(RequestParams params) {
		params.addQueryStringParameter("spaceUid", mUid);
	}

	@Override
	protected String getUrl() {
		return "http://client.forum.example/app.php?c=thread&a=userThreadsList";
	}

	@Override
	protected int getItemRes() {

		return R.layout.item_thread_list;
	}

	@Override
	protected void bindListView(View convertView, MySubject data, int position,
			JustinBaseAdapter<MySubject> adapter) {

		TextView tvTitle = adapter.findViewById(convertView,
				R.id.item_thread_list_text_title);
		TextView tvForum = adapter.findViewById(convertView,
				R.id.item_thread_list_text_author);
		TextView tvHits = adapter.findViewById(convertView,
				R.id.item_thread_list_text_hits);
		TextView tvPostDate = adapter.findViewById(convertView,
				R.id.item_thread_list_text_postdate);

		tvTitle.setText(data.getSubject());
		tvForum.setText(data.getFormname());

		// Empty hits leave the counter blank. Empty replies are shown as 0: replies "" and hits
		// "12" give "回复/浏览 : 0/12".
		if (data.getHits().equals("")) {
			tvHits.setText("");
		} else if ("".equals(data.getReplies())) {
			String v = "回复"
					+ "/" + "浏览" + " : " + "0"
					+ "/" + data.getHits();
			tvHits.setText(v);
		} else {
			String v = "回复"
					+ "/" + "浏览" + " : "
					+ data.getReplies() + "/" + data.getHits();
			tvHits.setText(v);
		}
		tvPostDate.setText(data.getPostdate());

	}

	@Override
	public ListView getListView() {
		return mListView;
	}

}
