/*
 * Shows a user's profile page: a collapsible header with avatar, cover, name, signature and
 * counts, a follow or edit button, and four timeline tabs in a ViewPager. PersonalCenterPresenter
 * loads and holds the profile. It calls back onSuccess when the profile is ready, hideLoading to
 * restyle the follow button, and showLoading to open the remark-name dialog. onCreate hands the
 * arguments (uid "0", forumId "1", initial tab "2") to the presenter and reads initialTab before
 * initViews builds the tabs from presenter.getUid(). If that uid is empty, the tabs are built
 * later in onSuccess from profile.uid. App bar state changes switch the header between its
 * collapsed and expanded looks.
 */
package com.alex.e.fragment.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alex.e.R;
import com.alex.app.adapter.FragmentTabAdapter;
import com.alex.app.base.BaseCompatFragment;
import com.alex.app.base.BaseDialogFragment;
import com.alex.e.bean.community.PersonalCenter;
import com.alex.e.fragment.menu.UserInfoDialogFragment;
import com.alex.e.misc.AppBarStateListener;
import com.alex.app.presenter2.PersonalCenterPresenter;
import com.alex.app.listener.LoginView;
import com.alex.e.thirdparty.rounded_image_view.SquareRoundImageView;
import com.alex.core.ui.base.BasePresenterFragment;
import com.alex.app.util.AppHelper;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.ImageUtil;
import com.flyco.roundview.RoundLinearLayout;

public class PersonalCenterFragment extends BasePresenterFragment<PersonalCenterPresenter> implements LoginView, BaseDialogFragment.StringResultListener {

    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout mCoordinatorLayout;
    @BindView(R.id.addBackground)
    View mAddBackground;
    @BindView(R.id.icon)
    SquareRoundImageView mIcon;

