/*
 * Owns a lazily built tab adapter for a pager and tracks which page fragment is current. Results,
 * refreshes and visibility changes are forwarded to that fragment. getAdapter must run first to
 * create the adapter, and selectPage then sets the current fragment. Each forwarding method does
 * nothing until a page has been selected.
 */
package com.alex.app.presenter;

import android.content.Intent;
import android.support.v4.app.FragmentManager;

import com.alex.app.adapter.FragmentTabAdapter;
import com.alex.app.base.BaseCompatFragment;

public class FragmentPagerHelper {

    private FragmentTabAdapter pagerAdapter;
    private BaseCompatFragment currentFragment;

    public void sendToAdapter(BaseCompatFragment fragment, String title, boolean reCreate) {
        if (pagerAdapter != null) {
            pagerAdapter.addFragmentWithNotify(fragment, title, reCreate);
        }
    }

    public void releaseAdapter() {
        if (pagerAdapter != null) {
            pagerAdapter.clearFragments();
        }
    }

    /**
     * Creates the adapter on the first call only; later calls return the same instance even if a
     * different FragmentManager is passed.
     */
    public FragmentTabAdapter getAdapter(FragmentManager fragmentManager) {
        if (pagerAdapter == null) {
            pagerAdapter = new FragmentTabAdapter(fragmentManager);
        }
        return pagerAdapter;
    }

    /**
     * Unlike the other methods this has no null check, so getAdapter must have been called first.
     */
    public BaseCompatFragment getItem(int position) {
        return pagerAdapter.getItem(position);
    }

    public void notifyDataChanged() {
        if (pagerAdapter != null) pagerAdapter.notifyDataSetChanged();
    }


    public void dispatchActivityResult(int requestCode, Intent data) {
        if (currentFragment != null) {
            currentFragment.onReenter(requestCode, data);
        }
    }

    public void dispatchResult(int group, int requestCode, Intent data) {
        if (currentFragment != null) {
            currentFragment.onActivityResult(group, requestCode, data);
        }
    }

    public void refresh() {
        if (currentFragment != null) {
            currentFragment.refresh();
        }
    }

    public void setUserVisible(boolean isVisible) {
        if (currentFragment != null) {
            // The refresh flag is set before refresh so the fragment sees the new visibility when
            // it decides whether to reload.
            currentFragment.setNeedRefresh(isVisible);
            currentFragment.refresh();
        }

    }

    public void notifyShow() {
        if (currentFragment != null) {
            currentFragment.refreshTopic();
        }

    }

    public void selectPage(int position) {
        if (pagerAdapter != null) {
            // An out-of-range position leaves the current fragment unchanged; for example,
            // position 3 with 3 pages returns here.
            if (position >= pagerAdapter.getCount()) {
                return;
            }
            currentFragment = pagerAdapter.getItem(position);
            currentFragment.setUserVisibleHint(true);
        }
    }
}
