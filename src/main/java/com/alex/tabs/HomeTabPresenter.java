/*
 * Builds the home tab: a top bar with title, search and locate views, and a ViewPager whose
 * adapter and page titles both come from the HomeSubscribePresenter's fragment callback, with a
 * MagicIndicator tied to it. initData asks the presenter to load subscriptions, and selecting a
 * page reports its index back through setMode. showRetry rebuilds the indicator from the current
 * titles and returns to the first page. Activity results with request code 6666 and RESULT_OK
 * deliver a config JSON string to the presenter, and all other results are forwarded unchanged.
 * createView must run first, because it assigns the pager and indicator that these methods use.
 */
package com.alex.tabs;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.app.base.BaseCompatFragment;
import com.alex.app.base.BaseFragmentDelegate;
import com.alex.app.listener.PagingView;
import com.alex.app.presenter2.HomeSubscribePresenter;
import com.alex.e.thirdparty.indicator.MagicIndicatorHelper;
import com.alex.app.util.AppConfig;
import com.alex.app.util.AppSettings;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.GrayscaleHelper;
import com.alex.app.util.StatusBarUtils;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class HomeTabPresenter extends BaseFragmentDelegate<HomeSubscribePresenter> implements PagingView {
    /**
     * Both fields are assigned only in createView and are used without null checks in showRetry
     * and dispatchActivityResult.
     */
    private ViewPager viewPager;
    private MagicIndicator indicator;

    public HomeTabPresenter(BaseCompatFragment fragment) {
        super(fragment, true);
    }

    @Override
    public void hideRetry() {

    }

    @Override
    public void showRetry() {
        // The navigator is rebuilt from the adapter's current titles so the indicator tabs match
        // the pages, then the pager goes back to page 0.
        MagicIndicatorHelper.createPaddedNavigator(getActivity(), indicator, viewPager, presenter.getFragmentCallback().getTitles());
        viewPager.setCurrentItem(0);
    }

    @Override
    protected HomeSubscribePresenter createPresenter() {
        return new HomeSubscribePresenter(this);
    }

    @Override
    public void initData() {
        presenter.loadSubscriptions();
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_tab_home, null);
        // Android 6.0 及以上为状态栏留出顶部空间
        if (Build.VERSION.SDK_INT >= 23) {
            view.setPadding(0, StatusBarUtils.getStatusBarHeight(getActivity()),0,0);
        }

        TextView t = view.findViewById(R.id.title);
        ImageView me = view.findViewById(R.id.right);
        View locate=view.findViewById(R.id.back);
        indicator = (MagicIndicator) view.findViewById(R.id.indicator);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // All three views pass this delegate as their click listener.
        t.setOnClickListener(this);
        me.setOnClickListener(this);
        locate.setOnClickListener(this);
        me.setImageResource(R.drawable.actionsearch);
        // The cast needs the title's parent to be a RelativeLayout, or it throws
        // ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) t.getLayoutParams();
        // Height and width come from integer resources in dp and are converted to pixels with
        // DensityUtil.dpToPx.
        params.height = DensityUtil.dpToPx(getActivity().getResources().getInteger(R.integer.design_my_topbar_height));
        params.width = DensityUtil.dpToPx(getActivity().getResources().getInteger(R.integer.design_my_topbar_width));
        t.setLayoutParams(params);
        t.setBackgroundResource(AppConfig.placeholderRes);



        // Each selected page index goes to the presenter, so swiping to the second page calls
        // setMode(1).
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                presenter.setMode(position);
            }
        });

        // The adapter is the same callback object whose getTitles feeds the indicator in
        // showRetry.
        viewPager.setAdapter(presenter.getFragmentCallback());

        // When the gray-index setting is on, the whole inflated view is rendered in grayscale.
        if (AppSettings.isGrayIndex()) {
            GrayscaleHelper.setGrayscale(view);
        }
        return view;
    }

    @Override
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {

        // On a successful 6666 result, the pager jumps to page 0 without animation before the
        // returned RESULT_DATA string is passed on; a 6666 result without RESULT_OK takes the else
        // branch.
        if (requestCode == 6666 && resultCode == Activity.RESULT_OK) {
            viewPager.setCurrentItem(0, false);
            presenter.onConfigJsonLoaded(data.getStringExtra("RESULT_DATA"));
        } else {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }



}
