/*
 * Drives a forum thread's detail screen: it pages posts from the "thread"/"threadShow" API into a
 * ThreadPostAdapter bound to a RecyclerView, tracks which pages are loaded, and routes taps,
 * dialog results and bus events to reply, vote, praise, reward and moderation actions.
 * restoreState must run first, because it sets tid and creates the adapter; bindRecyclerView then
 * wires the listeners. loadOnce, loadPage, loadNextPage and reloadFirstPage all feed
 * loadThreadPage, whose type code decides whether rows replace the list, append below or go in
 * above. upPage, downPage, curPage, totalPage, the cached reply cursor, and the permissions, share
 * and refuse message copied from each index response are shared across these paths. In ascending
 * order with all floors shown, the reading position is saved per tid in RxFastCache and read back
 * on entry, so the thread reopens where it was left.
 */
package com.alex.app.presenter2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.activity.bbs.HomeSpecialActivity;
import com.alex.e.activity.bbs.ThreadReplyActivity;
import com.alex.e.activity.common.ImageViewPagerActivity;
import com.alex.e.activity.common.NoTopBarActivity;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.activity.user.LoginActivity;
import com.alex.e.activity.user.PersonalCenterActivity;
import com.alex.app.adapter.home.ThreadPostAdapter;
import com.alex.app.base.BaseActivity;
import com.alex.e.bean.bbs.Debate;
import com.alex.e.bean.bbs.Permissions;
import com.alex.e.bean.bbs.Poll;
import com.alex.e.bean.bbs.PostsList;
import com.alex.e.bean.bbs.Reward;
import com.alex.e.bean.bbs.RewardCallback;
import com.alex.e.bean.bbs.ShareBean;
import com.alex.e.bean.bbs.SubForum;
import com.alex.e.bean.bbs.ThreadIndex;
import com.alex.e.bean.bbs.ThreadReply;
import com.alex.e.bean.bbs.ThreadTypeWrapper;
import com.alex.e.bean.bbs.Zt2022;
import com.alex.e.bean.community.Dashang;
import com.alex.e.bean.community.ThreadForum;
import com.alex.e.bean.community.ThreadLocation;
import com.alex.e.bean.community.ThreadReplyInfo;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.other.NoTopBarBean;
import com.alex.e.bean.topic.TopLine;
import com.alex.e.bean.user.UserData;
import com.alex.di.component.AppComponentImpl;
import com.alex.provider.DataModule;
import com.alex.provider.HttpModule;
import com.alex.e.fragment.bbs.AccountSwitchDialog;
import com.alex.app.presenter.ShareThreadPresenter;
import com.alex.app.presenter.ThreadOperatePresenter;
import com.alex.app.presenter.ThreadPraisePresenter;
import com.alex.app.presenter.VoicePlayHelper;
import com.alex.e.bean.im.SomeImage;
import com.alex.e.misc.AudioPlayer;
import com.alex.e.misc.NextObserver;
import com.alex.app.net.ApiClient;
import com.alex.app.net.ContextSubscriber;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.e.presenter.base.BasePresenter;
import com.alex.weibo.presenter.DetailView;
import com.alex.weibo.presenter.PostListView;
import com.alex.e.thirdparty.cache.FastCache;
import com.alex.e.thirdparty.cache.RxFastCache;
import com.alex.app.util.ActivityTransitionUtil;
import com.alex.app.util.AppSession;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.HomeCache;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.ListUtils;
import com.alex.app.util.LogUtil;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.ThreadWrapperBuilder;
import com.alex.app.util.ToastUtil;
import com.alex.app.util.ToastUtil2;
import com.alex.app.util.TopLineRouter;
import com.alex.app.util.UserManager;
import com.alex.app.listener.TopicView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * 主题详情
 */
public class ThreadDetailPresenter extends BasePresenter<TopicView> implements DetailView, PostListView {

    /**
     * Thread id sent with every request and used as the RxFastCache key for the saved reading
     * position; restoreState sets it from bundle key "0".
     */
    public String tid;
    /**
     * Sent as cyid in every request and in each ThreadReplyInfo; nothing in this class assigns it
     * after this initializer.
     */
    private String cyid = "";
    //排序方式：1正序 2倒序 3热门
    private int sort = 1;
    /**
     * 1 shows only the thread starter's posts and 0 shows all floors; toggleOnlyLouzhu flips it,
     * and loadThreadPage sends it as onlyReadThreadStarter.
     */
    private int onlyLouzhu = 0;
    //最后看到的评论或帖子
    private String locPid;
    //当前浏览到的帖子所在的页
    private int curPage = 0;
    /**
     * Page to request when earlier pages are inserted above the list (type 2 in loadThreadPage);
     * each such load moves it one step closer to 1.
     */
    private int upPage;

    /**
     * Page count last reported by the server or by a reply result; updatePageInfo ignores
     * responses that report 0.
     */
    private int totalPage;
    //向下加载的页
    private int downPage;
    /**
     * Forum id set from the index's forum on a type 3 load; it is passed into reply info and
     * moderation operations.
     */
    private String fid;
    private ThreadPostAdapter adapter;
    /**
     * Lets only one loadThreadPage request run at a time; set before the request and cleared in
     * onTerminate.
     */
    private boolean loading;
    private Dashang dashang;
    /**
     * Cached adapter index used as the scroll target for the reply area; -1 or 0 makes
     * getReplyCursor compute it again.
     */
    private int replyCursor = -1;
    /**
     * Mirrors floatTopMenuBarShowStatus == 1 from the last index; it adds a one-row offset to the
     * reply cursor and turns on the favored-tab toggle while scrolling.
     */
    private boolean floatTopMenuShow = true;
    @Inject
    dagger.Lazy<ShareThreadPresenter> helperLazy;
    @Inject
    ThreadOperatePresenter shareHelper;
    @Inject
    dagger.Lazy<VoicePlayHelper> audioPlayerLazy;
    @Inject
    ThreadPraisePresenter operator;

    /**
     * Floating banner from the last index; the banner click and close handlers act only when it
     * has a non-empty id.
     */
    private TopLine topLine;
    /**
     * Makes loadOnce start the initial request no more than once per presenter.
     */
    private boolean loadedOnce;
    /**
     * Set while the image pager is being opened, so a second tap in that window is ignored.
     */
    private boolean clickLocked;
    /**
     * From bundle key "4"; added to threadShow as copy_password_token only when non-empty.
     */
    private String copyPasswordToken;
    /**
     * Reply refusal text from the index; while it is non-empty, every reply entry point shows it
     * in a dialog instead of opening the reply screen.
     */
    private String refuseMessage;
    private LinearLayout headerLayout;
    /**
     * String form of the last threadShow response, exposed through getRawResult.
     */
    private String rawResult;
    private Debate debate;
    /**
     * Only the first threadShow request made by this presenter carries isfirst=1.
     */
    private boolean firstLoad = true;
    /**
     * Last wrapper passed to saveLocationAsync; comparing by identity keeps each scroll event from
     * writing the cache again for the same post.
     */
    private ThreadTypeWrapper lastLocated;
    private RecyclerView recyclerView;
    /**
     * Adapter position of the last image tap that opened the pager, read back through
     * getClickedPosition.
     */
    private int clickedPosition;
    /**
     * From bundle key "3"; when true, a type 3 load that succeeds goes on to open the reply
     * screen.
     */
    private boolean jumpToReply;
    private ArrayList<String> adminReasons;
    private ShareBean share;
    private Permissions permissions;
    private Reward reward;
    /**
     * 1 adds a third, hot-order option to the sort menu; any other value shows only ascending and
     * descending.
     */
    private int sortHotMenuShow;

    public ThreadDetailPresenter(TopicView detailView) {
        super(detailView);
        AppComponentImpl.builder().
                serviceModule(new HttpModule()).appModule(new DataModule(this)).build().handle(this);
    }

    /**
     * Checks run in order: login, then phone verification, then the refusal message. Only if all
     * pass does it open the reply screen for this floor, under request code 200 so the posted
     * reply comes back through onActivityResult to appendReply.
     */
    private void replyToPost(ThreadTypeWrapper post) {
        if (!AppSession.isLoggedIn()) {
            UserManager.checkLogin(view.getContext(), true);
            return;
        }
        if (!UserManager.checkAuthPhone(getContext())) {
            return;
        }

        if (!TextUtils.isEmpty(refuseMessage)) {
            DialogUtils.showInfo(getContext(), refuseMessage);
            return;
        }

        String floorName = "回复 " + post.floor;
        ThreadReplyInfo repi = new ThreadReplyInfo(post.pid, tid, cyid, floorName, fid);

        Intent intent = ThreadReplyActivity.newIntent(getContext(), repi);
        startActivityForResult(intent, 200);
    }

