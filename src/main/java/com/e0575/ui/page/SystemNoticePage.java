/*
 * Shows system notifications from the userNotice endpoint as a BaseListPage of Notification rows,
 * using the same delete, mark-read and open flow as the reply notice list. A long press confirms
 * and deletes one notice by rid, and cleanAllMsg confirms and deletes all of them. Both act only
 * when parseResult returns "success". A tap sets the item's status to "0", refreshes the adapter
 * and opens CommunityNotificationDetailActivity with the item as JSON.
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
import com.e.activity.community.CommunityNotificationDetailActivity;
import com.e.entity.community.Notification;
import com.e0575.base.BaseListPage;
import com.e0575.base.JustinBaseAdapter;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.List;

public class SystemNoticePage extends BaseListPage<Notification> {

	public SystemNoticePage(Context context){
		super(context);
		// Returning true consumes the long press, so onListViewItemClick is not also triggered.
		mListView.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, final View view,
					int position, long id) {
				Notification item = (Notification) parent.getAdapter().getItem(position);
				deleteMsg(item);
				return true;
			}
		});
	}

	/**
	 * The captured item is removed from mData on success, the adapter is refreshed, and the list
	 * is hidden once it is empty. A failed request only shows a toast.
	 */
	private void deleteMsg(final Notification item) {
		showDialog("是否要删除此条通知?",
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// relid is the notice's rid, sent with a gb2312 request charset.
						RequestParams params = new RequestParams("gb2312");
						params.addQueryStringParameter("relid", item.getRid());
						loadData(HttpMethod.GET,"http://client.portal.example/app.php?c=msg&a=userNoticeDelete", params, new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException exception,String instr) {
								showToast("当前网络不稳定");
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String instr=parseResult(responseInfo.result);
								// A null or any other result leaves mData untouched.
								if("success".equals(instr)){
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
	 * Only the charset is set, so the delete-all request carries no query parameters. On success
	 * only the ListView is hidden, while mData keeps its items.
	 */
	public void cleanAllMsg(){
		showDialog("是否要删除所有回复通知?",
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						RequestParams params = new RequestParams("gb2312");
						loadData(HttpMethod.GET,"http://client.portal.example/app.php?c=msg&a=userNoticeDeleteAll", params, new RequestCallBack<String>() {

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
			Notification mItem=mData.get(position);
			// The status change is local only, and the adapter is refreshed just when it changes,
			// so the row shows as read before the detail screen opens.
			if (!"0".equals(mItem.getStatus())) {
				mItem.setStatus("0");
				mAdapter.notifyDataSetChanged();
			}
			Intent intent=new Intent(ctx, CommunityNotificationDetailActivity.class);
			// The detail screen receives the whole notice serialized by fastjson under the key
			// "Notification".
			intent.putExtra("Notification", JSON.toJSONString(mItem));
			ctx.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected List<Notification> parseJSON(String result) {
		return JSON.parseArray(result, Notification.class);
	}

	/**
	 * The list request adds no query parameters of its own.
	 */
	@Override
	protected void addParams(RequestParams params) {
	}

	@Override
	protected String getUrl() {
		return "http://client.portal.example/app.php?c=msg&a=userNotice";
	}

	@Override
	protected int getItemRes() {
		return R.layout.item_community_notification_list;
	}

	@Override
	protected void bindListView(View convertView, Notification data,int position, JustinBaseAdapter<Notification> adapter) {
		TextView type = adapter.findViewById(convertView, R.id.item_community_notification_text_type);
		TextView time = adapter.findViewById(convertView, R.id.item_community_notification_text_time);
		TextView content = adapter.findViewById(convertView, R.id.item_community_notification_text_content);
		ImageView isRead = adapter.findViewById(convertView, R.id.item_community_notification_img);
		
		// 消息内容改变
		type.setText(data.getType_name());
		time.setText(data.getModified_time());
		
		content.setText(data.getTitle());
		// Status "0" is read: the read icon and grey text. Anything else shows the unread icon and
		// black text. getStatus must not be null.
		if (data.getStatus().equals("0")) {
			isRead.setImageResource(R.drawable.read);
			type.setTextColor(Color.GRAY);
			time.setTextColor(Color.GRAY);
			content.setTextColor(Color.GRAY);
		} else {
			isRead.setImageResource(R.drawable.unread);
			type.setTextColor(Color.BLACK);
			time.setTextColor(Color.BLACK);
			content.setTextColor(Color.BLACK);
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
