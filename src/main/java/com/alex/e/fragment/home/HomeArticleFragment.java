/*
 * Shows one home-page article category either as plain rows with dividers or as a two-column
 * staggered grid, picked by a list style value. initAdapter builds the first adapter and five
 * header views (banner, icon menu, first divider, big menu, second divider) and keeps them in
 * fields. Each parsed page goes through parseResult to bindArticle. bindArticle first calls
 * setupLayout, which swaps adapter, layout manager and decoration when the server style differs
 * and moves the same header views onto the new adapter. It then shows or hides each header from
 * the page data. Item, banner and menu clicks open a screen chosen by the entry's type.
 */
package com.alex.e.fragment.home;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alex.e.R;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.e.a.wechat.TopLineAdapter;
import com.alex.e.a.wechat.TopLineGridAdapter;
import com.alex.app.base.BaseAdapterListFragment;
import com.alex.app.net.RequestParams;
import com.alex.e.activity.bbs.HomeSpecialActivity;
import com.alex.e.activity.bbs.ThreadActivity;
import com.alex.e.activity.chat.LiveActivity;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.activity.weibo.WeiboListActivity;
import com.alex.e.bean.home.HomeArticle;
import com.alex.e.bean.home.HomeSave;
import com.alex.e.bean.home.NavigationExtraItem;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.topic.TopLine;
import com.alex.e.thirdparty.flashview.OnPageClickListener;
import com.alex.app.util.AppHelper;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.HomeCache;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.StatUtil;
import com.alex.app.util.TopLineRouter;
import com.alex.e.view.DividerItemDecoration;
import com.alex.e.view.HomePostBottom;
import com.alex.e.view.HomeViewpager;
import com.alex.e.view.adv.HomePostFlashContainer;
import com.alex.e.view.adv.HomePostMultView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeArticleFragment extends
	BaseAdapterListFragment<TopLine, StatefulAdapter<TopLine>> implements View.OnClickListener {
	
	private HomePostFlashContainer bannerView;
	private HomeViewpager menuView; // 快捷导航菜单
	private HomePostMultView bigMenuView;
	private HomePostBottom postBottom;//底部发帖的view
	
	private View firstDivider;
	private View secondDivider;
	
	private String cateId;
	private boolean isLinear;
	private int listStyle;
	
	/**
	 * Null until the grid style is first used, so onRequestEnd checks it before reassigning spans.
	 */
	private StaggeredGridLayoutManager staggeredLayoutManager;
	
	/**
	 * Adds an 8dp outer margin to grid items so the two columns sit away from the list edges. An
	 * item in span 0 (the left column) gets 8dp on its left, and an item in the other column gets
	 * 8dp on its right. Items of the four listed view types keep zero offsets.
	 */
	RecyclerView.ItemDecoration staggeredItemDecoration = new RecyclerView.ItemDecoration() {
		// Converted to pixels once, when the fragment object is constructed.
		private int margin = DensityUtil.dpToPx(8);
		
		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
		{
			// only regular items get the column margin
			if(adapter2.getItemViewType(parent.getChildAdapterPosition(view)) != 273 &&
					adapter2.getItemViewType(parent.getChildAdapterPosition(view)) != 546 &&
					adapter2.getItemViewType(parent.getChildAdapterPosition(view)) != 819 &&
					adapter2.getItemViewType(parent.getChildAdapterPosition(view)) != 1365)
			{
				// The cast holds only while the staggered manager is installed; setupLayout
				// removes this decoration when it switches to the linear style.
				StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
				if(lp.getSpanIndex() == 0)
				{
					outRect.left = margin;
					outRect.right = 0;
				}
				else
				{
					outRect.right = margin;
					outRect.left = 0;
				}
			}
		}
	};
	
	/**
	 * The keys "1" and "2" must match those read in onCreate. A listStyle of 2 selects the grid,
	 * and any other value selects the linear list.
	 */
	public static HomeArticleFragment newInstance(String cateId, int listStyle)
	{
		Bundle bundle = new Bundle();
		bundle.putString("1", cateId);
		bundle.putInt("2", listStyle);
		HomeArticleFragment fragment = new HomeArticleFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	protected int getLayoutId()
	{
		return R.layout.fragment_comment_list;
	}

	/**
	 * Kept empty because initAdapter and setupLayout add the decoration that fits the current
	 * style.
	 */
	@Override
	protected void addItemDecoration2()
	{
		//override, do nothing
	}
	
	/**
	 * Asks the article categoryList action for the cateId passed to newInstance.
	 */
	@Override
	protected HashMap<String, String> buildParams()
	{
		return RequestParams.buildParams("c", "article",  "a", "categoryList", "cateId", cateId);
	}
	
	/**
	 * A failed parse yields an empty list and leaves the page key and the headers as they were.
	 * Otherwise the next page key is stored first, then bindArticle runs, and it may replace
	 * adapter2 before the list is returned to the caller.
	 */
	@Override
	protected List<TopLine> parseResult(int page, Result result)
	{
		HomeArticle article = JsonUtil.parseObject(result.value, HomeArticle.class);
		if(article != null)
		{
			setPageKey(article.next_page);
			bindArticle(article);
			return article.list;
		}
		else
		{
			return new ArrayList<>();
		}
	}
	
	/**
	 * In grid mode, once loading ends, the staggered manager recomputes which column each item
	 * sits in, so newly added items can fill gaps in the columns.
	 */
	@Override
	protected void onRequestEnd()
	{
		super.onRequestEnd();
		if(!isLinear)
		{
			if(staggeredLayoutManager != null)
				staggeredLayoutManager.invalidateSpanAssignments();
		}
	}
	
	/**
	 * In grid mode the list jumps back to the top after data is delivered.
	 */
	@Override
	protected void onDataLoaded(List<TopLine> result)
	{
		super.onDataLoaded(result);
		if(!isLinear)
		{
			if(mRecyclerView != null)
				mRecyclerView.scrollToPosition(0);
		}
	}
	
	/**
	 * The listener belongs to one adapter instance, so this must run again whenever adapter2 is
	 * replaced; initAdapter and setupLayout both end with this call.
	 */
	public void setItemClickListener()
	{
		adapter2.setOnItemClickListener2(new StatefulAdapter.NoOpItemClickListener()
				{
					@Override
					public void onItemClick(View view, int position)
					{
						super.onItemClick(view, position);
						
						TopLine topLine = adapter2.getItem(position);
						
						// 保存已读内容的info_unique_id
						if(!TextUtils.isEmpty(topLine.info_unique_id))
						{
							// Stores the item's unique id with the click time in HomeCache so the
							// row can be redrawn as already read. Items without an id are opened
							// without being stored.
							HomeSave save = new HomeSave(topLine.info_unique_id, System.currentTimeMillis());
							HomeCache.saveHome(save);
							// refresh
							int pos = adapter2.getHeaderLayoutCount() + position;
							// getItem takes a data index, but notifyItemChanged takes an adapter
							// position that counts headers first. With five headers, data item 3
							// is redrawn at position 8.
							adapter2.notifyItemChanged(pos);
						}
						
						// datatype must not be null, because openTopLine switches on it and a
						// switch on a null String throws NullPointerException.
						openTopLine(topLine.datatype, topLine);
						
						StatUtil.recordArticleClick(topLine.id);
					}
				}
		);
	}
	
	/**
	 * Runs on every parsed page but returns at once when the installed layout manager already
	 * matches list_style_type. StaggeredGridLayoutManager does not extend LinearLayoutManager, so
	 * the two instanceof checks tell the styles apart. A real switch replaces adapter2, its
	 * decoration, the background and the load-more listener, then moves the existing header views
	 * onto the new adapter.
	 */
	public void setupLayout(HomeArticle home)
	{
		// Same rule as onCreate: only style 2 is the grid, so the server value can override the
		// argument style.
		isLinear = home.list_style_type != 2;
		
		if(isLinear)
		{
			if(mRecyclerView.getLayoutManager() instanceof LinearLayoutManager)
				return;
			
			// Reuses the inherited layoutManager rather than building a new one.
			mRecyclerView.setLayoutManager(layoutManager);
			adapter2 = new TopLineAdapter();
			
			mRecyclerView.setBackgroundColor(ContextCompat.getColor(getHostActivity(), R.color.white_ffffff));
			// A fresh divider decoration is created and the grid margins are removed, so only one
			// decoration is active at a time.
			itemDecoration = new DividerItemDecoration(getContext());
			mRecyclerView.removeItemDecoration(staggeredItemDecoration);
			mRecyclerView.addItemDecoration(itemDecoration);
		}
		else
		{
			if(mRecyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager)
				return;
			
			staggeredLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
			mRecyclerView.setLayoutManager(staggeredLayoutManager);
			// The grid gets a grey background, while the linear list gets a white one.
			mRecyclerView.setBackgroundColor(ContextCompat.getColor(getHostActivity(), R.color.divider_line_grey));
			adapter2 = new TopLineGridAdapter();
			
			// itemDecoration may be the one added by initAdapter for the linear style; removing it
			// leaves only the grid margins.
			mRecyclerView.removeItemDecoration(itemDecoration);
			mRecyclerView.addItemDecoration(staggeredItemDecoration);
		}
		
		// The loading view and the load-more listener belong to the adapter, so they are set again
		// on each new adapter after it is bound to the list.
		getAdapter2().bindToRecyclerView(mRecyclerView);
		getAdapter2().setLoadingView();
		getAdapter2().setLoadMoreListenerChecked(
				new com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener()
				{
					@Override
					public void onLoadMoreRequested()
					{
						loadData(1, pageIndex);
					}
				}
		);
		
		//add banner and divider view
		ViewGroup bannerParent = (ViewGroup) bannerView.getFlashView().getParent();
		// Each header view may still be a child of the old adapter's header container. Android
		// allows a view only one parent and throws if a view with a parent is added again, so all
		// five views are detached first.
		if(bannerParent != null)
		{
			bannerParent.removeView(bannerView.getFlashView());
		}
		
		ViewGroup menuParent = (ViewGroup) menuView.getParent();
		if(menuParent != null)
		{
			menuParent.removeView(menuView);
		}
		
		ViewGroup firstDividerParent = (ViewGroup) firstDivider.getParent();
		if(firstDividerParent != null)
		{
			firstDividerParent.removeView(firstDivider);
		}
		
		ViewGroup bigMenuParent = (ViewGroup) bigMenuView.getParent();
		if(bigMenuParent != null)
		{
			bigMenuParent.removeView(bigMenuView);
		}
		
		ViewGroup secondDividerParent = (ViewGroup) secondDivider.getParent();
		if(secondDividerParent != null)
		{
			secondDividerParent.removeView(secondDivider);
		}
		
		// Added in the same order as in initAdapter, so the first divider stays between the icon
		// menu and the big menu.
		adapter2.addHeaderView(bannerView.getFlashView());
		adapter2.addHeaderView(menuView);
		adapter2.addHeaderView(firstDivider);
		adapter2.addHeaderView(bigMenuView);
		adapter2.addHeaderView(secondDivider);
		
		setItemClickListener();
	}
	
	/**
	 * postBottom comes from the fragment layout rather than from the adapter headers, so adapter
	 * swaps in setupLayout leave it untouched.
	 */
	@Override
	protected void initViews()
	{
		super.initViews();
		
		postBottom  = rootView.findViewById(R.id.post_bottom);
	}
	
	@Override
	public void onClick(View view)
	{
	
	}

	/**
	 * isLinear, taken from the argument style, decides which adapter initAdapter builds. Lazy
	 * loading is switched on here.
	 */
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setLazyLoad(true);
		
		Bundle bundle = getArguments();
		
		cateId = bundle.getString("1");
		listStyle = bundle.getInt("2");
		
		isLinear = listStyle != 2;
	}
	
	/**
	 * Called from parseResult with each page's data. Each header is shown only when its data is
	 * present: the banner needs at least one ppt_infos entry, the icon menu needs a non-zero row
	 * count and at least one extra_menu item, and the big menu needs big_menu_show_status 1 and a
	 * non-null extra_big_menu.
	 */
	public void bindArticle(HomeArticle article)
	{
		setupLayout(article);
		
		if(bannerView != null && article.ppt_infos != null && article.ppt_infos.size() != 0)
		{
			bannerView.getFlashView().setVisibility(View.VISIBLE);
			bannerView.setData(article.ppt_infos, AppHelper.isNetworkUnsuitable(), false);
		}
		else
		{
			bannerView.getFlashView().setVisibility(View.GONE);
		}
		
		if(menuView != null)
		{
			if(article.icon_image_menu_row_num != 0 && article.extra_menu != null && article.extra_menu.size() != 0)
			{
				menuView.setVisibility(View.VISIBLE);
				menuView.setItems(article.extra_menu, article.icon_image_menu_row_num);
			}
			else
			{
				menuView.setVisibility(View.GONE);
			}
		}
		
		if(bigMenuView != null && article.big_menu_show_status == 1 && article.extra_big_menu != null)
		{
			bigMenuView.setVisibility(View.VISIBLE);
			bigMenuView.setData(article.extra_big_menu,AppHelper.isNetworkUnsuitable());
		}
		else
		{
			bigMenuView.setVisibility(View.GONE);
		}
		
		// The first divider is hidden whenever the icon menu is shown; otherwise it appears if the
		// banner or the big menu is shown. For example, three banner entries with no menu rows and
		// no big menu give a visible divider, while two menu rows with items hide it.
		if(bannerView != null && menuView != null && bigMenuView != null)
		{
			if(article.icon_image_menu_row_num != 0 && article.extra_menu != null && article.extra_menu.size() != 0)
			{
				firstDivider.setVisibility(View.GONE);
			}
			else
			{
				if(bannerView != null && article.ppt_infos != null && article.ppt_infos.size() != 0)
				{
					firstDivider.setVisibility(View.VISIBLE);
				}
				else if(article.icon_image_menu_row_num != 0 && article.extra_menu != null && article.extra_menu.size() != 0)
				{
					firstDivider.setVisibility(View.VISIBLE);
				}
				else if(bigMenuView != null && article.big_menu_show_status == 1 && article.extra_big_menu != null)
				{
					firstDivider.setVisibility(View.VISIBLE);
				}
				else
				{
					firstDivider.setVisibility(View.GONE);
				}
			}
			
			
		}
		else
		{
			firstDivider.setVisibility(View.GONE);
		}
		
		// need is true only when the banner, the icon menu and the big menu are all GONE. In that
		// case the second divider is plain white instead of the separator drawable.
		boolean need = !(bannerView.getFlashView().getVisibility() != View.GONE || menuView.getVisibility() != View.GONE || bigMenuView.getVisibility() != View.GONE);
		if(need)
		{
			secondDivider.setBackgroundColor(ContextCompat.getColor(getHostActivity(), R.color.white_ffffff));
		}
		else
		{
			secondDivider.setBackgroundResource(R.drawable.main_separator_line);
		}
		// The second divider's visibility depends only on the style: it is shown in the grid and
		// hidden in the linear list.
		secondDivider.setVisibility(isLinear ? View.GONE : View.VISIBLE);
		
		// The post bar appears only for a positive post_fid, and it receives the article and the
		// category id.
		if(postBottom != null && article.post_fid > 0){
			postBottom.setVisibility(View.VISIBLE);
			postBottom.setArticle(article, cateId);
		}else{
			postBottom.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Opens the screen for a menu entry's type and then records the shortcut click. A type not
	 * listed opens nothing but is still recorded.
	 */
	private void openExtraItem(NavigationExtraItem item)
	{
		if(TextUtils.equals("webview", item.type))
		{
			startActivity(WebViewActivity.newIntent(getContext(), item.url));
		}
		else if(TextUtils.equals("zhuanti_info", item.type)) //专题
		{
			startActivity(SimpleActivity.createIntentWithTexts(getContext(), 89, item.zhuantiid, null));
		}
		else if(TextUtils.equals("zt_info", item.type))
		{
			startActivity(HomeSpecialActivity.newIntent(getContext(),item.ztid));
		}
		else if(TextUtils.equals("zhibo_info", item.type))
		{
			startActivity(LiveActivity.createIntent(getContext(), item.zhiboid));
		}
		else if(TextUtils.equals("thread_info", item.type))
		{
			startActivity(ThreadActivity.newIntentWithPage(getContext(), item.tid,null,0));
		}
		else if(TextUtils.equals("forum",item.type))
		{
			startActivity(SimpleActivity.createIntentWithTexts(getHostActivity(), 56, item.fid, ""));
		}
		
		StatUtil.recordShortcutClick(item.id);
	}
	
	/**
	 * A datatype value not listed opens nothing, and a "url" item with an empty url also does
	 * nothing.
	 */
	private void openTopLine(String type, TopLine topLine)
	{
		switch (type)
		{
			case "thread":  //帖子
				startActivity(ThreadActivity.newIntentWithPage(getContext(), topLine.tid,null,0));
				break;
			case "forum":
				startActivity(SimpleActivity.createIntentWithTexts(getHostActivity(), 56, topLine.fid, ""));
				break;
			case "url": //网页
				if(!TextUtils.isEmpty(topLine.url))
				{
					startActivity(WebViewActivity.newIntent(getContext(), topLine.url));
				}
				break;
			case "zhuanti_info": //专题链接
				startActivity(SimpleActivity.createIntentWithTexts(getContext(), 89, topLine.zhuantiid, null));
				break;
			case "suipai_info": //随拍（微博详情）
				startActivity(SimpleActivity.createIntentWithTexts(getContext(), 37, topLine.mid, null));
				break;
			case "suipai_list"://微博列表（随拍）
				String topic = !TextUtils.isEmpty(topLine.mtopic) ? topLine.mtopic : null;
				startActivity(WeiboListActivity.createIntent(getContext(), topic));
				break;
			case "zt_info":
				startActivity(HomeSpecialActivity.newIntent(getContext(),topLine.ztid));
					break;
			case "zhibo_info"://直播
					startActivity(LiveActivity.createIntent(getContext(), topLine.getLiveId()));
				break;
		}
	}
	
	/**
	 * Builds the first adapter for the isLinear value set in onCreate and creates the header views
	 * once; setupLayout later reuses these same view objects. All headers start hidden, and only
	 * bindArticle makes them visible.
	 */
	@Override
	protected void initAdapter()
	{
		if(isLinear)
		{
			mRecyclerView.setLayoutManager(layoutManager);
			adapter2 = new TopLineAdapter();
			itemDecoration = new DividerItemDecoration(getContext());
			mRecyclerView.addItemDecoration(itemDecoration);
		}
		else
		{
			staggeredLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
			mRecyclerView.setLayoutManager(staggeredLayoutManager);
			mRecyclerView.setBackgroundColor(ContextCompat.getColor(getHostActivity(), R.color.divider_line_grey));
			adapter2 = new TopLineGridAdapter();
			mRecyclerView.addItemDecoration(staggeredItemDecoration);
		}

		mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener()
		{
			// Tracks whether postBottom is shown, so hide and show run once per scroll start and
			// stop. For example, IDLE to DRAGGING hides it, DRAGGING to SETTLING does nothing, and
			// SETTLING to IDLE shows it again.
			boolean visible = true;
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState)
			{
				super.onScrollStateChanged(recyclerView, newState);
				// When a grid scroll stops, spans are reassigned and decorations recomputed,
				// because an item that moves to the other column needs its margin on the other
				// side.
				if (!isLinear && newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
					((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).invalidateSpanAssignments();
					recyclerView.invalidateItemDecorations();
				}
				if(newState != RecyclerView.SCROLL_STATE_IDLE && visible)
				{
					visible = false;
					postBottom.hide();
				}
				else if(newState == RecyclerView.SCROLL_STATE_IDLE && !visible)
				{
					visible = true;
					postBottom.show();
				}
			}
		});

		bannerView = new HomePostFlashContainer(getContext());
		menuView = new HomeViewpager(getContext());
		bigMenuView = new HomePostMultView(getContext());
		firstDivider = new View(getContext());
		// The first divider is full width and 14dp tall, and the second divider is full width and
		// 2dp tall.
		firstDivider.setLayoutParams( new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(14)));
		secondDivider = new View(getContext());
		secondDivider.setLayoutParams( new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(2)));
		secondDivider.setBackgroundResource(R.drawable.main_separator_line);
		
		bannerView.getFlashView().setBackgroundColor(ContextCompat.getColor(getContext(),R.color.post_flash_bg));
		menuView.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.post_flash_bg));
		bigMenuView.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.post_flash_bg));
		firstDivider.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.post_flash_bg));
		
		bannerView.getFlashView().setVisibility(View.GONE);
		menuView.setVisibility(View.GONE);
		bigMenuView.setVisibility(View.GONE);
		firstDivider.setVisibility(View.GONE);
		secondDivider.setVisibility(View.GONE);
		
		bannerView.getFlashView().setOnPageClickListener(new OnPageClickListener()
		{
			@Override
			public void onClick(int position)
			{
				// The banner page position indexes getTopLines; the entry is cast to TopLine and
				// opened through TopLineRouter.
				TopLine topLine = (TopLine) bannerView.getTopLines().get(position);
				TopLineRouter.open(getContext(), topLine);
			}
		});
		
		menuView.setOnItemClickListener(new HomeViewpager.HomeItemClickListener()
		{
			@Override
			public void onItemClick(NavigationExtraItem item)
			{
				openExtraItem(item);
			}
		});
		
		bigMenuView.setmListener(new HomePostMultView.ItemClickListener()
		{
			@Override
			public void onItemClick(View view, int position, List<NavigationExtraItem> data)
			{
				openExtraItem(data.get(position));
			}
		});
		

		// The header order set here is repeated in setupLayout.
		adapter2.addHeaderView(bannerView.getFlashView());
		adapter2.addHeaderView(menuView);
		adapter2.addHeaderView(firstDivider);
		adapter2.addHeaderView(bigMenuView);
		adapter2.addHeaderView(secondDivider);

		setItemClickListener();

	}

}
