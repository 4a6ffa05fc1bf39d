/*
 * Shows the user's system notifications as a list, and supplies the hooks that PersonalActivity
 * overrides: the request URL, the parameters, JSON parsing, the row layout and the row binding. A
 * long press on a row asks whether to delete that notice, and the header action asks whether to
 * clear all of them. Both send a GET request and change the screen only when parseResult returns
 * "success". Tapping a row marks it read in memory by setting status "0", then opens the detail
 * screen with the notice passed as JSON. mData, mAdapter and mLvList are shared with the base
 * class.
 */
package com.e0575.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alex.e.R;
import com.alibaba.fastjson.JSON;
import com.e.activity.community.CommunityNotificationDetailActivity;
import com.e.entity.community.Notification;
import com.e0575.base.JustinBaseAdapter;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

public class SystemNoticeActivity extends PersonalActivity<Notification> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("系统通知");
		mTvOther.setText("清空消息");
		mTvOther.setVisibility(View.VISIBLE);
		mTvOther.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 清空消息
				cleanAllMsg();
			}
		});
		mLvList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item is read from the adapter at the pressed position, so it is the same
				// object that mData holds.
				Notification item = (Notification) parent.getAdapter()
						.getItem(position);
				deleteMsg(item);
				// Returning true consumes the long press, so a normal item click does not also
				// fire for the same touch.
				return true;
			}
		});
	}
	
	private void deleteMsg(final Notification item) {
		showDialog("是否要删除此条通知?", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request is encoded as gb2312, and "relid" carries the notice's rid.
				RequestParams params = new RequestParams("gb2312");
				params.addQueryStringParameter("relid",item.getRid());
				loadData(HttpRequest.HttpMethod.GET, "http://client.portal.example/app.php?c=msg&a=userNoticeDelete", params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error,
									String msg) {
								showToast("当前网络不稳定");
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								String retStatus = parseResult(arg0.result);
								// Any status other than "success" leaves the list unchanged and
								// shows no message.
								if ("success".equals(retStatus)) {// 请求成功，
									// The deleted object is removed from mData and the rows are
									// redrawn; when the last row goes, the ListView is hidden.
									mData.remove(item);
									mAdapter.notifyDataSetChanged();
									if (mData.size() == 0) {
										mLvList.setVisibility(View.GONE);
									}
								} 
							}
						});
			}
		}, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点击取消的处理
			}
		});
	}
	private void cleanAllMsg() {

		showDialog(
				"是否要删除所有回复通知?",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						RequestParams params = new RequestParams("gb2312");
						loadData(HttpRequest.HttpMethod.GET, "http://client.portal.example/app.php?c=msg&a=userNoticeDeleteAll",
								params, new RequestCallBack<String>() {

									@Override
									public void onFailure(HttpException error,
											String msg) {
										showToast("当前网络不稳定");
									}

									@Override
									public void onSuccess(
											ResponseInfo<String> arg0) {
										String retStatus = parseResult(arg0.result);
										if ("success".equals(retStatus)) {// 请求成功，
											// A successful clear only hides the ListView; mData
											// and the adapter keep their items.
											mLvList.setVisibility(View.GONE);
										} 
									}
								});
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 点击取消的处理
					}
				});
	}

	@Override
	void onListViewItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			Notification notification = mData.get(position);
			// The row is redrawn only if the status actually changed. The read state is set
			// locally here, and no request is sent from this method.
			if (!"0".equals(notification.getStatus())) {
				notification.setStatus("0");
				mAdapter.notifyDataSetChanged();
			}
           //进入系统消息详情页面
			Intent intent = new Intent(ctx,CommunityNotificationDetailActivity.class);
			// The whole notice, with its updated status, is sent under the "Notification" extra as
			// a JSON string.
			intent.putExtra("Notification", JSON.toJSONString(notification));
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	List<Notification> parseJSON(String json) {
		return JSON.parseArray(json, Notification.class);
	}

	@Override
	void addParams(RequestParams params) {

	}

	@Override
	String getUrl() {
		return "http://client.portal.example/app.php?c=msg&a=userNotice";
	}

	@Override
	int getItemRes() {
		return R.layout.item_community_notification_list;
	}

	@Override
	void bindListView(View view, Notification data, int position,
			JustinBaseAdapter<Notification> adapter) {
		TextView type = adapter.findViewById(view,
				R.id.item_community_notification_text_type);
		TextView time = adapter.findViewById(view,
				R.id.item_community_notification_text_time);
		TextView content = adapter.findViewById(view,
				R.id.item_community_notification_text_content);
		ImageView imageView = adapter.findViewById(view,
				R.id.item_community_notification_img);
		type.setText(data.getType_name());
		time.setText(data.getModified_time());
		content.setText(data.getTitle());
		// Status "0" shows the read icon with gray text; any other value shows the unread icon
		// with black text.
		if (data.getStatus().equals("0")) {
			imageView.setImageResource(R.drawable.read);
			type.setTextColor(Color.GRAY);
			time.setTextColor(Color.GRAY);
			content.setTextColor(Color.GRAY);
		} else {
			imageView.setImageResource(R.drawable.unread);
			type.setTextColor(Color.BLACK);
			time.setTextColor(Color.BLACK);
			content.setTextColor(Color.BLACK);
		}
	}

}