    @BindView(R.id.sex)
    ImageView mSex;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.signature)
    TextView mSignature;



    @BindView(R.id.focus)
    RoundLinearLayout mFocusLayout;
    @BindView(R.id.px1_new)
    View mPx1New;
    @BindView(R.id.iv_forum_follow)
    ImageView mFocusIcon;

    @BindView(R.id.tv_forum_follow)
    TextView mFocusText;

    @BindView(R.id.number_focus)
    TextView mNumberFocus;
    @BindView(R.id.number_fans)
    TextView mNumberFans;

    @BindView(R.id.x)
    View mIconRightCamera;

    @BindView(R.id.number_thread)
    TextView mNumberThread;
    @BindView(R.id.number_weibo)
    TextView mNumberWeibo;

    @BindView(R.id.fab)
    FloatingActionButton mFloatingActionButton;

    @BindView(R.id.appbar)
    AppBarLayout mAppBarLayout;

    @BindView(R.id.title_new)
    TextView mTitleNew;

    @BindView(R.id.background)
    ImageView mBackground;
    @BindView(R.id.icon_Layout)
    FrameLayout mIconLayout;

    @BindView(R.id.tabs)
    TabLayout mTabLayout;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @BindView(R.id.root)
    RelativeLayout mTitleLayout;

    /**
     * The ViewPager position to open on, read in onCreate before setupTabs uses it.
     */
    private int initialTab;
    /**
     * Stays null until setupTabs runs with a non-empty uid. onSuccess, onReenter and refreshTopic
     * treat a null adapter in different ways.
     */
    private FragmentTabAdapter pagerAdapter;

    private void setupTabs(String uid) {
        // Leaves pagerAdapter null, so onSuccess can build the tabs once the profile supplies a
        // uid.
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        pagerAdapter = new FragmentTabAdapter(getChildFragmentManager());

        // Positions are 0 to 3 in the order added, and the numbers passed to newInstance differ
        // from the positions. Position 0 is never set to lazy load.
        TimelineListFragment dynamicFragment = TimelineListFragment.newInstance(uid, 0);
        pagerAdapter.addFragment(dynamicFragment, "动态");

        // Tabs other than the initially selected one load lazily
        TimelineListFragment topicFragment = TimelineListFragment.newInstance(uid, 2);
        // Only the tab matching initialTab loads eagerly. For example, initialTab 2 leaves the
        // reply tab eager while the topic and suipai tabs are lazy.
        if (initialTab != 1) {
            topicFragment.setLazyLoad(true);
        }
        pagerAdapter.addFragment(topicFragment, "主题");

        TimelineListFragment replyFragment = TimelineListFragment.newInstance(uid, 3);
        if (initialTab != 2) {
            replyFragment.setLazyLoad(true);
        }
        pagerAdapter.addFragment(replyFragment, "回复");

        TimelineListFragment suipaiFragment = TimelineListFragment.newInstance(uid, 1);
        if (initialTab != 3) {
            suipaiFragment.setLazyLoad(true);
        }
        pagerAdapter.addFragment(suipaiFragment, "随拍");

        mViewPager.setAdapter(pagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Marks the newly selected page as visible to the user whenever the pager changes
                // page.
                pagerAdapter.getItem(position).setUserVisibleHint(true);
            }
        });
        // Opens on initialTab. The post below still marks page 0 as visible once the pager has
        // laid out.
        mViewPager.setCurrentItem(initialTab);

        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                pagerAdapter.getItem(0).setUserVisibleHint(true);
            }
        });
    }

    /**
     * The keys must match those read in onCreate and by presenter.restoreState.
     */
    public static PersonalCenterFragment newInstance(String uid, String forumId, int initialTab) {
        PersonalCenterFragment pf = new PersonalCenterFragment();
        Bundle args = new Bundle();
        args.putString("0", uid);
        args.putString("1", forumId);
        args.putInt("2", initialTab);
        pf.setArguments(args);
        return pf;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_center;
    }

    private void showCollapsedHeader() {
        // Returns if the bound views are already gone when the app bar callback fires.
        if (mAddBackground == null) {
            return;
        }

        mAddBackground.setVisibility(View.GONE);
        if (presenter.getProfile() != null) {
            // The title prefers the remark name and falls back to the username. It fades in and
            // slides up after a 200 ms delay over 300 ms.
            if (!TextUtils.isEmpty(presenter.getProfile().userremarkname)) {
                mTitleNew.setText(presenter.getProfile().userremarkname);
            } else {
                mTitleNew.setText(presenter.getProfile().username);
            }
            mTitleNew.animate().alpha(1).translationY(0).setStartDelay(200).setDuration(300).start();
        }
        mBackground.setColorFilter(ContextCompat.getColor(getContext(), R.color.personal_bg_filter));

        // Uses the presenter's cover bitmap when it has one; otherwise the current image keeps the
        // colour filter.
        if (presenter.getCoverBitmap() != null) {
            mBackground.setImageBitmap(presenter.getCoverBitmap());
        }

        mBackground.setClickable(false);
    }

    private void showExpandedHeader() {
        if (mAddBackground == null) {
            return;
        }
        // The cover-change button appears only on the user's own profile.
        if (presenter.isSelf()) {
            mAddBackground.setVisibility(View.VISIBLE);
        }
        // Resets the title only if it was fully shown, so the next collapse replays the fade and
        // slide from alpha 0 and an offset of 30.
        if (mTitleNew.getAlpha() == 1) {
            mTitleNew.setAlpha(0);
            mTitleNew.setTranslationY(30.0F);
        }
        mBackground.clearColorFilter();
        if (presenter.getProfile() != null)
            ImageUtil.loadImageOrFit(presenter.getProfile().coverImageUrl, mBackground, !AppHelper.isNetworkUnsuitable());

        // The cover responds to clicks only in the expanded state; showCollapsedHeader turns
        // clicks off.
        mBackground.setClickable(true);
    }

    /**
     * Enlarges and blackens only the count part of the text. For example, count "12" with " 粉丝"
     * gives the text "12 粉丝", and characters 0–1 are drawn 1.3 times larger and in black.
     */
    private void setCountText(String count, String text, TextView textView) {
        SpannableString spanStr = new SpannableString(count + text);
        spanStr.setSpan(new RelativeSizeSpan(1.3f), 0, count.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);  //设置字体大小为标准字体大小的 1.3倍
        spanStr.setSpan(new ForegroundColorSpan(Color.BLACK), 0, count.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spanStr);
    }

    @Override
    public void showLoading() {
        PersonalCenter profile = presenter.getProfile();
        String remark = profile.userremarkname;
        // A remark equal to the username counts as no remark, so the dialog opens empty instead of
        // echoing the username.
        String userremarkname = TextUtils.equals(remark, presenter.getProfile().username) ? "" : remark;
        UserInfoDialogFragment.newInstanceWithContent(userremarkname, 6, presenter.getUid()).show(getChildFragmentManager(), "");
    }


    @Override
    public void onReenter(int requestCode, Intent data) {
        // Before the tabs exist there is no page to forward to.
        if (pagerAdapter == null) {
            return;
        }
        BaseCompatFragment fragment = pagerAdapter.getItem(mViewPager.getCurrentItem());
        if (fragment != null) {
            fragment.onReenter(requestCode, data);
        }
    }

    @Override
    public void onStringResult(String data) {
        // The presenter stores the new remark first; then the name and title show the remark, or
        // the username when it is empty.
        presenter.setRemarkName(data);
        PersonalCenter profile = presenter.getProfile();
        if (!TextUtils.isEmpty(profile.userremarkname)) {
            mName.setText(profile.userremarkname);
        } else {
            mName.setText(profile.username);
        }

        if (!TextUtils.isEmpty(presenter.getProfile().userremarkname)) {
            mTitleNew.setText(presenter.getProfile().userremarkname);
        } else {
            mTitleNew.setText(presenter.getProfile().username);
        }
    }

    @Override
    public void refreshTopic() {
        super.refreshTopic();
        // Does nothing until the profile is loaded. Otherwise it forwards the refresh to the page
        // currently shown.
        if (presenter.getProfile() == null) {
            return;
        }
        BaseCompatFragment fragment = pagerAdapter.getItem(mViewPager.getCurrentItem());
        if (fragment != null) {
            fragment.refreshTopic();
        }
    }

    @Override
    protected void initData() {
        presenter.onViewCreated();
    }

    @Override
    protected void initViews() {
        // One listener swaps the header look by collapse state. The second passes every raw offset
        // and the icon layout to the presenter.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.COLLAPSED) {
                    showCollapsedHeader();
                } else {
                    showExpandedHeader();
                }
            }
        });
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                presenter.onItemClick(i, mIconLayout);
            }
        });

        // Posted so the cover's height is measured before the presenter receives it. The null
        // check covers views released before the post runs.
        mBackground.post(new Runnable() {
            @Override
            public void run() {
                if (mBackground != null) {
                    presenter.onItemSelect(mBackground.getHeight());
                }
            }
        });

        // May return early if the arguments carried no uid; onSuccess then builds the tabs.
        setupTabs(presenter.getUid());
    }


    @Override
    protected PersonalCenterPresenter createPresenter() {
        return new PersonalCenterPresenter(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 417 with RESULT_OK carries a new name in "RESULT_DATA". An empty name falls back
        // to the username in both the name and the title.
        if (requestCode == 417 && resultCode == Activity.RESULT_OK) {
            String newNickname = data.getStringExtra("RESULT_DATA");
            if (!TextUtils.isEmpty(newNickname)) {
                mName.setText(newNickname);
            } else {
                mName.setText(presenter.getProfile().username);
            }


            if (!TextUtils.isEmpty(newNickname)) {
                mTitleNew.setText(newNickname);
            } else {
                mTitleNew.setText(presenter.getProfile().username);
            }
        }
    }

    @OnClick({R.id.add_background, R.id.background, R.id.icon_layout, R.id.floating_action_button, R.id.focus_layout, R.id.personal_center_click, R.id.personal_center_more, R.id.title_new})
    public void onClick(View view) {
        // Tapping the collapsed title refreshes the current tab rather than scrolling the header.
        switch (view.getId()) {
            case R.id.personal_center_click:
                getHostActivity().finish();
                break;
            case R.id.title_new:
                refreshTopic();
                break;
            case R.id.icon_layout:
                presenter.onAvatarClick(mIcon);
                break;
            case R.id.floating_action_button: {
                presenter.onChatClick();
                break;
            }
            case R.id.focus_layout:
                presenter.onCoverEdit();
                break;
            case R.id.add_background:
                presenter.pickImage();
                break;
            case R.id.background:
                presenter.onCoverClick(view);
                break;
            case R.id.personal_center_more:
                presenter.onMoreClick(mPx1New);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the presenter from the arguments before anything reads presenter.getUid().
        presenter.restoreState(getArguments());
        initialTab = getArguments().getInt("2");
    }

    @Override
    public void onSuccess() {
        // The name shows the remark when set, otherwise the username.
        PersonalCenter profile = presenter.getProfile();
        if (!TextUtils.isEmpty(profile.userremarkname)) {
            mName.setText(profile.userremarkname);
        } else {
            mName.setText(profile.username);
        }
        mSex.setImageResource(AppHelper.getGenderIconRes(profile.gender));
        ImageUtil.loadImage(profile.icon, mIcon);
        ImageUtil.loadImageOrPlaceholder(profile.coverImageUrl, mBackground, !AppHelper.isNetworkUnsuitable());

        // Builds the tabs only if initViews could not, which happens when the uid argument was
        // empty.
        if (pagerAdapter == null) {
            setupTabs(profile.uid);
        }
        // An empty userHonor is replaced by a fixed placeholder signature.
        mSignature.setText(TextUtils.isEmpty(profile.userHonor) ? "这个人很懒，什么都没有留下" : profile.userHonor);

        setCountText(String.valueOf(profile.followNum), " 关注", mNumberFocus);
        setCountText(String.valueOf(profile.fanNum), " 粉丝", mNumberFans);
        setCountText(String.valueOf(profile.threadAllTotalNum), " 帖子", mNumberThread);
        setCountText(String.valueOf(profile.suipaiAllTotalNum), " 随拍", mNumberWeibo);
        // Own profile: edit button, camera badge, cover button and no chat button. Other profiles
        // get the follow button, styled by hideLoading.
        if (presenter.isSelf()) {
            mFocusText.setText("编辑个人资料");
            mIconRightCamera.setVisibility(View.VISIBLE);
            mFocusIcon.setVisibility(View.GONE);
            mAddBackground.setVisibility(View.VISIBLE);
            mFloatingActionButton.setVisibility(View.GONE);
        } else {
            mFocusText.setText("关注");
            mIconRightCamera.setVisibility(View.GONE);
            hideLoading();
            mFocusIcon.setVisibility(View.VISIBLE);
            mAddBackground.setVisibility(View.GONE);
            // The chat button appears only when isAllowPrivateChat is 1. It starts 2 × 56 dp below
            // its place and overshoots back after 300 ms over 500 ms.
            if (profile.isAllowPrivateChat == 1) {
                mFloatingActionButton.setVisibility(View.VISIBLE);
                mFloatingActionButton.setTranslationY(DensityUtil.dp2px(56.0F) * 2);
                mFloatingActionButton.animate().translationY(0.0F).setInterpolator(new OvershootInterpolator(1.0F)).setStartDelay(300L).setDuration(500L).start();
            }
        }
    }

    @Override
    public void hideLoading() {
        // Following shows a blue button with the done icon and hides the text. Not following shows
        // a grey button with the add icon and the text.
        if (presenter.isFollowing()) {
            mFocusText.setVisibility(View.GONE);
            mFocusLayout.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.theme_blue));
            mFocusIcon.setImageResource(R.drawable.ic_focus_done);
        } else {
            mFocusLayout.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.light_gray_bg));
            mFocusText.setVisibility(View.VISIBLE);
            mFocusIcon.setImageResource(R.drawable.ic_focus_add);
        }
    }
}
