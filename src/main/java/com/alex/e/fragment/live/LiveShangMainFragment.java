/*
 * Hosts a ViewPager with three LiveShangRankFragment tabs, of types 1, 2 and 3, all built for the
 * same live id. initViews creates the tab adapter and initData fills it, so initViews must run
 * first. refreshRanks asks all three tabs to reload, and does nothing until the pager view is
 * bound.
 */
package com.alex.e.fragment.live;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.app.adapter.FragmentTabAdapter;
import com.alex.app.base.BaseCompatFragment;
import com.alex.e.thirdparty.indicator.MagicIndicatorHelper;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class LiveShangMainFragment extends BaseCompatFragment {
    private FragmentTabAdapter tabAdapter;
    /**
     * Created in initData. They stay null until then, which is why refreshRanks checks each one.
     */
    LiveShangRankFragment claimRankFragment, rewardRankFragment, inviteRankFragment;
    private String liveId;
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.indicator)
    MagicIndicator indicator;

    public static LiveShangMainFragment newInstance(String liveId) {
        Bundle args = new Bundle();
        args.putString("0", liveId);
        LiveShangMainFragment fragment = new LiveShangMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Does the same pager check that refreshRanks already does, so callers can use it before the
     * view exists.
     */
    public void refreshIfReady() {
        if (null == vp) {
            return;
        }
        refreshRanks();
    }

    @Override
    protected void initData() {

        liveId = getArguments().getString("0");
        claimRankFragment = LiveShangRankFragment.newInstance(1, liveId);
        // Each tab is added without an immediate notify. The single notifyDataSetChanged at the
        // end of initData updates the pager once.
        tabAdapter.addFragmentWithNotify(claimRankFragment, "领赏榜", false);

        rewardRankFragment = LiveShangRankFragment.newInstance(2, liveId);
        tabAdapter.addFragmentWithNotify(rewardRankFragment, "打赏榜", false);

        inviteRankFragment = LiveShangRankFragment.newInstance(3, liveId);
        tabAdapter.addFragmentWithNotify(inviteRankFragment, "邀请榜", false);
        // The indicator takes the titles collected from the three tabs added above.
        MagicIndicatorHelper.bindSimpleNavigator(getHostActivity(), indicator, vp, tabAdapter.getTitles());
        tabAdapter.notifyDataSetChanged();
    }

    public void refreshRanks() {
        if (null == vp) {
            return;
        }
        if (null != rewardRankFragment) {
            rewardRankFragment.refresh();
        }
        if (null != claimRankFragment) {
            claimRankFragment.refresh();
        }
        if (null != inviteRankFragment) {
            inviteRankFragment.refresh();
        }
    }

    @Override
    protected void initViews() {
        tabAdapter = new FragmentTabAdapter(getChildFragmentManager());
        vp.setAdapter(tabAdapter);
        // With three pages, a limit of 2 keeps every tab alive alongside the current one, so
        // refreshRanks reaches fragments that still exist.
        vp.setOffscreenPageLimit(2);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_shang;
    }
}
