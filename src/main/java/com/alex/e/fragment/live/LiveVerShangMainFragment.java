/*
 * Shows an optional HTML introduction above a tabbed pager of three ranking lists for one live
 * room, built with flags 1, 2 and 3 and the room id. newInstance stores the id and the HTML under
 * argument keys "0" and "1". initViews must run before initData, because initData adds pages to
 * the adapter that initViews creates. The indicator is bound with the adapter's titles only after
 * all three pages are added. refreshAllRanks asks each list to refresh, but only while the views
 * are bound.
 */
package com.alex.e.fragment.live;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.app.adapter.FragmentTabAdapter;
import com.alex.app.base.BaseCompatFragment;
import com.alex.e.thirdparty.indicator.MagicIndicatorHelper;
import com.tencent.smtt.sdk.WebView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class LiveVerShangMainFragment extends BaseCompatFragment {

    LiveShangRankFragment receiveRankFragment;
    LiveShangRankFragment rewardRankFragment;//打赏
    LiveShangRankFragment inviteRankFragment;
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.indicator)
    MagicIndicator indicator;

    @BindView(R.id.introContent)
    WebView introContent;

    @BindView(R.id.ll_top)
    LinearLayout ll_top;

    private FragmentTabAdapter pagerAdapter;
    private String liveId;
    private String introHtml;

    @Override
    protected void initData() {
        // Keys "0" and "1" must match those written in newInstance.
        liveId = getArguments().getString("0");

        introHtml = getArguments().getString("1");
        // A null or empty intro hides the whole top block instead of loading an empty page.
        if (!TextUtils.isEmpty(introHtml)) {
            introContent.loadDataWithBaseURL(null, introHtml, "text/html", "UTF-8", null);
            ll_top.setVisibility(View.VISIBLE);
        } else {
            ll_top.setVisibility(View.GONE);
        }

        receiveRankFragment = LiveShangRankFragment.newInstanceWithFlag(1, liveId, false);
        pagerAdapter.addFragmentWithNotify(receiveRankFragment, "领赏榜", false);

        rewardRankFragment = LiveShangRankFragment.newInstanceWithFlag(2, liveId, false);
        pagerAdapter.addFragmentWithNotify(rewardRankFragment, "打赏榜", false);

        inviteRankFragment = LiveShangRankFragment.newInstanceWithFlag(3, liveId, false);
        pagerAdapter.addFragmentWithNotify(inviteRankFragment, "邀请榜", false);

        // Bound after all three adds, so that the indicator gets all three titles.
        MagicIndicatorHelper.bindSimpleNavigator(getHostActivity(), indicator, vp, pagerAdapter.getTitles());

        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initViews() {
        pagerAdapter = new FragmentTabAdapter(getChildFragmentManager());

        vp.setAdapter(pagerAdapter);
        // A limit of 2 keeps both neighbours of the middle tab alive, so all three lists stay in
        // memory.
        vp.setOffscreenPageLimit(2);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_shang_main;
    }

    public static LiveVerShangMainFragment newInstance(String id,String introHtml) {
        Bundle args = new Bundle();
        args.putString("0", id);
        args.putString("1", introHtml);
        LiveVerShangMainFragment fragment = new LiveVerShangMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void refreshIfAttached() {
        if (vp == null)
            return;
        refreshAllRanks();
    }

    public void refreshAllRanks() {
        // A null vp means the views are not bound yet or have been unbound, and the refresh is
        // then skipped; refreshIfAttached applies the same check.
        if (vp == null)
            return;
        if (rewardRankFragment != null) {
            rewardRankFragment.refresh();
        }
        if (receiveRankFragment != null) {
            receiveRankFragment.refresh();
        }
        if (inviteRankFragment != null) {
            inviteRankFragment.refresh();
        }
    }


}
