/*
 * Shows a topic's home page. A collapsing header holds the title, description, date, participant
 * and photo counts, a background image and up to six participant avatars; below it is a two-tab
 * pager of WeiboListFragment lists. onCreate passes the arguments written by newInstance to
 * WeiboTopicPresenter, initData calls presenter.onViewCreated, and the AccountView callback
 * showAccount fills the header. Two app-bar listeners change the toolbar with the collapse state
 * and fade the bg view as the header scrolls. updateWlvView and onWeiboEvent drive wlvView and add
 * newly published items to the first tab, while activity results and the "MainFragmentRefresh"
 * event reload both tabs.
 */
package com.alex.e.fragment.weibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.app.adapter.FragmentTabAdapter;
import com.alex.app.base.BaseActivity;
import com.alex.app.base.BaseCompatFragment;
import com.alex.e.bean.bbs.ShareBean;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.weibo.Weibo;
import com.alex.e.bean.weibo.WeiboAccount;
import com.alex.e.misc.ActivityProvider;
import com.alex.e.misc.AppBarStateListener;
import com.alex.app.listener.AccountView;
import com.alex.app.presenter2.WeiboPublishPresenter;
import com.alex.app.presenter2.WeiboTopicPresenter;
import com.alex.e.thirdparty.indicator.MagicIndicatorHelper;
import com.alex.core.ui.base.BasePresenterFragment;
import com.alex.app.util.AppSession;
import com.alex.app.util.BusPoster;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.ImageUtil;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LogUtil;
import com.alex.app.util.ShareUtil;
import com.alex.app.util.StatusBarUtils;
import com.alex.app.util.WeiboPublishQueue;
import com.alex.e.view.HomePostBottom;
import com.alex.e.view.WlvView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * 微吧详情 | 某一微记主页
 */
