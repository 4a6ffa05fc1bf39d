/*
 * Shows a live stream's comment list with two overlay banners: one announces viewers entering the
 * room and one announces gifts. newInstance packs the stream's details into a Bundle under keys
 * "0"–"8". initViews unpacks them and wires the RecyclerView, and initData then uses those fields
 * to request the first page through LiveCommentPresenter. The presenter calls back into
 * addComment, which replaces the list for the first load and prepends older pages fetched by
 * scrolling up. Banner entries go through a queue: each showing starts a 2-second RxJava timer
 * whose callback hides the banner, drops the queue head and shows the next entry. onDestroy
 * disposes those timers.
 */
package com.alex.e.fragment.live;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alex.e.R;
import com.alex.e.activity.chat.LiveActivity;
import com.alex.e.activity.chat.LiveVerActivity;
import com.alex.e.activity.chat.LiveVerCommentReplayActivity;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.live.adapter.LiveSimpleMessageAdapter;
import com.alex.app.base.BaseCompatFragment;
import com.alex.app.base.BaseDialogFragment;
import com.alex.e.bean.live.DaShangGift;
import com.alex.e.bean.live.LiveComment;
import com.alex.e.bean.live.LiveInfo;
import com.alex.e.bean.live.LiveLoginResponse;
import com.alex.e.bean.live.LiveResponse;
import com.alex.e.misc.NextObserver;
import com.alex.app.listener.LiveCommentView;
import com.alex.app.presenter2.LiveCommentPresenter;
import com.alex.e.thirdparty.rounded_image_view.RoundedImageView;
import com.alex.core.ui.base.BasePresenterFragment;
import com.alex.app.util.AppSession;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.ImageUtil;
import com.alex.app.util.ListUtils;
import com.alex.app.util.LiveStatusUtil;
import com.alex.e.view.FlowLikeView;
import com.alex.e.view.LiveItemAnimator;
import com.alex.e.view.ty.TyImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundTextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * @description: 评论列表
 */
public class LiveVerCommentListFragment extends BasePresenterFragment<LiveCommentPresenter> implements LiveCommentView, BaseDialogFragment.StringResultListener {

