/*
 * Shows one forum as five swipeable tabs: normal, top, digest and search thread lists plus related
 * groups. Each tab is a BasePage loading from a URL that ends with the module's fid. onCreate
 * parses the Module from the "module" extra, wires the header in initView, then initData builds
 * the pages, attaches the adapter and indicator, and loads only the first page. Later pages load
 * when first selected. curPage tracks the selected tab and receives title taps and activity
 * results.
 */
package com.e0575.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alex.e.R;
import com.alibaba.fastjson.JSON;
import com.e.activity.community.ThreadPublishActivityWithTitle;
import com.e0575.base.BaseActivity;
import com.e0575.base.BasePage;
import com.e0575.ui.page.ForumGroupPage;
import com.e0575.ui.page.ForumItemPage;
import com.e0575.ui.page.ForumSearchPage;
import com.e0575.view.viewpagerindicator.TabPageIndicator;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class ForumActivity extends BaseActivity {

    @ViewInject(R.id.pager)
    private ViewPager mViewPager;
    @ViewInject(R.id.indicator)
    private TabPageIndicator mIndicator;
    private PagerAdapter mAdapter;
    /**
     * Page i here must match title i in CONTENT. getCount uses CONTENT.length, so fewer than five
     * pages makes instantiateItem throw.
     */
    private List<BasePage> mPages = new ArrayList<BasePage>();
    private static final String[] CONTENT = new String[]{"普通", "置顶", "精华",
            "群组", "搜索"};
    /**
     * Null until initData sets it to page 0, which is why onActivityResult checks it.
     */
    private BasePage curPage;

    @ViewInject(R.id.tv_back)
    private TextView mTvBack;
    @ViewInject(R.id.tv_title)
    private TextView mTvTitle;
    @ViewInject(R.id.tv_other)
    private TextView mTvPublish;

    private com.e.entity.community.Module module;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum);
        ViewUtils.inject(this);

        // The extra must be a Module as JSON, as newIntent writes it. initView and initData both
        // read module, so it is parsed before either runs.
        module = JSON.parseObject(getIntent().getStringExtra("module"), com.e.entity.community.Module.class);

        initView();

        initData();
    }

    /**
     * Builds the Module from the fid alone with an empty name. The header title then starts empty
     * and is filled by the first page's title callback.
     */
    public static Intent newIntent(Context context, String fid) {
        com.e.entity.community.Module module = new com.e.entity.community.Module(fid, "", "");

        Intent intent = new Intent(context, ForumActivity.class);
        intent.putExtra("module", JSON.toJSONString(module));

        return intent;
    }

    private void initData() {
        // URLs differ only in action and filters, with fid appended last. The digest tab reuses
        // the normal list action and adds digest=3.
        mPages.add(new ForumItemPage(ctx, "http://client.example/app.php?c=thread&a=forumThreadList&fid=" + module.getFid()));
        mPages.add(new ForumItemPage(ctx, "http://client.example/app.php?c=thread&a=forumTopThreadList&fid=" + module.getFid()));
        mPages.add(new ForumItemPage(ctx, "http://client.example/app.php?c=thread&a=forumThreadList&digest=3&fid=" + module.getFid()));
        mPages.add(new ForumGroupPage(ctx, "http://client.example/app.php?c=colony&a=forumRelatedColony&fid=" + module.getFid(), module));
        mPages.add(new ForumSearchPage(ctx, "http://client.example/app.php?c=thread&a=searchThread&fid=" + module.getFid()));

        mAdapter = new BBSPageAdapter();
        mViewPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mViewPager);

        mIndicator.setOnPageChangeListener(new PageChangeListener());

        // Only the first tab loads at start; PageChangeListener loads the others on demand.
        mPages.get(0).initData();

        curPage = mPages.get(0);
        isLoadSuccess = true;

        ((ForumItemPage) mPages.get(0)).setGetTitleListener(new OnGetTitleListener() {

            @Override
            public void getTitleListener(String title) {
                // Sets the title only while it is empty, so a name from the extra is kept. With
                // newIntent's empty name, the first page's title is shown instead.
                if (TextUtils.isEmpty(mTvTitle.getText())) {
                    mTvTitle.setText(title);
                }
            }
        });
    }

    private void initView() {
        mTvBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTvTitle.setText(module.getName());
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls whichever tab is currently selected back to its top.
                curPage.listViewBackToTop();
            }
        });

        mTvPublish.setText("发布");
        mTvPublish.setVisibility(View.VISIBLE);
        mTvPublish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Logged-out users get a toast and the account screen instead. The Module goes out
                // under "Module" with a capital M, not the "module" key this activity reads.
                if (app.isLogin()) {
                    Intent intent = new Intent(ctx, ThreadPublishActivityWithTitle.class);
                    intent.putExtra("Module", JSON.toJSONString(module));
                    startActivity(intent);
                } else {
                    showToast("请先登录");
                    Intent intent = new Intent(ctx, NewAccountManagerActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // A page loads on selection whenever its isLoadSuccess is still false. It therefore
            // retries on later visits after a load that did not succeed.
            curPage = mPages.get(position);
            if (!curPage.isLoadSuccess) {
                curPage.initData();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the selected tab gets results, so a page waiting for one must still be selected
        // when it returns.
        if (curPage != null) {
            curPage.onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private class BBSPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return CONTENT.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return CONTENT[position % CONTENT.length];
        }

        @Override
        public boolean isViewFromObject(View paramView, Object paramObject) {
            // Each page is keyed by its own content view, so instantiateItem returns that view and
            // this is an identity check.
            return paramObject == paramView;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same view instance is added on every instantiation, and destroyItem removes it
            // first. Page state therefore survives being scrolled out of range.
            container.addView(mPages.get(position).getContentView());
            return mPages.get(position).getContentView();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mPages.get(position).getContentView());
        }

    }

    /**
     * Lets a ForumItemPage report a title; only page 0 is given one here.
     */
    public interface OnGetTitleListener {

        void getTitleListener(String title);
    }
}
