/*
 * Base for content fragments: onCreateView inflates the subclass layout, binds views with
 * ButterKnife and calls initViews. initData then loads content either right after the view exists
 * or, in lazy mode, the first time the fragment is visible with a view. The viewCreated and
 * initDataDone flags track this and are reset in onDestroyView, so a recreated view loads again.
 */
package com.alex.app.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import com.alex.app.util.LogUtil;

public abstract class BaseFragment extends com.trello.rxlifecycle2.components.support.RxFragment {
    protected View rootView;
    private Unbinder unbinder;

    private boolean viewCreated;
    private boolean initDataDone;

    /**
     * 如果支持懒加载则先判断当前fragment是否可见,当且仅当可见且没有初始化过时才会开始加载数据
     */
    private boolean lazyLoad;
    private boolean restoreHidden;

    protected abstract void initData();

    protected abstract int getLayoutId();

    protected abstract void initViews();

    /**
     * Takes effect only if set before onViewCreated, which decides whether to load at once.
     */
    public void setLazyLoad(boolean lazyLoad) {
        this.lazyLoad = lazyLoad;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        LogUtil.logFragment(this.toString() + " onAttach");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (restoreHidden) {
            if (savedInstanceState != null) {
                boolean isHidden = savedInstanceState.getBoolean("STATE_SAVE_IS_HIDDEN");

                FragmentTransaction ft = getFragmentManager().beginTransaction();

                if (isHidden) {
                    ft.hide(this);
                } else {
                    ft.show(this);
                }

                ft.commit();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated against the container for its layout params but not attached, since the
        // fragment manager adds the returned view.
        rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = butterknife.ButterKnife.bind(this, rootView);
        initViews();
        LogUtil.logFragment(this.toString() + " onCreateView");
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        LogUtil.logFragment(this.toString() + " onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing both flags lets the next view creation and visibility change run initData
        // again.
        initDataDone = false;
        viewCreated = false;
        LogUtil.logFragment(this.toString() + " onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.logFragment(this.toString() + " onDetach");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.logFragment(this.toString() + " onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.logFragment(this.toString() + " onResume");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //save 是否隐藏
        outState.putBoolean("STATE_SAVE_IS_HIDDEN", isHidden());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.logFragment(this.toString() + " onViewCreated");
        // Non-lazy fragments load here on every view creation; initDataDone is left alone because
        // it only gates the lazy path.
        if (!lazyLoad) {
            initData();
        }
        viewCreated = true;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // All four must hold: visible, not yet loaded for this view, view present, and lazy mode.
        // A visibility hint that arrives before the view exists does not load.
        if (getUserVisibleHint() && !initDataDone && viewCreated && lazyLoad) {
            initDataDone = true;
            initData();
        }
    }
}
