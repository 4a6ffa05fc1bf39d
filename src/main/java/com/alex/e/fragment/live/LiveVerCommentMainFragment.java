/*
 * Hosts the chat side of a vertical live room as a ViewPager of three pages: a reward-ranking
 * page, the comment list and an empty red-packet page. It relays LiveChatPresenter callbacks into
 * the comment list. The pages are only built in showLiveTip, once the presenter holds live info,
 * so the child fragment fields stay null until then and each forwarding method checks for null.
 * updateLiveInfo starts presenter.connectLive and keeps the first non-empty room id, which is
 * handed to every page. onEvent turns results tagged redPackUserAdd into a red-packet send through
 * the presenter.
 */
package com.alex.e.fragment.live;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.e.activity.chat.LiveVerActivity;
import com.alex.app.adapter.FragmentTabAdapter;
import com.alex.app.base.BaseCompatFragment;
import com.alex.e.bean.live.HongBaoInfo;
import com.alex.e.bean.live.LiveImageBean;
import com.alex.e.bean.live.LiveInfo;
import com.alex.e.bean.live.LiveLoginResponse;
import com.alex.e.bean.live.LiveNum;
import com.alex.e.bean.live.LivePrompt;
import com.alex.e.bean.live.LiveResponse;
import com.alex.e.bean.misc.FragCallback;
import com.alex.e.bean.misc.Result;
import com.alex.app.listener.LiveStatusView;
import com.alex.app.presenter2.LiveChatPresenter;
import com.alex.core.ui.base.BasePresenterFragment;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.KeyboardUtil;

public class LiveVerCommentMainFragment extends BasePresenterFragment<LiveChatPresenter> implements LiveStatusView, BaseCompatFragment.BaseFragmentCallback {

    /**
     * The three child fields stay null until showLiveTip builds the pages.
     */
    private LiveVerCommentListFragment commentListFragment;
    private LiveVerShangMainFragment shangFragment;
    private LiveEmptyFragment redPackFragment;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    private FragmentTabAdapter pagerAdapter;


    /**
     * Set once, by the first updateLiveInfo call; later ids are ignored while this one is
     * non-empty.
     */
    private String roomId;
    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_comment_main;
    }

    @Override
    protected LiveChatPresenter createPresenter() {
        return new LiveChatPresenter(this);
    }

    /**
     * Forwards the count to the comment list's setLiveStatus, and drops it if the list has not
     * been built yet.
     */
    public void setOnlineCount(int count) {

        if (commentListFragment != null) {
            commentListFragment.setLiveStatus(count);
        }
    }

    public void setCommentCount(int count) {
        if (commentListFragment != null) {
            commentListFragment.setViewerCount(count);
        }
    }

    /**
     * Connects only for playback or while no room id is stored yet. For example, a first live call
     * with room "a" connects and stores "a"; a later live call neither connects nor changes the
     * id, but a playback call still connects.
     */
    public void updateLiveInfo(LiveInfo liveInfo, String roomId, boolean isPlayback) {
        if (isPlayback||TextUtils.isEmpty(this.roomId)) {
            presenter.connectLive(liveInfo, isPlayback);
            if (commentListFragment != null) {
                commentListFragment.setLiveInfo(liveInfo);
            }
        }
        // This runs after the check above, so the very first call sees an empty id and still
        // connects.
        if (TextUtils.isEmpty(this.roomId)) this.roomId = roomId;

    }

    public void refreshShangFragment() {
        if (shangFragment != null) {
            shangFragment.refreshAllRanks();
        }
    }

    @Override
    public void onLoginResult(LiveLoginResponse response) {
        if (commentListFragment != null) commentListFragment.addTopMessage(response);
    }

    @Override
    public void showLiveTip(String title, String msg) {
        // Clears the pages and rebuilds them in a fixed order: index 0 for rewards, 1 for
        // comments, 2 for red packets. setCurrentItem(1) and the position == 1 check in
        // onPageSelected depend on this order. If there is no live info, the pager is left empty.
        pagerAdapter.clearFragments();
        LiveInfo liveInfo = presenter.getLiveInfo();
        if (liveInfo != null) {

            shangFragment = LiveVerShangMainFragment.newInstance(roomId, liveInfo.content);
            pagerAdapter.addFragmentWithNotify(shangFragment, "", false);

            commentListFragment = LiveVerCommentListFragment.newInstance(title, msg, liveInfo.compere_uids, liveInfo.anchor_name,liveInfo.anchor_head_portrait_url,
                    liveInfo, roomId, liveInfo.join_num, liveInfo.play_status);

            pagerAdapter.addFragmentWithNotify(commentListFragment, presenter.getLiveInfo().chat_menu_name, false);

            redPackFragment = LiveEmptyFragment.newInstance(roomId);
            pagerAdapter.addFragmentWithNotify(redPackFragment, "", false);

            // Each add above passes false, and a single notifyDataSetChanged follows them.
            pagerAdapter.notifyDataSetChanged();
            // open on the comment list page
            mViewPager.setCurrentItem(1, false);
        }
    }

    @Override
    public void showLiveTitle(String title) {

    }

    @Override
    public void showLiveNum(LiveNum num) {

    }

    @Override
    public void showPrompt(LivePrompt prompt) {

    }

    @Override
    public void showImage(LiveImageBean.InfosBean info) {

    }

    @Override
    public void showLiveInfo(LiveResponse response) {
        if (commentListFragment != null) commentListFragment.onMessageReceived(response);
    }

    @Override
    public void onFragCallback(FragCallback data) {

    }

    @Override
    public void handleAction(String text) {

    }

    @Override
    protected void initViews() {
        // The presenter is told first, before the pager adapter is created and attached.
        presenter.onViewCreated();
        pagerAdapter = new FragmentTabAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // A limit of 4 is above the three pages, so none of them is destroyed while the user
        // swipes.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                KeyboardUtil.hideKeyboard(getHostActivity());
                // Rankings are refreshed each time the reward page is selected.
                if (pagerAdapter.getItem(position) instanceof LiveVerShangMainFragment) {
                    if(shangFragment!=null)shangFragment.refreshIfAttached();
                }

                // Position 1 is the comment list, which is explicitly marked visible when
                // selected.
                if (position == 1) {
                    pagerAdapter.getItem(position).setUserVisibleHint(true);

                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10001 with RESULT_OK reloads the live info and playback. The cast requires
        // the host to be a LiveVerActivity.
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            ((LiveVerActivity) getHostActivity()).reloadLiveInfoAndPlay();
        }
    }

    @Override
    @UiThread
    public void onEvent(Result event) {
        if ("redPackUserAdd".equals(event.tag)) {
            // The event value is parsed as HongBaoInfo JSON, and its id, money and provider name
            // are sent.
            HongBaoInfo hongBaoInfo = JsonUtil.parseObject(event.value, HongBaoInfo.class);
            presenter.sendRedPacket(hongBaoInfo.getId(), hongBaoInfo.getMoney(), hongBaoInfo.getProvider_name());
        }
    }
}
