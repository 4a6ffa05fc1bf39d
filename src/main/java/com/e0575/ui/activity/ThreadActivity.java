/*
 * Shows one forum thread as a paged list. The thread id and optional board id, target post and
 * start page come from the launching intent or a push payload. doRefresh, doLoadMoreUp and
 * loadMore each fetch one page from the same thread endpoint, passing the current sort and
 * starter-only filters. Loaded pages form a contiguous window from upIndex to downIndex: pull-down
 * either reloads from page one or prepends the page before upIndex, and load-more appends the page
 * after downIndex. The parsed ThreadData backs a ThreadAdapter, which is given mHandler to report
 * deletions. Two drop-down menus and a jump popup change the page, order, filter or favourite
 * state, or share, copy and encode the thread link.
 */
package com.e0575.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alex.e.R;
import com.alibaba.fastjson.JSON;
import com.alex.e.activity.bbs.ThreadReplyActivity;
import com.e.entity.community.ReplyBean;
import com.e.entity.community.ThreadData;
import com.e.entity.community.ThreadItem;
import com.e.entity.community.Value;
import com.e.utils.ImageUtils;
import com.e0575.adapter.ThreadAdapter;
import com.e0575.base.BaseActivity;
import com.e0575.base.JustinBaseAdapter;
import com.alex.e.activity.main.MainActivity;
import com.e0575.util.AppManager;
import com.e0575.util.NetMP3Player;
import com.e0575.util.UiUtil;
import com.e0575.view.JustinSpinner;
import com.e0575.view.RefreshListView;
import com.e0575.view.RefreshListView.OnLoadMoreListener;
import com.e0575.view.RefreshListView.OnRefreshListener;
import com.google.zxing.BarcodeFormat;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.zxing.encode.EncodingHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ThreadActivity extends BaseActivity implements OnClickListener {
	/**
	 * Intent extra key for the thread id read in onCreate.
	 */
	public static final String EXTRA_NAME_TID = "tid";
	/**
	 * Request codes for child activities. A RESULT_OK for SEND or DASHANG reloads the thread from
	 * page one in ascending order, and one for DELETE closes this screen with RESULT_OK.
	 */
	public static final int REQUEST_CODE_SEND = 200;
	public static final int REQUEST_CODE_DASHANG = 400;
	public static final int REQUEST_CODE_DELETE = 300;
	public static final int RESULT_DATA_CHANGED = 1000;

	/**
	 * Message codes handled by mHandler, which doRefresh passes to each new ThreadAdapter.
	 */
	public static final int MSG_THREAD_DELETE = 1001;
	public static final int MSG_THREAD_REPLY_DELETE = 1002;

	@ViewInject(R.id.iv_other)
	private ImageView mIvMore;
	@ViewInject(R.id.tv_back)
	private TextView mTvBack;
	@ViewInject(R.id.tv_title)
	private TextView mTvTitle;
	@ViewInject(R.id.tv_thread_reply)
	private TextView mTvThreadReply;
	@ViewInject(R.id.iv_thread_share)
	private ImageView mIvThreadShare;
	@ViewInject(R.id.iv_thread_action)
	private ImageView mIvThreadAction;
	@ViewInject(R.id.rlv_main)
	private RefreshListView mRlvMain;

	/**
	 * Header views come from the inflated list header in initListView, not from view injection.
	 */
	private TextView mTvThreadTitle, mTvHit, mTvReply;
	private TextView mTvPopTitle;
	private EditText mEtPageNum;
	private LinearLayout mLLNumCount;
	private View threadHeader;
	/**
	 * Null until the first successful doRefresh; the share button, the more menu and the action
	 * menu do nothing while it is null.
	 */
	private ThreadData mData = null;
	/**
	 * Total page count from the latest full refresh; it bounds the page numbers the jump popup
	 * accepts.
	 */
	protected Integer mTotalPage;
	private String tid; // 帖子ID
	private String sort = "1"; // 1为正序，否则为降序
	private String onlyReadThreadStarter = "0"; // 1为只看楼主
	private String cyid = ""; // 版面id
	/**
	 * First and last loaded page numbers. Both start at the intent's page extra (default 1);
	 * doLoadMoreUp lowers upIndex and loadMore raises downIndex, so pages upIndex..downIndex are
	 * in the list. Example: opened at page 3, one pull-down and one load-more leave pages 2 to 4.
	 */
	private int upIndex = 1;
	private int downIndex = 1;
	/**
	 * Post id to scroll to after the first load; when empty, no scrolling to a post happens.
	 */
	private String locPid = "";
	/**
	 * Item index of the located post; it keeps its value of 1 when no item matches locPid.
	 */
	private int locPosition = 1;
	private BaseAdapter mAdapter;
	private NetMP3Player mPlayer;
	/**
	 * Set from the thread's collection flag on the first load and flipped by a successful
	 * favourite request; it picks both the menu label and which request threadFavourite sends.
	 */
	private boolean bFav = false;
	private List<String> mMenu = new ArrayList<String>();
	private JustinSpinner mMenuSpinner;
	private PopupWindow mPopJump;
	/**
	 * Set by the jump popup so the next successful refresh scrolls to the top of the requested
	 * page; cleared there.
	 */
	private boolean bJump = false;
	/**
	 * True while a favourite request is in flight, so threadFavourite returns early instead of
	 * sending a second one.
	 */
	private boolean bFavouriting = false;
	/**
	 * Built during construction on the main thread, so its messages run there and may touch views
	 * or finish the activity.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 回复删除消息
			case MSG_THREAD_REPLY_DELETE:
				// A reply was removed: reload the list with its refresh animation.
				mRlvMain.doRefreshWithAnimation();
				break;
			// 帖子删除消息
			case MSG_THREAD_DELETE:
				// The thread itself is gone: return RESULT_OK with do_refresh so the caller can
				// reload its own list, then close.
				Intent intent = new Intent();
				intent.putExtra("do_refresh", true);
				setResult(Activity.RESULT_OK, intent);
				finish();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		switchSwipeBack = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_thread);
		ViewUtils.inject(this);
		mPlayer = new NetMP3Player(ctx);
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Without extras, tid stays null and the other fields keep their defaults.
		if (bundle != null) {
			tid = intent.getStringExtra(EXTRA_NAME_TID);
			if (bundle.containsKey("cid"))
				cyid = bundle.getString("cid");
			if (bundle.containsKey("pid"))
				locPid = bundle.getString("pid");
			// The page arrives as a string. Both window ends start there, and doRefresh resets
			// them only after a load has succeeded, so the first request fetches that page.
			if (bundle.containsKey("page"))
				upIndex = downIndex = Integer.valueOf(bundle
						.getString("page"));
			if (bundle.containsKey("success_send"))
				showToast(bundle.getString("success_send"));
		}
		initView();
		
		ImageUtils.initExpression(ctx);
	}

	@Override
	public void finish() {
		super.finish();
		// When AppManager reports a single activity, the main screen is started as this one
		// finishes.
		if (AppManager.getAppManager().getActivityNumber() == 1) {
			Intent intent = new Intent(ctx, MainActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When the inherited clickFromPush is set, its custom content is parsed as JSON and any
		// tid in it replaces the intent's; malformed JSON is only logged.
		if (clickFromPush != null) {
			String customContent = clickFromPush.getCustomContent();
			if (customContent != null && customContent.length() != 0) {
				try {
					JSONObject obj = new JSONObject(customContent);
					if (!obj.isNull("tid"))
						tid = obj.getString("tid");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// Loading starts here rather than in onCreate, so a push tid is applied first; it is
		// retried on each resume until a load succeeds.
		if(!isLoadSuccess){
			this.initData();
		}
	}

	/**
	 * 回复或打赏成功后刷新帖子数据；删除成功后关闭页面
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled, and only then is the base implementation called.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_SEND:
			case REQUEST_CODE_DASHANG:
				// Resets the order and filter, and sets upIndex to 1 so that refresh() sends the
				// animated refresh to doRefresh for a full reload from page one.
				sort = "1";
				onlyReadThreadStarter = "0";
				upIndex = 1;
				mRlvMain.doRefreshWithAnimation();
				break;
			case REQUEST_CODE_DELETE:
				setResult(RESULT_OK);
				finish();
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the audio player that was shared with the adapter.
		mPlayer.destoryPlayer();
		System.gc();
	}

	private void initData() {
		// The loading view shown here is dismissed in doRefresh's first successful response.
		showLoadingView();
		doRefresh();
	}

	private void initView() {
		mIvThreadShare.setOnClickListener(this);
		mIvThreadAction.setOnClickListener(this);
		mTvThreadReply.setOnClickListener(this);
		mTvBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mTvTitle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mRlvMain.setSelection(0);
			}
		});
		mIvMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The menu reads mData and mTotalPage, so it opens only once data has loaded.
				if (mData != null)
					mMenuSpinner.showAsDropDown(v, -UiUtil.dip2px(99),
							UiUtil.dip2px(2));
			}
		});
		initListView();
		initSpinner();
		initPopupWindow();
	}

	private void initPopupWindow() {
		View view = mInflater.inflate(R.layout.pop_thread_jump, null);
		// A focusable 180 by 120 dp popup; the background drawable lets touches outside the popup
		// dismiss it.
		mPopJump = new PopupWindow(view, UiUtil.dip2px(180), UiUtil.dip2px(120), true);
		mPopJump.setBackgroundDrawable(new BitmapDrawable());
		mPopJump.setOutsideTouchable(true);
		mTvPopTitle = (TextView) view.findViewById(R.id.tv_title);
		mEtPageNum = (EditText) view.findViewById(R.id.et_num);
		TextView tvOk = view.findViewById(R.id.tv_ok);
		TextView tvCancle = view.findViewById(R.id.tv_cancel);
		tvCancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopJump.dismiss();
				mEtPageNum.setText("");
			}
		});
		tvOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mEtPageNum.getText().toString().equals("")) {
					int pageNum = Integer.valueOf(mEtPageNum.getText()
							.toString());
					// Input between 1 and mTotalPage clears isLoadSuccess, so doRefresh keeps both
					// window ends at that page instead of resetting them. The success path then
					// reruns its first-load steps, ending with bJump scrolling to the top.
					// Example: with 5 pages, entering 3 loads page 3 alone.
					if (pageNum >= 1 && pageNum <= mTotalPage) {
						isLoadSuccess = false;
						bJump = true;
						upIndex = pageNum;
						downIndex = pageNum;
						mRlvMain.startAnim();
						doRefresh();
						mPopJump.dismiss();
						mEtPageNum.setText("");
					} else {
						showToast("输入页码不准确");
					}
				}
			}
		});
	}

	private void initSpinner() {
		mMenuSpinner = new JustinSpinner(ctx, 130, -2);
		mMenuSpinner.scrllbarShow(false);
		mMenuSpinner.setBackgroundResource(R.drawable.thread_menu_bg);
		// The order of these labels fixes the positions handled in the click switch below.
		mMenu.add("页面跳转");
		mMenu.add("返回顶部");
		mMenu.add("直达底部");
		mMenu.add("浏览器访问");
		mMenu.add("复制链接");
		mMenu.add("生成二维码");
		mMenuSpinner.setAdapter(new SpinnerAdapter(mMenu,
				R.layout.item_spinner_login, ctx));
		mMenuSpinner.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				// 页面跳转
				case 0:
					mTvPopTitle.setText("页面跳转(共" + mTotalPage + "页)");
					mPopJump.showAtLocation(getContentView(), Gravity.CENTER, 0,
							-UiUtil.dip2px(80));
					break;
				// 返回顶部
				case 1:
					mRlvMain.setSelection(0);
					break;
				// 直达底部
				case 2:
					// Item index i sits at list position i + 1 because the header occupies
					// position 0, so position size selects the last loaded item.
					mRlvMain.setSelection(mData.getItems().size());
					break;
				// 浏览器访问
				case 3:
					// Opens the thread's web page in a browser; the application_id extra set to
					// this package lets the browser reuse one window for this app.
					Uri uri = Uri.parse("http://www.forum.example/read.php?tid="
							+ tid);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.putExtra("com.android.browser.application_id",
							getPackageName());
					startActivity(intent);
					break;
				// 复制链接
				case 4:
					ClipboardManager cbm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					cbm.setText("http://m.forum.example/index.php?a=read&tid=" + tid);
					showToast("已复制到剪贴板");
					break;
				// 生成二维码
				case 5:
					// Encodes the web link as a QR bitmap 250 dp square and shows it in a white
					// popup; encoding errors are only logged.
					String str = "http://www.forum.example/read.php?tid=" + tid;
					try {
						ImageView iv = new ImageView(ctx);
						PopupWindow pop = new PopupWindow(iv, UiUtil.dip2px(250), UiUtil.dip2px(250), true);
						pop.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
						pop.setOutsideTouchable(true);
						iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
						iv.setImageBitmap(EncodingHandler.createQRCode(str, UiUtil.dip2px(250),BarcodeFormat.QR_CODE));
						pop.showAtLocation(getContentView(), Gravity.CENTER, 0, -UiUtil.dip2px(30));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The menu closes after any item is chosen, including positions that do nothing.
				mMenuSpinner.dismiss();
			}
		});
	}

	/**
	 * Binds each menu string to the tv_login_way text of an item_spinner_login row; both drop-down
	 * menus use it.
	 */
	private class SpinnerAdapter extends JustinBaseAdapter<String> {
		public SpinnerAdapter(List<String> data, int ResItemLauout, Context ctx) {
			super(data, ResItemLauout, ctx);
		}

		@Override
		public void bindView(View convertView, String data, int position) {
			TextView tv = findViewById(convertView,
					R.id.tv_login_way);
			tv.setText(data);
		}
	}

	private void threadFavourite() {
		if (bFavouriting)
			return;
		String url;
		// bFav chooses the endpoint: the delete request when the thread is already a favourite,
		// the add request otherwise.
		if (bFav)
			url = "http://client.forum.example/app.php?c=thread&a=userCollectionThreadDel";
		else
			url = "http://client.forum.example/app.php?c=thread&a=userCollectionThreadAdd";

		RequestParams params = new RequestParams("gb2312");
		params.addQueryStringParameter("tid", tid);
		bFavouriting = true;
		loadData(HttpMethod.GET, url, params, new RequestCallBack<String>() {
			public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
				bFavouriting = false;
				String result = parseResult(responseInfo.result);
				// The state flips only when the parsed result is success; any other result or a
				// network failure leaves bFav unchanged.
				if ("success".equals(result)) {
					if (bFav) {
						bFav = false;
					} else {
						bFav = true;
					}
				}
			};

			@Override
			public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
				// The flag is cleared so that a later tap can retry.
				bFavouriting = false;
			}
		}
		);
	}

	private void showThreadActionSpinner(){
		// Built fresh on each tap so its labels match the current sort, filter and favourite
		// state. Positions are fixed: 0 toggles the order, 1 toggles starter-only, 2 favourites
		// and 3 refreshes.
		final JustinSpinner threadActionSpinner = new JustinSpinner(ctx, 130, -2);
		threadActionSpinner.scrllbarShow(false);
		threadActionSpinner.setBackgroundResource(R.drawable.thread_action_bg);
		List<String> items = new ArrayList<String>(); 
		// 控制“倒序”
		if ("1".equals(sort)) {
			items.add("倒序");
		} else {
			items.add("正序");
		}
		// 控制"只看楼主"
		if ("1".equals(onlyReadThreadStarter)) {
			items.add("查看全部");
		} else {
			items.add("只看楼主");
		}
		if (bFav) {
			items.add("取消收藏");
		} else {
			items.add("收藏帖子");
		}
		items.add("刷新");
		threadActionSpinner.setAdapter(new SpinnerAdapter(items,R.layout.item_spinner_login, ctx));
		threadActionSpinner.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				switch (position) {
				case 0:
					// The sort toggles between 1 and 2; setting upIndex to 1 makes the animated
					// refresh reload from page one through doRefresh.
					if ("1".equals(sort)) {
						sort = "2";
					} else {
						sort = "1";
					}
					upIndex = 1;
					mRlvMain.doRefreshWithAnimation();
					break;
				case 1:
					if ("1".equals(onlyReadThreadStarter)) {
						onlyReadThreadStarter = "0";
					} else {
						onlyReadThreadStarter = "1";
					}
					upIndex = 1;
					mRlvMain.doRefreshWithAnimation();
					break;
				case 2:
					// Favouriting needs a logged-in user; otherwise only a toast is shown.
					if (!app.isLogin()) {
						showToast("登陆后才能收藏帖子");
					} else {
						threadFavourite();
					}
					break;
				case 3:
					// Refresh also restores the default view: ascending order with all posts.
					sort = "1";
					onlyReadThreadStarter = "0";
					upIndex = 1;
					mRlvMain.doRefreshWithAnimation();
					break;
				default:
					break;
				}
				threadActionSpinner.dismiss();
			}
		});
		// The menu is built either way but shown only once thread data exists.
		if (mData != null){
			threadActionSpinner.showAsDropDown(mIvThreadAction, -UiUtil.dip2px(96), -UiUtil.dip2px(230));
		}
	}
	
	private void initListView() {
		threadHeader = mInflater.inflate(R.layout.sublayout_thread_header, null);
		mTvThreadTitle = (TextView) threadHeader.findViewById(R.id.tv_title);
		mTvHit = (TextView) threadHeader.findViewById(R.id.tv_hit);
		mTvReply = (TextView) threadHeader.findViewById(R.id.tv_reply);
		mLLNumCount = (LinearLayout) threadHeader.findViewById(R.id.ll_num_counter);
		// The header is added before doRefresh first calls setAdapter, which makes it list
		// position 0; this is why item positions elsewhere are offset by 1.
		mRlvMain.addHeaderView(threadHeader);
		mRlvMain.removeDivider();
		mRlvMain.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				refresh();
			}
		});
		// Pauses image loading while the list is flung, but not during ordinary scrolling.
		PauseOnScrollListener listener = new PauseOnScrollListener(ImageUtils.imageLoader, false, true);
		mRlvMain.setOnScrollListener(listener);
		mRlvMain.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadMore();
			}
		});
	}

	protected void loadMore() {
		// downIndex is raised before the request and lowered again on an empty result, a parse
		// error or a network failure, so the same page is requested next time.
		downIndex++;
		RequestParams params = new RequestParams("gb2312");
		params.addQueryStringParameter("tid", tid);
		params.addQueryStringParameter("page", String.valueOf(downIndex));
		params.addQueryStringParameter("cyid", cyid);
		params.addQueryStringParameter("sort", sort);
		params.addQueryStringParameter("onlyReadThreadStarter",
				onlyReadThreadStarter);
		loadData(HttpMethod.GET, "http://client.forum.example/app.php?c=thread&a=threadShow", params,
				new RequestCallBack<String>() {
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = parseResult(responseInfo.result);
						// pageEnd turns load-more off for this list; every other outcome turns it
						// back on.
						if ("pageEnd".equals(result)) {
							mRlvMain.setLoadMoreState(false);
						} else {
							if ("".equals(result)) {
								downIndex--;
								mRlvMain.setLoadMoreState(true);
							} else {
								// Rewrites an empty-string threadContent into an empty object and
								// an empty-string postsList into an empty array, so the typed
								// parse into Value gets an object or list where it expects one.
								result = result.replace(
										"\"threadContent\":\"\"",
										"\"threadContent\":{}");
								result = result.replace("\"postsList\":\"\"",
										"\"postsList\":[]");
								try {
									Value data = JSON.parseObject(result,
											Value.class);
									// The new page is appended to the existing ThreadData, and the
									// adapter is told to redraw.
									mData.addDownItems(data);
									mAdapter.notifyDataSetChanged();
								} catch (Exception e) {
									e.printStackTrace();
									downIndex--;
								} finally {
									mRlvMain.setLoadMoreState(true);
								}
							}
						}
					};

					@Override
					public void onFailure(HttpException error, String msg) {
						mRlvMain.setLoadMoreState(true);
						downIndex--;
					}
				});
	}

	private void refresh() {
		// On page one a pull-down reloads everything; further down, it prepends the previous page
		// instead.
		if (upIndex == 1) {
			doRefresh();
		} else {
			doLoadMoreUp();
		}
	}
	private void doRefresh() {
		// After any successful load, the window resets to page one. Before the first success, or
		// after a jump clears the flag, upIndex keeps the intent's or the jump's page.
		if (isLoadSuccess) {
			upIndex = 1;
			downIndex = 1;
		}
		RequestParams params = new RequestParams("gb2312");
		params.addQueryStringParameter("tid", tid);
		params.addQueryStringParameter("page", String.valueOf(upIndex));
		params.addQueryStringParameter("cyid", cyid);
		params.addQueryStringParameter("sort", sort);
		params.addQueryStringParameter("onlyReadThreadStarter",
				onlyReadThreadStarter);
		loadData(HttpMethod.GET, "http://client.forum.example/app.php?c=thread&a=threadShow", params,
				new RequestCallBack<String>() {

					public void onSuccess(ResponseInfo<String> responseInfo) {
						mRlvMain.setRefreshingComplete();
						String result = parseResult(responseInfo.result);
						System.out.println(result);
						if (!"".equals(result)) {
							result = result.replace("\"threadContent\":\"\"",
									"\"threadContent\":{}");
							result = result.replace("\"postsList\":\"\"",
									"\"postsList\":[]");
							try {
								Value data = JSON.parseObject(result,
										Value.class);
								// Each full refresh replaces mData and builds a new ThreadAdapter,
								// so pages loaded earlier are dropped from the list.
								mData = new ThreadData(data);
								// When bHasLz is false, the header shows a pull-up prompt in place
								// of the title and the hit and reply counters.
								if (mData.bHasLz) {
									mTvThreadTitle.setText(mData
											.getThreadSubject());
									mTvHit.setText("阅读:" + mData.getHits());
									mTvReply.setText("回复:"
											+ mData.getReplyNum());
									mLLNumCount.setVisibility(View.VISIBLE);
								} else {
									mTvThreadTitle.setText("上拉加载更多");
									mLLNumCount.setVisibility(View.GONE);
								}
								mAdapter = new ThreadAdapter(ThreadActivity.this, mData, mPlayer,
										tid, cyid, mHandler);
								mRlvMain.setAdapter(mAdapter);
								mTotalPage = mData.getTotalPage();
								// Steps run only on the first success after a load or jump: hide
								// the loading view, take the favourite flag and the board name,
								// scroll to locPid, and finally let bJump scroll to the top.
								if (!isLoadSuccess) {
									isLoadSuccess = true;
									dismissLoadingView();
									if ("1".equals(mData.getThreadCollection())) {
										bFav = true;
									}
									mTvTitle.setText(mData.getForum().getName());
									// Finds the first type-0 item whose pid equals locPid; the +1
									// skips the header. Example: a match at index 4 selects list
									// position 5. After a jump, locPid is still set, but the bJump
									// scroll runs afterwards and wins.
									if (!"".equals(locPid)) 
									{
										List<ThreadItem> items = mData.getItems();
										for (int i = 0; i < items.size(); i++) 
										{
											ThreadItem item = items.get(i);
											if (item.type == 0
													&& locPid.equals(item.pid)) 
											{
												locPosition = i;
												break;
											}
										}
										mRlvMain.setSelection(locPosition + 1);
									}

									if (bJump) {
										mRlvMain.setSelection(0);
										bJump = false;
									}
								}
								// 倒序时定位到 lsStart 对应的位置
								if ("2".equals(sort)) {
									// In descending order, the list jumps to the item at lsStart;
									// the +1 again skips the header.
									mRlvMain.setSelection(mData.lsStart + 1);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					};

					public void onFailure(HttpException error, String msg) {
						mRlvMain.setRefreshingComplete();
					};
				});

	}

	private void doLoadMoreUp() {
		// upIndex is lowered before the request; every failure path raises it again, so the
		// same page is requested on the next pull-down.
		upIndex--;
		RequestParams params = new RequestParams("gb2312");
		params.addQueryStringParameter("tid", tid);
		params.addQueryStringParameter("page", String.valueOf(upIndex));
		params.addQueryStringParameter("cyid", cyid);
		params.addQueryStringParameter("sort", sort);
		params.addQueryStringParameter("onlyReadThreadStarter",
				onlyReadThreadStarter);
		loadData(HttpMethod.GET, "http://client.forum.example/app.php?c=thread&a=threadShow", params,
				new RequestCallBack<String>() {

					public void onSuccess(ResponseInfo<String> responseInfo) {
						mRlvMain.setRefreshingComplete();
						String result = parseResult(responseInfo.result);
						if (!"".equals(result)) {
							result = result.replace("\"threadContent\":\"\"",
									"\"threadContent\":{}");
							result = result.replace("\"postsList\":\"\"",
									"\"postsList\":[]");
							try {
								Value data = JSON.parseObject(result,
										Value.class);
								// Records the size before prepending so the selection below keeps
								// the reader at the seam. newSize - oldSize is the number of
								// prepended items, which is the list position of the last new item
								// because the header is position 0. Example: 20 items before and
								// 35 after selects position 15.
								int oldSize = mData.getItems().size();
								mData.addUpItems(data);
								// The header is updated the same way as in doRefresh after each
								// prepend.
								if (mData.bHasLz) {
									mTvThreadTitle.setText(mData
											.getThreadSubject());
									mTvHit.setText("阅读:" + mData.getHits());
									mTvReply.setText("回复:"
											+ mData.getReplyNum());
									mLLNumCount.setVisibility(View.VISIBLE);
								} else {
									mTvThreadTitle.setText("上拉加载更多");
									mLLNumCount.setVisibility(View.GONE);
								}
								mAdapter.notifyDataSetChanged();
								int newSize = mData.getItems().size();
								mRlvMain.setSelection(newSize - oldSize);
							} catch (Exception e) {
								e.printStackTrace();
								upIndex++;
							}
						} else {
							upIndex++;
						}
					};

					public void onFailure(HttpException error, String msg) {
						mRlvMain.setRefreshingComplete();
						upIndex++;
					};
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击回复
		case R.id.tv_thread_reply:
			// Replying needs a logged-in user. The ReplyBean travels as a JSON string, and a
			// RESULT_OK comes back under REQUEST_CODE_SEND, which reloads the thread from page
			// one.
			if (app.isLogin()) {
				Intent intent = new Intent(this, ThreadReplyActivity.class);
				intent.putExtra("REPLY",
						JSON.toJSONString(new ReplyBean("", tid, cyid,
								"回复楼主")));
				startActivityForResult(intent, REQUEST_CODE_SEND);
			} else {
				doLoginByActivity();
			}
			break;
		case R.id.iv_thread_share:
			if(mData != null){
				// Shares through the dialog, neither silently nor with a screenshot of the content
				// view.
				showShare(false, false);
			}
			break;
		case R.id.iv_thread_action:
			System.out.println("thread action");
			showThreadActionSpinner();
			break;
		default:
			break;
		}
	}
	
	private void showShare(boolean silent, boolean captureView) {
		OnekeyShare oks = new OnekeyShare();
		if(mData != null){
			if (captureView) {
				oks.setViewToShare(getContentView());
			}
			oks.setTitle(mData.getThreadSubject());
			oks.setTitleUrl("http://m.forum.example/index.php?a=read&tid=" + tid);
			oks.setUrl("http://m.forum.example/index.php?a=read&tid=" + tid);
			oks.setSilent(silent);
			oks.setDialogMode();
			// Falls back to the app logo image when the thread has no share picture.
			String picUrl = mData.getSharePicUrl();
			if (picUrl != null) {
				oks.setImageUrl(picUrl);
			} else {
				oks.setImageUrl("http://client.forum.example/static/logo/app.png");
			}
			oks.setText(mData.getThreadSubject()  +"  来自示例社区-安卓客户端 http://m.forum.example/index.php?a=read&tid=" + tid);
			oks.setCallback(new PlatformActionListener() {
				@Override
				public void onError(Platform platform, int action, Throwable throwable) {
				}

				@Override
				public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
					// Only a completed share is reported; errors and cancellations do nothing.
					recordShareTask(platform.getId());
				}

				@Override
				public void onCancel(Platform platform, int action) {
				}
			});
			// 启动分享GUI
			oks.show(ctx);
		}
	}
	
	private void recordShareTask(int platform) {
		// Records the share on the server for a logged-in user; the request has no callback, so
		// its outcome is not checked.
		if(app.isLogin()){
			RequestParams params = new RequestParams("gb2312");
			params.addQueryStringParameter("contentId", tid);
			params.addQueryStringParameter("platform", String.valueOf(platform));
			loadData(HttpMethod.GET, "http://client.forum.example/app.php?c=task&a=shareRecord", params, null);
		}
	}
}
