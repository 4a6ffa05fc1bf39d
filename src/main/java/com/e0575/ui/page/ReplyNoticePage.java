/*
 * Shows the signed-in user's reply notices as a list page built on BaseListPage, which this class
 * fills in with the request URL, the query parameters, the JSON parsing and the row binding. Each
 * row is styled read or unread from its status, where "0" means read. Tapping a row marks it read
 * locally and opens MsgDetailActivity with the item as JSON. Long-pressing a row, or calling
 * cleanAllMsg, asks for confirmation and then sends a delete request. On success the shared mData,
 * mAdapter and mListView are updated.
 */
package com.e0575.ui.page;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alex.e.R;
import com.alibaba.fastjson.JSON;
import com.e.entity.community.CommunityLetters;
import com.e.utils.ImageUtils;
import com.e0575.base.BaseListPage;
import com.e0575.base.JustinBaseAdapter;
import com.e0575.ui.activity.MsgDetailActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.List;

public class ReplyNoticePage extends BaseListPage<CommunityLetters> {

	
	public ReplyNoticePage(Context context) {
		super(context);
		// Takes the item from the adapter rather than from mData. Returning true marks the long
		// press as handled.
		mListView.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, final View view,
					int position, long id) {
				CommunityLetters item = (CommunityLetters) parent.getAdapter().getItem(position);
				deleteMsg(item);
				return true;
			}
		});
	}

	/**
	 * The first listener sends the delete request. The second listener has an empty body, so
	 * declining sends nothing.
	 */
	private void deleteMsg( final CommunityLetters item) {
		showDialog("是否要删除此条通知?",
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The query parameters are encoded as gb2312 before being sent with the
						// GET request.
						RequestParams params = new RequestParams("gb2312");
						params.addQueryStringParameter("relid", item.getRid());
						loadData(HttpMethod.GET,"http://client.portal.example/app.php?c=msg&a=userSmsDelete", params, new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException exception,String instr) {
								showToast("当前网络不稳定");
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								// Only a parsed result equal to "success" changes the list. Any
								// other value leaves the row in place and shows no message.
								String instr=parseResult(responseInfo.result);
								if("success".equals(instr)){
									// Removes the item by equals() and then refreshes the adapter.
									// When the last row goes, the whole list view is hidden
									// instead of being left empty.
									mData.remove(item);
									mAdapter.notifyDataSetChanged();
									if(mData.size()==0)
										mListView.setVisibility(View.GONE);
								}
							}
						});
					}
				}, new OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
	}
	
	/**
	 * Public so it can be called from outside this page. It sends the same type value that
	 * addParams uses for loading. On success it only hides the list view and leaves mData as it
	 * is.
	 */
	public void cleanAllMsg(){
		showDialog("是否要删除所有回复通知?",
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						RequestParams params = new RequestParams("gb2312");
						params.addQueryStringParameter("type", "thread_reply_notice");
						loadData(HttpMethod.GET,"http://client.portal.example/app.php?c=msg&a=userSmsDeleteAll", params, new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException exception,String instr) {
								showToast("当前网络不稳定");
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String instr=parseResult(responseInfo.result);
								if("success".equals(instr))
									mListView.setVisibility(View.GONE);
							}
						});
					}
				}, new OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
	}
	
	@Override
	protected void onListViewItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		try {
			// The position indexes mData directly. Any exception on this path is printed and the
			// tap does nothing more.
			CommunityLetters mItem=mData.get(position);
			// Sets status to "0" before leaving the page, so the row is already drawn gray when
			// the user comes back. The adapter is refreshed only if the status actually changed.
			if (!"0".equals(mItem.getStatus())) {
				mItem.setStatus("0");
				mAdapter.notifyDataSetChanged();
			}
			Intent intent=new Intent(ctx, MsgDetailActivity.class);
			intent.putExtra("Letters", JSON.toJSONString(mItem));
			intent.putExtra("isFromReplyNotice", true);
			ctx.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected List<CommunityLetters> parseJSON(String result) {
		// The response must be a JSON array of CommunityLetters objects.
		return JSON.parseArray(result, CommunityLetters.class);
	}

	@Override
	protected void addParams(RequestParams params) {
		// These two parameters are added to every list load.
		params.addQueryStringParameter("isown", "0");
		params.addQueryStringParameter("type", "thread_reply_notice");
	}

	@Override
	protected String getUrl() {
		return "http://client.portal.example/app.php?c=msg&a=userSms";
	}

	@Override
	protected int getItemRes() {
		return R.layout.item_community_letters_list;
	}

	@Override
	protected void bindListView(View convertView, CommunityLetters data,int position, JustinBaseAdapter<CommunityLetters> adapter) {
		ImageView head = adapter.findViewById(convertView,R.id.item_community_letters_list_img_icon);
		TextView fromUser = adapter.findViewById(convertView,R.id.item_community_letters_list_text_user);
		TextView time = adapter.findViewById(convertView,R.id.item_community_letters_list_text_time);
		TextView title = adapter.findViewById(convertView,R.id.item_community_letters_list_text_content);
		ImageView read = adapter.findViewById(convertView,R.id.item_community_letters_list_img_read);

		// 消息内容改变
		ImageUtils.imageLoader.displayImage(data.getIcon(), head,ImageUtils.optionsIcon);
		fromUser.setText(data.getUsername());
		time.setText(data.getModified_time());
		
		title.setText(data.getTitle());
		// Status "0" gives gray text and the read icon. Any other value, for example "1", gives
		// dark gray text and the unread icon.
		if (data.getStatus().equals("0")) {
			fromUser.setTextColor(Color.GRAY);
			time.setTextColor(Color.GRAY);
			title.setTextColor(Color.GRAY);
			ImageUtils.imageLoader.displayImage(
					"drawable://" + R.drawable.read, read);
		} else {
			fromUser.setTextColor(Color.DKGRAY);
			time.setTextColor(Color.DKGRAY);
			title.setTextColor(Color.DKGRAY);
			ImageUtils.imageLoader.displayImage(
					"drawable://" + R.drawable.unread, read);
		}
	}

	@Override
	protected void processClick(View view) {
		
	}

	@Override
	public ListView getListView() {
		return mListView;
	}
	
}
