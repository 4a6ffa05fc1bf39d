/*
 * Shows a topic page (专题) as a paged list. onCreate reads the topic id and an optional password
 * token from the intent, then sets up the title bar, the list and pull-to-refresh, and requests
 * page 1. loadPage sends one request per page: page-1 results go to bindSpecial, which rebuilds
 * the list, and later pages are appended. The shared page counter is reset by initData and
 * advanced after each successful response, so load-more asks for the next page. The publish button
 * opens the thread editor directly, or first checks and joins the topic's circle, and an OK result
 * from the editor reloads from page 1.
 */
package com.alex.e.activity.bbs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alex.e.R;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.e.a.wechat.ThreadInfoAdapter;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.app.base.BaseActivity;
import com.alex.e.bean.bbs.NewForums;
import com.alex.e.bean.bbs.SubForum;
import com.alex.e.bean.home.HomeSpacial2;
import com.alex.e.bean.misc.Result;
import com.alex.app.net.ApiClient;
import com.alex.app.net.ContextSubscriber;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.e.thirdparty.cache.RxFastCache;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.ShareUtil;
import com.alex.app.util.StatusBarUtils;
import com.alex.app.util.ToastUtil;
import com.alex.app.util.UserManager;
import com.alex.e.view.LiveItemAnimator;
import com.alex.e.view.OrangeSwipeRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 专题
 */
