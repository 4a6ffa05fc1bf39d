/*
 * Manages a list footer that shows load-more status. The constructor inflates the footer and
 * attaches it to the ListView only if the list has no footer yet. Callers move it between states 0
 * (more data), 1 (loading) and 2 (all loaded) through the show methods and setText. Separately,
 * the isRefreshing flag tracks pull-to-refresh, and clearing it also stops the SwipeRefreshLayout
 * spinner.
 */
package com.e0575.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alex.e.R;

public class ListViewLoadingMore {

	private static final String LISTVIEW_LOADING = "正在加载中...";
	private static final String LISTVIEW_MORE = "上拉加载更多";
	private static final String LISTVIEW_FULL = "已加载全部";
	private Context ctx;
	private ListView listView;
	private SwipeRefreshLayout swipeLayout;
	private LayoutInflater inflater;
	private View rootView;
	private ImageView mIvLoading;
	private TextView mTvDesc;
	private Animation mAnim;

	/**
	 * 当前listView的状态
	 * 0 更多   1 加载中   2 已加载全部
	 */
	private int mState = 0;
	// 是否正在刷新
	private boolean isRefreshing = false;


	public ListViewLoadingMore(Context ctx, ListView listView, SwipeRefreshLayout swipeLayout) {
		this.ctx = ctx;
		this.listView = listView;
		this.swipeLayout = swipeLayout;
		inflater = LayoutInflater.from(ctx);
		initView();

		// A list that already has a footer keeps it, so this instance's rootView stays detached.
		if (listView.getFooterViewsCount() < 1) {
			listView.addFooterView(rootView);
		}
	}

	private void initView() {
		rootView = inflater.inflate(R.layout.footer_loading_more, null);
		mTvDesc = (TextView) rootView.findViewById(R.id.tv_desc);
		mIvLoading = (ImageView) rootView.findViewById(R.id.iv_loading);
		mAnim = AnimationUtils.loadAnimation(ctx, R.anim.list_loading_more);
	}

	public void setRefreshing(boolean isRefreshing) {
		this.isRefreshing = isRefreshing;
		// Only clearing is passed on to the layout; setting true just records the flag.
		if (!isRefreshing) {
			swipeLayout.setRefreshing(false);
		}
	}

	public boolean isRefreshing() {
		return isRefreshing;
	}

	public int getState() {
		return mState;
	}

	public View getRootView() {
		return rootView;
	}

	public void setOnClickListener(View.OnClickListener listener) {
		rootView.setOnClickListener(listener);
	}

	/**
	 * 还有更多数据
	 */
	public void showDataMore() {
		// The state changes at once, but the footer updates 800 ms later and only if no other call
		// changed the state meanwhile. For example, showDataMore followed by showDataLoading
		// within 800 ms leaves the loading view in place.
		if (mState != 0) {
			// new Handler() binds to the calling thread's looper, so these methods must be called
			// from a looper thread such as the UI thread.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mState == 0) {
						mIvLoading.setVisibility(View.GONE);
						mIvLoading.clearAnimation();
						mTvDesc.setText(LISTVIEW_MORE);
					}
				}
			}, 800);
			mState = 0;
		}
	}
	
	/***
	 * 已经没有更多数据
	 */
	public void showListDataFull() {
		if (mState != 2) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mState == 2) {
						mIvLoading.setVisibility(View.GONE);
						mIvLoading.clearAnimation();
						mTvDesc.setText(LISTVIEW_FULL);				
					}
				}
			}, 800);
			mState = 2;
		}
	}

	/**
	 * 显示正在加载中的状态
	 */
	public void showDataLoading() {
		if (mState != 1) {
			// Unlike the other states, loading is shown immediately, with the animation started.
			mIvLoading.startAnimation(mAnim);
			mIvLoading.setVisibility(View.VISIBLE);
			mTvDesc.setText(LISTVIEW_LOADING);
			// 数据正在加载
			mState = 1;
		}
	}

	/**
	 * 设置文字
	 */
	public void setText(String text) {
		// Custom text counts as state 2, so a later showListDataFull changes nothing until another
		// state is set.
		mState = 2;
		mIvLoading.setVisibility(View.GONE);
		mIvLoading.clearAnimation();
		mTvDesc.setText(text);
	}
}
