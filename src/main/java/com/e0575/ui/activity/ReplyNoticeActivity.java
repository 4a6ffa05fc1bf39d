/*
 * Lists reply notices through the list machinery of PersonalActivity. Rows are fetched from
 * getUrl() with the query built in addParams(), turned into items by parseJSON, and drawn by
 * bindListView. Tapping a row marks it read on the device only and opens MsgDetailActivity. A long
 * press deletes one notice after a confirm dialog, and the title-bar action deletes all of them.
 * Shared state is the superclass's mData and mAdapter, and the list changes only after the server
 * answers "success".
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
import com.e.entity.community.CommunityLetters;
import com.e.utils.ImageUtils;
import com.e0575.base.JustinBaseAdapter;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

public class ReplyNoticeActivity extends PersonalActivity<CommunityLetters> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("回复通知");
		mTvOther.setText("清空消息");
		mTvOther.setVisibility(View.VISIBLE);
		mTvOther.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				cleanAllMsg();
			}
		});
		mLvList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item is read from the adapter the view holds, not from mData. Returning true
				// consumes the long press, so no ordinary item click follows it.
				CommunityLetters item = (CommunityLetters) parent.getAdapter()
						.getItem(position);
				deleteMsg(item);
				return true;
			}
		});
	}

	private void deleteMsg(final CommunityLetters item) {
		showDialog("是否要删除此条通知?", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The query is encoded as gb2312, and relid carries the notice's rid to name the
				// row to delete.
				RequestParams params = new RequestParams("gb2312");
				params.addQueryStringParameter("relid", item.getRid());
				loadData(HttpRequest.HttpMethod.GET, "http://app.portal.example/app.php?c=msg&a=userSmsDelete", params,
						new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								showToast("当前网络不稳定");
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								// The list changes only when parseResult yields exactly "success".
								// Any other answer leaves mData untouched and shows nothing.
								String result = parseResult(arg0.result);
								if ("success".equals(result)) {
									mData.remove(item);
									mAdapter.notifyDataSetChanged();
									// Once the last notice is removed, the list view is hidden.
									if (mData.size() == 0) {
										mLvList.setVisibility(View.GONE);
									}
								}
							}
						});
			}
		}, new View.OnClickListener() {
			// The cancel choice does nothing here.
			@Override
			public void onClick(View v) {
			}
		});
	}

	private void cleanAllMsg() {
		showDialog("是否要删除所有回复通知?", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RequestParams params = new RequestParams("gb2312");
				// This is the same type value that addParams sends, so only reply notices are
				// targeted.
				params.addQueryStringParameter("type", "thread_reply_notice");

				loadData(HttpRequest.HttpMethod.GET, "http://app.portal.example/app.php?c=msg&a=userSmsDeleteAll",
						params, new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								showToast("当前网络不稳定");
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								String result = parseResult(arg0.result);
								if ("success".equals(result)) {
									// On success only the list view is hidden, and mData keeps its
									// items.
									mLvList.setVisibility(View.GONE);
								}
							}
						});
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	@Override
	void onListViewItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			CommunityLetters item = mData.get(position);
			// A status of "0" counts as read, which matches how bindListView greys rows. The
			// change is made locally, and the adapter redraws the row before the detail screen
			// opens.
			if (!"0".equals(item.getStatus())) {
				item.setStatus("0");
				mAdapter.notifyDataSetChanged();
			}

			Intent intent = new Intent(ctx, MsgDetailActivity.class);
			// The detail screen gets the whole item as a JSON string under "Letters", plus a flag
			// marking reply notices as the source.
			intent.putExtra("Letters", JSON.toJSONString(item));
			intent.putExtra("isFromReplyNotice", true);// 表示点进去的消息详情的来源是看回复通知
			ctx.startActivity(intent);

		} catch (Exception e) {
			// Any failure here, such as a position outside mData, is only printed, and the screen
			// stays open.
			e.printStackTrace();
		}
	}

	@Override
	List<CommunityLetters> parseJSON(String result) {
		return JSON.parseArray(result, CommunityLetters.class);
	}

	@Override
	void addParams(RequestParams params) {
		// isown "0" together with the reply-notice type selects which messages the shared loader
		// fetches.
		params.addQueryStringParameter("isown", "0");
		params.addQueryStringParameter("type", "thread_reply_notice");
	}

	@Override
	String getUrl() {
		return "http://app.portal.example/app.php?c=msg&a=userSms";
	}

	@Override
	int getItemRes() {
		return R.layout.item_community_letters_list;
	}

	@Override
	void bindListView(View convertView, CommunityLetters data, int position,
			JustinBaseAdapter<CommunityLetters> adapter) {
		ImageView ivIcon = adapter.findViewById(convertView,
				R.id.item_community_letters_list_img_icon);
		TextView tvUser = adapter.findViewById(convertView,
				R.id.item_community_letters_list_text_user);
		TextView tvTime = adapter.findViewById(convertView,
				R.id.item_community_letters_list_text_time);
		TextView tvContent = adapter.findViewById(convertView,
				R.id.item_community_letters_list_text_content);
		ImageView ivRead = adapter.findViewById(convertView,
				R.id.item_community_letters_list_img_read);

		ImageUtils.imageLoader.displayImage(data.getIcon(), ivIcon,
				ImageUtils.optionsIcon);
		tvUser.setText(data.getUsername());
		tvTime.setText(data.getModified_time());
		tvContent.setText(data.getTitle());
		if (data.getStatus().equals("0")) {
			tvUser.setTextColor(Color.GRAY);
			tvTime.setTextColor(Color.GRAY);
			tvContent.setTextColor(Color.GRAY);
			ImageUtils.imageLoader.displayImage("drawable://" + R.drawable.read, ivRead);
		} else {
			tvUser.setTextColor(Color.DKGRAY);
			tvTime.setTextColor(Color.DKGRAY);
			tvContent.setTextColor(Color.DKGRAY);
			ImageUtils.imageLoader.displayImage("drawable://" + R.drawable.unread, ivRead);
		}
	}
}
