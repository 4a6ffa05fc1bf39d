/*
 * Shows one weibo group's detail screen. The presenter built in createPresenter loads the group
 * and calls showGroupDetail, which stores the result in groupDetail and fills the collapsing
 * header. On its first call only, showGroupDetail also builds a one-page pager holding the group's
 * WeiboListFragment. The group id travels as argument "0" from newInstance: onCreate copies it
 * into groupId and hands the bundle to the presenter through restoreState. Click handling,
 * refreshTopic, onActivityResult and updateWeibo act on groupDetail or on the pager's pages, so
 * they expect showGroupDetail to have run at least once. The host is cast to
 * WeiboGroupDetailActivity for header and title-icon updates.
 */
package com.alex.e.fragment.weibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alex.e.R;
import com.alex.e.activity.user.PersonalCenterActivity;
import com.alex.e.activity.weibo.WeiboGroupDetailActivity;
import com.alex.app.adapter.FragmentTabAdapter;
import com.alex.app.base.BaseCompatFragment;
import com.alex.e.bean.weibo.Weibo;
import com.alex.e.bean.weibo.WeiboGroupDetail;
import com.alex.e.bean.weibo.WeiboPublish;
import com.alex.app.fragment.dialog.ShareDialogFragment;
import com.alex.app.fragment.dialog.WeiboGroupOpenDialogFragment;
import com.alex.e.misc.ActivityProvider;
import com.alex.app.presenter2.WeiboGroupInfoPresenter;
import com.alex.core.ui.base.BasePresenterFragment;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.ImageUtil;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LogUtil;
import com.alex.app.util.UrlRouter;
import com.alex.app.util.WeiboPublishQueue;
import com.alex.app.listener.GroupDetailView;

public class WeiboGroupDetailFragment extends BasePresenterFragment<WeiboGroupInfoPresenter> implements GroupDetailView, ActivityProvider {


