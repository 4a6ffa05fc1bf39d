/*
 * Hosts a live room's tabbed screen, passing presenter events on to child tab fragments and
 * showing timed prompts. LivePresenter calls the LiveStatusView methods, and each one hands its
 * data to the chat, image-text or ranking tab. Those tabs exist only after showLiveTip has built
 * them, and until then events for a missing tab are dropped. setLiveInfo enters the room and
 * records roomId, which showLiveTip passes to the tabs it creates. A result tagged redPackUserAdd
 * is parsed and sent back through the presenter.
 */
package com.alex.e.fragment.live;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.UiThread;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.app.adapter.FragmentTabAdapter;
import com.alex.app.base.BaseCompatFragment;
import com.alex.app.listener.LiveStatusView;
import com.alex.app.presenter2.LivePresenter;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.KeyboardUtil;
import com.alex.app.util.LogUtil;
import com.alex.app.util.RxSchedulers;
import com.alex.core.ui.base.BasePresenterFragment;
import com.alex.e.activity.chat.LiveActivity;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.bean.live.HongBaoInfo;
import com.alex.e.bean.live.LiveImageBean;
import com.alex.e.bean.live.LiveInfo;
import com.alex.e.bean.live.LiveLoginResponse;
import com.alex.e.bean.live.LiveNum;
import com.alex.e.bean.live.LivePrompt;
import com.alex.e.bean.live.LiveResponse;
import com.alex.e.bean.misc.FragCallback;
import com.alex.e.bean.misc.Result;
import com.alex.e.thirdparty.indicator.MagicIndicatorHelper;
import com.marquee.dingrui.marqueeviewlib.MarqueeView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class LiveCommentMainFragment extends BasePresenterFragment<LivePresenter>
        implements LiveStatusView, BaseCompatFragment.BaseFragmentCallback {


    @BindView(R.id.tab_layout_top_line)
    View mTabLayoutTopLine;
    @BindView(R.id.indicator)
    MagicIndicator indicator;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.tv_web)
    TextView tv_web;

    @BindView(R.id.chatLayout)
    LinearLayout chatLayout;
    @BindView(R.id.view_shadow)
    View view_shadow;
    private FragmentTabAdapter pagerAdapter;
    private LiveChatFragment chatFragment;
    private LiveShangMainFragment shangFragment;
    private LiveImageListFragment imageTextFragment;
    @BindView(R.id.marquee)
    MarqueeView marquee;

    private String roomId;
    /**
     * Pending timer that hides the marquee; showPrompt disposes it before starting a new one.
     */
    io.reactivex.disposables.Disposable marqueeTimer;


    @Override
    public void showImage(LiveImageBean.InfosBean imgInfo) {
        if (imageTextFragment != null)
            imageTextFragment.updateItem(imgInfo);
    }

    @Override
    public void showPrompt(LivePrompt livePrompt) {
        if (livePrompt!=null && !TextUtils.isEmpty(livePrompt.content)) {
            // A length of 0 is treated as 5 seconds.
            if(livePrompt.show_time_length==0){
                livePrompt.show_time_length=5;
            }
            marquee.setVisibility(View.VISIBLE);
            marquee.setTextDistance(DensityUtil.px2dp(DensityUtil.getScreenWidth()));
            marquee.setContent(livePrompt.content);
            // Cancelling the old timer restarts the countdown for the new text: a 5-second prompt
            // followed 3 seconds later by an 8-second one stays up until 8 seconds after the
            // second arrived, not 2.
            if (marqueeTimer != null && !marqueeTimer.isDisposed()) {
                marqueeTimer.dispose();
            }
            io.reactivex.Observable<Long> observable = io.reactivex.Observable.timer(livePrompt.show_time_length, TimeUnit.SECONDS);
            marqueeTimer = observable.compose(RxSchedulers.<Long>ioMainObservableTransformer())
                    .subscribe(new io.reactivex.functions.Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // The hide is skipped if the host is gone or finishing, or if
                            // onDestroy has already cleared marquee.
                            if (getHostActivity() != null && !getHostActivity().isFinishing()) {
                                if (marquee != null) {
                                    marquee.stopRoll();
                                    marquee.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void showLiveNum(LiveNum liveNum) {
        // Visitor counts only reach the host when it is a LiveActivity; otherwise they are
        // ignored.
        if (getHostActivity() != null && getHostActivity() instanceof LiveActivity) {
            ((LiveActivity) getHostActivity()).updateLiveNum(liveNum);
        }
    }

    @Override
    public void showLiveInfo(LiveResponse response) {
        if (chatFragment != null) chatFragment.onMessageReceived(response);
    }

    @Override
    public void showLiveTitle(String title) {
        if (imageTextFragment != null) {
            imageTextFragment.removeItem(title);
        }
    }

    @Override
    public void onLoginResult(LiveLoginResponse liveLoginResponse) {
        if (chatFragment != null)
            chatFragment.showUserWelcome(liveLoginResponse);
    }

    @Override
    protected void initData() {
        presenter.onSocketReady();
    }

    @Override
    public void showLiveTip(String anchorId, final String anchorName) {
        // Tabs are rebuilt from scratch on each call; if the presenter has no LiveInfo, the method
        // returns with the pager left empty.
        pagerAdapter.clearFragments();
        final LiveInfo liveInfo = presenter.getLiveInfo();
        if (null == liveInfo) return;
        // Tab order depends on two flags. With image_text_menu_top_status and
        // image_text_show_status both at 1, the tabs are 图文, chat, 详情, 榜单. With the first at 0
        // they are chat, 图文, 详情, 榜单. With image_text_show_status not 1, the 图文 tab is left out,
        // giving three tabs.
        if (liveInfo.image_text_menu_top_status == 1) {//图文置前
            if (liveInfo.image_text_show_status == 1) {//图文可见
                imageTextFragment = LiveImageListFragment.newInstance(roomId);
                pagerAdapter.addFragmentWithNotify(imageTextFragment, "图文", false);
            }
            chatFragment = LiveChatFragment.newInstance(anchorId, anchorName, liveInfo.compere_uids, liveInfo.anchor_name, liveInfo.anchor_head_portrait_url, liveInfo, roomId);
            pagerAdapter.addFragmentWithNotify(chatFragment, presenter.getLiveInfo().chat_menu_name, false);
        } else {
            chatFragment = LiveChatFragment.newInstance(anchorId, anchorName, liveInfo.compere_uids, liveInfo.anchor_name, liveInfo.anchor_head_portrait_url, liveInfo, roomId);
            pagerAdapter.addFragmentWithNotify(chatFragment, presenter.getLiveInfo().chat_menu_name, false);

            if (liveInfo.image_text_show_status == 1) {//图文可见
                imageTextFragment = LiveImageListFragment.newInstance(roomId);
                pagerAdapter.addFragmentWithNotify(imageTextFragment, "图文", false);
            }
        }
        // The details and ranking tabs are always appended last, whatever the flags.
        LiveHtmlFragment liveHtmlFragment = LiveHtmlFragment.newInstance(liveInfo.anchor_name, liveInfo.anchor_head_portrait_url, liveInfo.play_time, liveInfo.content);
        pagerAdapter.addFragmentWithNotify(liveHtmlFragment, "详情", false);
        shangFragment = LiveShangMainFragment.newInstance(roomId);
        pagerAdapter.addFragmentWithNotify(shangFragment, "榜单", false);
        // The titles are copied into a new list before being given to the indicator.
        List<String> titleList = new ArrayList<>();
        titleList.addAll(pagerAdapter.getTitles());

        // The web button appears only when form_menu_name is non-empty, and it opens form_page_url
        // in a WebViewActivity.
        if (!TextUtils.isEmpty(liveInfo.form_menu_name)) {
            tv_web.setText(liveInfo.form_menu_name);
            tv_web.setVisibility(View.VISIBLE);
            tv_web.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(WebViewActivity.newIntent(getHostActivity(), liveInfo.form_page_url));
                }
            });
        } else {
            tv_web.setVisibility(View.GONE);
        }

        MagicIndicatorHelper.bindPaddedNavigator(getHostActivity(), indicator, mViewPager, titleList);

        // One final notifyDataSetChanged refreshes the pager, and then the first tab is selected.
        pagerAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(0);
    }

    public void refreshLive() {
        presenter.closeSocket();
    }

    @Override
    protected LivePresenter createPresenter() {
        return new LivePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_comment_main;
    }

    @Override
    protected void initViews() {
        view_shadow.setVisibility(View.VISIBLE);
        presenter.onViewCreated();
        mTabLayoutTopLine.setVisibility(View.GONE);
        pagerAdapter = new FragmentTabAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // With at most four tabs, a limit of 4 keeps every tab's page alive whichever one is
        // selected.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Every page change hides the keyboard; choosing the ranking tab also asks it to
                // refresh.
                KeyboardUtil.hideKeyboard(getHostActivity());
                Fragment fragment = pagerAdapter.getItem(position);
                if (fragment instanceof LiveShangMainFragment) {//礼物排名
                    if (shangFragment != null) {
                        shangFragment.refreshIfReady();
                    }
                }
                // Position 1 holds a different tab depending on the flags in showLiveTip, for
                // example chat when 图文 comes first, or 详情 when 图文 is hidden and chat comes first.
                if (position == 1) {
                    pagerAdapter.getItem(position).setUserVisibleHint(true);
                }
            }
        });
    }

    public void refreshShang() {
        if (shangFragment != null) {
            shangFragment.refreshRanks();
        }
    }

    /**
     * The room is entered when forced is true or no room is recorded yet, and the chat tab, if
     * already built, gets the new info.
     */
    public void setLiveInfo(LiveInfo liveInfo, final String roomID, boolean forced) {
        chatLayout.setVisibility(View.VISIBLE);
        if (forced || TextUtils.isEmpty(roomId)) {//连通房间
            presenter.enterRoom(liveInfo, forced);
            if (chatFragment != null) {
                chatFragment.setLiveInfo(liveInfo);
            }
        }
        // Only the first non-empty roomID is kept: after a call with "A", a later call with "B",
        // even a forced one, leaves roomId as "A". On the first call, enterRoom runs before roomId
        // is set.
        if (TextUtils.isEmpty(roomId)) {
            roomId = roomID;
        }
    }

    @Override
    public void handleAction(String anchorId) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 10001 with RESULT_OK makes the host, cast to LiveActivity,
        // reload its live info.
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            ((LiveActivity) getHostActivity()).loadLiveInfoWithAd();
        }
    }

    @Override
    public void onFragCallback(FragCallback fragCallback) {
    }

    @Override
    public void onDestroy() {
        // Clearing marquee here makes any prompt timer that fires later skip the hide.
        if (marquee != null) {
            marquee.stopRoll();
            marquee = null;
        }
        super.onDestroy();
    }

    @Override
    @UiThread
    public void onEvent(Result result) {
        // Only results tagged redPackUserAdd are handled; the value is read as JSON into a
        // HongBaoInfo whose id, money and provider name go to the presenter.
        if ("redPackUserAdd".equals(result.tag)) {
            LogUtil.logDebug("livecommentmain result");
            HongBaoInfo hongBaoInfo = JsonUtil.parseObject(result.value, HongBaoInfo.class);
            presenter.sendRedPacket(hongBaoInfo.getId(), hongBaoInfo.getMoney(), hongBaoInfo.getProvider_name());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
