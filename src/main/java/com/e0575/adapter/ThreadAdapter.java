/*
 * Renders one forum thread as a list of typed rows (header, image, text, footer and form link)
 * from a ThreadData, and turns taps on those rows into navigation, voice playback and moderation
 * actions. The constructor reads permission and reward flags from ThreadData, builds two reusable
 * popup menus and a single reward view, and hooks the shared voice player so that playback changes
 * redraw the list. getView binds each row by its type. Footer rows open the manage or social
 * popups, whose listeners are rebound to the tapped item each time they are shown. Those menus
 * lead to delete, blacklist, reply or report screens, or to direct delete requests sent through
 * loadData, whose results reach the host through the supplied Handler.
 */
package com.e0575.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alex.e.R;
import com.alibaba.fastjson.JSON;
import com.alex.e.activity.bbs.ThreadReplyActivity;
import com.e.entity.community.ReplyBean;
import com.e.entity.community.ThreadData;
import com.e.entity.community.ThreadItem;
import com.e.utils.ImageUtils;
import com.e.utils.Preference;
import com.e.utils.Util;
import com.e.utils.ViewHolder;
import com.e.views.IconImageGetter;
import com.e.views.StickerSpan;
import com.e0575.base.BaseActivity;
import com.e0575.ui.activity.LongImageActivity;
import com.e0575.ui.activity.PersonalCenterActivity;
import com.e0575.ui.activity.PhotoViewActivity;
import com.e0575.ui.activity.ThreadActivity;
import com.e0575.ui.activity.ThreadBlackListAddActivity;
import com.e0575.ui.activity.ThreadDeleteActivity;
import com.e0575.ui.activity.ThreadReportActivity;
import com.e0575.ui.activity.WebViewActivity;
import com.e0575.util.NetMP3Player;
import com.e0575.util.NetMP3Player.PlayerListener;
import com.e0575.util.UiUtil;
import com.e0575.view.AlertDialog;
import com.e0575.view.MyToast;
import com.e0575.view.ThreadDashang;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Row view types are the ints stored in each ThreadItem's type field. getViewTypeCount reports 5,
 * so every item's type must be one of the ITEM_TYPE constants 0 to 4 for list view recycling to
 * work.
 */
public class ThreadAdapter extends BaseAdapter {
	
	private BaseActivity ctx;
	private LayoutInflater mInflater;
	private List<ThreadItem> mData;
	private final int ITEM_TYPE_HEAD = 0;
	private final int ITEM_TYPE_IMAGE = 1;
	private final int ITEM_TYPE_TEXT = 2;
	private final int ITEM_TYPE_FOOT = 3;
	private final int ITEM_TYPE_FORM = 4;
	private PopupWindow mPopManage;
	private PopupWindow mPopSocial;
	private String tid;
	private String cyid;
	private NetMP3Player mPlayer;
	/**
	 * Index of the row whose voice clip is playing, or -1 when none is. getView animates the play
	 * icon only on this row, and the player listener resets the value to -1 on stop.
	 */
	private int playingPosition = -1;
	private Handler mHandler;
	private LinearLayout mLLDelete;
	private LinearLayout mLLBlackListAdd;
	private LinearLayout mLLReply;
	private LinearLayout mLLReport;
	private boolean bThreadDel = false;
	private boolean bReplyDel = false;
	private boolean bBlackListAdd = false;
	private boolean isShowDashang = false;
	/**
	 * One reward view shared by the whole list, created only when isShowDashang is true. getView
	 * moves it into whichever author footer row is being bound.
	 */
	private ThreadDashang mThreadDashang;
	private ThreadData threadData;
	private boolean bShowImage;
	/**
	 * Text size in sp for text rows, mapped from the stored text-size preference in the
	 * constructor.
	 */
	private int fontSize;
	
	/**
	 * 主帖底栏所在位置
	 */
	private int mThreadPos = 0;

