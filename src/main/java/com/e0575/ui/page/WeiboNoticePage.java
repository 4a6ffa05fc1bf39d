/*
 * Lists weibo notices from the noticeList endpoint. It asks first with status "0", then with
 * status "1" once the user taps for earlier messages or the first load comes back empty, reloading
 * through refresh. The status field therefore decides both the request parameter and how
 * onRefreshDataBack sets up the footer: either a "查看更早的消息…" link that switches mode, or the usual
 * load-more footer. Rows are bound by notice type (comment, praise, @ mention or unknown). A tap
 * on a known type opens WeiboDetailActivity for its message id, and cleanAllMsg deletes all
 * notices on the server.
 */
package com.e0575.ui.page;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alex.e.R;
import com.alibaba.fastjson.JSON;
import com.e.entity.weibo.NoticeBean;
import com.e.utils.ImageUtils;
import com.e.utils.ViewHolder;
import com.e0575.base.BaseListPage;
import com.e0575.base.JustinBaseAdapter;
import com.e0575.ui.activity.WeiboDetailActivity;
import com.e0575.view.SpanTextView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.List;

public class WeiboNoticePage extends BaseListPage<NoticeBean> {
	// 请求参数 status，调用 loadAllData() 后变为 "1"
	private String status="0";
	
	public WeiboNoticePage(Context context) {
		super(context);
	}

