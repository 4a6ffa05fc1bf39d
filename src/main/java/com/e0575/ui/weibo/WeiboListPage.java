/*
 * Shows a scrolling feed of posts with pull-to-refresh, paged loading at the bottom, a header
 * banner for unread notices, and per-row actions: praise, reply, delete, report, retag, block,
 * silence and share. refresh replaces mData with page 1 and caches the raw JSON. loadMore appends
 * later pages. initData first shows the cached JSON and then refreshes. Row actions change the
 * NewsBean objects in mData in place, fire the matching server request and call
 * notifyDataSetChanged. mCurReplyItem holds the post that a launched reply or tag screen applies
 * to, so it is set before those activities start and read back in onActivityResult.
 */
package com.e0575.ui.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alex.e.R;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.e.entity.weibo.NewsBean;
import com.e.entity.weibo.NewsListBean;
import com.e.entity.weibo.PraiseBean;
import com.e.entity.weibo.ReplyBean;
import com.e.utils.ImageUtils;
import com.e0575.base.BasePage;
import com.e0575.bean.WeiboListHolder;
import com.e0575.bean.WeiboTag;
import com.e0575.ui.activity.PersonalCenterActivity;
import com.e0575.ui.activity.WeiboDetailActivity;
import com.e0575.ui.activity.WeiboListActivity;
import com.e0575.ui.activity.WeiboNoticeListActivity;
import com.e0575.ui.activity.WeiboReplyActivity;
import com.e0575.ui.activity.WeiboReportActivity;
import com.e0575.ui.activity.WeiboTagChangeActivity;
import com.e0575.util.DataChangeUtil;
import com.e0575.util.RongIMUtil;
import com.e0575.util.SharePrefUtil;
import com.e0575.util.ShareUtil;
import com.e0575.util.UiUtil;
import com.e0575.view.ActionSheetDialog;
import com.e0575.view.ActionSheetDialog.OnSheetItemClickListener;
import com.e0575.view.ActionSheetDialog.SheetItemColor;
import com.e0575.view.ListViewLoadingMore;
import com.e0575.view.MultiImageView;
import com.e0575.view.MyPopupWindow;
import com.e0575.view.SpanTextView;
import com.e0575.view.WeiboLikeTextView;
import com.e0575.view.WeiboReplyList;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import io.rong.imlib.model.UserInfo;

import java.util.List;

/**
 * Page that inherits ctx, app, isLoadSuccess, loadData, parseResult, showDialog, showToast,
 * dismissLoadingView and startActivityForResult; every network call goes through loadData with a
 * RequestCallBack or with null when the result is ignored.
 */
public class WeiboListPage extends BasePage
{
    /**
     * Request codes for activities started from this page. onActivityResult dispatches on them, so
     * they must stay distinct from each other and from the literal 10001 handled there.
     */
    private static final int REQUEST_CODE_PUBLISH = 200;
    private static final int REQUEST_CODE_REPLY = 201;
    private static final int REQUEST_CODE_NOTICE = 202;
    private static final int REQUEST_CODE_DELETE = 203;
    private static final int REQUEST_CODE_CHANGE_TAG = 205;
    /**
     * Null until the first list data arrives from the cache or the network. After that it is only
     * notified and never replaced.
     */
    private BaseAdapter mAdapter;
    @ViewInject(R.id.lv_list)
    private ListView mLvMain;
    /**
     * Footer helper: its refreshing flag stops overlapping refresh calls, and its state value
     * gates loadMore.
     */
    private ListViewLoadingMore mLvfooter;
    private LayoutInflater mInflater;
    /**
     * Page most recently requested. refresh resets it to 1, and loadMore raises it before the
     * request and lowers it again when no page was added, so a retry asks for the same page.
     */
    private int page = 1;
    /**
     * Backs the adapter. Once it exists, refresh clears and refills this same instance rather than
     * replacing it, so the adapter keeps reading the list it was built on.
     */
    private List<NewsBean> mData;
    /**
     * Shared like/reply/share popup; its three button listeners are rebound for the chosen post
     * each time a row's more button is tapped.
     */
    private PopupWindow mPw;
    /**
     * The icon, name and uid below are copied from app.appUserInfo by getUserInfo. mUid identifies
     * the current user's own praises, replies and posts.
     */
    private String mIcon;
    private String mUserName;
    private String mUid;
    /**
     * True while a notice-count request is in flight; every outcome of that request sets it back
     * to false.
     */
    private boolean bDoNotice = false;
    /**
     * Time of the last successful refresh, 0 until one succeeds; onResume uses it to decide on an
     * automatic refresh.
     */
    private long mLastRefreshTime = 0;
    /**
     * Set from the last refresh response (isallowadminshield == 1). When true, the manage sheet
     * offers the silence action in place of the block action.
     */
    private boolean isAdminBlackList = false;
    /**
     * Both values are reset to empty in onResume just before rows are re-bound.
     */
    private String lastUUID = "";
    private String lastVUID = "";

    private RelativeLayout mRLRemind;
    private TextView mTvRemind;
    private ImageView mIvIcon;
    private LinearLayout mLLReply;
    private LinearLayout mLLLike;
    private TextView mTvLike;
    private LinearLayout mLLShare;
    private SurfaceView surfaceView;
    @ViewInject(R.id.srl_container)
    private SwipeRefreshLayout mSwipeLayout;
    /**
     * Post targeted by the last reply, social or manage tap. onActivityResult appends replies or
     * writes tag changes to it, so it must be assigned before the matching activity is launched.
     */
    private NewsBean mCurReplyItem;

    public WeiboListPage(Context ctx)
    {
        super(ctx);
    }

    @Override
    protected View initView(LayoutInflater inflater)
    {
        this.mInflater = inflater;
        View view = mInflater.inflate(R.layout.page_weibo_list, null);
        // Injection must happen before initListView, which uses mSwipeLayout and mLvMain from the
        // @ViewInject fields.
        ViewUtils.inject(this, view);
        initSocialPop();
        initListView();
        // The header goes in here, before any setAdapter call, because older ListView versions
        // only accept headers before an adapter is set. It occupies list position 0.
        mLvMain.addHeaderView(initHead());
        return view;
    }

