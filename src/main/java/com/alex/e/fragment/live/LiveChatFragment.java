/*
 * Shows a live room's message list in a RecyclerView backed by a LiveChatAdapter kept on the
 * binding, and lets the user page back through older messages, open images, reply and open the
 * share dialog. Arguments written by newInstance are read back in initViews under the same string
 * keys. initData then asks LiveCommentPresenter for the first load with refreshType, and the
 * presenter answers through addComment, which either replaces the list or prepends history. Pushed
 * messages arrive in onMessageReceived and are appended; the list then either follows to the
 * bottom or reveals rootCard, depending on autoScroll and how far the user has scrolled. The
 * welcome banner in contentCard is hidden by a two-second RxJava timer whose observer is stored on
 * the binding, so only the newest timer stays live and onDestroy can dispose it.
 */
package com.alex.e.fragment.live;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

import com.alex.e.R;
import com.alex.e.activity.chat.LiveActivity;
import com.alex.e.activity.chat.LiveCommentReplayActivity;
import com.alex.e.activity.common.ImageViewPagerActivity;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.live.adapter.LiveChatAdapter;
import com.alex.app.base.BaseCompatFragment;
import com.alex.app.base.BaseDialogFragment;
import com.alex.e.bean.live.LiveComment;
import com.alex.e.bean.live.LiveInfo;
import com.alex.e.bean.live.LiveLoginResponse;
import com.alex.e.bean.live.LiveResponse;
import com.alex.databinding.BaseListBinding;
import com.alex.e.misc.NextObserver;
import com.alex.app.listener.LiveCommentView;
import com.alex.app.presenter2.LiveCommentPresenter;
import com.alex.core.ui.base.BaseBindingFragment;
import com.alex.app.util.ActivityTransitionUtil;
import com.alex.app.util.AppSession;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.ImageUtil;
import com.alex.app.util.ListUtils;
import com.alex.app.util.SlideAnimationUtil;
import com.alex.e.view.LiveItemAnimator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LiveChatFragment extends BaseBindingFragment<LiveCommentPresenter, BaseListBinding> implements
    LiveCommentView, BaseDialogFragment.StringResultListener {

    /**
     * Both ids come from the arguments and are passed, with the tapped item's hongbao id, to
     * presenter.showHongBaoResult.
     */
    private String roomId;
    private String sessionId;
    private LiveInfo liveInfo;
    private String shareTitle;
    /**
     * These are static, so every instance shares them. pageType (1) is sent for up-fetch history
     * loads and refreshType (default 0) for the first load. addComment compares the returned type
     * with refreshType to choose between replacing and prepending.
     */
    public static int pageType = 1;
    public static int refreshType;
    /**
     * True while the list should follow new messages. Any touch on the list sets it to false, and
     * only hideBottomBar sets it back to true.
     */
    private boolean autoScroll = true;

    /**
     * Disposes the observer stored through binding.setPager if there is one that is not yet
     * disposed. It runs before each new timer and again in onDestroy.
     */
    private void cancelWelcomeTimer() {
        if (binding.getPager() != null && !binding.getPager().isDisposed()) {
            binding.getPager().dispose();
        }
    }

    /**
     * Cancels any pending hide first, so a second welcome within two seconds restarts the
     * countdown instead of letting the older timer hide the newer banner. The visibility change is
     * posted to contentCard because Observable.timer emits on RxJava's computation scheduler by
     * default, not on the UI thread.
     */
    private NextObserver<Long> createWelcomeHideObserver() {
        cancelWelcomeTimer();
        binding.setPager(new NextObserver<Long>() {
            @Override
            public void next(Long aLong) {
                if (binding.contentCard != null) {
                    binding.contentCard.post(new Runnable() {
                        @Override
                        public void run() {
                            binding.contentCard.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            }
        });
        return binding.getPager();
    }

    /**
     * Keys "0" to "6" must match the reads in initViews. The token is stored on the binding as
     * phone and the user name as name.
     */
    public static LiveChatFragment newInstance(String token, String userName, ArrayList<String> userIcons,
                                               String roomId, String sessionId, LiveInfo liveInfo, String title) {
        Bundle args  = new Bundle();
        args.putString("0", token);
        args.putString("1", userName);
        args.putStringArrayList("2", userIcons);
        args.putString("3", roomId);
        args.putString("4", sessionId);
        args.putParcelable("5", liveInfo);
        args.putString("6", title);
        LiveChatFragment fragment = new LiveChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * message_first_id becomes the cursor sent with the next up-fetch. A first load replaces the
     * list and scrolls to the end; a history load prepends and then stops the up-fetch spinner.
     */
    @Override
    public void addComment(int type, LiveComment content) {
        binding.setPosition(content.message_first_id);
        if (type == refreshType) {
            showMessages(content.messages);
        } else {
            addHistoryMessages(content.messages);
            setLiveLoading(false);
        }
    }

    /**
     * An empty history result means there is nothing older: up-fetch is switched off and
     * presenter.setRefreshing(true) is called. A non-empty result is inserted at index 0, so the
     * older block keeps its order above the current messages.
     */
    public void addHistoryMessages(List<LiveResponse> messages) {
        if (ListUtils.isEmpty(messages)) {
            presenter.setRefreshing(true);
            binding.getListener().setUpFetchEnable(false);
        } else {
            binding.getListener().addData(0, messages);
        }
    }

    @Override
    protected void initViews() {
        binding.setPhone(getArguments().getString("0"));
        binding.setName(getArguments().getString("1"));
        binding.setItems(getArguments().getStringArrayList("2"));
        roomId = getArguments().getString("3");
        sessionId = getArguments().getString("4");
        liveInfo = getArguments().getParcelable("5");
        shareTitle = getArguments().getString("6");
        // -1 is the starting cursor that initData sends before any message id is known.
        binding.setPosition(-1);
        binding.setListener(new LiveChatAdapter());
        binding.getListener().setUserNames(binding.getItems());
        binding.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setLayoutManager(binding.getLayoutManager());
        binding.getListener().bindToRecyclerView(binding.recyclerView);
        binding.recyclerView.setItemAnimator(new LiveItemAnimator());
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is the idle scroll state. When the list can no longer scroll down it is
                // at the end, so the bar is hidden without animation and auto-follow resumes.
                if (newState == 0) {
                    if (!recyclerView.canScrollVertically(1)) {
                        hideBottomBar(false);
                    }
                }
            }
        });
        binding.recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Any touch hands scrolling control to the user. Returning false still lets the
                // RecyclerView handle the gesture. The parent must be a BaseCompatFragment or the
                // cast throws.
                autoScroll = false;
                BaseCompatFragment fragment = (BaseCompatFragment) getParentFragment();
                if (fragment != null) {
                    fragment.shouldShowTitle();
                }
                return false;
            }
        });
        binding.getListener().setOnItemClickListener2(new StatefulAdapter.NoOpItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                switch (view.getId()) {
                    case R.id.image:
                        // findImagePosition maps the adapter row to its index in the adapter's
                        // image list, so the pager opens at the tapped image.
                        ActivityTransitionUtil.startActivityWithTransition(getHostActivity(),
                            ImageViewPagerActivity.createIntentWithFlag(getContext(), binding.getListener().findImagePosition(position),
                                binding.getListener().getImages(), false), null);
                        break;
                    case R.id.hongbao_layout:
                        presenter.showHongBaoResult(roomId, sessionId, binding.getListener().getItem
                            (position).getHongBaoInfo().getId());
                        break;
                }
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                // Returning true consumes the long press so no click follows it.
                presenter.showCopyMenu(view, position);
                return true;
            }
        });
        binding.rootCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollToBottom();
            }
        });
        // Runs when the user reaches the top of the list. It loads older messages with pageType
        // and the cursor last stored by addComment.
        binding.getListener().setUpFetchListener(new com.chad.library.adapter.base.BaseQuickAdapter.UpFetchListener() {
            @Override
            public void onUpFetch() {
                presenter.loadLiveComments(pageType, binding.getPhone(), binding.getName(), binding
                    .getPosition(), "1");
            }
        });
        binding.countText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the user is not logged in, setLoading(true) runs instead. Otherwise
                // countText is hidden before the detail is shown.
                if (!AppSession.isLoggedIn()) {
                    setLoading(true);
                    return;
                }
                binding.countText.setVisibility(View.GONE);
                presenter.showLiveDetail();
            }
        });
        showWelcomeTip();
        // coverImage, nameText and avatar differ only in the int passed to createIntent (2, 0 and
        // 1). Each one first blocks on is_allow_comment == -1, then on login. All three reply with
        // request code 419, which onActivityResult handles.
        binding.coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (liveInfo != null && liveInfo.is_allow_comment == -1) {
                    DialogUtils.showDialogWithButton(getHostActivity(), "抱歉，不能回复了哦~", "确定");
                    return;
                }
                if (!AppSession.isLoggedIn()) {
                    setLoading(true);
                    return;
                }
                startActivityForResult(LiveCommentReplayActivity.createIntent(getHostActivity(), 2, liveInfo), 419);
            }
        });
        binding.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (liveInfo != null && liveInfo.is_allow_comment == -1) {
                    DialogUtils.showDialogWithButton(getHostActivity(), "抱歉，不能回复了哦~", "确定");
                    return;
                }
                if (!AppSession.isLoggedIn()) {
                    setLoading(true);
                    return;
                }
                startActivityForResult(LiveCommentReplayActivity.createIntent(getHostActivity(), 0, liveInfo), 419);
            }
        });
        binding.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (liveInfo != null && liveInfo.is_allow_comment == -1) {
                    DialogUtils.showDialogWithButton(getHostActivity(), "抱歉，不能回复了哦~", "确定");
                    return;
                }
                if (!AppSession.isLoggedIn()) {
                    setLoading(true);
                    return;
                }
                startActivityForResult(LiveCommentReplayActivity.createIntent(getHostActivity(), 1, liveInfo), 419);
            }
        });
        binding.frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppSession.isLoggedIn()) {
                    setLoading(true);
                    return;
                }
                showShareDialog();
            }
        });
    }

    public void setLiveInfo(LiveInfo liveInfo) {
        this.liveInfo = liveInfo;
    }

    /**
     * Re-enables autoScroll even when the bar is already hidden. isShown is also false if an
     * ancestor view is hidden.
     */
    protected void hideBottomBar(boolean isAnimate) {
        autoScroll = true;
        if (binding.rootCard.isShown()) {
            if (isAnimate) {
                binding.rootCard.startAnimation(SlideAnimationUtil.createSlideAnimation(1));
            }
            binding.rootCard.setVisibility(View.GONE);
        }
    }

    protected void showBottomBar() {
        // The bar only slides in, with overshoot, when it is not already shown, so a burst of
        // messages does not restart the animation.
        if (!binding.rootCard.isShown()) {
            TranslateAnimation animation = SlideAnimationUtil.createSlideAnimation(-1);
            animation.setInterpolator(new OvershootInterpolator());
            binding.rootCard.startAnimation(animation);
            binding.rootCard.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public LiveResponse getItem(int position) {
        return binding.getListener().getItem(position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 419 && resultCode == Activity.RESULT_OK) {
            // A missing extra or a value of 0 scrolls to the newest message; any other value opens
            // the share dialog.
            if (data.getIntExtra("0", 0) == 0) {
                scrollToBottom();
            } else {
                showShareDialog();
            }
        }
        // Request 10001 needs the host to be a LiveActivity, because of the cast below.
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            ((LiveActivity) getHostActivity()).loadLiveInfoWithAd();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_comment_list;
    }

    @Override
    protected LiveCommentPresenter createPresenter() {
        return new LiveCommentPresenter(this);
    }

    @Override
    protected void initData() {
        presenter.loadLiveComments(refreshType, binding.getPhone(), binding.getName(), binding.getPosition(), "1");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
       // Stops the pending hide so it cannot touch views after destruction.
       cancelWelcomeTimer();
    }

    /**
     * 处理直播间推送的新消息
     */
    public void onMessageReceived(LiveResponse result) {
        // These two kinds only change presenter state and countText, and they return before the
        // scroll logic runs.
        if (result.isHongAdd()) {
            presenter.setLiveResponse(result);
            binding.countText.setVisibility(View.VISIBLE);
            return;
        } else if (result.isHongDelete()) {
            binding.countText.setVisibility(View.GONE);
            return;
        } else {
            // Only the last item is checked for a duplicate. A last message_id of 0 always lets
            // the new message through. Example: if the last id is 57, an incoming 57 is dropped
            // and 58 is appended.
            if (binding.getListener().getItemCount() != 0) {
                int id = binding.getListener().getItem(binding.getListener().getItemCount() - 1).message_id;
                if (id == 0) {
                    binding.getListener().addData(result);
                } else if (id != result.message_id) {
                    binding.getListener().addData(result);
                }
            } else {
                binding.getListener().addData(result);
            }
        }
        // The bar appears only when the user has taken control and the last visible row is more
        // than one row from the end. Example: with 20 items, last visible 17 is below 18, so the
        // bar shows; at 18 the list scrolls instead.
        if (!autoScroll && binding.getLayoutManager().findLastVisibleItemPosition() < binding.getListener().getData().size() -
            2) {
            showBottomBar();
        } else {
            scrollToBottom();
        }
    }

    public void scrollToBottom() {
        hideBottomBar(true);
        // With an empty list the target is -1, which scrollToItem rejects.
        scrollToItem(binding.getListener().getData().size() - 1);
    }

    public void scrollToItem(int position) {
        if (binding.getLayoutManager() != null && binding.recyclerView != null && position > -1 && position <
            binding.getListener().getData().size()) {
            // Targets within 25 rows of the first visible row are smooth-scrolled; farther ones
            // jump. Example: first visible row 10, target 30 gives a difference of 20, so it
            // scrolls smoothly; target 100 jumps.
            if (Math.abs(binding.getLayoutManager().findFirstVisibleItemPosition() -
                position) < 25) {
                binding.recyclerView.smoothScrollToPosition(position);
            } else {
                binding.recyclerView.scrollToPosition(position);
            }
        }
    }

    public void showShareDialog() {
        // Nothing happens until liveInfo is set, either from the arguments or through setLiveInfo.
        if (liveInfo != null) {
            LiveShangDialog
                .newInstance(shareTitle, liveInfo.gifts, liveInfo.dashang_gift_max_select_num)
                .show(getChildFragmentManager(), "ShareShangFragment");
        }
    }

    public void showMessages(List<LiveResponse> messages) {
        // Replaces the whole adapter list, then jumps to the newest message.
        binding.getListener().setData(messages);
        scrollToBottom();
    }

    @Override
    public void setLiveLoading(boolean isLoading) {
        binding.getListener().setUpFetching(isLoading);
    }

    public void showUserWelcome(LiveLoginResponse response) {
        if (getHostActivity() == null) {
            return;
        }
        if (response != null) {
            String text;
            // An empty name becomes a single space, so the colored span below still covers one
            // character.
            if (TextUtils.isEmpty(response.user_name)) {
                text = " ";
            } else {
                text = response.user_name;
            }
            String welcomeText = " " + text + " 驾临直播间";
            SpannableString spannableString = new SpannableString(welcomeText);
            // The span runs from 1 to text.length()+1, which is exactly the name after the leading
            // space. Example: with "Tom" the text is " Tom 驾临直播间" and the span is 1 to 4.
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getHostActivity(), R.color
                .translucent_red)), 1, text.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            binding.contentCard.setVisibility(View.VISIBLE);
            binding.welcomeText.setText(spannableString);
            binding.photo.setVisibility(View.VISIBLE);
            ImageUtil.loadImage(response.user_icon_url, binding.photo);
            io.reactivex.Observable.timer(2, TimeUnit.SECONDS).subscribe(createWelcomeHideObserver());
        }
    }

    public void showWelcomeTip() {
        // Called from initViews; it shows the text-only banner with the photo hidden.
        if (getHostActivity() == null) {
            return;
        }
        binding.photo.setVisibility(View.GONE);
        binding.contentCard.setVisibility(View.VISIBLE);
        binding.welcomeText.setText("欢迎您驾临直播间");
        io.reactivex.Observable.timer(2, TimeUnit.SECONDS).subscribe(createWelcomeHideObserver());
    }

    @Override
    public void onStringResult(String key) {
        // Only "operate_parse_success" is forwarded, and the parent must implement
        // BaseFragmentCallback for the cast to succeed.
        if ("operate_parse_success".equals(key)) {
            ((BaseCompatFragment.BaseFragmentCallback) getParentFragment()).handleAction("operate_parse_success");
        }
    }
}
