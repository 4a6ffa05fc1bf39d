/*
 * Base for most app screens, built on BaseFragment: it stays registered with EventBus from attach
 * until destroy, binds Rx streams to the view's lifetime, and offers no-op hooks the host activity
 * calls for top bar taps, page stops and refreshes. It also carries shared element state across an
 * activity reenter: onReenter stores the returned extras, onPostponedEnter resumes the transition,
 * and the exit callback from setupSharedElementCallback then remaps the shared view once.
 */
package com.alex.app.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.SharedElementCallback;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.app.net.TransformProvider;
import com.alex.core.ui.base.LifecycleHost;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.user.LoginActivity;
import com.alex.e.bean.misc.FragCallback;
import com.alex.e.bean.misc.Result;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseCompatFragment extends BaseFragment implements LifecycleHost, TransformProvider {

    protected Activity activity;
    public boolean needRefresh = false;
    private Bundle sharedElementState;

    public void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public interface BaseFragmentCallback {

        void handleAction(String action);

        void onFragCallback(FragCallback result);
    }

    /**
     * By default this resumes the host's postponed enter transition at once; a subclass can
     * override it to wait until its target view is ready.
     */
    protected void onPostponedEnter(Bundle sharedElementState, int position) {
        getActivity().supportStartPostponedEnterTransition();
    }

    /**
     * Returning null leaves the system's shared element mapping unchanged during a reenter.
     */
    protected View findSharedView(int postion) {
        return null;
    }

    /**
     * True starts the login screen for a result under request code 10001; false starts it without
     * expecting a result.
     */
    public void setLoading(boolean loading) {
        Intent intent = LoginActivity.newIntent(getContext());
        if (loading) {
            startActivityForResult(intent, 10001);
        } else {
            startActivity(intent);
        }
    }

    protected void setupSharedElementCallback() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().setExitSharedElementCallback(new SharedElementCallback() {
                @Override
                public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                    super.onMapSharedElements(names, sharedElements);

                    // Remapping happens once per reenter: the state is cleared below, so later
                    // mappings keep the default elements.
                    if (sharedElementState != null) { // reentering
                        // Position is read under key "0", the same key onReenter reads; a missing
                        // entry gives 0.
                        int position = sharedElementState.getInt("0",
                                0);
                        View view = findSharedView(position);

                        if (view != null) {
                            sharedElements.clear();
                            sharedElements.put("share", view);
                        }

                        sharedElementState = null;
                    }
                }
            });
        }
    }

    public void showFragment(BaseCompatFragment fragment) {
        // Requires the host to be a BaseActivity; any other host makes this cast throw
        // ClassCastException.
        BaseActivity activity = (BaseActivity) (getActivity());
        activity.showFragment(fragment);
    }

    public View getRootView() {
        return getView();
    }

    /** Tap on the host's top bar right button (image or text); does nothing by default. */
    public void onActionClick() {

    }

    public void onReenter(int requestCode, Intent data) {
        // The extras are copied into a new Bundle, which the exit callback reads once and then
        // clears.
        sharedElementState = new Bundle(data.getExtras());
        int position = sharedElementState.getInt("0", 0);
        onPostponedEnter(sharedElementState, position);
    }

    /**
     * Tap on the host's top bar page button (in ThreadActivity also its title); does nothing by
     * default.
     */
    public void onPageButtonClick() {

    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public boolean shouldShowTitle() {
        return false;
    }

    @Override
    public <T> com.trello.rxlifecycle2.LifecycleTransformer<T> createHelper() {
        // Streams composed with this transformer end when the view is destroyed, not when the
        // fragment is.
        return this.bindUntilEvent(com.trello.rxlifecycle2.android.FragmentEvent.DESTROY_VIEW);
    }

    /**
     * The activity this fragment is attached to, null once detached.
     */
    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // Registration here is matched by the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /** Registers this fragment with EventBus (true) or takes it off (false). */
    protected void setEventEnabled(boolean enabled) {
        // Acting only when the wanted state differs from the current one avoids a second register,
        // which EventBus rejects with an exception.
        if (enabled != EventBus.getDefault().isRegistered(this)) {
            if (enabled) {
                EventBus.getDefault().register(this);
            } else {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    /** Tap on the host's top bar search button; does nothing by default. */
    public void onSearchButtonClick() {

    }

    public void onPageStop() {

    }

    protected void updateTitleClickable(boolean clickable) {
        // Only a SimpleActivity host has the right-hand title text; for any other host this does
        // nothing.
        if (getActivity() instanceof SimpleActivity) {
            TextView tvRight = ((SimpleActivity) getActivity()).getRightText();
            if (clickable) {
                tvRight.setClickable(true);
                tvRight.setTextColor(ContextCompat.getColor(getContext(), R.color.title_mian_text));
            } else {
                tvRight.setClickable(false);
                tvRight.setTextColor(ContextCompat.getColor(getContext(), R.color.gray));
            }
        }
    }

    public void refreshTopic() {

    }

    @Subscribe
    public void onEvent(Result result) {
    }

    public void refresh() {

    }
}