    /**
     * Puts a reply that was just posted into the list without reloading. It goes after the quoted
     * post when that post is loaded, or else at the end. It then copies the page numbers of its
     * new neighbour onto the reply and refreshes the page indicator.
     */
    private void appendReply(ThreadReply threadReply) {
        List<ThreadTypeWrapper> mates = adapter.getData();
        if (mates == null || mates.size() == 0) {
            return;
        }
        // Rows of type 11 are removed before the reply is added.
        for (int i = 0; i < mates.size(); i++) {
            if (mates.get(i).type == 11) {
                adapter.removeItems(i, 1);
            }
        }
        PostsList post = threadReply.toPostsList();
        post.isReplay = true;

        int quotePid = threadReply.quotePid;
        // quotePid 0 means the reply quotes no post, so it goes to the end of the list.
        if (quotePid != 0) {
            int index = findPostPosition(String.valueOf(quotePid));
            // findPostPosition returns 0 when no type 5 row has that pid, so a result of 0 is
            // handled as not found and the reply is appended at the end.
            if (index != 0) {
                ThreadTypeWrapper target = (ThreadTypeWrapper) adapter.getData().get(index);
                int totalPage = target.totalPage;
                int curPage = target.curPage;
                threadReply.totalPage = totalPage;
                threadReply.curPage = curPage;

                // The reply takes the quoted row's curPage and totalPage, so page tracking in
                // updateCurPage stays steady while scrolling past it.
                adapter.addData(index + 1, ThreadWrapperBuilder.buildPostWrappers(post, threadReply.imageThumbsUrls, threadReply.videoInfos, threadReply.voiceInfos, curPage, totalPage, null));
            } else {
                ThreadTypeWrapper last = (ThreadTypeWrapper) adapter.getData().get(adapter.getData().size() - 1);
                threadReply.totalPage = last.totalPage;
                threadReply.curPage = last.curPage;
                adapter.addData(adapter.getData().size(), ThreadWrapperBuilder.buildPostWrappers(post, threadReply.imageThumbsUrls, threadReply.videoInfos, threadReply.voiceInfos, threadReply.curPage, threadReply.totalPage, null));
                if (view != null) {
                    view.showTopicLoading();
                }
            }
        } else {
            ThreadTypeWrapper last = (ThreadTypeWrapper) adapter.getData().get(adapter.getData().size() - 1);
            threadReply.totalPage = last.totalPage;
            threadReply.curPage = last.curPage;
            adapter.addData(adapter.getData().size(), ThreadWrapperBuilder.buildPostWrappers(post, threadReply.imageThumbsUrls, threadReply.videoInfos, threadReply.voiceInfos, threadReply.curPage, threadReply.totalPage, null));
            if (view != null) {
                view.showTopicLoading();
            }
        }
        if (view != null) {
            view.hideTopicMenu();
        }


        // threadReply.totalPage was just copied from a neighbouring row, so a non-zero value
        // replaces totalPage; e.g. a last row with totalPage 7 sets the indicator to curPage of 7.
        int threadTotalPage = threadReply.totalPage;
        if (threadTotalPage != 0) {
            totalPage = threadTotalPage;
            if (view != null) {
                view.setTopicScroll(curPage, totalPage);
            }
        }


    }

    /**
     * Opens the full-screen gallery at the tapped image. It finds the index in adapter.getImages()
     * whose realPosition, imageIndex and content all match the tapped wrapper.
     */
    private void showImageViewer(View image, int position, ThreadTypeWrapper wrapper) {
        if (clickLocked)
            return;
        clickedPosition = position;
        clickLocked = true;
        ArrayList<SomeImage> someImages = adapter.getImages();

        // Stays 0 when no gallery entry matches, so the pager then opens at the first image.
        int lastIndex = 0;
        int realPosition = wrapper.realPosition;
        int imageIndex = wrapper.getImageIndex();
        for (int i = 0; i < someImages.size(); i++) {
            if (someImages.get(i).realPosition == realPosition &&
                    someImages.get(i).imageIndex == imageIndex && TextUtils.equals(wrapper.content, someImages.get(i).content)) {
                lastIndex = i;
                break;
            }
        }
        // With no images, the loading indicator is hidden and the pager is not started.
        if (ListUtils.isEmpty(someImages)) {
            if (view != null) {
                view.hideTopicLoading();
            }
            return;
        }
        startImagePager(image, lastIndex, someImages);
        clickLocked = false;
    }

    /**
     * Copies one index response into presenter state: collected flag, a fresh Permissions built
     * field by field, moderation reasons, refusal text, share, reward, debate and menu flags. It
     * then refreshes the page indicator and the sort tabs.
     */
    private void applyThreadIndex(ThreadIndex ti) {
        showCollected(ti.threadCollection == 1);
        shareHelper.setCollected(ti.threadCollection == 1);
        String title = ti.threadSubject;
        // The view receives the sum of the reply count and the thread's total praise count.
        view.setTopicColor(ti.other.replyNum + ti.threadContent.praisetotalnum);
        // A new Permissions object is built on each call, so flags from an earlier response never
        // carry over.
        permissions = new Permissions();
        permissions.adminBanPermission = ti.adminBanPermission;
        permissions.adminThreadDeletePermission = ti.adminThreadDeletePermission;
        permissions.adminShieldPermission = ti.adminShieldPermission;
        permissions.adminReplyDeletePermission = ti.adminReplyDeletePermission;
        permissions.userThreadDeletePermission = ti.userThreadDeletePermission;
        permissions.adminTopPostPermission = ti.adminTopPostPermission;

        permissions.adminLockPermission = ti.adminLockPermission;
        permissions.lockstatus = ti.threadContent.lockstatus;

        permissions.adminCopyPermission = ti.adminCopyPermission;
        permissions.adminMovePermission = ti.adminMovePermission;
        permissions.adminDownPermission = ti.adminDownPermission;
        permissions.adminPushPermission = ti.adminPushPermission;
        permissions.adminDownTimeLimitOptions = ti.adminDownTimeLimitOptions;
        permissions.adminPushTimeLimitOptions = ti.adminPushTimeLimitOptions;
        permissions.adminBanDayDefaultOption = ti.adminBanDayDefaultOption;
        permissions.adminBanDayOptions = ti.adminBanDayOptions;
        permissions.pcUrl = ti.pcUrl;
        permissions.ifshield = ti.threadContent.ifshield;
        permissions.hotStatus = ti.hotStatus;
        permissions.hbStatus = ti.hbStatus;
        permissions.adminContentPushPermission = ti.adminContentPushPermission;
        permissions.adminContentPushUrl = ti.adminContentPushUrl;
        permissions.adminZtPushPermission = ti.adminZtPushPermission;
        permissions.adminZtPushUrl = ti.adminZtPushUrl;
        permissions.adminAppPushPermission = ti.adminAppPushPermission;
        permissions.adminAppPushUrl = ti.adminAppPushUrl;
        permissions.adminContentEditPermission = ti.adminContentEditPermission;

        // The cast assumes the parsed adminReason list is an ArrayList, as the intent builders
        // that take adminReasons expect.
        adminReasons = (ArrayList<String>) ti.adminReason;
        refuseMessage = ti.replyRefuseMessage;

        share = ti.share;
        reward = ti.reward;
        debate = ti.debate;
        sortHotMenuShow = ti.listSortHotMenuShowStatus;
        // Anything other than 1 turns the float top menu off; the scroll listener then always
        // clears the favored state.
        floatTopMenuShow = ti.floatTopMenuBarShowStatus == 1;
        view.setTopicScroll(curPage, totalPage);

        // Resetting to -1 makes getReplyCursor recompute with the current rows and the one-row
        // offset from floatTopMenuShow.
        if (floatTopMenuShow) {
            replyCursor = -1;
            view.setTopicFavored(false);
            adapter.bindSortTabs(headerLayout, onlyLouzhu, sort);
        }

    }

    /**
     * Uses a shared-element transition from the tapped view; nothing happens while the presenter
     * has no activity.
     */
    private void startImagePager(View image, int position, ArrayList<SomeImage> someImages) {
        if (getActivity() != null) {
            ActivityTransitionUtil.startActivityWithTransition(getActivity(), ImageViewPagerActivity.createIntentWithFlag(getActivity(), position, someImages, false), image);
        }
    }

    /**
     * fid is updated only when the response carries a forum; the index is then applied in full.
     */
    private void handleIndex(ThreadIndex ti) {
        if (ti != null && ti.forum != null) {
            fid = ti.forum.fid;
        }
        applyThreadIndex(ti);
    }


    /**
     * Type 3 is the fresh open or reposition load; it requests downPage, which setPageCursor or
     * the saved location has set.
     */
    private void reloadCurrentPage() {
        loadThreadPage(3, downPage);
    }


    /**
     * Runs after every load that succeeds. Passing -1 makes updateVisiblePosition read the first
     * visible item from the layout manager itself.
     */
    private void applyLoadedIndex(ThreadIndex index) {
        updatePageInfo(index);
        updateVisiblePosition(-1);
        setTopLine(index.floatAdv);
    }

    /**
     * The down cursor becomes the given page and the up cursor the page before it; e.g. page 3
     * gives downPage 3 and upPage 2, while page 1 leaves upPage as it was.
     */
    private void setPageCursor(int page) {
        downPage = page;
        if (page > 1) {
            upPage = page - 1;
        }
    }

    /**
     * Praising a post needs login; otherwise setLoading2(true) is called instead.
     */
    private void praiseItem(View v, ThreadTypeWrapper wrapper, int position) {
        if (AppSession.isLoggedIn()) {
            operator.praisePost(v.findViewById(R.id.thread_post_praise_icon), wrapper, position);
        } else {
            setLoading2(true);
        }
    }

    /**
     * Toggling attention on the post's author needs login; otherwise setLoading2(true) is called
     * instead.
     */
    private void clickPost(ThreadTypeWrapper wrapper, int position) {
        if (AppSession.isLoggedIn()) {
            operator.toggleAttention(wrapper, position);
        } else {
            setLoading2(true);
        }
    }

    /**
     * Praising the thread itself passes plate and tid to the operator along with the praise icon
     * for animation; without login setLoading2(true) is called instead.
     */
    private void togglePraise(View v, ThreadTypeWrapper wrapper, String tid, int plate, int position) {
        if (AppSession.isLoggedIn()) {
            operator.praiseThread(getContext(), v.findViewById(R.id.thread_praise_icon), wrapper, tid, plate, position);
        } else {
            setLoading2(true);
        }
    }

    /**
     * Only the first call starts a request; later calls return without doing anything.
     */
    public void loadOnce() {
        if (!loadedOnce) {
            loadedOnce = true;
            reloadCurrentPage();
        }
    }

