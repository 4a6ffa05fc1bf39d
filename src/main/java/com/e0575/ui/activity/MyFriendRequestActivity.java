/*
 * Shows the user's incoming friend requests as a list and lets each one be accepted or refused.
 * The class fills in hooks inherited from PersonalActivity: the list request's address and extra
 * parameters, parsing the JSON reply into FriendRequest objects, the row layout and the binding of
 * each row. Accepting or refusing posts to the server through loadData. When parseResult yields
 * "success", the list is reloaded through onRefresh, and accepting also calls updataFriendList.
 * Tapping a row opens that requester's personal center.
 */
package com.e0575.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alex.e.R;
import com.alibaba.fastjson.JSON;
import com.e.entity.FriendRequest;
import com.e.utils.ViewHolder;
import com.e0575.base.JustinBaseAdapter;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

/**
 * 好友请求列表
 */
public class MyFriendRequestActivity extends PersonalActivity<FriendRequest> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("好友请求");
	}
	
	@Override
	void onListViewItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped item is cast to FriendRequest and its uid is passed under the "UID" key. Any
		// exception from the lookup or cast is caught and printed, so a bad tap does nothing
		// instead of closing the screen.
		try {
			Intent intent = new Intent(MyFriendRequestActivity.this, PersonalCenterActivity.class);
			intent.putExtra("UID", ((FriendRequest)parent.getAdapter().getItem(position)).getUid());
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	List<FriendRequest> parseJSON(String result) {
		// fastjson expects the reply to be a JSON array and turns each element into one
		// FriendRequest.
		return JSON.parseArray(result, FriendRequest.class);
	}

	/**
	 * This list needs no extra request parameters, so the params object is left as it was
	 * received.
	 */
	@Override
	void addParams(RequestParams params) {
		
	}

	@Override
	String getUrl() {
		return "http://client.portal.example/app.php?c=msg&a=userFriendRequestList";
	}

	/**
	 * data is final, so both click listeners capture the request shown in this row. The listeners
	 * are replaced on every bind, so a recycled row always acts on the request it currently shows.
	 */
	@Override
	void bindListView(View convertView, final FriendRequest data, int position, JustinBaseAdapter<FriendRequest> adpter) {
		
		TextView tvName = (TextView) ViewHolder.get(convertView, R.id.tv_username);
		TextView tvReason = (TextView) ViewHolder.get(convertView, R.id.tv_reason);
		TextView tvOk = (TextView) ViewHolder.get(convertView, R.id.tv_ok);
		TextView tvCancel = (TextView) ViewHolder.get(convertView, R.id.tv_cancel);
		
		tvName.setText(data.getUsername());
		tvReason.setText(data.getReason());
		
		tvOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The body is encoded as gb2312. Accepting sends both the requester's uid (fuid)
				// and the request id (rid).
				RequestParams params = new RequestParams("gb2312");
				params.addBodyParameter("fuid", data.getUid());
				params.addBodyParameter("rid", data.getRid());
				loadData(
						HttpRequest.HttpMethod.POST, 
						"http://client.portal.example/app.php?c=msg&a=userFriendRequestAgree", params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(
									HttpException error,
									String msg) {
								
							}

							@Override
							public void onSuccess(ResponseInfo<String> response) {
								String result = parseResult(response.result);
								// Only an exact "success" from parseResult counts, and any other
								// result leaves the screen unchanged. On success the list is
								// reloaded, and unlike refusing, updataFriendList is also called.
								if ("success".equals(result)) {
									MyFriendRequestActivity.this.onRefresh();
									updataFriendList();
								}
							}
						});
			}
		});
		
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RequestParams params = new RequestParams("gb2312");
				// Refusing sends only the request id and no fuid.
				params.addBodyParameter("rid", data.getRid());
				loadData(
						HttpRequest.HttpMethod.POST,
						"http://client.portal.example/app.php?c=msg&a=userFriendRequestRefuse", params, 
                        new RequestCallBack<String>() {

							@Override
							public void onFailure(
									HttpException error,
									String msg) {
								
							}

							@Override
							public void onSuccess(ResponseInfo<String> response) {
								String result = parseResult(response.result);
								// As with accepting, only "success" triggers the reload, so the
								// refused request stays visible until the server confirms.
								if ("success".equals(result)) {
									MyFriendRequestActivity.this.onRefresh();
								}
							}
						});
			}
		});
	}

	@Override
	int getItemRes() {
		// This row layout must contain tv_username, tv_reason, tv_ok and tv_cancel, because
		// bindListView looks up all four.
		return R.layout.item_friend_request_list;
	}
}
