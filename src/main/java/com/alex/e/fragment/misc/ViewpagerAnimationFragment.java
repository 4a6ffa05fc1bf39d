/*
 * Shows a six-page ViewPager of the same guide image and changes its page animation on each button
 * press. initViews installs the adapter with the scale transformer. onViewClicked advances
 * pageIndex to pick the next of six transformers, and pageIndex is the only state carried between
 * presses.
 */
package com.alex.e.fragment.misc;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alex.app.base.BaseCompatFragment;
import com.alex.app.thirdparty.transformer.AlphaPageTransformer;
import com.alex.app.thirdparty.transformer.MinimalPageTransformer;
import com.alex.app.thirdparty.transformer.RotatePageTransformer;
import com.alex.app.thirdparty.transformer.RotateYPageTransformer;
import com.alex.app.thirdparty.transformer.ScalePageTransformer;
import com.alex.app.thirdparty.transformer.ZoomPageTransformer;
import com.alex.e.R;

/**
 * ViewPager多种动画
 */
public class ViewpagerAnimationFragment extends BaseCompatFragment {
    @BindView(R.id.vp_viewpager_animation)
    ViewPager vp;
    @BindView(R.id.bt_ok)
    Button btOk;
    /**
     * Starts at 0 while the scale transformer (case 5) is installed, so presses give zoom,
     * minimal, rotate, rotate-Y and scale, then alpha on the sixth.
     */
    int pageIndex = 0;

    public static ViewpagerAnimationFragment newInstance() {
        Bundle args = new Bundle();
        ViewpagerAnimationFragment fragment = new ViewpagerAnimationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_viewpager_animation;
    }

    @Override
    protected void initViews() {
        vp.setAdapter(new ImagePagerAdapter());
        // Keeps up to three pages on each side of the current one attached; the page margin is in
        // pixels.
        vp.setOffscreenPageLimit(3);
        vp.setPageMargin(60);
        // Passing true reverses the drawing order, so later pages are drawn first and earlier
        // pages appear on top while transforming.
        vp.setPageTransformer(true, new ScalePageTransformer());
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.bt_ok)
    public void onViewClicked() {
        // The modulo keeps the index within 0 to 5; for example, from 5 a press gives (5+1)%6 = 0
        // and the alpha transformer.
        pageIndex = (pageIndex + 1) % 6;
        switch (pageIndex) {
            case 0:
                vp.setPageTransformer(true, new AlphaPageTransformer());
                break;
            case 1:
                vp.setPageTransformer(true, new ZoomPageTransformer());
                break;
            case 2:
                vp.setPageTransformer(true, new MinimalPageTransformer());
                break;
            case 3:
                vp.setPageTransformer(true, new RotatePageTransformer());
                break;
            case 4:
                vp.setPageTransformer(true, new RotateYPageTransformer());
                break;
            case 5:
                vp.setPageTransformer(true, new ScalePageTransformer());
                break;
            default:
                break;
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 6;
        }

        @Override
        public boolean isViewFromObject(final View view, final Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // Each page is a new ImageView that is returned as its own key, which is why
            // isViewFromObject can compare by identity.
            ImageView imageView = new ImageView(getHostActivity());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(R.mipmap.guide_page);
            container.addView(imageView);
            return imageView;
        }

        /**
         * The page view is removed here, so pages leaving the offscreen limit leave the container.
         */
        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            container.removeView((View) object);
        }
    }

}
