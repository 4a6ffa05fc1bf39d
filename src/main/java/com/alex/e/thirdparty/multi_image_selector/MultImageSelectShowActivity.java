/*
 * Full-screen image previewer for a multi-image picker. It reads the image list, the current
 * selection, the limit and the start index from the shared ImageSelectConfig singleton, and shows
 * each image in a swipeable pager whose pages reuse a small pool of views. The user can toggle
 * selection of the visible image. toggleSelect edits the selection, and updateSelectIcon,
 * updateConfirmButton and collectResultPaths read it. Confirming returns the selected paths under
 * "select_result" with RESULT_OK, or RESULT_CANCELED when nothing is selected. onCreate must run
 * setupToolbar and initView before initData, because initData's update calls use the toolbar,
 * pager, button and icon.
 */
package com.alex.e.thirdparty.multi_image_selector;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alex.e.R;
import com.alex.e.thirdparty.multi_image_selector.bean.Image;
import com.alex.e.thirdparty.multi_image_selector.config.ImageSelectConfig;
import com.alex.e.thirdparty.photoview.PhotoView;
import com.alex.app.util.ImageUtil;
import com.alex.e.view.HackyViewPager;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MultImageSelectShowActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private Button confirmButton;
    private HackyViewPager viewPager;
    /**
     * Filled by setData. Pager positions are indexes into this list.
     */
    private ArrayList<Image> images = new ArrayList<>();
    /**
     * Current selection. Entries are matched by path, not by object identity.
     */
    private ArrayList<Image> selectedImages = new ArrayList<>();
    private ImageView selectIcon;
    private LinearLayout selectLayout;
    private int maxCount = 9;

    private RelativeLayout bottomLayout;
    private PhotoPagerAdapter adapter;
    private int startPosition = 0;
    private int currentPosition;
    /**
     * Pool of PhotoView pages. The adapter maps pager position p to pool entry p % size, so
     * positions far apart share a view.
     */
    private ArrayList<View> pageViews = null;
    /**
     * Reused output list, rebuilt by collectResultPaths before each result is sent.
     */
    private ArrayList<String> resultPaths = new ArrayList<>();

    /**
     * Appends one black, full-size PhotoView whose tap shows or hides the toolbar and bottom bar.
     * The list is created on the first call.
     */
    private void createPageViews() {
        if (pageViews == null) {
            pageViews = new ArrayList<>();
        }
        PhotoView pageIV = new PhotoView(this);
        pageIV.setBackgroundColor(0xff000000);
        pageIV.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        pageIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleBars();
            }
        });
        pageViews.add(pageIV);
    }

    private void bindListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The select icon and the title depend only on the visible position, so both are
                // refreshed here.
                currentPosition = position;
                updateSelectIcon(isSelected(position));
                updateTitle();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection returns RESULT_CANCELED with no data. Otherwise the paths are
                // rebuilt right before they are put in the intent.
                if (selectedImages == null || selectedImages.size() <= 0) {
                    setResult(RESULT_CANCELED);
                } else {
                    Intent data = new Intent();
                    collectResultPaths();
                    data.putStringArrayListExtra("select_result", resultPaths);// 选择照片路径回传
                    setResult(RESULT_OK, data);
                }
                finish();
            }
        });

        selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After toggling, the state is read back from the list rather than assumed
                // flipped, because toggleSelect can refuse to add an image.
                int cur = viewPager.getCurrentItem();
                toggleSelect(cur);
                updateSelectIcon(isSelected(viewPager.getCurrentItem()));
                updateConfirmButton();
            }
        });
    }

    private void setupToolbar() {
        // setStatusBarColor exists only from API 21, so older versions keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(0xff000000);
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void initData() {
        setData(ImageSelectConfig.getInstance().getImages(),
                ImageSelectConfig.getInstance().getSelectedImages());
        this.maxCount = ImageSelectConfig.getInstance().getMaxCount();
        this.startPosition = ImageSelectConfig.getInstance().getStartPosition();
        // Four pooled views; for example, position 5 uses view 1 and position 8 uses view 0.
        for (int i = 0; i < 4; i++) {
            createPageViews();
        }
        adapter = new PhotoPagerAdapter(pageViews);
        viewPager.setAdapter(adapter);
        // bindListeners runs after initData, so no page-change listener exists yet. That is why
        // the button, title and icon are updated explicitly below.
        viewPager.setCurrentItem(startPosition);
        updateConfirmButton();
        updateTitle();
        updateSelectIcon(isSelected(this.startPosition));
    }

    private void initView() {
        viewPager = (HackyViewPager) findViewById(R.id.image_show_viewpage);
        confirmButton = (Button) findViewById(R.id.commit);
        selectIcon = (ImageView) findViewById(R.id.select_icon);
        selectLayout = (LinearLayout) findViewById(R.id.layout_select_but);
        bottomLayout = (RelativeLayout) findViewById(R.id.mi_bottom_bar);
    }


    private void updateConfirmButton() {
        int count = 0;
        // With no selection the button is disabled, and count stays 0 for the label.
        if (selectedImages == null || selectedImages.size() <= 0) {
            confirmButton.setText(R.string.send);
            confirmButton.setEnabled(false);
        } else {
            count = selectedImages.size();
            confirmButton.setEnabled(true);
        }
        // Label is formatted from send2 with the send text, the selected count and maxCount, for
        // example 3 of 9.
        confirmButton.setText(getString(R.string.send2, getString(R.string.send), count, maxCount));
    }

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, MultImageSelectShowActivity.class);
        return intent;
    }

    /**
     * If the path at position is already selected, removes it and returns. Otherwise shows a toast
     * when the count equals maxCount, or adds the image only if ImageUtil.isImageIntact accepts
     * its path. Because the removal check runs first, at 9 of 9 a selected image can still be
     * deselected.
     */
    public void toggleSelect(int position) {
        Image image = images.get(position);
        String path = image.path;
        for (int i = 0; i < selectedImages.size(); i++) {
            Image sImage = selectedImages.get(i);
            if (TextUtils.equals(path, sImage.path)) {
                // Returning right after the removal stops the loop from running on over the
                // shortened list.
                selectedImages.remove(sImage);
                return;
            }
        }
        if (maxCount == selectedImages.size()) {
            Toast.makeText(this, R.string.msg_amount_limit, Toast.LENGTH_SHORT).show();
            return;
        } else {
            if (ImageUtil.isImageIntact(image.path))
                selectedImages.add(image);
        }
    }

    /**
     * Rebuilds resultPaths in selection order. An empty or null selection leaves it empty.
     */
    public void collectResultPaths() {
        resultPaths.clear();
        if (selectedImages == null || selectedImages.size() == 0) {
            return;
        }
        for (Image image : selectedImages) {
            resultPaths.add(image.path);
        }
    }

    /**
     * Returns false for an empty image list. Otherwise position must be a valid index into images.
     * Matching uses TextUtils.equals, which also counts two null paths as equal.
     */
    public boolean isSelected(int position) {
        if (images == null || images.size() == 0) {
            return false;
        }
        Image curImage = images.get(position);
        String curPath = curImage.path;
        for (Image image : selectedImages)
            if (TextUtils.equals(curPath, image.path))
                return true;
        return false;
    }

    public void updateSelectIcon(boolean isSelected) {
        if (isSelected) {
            selectIcon.setImageResource(R.drawable.list_checkbox_checked);
        } else {
            selectIcon.setImageResource(R.drawable.list_checkbox_normal);
        }
    }

    /**
     * Clears and refills the activity's own lists, so later edits here do not change the caller's
     * lists. A null argument leaves the matching list empty.
     */
    public void setData(List<Image> images, List<Image> selected) {
        this.images.clear();
        this.selectedImages.clear();

        if (images != null)
            this.images.addAll(images);
        if (selected != null)
            this.selectedImages.addAll(selected);
    }

    public void updateTitle() {
        // Title is 1-based: the third of ten images shows 3/10.
        toolbar.setTitle((viewPager.getCurrentItem() + 1) + "/" + images.size());
        setSupportActionBar(toolbar);
    }

    /**
     * Hides both bars when the bottom bar is visible, otherwise shows them, using 300 ms slides.
     * The toolbar always follows the bottom bar's state, so the two stay in step.
     */
    public void toggleBars() {
        if (bottomLayout != null) {
            boolean isShow = false;
            if (bottomLayout.getVisibility() == View.VISIBLE) {
                isShow = true;
            }
            // Offsets are fractions of the view's own height, so when hiding, 0 to 1 slides the
            // bottom bar down by its full height.
            TranslateAnimation topAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, isShow ? 0.0F : 1.0F,
                    Animation.RELATIVE_TO_SELF, isShow ? 1.0F : 0.0F);
            topAnim.setDuration(300L);
            bottomLayout.startAnimation(topAnim);
            bottomLayout.setVisibility(isShow ? View.GONE : View.VISIBLE);

            // A negative offset moves the toolbar upward, where -1 is one full toolbar height.
            TranslateAnimation bottomAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, isShow ? 0.0F : -1.0F,
                    Animation.RELATIVE_TO_SELF, isShow ? -1.0F : 0.0F);
            bottomAnim.setDuration(300L);
            toolbar.startAnimation(bottomAnim);
            toolbar.setVisibility(isShow ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Sends the current selection paths just as confirm does, but the result code is
        // RESULT_CANCELED even when paths are present.
        Intent data = new Intent();
        collectResultPaths();
        data.putStringArrayListExtra("select_result", resultPaths);// 选择照片路径回传
        setResult(RESULT_CANCELED, data);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntent();
        setContentView(R.layout.mis_activity_previewer);
        setupToolbar();
        initView();
        initData();
        bindListeners();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // onBackPressed calls setResult again, replacing the result set here, so the caller gets
        // the selection paths with RESULT_CANCELED.
        if (itemId == android.R.id.home) {
            setResult(RESULT_CANCELED);
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Page count follows images.size(), but the views come from the fixed pool. pageCount is
     * captured at construction, so the pool must be non-empty before the adapter is created.
     */
    class PhotoPagerAdapter extends PagerAdapter {
        private ArrayList<View> views;
        private int pageCount;

        public PhotoPagerAdapter(ArrayList<View> views) {
            this.views = views;
            this.pageCount = views == null ? 0 : views.size();
        }

        /**
         * Detaches the pooled view for this position. The view stays in the pool for the next
         * position with the same remainder.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((HackyViewPager) container).removeView((PhotoView) views
                    .get(position % pageCount));

        }

        // 这个方法用来告诉ViewPager有几个切换页。
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        // 总是返回 POSITION_NONE，让 ViewPager 重新创建所有页
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(View container, int position) {

            // Takes the pooled view for this position and clears its previous picture, so an old
            // image is not shown while Glide loads the file at images[position]. The same drawable
            // is used for both loading and errors.
            PhotoView iv = (PhotoView) views.get(position % pageCount);
            iv.setImageResource(0);
            File file = new File(images.get(position).path);
            Glide.with(MultImageSelectShowActivity.this)
                    .load(file)
                    .placeholder(R.drawable.logo_default2)
                    .error(R.drawable.logo_default2)
                    .into(iv);
            ((HackyViewPager) container).addView(iv, 0);
            // The view itself is the page key, and isViewFromObject compares it by identity.
            return iv;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }
}
