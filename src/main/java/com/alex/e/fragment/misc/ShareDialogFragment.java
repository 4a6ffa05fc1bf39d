/*
 * Shows a bottom-sheet grid of share actions and carries out the one the user taps. The content to
 * share arrives as arguments and is read in onCreate. onCreateDialog builds a fixed list of items
 * whose positions decide the action. Positions 0–4 share to a platform and then log the share to
 * the server, 5 copies the URL, and 6–8 exist only when showExtras is set. The sheet closes after
 * every tap, and onStart expands it using the behavior found while building the dialog.
 */
package com.alex.e.fragment.misc;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.util.AppHelper;
import com.alex.app.util.LogUtil;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.ShareUtil;
import com.alex.app.util.ShareUtil.SharePlatform;
import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.bean.misc.ResBean;
import com.alex.e.bean.misc.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareDialogFragment extends BottomSheetDialogFragment {

	private ShareItemAdapter adapter;
	private Bitmap bitmap;
	private String title;
	private String content;
	private String url;
	private String imageUrl;
	private String imagePath;
	private boolean showExtras;
	private int shareType;
	private String shareId;

	private RecyclerView recyclerView;
	private GridLayoutManager layoutManager;
	private List<ResBean> resList;
	private BottomSheetBehavior behavior;

	/**
	 * Maps a grid position to the platform name sent with the share log. Positions outside 0–4
	 * leave it null. shareType decides which key carries shareId: 1 gives "tid", 2 gives "mid", 3
	 * gives "url", and any other type adds nothing. For example, position 2 with shareType 1 gives
	 * platform=qq and tid=shareId.
	 */
	private HashMap<String, String> buildShareParams(int index) {
		String platform = null;
		switch (index) {
			case 0:
				platform = "wechatmoments";
				break;
			case 1:
				platform = "wechat";
				break;
			case 2:
				platform = "qq";
				break;
			case 3:
				platform = "qzone";
				break;
			case 4:
				platform = "sinaweibo";
				break;
		}
		HashMap<String, String> params = RequestParams.buildParams("platform", platform);
		switch (shareType) {
			case 1:
				params.put("tid", shareId);
				break;
			case 2:
				params.put("mid", shareId);
				break;
			case 3:
				params.put("url", shareId);
				break;
		}
		return params;
	}

	/**
	 * Uses the same position order as buildShareParams and resList. The null returned for position
	 * 5 tells the click handler to copy to the clipboard instead.
	 */
	private SharePlatform toPlatform(int index) {
		switch (index) {
			case 0:
				return SharePlatform.WECHAT_MOMENTS;
			case 1:
				return SharePlatform.WECHAT;
			case 2:
				return SharePlatform.QQ;
			case 3:
				return SharePlatform.QZONE;
			case 4:
				return SharePlatform.WEIBO;
		}
		return null;
	}

	/**
	 * Arguments are stored under the keys "0" to "8" in parameter order, and onCreate reads them
	 * back under the same keys.
	 */
	public static ShareDialogFragment newInstance(Bitmap bitmap, String title, String content, String url,
												  String imageUrl, String imagePath, boolean showExtras, int shareType, String shareId) {
		Bundle args = new Bundle();
		args.putParcelable("0", bitmap);
		args.putString("1", title);
		args.putString("2", content);
		args.putString("3", url);
		args.putString("4", imageUrl);
		args.putString("5", imagePath);
		args.putBoolean("6", showExtras);
		args.putInt("7", shareType);
		args.putString("8", shareId);
		ShareDialogFragment sdf = new ShareDialogFragment();
		sdf.setArguments(args);
		return sdf;
	}

	private void logShare(int index) {
		// The log request is fire-and-forget: the result is only written to the debug log, and the
		// subscriber does nothing with it.
		ApiClient.getApiService().queryResult("other", "shareLogAdd", buildShareParams(index)).compose(RxSchedulers.ioToMain())
				.doOnNext(new ResultConsumer<Result>() {
					@Override
					public void next(Result data) throws Exception {
						LogUtil.logDebug("result " + data.toString());
					}
				}).subscribe(new NoopSubscriber<Result>());
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		bitmap = args.getParcelable("0");
		title = args.getString("1");
		content = args.getString("2");
		url = args.getString("3");
		imageUrl = args.getString("4");
		imagePath = args.getString("5");
		showExtras = args.getBoolean("6");
		shareType = args.getInt("7");
		shareId = args.getString("8");
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
		View view = View.inflate(getActivity(), R.layout.dialog_share, null);
		recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
		// With three columns, the six base items fill two rows, and the nine items with extras
		// fill three.
		layoutManager = new GridLayoutManager(getContext(), 3);
		recyclerView.setLayoutManager(layoutManager);

		adapter = new ShareItemAdapter();
		adapter.bindToRecyclerView(recyclerView);
		// The order of items sets the click positions that toPlatform, buildShareParams and the
		// switch below depend on. Reordering means changing all of them.
		resList = new ArrayList<>();
		resList.add(new ResBean("朋友圈", R.drawable.share_moments));
		resList.add(new ResBean("微信好友", R.drawable.share_wechat_friend));
		resList.add(new ResBean("QQ好友", R.drawable.share_qq_friend));
		resList.add(new ResBean("QQ空间", R.drawable.share_qzone));
		resList.add(new ResBean("新浪微博", R.drawable.share_sina_weibo));
		resList.add(new ResBean("复制到剪贴板", R.drawable.share_copy_clipboard));
		if (showExtras) {
			resList.add(new ResBean("浏览器中打开", R.drawable.share_open_browser));
			resList.add(new ResBean("举报", R.drawable.share_report));
			resList.add(new ResBean("刷新", R.drawable.share_refresh));
		}
		adapter.setData(resList);
		adapter.setOnItemClickListener2(new StatefulAdapter.NoOpItemClickListener() {

			@Override
			public void onItemClick(View itemView, int position) {
				super.onItemClick(itemView, position);
				// Cases 6–8 can only be tapped when showExtras added those items.
				switch (position) {
					case 6:
						Uri uri = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						intent.putExtra(Browser.EXTRA_APPLICATION_ID, getContext().getPackageName());
						startActivity(intent);
						break;
					case 7:
						startActivity(SimpleActivity.createIntentWithTexts(getContext(), 5, title,
								url));
						break;
					case 8:
						// Refresh works only when the host is a WebViewActivity; otherwise the tap
						// just closes the sheet.
						if (getActivity() instanceof WebViewActivity) {
							((WebViewActivity) getActivity()).onPullRefresh();
						}
						break;
					default:
						// Only position 5 reaches this default case with a null platform. It
						// copies the URL to the clipboard.
						SharePlatform platform = toPlatform(position);
						if (platform != null) {
							// For position 4, the content field is overwritten with text built
							// from title, content and url before it is shared.
							if (position == 4) {
								content = ShareUtil.buildShareText(title, content, url);
							}
							ShareUtil.shareToPlatform(getContext(), bitmap, title, content, url, imageUrl, platform,
									imagePath, false);
							logShare(position);
						} else {// 复制到剪贴板
							AppHelper.copyToClipboard(url, null);
						}
						break;
				}
				// Every action ends by closing the sheet, including copy and refresh.
				dismiss();
			}

		});

		dialog.setContentView(view);

		// The sheet behavior is attached to the parent that setContentView creates. The lookup
		// therefore has to come after setContentView, or the view has no parent.
		behavior = BottomSheetBehavior.from((View) view.getParent());

		return dialog;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Expanding on start shows every row without dragging. It relies on behavior having been
		// set in onCreateDialog, which runs before onStart.
		behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
	}

	/**
	 * Being static, the adapter holds no reference to the fragment. It only binds each item's icon
	 * and name and attaches the click listeners.
	 */
	private static class ShareItemAdapter extends StatefulAdapter<ResBean> {
		public ShareItemAdapter() {
			super(R.layout.item_share_item, null);
		}

		@Override
		protected void convert(CommonViewHolder helper, ResBean item) {
			helper.setImageResource(R.id.icon, item.res);
			helper.setText(R.id.name, item.name);
			attachItemListeners(helper);
		}
	}
}
