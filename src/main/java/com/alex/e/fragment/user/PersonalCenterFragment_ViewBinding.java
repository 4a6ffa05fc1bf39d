/*
 * Binds the personal-center fragment's views from its inflated layout onto the fragment's fields
 * and hooks click listeners onto eight of them. Each listener forwards to the fragment's single
 * onClick(View), so that method has to tell the views apart itself, for example by v.getId(). The
 * constructor keeps the fragment in target and keeps each clicked view in its own field. unbind()
 * later uses these to null the fragment's fields and detach every listener, so it must run after
 * the constructor and only once.
 */
package com.alex.e.fragment.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.e.thirdparty.rounded_image_view.SquareRoundImageView;
import com.flyco.roundview.RoundLinearLayout;

public class PersonalCenterFragment_ViewBinding implements Unbinder {
    @UiThread
    public PersonalCenterFragment_ViewBinding(final PersonalCenterFragment target, View source) {
        // Stored so unbind() can clear the same fragment; a null target later marks the bindings
        // as already cleared.
        this.target = target;

        View view;
        // findRequiredViewAsType fails with an exception, quoting the field description, if the id
        // is absent from source or the view has a different type. Every required lookup below
        // behaves the same way.
        target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout_personal_center, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout_personal_center, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        // For a view that is both a field and a click target, the view is looked up once as a
        // plain View. It is then cast for the field, kept here for detaching in unbind(), and
        // given the listener.
        view = Utils.findRequiredView(source, R.id.background, "field 'mBackground' and method 'onClick'");
        target.mBackground = Utils.castView(view, R.id.background, "field 'mBackground'", ImageView.class);
        mBackgroundView = view;
        // DebouncingOnClickListener drops further clicks that arrive before its reset runs, so a
        // fast double tap fires onClick once. The anonymous class captures target, which is why
        // unbind() must remove it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", SquareRoundImageView.class);
        target.mFocusIcon = Utils.findRequiredViewAsType(source, R.id.focus_icon, "field 'mFocusIcon'", ImageView.class);
        target.mFocusText = Utils.findRequiredViewAsType(source, R.id.focus_text, "field 'mFocusText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.focus_layout, "field 'mFocusLayout' and method 'onClick'");
        target.mFocusLayout = Utils.castView(view, R.id.focus_layout, "field 'mFocusLayout'", RoundLinearLayout.class);
        mFocusLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
        target.mSex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'mSex'", ImageView.class);
        target.mSignature = Utils.findRequiredViewAsType(source, R.id.signature, "field 'mSignature'", TextView.class);
        target.mNumberFocus = Utils.findRequiredViewAsType(source, R.id.number_focus, "field 'mNumberFocus'", TextView.class);
        target.mNumberFans = Utils.findRequiredViewAsType(source, R.id.number_fans, "field 'mNumberFans'", TextView.class);
        target.mNumberThread = Utils.findRequiredViewAsType(source, R.id.number_thread, "field 'mNumberThread'", TextView.class);
        target.mNumberWeibo = Utils.findRequiredViewAsType(source, R.id.number_weibo, "field 'mNumberWeibo'", TextView.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
        view = Utils.findRequiredView(source, R.id.title_new, "field 'mTitleNew' and method 'onClick'");
        target.mTitleNew = Utils.castView(view, R.id.title_new, "field 'mTitleNew'", TextView.class);
        mTitleNewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // mPx1New, mAddBackground and mIconRightCamera are stored as plain View with no cast, so
        // any view type under those ids is accepted.
        target.mPx1New = Utils.findRequiredView(source, R.id.px1_new, "field 'mPx1New'");
        target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout_personal_center, "field 'mTitleLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.icon_layout, "field 'mIconLayout' and method 'onClick'");
        target.mIconLayout = Utils.castView(view, R.id.icon_layout, "field 'mIconLayout'", FrameLayout.class);
        mIconLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_background, "field 'mAddBackground' and method 'onClick'");
        target.mAddBackground = view;
        mAddBackgroundView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.floating_action_button, "field 'mFloatingActionButton' and method 'onClick'");
        target.mFloatingActionButton = Utils.castView(view, R.id.floating_action_button, "field 'mFloatingActionButton'", FloatingActionButton.class);
        mFloatingActionButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mIconRightCamera = Utils.findRequiredView(source, R.id.icon_right_camera, "field 'mIconRightCamera'");
        // personal_center_click and personal_center_more only get listeners and set no fragment
        // field. The view references are held here solely so unbind() can detach their listeners.
        view = Utils.findRequiredView(source, R.id.personal_center_click, "method 'onClick'");
        mOnClickViewOne = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.personal_center_more, "method 'onClick'");
        mOnClickViewTwo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Null once unbind() has run, which is what its double-call check relies on.
     */
    private PersonalCenterFragment target;
    /**
     * Each of the eight view fields below holds a view that received a listener in the
     * constructor. They are kept only so unbind() can reach those views again.
     */
    private View mBackgroundView;
    private View mFocusLayoutView;
    private View mTitleNewView;
    private View mIconLayoutView;
    private View mAddBackgroundView;
    private View mFloatingActionButtonView;
    private View mOnClickViewOne;
    private View mOnClickViewTwo;

    @CallSuper
    @Override
    public void unbind() {
        // Read into a local first so the fields can still be cleared after this.target is set to
        // null.
        PersonalCenterFragment target = this.target;
        // A second unbind() throws here instead of dereferencing null view fields further down.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCoordinatorLayout = null;
        target.mTabLayout = null;
        target.mViewPager = null;
        target.mBackground = null;
        target.mIcon = null;
        target.mFocusIcon = null;
        target.mFocusText = null;
        target.mFocusLayout = null;
        target.mName = null;
        target.mSex = null;
        target.mSignature = null;
        target.mNumberFocus = null;
        target.mNumberFans = null;
        target.mNumberThread = null;
        target.mNumberWeibo = null;
        target.mAppBarLayout = null;
        target.mTitleNew = null;
        target.mPx1New = null;
        target.mTitleLayout = null;
        target.mIconLayout = null;
        target.mAddBackground = null;
        target.mFloatingActionButton = null;
        target.mIconRightCamera = null;

        // Removing each listener releases the anonymous class that holds the fragment. Otherwise a
        // view outliving the unbind could still keep the fragment reachable and call onClick on
        // it.
        mBackgroundView.setOnClickListener(null);
        mBackgroundView = null;
        mFocusLayoutView.setOnClickListener(null);
        mFocusLayoutView = null;
        mTitleNewView.setOnClickListener(null);
        mTitleNewView = null;
        mIconLayoutView.setOnClickListener(null);
        mIconLayoutView = null;
        mAddBackgroundView.setOnClickListener(null);
        mAddBackgroundView = null;
        mFloatingActionButtonView.setOnClickListener(null);
        mFloatingActionButtonView = null;
        mOnClickViewOne.setOnClickListener(null);
        mOnClickViewOne = null;
        mOnClickViewTwo.setOnClickListener(null);
        mOnClickViewTwo = null;
    }
}