    /**
     * In ascending order with all floors, any saved location for this tid is restored into locPid
     * and the page cursors before reloading. Other modes start again from the first page. The
     * header sort tabs are rebound either way.
     */
    public void reloadOnSort() {

        if (sort == 1 && onlyLouzhu == 0) {
            ThreadLocation tl = RxFastCache.getObject(tid, ThreadLocation.class);
            if (tl != null) {
                locPid = tl.pid;
                setPageCursor(tl.page);
            }
            reloadCurrentPage();
        } else {

            loadFirstPage();
        }
        adapter.bindSortTabs(headerLayout, onlyLouzhu, sort);
    }


    /**
     * Removes every row of one post after it was deleted elsewhere. It walks back from position
     * while rows share its realPosition, then removes that run and updates the page count and
     * reply counter.
     */
    @Override
    public void showItemResult(int position, String totalPage) {
        if (position < 0)
            return;
        if (position >= adapter.getData().size())
            return;
        if (adapter.getItem(position) == null)
            return;
        ThreadTypeWrapper first = adapter.getItem(position);
        int realPostion = first.realPosition;

        // Trace: rows 4, 5 and 6 share a realPosition and position is 6. count goes 1, 2, 3 and
        // the walk stops at row 3, so removePosition is 4 and three rows go.
        int count = 0;
        do {
            count++;
            position--;
        } while (position >= 0 && adapter.getItem(position) != null &&
                ((ThreadTypeWrapper) adapter.getItem(position)).realPosition == realPostion);
        int removePosition = position + 1;
        adapter.removeItems(removePosition, count);

        // totalPage arrives as a string; an empty string leaves the current count unchanged.
        if (!TextUtils.isEmpty(totalPage)) {
            this.totalPage = Integer.valueOf(totalPage);
            if (view != null) {
                view.setTopicScroll(curPage, this.totalPage);
            }
        }
        if (view != null) {
            view.decreaseReplyCount();
        }

    }

    /**
     * Opens the report operation through the operate helper; without login setLoading2(true) is
     * called instead.
     */
    public void reportThread() {
        if (AppSession.isLoggedIn()) {
            shareHelper.handleOperate(0, 1, 0, null, tid, cyid, fid, null, adminReasons);
        } else {
            setLoading2(true);
        }

    }

    public void scrollToTop() {
        if (view != null) {
            view.refreshTopic();
        }
    }