    /**
     * Position passed with the first load; addComment compares the returned position against it to
     * choose between replacing the list and prepending older messages.
     */
    public static int commentPosition = 0;
    /**
     * Position passed for up-fetch loads; because it differs from commentPosition, addComment
     * prepends their results as older messages.
     */
    public static int pageSize = 1;
    @BindView(R.id.flGift)
    FrameLayout flGift;
    @BindView(R.id.commentTextBox)
    RoundTextView commentTextBox;
    @BindView(R.id.tvShang)
    TyImageView tvShang;
    @BindView(R.id.ivLiveIcon)
    RoundedImageView ivLiveIcon;
    @BindView(R.id.ivLiveName)
    TextView ivLiveName;
    @BindView(R.id.ivLiveCount)
    TextView ivLiveCount;
    @BindView(R.id.ivLiveStatus)
    TextView ivLiveStatus;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivShare)
    TyImageView ivShare;
    @BindView(R.id.topMsg)
    TextView topMsg;
    @BindView(R.id.llTop)
    RoundLinearLayout llTop;
    @BindView(R.id.ivHongbao)
    ImageView ivHongbao;
    @BindView(R.id.flv)
    FlowLikeView flv;
    @BindView(R.id.ivZan)
    TyImageView ivZan;
    @BindView(R.id.ivGiftIcon)
    RoundedImageView ivGiftIcon;
    @BindView(R.id.tvGiftName)
    TextView tvGiftName;
    @BindView(R.id.tvGiftConetent)
    TextView tvGiftConetent;
    @BindView(R.id.ivGiftImg)
    ImageView ivGiftImg;
    @BindView(R.id.llBottom)
    LinearLayout llBottom;
    @BindView(R.id.ivTopIcom)
    RoundedImageView ivTopIcom;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private String userId;
    private String token;
    /**
     * Handed to the adapter through setUserNames when the list is set up.
     */
    private ArrayList<String> commentIds;
    private String liveTitle;
    private String liveIconUrl;
    private LiveInfo liveInfo;
    private String liveId;
    private int viewerCount;
    private int liveStatus;
    /**
     * Queue of entry notices; index 0 is the one on display and is removed when its timer fires.
     */
    private ArrayList<LiveLoginResponse> topMessages = new ArrayList<>();
    /**
     * Queue of gift messages, handled the same way as topMessages: the head is on display until
     * its timer removes it.
     */
    private ArrayList<LiveResponse> giftQueue = new ArrayList<>();
    private LiveSimpleMessageAdapter commentAdapter;
    private boolean touchedFlag;
    /**
     * Observer of the most recent top-banner showing, reassigned by createTopTimer and disposed in
     * cancelTimers.
     */
    private NextObserver<Long> topTimer;
    private NextObserver<Long> giftTimer;
    /**
     * Paging cursor sent with each load: -1 before anything is loaded, then the message_first_id
     * of the latest batch.
     */
    private int lastMessageId;


    /**
     * The keys and value types written here must match the reads in initViews, or those fields
     * come back null or 0.
     */
    public static LiveVerCommentListFragment newInstance(String userId, String token, ArrayList<String> commentIds,
                                                         String liveTitle, String liveIconUrl, LiveInfo liveInfo, String liveId, int viewerCount, int status) {
        Bundle args = new Bundle();
        args.putString("0", userId);
        args.putString("1", token);
        args.putStringArrayList("2", commentIds);
        args.putString("3", liveTitle);
        args.putString("4", liveIconUrl);
        args.putParcelable("5", liveInfo);
        args.putString("6", liveId);
        args.putInt("7", viewerCount);
        args.putInt("8", status);
        LiveVerCommentListFragment fragment = new LiveVerCommentListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected LiveCommentPresenter createPresenter() {
        return new LiveCommentPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_hor_comment_list;
    }

    /**
     * 重置动画
     */
    public void resetTranslation(View view) {
        // Returns the view to its layout position. The slide animations set an absolute
        // translationX, so each new showing must start from 0.
        view.setTranslationX(0f);

    }

    /**
     * Slides v to a translationX of 180dp over 400 ms after making the gift banner visible.
     */
    public void showGiftAnimation(View v) {
        flGift.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(v, PropertyValuesHolder.ofFloat("translationX", DensityUtil.dp2px(180f)));
        animator.setDuration(400);
        animator.start();
    }

    /**
     * Same as showGiftAnimation, but for the top banner with a 132dp offset.
     */
    public void showTopAnimation(View v) {
        llTop.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(v, PropertyValuesHolder.ofFloat("translationX", DensityUtil.dp2px(132f)));
        animator.setDuration(400);
        animator.start();
    }

    /**
     * Disposes pending banner timers so their callbacks do not post work against views after the
     * fragment is destroyed.
     */
    private void cancelTimers() {
        if (topTimer != null && !topTimer.isDisposed()) {
            topTimer.dispose();
        }
        if (giftTimer != null && !giftTimer.isDisposed()) {
            giftTimer.dispose();
        }
    }

    /**
     * The timer's emission arrives off the main thread, so the banner update is posted to flGift.
     * The null check skips the work once the views have been unbound.
     */
    private NextObserver<Long> createGiftTimer() {
        return giftTimer = new NextObserver<Long>() {
            @Override
            public void next(Long tick) {
                if (flGift != null) {
                    flGift.post(new Runnable() {
                        @Override
                        public void run() {
                            flGift.setVisibility(View.INVISIBLE);
                            resetTranslation(flGift);
                            // Drops the gift just shown and starts the next one. Example: with
                            // queue [A, B], A is shown; after 2 s A is removed and B is shown;
                            // after 2 more s the queue is empty and the banner stays INVISIBLE, so
                            // the next addGift starts a new chain.
                            if (giftQueue.size() != 0)
                                giftQueue.remove(0);
                            if (giftQueue.size() != 0) {
                                showGift(giftQueue.get(0));
                            }
                        }
                    });
                }
            }
        };
    }

    /**
     * Mirrors createGiftTimer for the top banner and topMessages, posting the hide-and-advance
     * step to llTop.
     */
    private NextObserver<Long> createTopTimer() {
        return topTimer = new NextObserver<Long>() {
            @Override
            public void next(Long tick) {
                if (llTop != null) {
                    llTop.post(new Runnable() {
                        @Override
                        public void run() {
                            llTop.setVisibility(View.INVISIBLE);
                            resetTranslation(llTop);
                            if (topMessages.size() != 0)
                                topMessages.remove(0);
                            if (topMessages.size() != 0)
                                showTopMessage(topMessages.get(0));
                        }
                    });
                }
            }
        };
    }

    private ForegroundColorSpan createGiftTextColor() {
        return new ForegroundColorSpan(ContextCompat.getColor(getHostActivity(), R.color.live_menu_tv_color));
    }

    /**
     * Ignores positions outside the adapter's data. Nearby targets scroll smoothly and far ones
     * jump. Example: with first visible row 10, target 30 (distance 20) scrolls smoothly, while
     * target 100 jumps.
     */
    public void scrollToPosition(int position) {
        if (layoutManager != null
                && recyclerView != null
                && position > -1 && position < commentAdapter.getData().size()) {

            int firstPosition = layoutManager.findFirstVisibleItemPosition();
            if (Math.abs(firstPosition - position) < 25) {
                recyclerView.smoothScrollToPosition(position);
            } else {
                recyclerView.scrollToPosition(position);
            }
        }
    }

    public void scrollToBottom() {
        // On an empty list this yields -1, which scrollToPosition rejects.
        int position = commentAdapter.getData().size() - 1;
        scrollToPosition(position);
    }

    public void setViewerCount(int viewers) {
        ivLiveCount.setText(viewers + " 观看");
    }

    public void setLiveInfo(LiveInfo info) {
        liveInfo = info;
    }

    public void setComments(List<LiveResponse> responses) {
        // Replaces all adapter data, then moves to the newest message at the end.
        commentAdapter.setData(responses);
        scrollToBottom();
    }

    public void setLiveStatus(int status) {
        ivLiveStatus.setText(LiveStatusUtil.getStatusText(status));
        ivLiveStatus.setTextColor(getResources().getColor(LiveStatusUtil.getStatusResId(status)));
    }

    public void addGift(LiveResponse response) {
        if (getHostActivity() == null || response == null)
            return;
        // Always enqueues, but only starts a display when the banner is hidden; otherwise the
        // running timer chain reaches this entry later.
        giftQueue.add(response);
        if (flGift.getVisibility() == View.INVISIBLE)
            showGift(giftQueue.get(0));
    }

    public void showTopMessage(LiveLoginResponse response) {
        if (getHostActivity() == null || response == null)
            return;
        // A blank name becomes one space so the colored span still covers one character.
        String text = TextUtils.isEmpty(response.user_name) ? " " : response.user_name;
        SpannableString spannableString = new SpannableString(" " + text + " 驾临直播间");
        // Colors only the name, which sits after the leading space. Example: name "Tom" gives "
        // Tom 驾临直播间", and span [1, 4) covers "Tom".
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getHostActivity(), R.color.color_ef0000)), 1, text.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        topMsg.setText(spannableString);
        showTopAnimation(llTop);
        io.reactivex.Observable.timer(2L, TimeUnit.SECONDS).subscribe(createTopTimer());
    }

    public void showWelcomeMessage() {
        if (getHostActivity() == null)
            return;
        // Uses the same banner and timer as queued notices but takes its text directly instead of
        // from topMessages.
        topMsg.setText("欢迎您驾临直播间");
        showTopAnimation(llTop);
        io.reactivex.Observable.timer(2L, TimeUnit.SECONDS).subscribe(createTopTimer());
    }

    public void showShangDialog() {
        if (liveInfo != null) {
            // Opens only once liveInfo is known, passing its gift list and maximum selection
            // count.
            LiveShangDialog.newInstance(liveId, liveInfo.gifts, liveInfo.dashang_gift_max_select_num).show(getChildFragmentManager(), "ShareShangFragment");
        }
    }

    @Override
    public void setLiveLoading(boolean loading) {
        this.commentAdapter.setUpFetching(loading);
    }

    public void showGift(LiveResponse msg) {
        if (getHostActivity() == null || msg == null)
            return;
        DaShangGift gift = msg.daShang;
        ImageUtil.loadImage(gift.getUser_icon_url(), ivGiftIcon);
        tvGiftName.setText(gift.getUser_name());
        String content = "送了直播间" + gift.getGift_num() + "个 " + gift.getGift_name();
        SpannableString spannableString = new SpannableString(content);
        // Index 5 is the length of the fixed prefix "送了直播间", so the color covers the count and
        // gift name. Example: 3 of "Rose" gives "送了直播间3个 Rose", and the span covers "3个 Rose".
        spannableString.setSpan(createGiftTextColor(), 5, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvGiftConetent.setText(spannableString);
        Glide.with(getContext())
                .load(gift.getGift_image_url())
                .asBitmap()
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(ivGiftImg);

        showGiftAnimation(flGift);
        io.reactivex.Observable.timer(2L, TimeUnit.SECONDS).subscribe(createGiftTimer());
    }

    public void addTopMessage(LiveLoginResponse msg) {
        if (getHostActivity() == null || msg == null)
            return;
        topMessages.add(msg);
        // Starts a display only when the banner is hidden; otherwise the entry waits until the
        // running timer chain reaches it.
        if (llTop.getVisibility() == View.INVISIBLE)
            showTopMessage(topMessages.get(0));

    }

    @Override
    public LiveResponse getItem(int i) {
        return commentAdapter.getItem(i);
    }

    @Override
    public void onStringResult(String action) {
        // Forwards only this one action; the parent fragment must implement BaseFragmentCallback
        // or the cast throws.
        if ("operate_parse_success".equals(action))
            ((BaseCompatFragment.BaseFragmentCallback) getParentFragment()).handleAction("operate_parse_success");
    }

    @Override
    protected void initData() {
        // First page request: passing commentPosition makes addComment replace the list, and
        // lastMessageId is still -1 here.
        presenter.loadLiveComments(commentPosition, userId, token, lastMessageId, String.valueOf(2));
        ImageUtil.loadImage(liveIconUrl, ivLiveIcon);
        ivLiveName.setText(liveTitle);
        ivLiveCount.setText(viewerCount + " 观看");
        setLiveStatus(liveStatus);
    }

    @Override
    protected void initViews() {

        userId = getArguments().getString("0");
        token = getArguments().getString("1");
        commentIds = getArguments().getStringArrayList("2");
        liveTitle = getArguments().getString("3");
        liveIconUrl = getArguments().getString("4");
        liveInfo = getArguments().getParcelable("5");
        liveId = getArguments().getString("6");
        viewerCount = getArguments().getInt("7");
        liveStatus = getArguments().getInt("8");
        // No batch loaded yet, so the cursor starts at -1.
        lastMessageId = -1;
        commentAdapter = new LiveSimpleMessageAdapter();
        commentAdapter.setUserNames(commentIds);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        commentAdapter.bindToRecyclerView(recyclerView);
        recyclerView.setItemAnimator(new LiveItemAnimator());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();

        // Widens the list to 70% of screen width only when that exceeds 262dp; otherwise the
        // layout's own width stays. Height works the same way with 25% and 140dp. Example: a 1080
        // px wide screen at density 3 gives 756 px against 786 px, so the width is kept.
        double width = DensityUtil.getScreenWidth() * 0.7;
        if (width > DensityUtil.dp2px(262f))
            layoutParams.width = (int) (DensityUtil.getScreenWidth() * 0.7);
        double height = DensityUtil.getScreenHeight() * 0.25;
        if (height > DensityUtil.dp2px(140f))
            layoutParams.height = (int) (DensityUtil.getScreenHeight() * 0.25);
        // Returning false leaves the touch to the RecyclerView so scrolling still works, while the
        // parent is asked to show its title.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchedFlag = false;
                BaseCompatFragment fragment = (BaseCompatFragment) getParentFragment();
                if (fragment != null)
                    fragment.shouldShowTitle();
                return false;
            }
        });

        commentAdapter.setOnItemClickListener2(new StatefulAdapter.NoOpItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                // red-packet view inside a message item
                if (view.getId() == R.id.hongbao_layout) {
                    presenter.showHongBaoResult(liveTitle, liveIconUrl,
                            ((LiveResponse) commentAdapter.getItem(position)).getHongBaoInfo().getId());
                }
            }

            // Consumes the long press after asking the presenter to show the copy menu.
            @Override
            public boolean onItemLongClick(View v, int i) {
                presenter.showCopyMenu(v, i);
                return true;
            }
        });
        commentAdapter.setUpFetchListener(new BaseQuickAdapter.UpFetchListener() {
            @Override
            public void onUpFetch() {
                // Scrolling to the top loads older messages, passing pageSize as the position so
                // addComment prepends them.
                presenter.loadLiveComments(pageSize, userId, token, lastMessageId, String.valueOf(2));
            }
        });
        showWelcomeMessage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 420 is the one used when the reply screen is opened from commentTextBox. A
        // status extra of 0, which is also the default when the extra is absent, scrolls to the
        // newest message.
        if (requestCode == 420 && resultCode == Activity.RESULT_OK) {
            int sendMessageStatus = data.getIntExtra("0", 0);
            if (sendMessageStatus == 0) {
                scrollToBottom();
            }
        }
        // For this request code the host must be a LiveActivity, or the cast throws.
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK)
            ((LiveActivity) getHostActivity()).loadLiveInfoWithAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.cancelTimers();
    }

    @OnClick({R.id.ivHongbao, R.id.tvShang, R.id.ivShare, R.id.ivZan, R.id.commentTextBox, R.id.ivBack})
    public void onViewClicked(View view) {
        // commentTextBox shows a dialog when liveInfo marks comments as closed (-1). Otherwise, a
        // user who is not logged in gets setLoading(true), and a logged-in user gets the reply
        // screen.
        switch (view.getId()) {
            case R.id.commentTextBox:
                if (null != liveInfo && -1 == liveInfo.is_allow_comment)
                    DialogUtils.showDialogWithButton(getHostActivity(), "抱歉，不能回复了哦~", "确定");
                else if (!AppSession.isLoggedIn())
                    setLoading(true);
                else {
                    startActivityForResult(LiveVerCommentReplayActivity.newIntent(getHostActivity(), liveInfo), 420);
                }
                break;
            case R.id.ivBack:
                getHostActivity().finish();
                break;
            case R.id.ivHongbao:
                if (!AppSession.isLoggedIn())
                    setLoading(true);
                else {
                    // Hides the red-packet icon before the presenter shows the details.
                    ivHongbao.setVisibility(View.GONE);
                    presenter.showLiveDetail();
                }
                break;
            case R.id.tvShang:
                showShangDialog();
                break;
            case R.id.ivShare:
                ((LiveVerActivity) getHostActivity()).share();
                break;
        }
    }

    @Override
    public void addComment(int position, LiveComment comment) {
        // The batch's first id becomes the cursor for the next up-fetch.
        lastMessageId = comment.message_first_id;
        if (position == commentPosition)
            setComments(comment.messages);
        else {
            // Older messages are prepended, then the up-fetch indicator is cleared.
            appendComments(comment.messages);
            setLiveLoading(false);
        }
    }

    /**
     * Routing order matters: a red-packet add is stored in the presenter and shows the icon, a
     * red-packet delete hides it, and gifts go to the banner queue. Each of these returns without
     * touching the list.
     */
    public void onMessageReceived(LiveResponse msg) {
        if (msg.isHongAdd()) {
            presenter.setLiveResponse(msg);
            ivHongbao.setVisibility(View.VISIBLE);
            return;
        }
        if (msg.isHongDelete()) {
            ivHongbao.setVisibility(View.GONE);
            return;
        }
        if (msg.isGift()) {
            addGift(msg);
            return;
        }

        if (this.commentAdapter.getItemCount() != 0) {
            int id = ((LiveResponse) this.commentAdapter.getItem(commentAdapter.getItemCount() - 1)).message_id;
            // Skips a message whose id matches the current last item, unless that item's id is 0.
            // Example: if the last id is 57, an incoming 57 is dropped and 58 is added.
            if (id == 0 || id != msg.message_id)
                this.commentAdapter.addData(msg);
        } else
            this.commentAdapter.addData(msg);

        scrollToBottom();
    }

    public void appendComments(List<LiveResponse> messages) {
        // An empty page marks the presenter as refreshing and turns off up-fetch, so no further
        // older pages are requested. Otherwise the messages go in at index 0, above the existing
        // ones.
        if (ListUtils.isEmpty(messages)) {
            presenter.setRefreshing(true);
            commentAdapter.setUpFetchEnable(false);
        } else
            commentAdapter.addData(0, messages);
    }
}