public class HomeSpecialActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.left)
    ImageView left;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.px1New)
    View px1New;
    @BindView(R.id.swipe_refresh_layout)
    OrangeSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Backs the list. Its data holds the entries built in bindSpecial followed by thread items,
     * and onItemClick and onEvent index into it by adapter position.
     */
    private ThreadInfoAdapter adapter;
    private LinearLayoutManager layoutManager;
    @BindView(R.id.title_layout)
    LinearLayout titleLayout;
    @BindView(R.id.coordinator_layout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.iv_pblish)
    ImageView ivPblish;
    /**
     *滚动阈值
     */
    private int scrollThreshold = 0;
    /**
     * Next page to request. initData sets it to 1 and each display_success response adds 1, so
     * after the first load it is 2 and the first load-more asks for page 2.
     */
    protected int page;
    /**
     * Sent as the id request parameter and passed to the share call.
     */
    private String specialId;
    /**
     * Set by bindSpecial from is_show_publish. It decides both whether the publish button is shown
     * and whether the scroll listener animates it.
     */
    private boolean showPublish;
    /**
     * Forum taken from the topic data. When it is null, publishing falls back to the cached
     * default forum.
     */
    private SubForum forum;
    @BindView(R.id.divider)
    View divider;
    /**
     * Optional. It is sent as copy_password_token only when non-empty.
     */
    private String passwordToken;

    /**
     * Result of the latest successful page-1 load, and null until one arrives. The share, publish
     * and circle calls read it.
     */
    private HomeSpacial2 specialData;

    /**
     * Puts the id under extra key "0", which onCreate reads back. No "1" extra is set, so
     * passwordToken ends up null and loadPage leaves the token out.
     */
    public static Intent newIntent(Context context, String specialId) {
        Intent intent = new Intent(context, HomeSpecialActivity.class);
        intent.putExtra("0", specialId);
        return intent;
    }
    /**
     * Same as newIntent, but also stores the token under key "1" so loadPage sends it.
     */
    public static Intent newIntentWithPair(Context context, String specialId,String passwordToken) {
        Intent intent = new Intent(context, HomeSpecialActivity.class);
        intent.putExtra("0", specialId);
        intent.putExtra("1", passwordToken);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        imReceiverEnabled = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_special);
        // Binding must follow setContentView so that the bound views exist.
        ButterKnife.bind(this);
        specialId=getIntent().getStringExtra("0");
        passwordToken=getIntent().getStringExtra("1");
        // Order matters: initData's response callbacks use the adapter, which setupRecyclerView
        // creates.
        initView();
        setupRecyclerView();
        initData();
    }

    /**
     * 初始化view
     */
    private void initView() {
        // With a translucent status bar, the title bar is padded down by the status bar height and
        // grown to 46dp plus that height plus 1px. For example, if 46dp is 138px and the status
        // bar is 72px, the height is 211px.
        if (titleLayout != null&& DensityUtil.supportsTranslucentStatus()) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) titleLayout.getLayoutParams();
            titleLayout.setPadding(0,DensityUtil.getStatusBarHeight(getActivity()),0,0);
            layoutParams.height=DensityUtil.dp2px(46.0F)+DensityUtil.getStatusBarHeight(getActivity())+1;
            titleLayout.setLayoutParams(layoutParams);
        }
        //状态栏渐变，android6.0以上
        if (Build.VERSION.SDK_INT >= 23) {
            // Half the screen height minus the title bar and the status bar. For example, with a
            // 1920px screen, 138px and 72px, this gives 960 - 138 - 72 = 750, so the bar turns
            // solid once the first item's top has moved more than 750px up.
            scrollThreshold=DensityUtil.getScreenHeight()/2 - DensityUtil.dp2px(46.0F)-DensityUtil.getStatusBarHeight(getActivity());
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                // Whether the publish button is in its resting place. It makes each slide run once
                // per change instead of on every state callback.
                boolean visible = true;

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if(showPublish) {
                        // Any non-idle state (dragging or settling) slides the button 120dp down
                        // over 400ms. Going back to idle slides it back to 0.
                        if (newState != RecyclerView.SCROLL_STATE_IDLE && visible) {
                            visible = false;
                            PropertyValuesHolder holderX = PropertyValuesHolder.ofFloat("translationY", DensityUtil.dp2px(120.0F));
                            ObjectAnimator oaX = ObjectAnimator.ofPropertyValuesHolder(ivPblish, holderX);
                            oaX.setDuration(400L);
                            oaX.start();
                        } else if (newState == RecyclerView.SCROLL_STATE_IDLE && !visible) {
                            visible = true;
                            PropertyValuesHolder holderX = PropertyValuesHolder.ofFloat("translationY", 0.0F);
                            ObjectAnimator oaX = ObjectAnimator.ofPropertyValuesHolder(ivPblish, holderX);
                            oaX.setDuration(400L);
                            oaX.start();
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if ((recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        //获取可视的第一个view的index
                        int topPosition = layoutManager.findFirstVisibleItemPosition();
                        //根据index获得该view的顶部偏移
                        int topPositionY = 0;
                        // The offset is measured only while item 0 is the first visible item. Once
                        // a later item is first, the bar is solid no matter the offset.
                        if (topPosition == 0)
                            topPositionY = Math.abs(layoutManager.findViewByPosition(topPosition).getTop());
                        if ((topPosition == 0 && topPositionY > scrollThreshold) || topPosition != 0) {
                            // The title's visibility doubles as the bar's state, so these early
                            // returns stop the colors and icons from being reapplied on every
                            // scroll event.
                            if (title.getVisibility() == View.VISIBLE) return;
                            StatusBarUtils.setStatusBarDarkMode(getActivity(),true);
                            titleLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white2));
                            title.setVisibility(View.VISIBLE);
                            left.setImageResource(R.drawable.icon_back_dynamic);
                            right.setImageResource(R.drawable.icon_new_share);
                            divider.setVisibility(View.VISIBLE);
                        } else {
                            if (title.getVisibility() == View.GONE) return;
                            StatusBarUtils.setStatusBarDarkMode(getActivity(),false);
                            titleLayout.setBackgroundColor(Color.TRANSPARENT);
                            title.setVisibility(View.GONE);
                            left.setImageResource(R.drawable.icon_back_c_l);
                            right.setImageResource(R.drawable.icon_new_share_c_l);
                            divider.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    /**
     * 加载数据
     */
    public void loadPage(final int which,int page) {
        // A which of 0 means a first load: the response goes to bindSpecial and the adapter is
        // reloaded when the request ends. Any other value appends threads. The page argument is
        // sent as given, and only the field counter advances.
        HashMap<String, String> params = RequestParams.buildParams("c", "zt", "a", "info2022", "id", specialId);
        if(!TextUtils.isEmpty(passwordToken)){
            params.put("copy_password_token",passwordToken);
        }
        params.put("page",String.valueOf(page));
        ApiClient.getApiService().getMap(params)
                .compose(bindToLifecycle()).compose(RxSchedulers.ioMainObservableTransformer())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(@NonNull Result data)throws Exception {
                        // Dispatches on action. "empty" shows the empty view, "page_end" ends
                        // load-more and "forbid" marks load-more failed. Any other action except
                        // "display_success" completes load-more and shows the value as a toast.
                        // Only "display_success" parses the value and advances page.
                        if (TextUtils.equals("empty", data.action))
                            adapter.showEmptyView();
                        else {
                            if (TextUtils.equals("page_end", data.action)) {
                                adapter.loadMoreEnd();
                            } else if(TextUtils.equals("forbid", data.action)) {
                                adapter.failLoadMore();
                            }else if(!TextUtils.equals("display_success", data.action)){
                                adapter.loadMoreComplete();
                                ToastUtil.show(data.value);
                            }else {
                                HomeSpacial2 temp = JsonUtil.parseObject(data.value, HomeSpacial2.class);
                                if(which==0){
                                    bindSpecial(temp);
                                }else {
                                    // Only a non-empty thread list is appended, but an empty
                                    // successful page still advances the counter.
                                    if (temp.getThread_infos() != null&&temp.getThread_infos().size()>0) {
                                        adapter.addData(temp.getThread_infos());
                                    }
                                }
                                HomeSpecialActivity.this.page ++;
                            }
                        }
                    }

                    @Override
                    public void onUnNetwork(Result mData) throws Exception {
                        super.onUnNetwork(mData);
                    }
                }).subscribe(new NoopSubscriber<Result>() {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A stream error marks load-more as failed instead of leaving it loading.
                if (adapter != null)
                    adapter.failLoadMore();
            }

            @Override
            public void onTerminate() {
                super.onTerminate();
                // onTerminate follows both success and error, so the refresh spinner always stops.
                // First loads also reload the adapter here.
                stopRefreshing();
                if (adapter != null && which == 0)
                    adapter.reloadData();
            }
        });
    }

    /**
     * Must run before initData, because the load callbacks and the load-more listener rely on the
     * adapter and layout manager created here.
     */
    protected void setupRecyclerView() {
        swipeRefreshLayout.setOnRefreshListener(this);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new LiveItemAnimator());
        adapter=new ThreadInfoAdapter();
        adapter.bindToRecyclerView(recyclerView);
        adapter.setLoadingView();
        adapter.setEmptyViewState(3);
        adapter.setOnItemClickListener2(new StatefulAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The item type picks the destination: "webview" opens the link URL and "thread"
                // opens the thread by tid. A null type counts as empty, and any type not matched
                // does nothing.
                HomeSpacial2.ThreadInfosBean data=adapter.getData().get(position);
                switch (data.getType() == null ? "" : data.getType()){
                    case "webview":
                        startActivity(WebViewActivity.newIntent(getActivity(),data.getLinkurl()));
                        break;
                    case "thread":
                        startActivity(ThreadActivity.newIntentWithPage(getActivity(), data.getTid(),null,0));
                        break;
                }
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });
        adapter.setLoadMoreListenerChecked(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more passes the shared counter with mode 1, so the results are appended.
                loadPage(1,page);
            }
        });
    }

    /**
     * 加入圈子
     */
    public void joinGroup() {
        // Runs when the user confirms the dialog from checkGroupStatus. If the action is
        // operate_parse_success and is_join is 1, it opens the editor with request code 423, which
        // onActivityResult matches to reload. Otherwise it shows descr as a toast. Any other
        // action is ignored. The forum choice mirrors the publish branch of onClick.
        ApiClient.requestWithParams(HomeSpecialActivity.this, new ContextSubscriber<Result>(this) {
                    @Override
                    public void next(Result data) throws Exception {
                        if (TextUtils.equals(data.action, "operate_parse_success")) {
                            int status = JsonUtil.getIntField(data.value, "is_join");
                            String descr = JsonUtil.getStringField(data.value, "descr");
                            if(status==1){
                                String subForum=null;
                                if (forum == null ) {
                                    NewForums newForums=RxFastCache.getObject("BBS_PAGE_CACHE", NewForums.class);
                                    if(newForums!=null)
                                        subForum=JsonUtil.toJsonString(newForums.default_post_selected_forum);
                                }else {
                                    subForum=JsonUtil.toJsonString(forum);
                                }
                                // Marks the topic as joined locally, so the next publish tap goes
                                // straight to the editor without another check.
                                specialData.getZt().setIs_join(1);
                                Intent intent = ThreadPublishActivity.createIntentWithOptions(getActivity(),subForum, 423,specialData!=null&&specialData.getZt()!=null&&specialData.getZt().getId()!=null?specialData.getZt().getId():"",specialData!=null&&specialData.getZt()!=null&&specialData.getZt().getCyid()!=null?specialData.getZt().getCyid():"",specialData!=null&&specialData.getZt()!=null&&!TextUtils.isEmpty(specialData.getZt().getCname())?specialData.getZt().getCname():"");
                                startActivityForResult(intent, 423);
                            }else{
                                ToastUtil.show(descr);
                            }
                        }
                    }

                }
                , "c", "thread", "a", "GroupAdd", "cyid", specialData.getZt().getCyid());
    }

    /**
     * 检查入圈状态
     */
    public void checkGroupStatus() {
                // Asks the server about circle membership for the topic's cyid. A status of 1
                // shows descr in an alert whose confirm button calls joinGroup. Any other status
                // shows descr as a toast.
                ApiClient.requestWithParams(HomeSpecialActivity.this, new ContextSubscriber<Result>(this) {
                    @Override
                    public void next(Result data) throws Exception {
                        int status = JsonUtil.getIntField(data.value, "status");
                        String descr = JsonUtil.getStringField(data.value, "descr");
                        if (status==1) {
                            DialogUtils.showAlert(getActivity(), descr, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    joinGroup();
                                }
                            });
                        } else {
                            ToastUtil.show(descr);
                        }
                    }
                }
                , "c", "thread", "a", "GroupCheck", "cyid", specialData.getZt().getCyid());
    }

    /**
     * 设置专题
     */
    public void bindSpecial(HomeSpacial2 data) {
        // Replaces the whole list. A topic with zt and 5 threads becomes 7 items: a viewtype-1 and
        // a viewtype-2 entry carrying zt, then the 5 threads. With no threads there are 3 items,
        // the last a viewtype-3 entry. For null data it only clears showPublish and forum and
        // hides the button, leaving the list as it is.
        specialData = data;
        showPublish=data != null&&data.getZt() != null &&data.getZt().getIs_show_publish() == 1;
        ivPblish.setVisibility(showPublish?View.VISIBLE:View.GONE);
        forum = data != null && data.getZt() != null && data.getZt().getForum() != null ? data.getZt().getForum() : null;
        if (data != null) {
            ArrayList<HomeSpacial2.ThreadInfosBean> datas=new ArrayList<>();
            if(data.getZt()!=null){
                HomeSpacial2.ThreadInfosBean headerTemp = new HomeSpacial2.ThreadInfosBean();
                headerTemp.setViewtype(1);
                headerTemp.setZt(data.getZt());
                HomeSpacial2.ThreadInfosBean footerTemp = new HomeSpacial2.ThreadInfosBean();
                footerTemp.setViewtype(2);
                footerTemp.setZt(data.getZt());
                datas.add(headerTemp);
                datas.add(footerTemp);
            }
            title.setText("专题");
            if (data.getThread_infos() != null&&data.getThread_infos().size()>0) {
                datas.addAll(data.getThread_infos());
            }else {
                HomeSpacial2.ThreadInfosBean info2 = new HomeSpacial2.ThreadInfosBean();
                info2.setViewtype(3);
                datas.add(info2);
            }
            adapter.setData(datas);
        }
    }

    /**
     * 滚动到顶部
     */
    public void scrollToTop() {
        // If the first visible position is within 25 items of the top, it scrolls smoothly.
        // Farther away it jumps. For example, from 10 it scrolls and from 40 it jumps. In both
        // cases it then reloads from page 1.
        if (layoutManager != null && recyclerView != null) {
            int offsetToTop = 25;
            if (Math.abs(layoutManager.findFirstVisibleItemPosition() - 0) < offsetToTop) {
                recyclerView.smoothScrollToPosition(0);
            } else {
                recyclerView.scrollToPosition(0);
            }

        }
        initData();
    }

    protected void stopRefreshing() {
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * 初始化数据
     */
    public void initData() {
        // Resets the counter before requesting page 1, so a successful first load leaves it at 2.
        page=1;
        loadPage(0,1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 423, the editor started by publish or joinGroup, reloads
        // the list.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 423:
                    initData();
                    break;
            }
        }
    }

    @Override
    public void onRefresh() {
        initData();
    }

    @UiThread
    @Override
    public void onEvent(Result data) {
        // A topicDelete event carries a tid in value. The first item with that tid is removed, and
        // with no match the list stays unchanged.
        if (TextUtils.equals(data.tag, "topicDelete")) {
            int index=-1;
            for (int i=0;i<adapter.getData().size();i++){
                if(TextUtils.equals(adapter.getData().get(i).getTid(),data.value)){
                    index=i;
                    break;
                }
            }
            if(index>=0){
                adapter.remove(index);
            }
        }
    }

    @OnClick({R.id.right, R.id.left, R.id.iv_pblish})
    public void onClick(View view) {
        // left closes the page. right shares only after a load has supplied share data. The
        // publish button needs a login and a verified phone.
        int id = view.getId();
        if (id == R.id.left) {
            finish();
        } else if (id == R.id.right) {
            if(specialData != null && specialData.getShare() != null)
                ShareUtil.showPosterShare(this, null, specialData.getShare().shareTitle, specialData.getShare().shareDescr, specialData.getShare().shareUrl, specialData.getShare().shareImageUrl, specialId);
        }else if (id == R.id.iv_pblish) {//发帖
            if (UserManager.checkLogin(getActivity(), true) && UserManager.checkAuthPhone(getActivity())) {
                Intent intent;
                String forumJson=null;
                // Uses the topic's forum, or else the default forum from the BBS_PAGE_CACHE entry.
                // If neither exists, forumJson stays null.
                if (forum == null ) {
                    NewForums newForums=RxFastCache.getObject("BBS_PAGE_CACHE", NewForums.class);
                    if(newForums!=null)
                        forumJson=JsonUtil.toJsonString(newForums.default_post_selected_forum);
                }else {
                    forumJson=JsonUtil.toJsonString(forum);
                }
                // A topic with a cyid requires circle membership: a joined user goes straight to
                // the editor with cyid and cname, and anyone else goes through checkGroupStatus.
                // Without a cyid, the editor opens with an empty cyid and cname.
                if(specialData != null&&specialData.getZt()!=null&&!TextUtils.isEmpty(specialData.getZt().getCyid())){
                    if(specialData !=null&&specialData.getZt().getIs_join()==1){
                        intent = ThreadPublishActivity.createIntentWithOptions(getActivity(),forumJson, 423,specialData!=null&&specialData.getZt()!=null&&specialData.getZt().getId()!=null?specialData.getZt().getId():"",specialData.getZt().getCyid(),specialData!=null&&specialData.getZt()!=null&&!TextUtils.isEmpty(specialData.getZt().getCname())?specialData.getZt().getCname():"");
                        startActivityForResult(intent, 423);
                    }else {
                        checkGroupStatus();
                    }
                }else {
                    intent = ThreadPublishActivity.createIntentWithOptions(getActivity(),forumJson, 423,specialData!=null&&specialData.getZt()!=null&&specialData.getZt().getId()!=null?specialData.getZt().getId():"","","");
                    startActivityForResult(intent, 423);
                }
            }
        }
    }
}