	public ThreadAdapter(BaseActivity ctx, ThreadData threadData,
			NetMP3Player mPlayer, String tid, String cyid, Handler mHandler) {
		super();
		this.ctx = ctx;
		this.threadData = threadData;
		// Rows are indexed directly from the list returned by getItems, so the row count, types
		// and positions all follow that list.
		this.mData = threadData.getItems();
		this.mInflater = LayoutInflater.from(ctx);
		this.mPlayer = mPlayer;
		this.tid = tid;
		this.cyid = cyid;
		// Reward display needs both a non-null dashang object and status 1. A null dashang leaves
		// the display off instead of failing.
		this.isShowDashang = (threadData.getDashang() != null) && (threadData.getDashang().getStatus() == 1) ? true
				: false;
		this.mHandler = mHandler;
		if (threadData.getThreadDeletePermission() == 1) {
			bThreadDel = true;
		}
		if (threadData.getReplyDeletePermission() == 1) {
			bReplyDel = true;
		}
		if (threadData.getShieldPermission() == 1) {
			bBlackListAdd = true;
		}

		// Any clip still playing on the shared player is stopped before this adapter's listener
		// replaces the previous one, so playingPosition starts out consistent at -1.
		mPlayer.stop();
		mPlayer.setPlayerListener(new PlayerListener() {

			@Override
			public void onStop() {
				// Clearing the position before the refresh makes getView stop every play-icon
				// animation and rewind it to frame 0.
				playingPosition = -1;
				notifyDataSetChanged();
			}

			@Override
			public void onPlay() {
				notifyDataSetChanged();
			}
		});

		// Preference values 1 to 4 map to 14, 16, 18 and 20 sp. Any other value, such as 0, falls
		// back to 16.
		switch (Preference.getPreferenceTextSize(ctx)) {
		case 1:
			fontSize = 14;
			break;
		case 2:
			fontSize = 16;
			break;
		case 3:
			fontSize = 18;
			break;
		case 4:
			fontSize = 20;
			break;
		default:
			fontSize = 16;
			break;
		}
		bShowImage = Util.isShowPic();

		// Both popups must exist before any getView call, because footer taps reuse them instead
		// of inflating new ones.
		initSocialPop();
		initManagePop();
		
		initDashang();
	}

	private void initDashang() {
		if (isShowDashang) {
			mThreadDashang = new ThreadDashang(ctx, threadData.getDashang());			
		}
	}

	/**
	 * Builds the manage menu once and keeps the delete and blacklist rows as fields, so each show
	 * can rebind their listeners and toggle their visibility. The empty BitmapDrawable background,
	 * together with outside-touchable and focusable, lets a tap outside the popup or the back key
	 * dismiss it.
	 */
	private void initManagePop() {
		View view = mInflater.inflate(R.layout.pop_thread_manage, null);
		mLLDelete = (LinearLayout) view.findViewById(R.id.ll_delete);
		mLLBlackListAdd = (LinearLayout) view.findViewById(R.id.ll_blacklist_add);

		mPopManage = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		mPopManage.setBackgroundDrawable(new BitmapDrawable());
		mPopManage.setOutsideTouchable(true);
		mPopManage.setFocusable(true);
		mPopManage.setAnimationStyle(R.style.pop_thread_manage_style);
	}

