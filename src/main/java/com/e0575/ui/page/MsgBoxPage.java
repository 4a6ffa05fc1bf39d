/*
 * Shows a list of messages of one type, with paging and loading handled by BaseListPage. This
 * subclass supplies the URL, the isown and type parameters, the JSON parser, the row layout and
 * the row binding. Tapping a row marks it read locally and opens the detail screen with the
 * message as JSON. A long press asks for confirmation, calls the delete endpoint, and removes the
 * row locally only when the server answers "success".
 */
package com.e0575.ui.page;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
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
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

/**
 * 消息箱
 * 
 */
public class MsgBoxPage extends BaseListPage<CommunityLetters> {

	/**
	 * Sent as the "type" query parameter on each list request.
	 */
	private String mType;// 消息类型
	/**
	 * 请求参数isown的取值
	 */
	private int mWay;

	public MsgBoxPage(Context ctx, String type, int way) {
		this(ctx);
		mType = type;
		mWay = way;

		// The listener is added here because mListView already exists once the private constructor
		// has run the base constructor.
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override

			public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
					long id) {
				CommunityLetters item = (CommunityLetters) parent.getAdapter()
						.getItem(position);
				deleteMsg(item);
				// Returning true consumes the long press, so the row's normal click does not also
				// fire.
				return true;
			}

		});

	}

	private void deleteMsg(final CommunityLetters item) {

		showDialog("是否要删除此条通知?", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//调用删除接口
				RequestParams params = new RequestParams("gb2312");
				// The message's rid is sent as "relid" to choose the message to delete.
				params.addQueryStringParameter("relid", item.getRid());

				loadData(HttpRequest.HttpMethod.GET, "http://client.forum.example/app.php?c=msg&a=userSmsDelete", params,new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						showToast("当前网络不稳定");
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						String result = parseResult(response.result);
						// The local list changes only when the parse result is "success"; any
						// other answer leaves the row in place.
						if ("success".equals(result)) {
							//删除本地数据
							mData.remove(item);
							mAdapter.notifyDataSetChanged();
							// Once the last message is removed, the whole list is hidden.
							if(mData.size() == 0)//没有消息后隐藏下面列表
							{
								mListView.setVisibility(View.GONE);
							}
						}
					}
				});
				
			}
		}, new View.OnClickListener() {
			
			// The cancel listener does nothing.
			@Override
			public void onClick(View v) {
			}
		});
		
		
		
		
	}

	/**
	 * Private, so callers must use the public constructor that also sets the type and isown
	 * values.
	 */
	private MsgBoxPage(Context ctx) {
		super(ctx);
	}

	@Override
	protected void processClick(View view) {
	}

	@Override
	protected void onListViewItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		try {
			CommunityLetters letter = mData.get(position);

			// Status "0" is the read state that bindListView draws in gray. Other values are set
			// to "0" locally, with no server call here, and the list is refreshed.
			if (!"0".equals(letter.getStatus()))// 已读的就不用再读了
			{
				letter.setStatus("0");
				mAdapter.notifyDataSetChanged();
			}

			Intent intent = new Intent(ctx, MsgDetailActivity.class);
			// The whole letter is passed to MsgDetailActivity as JSON text under "Letters".
			intent.putExtra("Letters", JSON.toJSONString(letter));
			ctx.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected List<CommunityLetters> parseJSON(String result) {
		List<CommunityLetters> lettersList = JSON.parseArray(result, CommunityLetters.class);
		return lettersList;
	}

	@Override
	protected void addParams(RequestParams params) {
		// mWay and mType are added to every list request.
		params.addQueryStringParameter("isown", String.valueOf(mWay));
		params.addQueryStringParameter("type", mType);//消息类型
	}

	@Override
	protected String getUrl() {
		return "http://client.forum.example/app.php?c=msg&a=userSms";
	}

	@Override
	public ListView getListView() {
		return null;
	}

	@Override
	protected int getItemRes() {
		return R.layout.item_community_letters_list;
	}

	@Override
	protected void bindListView(View convertView, CommunityLetters data, int position,
			JustinBaseAdapter<CommunityLetters> adapter) {

		ImageView mIvIcon = adapter.findViewById(convertView,
				R.id.item_community_letters_list_img_icon);
		TextView mTvUser = adapter.findViewById(convertView,
				R.id.item_community_letters_list_text_user);
		TextView mTvTime = adapter.findViewById(convertView,
				R.id.item_community_letters_list_text_time);
		TextView mTvContent = adapter.findViewById(convertView,
				R.id.item_community_letters_list_text_content);
		ImageView mIvIsRead = adapter.findViewById(convertView,
				R.id.item_community_letters_list_img_read);

		ImageUtils.imageLoader.displayImage(data.getIcon(), mIvIcon, ImageUtils.optionsIcon);
		mTvUser.setText(data.getUsername());
		mTvTime.setText(data.getModified_time());
		mTvContent.setText(data.getTitle());

		// "0" shows the read icon in gray; any other status shows the unread icon in dark gray.
		if (data.getStatus().equals("0"))// 区分2种状态
		{
			mIvIsRead.setImageResource(R.drawable.read);
			mTvUser.setTextColor(Color.GRAY);
			mTvTime.setTextColor(Color.GRAY);
			mTvContent.setTextColor(Color.GRAY);
		} else {
			mIvIsRead.setImageResource(R.drawable.unread);
			mTvUser.setTextColor(Color.DKGRAY);
			mTvTime.setTextColor(Color.DKGRAY);
			mTvContent.setTextColor(Color.DKGRAY);
		}
	}
}
