/*
 * Hosts a LifeFragment embedded in the tab layout and passes refresh requests and main-background
 * changes on to it. createView looks up the child fragment, so refresh, initData and
 * onMainBgChanged act on it only after the view exists and skip it while it is null. initData
 * marks the presenter as having no data, refreshes the child, and then sets the presenter ready.
 */
package com.alex.tabs;

import android.view.LayoutInflater;
import android.view.View;

import com.alex.e.R;
import com.alex.app.base.BaseCompatFragment;
import com.alex.app.base.BaseFragmentDelegate;
import com.alex.e.bean.event.MainBg;
import com.alex.app.listener.ListRefreshView;
import com.alex.e.fragment.life.LifeFragment;
import com.alex.app.presenter2.RefreshPresenter;
import com.alex.app.util.LogUtil;

public class LifeTabPresenter extends BaseFragmentDelegate<RefreshPresenter> implements ListRefreshView{
        /**
         * Found by id through the fragment manager in createView; it stays null if the layout
         * holds no such fragment.
         */
        public LifeFragment lifeFragment;

    public LifeTabPresenter(BaseCompatFragment fragment) {
        super(fragment, false);
    }



    @Override
    public void refresh() {
        if (lifeFragment!=null) {
            // A debug line is logged only when a refresh is actually sent to the child.
            LogUtil.logDebug("life refresh");
            lifeFragment.refresh();

        }
    }
    @Override
    public void initData() {
        presenter.onNoData();
        if (lifeFragment!=null) {
            lifeFragment.refresh();
        }
        presenter.setReady(true);
    }


    @Override
    protected View createView(LayoutInflater inflater) {
        View view=inflater.inflate(R.layout.fragment_tab_life,null);

        lifeFragment=(LifeFragment) getFragmentManager().findFragmentById(R.id.life_fragment);
        return view;
    }


    @Override
    protected RefreshPresenter createPresenter() {
        return new RefreshPresenter(this);
    }

    @Override
    public void onMainBgChanged(MainBg bg) {
        super.onMainBgChanged(bg);
        // The background is passed to the child only after the base class has handled it.
        if (lifeFragment!=null)
            lifeFragment.onMainBgChanged(bg);
    }
}
