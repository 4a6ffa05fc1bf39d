/*
 * Shows the signed-in user's pending friend requests and lets each one be accepted or refused from
 * its row. The page gives BaseListPage the list URL, an empty parameter set, a fastjson parser for
 * FriendRequest items and the row layout. Each row's accept and refuse buttons POST to their own
 * endpoints. When parseResult returns exactly "success", initData reloads the list, and an accept
 * also calls updataFriendList. Tapping a row opens PersonalCenterActivity for the requester's uid.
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
import com.e.entity.FriendRequest;
import com.e.utils.ViewHolder;
import com.e0575.base.BaseListPage;
import com.e0575.base.JustinBaseAdapter;
import com.e0575.ui.activity.PersonalCenterActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

/**
 * 添加好友通知
 */
public class AddFirendNoticePage extends BaseListPage<FriendRequest> {


	public AddFirendNoticePage(Context ctx) {
		super(ctx);
	}

	@Override
	protected void onListViewItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item comes from the parent's adapter, so the position is used as the list reports
		// it. Any exception, such as a failed cast, is printed and the tap does nothing.
		try {
			Intent intent = new Intent(ctx, PersonalCenterActivity.class);
			intent.putExtra("UID", ((FriendRequest) parent.getAdapter().getItem(position)).getUid());
			ctx.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected List<FriendRequest> parseJSON(String result) {
		// fastjson needs an array of objects here; the field names must match FriendRequest's
		// properties.
		return JSON.parseArray(result, FriendRequest.class);
	}

	/**
	 * The list request needs no extra parameters beyond what the base class sends.
	 */
	@Override
	protected void addParams(RequestParams params) {

	}

	@Override
	protected String getUrl() {
		return "http://client.forum.example/app.php?c=msg&a=userFriendRequestList";
	}

	@Override
	protected int getItemRes() {
		return R.layout.item_friend_request_list;
	}

	@Override
	protected void bindListView(View convertView, final FriendRequest data, int position, JustinBaseAdapter<FriendRequest> adapter) {
		TextView tvName = (TextView) ViewHolder.get(convertView, R.id.tv_username);
		TextView tvReason = (TextView) ViewHolder.get(convertView, R.id.tv_reason);
		TextView tvOk = (TextView) ViewHolder.get(convertView, R.id.tv_ok);
		TextView tvCancel = (TextView) ViewHolder.get(convertView, R.id.tv_cancel);
		// Rows are recycled, so text and both click listeners are set again on every bind. This
		// keeps each button tied to the current row's item.
		tvName.setText(data.getUsername());
		tvReason.setText(data.getReason());
		tvOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Accepting sends both the requester's uid (fuid) and the request id (rid), while
				// refusing sends only rid.
				RequestParams params = new RequestParams("gb2312");
				params.addBodyParameter("fuid", data.getUid());
				params.addBodyParameter("rid", data.getRid());
				loadData(HttpRequest.HttpMethod.POST, "http://client.forum.example/app.php?c=msg&a=userFriendRequestAgree", params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = parseResult(responseInfo.result);
						// Any result other than "success", or a network failure, leaves the list
						// as it is.
						if ("success".equals(result)) {
							initData();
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
				params.addBodyParameter("rid", data.getRid());
				loadData(HttpRequest.HttpMethod.POST, "http://client.forum.example/app.php?c=msg&a=userFriendRequestRefuse", params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = parseResult(responseInfo.result);
						if ("success".equals(result)) {
							initData();
						}
					}
				});
			}
		});
	}


	@Override
	protected void processClick(View view) {

	}

	@Override
	public ListView getListView() {
		return mListView;
	}
}
