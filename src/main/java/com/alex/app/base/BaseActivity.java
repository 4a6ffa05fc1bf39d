package com.alex.app.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.alex.e.R;
import com.alex.app.net.TransformProvider;
import com.alex.app.util.AppSession;
import com.alex.app.util.SettingsPrefs;
import com.alex.app.util.StatusBarUtils;
import com.alex.core.ui.base.ActivityHost;
import com.alex.core.ui.base.LifecycleHost;
import com.alex.e.activity.main.MainActivity;
import com.alex.e.activity.user.LoginActivity;
import com.alex.e.bean.misc.Result;
import com.alex.e.misc.ActivityStack;
import com.alex.progress.MessageProgressDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Root of the current screens: hosts one current fragment in R.id.container, takes the app's
 * EventBus results, draws the night mask over the window while the black background setting is
 * on, and tints the status bar.
 */
public abstract class BaseActivity extends BaseSwipeBackActivity implements ActivityHost, LifecycleHost, TransformProvider {

    /**
     * Set before super.onCreate by screens that want the IM notices; only recorded here.
     */
    protected boolean imReceiverEnabled;

    /**
     * The fragment last set or shown; Back popping a showFragment does not change it.
     */
    private BaseCompatFragment currentFragment;
    /**
     * On by default, so the mask follows the black background setting unless a screen calls
     * disableNightMode.
     */
    private boolean nightModeEnabled = true;
    private View nightMask;
    private MessageProgressDialog progressDialog;

    /**
     * Must be called before super.onCreate: screens that page or zoom sideways turn swipe-back off.
     */
    protected void beforeOnCreate() {
        disableSwipeBack();
    }

    /**
     * Hands a screen with an editor a text to show, with or without its title line; screens without
     * one keep nothing.
     */
    public void setContent(String content, boolean withTitle) {
    }

    @Override
    public Activity getActivity() {
        // Lets code written against ActivityHost call the same methods on an activity as on a
        // fragment.
        return this;
    }

    public Context getContext() {
        return this;
    }

    @Override
    public FragmentManager getChildFragmentManager() {
        // An activity has no child manager, so fragment-style callers get the support manager.
        return getSupportFragmentManager();
    }

    public FragmentManager getSupportManager() {
        return getSupportFragmentManager();
    }

    @Override
    public <T> com.trello.rxlifecycle2.LifecycleTransformer<T> createHelper() {
        // Streams composed with this end at the lifecycle event that matches the one they were
        // subscribed in.
        return bindToLifecycle();
    }

    public BaseCompatFragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * Only records the fragment; refreshCurrentFragment puts it on screen.
     */
    protected void setRootFragment(BaseCompatFragment fragment) {
        currentFragment = fragment;
    }

    protected void refreshCurrentFragment() {
        replaceCurrentFragment(currentFragment);
    }

    public void replaceCurrentFragment(BaseCompatFragment fragment) {
        // Assigned before the null check, so a null clears the current fragment.
        currentFragment = fragment;
        // types that finish at once (0, 13) set no fragment and pass null
        if (fragment == null) return;
        // Commits made after onSaveInstanceState, such as from a network callback, do not throw;
        // the change can be lost if the state is restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Puts the fragment over the current one; Back returns to the previous fragment.
     */
    public void showFragment(BaseCompatFragment fragment) {
        // Same commit rule as replaceCurrentFragment; the back stack entry is what lets Back undo
        // this replace.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
        currentFragment = fragment;
    }

    /**
     * Sends the user to log in; with forResult the answer comes back as request 10001.
     */
    public void setLoading(boolean forResult) {
        Intent intent = LoginActivity.newIntent(this);
        if (forResult) {
            // onActivityResult has to check request code 10001 to see the login answer.
            startActivityForResult(intent, 10001);
        } else {
            startActivity(intent);
        }
    }

    public void setProgressVisible(boolean visible) {
        if (visible) {
            if (progressDialog == null) {
                progressDialog = new MessageProgressDialog(this);
            }
            // The dialog object is still created, but showing it on a finishing activity's window
            // can fail with a bad token.
            if (!isFinishing()) {
                progressDialog.show();
            }
        } else if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * A screen opened on its own (from a push or a link) leads to the main screen when it closes,
     * for a logged-in user.
     */
    protected void redirectToMainIfLoggedIn() {
        // Only when nothing lies under this screen in its task; otherwise closing it already
        // returns there.
        if (isTaskRoot() && AppSession.isLoggedIn()) {
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    public void setStatusBarColor(int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor has no effect unless the window draws the system bar backgrounds;
            // below Lollipop nothing changes.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, colorRes));
        }
    }

    /**
     * Lets the content draw under a transparent status bar.
     */
    public void setTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decor = getWindow().getDecorView();
            // ORed in so visibility flags already set on the decor view are kept.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Dark status bar icons, for screens with a light top.
     */
    public void setStatusBarLight() {
        StatusBarUtils.setStatusBarDarkMode(this, true);
    }

    /**
     * Content under a transparent status bar with dark icons.
     */
    public void applyStatusBarStyle() {
        setTranslucentStatus();
        setStatusBarLight();
    }

    public boolean isNightMode() {
        return nightModeEnabled && SettingsPrefs.isBlackBackground(this);
    }

    public void enableNightMode() {
        nightModeEnabled = true;
        updateNightMask();
    }

    public void disableNightMode() {
        nightModeEnabled = false;
        updateNightMask();
    }

    /**
     * Adds or removes the dark overlay so it matches isNightMode; touches pass through it.
     */
    public void updateNightMask() {
        ViewGroup decor = (ViewGroup) getWindow().getDecorView();
        if (isNightMode()) {
            // Created once; the null check keeps repeated calls from stacking masks.
            if (nightMask == null) {
                nightMask = new View(this);
                // Black at alpha 0x80, which is 128 of 255 or about half opacity.
                nightMask.setBackgroundColor(0x80000000);
                // -1 is MATCH_PARENT. Added last, so it draws above the content; it has no click
                // listener, so it takes no touches.
                decor.addView(nightMask, new ViewGroup.LayoutParams(-1, -1));
            }
        } else if (nightMask != null) {
            decor.removeView(nightMask);
            // Cleared so that a later switch back on adds a fresh mask.
            nightMask = null;
        }
    }

    /**
     * Ends the window's running transitions so a finished shared element transition does not
     * keep this activity alive.
     */
    public void clearSceneTransitions(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only from M (API 23) on; below it running transitions are left as they are.
            TransitionManager.endTransitions((ViewGroup) activity.getWindow().getDecorView());
        }
    }

    public void clearSceneTransitions() {
        clearSceneTransitions(this);
    }

    /**
     * Runs after finish; subclasses set their exit animation here.
     */
    protected void finishTransition() {
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish, so an exit animation set here applies to this finish.
        finishTransition();
    }

    /**
     * Closes this screen, as BaseCompatFragment.finishActivity does from a fragment.
     */
    public void finishActivity() {
        finish();
    }

    /**
     * Receives the Results posted on the EventBus; subclasses override it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Result result) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        // EventBus throws on register when a class has no @Subscribe method; onEvent keeps every
        // subclass registrable.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered first, so no Result is delivered while the screen is being torn down.
        EventBus.getDefault().unregister(this);
        ActivityStack.getInstance().removeActivity(this);
        // Dismisses a dialog that is still showing, so it is not left attached to a destroyed
        // window.
        setProgressVisible(false);
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after the subclass's onCreate has set its content, so the mask goes above it.
        updateNightMask();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The setting may have changed on another screen.
        updateNightMask();
    }
}