    @BindView(R.id.background)
    ImageView background;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_image0)
    ImageView iv_image0;
    @BindView(R.id.iv_image1)
    ImageView iv_image1;
    @BindView(R.id.iv_image2)
    ImageView iv_image2;
    @BindView(R.id.iv_image3)
    ImageView iv_image3;
    @BindView(R.id.iv_image4)
    ImageView iv_image4;
    @BindView(R.id.iv_image5)
    ImageView iv_image5;
    @BindView(R.id.iv_image6)
    ImageView iv_image6;
    @BindView(R.id.iv_image7)
    ImageView iv_image7;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.layout_coordinatorlayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.toolbarlayout)
    CollapsingToolbarLayout toolbarlayout;
    @BindView(R.id.ll_images)
    LinearLayout ll_images;
    @BindView(R.id.tv_desc)
    TextView tv_desc;
    @BindView(R.id.tv_desc2)
    TextView tv_desc2;
    @BindView(R.id.tv_desc3)
    TextView tv_desc3;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.fl_tab)
    FrameLayout fl_tab;
    @BindView(R.id.iv_publish)
    ImageView iv_publish;


    /**
     * Created on the first showGroupDetail call and null until then, so later calls reuse the same
     * pager page instead of adding another list.
     */
    private FragmentTabAdapter adapter;

    /**
     * Copied from argument "0" in onCreate. updateWeibo compares each incoming weibo's group
     * against it, and the publish dialog receives it.
     */
    private String groupId;
    /**
     * Latest detail delivered by the presenter. It is null until the first showGroupDetail, and
     * the click handlers and getGroupDetail read it.
     */
    private WeiboGroupDetail groupDetail;

    /**
     * Stores the id under key "0", the key that onCreate and showGroupDetail read back, so all
     * three must use the same key.
     */
    public static WeiboGroupDetailFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("0", id);
        WeiboGroupDetailFragment instance = new WeiboGroupDetailFragment();
        instance.setArguments(args);

        return instance;
    }


    /**
     * The presenter calls this with loaded data, and it may run more than once. Each run rewrites
     * the header texts and avatars, while the pager is set up only on the first run.
     */
    @Override
    public void showGroupDetail(WeiboGroupDetail detail) {
        this.groupDetail = detail;
        appBarLayout.setVisibility(View.VISIBLE);
        iv_publish.setVisibility(View.VISIBLE);
        if (adapter == null) {
            adapter = new FragmentTabAdapter(getChildFragmentManager());
            // The list page gets the same group id from the arguments, along with the value 3 that
            // WeiboListFragment interprets.
            WeiboListFragment listFragment = WeiboListFragment.newInstanceForGroup(3, getArguments().getString("0"));
            adapter.addFragment(listFragment, "详情页");
            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    adapter.getItem(position).setUserVisibleHint(true);
                }
            });
            viewPager.setCurrentItem(0);

            // onPageSelected does not fire for the item the pager starts on, so page 0 is flagged
            // visible here, once the posted runnable runs after layout.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    adapter.getItem(0).setUserVisibleHint(true);
                }
            });
        }


        ((WeiboGroupDetailActivity) getHostActivity()).showHeader(groupDetail.getName(), groupDetail.getImageurl());
        tvTitle.setText(detail.getName());
        tv_desc.setText(detail.getJoindecr());
        // Counts are concatenated directly; for example, 120 members gives "120位成员".
        tv_desc2.setText(detail.getMembertotalnum() + "位成员");
        tv_desc3.setText(detail.getMaintotalnum() + "篇动态");
        ImageUtil.loadImage(detail.getImageurl(), background);

        // There is no break before case 1, so a list of 3 enters at case 3 and loads and shows
        // avatars 2, 1 and 0. Every slot below the size gets filled, and the row becomes visible.
        // A list of 0 hides the whole avatar row instead.
        switch (detail.getActiveusers().size()) {
            case 7:
                ImageUtil.loadImage(detail.getActiveusers().get(6).icon, iv_image6);
                iv_image6.setVisibility(View.VISIBLE);
            case 6:
                ImageUtil.loadImage(detail.getActiveusers().get(5).icon, iv_image5);
                iv_image5.setVisibility(View.VISIBLE);
            case 5:
                ImageUtil.loadImage(detail.getActiveusers().get(4).icon, iv_image4);
                iv_image4.setVisibility(View.VISIBLE);
            case 4:
                ImageUtil.loadImage(detail.getActiveusers().get(3).icon, iv_image3);
                iv_image3.setVisibility(View.VISIBLE);
            case 3:
                ImageUtil.loadImage(detail.getActiveusers().get(2).icon, iv_image2);
                iv_image2.setVisibility(View.VISIBLE);
            case 2:
                ImageUtil.loadImage(detail.getActiveusers().get(1).icon, iv_image1);
                iv_image1.setVisibility(View.VISIBLE);
            case 1:
                ImageUtil.loadImage(detail.getActiveusers().get(0).icon, iv_image0);
                iv_image0.setVisibility(View.VISIBLE);
                ll_images.setVisibility(View.VISIBLE);
                break;
            case 0:
                ll_images.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Forwards to whichever pager page is current. adapter is null until showGroupDetail has run.
     */
    @Override
    public void refreshTopic() {
        adapter.getItem(viewPager.getCurrentItem()).refreshTopic();
    }

    @Override
    protected void initData() {
        // Starts the presenter's load; the presenter reports back through this fragment's
        // GroupDetailView methods.
        presenter.onViewCreated();
    }

    /**
     * Parses one weibo from JSON and passes it to the list page as action 0, but only when its
     * quanzi_groupid turned into text equals groupId. For example, id 42 matches the group id
     * "42". Weibos of other groups are dropped.
     */
    public void updateWeibo(String json) {
        BaseCompatFragment fragment = adapter.getItem(0);
        if (fragment != null && fragment instanceof WeiboListFragment) {
            Weibo weibo = JsonUtil.parseObject(json, Weibo.class);
            if (TextUtils.equals(String.valueOf(weibo.quanzi_groupid), groupId)) {
                ((WeiboListFragment) fragment).onItemAction(0, weibo);
            }
        }

    }

    @Override
    protected WeiboGroupInfoPresenter createPresenter() {
        return new WeiboGroupInfoPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_weibo_detail;
    }


    @Override
    protected void initViews() {
        // Maps the header offset to a ratio. If the total scroll range is 500 px and 46dp converts
        // to 138 px, an offset of -362 gives 362 / 362 = 1, which shows the icon.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // the title icon shows only once the header has scrolled fully under the toolbar
                float scale = (float) Math.abs(i) / (appBarLayout.getTotalScrollRange() - DensityUtil.dipToPx(46.0F));
                if (scale <= 0.f) {
                    ((WeiboGroupDetailActivity) getHostActivity()).setTitleIconVisible(false);
                } else if (scale >= 1.f) {
                    ((WeiboGroupDetailActivity) getHostActivity()).setTitleIconVisible(true);
                } else {
                    ((WeiboGroupDetailActivity) getHostActivity()).setTitleIconVisible(false);
                }
            }
        });
        // Sizes the cover to a 16:9 frame across the screen. For example, a width of 1080 gives a
        // height of 607 after integer division.
        if (background != null) {
            background.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) background.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = DensityUtil.getScreenWidth() * 9 / 16;
            background.setLayoutParams(lp);
        } else {
            background.setVisibility(View.GONE);
        }
        // The tab strip stays hidden; showGroupDetail fills the pager with a single page.
        fl_tab.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.logDebug("requestCode " + requestCode + " resultCode " + resultCode);
        // Request codes 200 and 10001 with RESULT_OK jump back to the first page and refresh page
        // 0, and page 1 when it exists.
        if (resultCode == Activity.RESULT_OK && (requestCode == 200
                || requestCode == 10001)) {
            viewPager.setCurrentItem(0);
            adapter.getItem(0).refresh();
            if (adapter.getCount() > 1) {
                adapter.getItem(1).refresh();
            }
        }

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter receives the whole argument bundle, including the id under "0".
        presenter.restoreState(getArguments());
        groupId = getArguments().getString("0");
    }

    /**
     * One handler serves every clickable view. The title and avatar branches index groupDetail
     * directly, so they need data from showGroupDetail and, for avatars, a list that holds that
     * index.
     */
    @OnClick({R.id.ll_images, R.id.iv_publish, R.id.tv_title, R.id.iv_image0, R.id.iv_image1, R.id.iv_image2, R.id.iv_image3, R.id.iv_image4, R.id.iv_image5, R.id.iv_image6, R.id.iv_image7, R.id.iv_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_title:
                UrlRouter.openUrl(getHostActivity(), groupDetail.getIntropageurl());
                break;
            case R.id.iv_image0:
                // Opens the tapped member's personal center with index 3. Slots 0 to 6 map one to
                // one to activeusers positions.
                startActivity(PersonalCenterActivity.newUserIntentWithIndex(getHostActivity(), groupDetail.getActiveusers().get(0).uid, 3));
                break;
            case R.id.iv_image1:
                startActivity(PersonalCenterActivity.newUserIntentWithIndex(getHostActivity(), groupDetail.getActiveusers().get(1).uid, 3));
                break;
            case R.id.iv_image2:
                startActivity(PersonalCenterActivity.newUserIntentWithIndex(getHostActivity(), groupDetail.getActiveusers().get(2).uid, 3));
                break;
            case R.id.iv_image3:
                startActivity(PersonalCenterActivity.newUserIntentWithIndex(getHostActivity(), groupDetail.getActiveusers().get(3).uid, 3));
                break;
            case R.id.iv_image4:
                startActivity(PersonalCenterActivity.newUserIntentWithIndex(getHostActivity(), groupDetail.getActiveusers().get(4).uid, 3));
                break;
            case R.id.iv_image5:
                startActivity(PersonalCenterActivity.newUserIntentWithIndex(getHostActivity(), groupDetail.getActiveusers().get(5).uid, 3));
                break;
            case R.id.iv_image6:
                startActivity(PersonalCenterActivity.newUserIntentWithIndex(getHostActivity(), groupDetail.getActiveusers().get(6).uid, 3));
                break;
            case R.id.iv_image7:
                // The eighth slot opens the member list page instead of a profile. A null intent
                // from the router is ignored.
                Intent intent = UrlRouter.buildIntent(getHostActivity(), groupDetail.getMemberlistpageurl());
                if (intent != null) {
                    startActivity(intent);
                }
                break;
            case R.id.iv_publish:
                // While a publish of type 1 is current in the queue, an alert is shown and no
                // publish dialog opens.
                WeiboPublish publish = WeiboPublishQueue.getCurrentPublish();
                if (publish != null && publish.type == 1) {
                    DialogUtils.showAlert(getHostActivity(), "正在发送中", null);
                    return;
                }
                // Until detail has loaded, the button does nothing.
                if (groupDetail != null) {
                    WeiboGroupOpenDialogFragment.newInstance(groupId)
                            .show(getChildFragmentManager(), "WeiboListGroupOpenFragment");
                }
                break;
            case R.id.iv_share:
                // The share dialog receives the whole detail serialized as JSON.
                ShareDialogFragment.newInstance(JsonUtil.toJsonString(groupDetail)).show(getChildFragmentManager(), "WeiboListGroupShareFragment");
                break;
        }
    }

    /**
     * Returns the latest detail, which is null before the presenter's first delivery.
     */
    public WeiboGroupDetail getGroupDetail() {
        return groupDetail;
    }
}
