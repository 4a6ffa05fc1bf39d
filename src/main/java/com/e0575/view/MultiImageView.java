/*
 * Shows a post's photos either as one ImageView sized from the photo's dimensions or, for two or
 * more photos, as a grid. setWeiboData stores the post and hands its photo list to setDate, which
 * copies it into mImages, the same list the grid adapter reads. A tap opens PhotoViewWeiboActivity
 * with the post as JSON and the tapped index. When the post allows it, a long press offers to
 * delete that photo, and a confirmed delete sends a request, drops the photo from the post and
 * redraws.
 */
package com.e0575.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.alex.e.R;
import com.alibaba.fastjson.JSON;
import com.e.entity.weibo.NewsBean;
import com.e.entity.weibo.PhotoBean;
import com.e.utils.ImageUtils;
import com.e.utils.Util;
import com.e0575.ui.activity.PhotoViewWeiboActivity;
import com.e0575.util.UiUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class MultiImageView extends FrameLayout {
	private Context mContext;
	private ImageView mImageView;
	private GridView mGridView;

	private BaseAdapter mAdapter;
	private List<PhotoBean> mImages;
	private LayoutInflater mInflater;
	private NewsBean mWeiboData;

	public MultiImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mImages = new ArrayList<PhotoBean>();

		mInflater = LayoutInflater.from(mContext);
		LayoutInflater.from(context).inflate(R.layout.multi_image_view, this);
		mImageView = (ImageView) findViewById(R.id.iv_image);
		mImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// mWeiboData is read at tap time, so setWeiboData must have run before the view is
				// tapped; setDate alone leaves the post unset or stale.
				Intent intent = new Intent(mContext, PhotoViewWeiboActivity.class);
				intent.putExtra("weibo_data", JSON.toJSONString(mWeiboData));
				intent.putExtra("index", 0);

				mContext.startActivity(intent);
			}
		});
		mImageView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				showDeleteConfirmDialog(0);
				return true;
			}
		});

		mGridView = (GridView) findViewById(R.id.gv_images);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext, PhotoViewWeiboActivity.class);
				intent.putExtra("weibo_data", JSON.toJSONString(mWeiboData));
				intent.putExtra("index", position);
				mContext.startActivity(intent);
			}
		});
		mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				showDeleteConfirmDialog(position);
				return true;
			}
		});
	}

	/**
	 * For one photo this returns the visible ImageView. Otherwise it returns a fresh cell for
	 * position 0 built by the adapter, not the cell on screen, and it needs an earlier setDate
	 * with two or more photos, because only that sets the adapter.
	 */
	public View getFirstView() {
		if (mImages.size() == 1)
			return mImageView;
		return mGridView.getAdapter().getView(0, null, mGridView);
	}

	public void setWeiboData(NewsBean WeiboData) {
		mWeiboData = WeiboData;
		setDate(mWeiboData.getPhoto());
	}

	/**
	 * Both children start hidden. Null or empty input hides the whole view and returns before
	 * mImages is touched, so the previous photos stay in it.
	 */
	public void setDate(List<PhotoBean> images) {
		mImageView.setVisibility(View.GONE);
		mGridView.setVisibility(View.GONE);
		if (images == null || images.size() == 0) {
			setVisibility(View.GONE);
			return;
		}
		setVisibility(View.VISIBLE);
		// The list is cleared and refilled rather than replaced because ImagesAdapter holds this
		// same list object, which lets an adapter created once see every later update.
		mImages.clear();
		mImages.addAll(images);
		if (mImages.size() == 1) {
			mImageView.setVisibility(View.VISIBLE);
			mGridView.setVisibility(View.GONE);
			ViewGroup.LayoutParams params = mImageView.getLayoutParams();
			PhotoBean photo = mImages.get(0);
			int width = photo.getWidth();
			int height = photo.getHeight();
			// Fit the longer side into 176dp, keeping the aspect ratio
			if (width != 0 && height != 0) {
				// The math is integer and in dp before conversion: an 800×600 photo gets width 176
				// and height 176*600/800 = 132. When either dimension is 0, the params keep their
				// old values, which may have been set for an earlier photo.
				if (width >= height) {
					params.width = UiUtil.dip2px(176);
					params.height = UiUtil.dip2px(176 * height / width);
				} else {
					params.height = UiUtil.dip2px(176);
					params.width = UiUtil.dip2px(176 * width / height);
				}
				mImageView.setLayoutParams(params);
			}
			ImageUtils.imageLoader.displayImage(photo.getUrl(), mImageView, ImageUtils.options);

		} else {
			if (mAdapter == null) {
				mAdapter = new ImagesAdapter(mImages);
				mGridView.setAdapter(mAdapter);
			}
			mImageView.setVisibility(View.GONE);
			mGridView.setVisibility(View.VISIBLE);
			mAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * The position indexes the post's own photo list, the list setDate copied from, so it matches
	 * the grid and single-image positions. The request carries no callback, and the photo is
	 * removed locally at once rather than after a reply. Removing the last photo makes setDate
	 * hide the view.
	 */
	private void deletePic(int position) {
		RequestParams params = new RequestParams("gb2312");
		PhotoBean photo = mWeiboData.getPhoto().get(position);
		params.addBodyParameter("mid", mWeiboData.getMid());
		params.addBodyParameter("pid", photo.getPid());
		String paramString = "http://client.app.example/app.php?c=weibo&a=messageImageDelete";
		this.loadData(HttpRequest.HttpMethod.POST, paramString, params, null);
		mWeiboData.getPhoto().remove(position);
		setDate(mWeiboData.getPhoto());
	}

	private void showDeleteConfirmDialog(final int position) {
		System.out.println("position:" + position + "-----ListSize：" + mWeiboData.getPhoto().size());
		// Only an allow flag of exactly 1 shows the dialog; otherwise the long press is still
		// consumed and nothing happens.
		if (1 == mWeiboData.getIsallowdelete()) {
			new AlertDialog(mContext).builder().setTitle("提示").setMsg("是否删除此图片?")
					.setPositiveButton("确定", new OnClickListener() {

						@Override
						public void onClick(View v) {
							deletePic(position);

						}
					}).setNegativeButton("取消", new OnClickListener() {

						@Override
						public void onClick(View v) {
						}
					}).show();

		}
	}

	private class ImagesAdapter extends BaseAdapter {
		private List<PhotoBean> mImages;

		public ImagesAdapter(List<PhotoBean> photo) {
			this.mImages = photo;
		}

		@Override
		public int getCount() {
			return mImages.size();
		}

		@Override
		public Object getItem(int position) {
			return mImages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// The cast below assumes the item layout's root is an ImageView; recycled cells
				// only get a new image URL.
				convertView = mInflater.inflate(R.layout.item_weibo_image, parent, false);
			}
			ImageView iv = (ImageView) convertView;
			ImageUtils.imageLoader.displayImage(mImages.get(position).getUrl(), iv, ImageUtils.options);
			return convertView;
		}
	}

	protected void loadData(HttpRequest.HttpMethod paramHttpMethod, String paramString,
			RequestParams paramRequestParams, RequestCallBack<String> paramRequestCallBack) {
		if (paramRequestParams == null)
			paramRequestParams = new RequestParams("gb2312");
		if (paramRequestParams.getQueryStringParams() != null)
			LogUtils.d(paramString + paramRequestParams.getQueryStringParams().toString());
		Util.injectSafeParams(paramRequestParams);
		// When Util.isNetworkAvailable returns -1, no request is sent and only a given callback
		// hears of the failure. deletePic passes no callback, so in that case nothing reports it.
		if (Util.isNetworkAvailable() != -1) {
			Util.httpUtils.send(paramHttpMethod, paramString, paramRequestParams, paramRequestCallBack);
		} else {
			if (paramRequestCallBack != null)
				paramRequestCallBack.onFailure(new HttpException("network is unavailable error"), null);
		}
	}
}
