/*
 * Main screen with a sliding side menu: a SlidingMenuDelegate, made in onCreate, owns the menu and
 * receives the activity's content view, lifecycle, key and saved-state calls. initView puts the
 * left menu behind and the index layout above, hosts MainFragment and MenuFragment in them, and
 * scales both layers as the menu opens. Lookups that miss the activity's own views fall back to
 * the delegate, and reenters and activity results go on to MainFragment.
 */
package com.alex.app.base;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alex.e.R;
import com.alex.e.fragment.misc.MainFragment;
import com.alex.e.fragment.misc.MenuFragment;
import com.alex.e.thirdparty.slidingmenu.SlidingMenu;
import com.alex.e.thirdparty.slidingmenu.app.SlidingMenuDelegate;
import com.alex.core.ui.base.BaseActivityV2;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.StatusBarUtils;

public class MainBaseActivity extends BaseActivityV2 {
    protected SlidingMenu slidingMenu;

    protected MenuFragment menuFragment;
    protected MainFragment mainFragment;

    private SlidingMenuDelegate slidingMenuDelegate;

    private SlidingMenu.CanvasTransformer createAboveTransformer() {
        return new SlidingMenu.CanvasTransformer() {
            @Override
            public void transformCanvas(Canvas canvas, float percentOpen) {
                // The above layer shrinks from 1.0 closed to 0.75 fully open, pivoting on the left
                // edge at mid-height; at percentOpen 0.5 the scale is 0.875.
                float scale = (float) (1.0 - percentOpen * 0.25);
                canvas.scale(scale, scale, 0, canvas.getHeight() / 2);
            }
        };
    }

    private SlidingMenu.CanvasTransformer createBehindTransformer() {
        return new SlidingMenu.CanvasTransformer() {
            @Override
            public void transformCanvas(Canvas canvas, float percentOpen) {
                // The behind layer grows from 0.75 closed to 1.0 open, pivoting half a width left
                // of the canvas; at percentOpen 0.5 it is also 0.875.
                float scale = (float) (percentOpen * 0.25 + 0.75);
                canvas.scale(scale, scale, -canvas.getWidth() / 2, canvas.getHeight() / 2);
            }
        };
    }

    public SlidingMenu createSlidingMenu() {
        return slidingMenuDelegate.getSlidingMenu();
    }

    public void dispatchActivityResult(int i, int i2, Intent intent) {
        // Uses mainFragment, which only initView sets, so this must not run before initView.
        mainFragment.onActivityResult(i, i2, intent);
    }

    public void setBehindContent(int i) {
        setBehindContentView(getLayoutInflater().inflate(i, null));
    }

    public void addBehindView(View view, ViewGroup.LayoutParams layoutParams) {
        slidingMenuDelegate.setBehindContentView(view, layoutParams);
    }

    public void attachSlidingMenu() {
        slidingMenuDelegate.attachToActivity();
    }

    @Override
    public View findViewById(int i) {
        View findViewById = super.findViewById(i);
        // Views from the menu layer are found through the delegate when the activity's own
        // hierarchy has no match.
        return (findViewById == null) ? this.slidingMenuDelegate.findViewById(i) : findViewById;
    }

    protected void initView() {
        // Both content calls go through this class's overrides, which need the delegate from
        // onCreate, so initView must run after onCreate.
        setBehindContent(R.layout.left_menu);
        setContentView(R.layout.activity_index);
        slidingMenu = createSlidingMenu();
        slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        slidingMenu.setBehindOffsetRes(R.dimen.menu_left_offset);
        slidingMenu.setFadeDegree(0.35f);
        // This value is replaced by the setBehindScrollScale(0.0f) call further down.
        slidingMenu.setBehindScrollScale(0.25f);
        slidingMenu.setTouchModeAbove(0);
        slidingMenu.setTouchModeBehind(0);
        // Fragments are looked up by tag first so that after recreation the restored instances are
        // reused, not duplicated.
        mainFragment = (MainFragment) getSupportFragmentManager().findFragmentByTag("Main");
        if (mainFragment == null) {
            mainFragment = new MainFragment();
        }
        menuFragment = (MenuFragment) getSupportFragmentManager().findFragmentByTag("Menu");
        if (menuFragment == null) {
            menuFragment = new MenuFragment();
        }
        // commitAllowingStateLoss lets the replace go through even after state has been saved, at
        // the cost of that change being lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, mainFragment, "Main").commitAllowingStateLoss();
        getSupportFragmentManager().beginTransaction().replace(R.id.menu_container, menuFragment, "Menu").commitAllowingStateLoss();
        slidingMenu.setMode(0);
        slidingMenu.setBehindScrollScale(0.0f);
        slidingMenu.setBehindCanvasTransformer(createBehindTransformer());
        slidingMenu.setAboveCanvasTransformer(createAboveTransformer());
        // Only where dark status bars are supported: dark mode is turned off while the menu is
        // open and back on once it closes, each time followed by setTranslucentStatus.
        if (DensityUtil.isDarkStatusBarSupported()) {
            slidingMenu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
                @Override
                public void onOpened() {
                    if (MainBaseActivity.this.getActivity() == null) {
                        return;
                    }
                    StatusBarUtils.setStatusBarDarkMode(MainBaseActivity.this.getActivity(), false);
                    MainBaseActivity.this.setTranslucentStatus();
                }
            });
            slidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
                @Override
                public void onClosed() {
                    if (MainBaseActivity.this.getActivity() == null) {
                        return;
                    }
                    StatusBarUtils.setStatusBarDarkMode(MainBaseActivity.this.getActivity(), true);
                    MainBaseActivity.this.setTranslucentStatus();
                }
            });
        }
    }

    @Override
    public void onActivityReenter(int i, Intent intent) {
        if (mainFragment != null) {
            mainFragment.onReenter(i, intent);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        slidingMenuDelegate = new SlidingMenuDelegate(this);
        slidingMenuDelegate.onCreate(bundle);
    }

    @Override
    public boolean onKeyUp(int i, KeyEvent keyEvent) {
        // The delegate gets the key first; default handling runs only if the delegate does not
        // consume it.
        return slidingMenuDelegate.onKeyUp(i, keyEvent) || super.onKeyUp(i, keyEvent);
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        slidingMenuDelegate.onPostCreate(bundle);
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        // The delegate's state is written before super saves the rest of the instance state.
        slidingMenuDelegate.onSaveInstanceState(bundle);
        super.onSaveInstanceState(bundle);
    }

    public void setBehindContentView(View view) {
        // -1 by -1 is MATCH_PARENT for both width and height.
        addBehindView(view, new ViewGroup.LayoutParams(-1, -1));
    }

    @Override
    public void setContentView(int i) {
        // The three setContentView overloads chain down to the last one, so every content view is
        // registered with the delegate as the above layer at full size.
        setContentView(getLayoutInflater().inflate(i, null));
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(-1, -1));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        slidingMenuDelegate.registerAboveContentView(view, layoutParams);
    }
}
