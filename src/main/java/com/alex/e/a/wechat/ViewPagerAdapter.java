/*
 * Serves a fixed list of page delegates to a ViewPager, using each delegate's root view as the
 * page object. instantiateItem adds that view to the container and returns it, isViewFromObject
 * matches by identity, and destroyItem removes the same view again.
 */
package com.alex.e.a.wechat;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.alex.app.base.BaseFragmentDelegate;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {
    /**
     * The list passed in is held, not copied, and getItems returns that same list.
     */
    private ArrayList<BaseFragmentDelegate> pages;

    public ViewPagerAdapter(ArrayList<BaseFragmentDelegate> pages) {
        this.pages = pages;
    }

    public BaseFragmentDelegate getItem(int position) {
        return pages.get(position);
    }


    public ArrayList<BaseFragmentDelegate> getItems() {
        return pages;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position).getRootView());
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inserted at index 0; the returned object is the same view, so the identity check in
        // isViewFromObject succeeds.
        container.addView(pages.get(position).getRootView(), 0);
        return pages.get(position).getRootView();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        return object == view;
    }
}
