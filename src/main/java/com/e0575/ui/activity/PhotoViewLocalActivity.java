/*
 * Full-screen pager over local image files where the user can delete pictures and hand the
 * remaining lists back to the caller. It starts from file paths in "images", a parallel list in
 * "real_images" and a starting page in "position", and keeps both lists index-aligned. The
 * page-change listener keeps mPosition on the shown page so that a delete removes that picture;
 * each delete shortens both lists, stores them as a RESULT_OK result, rebuilds the pager and
 * closes the screen once nothing remains.
 */
package com.e0575.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alex.e.R;
import com.e.utils.ImageUtils;
import com.e0575.base.BaseActivity;
import com.e0575.view.HackyViewPager;
import com.alex.e.thirdparty.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class PhotoViewLocalActivity extends BaseActivity {
    private static final String ISLOCKED_ARG = "isLocked";
    private ViewPager mViewPager;
    private TextView mTvCount;
    private ImageView mIvCancal;
    private ImageView mIvDelete;
    private RelativeLayout mRlParent;

    private ArrayList<String> mImages;
    /**
     * Parallel to mImages: the same index refers to the same picture, and it is only edited
     * together with mImages.
     */
    private ArrayList<String> mRealImages;

    /**
     * Current page, updated on every page change and read by doDelete.
     */
    private int mPosition;
    /**
     * A single result intent, reused so that each delete overwrites its "images" and "real_images"
     * extras with the latest lists.
     */
    private Intent mResponseData = new Intent();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoview);

        Intent intent = getIntent();
        mImages = intent.getStringArrayListExtra("images");
        mRealImages = intent.getStringArrayListExtra("real_images");
        mPosition = intent.getIntExtra("position", 0);

        initView();

        if (savedInstanceState != null) {
            boolean isLocked = savedInstanceState.getBoolean(ISLOCKED_ARG, false);
            ((HackyViewPager)mViewPager).setLocked(isLocked);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();;
    }

    private void initView() {
        mIvCancal = (ImageView) findViewById(R.id.iv_cancel);
        mTvCount = (TextView) findViewById(R.id.tv_count);
        // Reuses the download button from the shared layout, showing a delete icon instead.
        mIvDelete = (ImageView) findViewById(R.id.iv_download);
        mIvDelete.setImageResource(R.drawable.camera_button_delete_bg);

        mIvCancal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        mIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	doDelete();
            }
        });

        mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
        mViewPager.setAdapter(new PhotoPagerAdapter(mImages));
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setCurrentItem(mPosition);
        mTvCount.setText((mPosition + 1) + "/" + mImages.size());
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int currentPosition) {
            	mPosition = currentPosition;
                mTvCount.setText((mPosition + 1) + "/" + mImages.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mRlParent = (RelativeLayout) findViewById(R.id.rl_parent);
    }

    private boolean isViewPagerActive() {
        return (mViewPager != null && mViewPager instanceof HackyViewPager);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (isViewPagerActive()) {
            outState.putBoolean(ISLOCKED_ARG, ((HackyViewPager) mViewPager).isLocked());
        }
        super.onSaveInstanceState(outState);
    }

    class PhotoPagerAdapter extends PagerAdapter {

        private List<String> mData;

        public PhotoPagerAdapter(List<String> images) {
            mData = images;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            container.addView(photoView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            ImageUtils.imageLoader.displayImage("file://" + mData.get(position), photoView);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
    
    private void doDelete() {
    	// Removes the same index from both lists to keep them aligned.
    	mImages.remove(mPosition);
    	mRealImages.remove(mPosition);
        mResponseData.putExtra("images", mImages);
        mResponseData.putExtra("real_images", mRealImages);
        // The result is set on every delete, so the caller gets the current lists however the
        // screen is closed later.
        setResult(Activity.RESULT_OK, mResponseData);
        // Setting a fresh adapter makes the pager rebuild its pages from the shortened list.
        mViewPager.setAdapter(new PhotoPagerAdapter(mImages));
        // Steps back one page unless already on the first; deleting index 2 of 3 leaves 2 images
        // and shows index 1 as "2/2", while deleting index 0 of 3 stays at index 0 and shows
        // "1/2".
        if (mPosition > 0) {
        	mPosition--;
        }
        mViewPager.setCurrentItem(mPosition);
        mTvCount.setText((mPosition + 1) + "/" + mImages.size());
        // After the last picture is deleted the screen closes, and the result already holds two
        // empty lists.
        if (mImages.size() == 0) {
        	finish();
        }
    }
}
