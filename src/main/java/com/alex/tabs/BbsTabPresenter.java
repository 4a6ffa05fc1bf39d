/*
 * Hosts a BbsFragment that is embedded in the tab layout and passes refresh requests and
 * main-background changes on to it. createView finds the child fragment, so initData, refresh and
 * onMainBgChanged reach it only after the view exists and skip it while it is null.
 */
package com.alex.tabs;

import android.view.LayoutInflater;
import android.view.View;

import com.alex.e.R;
import com.alex.app.base.BaseCompatFragment;
import com.alex.app.base.BaseFragmentDelegate;
import com.alex.e.bean.event.MainBg;
import com.alex.app.listener.ForumRefreshView;
import com.alex.e.fragment.bbs.BbsFragment;
import com.alex.app.presenter2.ReloadablePresenter;

public class BbsTabPresenter extends BaseFragmentDelegate<ReloadablePresenter> implements ForumRefreshView{
    /**
     * Set in createView by looking the fragment up by id in the fragment manager; it stays null if
     * no such fragment is found, so every use checks it first.
     */
    public BbsFragment bbsFragment;
    public BbsTabPresenter(BaseCompatFragment fragment) {
        super(fragment,false);
    }

    @Override
    protected ReloadablePresenter createPresenter() {
        return new ReloadablePresenter(this);
    }

    @Override
    public void initData() {
        // The presenter is marked empty first and set ready only after the child refresh has been
        // requested.
        presenter.onDataEmpty();
        if (bbsFragment!=null) {
            bbsFragment.refresh();
        }
        presenter.setReady(true);
    }


    @Override
    protected View createView(LayoutInflater inflater) {
        View view=inflater.inflate(R.layout.fragment_tab_bbs,null);
        // The view is inflated without a parent, and the child fragment is then looked up by its
        // id in the fragment manager.
        bbsFragment=(BbsFragment) getFragmentManager().findFragmentById(R.id.bbs_fragment);
        return  view;
    }

    @Override
    public void onMainBgChanged(MainBg bg) {
        super.onMainBgChanged(bg);
        if (bbsFragment!=null)
            bbsFragment.updateBackground(bg);
    }

    @Override
    public void refresh() {
        if (bbsFragment!=null)
            bbsFragment.refresh();
    }
}