    /**
     * Submits the selected poll option ids. On "operate_parse_success" it parses the returned Poll
     * and puts it on every row of type 12 so those rows redraw with the new tallies.
     */
    public void votePoll(String action) {
        ApiClient.getApiService().queryResult("thread", "pollAdd", RequestParams.buildParams("tid", tid, "selectOptionIds", action)).compose(getObservable()).compose(RxSchedulers.ioMainObservableTransformer()).doOnNext(new ContextSubscriber<Result>(getContext()) {
            @Override
            public void next(Result result) throws Exception {
                if (TextUtils.equals("operate_parse_success", result.action)) {
                    ToastUtil.show("投票成功", 2000, true, null);
                    Poll poll = JsonUtil.parseObject(result.value, Poll.class);
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        if (adapter.getData().get(i).type == 12) {
                            adapter.getData().get(i).poll = poll;
                            adapter.notifyItemChanged(i);
                        }
                    }
                }
            }
        }).subscribe(new NoopSubscriber<Result>());
    }

    /**
     * Keeps the banner for the click and close handlers in onClick and hands it to the view right
     * away.
     */
    public void setTopLine(TopLine topLine) {
        this.topLine = topLine;
        view.showTopLine(topLine);
    }

    /**
     * The header passed to bindSortTabs whenever sort or floor filter changes.
     */
    public void setHeaderLayout(LinearLayout headerLayout) {
        this.headerLayout = headerLayout;
    }

    /**
     * Only the first row of type 1 gets the new reply count; nothing changes when there is no such
     * row.
     */
    public void updateReplyCount(int reply) {
        List<ThreadTypeWrapper> mates = adapter.getData();
        int index = -1;
        for (int i = 0; i < mates.size(); i++) {
            if (mates.get(i).type == 1) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            ((ThreadTypeWrapper) adapter.getData().get(index)).repliesCount = reply;
            adapter.notifyItemChanged(index);
        }
    }

    /**
     * Takes curPage and totalPage from a response's other block. It skips a missing block or a
     * reported total of 0, and calls the view only when a value really changed; e.g. stored 3/5
     * and reported 3/6 updates to 3/6.
     */
    public void updatePageInfo(ThreadIndex ti) {
        if (ti == null)
            return;
        if (ti.other == null)
            return;

        if (ti.other.totalPage != 0 && (totalPage != ti.other.totalPage || curPage != ti.other.curPage)) {
            curPage = ti.other.curPage;
            totalPage = ti.other.totalPage;
            view.setTopicScroll(curPage, totalPage);
        }
    }

    /**
     * The popup receives the current and total page so the user can pick a page to jump to.
     */
    public void showPageJumper(View view) {
        shareHelper.showPopup(view, curPage, totalPage);
    }

    @Override
    public void showCurrentPosition(int index) {
        adapter.notifyItemChangedAt(index);
    }

    /**
     * Sends locked "1" when lockstatus is 0 and "0" otherwise, toggling the lock. On
     * "operate_prompt_success" it reloads toward the first page so the new status shows.
     */
    public void lockThread() {
        HashMap<String, String> params = RequestParams.buildParams("tid", tid, "locked", permissions.lockstatus == 0 ? "1" : "0");

        ApiClient.getApiService().queryResult("thread", "topicLock", params).compose(getObservable()).compose(RxSchedulers.ioMainObservableTransformer()).doOnNext(new ContextSubscriber<Result>(getContext()) {
            @Override
            public void next(Result result) throws Exception {
                if (TextUtils.equals("operate_prompt_success", result.action)) {
                    reloadFirstPage();
                }
            }
        }).subscribe(new NoopSubscriber<Result>());
    }

    /**
     * Does nothing until an index response has supplied share. The flags sent say whether all
     * floors are shown and whether order is ascending.
     */
    public void showShareDialog(View view) {
        if (share != null) {
            helperLazy.get().share(this.view, adapter.getData(), share, tid, shareHelper.isCollected(), onlyLouzhu == 0, sort == 1, permissions);
        }
    }

    @Override
    public void showCollected(boolean collected) {
        if (view != null) {
            view.setCollectIcon(collected ? R.drawable.ic_topic_collected : R.drawable.ic_topic_uncollected);
        }

    }

    /**
     * Needs the adapter that restoreState creates, so it must run after restoreState. It wires row
     * taps to replies, long taps on images to deletion, load-more to the next page, and scroll
     * events to audio, tab and page tracking.
     */
    public void bindRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        adapter.bindToRecyclerView(recyclerView);
        adapter.setLoadingView();

        adapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            private long lastClickTime = 0;

            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // Taps on whole rows closer than 1000 ms apart are ignored.
                long nowTime = System.currentTimeMillis();
                if ((nowTime - lastClickTime) < 1000) {
                    return;
                }
                lastClickTime = nowTime;

                ThreadTypeWrapper wrapper = (ThreadTypeWrapper) ThreadDetailPresenter.this.adapter.getItem(position);
                // A row with no pid replies to the thread starter; any other row replies to that
                // floor.
                if (TextUtils.isEmpty(wrapper.pid)) {
                    replyToLandlord();
                } else {
                    replyToPost(wrapper);
                }


            }
        });
        adapter.setOnItemChildClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                ThreadDetailPresenter.this.onItemChildClick(view, position);
            }
        });
        adapter.setOnItemChildLongClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // A long press on an image offers deletion only when the row has
                // deleteImagePermission 1. The negative button just closes the dialog.
                switch (view.getId()) {
                    case R.id.threadImage:
                    case R.id.longImage:
                        final ThreadTypeWrapper wrapper = (ThreadTypeWrapper) ThreadDetailPresenter.this.adapter.getItem(position);
                        if (wrapper.deleteImagePermission == 1) {
                            DialogUtils.showTitledConfirm(getContext(), "是否删除此图片？", "确定删除", new
                                            DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    deleteImage(tid, wrapper.pid, wrapper.getThumbnail().url, position);
                                                }
                                            },
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });
                        }
                        break;
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        // Load-more fires when five rows remain below the visible area.
        adapter.setPreLoadNumber(5);
        adapter.setLoadMoreListenerChecked(new com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadNextPage();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView1, int newState) {
                super.onScrollStateChanged(recyclerView1, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView1.getLayoutManager();
                // Playback is reset once the playing row leaves the range between the first and
                // last visible positions.
                if (layoutManager.findFirstVisibleItemPosition() > audioPlayerLazy.get().getPlayingPosition()
                        || layoutManager.findLastVisibleItemPosition() < audioPlayerLazy.get().getPlayingPosition()) {
                    audioPlayerLazy.get().reset();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // On each scroll it saves the reading position, toggles the favored tab state, and
                // updates the current page from the last visible row.
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                    final int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    updateVisiblePosition(firstPosition);

                    if (floatTopMenuShow) {
                        final int replyCursor = getReplyCursor();
                        if (replyCursor > 0) {
                            // The favored check runs in a post to the RecyclerView, after the
                            // current scroll pass; it is true once the first visible row is at or
                            // past the reply cursor.
                            recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (view != null) {
                                        view.setTopicFavored(firstPosition >= replyCursor);
                                    }
                                }
                            });
                        }
                    } else {
                        if (view != null) {
                            view.setTopicFavored(false);
                        }
                    }

                    // When the last visible position has no data item, the row above it is used,
                    // so curPage still comes from a real post row.
                    int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
                    if (lastPosition >= 0 && adapter.getItem(lastPosition) == null) {
                        lastPosition--;
                        if (lastPosition >= 0 && adapter.getItem(lastPosition) != null) {
                            updateCurPage(lastPosition);
                        }
                    } else if (lastPosition >= 0) {
                        updateCurPage(lastPosition);
                    }
                }
            }
        });
    }

    /**
     * Same checks as replyToPost, except that a missing login calls setLoading2(true). The reply
     * has no pid and targets the thread starter, under request code 200.
     */
    public void replyToLandlord() {
        if (!AppSession.isLoggedIn()) {
            setLoading2(true);
            return;
        }
        if (!UserManager.checkAuthPhone(getActivity())) {
            return;
        }
        if (!TextUtils.isEmpty(refuseMessage)) {
            DialogUtils.showInfo(getContext(), refuseMessage);
            return;
        }
        ThreadReplyInfo repi = new ThreadReplyInfo(null, tid, cyid, "回复 楼主", fid);

        Intent intent = ThreadReplyActivity.newIntent(getContext(), repi);
        startActivityForResult(intent, 200);
    }

    /**
     * Copies the thread into the forum chosen on the screen started with request code 409.
     */
    public void copyThread(String fid) {
        HashMap<String, String> param = RequestParams.buildParams("tid", tid, "to_fid", fid);
        ApiClient.getApiService().queryResult("thread", "topicCopy", param).compose(getObservable())
                .compose(RxSchedulers.ioMainObservableTransformer())
                .doOnNext(new ContextSubscriber<Result>(getContext()) {
                    @Override
                    public void next(Result result) throws Exception {
                        TextUtils.equals("operate_prompt_success", result.action);
                    }
                })
                .subscribe(new NoopSubscriber<Result>());
    }

    /**
     * Flips between ascending (1) and descending (2); from hot order (3) it goes to ascending.
     */
    public void toggleSort() {
        if (sort == 1) {
            sort = 2;
        } else {
            sort = 1;
        }
    }

    /**
     * Casts a debate vote with standpoint "1" or "2". On "operate_parse_success" it puts the
     * returned Debate on every row of type 13.
     */
    public void voteDebate(String threadId, String action) {
        ApiClient.getApiService().queryResult("thread", "debateVoteAdd", RequestParams.buildParams("tid", threadId, "standpoint", action)).compose(getObservable()).compose(RxSchedulers.ioMainObservableTransformer()).doOnNext(new ContextSubscriber<Result>(getContext()) {
            @Override
            public void next(Result result) throws Exception {
                if (TextUtils.equals("operate_parse_success", result.action)) {
                    ToastUtil.show("投票成功", 2000, true, null);
                    Debate debate = JsonUtil.parseObject(result.value, Debate.class);
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        if (adapter.getData().get(i).type == 13) {
                            adapter.getData().get(i).debate = debate;
                            adapter.notifyItemChanged(i);
                        }
                    }
                }
            }
        }).subscribe(new NoopSubscriber<Result>());
    }

    /**
     * Flips between 0 and 1; callers must reload afterwards, since this only changes the filter
     * value sent.
     */
    public void toggleOnlyLouzhu() {
        if (onlyLouzhu == 0) {
            onlyLouzhu = 1;
        } else {
            onlyLouzhu = 0;
        }
    }

    /**
     * pid is added only when non-empty. On "operate_prompt_success" the row at position is removed
     * and the image with that url is dropped from the adapter's gallery list, so the pager no
     * longer shows it.
     */
    public void deleteImage(String tid, String pid, final String url, final int position) {
        HashMap<String, String> params = RequestParams.buildParams("tid", tid, "url", url);
        if (!TextUtils.isEmpty(pid)) {
            params.put("pid", pid);
        }
        ApiClient.getApiService().queryResult("thread", "imageDelete", params).compose(getObservable()).compose(RxSchedulers.ioMainObservableTransformer()).doOnNext(new ContextSubscriber<Result>(getContext()) {
            @Override
            public void next(Result result) throws Exception {
                if (TextUtils.equals("operate_prompt_success", result.action)) {
                    adapter.remove(position);
                    adapter.notifyItemRemoved(position);
                    adapter.removeImagesByUrl(url);
                }
            }
        }).subscribe(new NoopSubscriber<Result>());
    }

    /**
     * Moves the thread to the forum picked under request code 410; on success it reloads toward
     * the first page.
     */
    public void moveThread(String fid) {
        HashMap<String, String> params = RequestParams.buildParams("tid", tid, "to_fid", fid);
        ApiClient.getApiService().queryResult("thread", "topicMove", params).compose(getObservable()).compose(RxSchedulers.ioMainObservableTransformer()).doOnNext(new ContextSubscriber<Result>(getContext()) {
            @Override
            public void next(Result result) throws Exception {
                if (TextUtils.equals("operate_prompt_success", result.action)) {
                    reloadFirstPage();
                }
            }
        }).subscribe(new NoopSubscriber<Result>());
    }

    /**
     * Last adapter position as counted by getItemCount.
     */
    public int getLastIndex() {
        return adapter.getItemCount() - 1;
    }

    public int getClickedPosition() {
        return clickedPosition;
    }

    /**
     * Single request path for every page load. type 0 is a visible jump, 1 appends the next page,
     * 2 inserts an earlier page above the replies, 3 is the fresh or repositioned open, and 5 is a
     * silent jump. The loading flag drops overlapping calls.
     */
    public void loadThreadPage(final int type, final int page) {
        if (loading)
            return;
        loading = true;
        LogUtil.logDebug("type " + type + " page " + page);


        // Types 0, 3 and 5 replace the list, and the same flag tells the row builder to build a
        // full page from scratch.
        final boolean reset = type == 0 || type == 3 || type == 5;

        final HashMap<String, String> params = RequestParams.buildParams("tid", tid,
                "page", String.valueOf(page),
                "cyid", cyid,
                "sort", String.valueOf(sort),
                "onlyReadThreadStarter", String.valueOf(onlyLouzhu));

        if (!TextUtils.isEmpty(copyPasswordToken)) {
            params.put("copy_password_token", copyPasswordToken);
        }
        if (firstLoad) {
            firstLoad = false;
            params.put("isfirst", "1");
        }

        ApiClient.getApiService().queryResult("thread", "threadShow", params).compose(RxSchedulers.ioMainObservableTransformer()).doOnNext(new ResultConsumer<Result>() {
            @Override
            public void next(Result result) throws Exception {
                rawResult = result.toString();
                // "empty" shows the empty view; "page_end" stops load-more without adding rows.
                if (TextUtils.equals("empty", result.action)) {
                    adapter.showEmptyView();
                    return;
                }
                if (TextUtils.equals("page_end", result.action)) {
                    adapter.endLoadMore();
                    return;
                }
                // "forbid" marks load-more failed and passes the result to ResultHandler. It does
                // not return here, but the display_success check below then ends handling.
                if (TextUtils.equals("forbid", result.action)) {
                    if (adapter != null) {
                        adapter.failLoadMore();
                    }
                    ResultHandler.handleResult(getActivity(), result);
                }

                //未登录状态下,碰到需要登录后帖子未查看的情况
                if (TextUtils.equals("must_login", result.action)) {
                    // Opens login under request code 10001 and then finishes this screen.
                    Intent intent = LoginActivity.newIntent(getActivity());
                    ((BaseActivity) getActivity()).startActivityForResult(intent, 10001);
                    getActivity().finish();
                }
                if (!TextUtils.equals("display_success", result.action)) {
                    return;
                }
                ThreadIndex index = JsonUtil.parseObject(result.value, ThreadIndex.class);
                // Only a type 3 load updates fid before applying the index; types 0 and 5 apply it
                // further down without touching fid.
                if (type == 3) {
                    handleIndex(index);
                }
                List<ThreadTypeWrapper> wrappers = ThreadWrapperBuilder.buildThreadItems(index, reset, onlyLouzhu == 1);
                if (type == 0 || type == 3 || type == 5) {

                    // The flag is false only for a fresh type 3 open of page 1 with no located
                    // pid; each other replacing load passes true.
                    adapter.setNewDataWithFlag(wrappers, type != 3 || page != 1 || !TextUtils.isEmpty(locPid));
                    // The next page below is one past what was loaded; e.g. loading page 3 leaves
                    // downPage 4, so loadNextPage asks for 4.
                    downPage++;
                    dashang = index.dashang;
                    // Silent jumps scroll to the reply cursor; a fresh open with a located pid
                    // scrolls to that post; other loads past page 1 use the cursor; page 1 asks
                    // the view to refresh its top.
                    if (type == 5) {
                        scrollToCursor();
                    } else {
                        if (type == 3 && !TextUtils.isEmpty(locPid)) {
                            scrollToLocated();
                        } else if (page > 1) {
                            scrollToCursor();
                        } else {
                            if (view != null) {
                                view.refreshTopic();
                            }
                        }
                    }

                    if (type == 0 || type == 5) {

                        applyThreadIndex(index);
                    }

                } else if (type == 1) {

                    // Appended rows follow the current ones; downPage then points at the page
                    // after this one.
                    adapter.addData(wrappers);
                    downPage++;
                } else if (type == 2) {
                    // Rows ahead of the first type 4 row take the new page number before the
                    // earlier page is inserted below them.
                    updatePageNumbers(index.other.curPage);
                    if (page == 1) {
                        // Earlier pages go right after the reply cursor; page 1 pins upPage to 1,
                        // and any other page moves upPage one step back, e.g. 3 to 2.
                        adapter.addData(getReplyCursor() + 1, wrappers);
                        upPage = 1;
                    } else {
                        adapter.addData(getReplyCursor() + 1, wrappers);
                        upPage--;
                    }
                    scrollToCursor();
                }
                // After a type 3 open with jumpToReply, the same login, phone and refusal checks
                // as the reply buttons apply. The reply then targets the located type 5 post, or
                // the thread starter when none is loaded.
                if (type == 3 && jumpToReply) {
                    if (TextUtils.equals("display_success", result.action)) {
                        if (!AppSession.isLoggedIn()) {
                            setLoading2(true);
                        } else if (UserManager.checkAuthPhone(getActivity())) {
                            //跳转到回复框
                            if (TextUtils.isEmpty(refuseMessage)) {
                                ThreadTypeWrapper wrapper = findLocatedWrapper();
                                if (wrapper == null) {
                                    ThreadReplyInfo repi = new ThreadReplyInfo(null, tid, cyid, "回复 楼主", fid);
                                    Intent intent = ThreadReplyActivity.newIntent(getContext(), repi);
                                    startActivityForResult(intent, 200);
                                } else {
                                    String floorName = "回复 " + wrapper.floor;
                                    ThreadReplyInfo repi = new ThreadReplyInfo(wrapper.pid, tid, cyid, floorName, fid);
                                    Intent intent = ThreadReplyActivity.newIntent(getContext(), repi);
                                    startActivityForResult(intent, 200);
                                }
                            } else {
                                DialogUtils.showInfo(getContext(), refuseMessage);
                            }
                        }
                    }
                }
                // Page info, reading position and banner are refreshed after every
                // display_success, whatever the type.
                applyLoadedIndex(index);


            }

            @Override
            public void onUnNetwork(Result result) throws Exception {
                super.onUnNetwork(result);
                if (adapter != null) {
                    adapter.failLoadMore();
                }
            }
        }).subscribe(new NoopSubscriber<Result>() {
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                if (adapter != null) {
                    adapter.failLoadMore();
                }
            }

            @Override
            public void onTerminate() {
                super.onTerminate();
                if (view != null) {
                    view.setRefreshing(false);
                    // A fresh open of page 1 with no located pid turns load more off when the list does not fill the page, once
                    // loading ends, whether or not the load succeeded.
                    if (type == 3 && page == 1) {
                        if (TextUtils.isEmpty(locPid)) {
                            if (adapter != null) {
                                adapter.disableLoadMoreIfNotFullPage();
                            }
                        }
                    }
                    loading = false;
                }
            }
        });
    }

    /**
     * Index of the first row of type 2, plus one when the float top menu is shown. An empty list
     * gives 0. With type 2 at index 3 and the menu shown it returns 4.
     */
    public int findFirstReplyPosition() {
        final int size = adapter.getData().size();
        int firstReplyPosition = 0;
        if (size == 0) {
            return firstReplyPosition;
        } else {
            for (int i = 0; i < size; i++) {
                if (adapter.getItem(i).type == 2) {
                    firstReplyPosition = i;
                    break;
                }
            }
        }
        if (floatTopMenuShow) {
            firstReplyPosition += 1;
        }

        return firstReplyPosition != 0 ? firstReplyPosition : 0;
    }

    @Override
    public void showNoContent() {
        view.hideTopicMenu();
    }

    /**
     * Returns the loaded type 5 row whose pid equals locPid, or null when none matches.
     */
    public ThreadTypeWrapper findLocatedWrapper() {
        List<ThreadTypeWrapper> postList = adapter.getData();
        for (int i = 0; i < postList.size(); i++) {
            ThreadTypeWrapper wrapper = postList.get(i);
            if (wrapper.type == 5 && TextUtils.equals(locPid, wrapper.pid)) {
                return wrapper;
            }
        }
        return null;
    }

    /**
     * Index of the type 5 row with this pid; 0 doubles as not found, so callers cannot tell row 0
     * from a miss.
     */
    public int findPostPosition(String pid) {
        List<ThreadTypeWrapper> postList = adapter.getData();
        for (int i = 0; i < postList.size(); i++) {
            ThreadTypeWrapper wrapper = postList.get(i);
            if (wrapper.type == 5 && TextUtils.equals(pid, wrapper.pid)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Index of the type 4 row with this pid, with 0 meaning not found as in findPostPosition.
     */
    public int findRewardPosition(String pid) {
        List<ThreadTypeWrapper> postList = adapter.getData();
        for (int i = 0; i < postList.size(); i++) {
            ThreadTypeWrapper wrapper = postList.get(i);
            if (wrapper.type == 4 && TextUtils.equals(pid, wrapper.pid)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 在指定的位置向上寻找ThreadTypeWrapper
     */
    public ThreadTypeWrapper findNearestPost(int startPosition) {
        List<ThreadTypeWrapper> list = adapter.getData();
        if (onPreCondition(startPosition, list)) return null;
        for (int i = startPosition; i >= 0; i--) {
            ThreadTypeWrapper wrapper = list.get(i);
            if ((wrapper.type == 4 || wrapper.type == 1 ||
                    wrapper.type == 0) && !wrapper.isReplay) {
                return wrapper;
            }
        }
        return null;
    }

    /**
     * Returns true when the start index is negative, the list is null or empty, or the index is
     * past its end; findNearestPost then returns null.
     */
    private boolean onPreCondition(int startPosition, List<ThreadTypeWrapper> list) {
        if (startPosition < 0)
            return true;
        if (list == null || list.size() <= 0)
            return true;
        if (startPosition >= list.size())
            return true;
        return false;
    }

    public String getRawResult() {
        return rawResult;
    }

    /**
     * Index of the first row of type 14, or 0 when there is none.
     */
    public int findDashangPosition() {
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getItem(i).type == 14) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Computes the cursor lazily and keeps it; a stored 0 is treated like -1, so a list with no
     * reply row is searched again on the next call.
     */
    public int getReplyCursor() {
        if (replyCursor == -1 || replyCursor == 0) {
            replyCursor = findFirstReplyPosition();
        }
        return replyCursor;
    }

    /**
     * Scrolls the view to the reply cursor; a cursor of 0 leaves the scroll position alone.
     */
    public void scrollToCursor() {
        int position = getReplyCursor();
        if (position != 0) {
            view.setTopicTab(position);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 200:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The reply screen returns the posted reply as JSON under RESULT_DATA.
                    ThreadReply post = JsonUtil.parseObject(data.getStringExtra("RESULT_DATA"), ThreadReply.class);
                    appendReply(post);
                }
                break;
            case 300:
                if (resultCode == Activity.RESULT_OK) {
                    if (view != null) {
                        view.showTopicMenu();
                    }
                }
                break;
            case 400:
                if (resultCode == Activity.RESULT_OK) {
                    if (view != null) {
                        view.refresh();
                    }
                }
                break;
            case 403:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // The default of -1 makes showItemResult return without removing anything.
                        int position = data.getIntExtra("RESULT_DATA", -1);
                        String totalPage = data.getStringExtra("RESULT_DATA2");
                        showItemResult(position, totalPage);
                    }
                }
                break;

            case 407:
                if (resultCode == Activity.RESULT_OK) {
                    String jsonString = data.getStringExtra("RESULT_DATA");
                    RewardCallback callback = JsonUtil.parseObject(jsonString, RewardCallback.class);
                    String pid = data.getStringExtra("RESULT_DATA2");//打赏的pid
                    if (callback != null) {

                        if (callback.reward != null) {
                            // The thread-level reward row takes the new count and text.
                            // findDashangPosition gives 0 when no row has type 14, so row 0's
                            // reward is then the one updated.
                            int dashangPosition = findDashangPosition();
                            Reward oldReward = adapter.getData().get(dashangPosition).reward;
                            //更新打赏人数
                            oldReward.setStatusNum(callback.reward.getStatusNum());
                            //更新打赏文字
                            oldReward.setStatusText(callback.reward.getStatusText());
                            adapter.notifyItemChanged(dashangPosition);
                        }
                        if (callback.post != null) {
                            // The rewarded post's row, found by the returned pid among type 4
                            // rows, takes the new reward status and overprint image.
                            int rewardPosition = findRewardPosition(pid);
                            ThreadTypeWrapper targetReward = adapter.getData().get(rewardPosition);
                            targetReward.rewardSetStatus = callback.post.rewardSetStatus;
                            targetReward.overprintUrl = callback.post.overprintUrl;
                            adapter.notifyItemChanged(rewardPosition);
                        }
                    }
                }
                break;
            case 408:
                if (resultCode == Activity.RESULT_OK) {
                    // Same thread-level reward update as 407, without any per-post change.
                    String jsonString = data.getStringExtra("RESULT_DATA");
                    RewardCallback callback = JsonUtil.parseObject(jsonString, RewardCallback.class);
                    if (callback != null) {

                        if (callback.reward != null) {
                            int dashangPosition = findDashangPosition();
                            Reward oldReward = adapter.getData().get(dashangPosition).reward;
                            //更新打赏人数
                            oldReward.setStatusNum(callback.reward.getStatusNum());
                            //更新打赏文字
                            oldReward.setStatusText(callback.reward.getStatusText());
                            adapter.notifyItemChanged(dashangPosition);
                        }
                    }
                }
                break;
            case 409:
                if (resultCode == Activity.RESULT_OK) {
                    String jsonString = data.getStringExtra("RESULT_DATA");
                    // The chosen forum comes back as a SubForum in JSON; copying runs only when it
                    // parses.
                    SubForum forum = JsonUtil.parseObject(jsonString, SubForum.class);
                    if (forum != null) {
                        copyThread(forum.fid);
                    }
                }
                break;

            case 410:
                if (resultCode == Activity.RESULT_OK) {
                    String jsonString = data.getStringExtra("RESULT_DATA");
                    SubForum forum = JsonUtil.parseObject(jsonString, SubForum.class);
                    if (forum != null) {
                        moveThread(forum.fid);
                    }
                }
                break;
            case 411:
                if (resultCode == Activity.RESULT_OK) {
                    // Merge (411) and shield (412) change what the thread shows, so it reloads
                    // toward the first page.
                    reloadFirstPage();
                }
                break;
            case 412:
                if (resultCode == Activity.RESULT_OK) {
                    reloadFirstPage();
                }
                break;
        }
    }

    /**
     * Scrolls to the type 4 row whose pid equals locPid; when none is found, index 0, it falls
     * back to the reply cursor.
     */
    public void scrollToLocated() {
        List<ThreadTypeWrapper> postList = adapter.getData();
        int replyPosition = 0;
        for (int i = 0; i < postList.size(); i++) {
            ThreadTypeWrapper wrapper = postList.get(i);
            if (wrapper.type == 4 && TextUtils.equals(locPid, wrapper.pid)) {
                replyPosition = i;
                break;
            }
        }
        if (replyPosition == 0) {
            scrollToCursor();
        } else {
            if (view != null) {
                view.setTopicTab(replyPosition);
            }
        }
    }

    @Override
    public void detach() {
        if (audioPlayerLazy != null) {
            audioPlayerLazy.get().stop();
        }
        operator.detachView();
        ToastUtil2.cancelToast();
        ThreadLocation tl = RxFastCache.getObject(tid, ThreadLocation.class);
        if (tl != null) {
            FastCache.appendLog("退出 帖子 tid " + tl.tid + " pid " + tl.pid + " page" + tl.page);
        }
        super.detach();
    }

    @Override
    public void restoreState(Bundle savedState) {
        tid = savedState.getString("0");
        locPid = savedState.getString("1");
        setPageCursor(savedState.getInt("2", 1));
        jumpToReply = savedState.getBoolean("3");
        copyPasswordToken = savedState.getString("4");

        adapter = new ThreadPostAdapter(tid);
        // With no pid in the bundle, a location saved earlier for this tid supplies both the pid
        // and the page to open at.
        if (TextUtils.isEmpty(locPid)) {
            ThreadLocation tl = RxFastCache.getObject(tid, ThreadLocation.class);
            if (tl != null) {
                locPid = tl.pid;
                setPageCursor(tl.page);
            }
        }
        FastCache.appendLog("进入 帖子 tid " + tid + " pid " + locPid + " up page" + upPage + " down page" + downPage);
        LogUtil.logDebug("进入 帖子 tid " + tid + " pid " + locPid + " up page" + upPage + " down page" + downPage);

    }

    @Override
    public void showEmpty() {
        if (view != null) {
            view.showTopicMenu();
        }
    }


    /**
     * True only when the first row belongs to page 1; an empty list counts as not on the first
     * page.
     */
    public boolean isFirstPage() {
        if (adapter.getData() == null || adapter.getData().size() == 0)
            return false;
        return adapter.getData().get(0).curPage == 1;
    }

    public void jumpToPage(int page) {
        loadPage(page, false);
    }

    /**
     * Non-silent loads refresh the view and use type 0; silent ones use type 5. Both set the
     * cursors: page 5 gives upPage 4 and downPage 5, page 2 gives upPage 1, and in silent mode
     * page 0 means 1 for both.
     */
    public void loadPage(int page, boolean silent) {
        if (!silent) {
            if (view != null) {
                view.refreshTopic();
            }
            upPage = page > 2 ? page - 1 : 1;
            downPage = page;
            loadThreadPage(0, page);
        } else {
            //刷新当前页面
            if (page != 0) {
                upPage = page > 2 ? page - 1 : 1;
                downPage = page;
            } else {
                upPage = 1;
                downPage = 1;
            }
            loadThreadPage(5, downPage);
        }
    }

    /**
     * Page 0 in silent mode resolves to page 1 with upPage 1.
     */
    public void loadFirstPage() {
        loadPage(0, true);
    }


    /**
     * Reloads a page without the visible refresh that jumpToPage triggers.
     */
    public void loadPageSilently(int page) {
        loadPage(page, true);
    }


    /**
     * Handles the detail screen's own buttons: reply, collect, first page, sort menu, floor
     * filter, share, comment box and the floating banner.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.thread_bottom_reply:
                //跟帖
                replyToLandlord();
                break;
            case R.id.bottom_collect:
                //收藏
                if (AppSession.isLoggedIn()) {
                    shareHelper.toggleCollection(tid);
                } else {
                    setLoading2(true);
                }
                break;
            case R.id.thread_go_first_page:
                //首页或顶部
                if (!isFirstPage()) {
                    loadFirstPage();
                } else {
                    scrollToCursor();
                }
                break;
            case R.id.thread_sort_menu:
                final String[] menus;
                // The menu has three entries only when sortHotMenuShow is 1, so "which" maps to
                // sort 1, 2 or 3 in that order.
                if (sortHotMenuShow == 1) {
                    menus = new String[3];
                    menus[0] = "正序排序";
                    menus[1] = "倒序排序";
                    menus[2] = "热门排序";
                } else {
                    menus = new String[2];
                    menus[0] = "正序排序";
                    menus[1] = "倒序排序";
                }

                DialogUtils.showArrayDialog(getContext(), menus, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Picking the order already in use sets doSort false, so no request is
                        // made.
                        boolean doSort = true;
                        switch (which) {
                            case 0:
                                if (sort != 1) {
                                    sort = 1;
                                } else {
                                    doSort = false;
                                }
                                break;
                            case 1:
                                if (sort != 2) {
                                    sort = 2;
                                } else {
                                    doSort = false;
                                }
                                break;
                            case 2:
                                if (sort != 3) {
                                    sort = 3;
                                } else {
                                    doSort = false;
                                }
                                break;
                            default:
                                doSort = false;
                                break;
                        }
                        if (doSort) {
                            reloadOnSort();
                        }
                    }
                });
                break;

            case R.id.thread_only_landlord:
                //只看楼主
                if (onlyLouzhu == 1) {
                    return;
                }
                toggleOnlyLouzhu();

                // Tabs are rebound before loading so the header shows the new filter right away.
                adapter.bindSortTabs(headerLayout, onlyLouzhu, sort);
                loadFirstPage();
                break;
            case R.id.thread_all_floors:
                //所有楼层
                if (onlyLouzhu == 0) {
                    return;
                }
                toggleOnlyLouzhu();
                // Going back to all floors goes through reloadOnSort, which can restore the saved
                // reading position.
                reloadOnSort();
                break;

            case R.id.thread_bottom_share:
                //分享
                showShareDialog(getActivity().findViewById(R.id.top_bar_parent));

                break;
            case R.id.iv_smiley:
                //评论贴子
                if (AppSession.isLoggedIn()) {
                    if (!UserManager.checkAuthPhone(getActivity())) {
                        return;
                    }
                    if (!TextUtils.isEmpty(refuseMessage)) {
                        DialogUtils.showInfo(getContext(), refuseMessage);
                        return;
                    }

                    // An empty pid and the extra position 1 open the comment box to reply to the
                    // thread starter.
                    ThreadReplyInfo repi = new ThreadReplyInfo("", tid, cyid, "回复 楼主", fid);

                    Intent intent = ThreadReplyActivity.newIntentWithPosition(getContext(), repi, 1);
                    startActivityForResult(intent, 200);
                } else {
                    setLoading2(true);
                }
                break;

            case R.id.fl_float_adv:
                // Banner taps and the close button do nothing without a banner id; closing saves
                // the id in HomeCache before telling the view.
                if (topLine == null || TextUtils.isEmpty(topLine.id))
                    return;
                TopLineRouter.open(getContext(), topLine);
                break;
            case R.id.thread_top_line_close:
                if (topLine == null || TextUtils.isEmpty(topLine.id))
                    return;
                HomeCache.saveAdv(topLine.id);
                if (view != null) {
                    view.onTopicLoaded();
                }
                break;
        }
    }

    @Override
    public void onDismiss() {
        if (view != null) {
            view.onDismiss();
        }
    }

    /**
     * Handles bus results by tag: share-menu actions, moderation screens, account switches and
     * praise cancellations for this thread.
     */
    public void onEvent(Result result) {

        if (TextUtils.equals(result.tag, "SharerThreadDetele")) {
            // Deleting needs a loaded first row and a login check that passes; that row is passed
            // to the operate helper.
            if (adapter.getData().size() != 0 && UserManager.checkLogin(getContext(), true)) {
                shareHelper.handleOperate(0, 2, 0, adapter.getItem(0), tid, cyid, fid, permissions, adminReasons);
            }
        } else if (TextUtils.equals(result.tag, "SharerThreadShield")) {
            // 屏蔽
            Intent intent = SimpleActivity.createIntentWithListAndIndex(getContext(), 15, tid, null, adminReasons, permissions.ifshield);
            startActivityForResult(intent, 412);
        } else if (TextUtils.equals(result.tag, "SharerThreadSelect")) {
            if (AppSession.isLoggedIn()) {
                shareHelper.toggleCollection(tid);
            } else {
                setLoading2(true);
            }

        } else if (TextUtils.equals(result.tag, "SharerThreadRefresh")) {
            refresh();
        } else if (TextUtils.equals(result.tag, "SharerThreadReport")) {
            reportThread();
        } else if (TextUtils.equals(result.tag, "SharerThreadT")) {
            adapter.initTextSizes();
            adapter.notifyDataSetChanged();

        } else if (TextUtils.equals(result.tag, "SharerThreadToTop")) {
            scrollToTop();
        } else if (TextUtils.equals(result.tag, "SharerThreadOnlyLouzhu")) {
            // The filter toggles and the whole view refreshes, instead of the cached-location path
            // in reloadOnSort.
            toggleOnlyLouzhu();
            refresh();
        } else if (TextUtils.equals(result.tag, "SharerThreadSort")) {
            // Sort flips between ascending and descending and the list restarts at page 1.
            toggleSort();
            loadFirstPage();
        } else if (TextUtils.equals(result.tag, "SharerThreadMark")) {
            saveLocation();
        } else if (TextUtils.equals(result.tag, "SharerThreadScreenshots")) {

        } else if (TextUtils.equals(result.tag, "ShareThreadSuo")) {
            // 锁帖子
            lockThread();
        } else if (TextUtils.equals(result.tag, "ShareThreadCapy")) {
            // 复制
            Intent intent = SimpleActivity.createIntentWithTexts(getContext(), 78, "1", null);
            startActivityForResult(intent, 409);

        } else if (TextUtils.equals(result.tag, "ShareThreadYidong")) {
            // 移动
            Intent intent = SimpleActivity.createIntentWithTexts(getContext(), 78, "2", null);
            startActivityForResult(intent, 410);

        } else if (TextUtils.equals(result.tag, "ShareThreadTiQian")) {
            // 帖子提前
            Intent intent = SimpleActivity.createIntentWithListIndexParcel(getContext(), 83, tid, "", adminReasons, 0, permissions);
            startActivity(intent);

        } else if (TextUtils.equals(result.tag, "ShareThreadYatie")) {
            // 压帖
            Intent intent = SimpleActivity.createIntentWithListIndexParcel(getContext(), 84, tid, "", adminReasons, 0, permissions);
            startActivity(intent);

        } else if (TextUtils.equals(result.tag, "ShareThreadHeBing")) {
            // 合并
            Intent intent = SimpleActivity.createIntentWithListIndexParcel(getContext(), 85, tid, "", adminReasons, 0, permissions);
            startActivityForResult(intent, 411);

        } else if (TextUtils.equals(result.tag, "SharerThreadAccout")) {
            if (UserManager.checkLogin(getContext(), true)) {
                AccountSwitchDialog.newInstance().show(view.getChildFragmentManager(), "ShareAccountFragment");
            }
        } else if (TextUtils.equals(result.tag, "ShareAccountFragment")) {
            UserData user = AppSession.getUserData();
            if (user != null) {
                ToastUtil.show(user.bbsUserName + "已登录", true);
            }
            // After switching accounts, the nearest post at or above the first visible row becomes
            // locPid and its page the cursor. Reloading with type 3 keeps the reader in place;
            // without such a post it reloads curPage with no pid.
            int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

            ThreadTypeWrapper wrapper = findNearestPost(firstVisibleItemPosition);
            if (wrapper != null) {
                locPid = wrapper.pid;
                setPageCursor(wrapper.curPage);
            } else {
                locPid = "";
                setPageCursor(curPage);
            }
            LogUtil.logDebug("firstVisibleItemPosition " + firstVisibleItemPosition + " locPid " + locPid + "  downPage " + downPage);

            reloadCurrentPage();
        } else if (TextUtils.equals(result.tag, "praiseCancel")) {
            // Every type 4 row whose pid equals the event value loses its praise; the count goes
            // down by one but never below 0.
            final List<ThreadTypeWrapper> postList = adapter.getData();
            if (postList == null || postList.size() == 0) {
                return;
            }
            for (int i = 0; i < postList.size(); i++) {
                if (postList.get(i).type == 4) {
                    if (TextUtils.equals(postList.get(i).pid, result.value)) {
                        postList.get(i).isuserpraise = 0;
                        postList.get(i).praisenum--;
                        if (postList.get(i).praisenum < 0) {
                            postList.get(i).praisenum = 0;
                        }
                        adapter.notifyItemChanged(i);
                    }
                }
            }
        } else if (TextUtils.equals(result.tag, "threadPraiseCancel")) {
            final List<ThreadTypeWrapper> postList = adapter.getData();
            if (postList == null || postList.size() == 0) {
                return;
            }
            for (int i = 0; i < postList.size(); i++) {
                // Thread praise lives on type 2 rows; each one is cleared, with its count kept at
                // 0 or more.
                if (postList.get(i).type == 2) {
                    postList.get(i).isuserpraise1 = 0;
                    postList.get(i).praise1num--;
                    if (postList.get(i).praise1num < 0) {
                        postList.get(i).praise1num = 0;
                    }
                    adapter.notifyItemChanged(i);
                }
            }
        } else if (TextUtils.equals(result.tag, "ContentEditFragment")) {
            refresh();
        }


    }

    /**
     * Load-more entry point; requests downPage with type 1 so rows are appended.
     */
    public void loadNextPage() {
        loadThreadPage(1, downPage);
    }

    @Override
    public void refresh() {
        if (view != null) {
            view.refresh();
        }
    }

    /**
     * Saves only the page, with no pid, and only when no post is located and order is ascending
     * with all floors. The entry is keyed by tid in RxFastCache on the io scheduler; the callbacks
     * add nothing.
     */
    public void saveLocation() {

        if (curPage < 0)
            return;
        if (!TextUtils.isEmpty(locPid)) {
            return;
        }
        if (onlyLouzhu != 0 || sort != 1) {
            return;
        }
        io.reactivex.Observable.just(curPage).map(new io.reactivex.functions.Function<Integer, ThreadLocation>() {
            @Override
            public ThreadLocation apply(Integer page) throws Exception {
                return new ThreadLocation(null, tid, page);
            }
        }).flatMap(new io.reactivex.functions.Function<ThreadLocation, io.reactivex.ObservableSource<Boolean>>() {
            @Override
            public io.reactivex.ObservableSource<Boolean> apply(ThreadLocation location) throws Exception {
                return RxFastCache.putAsync(tid, location);
            }
        }).compose(RxSchedulers.ioMainObservableTransformer()).subscribe(new NextObserver<Boolean>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onTerminate() {
                super.onTerminate();
            }

            @Override
            public void next(Boolean result) {

            }
        });


    }

    /**
     * Stores the post's pid and page under tid, replacing any earlier entry; restoreState and
     * reloadOnSort read it back.
     */
    public void saveLocationAsync(ThreadTypeWrapper wrapper) {
        if (wrapper == null)
            return;
        io.reactivex.Observable.just(wrapper).map(new io.reactivex.functions.Function<ThreadTypeWrapper, ThreadLocation>() {
            @Override
            public ThreadLocation apply(ThreadTypeWrapper wrapper) throws Exception {
                return new ThreadLocation(wrapper.pid, tid, wrapper.curPage);
            }
        }).flatMap(new io.reactivex.functions.Function<ThreadLocation, io.reactivex.ObservableSource<Boolean>>() {
            @Override
            public io.reactivex.ObservableSource<Boolean> apply(ThreadLocation location) throws Exception {
                return RxFastCache.putAsync(tid, location);
            }
        }).compose(RxSchedulers.ioMainObservableTransformer()).subscribe(new NextObserver<Boolean>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onTerminate() {
                super.onTerminate();
            }

            @Override
            public void next(Boolean result) {

            }
        });
    }


    /**
     * Writes the page number onto rows before the first type 4 row, stopping there.
     */
    public void updatePageNumbers(int page) {
        final int size = adapter.getData().size();
        if (size == 0)
            return;

        for (int i = 0; i < size; i++) {
            ThreadTypeWrapper item = (ThreadTypeWrapper) adapter.getItem(i);
            if (item.type == 4)
                break;
            ((ThreadTypeWrapper) adapter.getItem(i)).curPage = page;
        }
    }

    /**
     * Takes curPage from the given row and calls the view only when it differs, so scrolling
     * within one page makes no view calls.
     */
    public void updateCurPage(int lastPosition) {
        boolean pageChanged = false;
        if (curPage != ((ThreadTypeWrapper) adapter.getItem(lastPosition)).curPage) {
            pageChanged = true;
            curPage = ((ThreadTypeWrapper) adapter.getItem(lastPosition)).curPage;
        }
        if (pageChanged) {
            view.setTopicScroll(curPage, totalPage);
        }
    }

    /**
     * Runs only in ascending order with all floors, the only mode whose saved position is
     * restored. -1 means read the first visible position from the layout manager.
     */
    public void updateVisiblePosition(int firstPosition) {
        if (sort != 1 || onlyLouzhu != 0) {
            return;
        }
        final ThreadTypeWrapper wrapper = findNearestPost(firstPosition == -1 ? ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() : firstPosition);
        // Writing only when the nearest post changes keeps ordinary scrolling from writing the
        // cache on every frame.
        if (wrapper != null && wrapper != lastLocated) {
            lastLocated = wrapper;
            saveLocationAsync(wrapper);
        }
    }

    @Override
    public void showPosition(int position) {
        curPage = position;
        loadPageSilently(position);
    }

    /**
     * Resets the voice helper, as scrolling the playing row away does.
     */
    public void stopAudio() {
        audioPlayerLazy.get().reset();
    }

    /**
     * Routes taps on child views of a row by view id; most branches read the tapped row's wrapper.
     */
    public void onItemChildClick(View view, int position) {
        final ThreadTypeWrapper wrapper = adapter.getItem(position);
        switch (view.getId()) {
            case R.id.add:
                //关注
                clickPost(wrapper, position);
                break;
            case R.id.cs_adv_bottom:
                if (this.view != null) {
                    TopLineRouter.open(getContext(), wrapper.mainAdv);
                }
                break;
            case R.id.thread_only_landlord:
            case R.id.thread_all_floors:
            // Floor filter and sort controls inside the list header use the same handling as the
            // screen buttons.
            case R.id.thread_sort_menu:
                onClick(view);
                break;
            case R.id.lay_adv:
                if (this.view != null) {
                    TopLineRouter.open(getContext(), wrapper.topAdv);
                }
                break;
            case R.id.layout_last_post:
                if (this.view != null) {
                    startActivity(WebViewActivity.newIntent(getContext(), wrapper.content));
                }
                break;
            case R.id.icon:
            case R.id.name:
                //个人中心
                if (!AppSession.isLoggedIn()) {
                    setLoading2(true);
                    return;
                }
                if (this.view != null) {
                    startActivity(PersonalCenterActivity.newUserIntent(getContext(), wrapper.uid));
                }
                break;
            case R.id.threadImage:
                showImageViewer(view, position, wrapper);
                break;
            // The closed banner's id is saved in HomeCache and its parent is hidden at once before
            // the row redraws.
            case R.id.thread_main_adv_close: {
                HomeCache.saveAdv(wrapper.mainAdv.id);
                View parent = (View) view.getParent();
                if (parent != null) {
                    parent.setVisibility(View.GONE);
                }
                adapter.notifyItemChanged(position);
                break;
            }
            case R.id.go_top:
                if (this.view != null) {
                    shareHelper.showReplyMenu(getContext(), wrapper, reward, tid, fid, position, permissions, adminReasons);
                }
                break;
            case R.id.img_negative:
                if (UserManager.checkLogin(getContext(), true)) {
                    Debate itemDebate = adapter.getData().get(position).debate;
                    // Standpoint 0 means the user has not voted, so the tap casts a vote;
                    // otherwise it opens the list of users on that side.
                    if (itemDebate.getUserStandpoint() == 0) {
                        voteDebate(tid, "2");
                    } else {
                        getContext().startActivity(SimpleActivity.createIntentWithListIndexParcel(getContext(), 82, tid, "2", null, 0, itemDebate));
                    }
                }
                break;
            case R.id.img_positive:
                if (UserManager.checkLogin(getContext(), true)) {
                    Debate itemDebate = adapter.getData().get(position).debate;
                    if (itemDebate.getUserStandpoint() == 0) {
                        voteDebate(tid, "1");
                    } else {
                        getContext().startActivity(SimpleActivity.createIntentWithListIndexParcel(getContext(), 82, tid, "1", null, 0, itemDebate));
                    }
                }
                break;
            case R.id.img_adv_top_cover: {
                HomeCache.saveAdv(wrapper.topAdv.id);
                View parent = (View) view.getParent();
                if (parent != null) {
                    parent.setVisibility(View.GONE);
                }
                adapter.notifyItemChanged(position);
                break;
            }
            // A post's reward with a total other than empty or "0" opens the list of rewarders.
            // Otherwise the reward page opens under request code 400, which refreshes the view on
            // success.
            case R.id.right_lay: {
                //打赏
                Dashang mDashang = wrapper.mDashang;
                if (mDashang != null && this.view != null) {
                    if (!TextUtils.isEmpty(mDashang.totalmoney) && !TextUtils.equals(wrapper.mDashang.totalmoney, "0")) {
                        startActivity(SimpleActivity.createFullIntent(getContext(), 75, "他们打赏了", tid, null, 1, wrapper.mDashang, wrapper.pid));
                    } else {
                        startActivityForResult(WebViewActivity.newIntent(getContext(), wrapper.mDashang.url), 400);
                    }
                }
                break;
            }
            case R.id.thread_debate_user_list:
                if (UserManager.checkLogin(getContext(), true)) {
                    getContext().startActivity(SimpleActivity.createIntentWithListIndexParcel(getContext(), 82, tid, String.valueOf(wrapper.debateUserStandpoint), null, 0, debate));
                }
                break;
            case R.id.layout_praise:
                //点赞
                if (wrapper.isuserpraise != 1) {
                    praiseItem(view, wrapper, position);
                } else {
                    getContext().startActivity(SimpleActivity.createFullIntent(getContext(), 75, "他们的态度", tid, null, 0, null, wrapper.pid));
                }
                break;
            case R.id.thread_poll_submit:
                //提交投票
                if (UserManager.checkLogin(getContext(), true)) {
                    votePoll(this.adapter.getPollSelection());
                }
                break;
            case R.id.thread_reply_post:
                //跟贴
                replyToPost(wrapper);
                break;
            // Toggles the voice icon animation and then always calls play for this row. Stopping
            // restores the full duration text; play and stop are left to the helper.
            case R.id.ll_voice: {
                ImageView iconView = view.findViewById(R.id.icon);
                final TextView tvDuration = view.findViewById(R.id.tv_duration_thread_detail);
                if (iconView == null)
                    return;
                final AnimationDrawable background = (AnimationDrawable) iconView.getBackground();
                if (background == null)
                    return;
                if (!background.isRunning()) {
                    background.start();
                } else {
                    background.stop();
                    background.selectDrawable(0);
                    tvDuration.setText(String.valueOf(wrapper.getThumbnail().play_time));
                }
                audioPlayerLazy.get().play(position, wrapper.getThumbnail().source_url,
                        iconView, new AudioPlayer.ProgressCallback() {
                            @Override
                            public void onProgress(int progress) {
                                // Remaining seconds are the clip length minus elapsed whole
                                // seconds, kept at 0 or more; e.g. play_time 30 and progress 12500
                                // ms show 18.
                                int playTime = wrapper.getThumbnail().play_time - (progress / 1000);
                                if (playTime < 0) {
                                    playTime = 0;
                                }
                                tvDuration.setText(String.valueOf(playTime));
                            }
                        }, new AudioPlayer.PlaybackCallback() {
                            @Override
                            public void onStop() {
                                background.stop();
                                background.selectDrawable(0);
                                tvDuration.setText(String.valueOf(wrapper.getThumbnail().play_time));
                            }

                            @Override
                            public void onPlay() {

                            }
                        });
                break;
            }
            case R.id.layout_ztlay:
            // The topic area and its go button both open the special page, and only when the row
            // has a topic id.
            case R.id.tv_timeles_go: {
                Zt2022 zt = wrapper.zt;
                if (zt != null && !TextUtils.isEmpty(zt.id)) {
                    startActivity(HomeSpecialActivity.newIntent(getActivity(), wrapper.zt.id));
                }
                break;
            }
            case R.id.longImage:
                if (wrapper != null) {
                    NoTopBarBean noTopBarBean = new NoTopBarBean(wrapper.getImageThumbnailUrl());
                    Intent intent = NoTopBarActivity.createIntent(3, getContext(), noTopBarBean);
                    startActivity(intent);
                }
                break;
            case R.id.thread_praise_landlord:
                //点赞
                if (wrapper.isuserpraise1 != 1) {
                    togglePraise(view, wrapper, this.tid, 1, position);
                } else {
                    getContext().startActivity(SimpleActivity.createFullIntent(getContext(), 75, "他们的态度", tid, null, 0, null, null));
                }
                break;
            case R.id.layout_dashang:
                //打赏
                if (dashang != null && this.view != null) {
                    if (!TextUtils.isEmpty(dashang.totalmoney) && !TextUtils.equals(dashang.totalmoney, "0")) {
                        startActivity(SimpleActivity.createIntentWithListIndexParcel(getContext(), 75, "他们打赏了", tid, null, 1, dashang));
                    } else {
                        startActivityForResult(WebViewActivity.newIntent(getContext(), dashang.url), 400);
                    }
                }
                break;
            case R.id.tv_report:
                //分享
                showShareDialog(null);
                break;
            case R.id.iv_dashang:
                //打赏
                if (dashang != null && this.view != null) {
                    if (!TextUtils.isEmpty(dashang.totalmoney) && !TextUtils.equals(dashang.totalmoney, "0")) {
                        startActivity(SimpleActivity.createIntentWithParcel(getContext(), 42, dashang));
                    } else {
                        startActivityForResult(WebViewActivity.newIntent(getContext(), dashang.url), 400);
                    }
                }
                break;
            case R.id.xingcheng: {
                ThreadForum forum = wrapper.forum;
                if (forum != null && !TextUtils.isEmpty(forum.fid)) {
                    Activity activity = getActivity();
                    startActivity(SimpleActivity.createIntentWithTexts(activity, 56, wrapper.forum.fid, wrapper.forum.name));
                }
                break;
            }
            case R.id.tv_group:
                if (!TextUtils.isEmpty(wrapper.groupUrl)) {
                    startActivity(WebViewActivity.newIntent(getContext(), wrapper.groupUrl));
                }
                break;
            case R.id.tv_negative:
                if (this.view != null) {
                    getContext().startActivity(SimpleActivity.createIntentWithListIndexParcel(getContext(), 82, tid, "2", null, 0, ((ThreadTypeWrapper) adapter.getData().get(position)).debate));
                }
                break;
            case R.id.tv_view_more:
                replyToLandlord();
                break;
            case R.id.tv_positive:
                if (this.view != null) {
                    getContext().startActivity(SimpleActivity.createIntentWithListIndexParcel(getContext(), 82, tid, "1", null, 0, ((ThreadTypeWrapper) adapter.getData().get(position)).debate));
                }
                break;
            case R.id.tv_title_type:
                if (this.view != null) {
                    startActivityForResult(SimpleActivity.createIntentWithTextsAndParcel(getContext(), 79, tid, "", wrapper.reward), 408);
                }
                break;
            default:
                break;
        }
    }

    /**
     * When the list is empty or already starts at page 1, the view reloads the whole thread.
     * Otherwise upPage is requested with type 2 and inserted above the replies.
     */
    public void reloadFirstPage() {
        if (ListUtils.isEmpty(adapter.getData()) || adapter.getData().get(0).curPage == 1) {
            if (view != null) {
                view.refresh();
            }
        } else {
            loadThreadPage(2, upPage);
        }
    }
}
