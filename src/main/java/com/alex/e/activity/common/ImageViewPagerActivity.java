/*
 * Shows a swipeable full-screen gallery of SomeImage items, one AlbumFragment per page, opened
 * through static builders that pack a start index, the image list and display flags into
 * string-keyed extras. onCreate reads those extras, sets the PageAdapter over the images list,
 * jumps to the start index, and then runs showPage on every page selection to refresh the
 * "n/total" counter and fill a per-index size cache. When the album-type setting is 1 and
 * animation is on, entry is postponed and the enter callback maps the current page's view under
 * the name "share". Leaving through back returns the current index in extra "0".
 */
package com.alex.e.activity.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.SharedElementCallback;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alex.e.R;
import com.alex.e.bean.other.NoTopBarBean;
import com.alex.e.fragment.misc.AlbumFragment;
import com.alex.e.bean.im.SomeImage;
import com.alex.core.ui.base.BaseActivityV2;
import com.alex.app.util.AppSettings;
import com.alex.app.util.ImageUtil;
import com.alex.app.util.ListUtils;
import com.alex.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ImageViewPagerActivity extends BaseActivityV2 {
    /**
     * Read from extra "1"; pager positions index straight into it, and a null or empty list closes
     * the activity in onCreate before any other field is set.
     */
    private ArrayList<SomeImage> images;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.tvPosition)
    TextView mTvPosition;
    @BindView(R.id.iv_download)
    ImageView mIvDownload;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.longPic)
    View mLongPic;
    @BindView(R.id.bottom)
    FrameLayout mBottom;

    private int imageCount;
    /**
     * Per-position cache of getSize(); 0 means not yet filled, so an image whose size is 0 is read
     * again on each visit.
     */
    private SparseIntArray pageSizes;
    private int initialPosition;
    private PageAdapter adapter;
    /**
     * Becomes true only when the album-type setting is 1 and extra "animation" is not false; in
     * every other case it keeps its default of false.
     */
    private boolean animationEnabled;
    /**
     * Passed to every AlbumFragment; only createIntentForUrls sets the extra that turns it on.
     */
    private boolean allowSave = false;

    /**
     * Uses the url field of the current page's image, not originalUrl.
     */
    private String getCurrentImageUrl() {
        return images.get(mViewPager.getCurrentItem()).url;
    }

    @NonNull
    private static Intent createIntent(Context context, int position, ArrayList<SomeImage> images) {
        Intent intent = new Intent(context, ImageViewPagerActivity.class);
        intent.putExtra("0", position);
        intent.putParcelableArrayListExtra("1", images);
        if (!ListUtils.isEmpty(images) && position < images.size()) {
            intent.putExtra("6", ImageUtil.isGifUrl(images.get(position).url));
        }
        return intent;
    }

    public static Intent createIntentWithInfo(Context context, int position, ArrayList<SomeImage> images, String title, String tag, String content) {
        Intent intent = createIntent(context, position, images);
        intent.putExtra("2", title);
        intent.putExtra("3", tag);
        intent.putExtra("4", content);
        return intent;
    }

    public static Intent createIntentWithFlag(Context context, int position, ArrayList<SomeImage> images, boolean needTextColor) {
        Intent intent = createIntent(context, position, images);
        intent.putExtra("5", needTextColor);
        return intent;
    }

    /**
     * Wraps each plain URL in a SomeImage whose url and originalUrl are the same string, then sets
     * "8" so pages allow saving; "7" decides whether the download controls show.
     */
    public static Intent createIntentForUrls(Context context, int position, ArrayList<String> urls, boolean needTextColor, boolean showDownload) {
        ArrayList<SomeImage> images = new ArrayList<>();
        for (String url : urls) {
            SomeImage image = new SomeImage();
            image.url = url;
            image.originalUrl = url;
            images.add(image);
        }
        Intent intent = createIntent(context, position, images);
        intent.putExtra("5", needTextColor);
        intent.putExtra("7", showDownload);
        intent.putExtra("8", true);
        return intent;
    }

    /**
     * Formats the counter as position+1 over imageCount and enlarges only the leading number by
     * 1.4; at position 9 of 12 the text is "10/12" and the span covers the first two characters.
     */
    private void showPage(int position) {
        Fragment fragment = adapter.getItem(position);
        fragment.setUserVisibleHint(true);
        String text = String.format(Locale.getDefault(), "%d/%d", position + 1, imageCount);
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new RelativeSizeSpan(1.4f), 0, String.valueOf(position + 1).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvPosition.setText(spannableString);
        if (pageSizes.get(position) == 0) {
            pageSizes.put(position, images.get(position).getSize());
        }
    }

    /**
     * The fade pair is used only when the album-type setting is not 1.
     */
    @Override
    protected void finishTransition() {
        if (AppSettings.getBigImageAlbumType() != 1)
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        supportFinishAfterTransition();
    }

    /**
     * Puts the current pager index in the result under "0" and calls disableNightMode before
     * handing over to the superclass finish.
     */
    @Override
    public void supportFinishAfterTransition() {
        Intent result = new Intent();
        result.putExtra("0", mViewPager.getCurrentItem());
        setResult(RESULT_OK, result);
        disableNightMode();
        super.supportFinishAfterTransition();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        beforeOnCreate();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view_pager);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // The "animation" extra is read only in album type 1; otherwise animationEnabled stays
        // false.
        if (AppSettings.getBigImageAlbumType() == 1) {
            animationEnabled = intent.getBooleanExtra("animation", true);
        }
        if (animationEnabled) {
            supportPostponeEnterTransition();
        }
        images = intent.getParcelableArrayListExtra("1");
        // Returning here keeps the rest of onCreate from touching a null or empty list.
        if (ListUtils.isEmpty(images)) {
            ToastUtil.show("未检测到图片");
            finish();
            return;
        }
        imageCount = images.size();
        initialPosition = intent.getIntExtra("0", 0);
        intent.getStringExtra("2");
        intent.getStringExtra("3");
        intent.getStringExtra("4");
        // The download icon and its label are hidden only when "7" is explicitly false, since the
        // default is true.
        if (!intent.getBooleanExtra("7", true)) {
            mIvDownload.setVisibility(View.GONE);
            findViewById(R.id.tv_download).setVisibility(View.GONE);
        }
        allowSave = intent.getBooleanExtra("8", false);
        pageSizes = new SparseIntArray();
        adapter = new PageAdapter();
        mViewPager.setAdapter(adapter);
        // The listener is added after this call, so the first page's counter is filled by the
        // explicit showPage below rather than by onPageSelected.
        mViewPager.setCurrentItem(initialPosition);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                showPage(position);
            }
        });
        showPage(initialPosition);
        if (animationEnabled) setupSharedElementCallback();
        // The bottom bar starts fully transparent and fades in over 300 ms after a 300 ms delay.
        mBottom.setAlpha(0);
        mBottom.animate().alpha(1).setStartDelay(300).setDuration(300).start();
    }

    private void setupSharedElementCallback() {
        setEnterSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                super.onMapSharedElements(names, sharedElements);
                AlbumFragment fragment = getCurrentFragment();
                sharedElements.clear();
                sharedElements.put("share", fragment.getTransitionView());
            }
        });
    }

    public void setUserVisible(boolean isUserVisibleHint) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearSceneTransitions(this);
    }

    /**
     * instantiateItem returns the fragment the adapter already holds for that position, and only
     * calls getItem to create one when none exists.
     */
    public AlbumFragment getCurrentFragment() {
        return (AlbumFragment) adapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());
    }

    @OnClick({R.id.iv_download, R.id.longPic})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_download:
                // Both actions act on the page now showing; the long-picture action opens
                // NoTopBarActivity in VIEW_LONG_IMAGE mode with that URL.
                ImageUtil.saveImageWithPermission(this, (getCurrentImageUrl()));
                break;
            case R.id.longPic:
                startActivity(NoTopBarActivity.createIntent(NoTopBarActivity.VIEW_LONG_IMAGE, this, new NoTopBarBean(getCurrentImageUrl())));
                break;
        }
    }


    /**
     * Page count follows images; getItem builds a new AlbumFragment on each call, flags only the
     * page at initialPosition as the initial one, and reads extra "7" again from the intent every
     * time.
     */
    private class PageAdapter extends FragmentStatePagerAdapter {

        public PageAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Fragment getItem(int i) {
            return AlbumFragment.newInstance(images.get(i), i == initialPosition, animationEnabled, allowSave, getIntent().getBooleanExtra("7", true));
        }
    }

}