public class WeiboAccountFragment extends BasePresenterFragment<WeiboTopicPresenter> implements AccountView, ActivityProvider {
    @BindView(R.id.coordinatorLayout) CoordinatorLayout coordinatorLayout;
    @BindView(R.id.appbarlayout) AppBarLayout appBarLayout;
    @BindView(R.id.toolbarlayout) CollapsingToolbarLayout toolbarlayout;
    @BindView(R.id.indicator) MagicIndicator indicator;
    @BindView(R.id.viewpager) ViewPager viewPager;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.tv_content) TextView tvContent;
    @BindView(R.id.ll_date) LinearLayout ll_date;
    @BindView(R.id.tv_date) TextView tvDate;
    @BindView(R.id.tv_count) TextView tvCount;

    @BindView(R.id.left) ImageView left;
    @BindView(R.id.title) TextView title;
    @BindView(R.id.right) ImageView right;
    @BindView(R.id.iv_tag) ImageView background;
    @BindView(R.id.ll_images) RelativeLayout ll_images;
    @BindView(R.id.iv_image0) ImageView iv_image0;
    @BindView(R.id.iv_image1) ImageView iv_image1;
    @BindView(R.id.iv_image2) ImageView iv_image2;
    @BindView(R.id.iv_image3) ImageView iv_image3;
    @BindView(R.id.iv_image4) ImageView iv_image4;
    @BindView(R.id.iv_image5) ImageView iv_image5;

    @BindView(R.id.titleLayout) RelativeLayout titleLayout;
    @BindView(R.id.bg) View bg;
    @BindView(R.id.hpb) HomePostBottom hpb;
    @BindView(R.id.wlv_view) WlvView wlvView;

    /**
     * Holds the tabs in a fixed order: index 0 is the 最新 list and index 1 is the 最热 list.
     * onActivityResult, onWeiboEvent and the title click all rely on these indexes.
     */
    private FragmentTabAdapter pagerAdapter;

    /**
     * Writes the arguments under keys "0", "1" and "2". The topic id is written only when it is
     * non-empty, so otherwise the key is absent. onCreate hands this bundle to
     * presenter.restoreState.
     */
    public static WeiboAccountFragment newInstance(String topicName, String groupId, String topicId) {
        Bundle args = new Bundle();
        args.putString("0", topicName);
        args.putString("1", groupId);
        if (!TextUtils.isEmpty(topicId)) {
            args.putString("2", topicId);
        }
        WeiboAccountFragment fragment = new WeiboAccountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * While hpb is GONE, which is how showAccount leaves it when the button status is not 1, this
     * returns early so show and hide cannot act on a disabled button. Only "1" and "0" do
     * anything; any other value changes nothing.
     */
    public void updatePostButton(String isShow) {
        if (hpb.getVisibility() == View.GONE) {
            return;
        }

        if (TextUtils.equals(isShow, "1")) {
            hpb.show();
        } else if (TextUtils.equals(isShow, "0")) {
            hpb.hide();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a48_fragment_weibo_top_account;
    }

    @Override
    protected void initViews() {

        // A fully collapsed bar turns on status-bar dark mode, shows the title and uses the back
        // and share drawables. Any other state switches dark mode off, hides the title and uses
        // the white variants.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.COLLAPSED) {
                    StatusBarUtils.setStatusBarDarkMode(getHostActivity(), true);
                    ((BaseActivity) getHostActivity()).setTranslucentStatus();
                    title.setVisibility(View.VISIBLE);
                    left.setImageResource(R.drawable.back);
                    right.setImageResource(R.drawable.share);
                } else {
                    StatusBarUtils.setStatusBarDarkMode(getHostActivity(), false);
                    ((BaseActivity) getHostActivity()).setTranslucentStatus();
                    title.setVisibility(View.GONE);
                    left.setImageResource(R.drawable.back_white);
                    right.setImageResource(R.drawable.share_white);
                }
            }
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The fraction of the scroll range used so far: with a range of 600 and an offset
                // of -300, ratio is 0.5, so the bg view is half opaque.
                float ratio = (float) (Math.abs(verticalOffset)) / (float) (appBarLayout.getTotalScrollRange());
                // The two ends are clamped: the bg view is fully hidden when expanded and fully
                // opaque when collapsed.
                if (ratio <= 0.0f) {
                    bg.setVisibility(View.GONE);
                    bg.setAlpha(0.0f);
                } else if (ratio >= 1.0f) {
                    bg.setVisibility(View.VISIBLE);
                    bg.setAlpha(1.0f);
                } else {
                    bg.setVisibility(View.VISIBLE);
                    bg.setAlpha(ratio);
                }
            }
        });

        // Posted so it runs after layout, when titleLayout has a measured height. The null check
        // covers views that were cleared before the runnable ran. With an immersive status bar the
        // title bar is pushed down by the status bar height, which is also added to the collapsed
        // minimum, for example 150 + 75 = 225 px.
        titleLayout.post(new Runnable() {
            @Override
            public void run() {
                if (titleLayout != null) {
                    if (DensityUtil.isImmersiveStatusBar()) {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) titleLayout.getLayoutParams();
                        layoutParams.setMargins(0, DensityUtil.getStatusBarHeight(getHostActivity()), 0, 0);
                        titleLayout.setLayoutParams(layoutParams);
                        toolbarlayout.setMinimumHeight(titleLayout.getHeight() + DensityUtil.getStatusBarHeight(getHostActivity()));
                    } else {
                        toolbarlayout.setMinimumHeight(titleLayout.getHeight());
                    }
                }
            }
        });

        if (background != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) background.getLayoutParams();
            // -1 is MATCH_PARENT. The height is half the screen, for example 960 px on a 1920 px
            // screen.
            params.width = -1;
            params.height = DensityUtil.getScreenHeight() / 2;
            background.setLayoutParams(params);
        }

        // Starts transparent, matching the expanded state (ratio 0) before the first offset
        // callback.
        bg.setAlpha(0.0f);

        // The same list supplies both the tab titles and the indicator labels, so their order must
        // match the order in which tabs are added.
        List<String> names = new ArrayList<>();
        names.add("最新");
        names.add("最热");
        pagerAdapter = new FragmentTabAdapter(getChildFragmentManager());
        WeiboListFragment latestFragment =
            WeiboListFragment.newInstanceForTopic(1, presenter.getTopicName(), presenter.getGroupId(), 0, false);
        latestFragment.setListStyle(1);
        latestFragment.setSortType(1);
        pagerAdapter.addFragment(latestFragment, names.get(0));

        WeiboListFragment hotFragment =
            WeiboListFragment.newInstanceForTopic(1, presenter.getTopicName(), presenter.getGroupId(), 1, true);
        hotFragment.setListStyle(1);
        hotFragment.setSortType(1);
        pagerAdapter.addFragment(hotFragment, names.get(1));

        viewPager.setAdapter(pagerAdapter);
        // Gives each tab the visible hint when the user selects it.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                BaseCompatFragment baseFragment = pagerAdapter.getItem(position);
                baseFragment.setUserVisibleHint(true);
            }
        });
        viewPager.setCurrentItem(0);
        // Deferred until after the pager has been laid out, so the first tab also receives the
        // visible hint; the listener above handles pages selected later.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                BaseCompatFragment baseFragment = pagerAdapter.getItem(0);
                baseFragment.setUserVisibleHint(true);
            }
        });

        MagicIndicatorHelper.bindCenterNavigator(getHostActivity(), indicator, viewPager, names);
        wlvView.setListener(new WlvView.PublishListener() {
            @Override
            public void onRepublish() {
                // The queue is checked first because get(0) needs a non-empty list. The first
                // pending item is sent again as JSON with event type 0.
                if (WeiboPublishQueue.getCount() != 0) {
                    BusPoster.postWeiboPublish(0, JsonUtil.toJsonString(WeiboPublishQueue.getPublishList().get(0)));
                }
            }

            @Override
            public void clear() {
                BusPoster.postWeiboPublish(4, null);
            }
        });

        // A current publish of type 3 shows the same retry state that onWeiboEvent shows for type
        // 3, even when the event came before this screen existed.
        if (WeiboPublishQueue.getCurrentPublish() != null && WeiboPublishQueue.getCurrentPublish().type == 3) {
            wlvView.showRetryState();
        }
    }

    @Override
    protected void initData() {
        presenter.onViewCreated();
    }

    @Override
    protected WeiboTopicPresenter createPresenter() {
        return new WeiboTopicPresenter(this);
    }

    /**
     * Does nothing while the fragment has no host activity, so wlvView is not touched after
     * detach.
     */
    public void updateWlvView(int progress) {
        if (getHostActivity() != null) {
            wlvView.showProgress(progress);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.logDebug("requestCode " + requestCode + " resultCode " + resultCode);
        // Request codes 200 and 10001 jump to the first tab and refresh both lists. Any other
        // code, or a result that is not OK, is ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 200:
                case 10001:
                    viewPager.setCurrentItem(0);
                    pagerAdapter.getItem(0).refresh();
                    pagerAdapter.getItem(1).refresh();
                    break;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments reach the presenter here; the fragment lifecycle runs onCreate before the
        // view is created, so initViews can read the topic name and group id.
        presenter.restoreState(getArguments());
    }

    @Override
    @UiThread
    public void onEvent(Result res) {
        // Only this tag is handled. It reuses the 10001 path of onActivityResult, which never
        // reads the Intent.
        if (TextUtils.equals(res.tag, "MainFragmentRefresh")) {
            LogUtil.logDebug("MainFragmentRefresh");
            onActivityResult(10001, Activity.RESULT_OK, new Intent());
        }
    }

    @OnClick({ R.id.left, R.id.right, R.id.title, R.id.ll_images })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left:
                getHostActivity().finish();
                break;
            case R.id.right:
                // Sharing happens only when the presenter, its account and the share data are all
                // present.
                if (presenter != null && presenter.getAccount() != null && presenter.getAccount().getShare() != null) {
                    ShareBean share = presenter.getAccount().getShare();
                    if (share != null) {
                        ShareUtil.showTopicShare(this, share.shareImageUrl, share.shareTitle, share.shareDescr, share.shareUrl, presenter.getTopicName());
                    }
                }
                break;
            case R.id.title:
                // Tapping the title refreshes the topic in whichever tab is showing.
                BaseCompatFragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
                fragment.refreshTopic();
                break;
            case R.id.ll_images:
                getHostActivity().startActivity(SimpleActivity.createIntentWithTexts(getContext(), 95, presenter.getTopicName(), null));
                break;
        }
    }

    /**
     * Type 0 resets progress to 0, type 2 shows the success hint and may insert the new item, and
     * type 3 shows the retry state. Other types do nothing, and nothing happens at all while
     * detached.
     */
    public void onWeiboEvent(int type, String content) {
        if (getHostActivity() == null) {
            return;
        }

        if (type == 0) {
            updateWlvView(0);
        } else if (type == 2) {
            wlvView.showSuccessHint();
            // 发表成功后只插入到最新列表
            BaseCompatFragment baseFragment = pagerAdapter.getItem(0);
            if (baseFragment != null && baseFragment instanceof WeiboListFragment) {
                final Weibo item = JsonUtil.parseObject(content, Weibo.class);
                // The group id is compared as text, so a quanzi_groupid of 12 matches the group id
                // "12". Items from other groups are not inserted.
                if (TextUtils.equals(String.valueOf(item.quanzi_groupid), presenter.getGroupId())) {
                    ((WeiboListFragment) baseFragment).onItemAction(0, item);
                }
            }
        } else if (type == 3) {
            wlvView.showRetryState();
        }
    }

    @Override
    public void showAccount(WeiboAccount account) {
        tvTitle.setText("#" + account.getTopicname() + "#");
        title.setText("#" + account.getTopicname() + "#");

        // A status of 1 shows the publish button. A logged-in tap opens the publish menu for this
        // group and topic; otherwise setLoading(false) is called.
        if (account.getMainaddbuttonshowstatus() == 1) {
            hpb.setVisibility(View.VISIBLE);
            hpb.setOnItemPublishListener(new HomePostBottom.OnPublishListener() {
                @Override
                public void onPublish() {
                    if (AppSession.isLoggedIn()) {
                        WeiboPublishPresenter.showPublishMenu(WeiboAccountFragment.this, presenter.getGroupId(),
                            presenter.getTopicName());
                    } else {
                        setLoading(false);
                    }
                }
            });
        } else {
            hpb.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(account.getDescr())) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(account.getDescr());
        } else {
            tvContent.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(account.getActivitytimedescr())) {
            ll_date.setVisibility(View.VISIBLE);
            tvDate.setText(account.getActivitytimedescr());
        } else {
            ll_date.setVisibility(View.GONE);
        }
        // For example, usernum 120 and imagenum 45 give "120人参加 · 45张照片".
        tvCount.setText(account.getUsernum() + "人参加 · " + account.getImagenum() + "张照片");
        ImageUtil.loadImage(account.getIconurl(), background);
        // The cases fall through. A list of 3 enters case 3 and fills iv_image2, iv_image1 and
        // iv_image0, then shows ll_images. An empty list hides the row, and a size above 6 matches
        // no case, so the avatars are left unchanged.
        switch (account.getTopuserinfos().size()) {
            case 6:
                iv_image5.setVisibility(View.VISIBLE);
                ImageUtil.loadImage(account.getTopuserinfos().get(5).getIconurl(), iv_image5);
            case 5:
                iv_image4.setVisibility(View.VISIBLE);
                ImageUtil.loadImage(account.getTopuserinfos().get(4).getIconurl(), iv_image4);
            case 4:
                iv_image3.setVisibility(View.VISIBLE);
                ImageUtil.loadImage(account.getTopuserinfos().get(3).getIconurl(), iv_image3);
            case 3:
                iv_image2.setVisibility(View.VISIBLE);
                ImageUtil.loadImage(account.getTopuserinfos().get(2).getIconurl(), iv_image2);
            case 2:
                iv_image1.setVisibility(View.VISIBLE);
                ImageUtil.loadImage(account.getTopuserinfos().get(1).getIconurl(), iv_image1);
            case 1:
                iv_image0.setVisibility(View.VISIBLE);
                ImageUtil.loadImage(account.getTopuserinfos().get(0).getIconurl(), iv_image0);
                ll_images.setVisibility(View.VISIBLE);
                break;
            case 0:
                ll_images.setVisibility(View.GONE);
                break;
        }

        // Repeats the title-bar margin and minimum-height adjustment on the next pass, after the
        // header content has been filled.
        titleLayout.post(new Runnable() {
            @Override
            public void run() {
                if (titleLayout != null) {
                    if (DensityUtil.isImmersiveStatusBar()) {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) titleLayout.getLayoutParams();
                        layoutParams.setMargins(0, DensityUtil.getStatusBarHeight(getHostActivity()), 0, 0);
                        titleLayout.setLayoutParams(layoutParams);
                        toolbarlayout.setMinimumHeight(titleLayout.getHeight() + DensityUtil.getStatusBarHeight(getHostActivity()));
                    } else {
                        toolbarlayout.setMinimumHeight(titleLayout.getHeight());
                    }
                }
            }
        });
    }
}