	/**
	 * Shows the manage menu with only the delete row offered. Admins go to the delete screen,
	 * which takes a reason. Plain users with thread-delete or own-reply-delete rights get a
	 * confirm dialog instead, and with neither right the tap does nothing.
	 */
	private void showPopManageDelete(View v, final ThreadItem item) {
		mLLDelete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (threadData.getAdminReplyDeletePermission() == 1
						|| threadData.getAdminThreadDeletePermission() == 1) {
					startDelActivity(item);
					dismissPopManage();
				} else {
					if (threadData.getUserThreadDeletePermission() == 1
							|| item.userReplyDeletePermission == 1) {
						showDeleteDialog(item);
					}

				}
			}
		});
		mLLBlackListAdd.setVisibility(View.GONE);
		View content = mPopManage.getContentView();
		// measure(0, 0) passes UNSPECIFIED specs so the content reports its natural height before
		// the popup is shown. The offsets place the popup just right of the anchor, centred
		// vertically on it. For example, with an anchor 40 px tall and content 60 px tall, y is
		// -(40 + 60) / 2 = -50. The popup then spans from 10 px above the anchor's top to 50 px
		// below it, sharing the anchor's midpoint.
		content.measure(0, 0);
		int h = content.getMeasuredHeight();
		mPopManage.showAsDropDown(v, v.getWidth(), -(v.getHeight() + h) / 2);
	}

	/**
	 * Asks for confirmation, then sends a GB2312-encoded GET request. With a pid it deletes that
	 * reply, adding fid and pid, and on success posts message 1002 to the host handler. Without a
	 * pid it deletes the whole thread and on success posts 1001. The handler message is the only
	 * signal back to the host; a failure only shows a toast.
	 */
	private void showDeleteDialog(final ThreadItem item) {
		new AlertDialog(ctx).builder().setTitle("提示").setMsg("是否删除？")
				.setPositiveButton("确认", new OnClickListener() {

					@Override
					public void onClick(View v) {
						RequestParams params = new RequestParams(
								"gb2312");
						params.addQueryStringParameter("tid", tid);
						params.addQueryStringParameter("ifdel", "0");
						params.addQueryStringParameter("ifmsg", "1");
						// Here a null pid selects thread deletion, and a non-null pid selects
						// reply deletion.
						if (item.pid != null) {
							params.addQueryStringParameter("fid",
									threadData.getForum().getFid());
							params.addQueryStringParameter("pid", item.pid);
							loadData(HttpMethod.GET, "http://client.forum.example/app.php?c=posts&a=replyDelete", params,
									new RequestCallBack<String>() {

										@Override
										public void onFailure(
												HttpException exception,
												String error) {
											MyToast.makeText(ctx,
													"网络异常，请求失败", Toast.LENGTH_LONG)
													.show();
										}

										@Override
										public void onSuccess(
												ResponseInfo<String> responseInfo) {

											MyToast.makeText(ctx, "已删除回帖", Toast.LENGTH_LONG)
													.show();
											Message msg = new Message();
											msg.what = 1002;
											mHandler.sendMessage(msg);
										}
									});
							dismissPopManage();
						} else {
							loadData(HttpMethod.GET, "http://client.forum.example/app.php?c=thread&a=topicDelete", params,
									new RequestCallBack<String>() {

										@Override
										public void onFailure(
												HttpException exception,
												String error) {
											MyToast.makeText(ctx,
													"网络异常，请求失败", Toast.LENGTH_LONG)
													.show();
										}

										@Override
										public void onSuccess(
												ResponseInfo<String> responseInfo) {

											MyToast.makeText(ctx, "已删除帖子", Toast.LENGTH_LONG)
													.show();
											Message msg = new Message();
											msg.what = 1001;
											mHandler.sendMessage(msg);
										}
									});
						}
					}
				}).setNegativeButton("取消", new OnClickListener() {

					@Override
					public void onClick(View v) {
						dismissPopManage();
					}
				}).show();
	}

	/**
	 * Sends a request through the shared Util.httpUtils after Util.injectSafeParams adds common
	 * parameters. A null params is replaced by an empty GB2312 set, so logging and injection
	 * always have an object to work on. When Util.isNetworkAvailable returns -1, nothing is sent:
	 * the callback's onFailure is called at once with a null error string, and a network-error
	 * toast is shown as well.
	 */
	private void loadData(HttpMethod method, String url,
			RequestParams params, RequestCallBack<String> callBack) {
		if (params == null) {
			params = new RequestParams("gb2312");
		}
		// The query parameters are appended to the logged URL only when they are present.
		if (params.getQueryStringParams() != null) {
			LogUtils.d(url + params.getQueryStringParams().toString());
		}
		Util.injectSafeParams(params);
		if (Util.isNetworkAvailable() != -1) {
			Util.httpUtils.send(method, url, params, callBack);
		} else {
			if (callBack != null) {
				callBack.onFailure(new HttpException(
						"network is unavailable error"), null);
			}
			MyToast.makeText(ctx, "网络异常，请求失败", Toast.LENGTH_LONG)
					.show();
		}

	}

	/**
	 * Shows the manage menu with only the blacklist row. That row's tap leads to
	 * startBlackListAddActivity, which does nothing unless the shield permission flag was set at
	 * construction.
	 */
	private void showPopManageBlack(View v, final ThreadItem item) {
		mLLBlackListAdd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startBlackListAddActivity(item);
				dismissPopManage();
			}
		});
		mLLDelete.setVisibility(View.GONE);
		View content = mPopManage.getContentView();
		content.measure(0, 0);
		int h = content.getMeasuredHeight();
		mPopManage.showAsDropDown(v, v.getWidth(), -(v.getHeight() + h) / 2);
	}

	private void dismissPopManage() {
		if (mPopManage.isShowing()) {
			mPopManage.dismiss();
		}
	}

	/**
	 * Shows the full manage menu with both rows. Its delete rule checks the item's own thread and
	 * reply delete flags, whereas showPopManageDelete checks the thread-level user thread
	 * permission. Because the listeners are reassigned on every show, the most recent show decides
	 * what the rows do.
	 */
	private void showPopManage(View v, final ThreadItem item) {
		mLLDelete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (threadData.getAdminReplyDeletePermission() == 1
						|| threadData.getAdminThreadDeletePermission() == 1) {
					startDelActivity(item);
					dismissPopManage();
				} else {
					if (item.userReplyDeletePermission == 1 || item.userThreadDeletePermission == 1) {
						showDeleteDialog(item);
					}

				}
			}
		});
		mLLBlackListAdd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startBlackListAddActivity(item);
				dismissPopManage();
			}
		});
		// Both rows are made visible again because the single-row variants hide one of them on the
		// shared content view.
		mLLDelete.setVisibility(View.VISIBLE);
		mLLBlackListAdd.setVisibility(View.VISIBLE);
		View content = mPopManage.getContentView();
		content.measure(0, 0);
		int h = content.getMeasuredHeight();
		mPopManage.showAsDropDown(v, v.getWidth(), -(v.getHeight() + h) / 2);
	}

	/**
	 * Builds the reply and report menu once, like the manage popup; showPopSocial rebinds it to
	 * each tapped item.
	 */
	private void initSocialPop() {
		View view = mInflater.inflate(R.layout.pop_thread_social, null);
		mLLReply = (LinearLayout) view.findViewById(R.id.ll_reply);
		mLLReport = (LinearLayout) view.findViewById(R.id.ll_report);

		mPopSocial = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		mPopSocial.setBackgroundDrawable(new BitmapDrawable());
		mPopSocial.setOutsideTouchable(true);
		mPopSocial.setFocusable(true);
		mPopSocial.setAnimationStyle(R.style.pop_thread_social_style);
	}

	private void dismissPopSocial() {
		if (mPopSocial.isShowing()) {
			mPopSocial.dismiss();
		}
	}

	private void showPopSocial(View v, final ThreadItem item) {

		// The reply and report listeners capture the tapped item, so they must be reassigned on
		// every show.
		mLLReply.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startReplyActivity(item);
				dismissPopSocial();
			}
		});
		mLLReport.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startReportActivity(item);
				dismissPopSocial();
			}
		});
		View content = mPopSocial.getContentView();
		content.measure(0, 0);
		// The x offset of minus the popup's measured width places the menu to the left of the
		// anchor, with the same vertical centring as the manage popup.
		int w = content.getMeasuredWidth();
		int h = content.getMeasuredHeight();
		mPopSocial.showAsDropDown(v, -w, -(v.getHeight() + h) / 2);
	}

	@Override
	public int getItemViewType(int position) {
		// The view type comes straight from the item, so a recycled convert view always matches
		// the layout inflated for that type.
		return mData.get(position).type;
	}

	@Override
	public int getViewTypeCount() {
		return 5;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever rows are inserted or removed.
		return position;
	}

	/**
	 * 每楼1.头像 2.用户名 3.楼层数 4.发表时间 5.设备信息 6.回复填充 7.文本内容 8.语音内容 9.回复与举报 10.管理
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ThreadItem item = mData.get(position);
		int type = getItemViewType(position);
		// A new view is inflated only when the list has none to recycle. A recycled view already
		// has the layout for this type, so each case below only rebinds data and listeners. Every
		// listener is replaced on each bind, because a recycled view may still hold one that
		// captured another item.
		if (convertView == null) {
			switch (type) {
			case ITEM_TYPE_HEAD:
				convertView = mInflater.inflate(R.layout.item_thread_head, null);
				break;
			case ITEM_TYPE_IMAGE:
				convertView = mInflater
						.inflate(R.layout.item_thread_image, null);
				break;
			case ITEM_TYPE_TEXT:
				convertView = mInflater.inflate(R.layout.item_thread_text, null);
				break;
			case ITEM_TYPE_FOOT:
				convertView = mInflater.inflate(R.layout.item_thread_foot, null);
				break;
			case ITEM_TYPE_FORM:
				convertView = mInflater.inflate(R.layout.item_thread_form, null);
				break;
			default:
				break;
			}
		}
		switch (type) {
		case ITEM_TYPE_HEAD:
			ImageView ivIcon = ViewHolder.get(convertView, R.id.iv_user_icon);
			ivIcon.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opening a profile requires login; otherwise the activity's login flow is
					// started.
					if (ctx.app.isLogin()) {
						Intent intent = new Intent(ctx,
								PersonalCenterActivity.class);
						intent.putExtra("UID", item.uid);
						ctx.startActivity(intent);
					} else {
						ctx.doLoginByActivity();
					}
				}
			});
			ImageUtils.imageLoader.displayImage(item.icon, ivIcon,
					ImageUtils.optionsIcon);
			ImageView ivSex = ViewHolder.get(convertView, R.id.iv_sex);
			// Only the two exact sex strings show an icon. Null or any other value hides it.
			if ("男".equals(item.sex)) {
				ivSex.setVisibility(View.VISIBLE);
				ivSex.setImageResource(R.drawable.ic_weibo_man);
			} else if ("女".equals(item.sex)) {
				ivSex.setVisibility(View.VISIBLE);
				ivSex.setImageResource(R.drawable.ic_weibo_woman);
			} else {
				ivSex.setVisibility(View.GONE);
			}
			TextView tvName = ViewHolder.get(convertView, R.id.tv_username);
			tvName.setText(item.name);
			tvName.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (ctx.app.isLogin()) {
						Intent intent = new Intent(ctx,
								PersonalCenterActivity.class);
						intent.putExtra("UID", item.uid);
						ctx.startActivity(intent);
					} else {
						ctx.doLoginByActivity();
					}
				}
			});

			TextView tvFloor = ViewHolder.get(convertView, R.id.tv_louceng);
			tvFloor.setText(item.floor);
			TextView tvTime = ViewHolder.get(convertView, R.id.tv_time);
			tvTime.setText(item.postdate);
			TextView tvDeviceInfo = ViewHolder
					.get(convertView, R.id.tv_device_info);
			if (item.frommob != null && !"".equals(item.frommob)) {
				tvDeviceInfo.setText("来自 " + item.frommob);
				tvDeviceInfo.setVisibility(View.VISIBLE);
			} else {
				tvDeviceInfo.setVisibility(View.GONE);
			}
			TextView tvReply = ViewHolder.get(convertView, R.id.tv_reply);
			// For the author's own post the quote is hidden even when one exists. Otherwise a
			// non-empty quote is rendered as HTML with inline icons.
			if (item.quote != null && !"".equals(item.quote)
					&& !item.isAuthor) {
				IconImageGetter p = new IconImageGetter(tvReply, ctx);
				Spanned content = Html.fromHtml(item.quote, p, null);
				tvReply.setText(content);
				tvReply.setVisibility(View.VISIBLE);
			} else {
				tvReply.setVisibility(View.GONE);
			}
			LinearLayout llVoice = ViewHolder
					.get(convertView, R.id.ll_play_voice);
			if (item.voiceUrl != null && !"".equals(item.voiceUrl)) {
				llVoice.setVisibility(View.VISIBLE);
				TextView tvVoiceTime = ViewHolder.get(convertView,
						R.id.tv_voice_duration);
				tvVoiceTime.setText(item.voicePlayTime);
				ImageView iv_voice_icon = ViewHolder.get(convertView,
						R.id.iv_play_icon);
				// The play icon's background must be an AnimationDrawable. Because views are
				// recycled, rows that are not playing are stopped and reset to frame 0, so a
				// reused view cannot keep animating.
				AnimationDrawable ad = (AnimationDrawable) iv_voice_icon
						.getBackground();
				if (position == playingPosition) {
					ad.start();
				} else {
					ad.stop();
					ad.selectDrawable(0);
				}
				llVoice.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// There are three cases: tapping the playing row stops it, tapping another
						// row while a clip plays switches to that row, and tapping while idle
						// starts playback. playingPosition is set before playUrlMP3 so that the
						// refresh from the player listener animates the right row.
						if (mPlayer.isPlaying()) {
							if (playingPosition == position) { // 点击的是播放的语音，停止播放
								mPlayer.stop();
								playingPosition = -1;
							} else { // 点击不是播放的语音
								mPlayer.stop();
								playingPosition = position;
								mPlayer.playUrlMP3(item.voiceUrl);
							}
						} else { // 没有播放，播放语音
							playingPosition = position;
							mPlayer.playUrlMP3(item.voiceUrl);
						}
					}
				});
			} else {
				llVoice.setVisibility(View.GONE);
			}
			break;
		case ITEM_TYPE_IMAGE:
			final ImageView ivImage = ViewHolder.get(convertView,
					R.id.iv_image);
			final TextView tvNotice = ViewHolder
					.get(convertView, R.id.tv_notice);
			// setImageView fixes the row height from the size hint in the URL before loading. It
			// also reports whether the image counts as too tall for the normal viewer.
			final boolean tooLarge = setImageView(item.content, ivImage);

			// Images load automatically when the picture setting allows it or when this item was
			// already loaded by a tap. Otherwise a placeholder and a notice are shown until the
			// image is tapped.
			if (bShowImage || item.isLoad) { 
				ivImage.post(new Runnable() {

					@Override
					public void run() {
						ImageUtils.imageLoader.displayImage(item.content,
								ivImage, ImageUtils.options,
								new MyImageLoadListener());
					}
				});
				tvNotice.setVisibility(View.GONE);
			} else { 
				tvNotice.setVisibility(View.VISIBLE);
				ivImage.setImageResource(R.drawable.bg_image);
			}
			ivImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (item.isLoad || bShowImage) {
						// Tall images open in the long-image viewer from their disk-cache file,
						// which exists only once the download has finished. Other images open in
						// the photo pager.
						if (tooLarge) {
							File file = ImageUtils.imageLoader.getDiskCache()
									.get(item.content);
							if (file != null && file.exists()) {
								Intent intent = new Intent(ctx,
										LongImageActivity.class);
								intent.putExtra("image", file.getAbsolutePath());
								ctx.startActivity(intent);
							} else {
								MyToast.makeText(ctx, "图片还没下载完成",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Intent intent = new Intent(ctx,
									PhotoViewActivity.class);
							ArrayList<String> images = (ArrayList<String>) threadData
									.getImages();
							// The pager starts at this image's index in the thread's image list.
							// If the URL is not found, the index stays 0.
							int index = 0;
							for (int i = 0; i < images.size(); i++) {
								if (item.content.equals(images.get(i))) {
									index = i;
									break;
								}
							}
							intent.putStringArrayListExtra("images", images);
							intent.putExtra("index", index);
							ctx.startActivity(intent);
						}
					} else { // 图片尚未加载，点击后加载
						ImageUtils.imageLoader.displayImage(item.content,
								ivImage, ImageUtils.options,
								new MyImageLoadListener());
						tvNotice.setVisibility(View.GONE);
						// Marking the item as loaded makes later binds of this row load the image
						// automatically, and makes the next tap open a viewer instead.
						item.isLoad = true;
					}
				}
			});
			break;
		case ITEM_TYPE_TEXT:
			TextView tvText = ViewHolder.get(convertView, R.id.tv_text);
			// The int is used as an sp value by the single-argument setTextSize.
			tvText.setTextSize(fontSize);

			IconImageGetter p = new IconImageGetter(tvText, ctx);
			Spanned content = Html.fromHtml(item.content, p, null);

			// 为表情加上间距
			if (content instanceof SpannableStringBuilder) {
				// Each emoji ImageSpan produced by Html.fromHtml is replaced by a StickerSpan over
				// the same range with 5 dp of spacing. This edits content in place, so it runs
				// only when fromHtml returned a mutable SpannableStringBuilder.
				ImageSpan[] imgs = content.getSpans(0, content.length(),
						ImageSpan.class);
				for (ImageSpan img : imgs) {
					int start = content.getSpanStart(img);
					int end = content.getSpanEnd(img);
					Drawable d = img.getDrawable();
					ImageSpan newImageSpan = new StickerSpan(d,
							DynamicDrawableSpan.ALIGN_BASELINE,
							UiUtil.dip2px(5));
					((SpannableStringBuilder) content).setSpan(newImageSpan,
							start, end,
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					((SpannableStringBuilder) content).removeSpan(img);

				}
			}
			tvText.setText(content);
			// LinkMovementMethod is what routes taps to ClickableSpans, including the MyURLSpan
			// ones added next.
			tvText.setMovementMethod(LinkMovementMethod.getInstance());
			// The text is read back from the TextView and copied into a new builder, so each
			// URLSpan can be swapped for a MyURLSpan over the same range. The copy is then set as
			// the final text, which moves link taps from the default URLSpan handling to
			// MyURLSpan.
			CharSequence text = tvText.getText();
			if (text instanceof Spannable) {
				int end = text.length();
				Spannable sp = (Spannable) tvText.getText();
				URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
				SpannableStringBuilder style = new SpannableStringBuilder(text);
				for (URLSpan url : urls) {
					MyURLSpan myURLSpan = new MyURLSpan(url.getURL(), ctx);
					style.setSpan(myURLSpan, sp.getSpanStart(url),
							sp.getSpanEnd(url),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					style.removeSpan(url);
				}
				tvText.setText(style);
			}
			break;
		case ITEM_TYPE_FOOT:
			FrameLayout dashangContainer = ViewHolder.get(convertView, R.id.ll_dashang_container);
			// The single reward view can have only one parent. When an author footer is bound, the
			// view is detached from whichever row held it before and added here. Other footers
			// clear their container, so a recycled footer does not keep the view.
			if (item.isAuthor && isShowDashang) {
				View dashangView = mThreadDashang.getRootView();
				if (dashangView.getParent() != dashangContainer) {
					if (dashangView.getParent() != null) {
						((ViewGroup) dashangView.getParent()).removeView(dashangView);
					}
					dashangContainer.addView(dashangView);
				}
			} else {
				dashangContainer.removeAllViews();
			}
			ImageView ivManage = ViewHolder.get(convertView, R.id.iv_manage);
			// 第一个出现的底栏视为主帖的底栏
			if (mThreadPos == 0) {
				// The position is recorded only while mThreadPos is still 0, so later footers keep
				// the first footer's position.
				mThreadPos = position;
			} 
			// The main-post footer checks thread-level delete rights, and reply footers check
			// reply rights. Delete rights plus the admin shield right give the full menu, and
			// delete rights alone give the delete-only menu. For replies, the shield right alone
			// gives the blacklist-only menu. With no matching right, the button is hidden.
			if (position == mThreadPos) {
				if ((item.adminThreadDeletePermission == 1 || threadData.getAdminThreadDeletePermission() == 1)
						&& threadData.getAdminShieldPermission() == 1) {
					ivManage.setVisibility(View.VISIBLE);
					ivManage.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							showPopManage(v, item);
						}
					});
				} else if (item.adminThreadDeletePermission == 1
						|| threadData.getUserThreadDeletePermission() == 1) { 
					ivManage.setVisibility(View.VISIBLE);
					ivManage.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							showPopManageDelete(v, item);
						}
					});
				} else {
					ivManage.setVisibility(View.GONE);
				}

			} else {
				if ((item.userReplyDeletePermission == 1 || threadData.getAdminReplyDeletePermission() == 1)
						&& threadData.getAdminShieldPermission() == 1) {
					ivManage.setVisibility(View.VISIBLE);
					ivManage.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							showPopManage(v, item);
						}
					});
				} else if (item.userReplyDeletePermission == 1
						|| threadData.getAdminReplyDeletePermission() == 1) {
					ivManage.setVisibility(View.VISIBLE);
					ivManage.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							showPopManageDelete(v, item);
						}
					});
				} else if (threadData.getAdminShieldPermission() == 1) {
					ivManage.setVisibility(View.VISIBLE);
					ivManage.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							showPopManageBlack(v, item);
						}
					});
				} else{
					ivManage.setVisibility(View.GONE);
				}
			}

			ImageView ivSocial = ViewHolder.get(convertView, R.id.iv_social);
			// The social menu requires login; otherwise the login flow starts.
			ivSocial.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (ctx.app.isLogin()) {
						showPopSocial(v, item);
					} else {
						ctx.doLoginByActivity();
					}
				}
			});
			break;
		case ITEM_TYPE_FORM:
			ImageView ivForm = ViewHolder.get(convertView, R.id.iv_form);
			ImageUtils.imageLoader.displayImage("drawable://2130837969", ivForm);
			ivForm.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ctx, WebViewActivity.class);
					// The item's content is used as the page URL for the web view.
					intent.putExtra("URL", item.content);
					ctx.startActivity(intent);
				}
			});
			break;
		default:
			break;
		}
		return convertView;
	}

	/**
	 * Replaces the default link behaviour. Links that contain the forum's own host string and a
	 * tid parameter open that thread inside the app. All other links open in the in-app web view.
	 */
	private class MyURLSpan extends ClickableSpan {
		private String mUrl;
		private Context mContext;

		MyURLSpan(String url, Context context) {
			mUrl = url;
			mContext = context;
		}

		@Override
		public void onClick(View widget) {
			String url = new String(mUrl);
			if (url.contains("forum.example") && url.contains("tid=")) {
				try {
					String strSub = "";
					// The regex needs digits after tid=. For example, group() returns tid=12345,
					// and substring(4) drops the four characters of tid= to leave 12345. If no
					// digits follow tid=, nothing happens.
					String regx = "tid=(\\d+)";
					Pattern p = Pattern.compile(regx);
					Matcher m = p.matcher(url);
					if (m.find()) {
						strSub = m.group().substring(4);
						Intent intent = new Intent(mContext,
								ThreadActivity.class);
						intent.putExtra("tid", strSub);
						ctx.startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Uri.parse(mUrl);
				widget.getContext();
				Intent intent = new Intent(mContext, WebViewActivity.class);
				intent.putExtra("URL", mUrl);
				ctx.startActivity(intent);
			}
		}
	}

	/**
	 * The reply screen receives a JSON-encoded ReplyBean holding the item's pid, the thread id,
	 * cyid and a prompt that names the floor. Request code 200 lets the host act on the result.
	 */
	private void startReplyActivity(ThreadItem item) {
		Intent intent = new Intent(ctx, ThreadReplyActivity.class);
		intent.putExtra(
				"REPLY",
				JSON.toJSONString(new ReplyBean(item.pid, tid, cyid, "回复 "
						+ item.floor)));
		ctx.startActivityForResult(intent, 200);
	}

	private void startReportActivity(ThreadItem item) {
		Intent intent = new Intent(ctx, ThreadReportActivity.class);
		intent.putExtra("thread_tid", tid);
		// Author rows and rows without a pid send only the thread id.
		if (!item.isAuthor) { 
			if (item.pid != null) { 
				intent.putExtra("thread_pid", item.pid);
			}
		}
		ctx.startActivity(intent);
	}

	/**
	 * Does nothing unless the shield permission was 1 at construction. The admin reason list from
	 * ThreadData is passed along, and the cast requires getAdminReason to return an ArrayList.
	 */
	private void startBlackListAddActivity(ThreadItem item) {
		if (bBlackListAdd) {
			Intent intent = new Intent(ctx, ThreadBlackListAddActivity.class);
			intent.putExtra("tid", tid);
			intent.putStringArrayListExtra("AdminReason",
					(ArrayList<String>) threadData.getAdminReason());
			if (!item.isAuthor) { 
				if (item.pid != null) { 
					intent.putExtra("pid", item.pid);
				}
			}
			ctx.startActivity(intent);
		}
	}

	/**
	 * Reply deletions carry a pid and use request code 200. Author rows and rows without a pid
	 * target the whole thread and use 300, so the host can tell the two results apart.
	 */
	private void startDelActivity(ThreadItem item) {
		Intent intent = new Intent(ctx, ThreadDeleteActivity.class);
		intent.putExtra("tid", tid);
		intent.putExtra("fid", threadData.getForum().getFid());
		intent.putStringArrayListExtra("AdminReason",
				(ArrayList<String>) threadData.getAdminReason());
		if (!item.isAuthor && item.pid != null) {
			intent.putExtra("pid", item.pid);
			ctx.startActivityForResult(intent, 200);
		} else {
			ctx.startActivityForResult(intent, 300);
		}
	}
	
	/**
	 * Sets the image row's height from a ?wh=width_height hint at the end of the URL. It returns
	 * true when height divided by width, using integer division, exceeds 4. For ?wh=640_480 the
	 * ratio is 0, and since the width is over 150 the height becomes 480 * 320 / 640 = 240 dp. For
	 * ?wh=200_1000 the ratio is 5, so it returns true. The height is first 400 dp, then becomes
	 * 1000 * 320 / 200 = 1600 dp after the width check. Widths of 150 or less get 50 dp.
	 */
	private boolean setImageView(final String url, ImageView iv) {
		LayoutParams params = iv.getLayoutParams();
		boolean tooLarge = false;
		try {
			if (url.lastIndexOf("?wh=") != -1) {
				int i = url.lastIndexOf("?wh=");
				try {
					String[] info = url.substring(i + 4, url.length()).split(
							"_");
					if (info.length == 2) {
						int w = Integer.valueOf(info[0]);
						int h = Integer.valueOf(info[1]);
						if (h / w > 4) {
							tooLarge = true;
						}
						if (tooLarge) {
							params.height = UiUtil.dip2px(400);
						} else {
							params.height = UiUtil.dip2px(h * 320 / w);
						}
						if (w > 150) {
							params.height = UiUtil.dip2px(h * 320 / w);
						} else {
							params.height = UiUtil.dip2px(50); 
						}
					}
				} catch (Exception e) {
					// A malformed hint, such as a non-numeric part or a width of 0 (which divides
					// by zero), falls back to 260 dp, as does a URL with no hint. A hint that does
					// not split into exactly two parts leaves the height unchanged.
					params.height = UiUtil.dip2px(260);
				}
			} else {
				params.height = UiUtil.dip2px(260);
			}
		} finally {
			iv.setLayoutParams(params);
		}
		return tooLarge;
	}
	
	/**
	 * Only completion matters here. Images whose URL has no size hint were given the 260 dp
	 * placeholder height, so once loaded their height switches to WRAP_CONTENT to fit the bitmap.
	 * Hinted images keep their computed height.
	 */
	private class MyImageLoadListener implements ImageLoadingListener {

		@Override
		public void onLoadingCancelled(String imageUri, View view) {}

		@Override
		public void onLoadingComplete(String url, View iv, Bitmap bitmap) {
			if (!url.contains("?wh=")) {
				LayoutParams params = iv.getLayoutParams();
				params.height = LayoutParams.WRAP_CONTENT;
				iv.setLayoutParams(params);
			}
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {}

		@Override
		public void onLoadingStarted(String imageUri, View view) {}
	}
}