	@Override
	protected void onListViewItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The item is read through the adapter rather than mData; taps on unknown notice types do
		// nothing.
		NoticeBean data = (NoticeBean) parent.getAdapter().getItem(
				position);
		String strType = data.getNoticeType();
		if ("comment_info_exist".equals(strType)
				|| "praise_info_exist".equals(strType)
				|| "at_info_exist".equals(strType)) {
			Intent intent = new Intent(ctx, WeiboDetailActivity.class);
			intent.putExtra("weibo_mid",
					data.getMessageInfoId());
			ctx.startActivity(intent);
		}
	}
	
	public void cleanAllMsg(){
		showDialog("是否要删除所有回复通知?",
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// No parameters are sent, and failure is silent. The local list is cleared
						// in the same click rather than in onSuccess, so the rows disappear
						// whatever the server answers.
						loadData(HttpMethod.GET,"http://client.portal.example/app.php?c=weibo&a=noticeDelete", null, new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException exception, String msg) {
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String instr=parseResult(responseInfo.result);
								if("success".equals(instr))
									showToast("删除消息成功");
							}
						});
						
						// mData can be null before anything has loaded; in that case the list is
						// neither cleared nor hidden.
						if(mData!=null){
							mData.clear();
							mAdapter.notifyDataSetChanged();
							mListView.setVisibility(View.GONE);
						}
					}
				}, new OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
	}
	
	@Override
	protected void onRefreshDataBack(){
		// While status is "0" the footer is a visible link that switches to the full list. After
		// loadAllData it is hidden and set back to loading further pages on click.
		if("0".equals(status)){
			mLvfooter.getRootView().setVisibility(View.VISIBLE);
			mLvfooter.setText("查看更早的消息…");
			mLvfooter.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					loadAllData();
				}
			});
		}else{
			mLvfooter.getRootView().setVisibility(View.GONE);
			mLvfooter.showDataMore();
			mLvfooter.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					loadMore();
				}
			});
		}
	}
	
	/**
	 * An empty first result falls through once to the full list. After status becomes "1", an
	 * empty result gets the base class handling, so this cannot loop.
	 */
	@Override
	protected void onDataEmpty(){
		if("0".equals(status))
			loadAllData();
		else
			super.onDataEmpty();
	}
	
	private void loadAllData(){
		// status must change before refresh so that addParams sends "1" on the reload; this class
		// never sets it back to "0".
		status="1";
		refresh();
	}
	
	@Override
	protected List<NoticeBean> parseJSON(String result) {
		// Each parsed response also resets the app-wide new weibo notice count to "0".
		app.appNotice.setNewWeiboNoticeNum("0");
		System.out.println(result);
		return JSON.parseArray(result, NoticeBean.class);
	}

	@Override
	protected void addParams(RequestParams params) {
		params.addQueryStringParameter("status", status);
	}

	@Override
	protected String getUrl() {
		return "http://client.portal.example/app.php?c=weibo&a=noticeList";
	}

	@Override
	protected int getItemRes() {
		return R.layout.item_noticelist;
	}

	@Override
	protected void bindListView(View convertView, NoticeBean data,int position, JustinBaseAdapter<NoticeBean> adapter) {
		String strType = data.getNoticeType();
		ImageView ivIcon = ViewHolder.get(convertView, R.id.iv_icon);
		TextView tvUserName = ViewHolder.get(convertView, R.id.tv_username);
		SpanTextView tvContent = ViewHolder
				.get(convertView, R.id.tv_content);
		TextView tvTime = ViewHolder.get(convertView, R.id.tv_time);
		ImageView ivLike = ViewHolder.get(convertView, R.id.iv_like);
		ImageView ivImage = ViewHolder.get(convertView, R.id.iv_image);
		// Rows are recycled, so views hidden by the unknown-type branch are made visible again
		// first. ivLike and ivImage are set explicitly in every branch.
		ivIcon.setVisibility(View.VISIBLE);
		tvUserName.setVisibility(View.VISIBLE);
		tvTime.setVisibility(View.VISIBLE);

		if ("comment_info_exist".equals(strType)) {
			ImageUtils.imageLoader.displayImage(data.getCommentUserIcon(), ivIcon,
					ImageUtils.options);
			ivLike.setVisibility(View.GONE);
			tvUserName.setText(data.getCommentUserName());
			String strContent = data.getCommentHtmlContent();
			// 说说回复
			String strReplyToUser = data.getCommentToUserName();
			// A non-empty target user prefixes the comment with a reply marker, with the name in
			// <user> tags for SpanTextView. User "Tom" and content "ok" give "回复
			// <user>Tom</user>:ok".
			if (strReplyToUser != null && !"".equals(strReplyToUser)) {
				strContent = "回复 <user>" + strReplyToUser + "</user>:"
						+ strContent;
			}
			tvContent.setContent(strContent);
			tvTime.setText(data.getNoticeTime());

			// The thumbnail shows only for a non-null, non-empty photo URL and is hidden
			// otherwise, so a recycled row does not keep an old image.
			if (data.getPhotoUrl() != null && !"".equals(data.getPhotoUrl())) {
				ivImage.setVisibility(View.VISIBLE);
				ImageUtils.imageLoader.displayImage(data.getPhotoUrl(), ivImage,
						ImageUtils.options);
			} else {
				ivImage.setVisibility(View.GONE);
			}
		} else if ("praise_info_exist".equals(strType)) {
			ImageUtils.imageLoader.displayImage(data.getPraiseUserIcon(), ivIcon,
					ImageUtils.options);
			tvUserName.setText(data.getPraiseUserName());
			// Praise rows have no text body; the like icon is shown in its place.
			tvContent.setText("");
			ivLike.setVisibility(View.VISIBLE);
			tvTime.setText(data.getNoticeTime());
			if (data.getPhotoUrl() != null && !"".equals(data.getPhotoUrl())) {
				ivImage.setVisibility(View.VISIBLE);
				ImageUtils.imageLoader.displayImage(data.getPhotoUrl(), ivImage,
						ImageUtils.options);
			} else {
				ivImage.setVisibility(View.GONE);
			}
		} else if ("at_info_exist".equals(strType)) {
			ImageUtils.imageLoader.displayImage(data.getAtUserIcon(), ivIcon,
					ImageUtils.options);
			ivLike.setVisibility(View.GONE);
			tvUserName.setText(data.getAtUserName());
			// Mention rows show only an @ sign as content, with the same optional thumbnail rule.
			tvContent.setText("@");
			tvTime.setText(data.getNoticeTime());
			if (data.getPhotoUrl() != null && !"".equals(data.getPhotoUrl())) {
				ivImage.setVisibility(View.VISIBLE);
				ImageUtils.imageLoader.displayImage(data.getPhotoUrl(), ivImage,
						ImageUtils.options);
			} else {
				ivImage.setVisibility(View.GONE);
			}
		} else {
			// 其它未知类型通知
			ivLike.setVisibility(View.GONE);
			// Only the content text stays visible, saying that the message does not exist.
			ivIcon.setVisibility(View.GONE);
			tvUserName.setVisibility(View.GONE);
			tvContent.setText("此条消息不存在");
			tvTime.setVisibility(View.GONE);
			ivImage.setVisibility(View.GONE);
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