    private View initHead()
    {
        View view = mInflater.inflate(R.layout.weibo_notice, null);
        mRLRemind = (RelativeLayout) view.findViewById(R.id.rl_remind);
        mTvRemind = (TextView) view.findViewById(R.id.tv_remind_num);
        mIvIcon = (ImageView) view.findViewById(R.id.iv_icon);
        mRLRemind.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The banner is hidden at once. Returning from the notice screen with RESULT_OK
                // triggers doRefresh, and that refresh asks for the count again.
                mRLRemind.setVisibility(View.GONE);
                Intent intent = new Intent(ctx, WeiboNoticeListActivity.class);
                startActivityForResult(intent, REQUEST_CODE_NOTICE);
            }
        });
        return view;
    }

    /**
     * Copies the logged-in user's uid, name and icon into the fields and reports whether the uid
     * differs from the one held before. When logged out, the previous values stay and false is
     * returned. On the first login after start, mUid is still null, so the result is true.
     */
    private boolean getUserInfo()
    {
        boolean isUserChange = false;
        if (app.isLogin())
        {
            if (!app.appUserInfo.getBbsUid().equals(mUid))
            {
                isUserChange = true;
            }
            mIcon = app.appUserInfo.getBbsUserIcon();
            mUserName = app.appUserInfo.getBbsUserName();
            mUid = app.appUserInfo.getBbsUid();
        }
        return isUserChange;
    }

    /**
     * 初始ListView
     */
    private void initListView()
    {
        // A user pull calls refresh directly. Programmatic refreshes go through doRefresh, which
        // shows the spinner itself.
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                refresh();
            }
        });
        mSwipeLayout.setColorSchemeResources(R.color.orange_theme, R.color.white);
        // Image loading keeps running during a normal scroll and pauses only during a fling, then
        // resumes when the list settles.
        boolean pauseOnScroll = false;
        boolean pauseOnFling = true;
        PauseOnScrollListener listener = new PauseOnScrollListener(ImageUtils.imageLoader, pauseOnScroll, pauseOnFling, new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                // 当滚动到最后一个Item的时候就自动加载
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1)
                {
                    // The count includes the header view. With 20 posts, getCount is 21, so this
                    // fires once position 20, the last post, is visible and the list is idle.
                    loadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
            }
        });
        mLvMain.setOnScrollListener(listener);
        // The footer also takes mSwipeLayout; tapping it retries loadMore by hand.
        mLvfooter = new ListViewLoadingMore(ctx, mLvMain, mSwipeLayout);
        mLvfooter.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                loadMore();
            }
        });
        // Hidden until a loadMore begins. Each refresh hides it again.
        mLvfooter.getRootView().setVisibility(View.GONE);
    }

    private void getNoticeNum()
    {
        // Skipped when logged out or while an earlier count request is still pending, so at most
        // one count request runs at a time.
        if (app.isLogin() && !bDoNotice)
        {
            bDoNotice = true;
            loadData(HttpMethod.GET, "http://client.portal.example/app.php?c=weibo&a=noticeNum", null, new RequestCallBack<String>()
            {
                @Override
                public void onSuccess(ResponseInfo<String> arg0)
                {
                    String result = parseResult(arg0.result);
                    if (!"".equals(result))
                    {
                        try
                        {
                            JSONObject data = JSON.parseObject(result);
                            String num = data.getString("num");
                            String usericon = data.getString("usericon");
                            // Only the exact string "0" hides the banner. Any other value shows
                            // the returned icon and the count followed by the new-messages suffix.
                            if ("0".equals(num))
                            {
                                mRLRemind.setVisibility(View.GONE);
                            }
                            else
                            {
                                ImageUtils.imageLoader.displayImage(usericon, mIvIcon, ImageUtils.optionsIcon);
                                mTvRemind.setText(num + "条新消息");
                                mRLRemind.setVisibility(View.VISIBLE);
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        finally
                        {
                            // finally clears the guard even when the JSON fails to parse, so later
                            // refreshes can ask again.
                            bDoNotice = false;
                        }
                    }
                    else
                    {
                        bDoNotice = false;
                    }
                }

                @Override
                public void onFailure(HttpException arg0, String arg1)
                {
                    bDoNotice = false;
                }
            });
        }
    }

    /**
     * Reloads page 1 and replaces the whole list. On success it caches the response, refreshes the
     * notice count and records the refresh time. On failure or an empty result, the current list
     * stays as it is.
     */
    private void refresh()
    {
        // The footer's refreshing flag is set in onStart and cleared on success or failure, so a
        // pull during a pending refresh is ignored.
        if (!mLvfooter.isRefreshing())
        {
            mLvfooter.getRootView().setVisibility(View.GONE);
            page = 1;
            // Query parameters are encoded as gb2312, the same as every other request on this
            // page.
            RequestParams params = new RequestParams("gb2312");
            params.addQueryStringParameter("page", String.valueOf(page));
            loadData(HttpMethod.GET, "http://client.portal.example/app.php?c=weibo&a=mainTagList", params, new RequestCallBack<String>()
            {

                @Override
                public void onStart()
                {
                    mLvfooter.setRefreshing(true);
                    super.onStart();
                }

                @Override
                public void onSuccess(ResponseInfo<String> arg0)
                {
                    // Cleared before parsing, so a bad response still leaves refresh usable.
                    mLvfooter.setRefreshing(false);
                    String result = parseResult(arg0.result);
                    if (!"".equals(result))
                    {
                        try
                        {
                            NewsListBean date = JSON.parseObject(result, NewsListBean.class);
                            // The admin flag comes only from refresh responses; loadMore pages do
                            // not change it.
                            isAdminBlackList = date.getIsallowadminshield() == 1;
                            for (NewsBean item : date.getList())
                            {
                                // Each post's reply list is converted with DataChangeUtil before
                                // display. initData and loadMore apply the same step to their
                                // data.
                                DataChangeUtil.WeiBoReplyListDataChange(item.getReplieInfos());
                            }
                            // The raw JSON is stored under the endpoint string as its key, and
                            // initData reads that same key to show content before the network
                            // answers.
                            SharePrefUtil.saveString(ctx, "http://client.portal.example/app.php?c=weibo&a=mainTagList", result);
                            dismissLoadingView();
                            // The first load adopts the parsed list itself. Later loads copy into
                            // the existing list so the adapter's reference stays valid.
                            if (mData == null)
                            {
                                mData = date.getList();
                            }
                            else
                            {
                                mData.clear();
                                mData.addAll(date.getList());
                            }

                            if (mAdapter == null)
                            {
                                mAdapter = new NewWeiboListAdapter();
                                mLvMain.setAdapter(mAdapter);
                            }
                            else
                            {
                                mAdapter.notifyDataSetChanged();
                            }
                            if (!isLoadSuccess)
                            {
                                dismissLoadingView();
                            }
                            isLoadSuccess = true;
                            mLvfooter.showDataMore();
                            // The notice count is fetched only after a successful refresh.
                            // markLastRefresh then stamps the time that onResume compares against.
                            getNoticeNum();
                            markLastRefresh();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException arg0, String arg1)
                {
                    mLvfooter.setRefreshing(false);
                }
            });
        }
    }

    private void markLastRefresh()
    {
        mLastRefreshTime = System.currentTimeMillis();
    }

    /**
     * Appends the next page when the footer is idle. The page counter goes up before the request,
     * and every path that adds nothing takes it back down.
     */
    private void loadMore()
    {
        // Only footer state 0 lets a request start, so repeated idle-scroll events while loading
        // do not stack requests.
        if (mLvfooter.getState() == 0)
        {
            mLvfooter.getRootView().setVisibility(View.VISIBLE);
            // Example: page is 2, so this requests page 3. If that fails, page drops back to 2 and
            // the next scroll asks for page 3 again.
            page++;
            RequestParams params = new RequestParams("gb2312");
            params.addQueryStringParameter("page", String.valueOf(page));
            loadData(HttpMethod.GET, "http://client.portal.example/app.php?c=weibo&a=mainTagList", params, new RequestCallBack<String>()
            {

                @Override
                public void onStart()
                {
                    mLvfooter.showDataLoading();
                    super.onStart();
                }

                @Override
                public void onSuccess(ResponseInfo<String> arg0)
                {
                    String result = parseResult(arg0.result);
                    // The server's end marker switches the footer to its full-list display. page
                    // keeps the incremented value.
                    if ("pageEnd".equals(result))
                    {
                        mLvfooter.showListDataFull();
                    }
                    else if (!"".equals(result))
                    {
                        try
                        {
                            NewsListBean date = JSON.parseObject(result, NewsListBean.class);
                            for (NewsBean item : date.getList())
                            {
                                DataChangeUtil.WeiBoReplyListDataChange(item.getReplieInfos());
                            }
                            dismissLoadingView();
                            // This appends to mData and notifies mAdapter, so it needs an earlier
                            // refresh or cached load to have created both.
                            mData.addAll(date.getList());
                            mAdapter.notifyDataSetChanged();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            // A parse failure undoes the increment, the same as the empty-result
                            // and network-failure paths below.
                            page--;
                        }
                        finally
                        {
                            // The footer returns to its idle display whether parsing succeeded or
                            // not.
                            mLvfooter.showDataMore();
                        }
                    }
                    else
                    {
                        page--;
                        mLvfooter.showDataMore();
                    }
                }

                @Override
                public void onFailure(HttpException arg0, String arg1)
                {
                    page--;
                    mLvfooter.showDataMore();
                }
            });
        }
    }

    /**
     * Builds the like/reply/share popup once. setSocial rebinds its buttons and shows it beside
     * the tapped row.
     */
    private void initSocialPop()
    {
        View parent = mInflater.inflate(R.layout.pop_weibo_social, null);
        mLLLike = (LinearLayout) parent.findViewById(R.id.ll_like);
        mLLReply = (LinearLayout) parent.findViewById(R.id.ll_reply);
        mLLShare = (LinearLayout) parent.findViewById(R.id.ll_share);
        mTvLike = (TextView) parent.findViewById(R.id.tv_like);
        mPw = new MyPopupWindow(parent, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that outside touches can dismiss the popup on platform
        // versions that require one.
        mPw.setBackgroundDrawable(new BitmapDrawable());
        mPw.setOutsideTouchable(true);
        // Not focusable, so the popup does not take key focus from the list while it is open.
        mPw.setFocusable(false);
        mPw.setAnimationStyle(R.style.pop_weibo_style);
    }

    @Override
    public void initData()
    {
        System.out.println("weibolist initData");
        // The cached JSON is used only until some load has succeeded. Later calls go straight to
        // the refresh.
        if (!isLoadSuccess)
        {
            String str = SharePrefUtil.getString(ctx, "http://client.portal.example/app.php?c=weibo&a=mainTagList", "");
            if (!str.equals(""))
            {
                try
                {
                    NewsListBean data = JSON.parseObject(str, NewsListBean.class);
                    for (NewsBean item : data.getList())
                    {
                        DataChangeUtil.WeiBoReplyListDataChange(item.getReplieInfos());
                    }
                    // The cached list becomes mData and a fresh adapter is attached; the network
                    // refresh that follows then refills this same list.
                    mData = data.getList();
                    dismissLoadingView();
                    mAdapter = new NewWeiboListAdapter();
                    mLvMain.setAdapter(mAdapter);
                    isLoadSuccess = true;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        // A network refresh always follows, whether or not the cache was used.
        doRefresh();
    }

    /**
     * setRefreshing(true) shows the spinner without calling the refresh listener, so refresh is
     * called directly. The list is scrolled to the top first.
     */
    private void doRefresh()
    {
        mSwipeLayout.setRefreshing(true);
        mLvMain.setSelection(0);
        refresh();
    }

    @Override
    public void reloadData()
    {
        doRefresh();
    }

    @Override
    protected void processClick(View v)
    {
    }

    /**
     * Dismisses only when showing. The like, reply and share buttons call this before acting.
     */
    private void closePopupWindow()
    {
        if (mPw.isShowing())
        {
            mPw.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only RESULT_OK results change the list. super.onActivityResult is then called for every
        // result except the delete case that returns early.
        if (resultCode == Activity.RESULT_OK)
        {
            switch (requestCode)
            {
                case REQUEST_CODE_REPLY:
                    // The reply screen returns the new reply as JSON in "result". It is converted
                    // like the loaded replies and appended to mCurReplyItem, the post chosen
                    // before the screen opened.
                    ReplyBean replyitem = JSON.parseObject(data.getStringExtra("result"), ReplyBean.class);
                    DataChangeUtil.WeiBoReplyDataChange(replyitem);
                    mCurReplyItem.getReplieInfos().add(replyitem);
                    mAdapter.notifyDataSetChanged();
                    break;
                case REQUEST_CODE_PUBLISH:
                // Publishing and reading notices both reload the whole list through doRefresh.
                case REQUEST_CODE_NOTICE:
                    doRefresh();
                    break;
                case REQUEST_CODE_DELETE:
                    String deleteMid = data.getStringExtra("delete_mid");
                    if (deleteMid != null)
                    {
                        // Every post whose mid equals the returned delete_mid is removed, and the
                        // adapter is notified after each removal.
                        for (int i = 0; i < mData.size(); i++)
                        {
                            NewsBean item = mData.get(i);
                            if (item.getMid().equals(deleteMid))
                            {
                                mData.remove(i);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    else
                    {
                        // With no delete_mid extra, the method returns here, so
                        // super.onActivityResult is not reached for this result.
                        return;
                    }
                    break;
                case REQUEST_CODE_CHANGE_TAG:
                    String strTag = data.getStringExtra("response_weibo_tag");
                    // The tag screen returns a WeiboTag as JSON. Its id and name overwrite
                    // mCurReplyItem's tag, and the row redraws with the new tag label.
                    WeiboTag tag = JSON.parseObject(strTag, WeiboTag.class);
                    mCurReplyItem.setTagid(tag.getId());
                    mCurReplyItem.setTagname(tag.getName());
                    mAdapter.notifyDataSetChanged();
                    break;
                case 10001:
                    // Request code 10001 refreshes only once something has loaded, so it cannot
                    // start the first load itself.
                    if (isLoadSuccess)
                    {
                        doRefresh();
                    }
                    break;

                default:
                    break;

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume()
    {
        // Re-reads the user on every resume; the changed-user result is not used here.
        getUserInfo();
        long curTime = System.currentTimeMillis();
        // Nothing happens before the first successful refresh has stamped mLastRefreshTime.
        if (mLastRefreshTime != 0)
        {
            // 10 * 60 * 1000 = 600000 ms. Example: resuming 11 minutes (660000 ms) after the last
            // refresh reloads; resuming after 9 minutes only re-binds the rows.
            if (curTime - mLastRefreshTime > 10 * 60 * 1000)
            {
                doRefresh();
            }
            // Rows are re-bound so that per-user markers, such as the like label, reflect the user
            // just re-read.
            if (mAdapter != null)
            {
                lastVUID = "";
                lastUUID = "";
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public ListView getListView()
    {
        return mLvMain;
    }

    /**
     * Binds each NewsBean in mData to a recycled row through WeiboListHolder and owns all per-row
     * actions. Each action changes the NewsBean objects in place and then calls
     * notifyDataSetChanged.
     */
    private class NewWeiboListAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            // mData is never null while this adapter is attached, because the adapter is only
            // created after mData has been assigned.
            return mData.size();
        }

        @Override
        public Object getItem(int position)
        {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // The row position serves as the id, so ids shift when posts are removed.
            return position;
        }

        /**
         * Shows the delete confirmation. onOK runs the deletion; the cancel listener does nothing,
         * so cancelling only closes the dialog.
         */
        protected void dialog(View.OnClickListener onOK)
        {
            showDialog("你确定要删除该条目吗？", onOK, new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {

                }
            });
        }

        /**
         * When the author requires a reason for friend requests, a small focused popup collects
         * one; otherwise the request goes out at once without a reason.
         */
        private void showaddFriend(final NewsBean item)
        {
            if (item.getIsFriendValidation() == 1)
            {
                View view = mInflater.inflate(R.layout.pop_add_friend_reason, null);
                // The last argument makes the popup focusable, which the EditText needs to receive
                // keyboard input. The popup is 250 by 120 dp, centred over the list.
                final PopupWindow popFriendValidation = new PopupWindow(view, UiUtil.dip2px(250), UiUtil.dip2px(120), true);
                popFriendValidation.setBackgroundDrawable(new BitmapDrawable());
                popFriendValidation.setOutsideTouchable(true);
                final EditText etReason = view.findViewById(R.id.et_num);
                TextView tvOk = view.findViewById(R.id.tv_ok);
                TextView tvCancle = view.findViewById(R.id.tv_cancel);
                tvCancle.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        popFriendValidation.dismiss();
                    }
                });
                tvOk.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        addFriend(etReason.getText().toString(), item);
                        popFriendValidation.dismiss();
                    }
                });
                popFriendValidation.showAtLocation(mLvMain, Gravity.CENTER, 0, 0);
            }
            else
            {
                addFriend(null, item);
            }
        }

        /**
         * Posts the friend request. Only when the author needs no validation does a "success"
         * answer mark the post's author as a friend and add them to RongIMUtil.mFriendList, using
         * the post's uid, name and icon.
         */
        private void addFriend(String strReason, final NewsBean item)
        {
            RequestParams params = new RequestParams("gb2312");
            params.addBodyParameter("fuid", item.getUid());
            // The reason parameter is sent only when the validation popup supplied one, including
            // an empty string.
            if (strReason != null)
            {
                params.addBodyParameter("reason", strReason);
            }
            loadData(HttpMethod.POST, "http://client.portal.example/app.php?c=user&a=friendAdd", params, new RequestCallBack<String>()
            {
                @Override
                public void onSuccess(ResponseInfo<String> arg0)
                {
                    String result = parseResult(arg0.result);
                    if ("success".equals(result))
                    {
                        if (item.getIsFriendValidation() == 0)
                        {
                            item.setIsFriend(1);
                            RongIMUtil.mFriendList.add(new UserInfo(item.getUid(), item.getUsername(), Uri.parse(item.getIcon())));
                        }

                    }
                }

                @Override
                public void onFailure(HttpException arg0, String arg1)
                {

                }
            });
        }

        /**
         * On "success", clears the friend flag and drops the matching entries from
         * RongIMUtil.mFriendList by user id.
         */
        private void cancelFriend(final NewsBean item)
        {
            RequestParams params = new RequestParams("gb2312");
            params.addBodyParameter("fuid", item.getUid());
            loadData(HttpMethod.POST, "http://client.portal.example/app.php?c=user&a=friendCancel", params, new RequestCallBack<String>()
            {
                @Override
                public void onSuccess(ResponseInfo<String> arg0)
                {
                    String result = parseResult(arg0.result);
                    if ("success".equals(result))
                    {
                        item.setIsFriend(0);
                        for (int i = 0; i < RongIMUtil.mFriendList.size(); i++)
                        {
                            UserInfo u = RongIMUtil.mFriendList.get(i);
                            if (u.getUserId().equals(item.getUid()))
                            {
                                RongIMUtil.mFriendList.remove(i);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(HttpException arg0, String arg1)
                {

                }
            });
        }

        /**
         * The row layout is inflated only when no recycled view is offered. Every field is then
         * re-bound for this position, because a recycled row still shows its previous post.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            final WeiboListHolder holder;
            if (convertView == null)
            {
                convertView = mInflater.inflate(R.layout.item_weibolist_new, parent, false);
                holder = new WeiboListHolder();
                bindView(convertView, holder);
                convertView.setTag(holder);
            }
            else
            {
                holder = (WeiboListHolder) convertView.getTag();
            }
            final NewsBean date = (NewsBean) getItem(position);
            if (date != null)
            {
                setUserInfo(holder, date);
                setTag(holder, date);
                setContent(holder, date);
                setImage(holder, date);
                holder.tvTime.setText(date.getPostdate());
                setSocial(holder, date);
                setManage(holder, date);
                setLocation(holder, date);
                setVideo(holder, date);
                // Example: 2 replies and 0 praises keep the reply area visible and hide the
                // divider. 2 of each show both. 0 of each hide the whole area.
                if (date.getReplieInfos().size() == 0 && date.getPraiseInfos().size() == 0)
                {
                    holder.llReplyParent.setVisibility(View.GONE);
                }
                else
                {
                    holder.llReplyParent.setVisibility(View.VISIBLE);
                }
                if (date.getReplieInfos().size() != 0 && date.getPraiseInfos().size() != 0)
                {
                    holder.vSplit.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.vSplit.setVisibility(View.GONE);
                }
                setPraise(holder, date);
                setReplyList(holder, date);
                convertView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Tapping a row opens the detail screen only when the post has 10 or more
                        // replies; with 9, the tap does nothing. The detail screen may report a
                        // deletion through REQUEST_CODE_DELETE.
                        if (date.getReplieNum() >= 10)
                        {
                            Intent intent = new Intent(ctx, WeiboDetailActivity.class);
                            intent.putExtra("weibo_mid", date.getMid());
                            startActivityForResult(intent, REQUEST_CODE_DELETE);
                        }
                    }
                });
            }
            return convertView;
        }

        /**
         * The avatar and the name both open the author's personal centre when logged in, and start
         * login otherwise.
         */
        private void setUserInfo(final WeiboListHolder holder, final NewsBean date)
        {
            ImageUtils.imageLoader.displayImage(date.getIcon(), holder.ivIcon, ImageUtils.optionsIcon);
            holder.ivIcon.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (app.isLogin())
                    {
                        Intent intent = new Intent(ctx, PersonalCenterActivity.class);
                        intent.putExtra("UID", date.getUid());
                        ctx.startActivity(intent);
                    }
                    else
                    {
                        doLoginByActivity();
                    }
                }
            });
            holder.tvUserName.setText(date.getUsername());
            holder.tvUserName.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (app.isLogin())
                    {
                        Intent intent = new Intent(ctx, PersonalCenterActivity.class);
                        intent.putExtra("UID", date.getUid());
                        ctx.startActivity(intent);
                    }
                    else
                    {
                        doLoginByActivity();
                    }
                }
            });
            // Male and female each get their own icon; any other value hides the icon. All three
            // branches set visibility, because a recycled row may still show the previous post's
            // icon.
            if ("男".equals(date.getGender()))
            {
                holder.ivSex.setVisibility(View.VISIBLE);
                holder.ivSex.setImageResource(R.drawable.ic_weibo_man);
            }
            else if ("女".equals(date.getGender()))
            {
                holder.ivSex.setVisibility(View.VISIBLE);
                holder.ivSex.setImageResource(R.drawable.ic_weibo_woman);
            }
            else
            {
                holder.ivSex.setVisibility(View.GONE);
            }
        }

        private void setTag(final WeiboListHolder holder, final NewsBean date)
        {
            // A null or empty tag name hides the whole tag area.
            if (date.getTagname() == null || "".equals(date.getTagname()))
            {
                holder.llTag.setVisibility(View.GONE);
            }
            else
            {
                holder.llTag.setVisibility(View.VISIBLE);
                holder.tvTag.setText(date.getTagname());
                // Opens the list for this tag, passing it as WeiboTag JSON and allowing publishing
                // there.
                holder.tvTag.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        WeiboTag tag = new WeiboTag();
                        tag.setId(date.getTagid());
                        tag.setName(date.getTagname());
                        Intent intent = new Intent(ctx, WeiboListActivity.class);
                        intent.putExtra("weibo_list_tag", JSON.toJSONString(tag));
                        intent.putExtra("weibo_list_can_publish", true);
                        ctx.startActivity(intent);
                    }
                });
            }
        }

        /**
         * Empty content still reserves a 20 dp line. The height is set in both branches so a
         * recycled row does not keep the height of its previous post.
         */
        private void setContent(final WeiboListHolder holder, final NewsBean date)
        {
            ViewGroup.LayoutParams params = holder.tvContent.getLayoutParams();
            if (date.getContent() != null && !"".equals(date.getContent()))
            {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.tvContent.setContent(date.getContent());
            }
            else
            {
                holder.tvContent.setContent("");
                params.height = UiUtil.dip2px(20);
            }
            holder.tvContent.setLayoutParams(params);
        }

        private void setImage(final WeiboListHolder holder, final NewsBean date)
        {
            // MultiImageView takes the whole post and lays out its images itself.
            holder.mivImages.setWeiboData(date);
        }

        private void setVideo(final WeiboListHolder holder, final NewsBean date)
        {
            // The player appears only when both the video URL and the thumbnail URL are non-empty.
            if (TextUtils.isEmpty(date.videoimageurl) || TextUtils.isEmpty(date.videourl))
            {
                holder.jcVideoPlayerStandard.setVisibility(View.GONE);
            }
            else
            {
                holder.jcVideoPlayerStandard.setVisibility(View.VISIBLE);
                holder.jcVideoPlayerStandard.setUp(date.videourl, "no_use");
                ImageUtils.imageLoader.displayImage(date.videoimageurl, holder.jcVideoPlayerStandard.thumbImageView, ImageUtils.options);
            }
        }

        private void setLocation(final WeiboListHolder holder, final NewsBean date)
        {
            // A null or empty address hides the location text.
            if (date.getUseraddress() == null || "".equals(date.getUseraddress()))
            {
                holder.tvLocDesc.setVisibility(View.GONE);
            }
            else
            {
                holder.tvLocDesc.setVisibility(View.VISIBLE);
                holder.tvLocDesc.setText(date.getUseraddress());
            }
        }

        /**
         * Runs once per inflated row to fill the holder. Recycled rows reuse the holder stored in
         * the view tag.
         */
        private void bindView(View view, WeiboListHolder holder)
        {
            holder.ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
            holder.tvUserName = (TextView) view.findViewById(R.id.tv_username);
            holder.tvContent = (SpanTextView) view.findViewById(R.id.tv_content);
            holder.mivImages = (MultiImageView) view.findViewById(R.id.rl_imagecontianer);
            holder.tvTime = (TextView) view.findViewById(R.id.tv_time);
            holder.ibSocial = (ImageButton) view.findViewById(R.id.ib_more);
            holder.ibManage = (ImageButton) view.findViewById(R.id.ib_manage);
            holder.tvPraise = (WeiboLikeTextView) view.findViewById(R.id.tv_praise);
            holder.lvReply = (WeiboReplyList) view.findViewById(R.id.lv_replie);
            holder.llReplyParent = (LinearLayout) view.findViewById(R.id.ll_reply_parent);
            holder.vSplit = view.findViewById(R.id.split);
            holder.llTag = (LinearLayout) view.findViewById(R.id.ll_from);
            holder.tvTag = (TextView) view.findViewById(R.id.tv_tag);
            holder.ivSex = (ImageView) view.findViewById(R.id.iv_sex);
            holder.tvLocDesc = (TextView) view.findViewById(R.id.tv_loc_desc);
            holder.llContainer = (LinearLayout) view.findViewById(R.id.ll_content_media);
            holder.jcVideoPlayerStandard = (JCVideoPlayerStandard) view.findViewById(R.id.video_view);
        }

        /**
         * Returns the first praise whose uid equals the current mUid, or null if the user has not
         * praised this post. setSocial uses the result to switch the like button between add and
         * cancel.
         */
        private PraiseBean isPraised(NewsBean date)
        {
            List<PraiseBean> praises = date.getPraiseInfos();
            for (PraiseBean bean : praises)
            {
                if (bean.getUid().equals(mUid))
                {
                    return bean;
                }
            }
            return null;
        }

        private void setPraise(final WeiboListHolder holder, final NewsBean date)
        {
            // The praise list and the reply list are handed to custom views that render them.
            holder.tvPraise.setData(date.getPraiseInfos());
        }

        private void setReplyList(final WeiboListHolder holder, final NewsBean date)
        {
            holder.lvReply.setData(date);
            // Tap and long-press listeners are attached only when the post has replies.
            if (date.getReplieInfos() != null && date.getReplieInfos().size() != 0)
            {
                holder.lvReply.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        if (!app.isLogin())
                        {
                            showToast("您还没有登陆");
                            doLoginByActivity();
                        }
                        else
                        {
                            String strUid = date.getReplieInfos().get(position).getUid();
                            // Tapping your own reply offers to delete it. Tapping someone else's
                            // opens the reply screen aimed at that comment, with its cid and
                            // author name.
                            if (strUid.equals(mUid))
                            {
                                dialog(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        // The delete request ignores its response. The reply is
                                        // removed locally at once, so the row updates without
                                        // waiting for the server.
                                        loadData(HttpMethod.GET, "http://client.portal.example/app.php?c=weibo&a=commentDelete&cid=" + date.getReplieInfos().get(position).getCid(), null, null);
                                        date.getReplieInfos().remove(position);
                                        notifyDataSetChanged();
                                    }
                                });
                            }
                            else
                            {
                                // Recorded first so the reply returned through onActivityResult is
                                // appended to this post.
                                mCurReplyItem = date;
                                Intent intent = new Intent(ctx, WeiboReplyActivity.class);
                                intent.putExtra("mid", date.getMid());
                                intent.putExtra("cid", date.getReplieInfos().get(position).getCid());
                                intent.putExtra("username", date.getReplieInfos().get(position).getUsername());
                                startActivityForResult(intent, REQUEST_CODE_REPLY);
                            }
                        }
                    }
                });
                holder.lvReply.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
                {

                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        if (!app.isLogin())
                        {
                            showToast("您还没有登陆");
                            doLoginByActivity();
                        }
                        else
                        {
                            ReplyBean data = date.getReplieInfos().get(position);
                            // A long press deletes only replies the server marked deletable
                            // (isallowdelete == 1). Otherwise it does nothing.
                            if (data.getIsallowdelete() == 1)
                            {
                                dialog(new View.OnClickListener()
                                {

                                    @Override
                                    public void onClick(View v)
                                    {
                                        loadData(HttpMethod.GET, "http://client.portal.example/app.php?c=weibo&a=commentDelete&cid=" + date.getReplieInfos().get(position).getCid(), null, null);
                                        date.getReplieInfos().remove(position);
                                        notifyDataSetChanged();
                                    }
                                });
                            }
                        }
                        // Returning true consumes the long press, so the normal tap handler does
                        // not also run.
                        return true;
                    }
                });
            }
        }

        /**
         * Each tap on the more button rebinds the shared popup's buttons to this post and shows
         * the popup beside the button.
         */
        private void setSocial(final WeiboListHolder holder, final NewsBean date)
        {
            holder.ibSocial.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mCurReplyItem = date;
                    // The praise state is captured when the popup opens. The like button then
                    // either removes that exact PraiseBean or adds a new one built from the cached
                    // uid, name and icon.
                    final PraiseBean Praise = isPraised(date);
                    if (Praise != null)
                    {
                        mTvLike.setText("取消");
                    }
                    else
                    {
                        mTvLike.setText("赞");
                    }
                    mLLLike.setOnClickListener(new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {
                            closePopupWindow();
                            if (!app.isLogin())
                            {
                                showToast("您还没有登陆");
                                doLoginByActivity();
                            }
                            else
                            {
                                if (Praise != null)
                                {
                                    // As with comment deletion, the request ignores its response
                                    // and the local list changes at once.
                                    loadData(HttpMethod.GET, "http://client.portal.example/app.php?c=weibo&a=praiseDelete&mid=" + date.getMid(), null, null);
                                    date.getPraiseInfos().remove(Praise);
                                    notifyDataSetChanged();
                                }
                                else
                                {
                                    loadData(HttpMethod.GET, "http://client.portal.example/app.php?c=weibo&a=praiseAdd&mid=" + date.getMid(), null, null);
                                    PraiseBean praise = new PraiseBean(mUid, mUserName, mIcon);
                                    date.getPraiseInfos().add(praise);
                                    notifyDataSetChanged();
                                }
                            }
                        }
                    });
                    mLLReply.setOnClickListener(new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {
                            closePopupWindow();
                            if (!app.isLogin())
                            {
                                showToast("您还没有登陆");
                                doLoginByActivity();
                            }
                            else
                            {
                                Intent intent = new Intent(ctx, WeiboReplyActivity.class);
                                intent.putExtra("username", date.getUsername());
                                intent.putExtra("mid", date.getMid());
                                startActivityForResult(intent, REQUEST_CODE_REPLY);
                            }
                        }
                    });
                    mLLShare.setOnClickListener(new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {
                            ShareUtil.showShare(ctx, holder.mivImages, date);
                            closePopupWindow();
                        }
                    });
                    View view = mPw.getContentView();
                    // measure(0, 0) measures with unspecified specs, giving the popup's natural
                    // size before it has ever been laid out.
                    view.measure(0, 0);
                    int width = view.getMeasuredWidth();
                    int height = view.getMeasuredHeight();
                    // The x offset of -width puts the popup's right edge at the button's left
                    // edge. Example: button height 40, popup height 60 gives a y offset of -50, so
                    // the popup's top sits 10 px above the button's top and the two are centred on
                    // the same line.
                    mPw.showAsDropDown(v, -width, -(v.getHeight() + height) / 2);
                }
            });
        }

        /**
         * Builds an action sheet whose entries depend on the post's permission flags, the admin
         * flag and whether the author is the current user. Logged-out users are sent to login
         * instead.
         */
        private void setManage(final WeiboListHolder holder, final NewsBean date)
        {
            holder.ibManage.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mCurReplyItem = date;
                    if (!app.isLogin())
                    {
                        showToast("您还没有登陆");
                        doLoginByActivity();
                    }
                    else
                    {
                        String strChangeTag = null;
                        OnSheetItemClickListener changeTagListener = null;
                        String strDelete = null;
                        OnSheetItemClickListener deleteListener = null;
                        String strReport = null;
                        OnSheetItemClickListener reportListener = null;
                        String strBlackListUser = null;
                        OnSheetItemClickListener blackListUserListener = null;
                        String strSilenced = null;
                        OnSheetItemClickListener silencedListener = null;
                        // Delete and report exclude each other: a post the user may delete offers
                        // delete, and any other post offers report.
                        if (date.getIsallowdelete() == 1)
                        {
                            strDelete = "删除";
                            deleteListener = new OnSheetItemClickListener()
                            {
                                @Override
                                public void onClick(int which)
                                {
                                    dialog(new View.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(View v)
                                        {
                                            loadData(HttpMethod.GET, "http://client.portal.example/app.php?c=weibo&a=messageDelete&mid=" + date.getMid(), null, null);
                                            // The post is removed from mData right after the
                                            // request is sent; the response is ignored.
                                            mData.remove(date);
                                            notifyDataSetChanged();
                                        }
                                    });
                                }
                            };
                        }
                        if (date.getIsallowdelete() != 1)
                        {
                            strReport = "举报";
                            reportListener = new OnSheetItemClickListener()
                            {
                                @Override
                                public void onClick(int which)
                                {
                                    Intent intent = new Intent(ctx, WeiboReportActivity.class);
                                    intent.putExtra("mid", date.getMid());
                                    intent.putExtra("authorId", mUid);
                                    ctx.startActivity(intent);
                                }
                            };
                        }
                        // The block entry is prepared for any post by another user, but it is only
                        // added below when the admin flag is off.
                        if (!date.getUid().equals(mUid))
                        {
                            strBlackListUser = "不看TA的随拍";
                            blackListUserListener = new OnSheetItemClickListener()
                            {
                                @Override
                                public void onClick(int which)
                                {
                                    showDialog("屏蔽后您将不会看到此人的信息", new View.OnClickListener()
                                            {

                                                @Override
                                                public void onClick(View v)
                                                {
                                                    loadData(HttpMethod.GET, "http://client.portal.example/app.php?c=weibo&a=userShieldAdd&uid=" + date.getUid(), null, new RequestCallBack<String>()
                                                    {

                                                        @Override
                                                        public void onSuccess(ResponseInfo<String> responseInfo)
                                                        {
                                                            parseResult(responseInfo.result);
                                                        }

                                                        @Override
                                                        public void onFailure(HttpException e, String s)
                                                        {

                                                        }
                                                    });
                                                }
                                            }, new View.OnClickListener()
                                            {

                                                @Override
                                                public void onClick(View v)
                                                {

                                                }
                                            }
                                    );
                                }
                            };
                        }
                        if (date.getIsallowupdate() == 1)
                        {
                            strChangeTag = "修改标签";
                            changeTagListener = new OnSheetItemClickListener()
                            {

                                @Override
                                public void onClick(int which)
                                {
                                    Intent intent = new Intent(ctx, WeiboTagChangeActivity.class);
                                    intent.putExtra("mid", date.getMid());
                                    intent.putExtra("request_weibo_tag_id", date.getTagid());
                                    startActivityForResult(intent, REQUEST_CODE_CHANGE_TAG);
                                }
                            };
                        }
                        // The silence entry exists only when the last refresh granted the admin
                        // flag.
                        if (isAdminBlackList)
                        {
                            strSilenced = "禁言";
                            silencedListener = new OnSheetItemClickListener()
                            {
                                @Override
                                public void onClick(int which)
                                {
                                    showDialog("禁言后此人将无法发布随拍", new View.OnClickListener()
                                            {

                                                @Override
                                                public void onClick(View v)
                                                {
                                                    loadData(HttpMethod.GET, "http://client.portal.example/app.php?c=weibo&a=adminBlackAdd&uid=" + date.getUid(), null, new RequestCallBack<String>()
                                                    {

                                                        @Override
                                                        public void onSuccess(ResponseInfo<String> responseInfo)
                                                        {
                                                            parseResult(responseInfo.result);
                                                        }

                                                        @Override
                                                        public void onFailure(HttpException e, String s)
                                                        {

                                                        }
                                                    });
                                                }
                                            }, new View.OnClickListener()
                                            {

                                                @Override
                                                public void onClick(View v)
                                                {

                                                }
                                            }
                                    );
                                }
                            };
                        }
                        String strShare = "分享";
                        OnSheetItemClickListener shareListener = new OnSheetItemClickListener()
                        {
                            @Override
                            public void onClick(int which)
                            {
                                ShareUtil.showShare(ctx, holder.mivImages, date);
                            }
                        };
                        // Entries are added in a fixed order: delete, change tag, silence, report,
                        // share, block. Share always appears.
                        ActionSheetDialog dialog = new ActionSheetDialog(ctx).builder().setCancelable(true).setCanceledOnTouchOutside(true);
                        if (date.getIsallowdelete() == 1)
                        {
                            dialog.addSheetItem(strDelete, SheetItemColor.Blue, deleteListener);
                        }
                        if (date.getIsallowupdate() == 1)
                        {
                            dialog.addSheetItem(strChangeTag, SheetItemColor.Blue, changeTagListener);
                        }
                        if (isAdminBlackList)
                        {
                            dialog.addSheetItem(strSilenced, SheetItemColor.Blue, silencedListener);
                        }
                        if (date.getIsallowdelete() != 1)
                        {
                            dialog.addSheetItem(strReport, SheetItemColor.Blue, reportListener);
                        }
                        dialog.addSheetItem(strShare, SheetItemColor.Blue, shareListener);
                        // Admins see silence in place of block, so block appears only for other
                        // users' posts when the admin flag is off.
                        if (!date.getUid().equals(mUid) && !isAdminBlackList)
                        {
                            dialog.addSheetItem(strBlackListUser, SheetItemColor.Blue, blackListUserListener);
                        }
                        dialog.show();
                    }
                }
            });
        }

        @Override
        public void notifyDataSetChanged()
        {
            // Stamps this notify time and moves mLastNotifyTime forward only when at least 500 ms
            // have passed since it was last moved. Example: notifies at t, t+200 and t+600 leave
            // it at t and then at t+600.
            mCurrNotifyTime = System.currentTimeMillis();
            if (mCurrNotifyTime - mLastNotifyTime >= 500)
            {
                mLastNotifyTime = mCurrNotifyTime;
            }
            // Every change reaches the list at once: a ListView whose adapter changed unnotified
            // shows stale rows or throws at its next layout.
            super.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Every video player is released when the page pauses, so playback does not go on in the
        // background.
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * Timestamps read and written only by the adapter's notifyDataSetChanged.
     */
    private long mCurrNotifyTime = 0;
    private long mLastNotifyTime = 0;
}
