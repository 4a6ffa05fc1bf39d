/*
 * Shows a paginated list of articles fetched from the server as one home page, with
 * pull-to-refresh, load-more on scroll or footer tap, and a header button that opens a
 * subscription screen. refresh requests page 1, replaces the contents of the shared mDate list and
 * stores the raw JSON in preferences. loadCacheData reads that stored JSON back to fill the list
 * before any network reply. loadMore requests the next page and appends to the same list, and both
 * feed the single WeChatListAdapter. The footer's refreshing flag and state decide whether a new
 * request may start.
 */
package com.e0575.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alex.e.R;
import com.alibaba.fastjson.JSON;
import com.e.utils.ImageUtils;
import com.e.utils.Util;
import com.e0575.base.JustinBaseAdapter;
import com.e0575.bean.WeChatItem;
import com.e0575.ui.activity.WeChatSubActivity;
import com.e0575.ui.activity.WebViewActivity;
import com.e0575.util.SharePrefUtil;
import com.e0575.view.ListViewLoadingMore;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class HomeWeChatPage extends BaseHomePage {

    /**
     * Passed to startActivityForResult and matched in onActivityResult, so only a return from the
     * subscription screen triggers a refresh.
     */
    private static final int REQUEST_CODE_WECHAT_SUB = 4321;

    @ViewInject(R.id.srl_container)
    private SwipeRefreshLayout mSwipeLayout;
    @ViewInject(R.id.lv_list)
    private ListView          mLvMain;
    /**
     * Number of the last requested page, starting at 1. refresh resets it, loadMore raises it
     * before requesting and lowers it again on failure, so the next attempt asks for the same
     * page.
     */
    private int               page;
    /**
     * The adapter holds this same list, so refresh and cache loading change its contents in place
     * with clear and addAll instead of replacing the reference.
     */
    private List<WeChatItem>  mDate;
    private BaseAdapter       mAdapter;
    private ListViewLoadingMore mLvfooter;
    /** 上一次刷新数据的时间 */
    private long                  mLastRefreshTime;
    private LayoutInflater        mInflater;

    public HomeWeChatPage(Context context) {
        super(context);
        page = 1;
    }

    @Override
    protected View initView(LayoutInflater inflater) {
        mInflater = inflater;
        View v = inflater.inflate(R.layout.page_base_list, null);
        // Injection must follow inflation and come before initListView, which uses mSwipeLayout
        // and mLvMain.
        ViewUtils.inject(this, v);
        initListView();
        
        mLvMain.setHeaderDividersEnabled(true); // 此处要设为true
        // The header takes list position 0, so every article row is offset by one.
        mLvMain.addHeaderView(initHeadView());
        
        return v;
    }
    
    private View initHeadView() {
    	View headView = mInflater.inflate(R.layout.item_wechat_page_head, null);
    	final LinearLayout llBtnWeChatSubscribe = headView.findViewById(R.id.ll_btn_wechat_subscribe);
    	
    	// The page itself is the listener, and processClick switches on this button's id.
    	llBtnWeChatSubscribe.setOnClickListener(this);
    	
		
		return headView;
	}

    /** 加载被缓存在首选项中的列表数据 <br><br>
     * 列表数据是从服务器获取后被缓存在SharedPreferences里的  */
	@Override
    public void loadCacheData() {
    	// The list URL is the preference key, the same key that refresh writes to. The empty
    	// default means nothing is cached, and the method then does nothing.
    	String result = SharePrefUtil.getString(ctx, "http://client.portal.example/app.php?c=wechat&a=articleList", "");
    	
		if (!"".equals(result)) {
			try {
				List<WeChatItem> newData = JSON.parseArray(result, WeChatItem.class);
				if (mDate == null) {
					mDate = newData;
				} else {
					mDate.clear();
					mDate.addAll(newData);
				}
				
				dismissLoadingView();
				
				if (mAdapter == null) {
					mAdapter = new WeChatListAdapter(mDate, R.layout.item_wechat_list, ctx);
				}else {
					mAdapter.notifyDataSetChanged();
				}
				
				// setAdapter runs on every call, even when the existing adapter was only notified.
				mLvMain.setAdapter(mAdapter);
				
				isLoadSuccess = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

    /** 点击之后更新一下点击量 */
    private void updateClickCount(String id) {
        // Request parameters are encoded as gb2312, as in every request on this page.
        RequestParams rp = new RequestParams("gb2312");
        rp.addBodyParameter("id", id);
        
        // A null callback makes this a fire-and-forget post whose reply is ignored.
        loadData(HttpRequest.HttpMethod.POST, "http://client.portal.example/app.php?c=wechat&a=articleClick", rp, null);
    }
    
    private void initListView(){
        mLvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reading through parent.getAdapter() instead of mAdapter keeps positions aligned
                // with the header. Tapping the header yields a null item, which the check below
                // skips.
                WeChatItem item = (WeChatItem) parent.getAdapter().getItem(position);
                if (item != null && !TextUtils.isEmpty(item.getJump_url())) {
                    Intent intent = new Intent(ctx, WebViewActivity.class);
                    intent.putExtra("URL", item.getJump_url());
                    // The click count is posted before the article opens, whether or not the post
                    // succeeds.
                    updateClickCount(item.getId());
                    ctx.startActivity(intent);
                }
            }
        });

        mLvMain.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // More data is requested only once scrolling stops with the last row visible. A
                // fling that ends short of the bottom loads nothing.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    loadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
            }
        });

        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
				refresh();
            }
        });
        mSwipeLayout.setColorSchemeResources(R.color.orange_theme, R.color.white);

        mLvfooter = new ListViewLoadingMore(ctx, mLvMain, mSwipeLayout);
        mLvfooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        // The footer stays hidden until the first load-more makes it visible.
        mLvfooter.getRootView().setVisibility(View.GONE);
    }

    /**
     * 距离上次刷新已经超过10分钟，那么调用此方法会自动刷新一下
     */
    @Override
	public void onResume() {
    	long curTime = System.currentTimeMillis();
    	// A zero timestamp means no refresh has succeeded yet, so there is no automatic refresh
    	// before the first success. Resuming 11 minutes after the last success gives 660000 ms,
    	// which exceeds 600000 and refreshes.
    	if (mLastRefreshTime != 0 && (curTime - mLastRefreshTime) > 10 * 60 * 1000) {
    		doRefresh();
    	}
	}

    @Override
    public void initData() {
        // The first load goes through doRefresh so the spinner shows and the list scrolls to the
        // top.
        doRefresh();
   }

    private void doRefresh() {
        // 触发SwipeRefreshLayout自带的加载状态显示
        mSwipeLayout.setRefreshing(true);
        // 为了让用户看到刷新动画，将视图移动到最上方
        mLvMain.setSelection(0);
        // 得到最新数据
        refresh();
    }

    /** 仅刷新列表内容数据 */
    private void refresh() {
        // The footer's refreshing flag marks a page-1 request in flight. It is set in onStart and
        // cleared on success or failure, so repeated pulls do not stack requests.
        if (!mLvfooter.isRefreshing()) { 
            mLvfooter.getRootView().setVisibility(View.GONE);
            // A refresh always restarts paging from page 1 and hides the footer until the next
            // load-more.
            page = 1;

            RequestParams rp = new RequestParams("gb2312");
            rp.addQueryStringParameter("page", String.valueOf(page));

            loadData(HttpRequest.HttpMethod.GET, "http://client.portal.example/app.php?c=wechat&a=articleList", rp, new RequestCallBack<String>() {
                @Override
                public void onStart() {
                    mLvfooter.setRefreshing(true);

                    super.onStart();
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // The time is stored before the body is checked, so even an empty reply delays
                    // the next automatic refresh in onResume.
                    mLastRefreshTime = System.currentTimeMillis();
                	mLvfooter.setRefreshing(false);
                    String result = parseResult(responseInfo.result);
					if (!"".equals(result)) {
                        try {
                            List<WeChatItem> newData = JSON.parseArray(result, WeChatItem.class);

                            // 加载数据完毕，缓存到本地
							SharePrefUtil.saveString(ctx, "http://client.portal.example/app.php?c=wechat&a=articleList", result);

                            if (mDate == null) {
                                mDate = newData;
                            } else {
                                mDate.clear();
                                mDate.addAll(newData);
                            }

                            if (mAdapter == null) {
                                mAdapter = new WeChatListAdapter(mDate, R.layout.item_wechat_list, ctx);
                                // The adapter is attached only when first created. Later refreshes
                                // just notify it.
                                mLvMain.setAdapter(mAdapter);
                            }else {
                                mAdapter.notifyDataSetChanged();
                            }

                            // The loading view is dismissed only before the first successful load.
                            if(!isLoadSuccess){
                                dismissLoadingView();
                            }

                            isLoadSuccess = true;
                            // Puts the footer back in its load-more state after a successful
                            // refresh.
                            mLvfooter.showDataMore();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    mLvfooter.setRefreshing(false);
                }
            });
        }
    }

    /** 加载列表更多数据 */
    private void loadMore() {
        // Starts a load only when the footer state is 0. onStart calls showDataLoading, and every
        // outcome ends in showDataMore or showListDataFull.
        if (mLvfooter.getState() == 0) {
            
            mLvfooter.getRootView().setVisibility(View.VISIBLE); // 显示出footer

            // Raised before the request: from page 1, loadMore asks for page 2, and a failure sets
            // it back to 1.
            page++;
            RequestParams rp = new RequestParams("gb2312");
            rp.addQueryStringParameter("page", String.valueOf(page));

            loadData(HttpRequest.HttpMethod.GET, "http://client.portal.example/app.php?c=wechat&a=articleList", rp, new RequestCallBack<String>() {
                @Override
                public void onStart() {
                    mLvfooter.showDataLoading();

                    super.onStart();
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String result = parseResult(responseInfo.result);
                    // The pageEnd marker means no pages remain. page is kept, and the footer shows
                    // the full state instead of offering more.
                    if ("pageEnd".equals(result)) { // 列表已经加载完毕
                    	mLvfooter.showListDataFull();
                    }else if (!"".equals(result)) {
                        try {
                            List<WeChatItem> newData = JSON.parseArray(result, WeChatItem.class);

                            dismissLoadingView();
                            
                            // New items are appended, unlike refresh, which replaces the list
                            // contents.
                            mDate.addAll(newData);
                            mAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse failure undoes the increment so the same page is requested
                            // again.
                            page--;
                        } finally{
                        	// The finally block returns the footer to load-more after both success
                        	// and a parse error.
                        	mLvfooter.showDataMore();
                        }
                    }else {
                    	// An empty reply is treated like a failure: the page is rolled back and
                    	// the footer reset.
                    	page--;
                    	mLvfooter.showDataMore();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    page--;
                    mLvfooter.showDataMore();
                }
            });
        }
    }    

    /** 重新加载数据 */
    @Override
    public void reloadData() {
        doRefresh();
    }

    @Override
    public ListView getListView() {
        return mLvMain;
    }
    
	@Override
	protected void processClick(View v) {
		switch (v.getId()) {
		case R.id.ll_btn_wechat_subscribe:
			// Without a login, the user is sent to log in and the subscription screen is not
			// opened.
			if (!app.isLogin()) {
				doLoginByActivity();
				return;
			}
			
			startWeChatSubAct();
			
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK return is acted on. Cancelled returns fall through to super without
		// refreshing.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_WECHAT_SUB:
				doRefresh();
				break;

			default:
				break;
			}
		}

		// super is called for every result, including those handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void startWeChatSubAct() {
		Intent intent = new Intent(ctx, WeChatSubActivity.class);
		startActivityForResult(intent, REQUEST_CODE_WECHAT_SUB);
	}
    
	private class WeChatListAdapter extends JustinBaseAdapter<WeChatItem> {

		/**
		 * Snapshot of the show-pictures setting, read in the constructor and on each notify, not
		 * at bind time.
		 */
		private boolean isShowPic = true;        
        // 不显示图片时使用的占位图
    	private String NO_PIC = "assets://bg_no_pic.png";

    	/** 注意：此适配器并不及时监听是否加载图片的设置 */
		public WeChatListAdapter(List<WeChatItem> data,
				int ResItemLauout, Context ctx) {
			super(data, ResItemLauout, ctx);
			// 注意：此适配器并不及时监听是否加载图片的设置
			isShowPic = Util.isShowPic();
		}

        /** 刷新列表时会被调用 */
		@Override
		public void notifyDataSetChanged() {
			// Re-reading the setting here lets a changed picture preference take effect on the
			// next refresh or load-more.
			isShowPic = Util.isShowPic();
			super.notifyDataSetChanged();
		}

		@Override
		public void bindView(View convertView, WeChatItem data, int position) {
			
    		ImageView ivPic = findViewById(convertView, R.id.iv_image);
    		TextView tvTitle = findViewById(convertView, R.id.tv_title);
    		TextView tvTime = findViewById(convertView, R.id.tv_time);
    		TextView tvFrom = findViewById(convertView, R.id.tv_from);

    		if (isShowPic) {
    			// With pictures enabled, the item's own image URL is loaded with the shared
    			// display options.
    			ImageUtils.imageLoader.displayImage(data.getImage_url(), ivPic, ImageUtils.options);
    		}else {
				// With pictures disabled, the placeholder asset is loaded through the same loader.
				ImageUtils.imageLoader.displayImage(NO_PIC, ivPic, ImageUtils.options);
			}

    		tvTitle.setText(data.getTitle());
    		tvTime.setText(data.getUpdate_time());
    		
    		// Rows are recycled, so visibility is set in both branches to avoid a stale source
    		// label from a previous item.
    		if (!"".equals(data.getOfficial_account_name())) {
    			tvFrom.setVisibility(View.VISIBLE);
    			tvFrom.setText(data.getOfficial_account_name());
			}else {
				tvFrom.setVisibility(View.GONE);
			}

		}
	}

}
