/*
 * Shows an inbox tab and an outbox tab for the message type given in the "type" intent extra, as
 * two MsgBoxPage pages in a ViewPager with a tab indicator. Each page is built with mType and its
 * box index, 0 or 1. A page loads its data only when it is first selected, except page 0, which
 * loads right away. The top-right action asks for confirmation, then asks the server to delete all
 * messages of mType and hides the pager when the server reports success.
 */
package com.e0575.ui.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alex.e.R;
import com.e0575.base.BaseActivity;
import com.e0575.base.BasePage;
import com.e0575.ui.page.MsgBoxPage;
import com.e0575.view.viewpagerindicator.HeaderTabPageIndicator;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class MyLetterActivity extends BaseActivity {

    @ViewInject(R.id.tv_back)
    private TextView mTvBack;
    @ViewInject(R.id.tv_other)
    private TextView mTvOther;

    @ViewInject(R.id.indicator)
    private HeaderTabPageIndicator mIndicator;

    @ViewInject(R.id.pager)
    private ViewPager mViewPager;

    /**
     * These are public values for the type extra; this class sends whatever string arrives without
     * checking it against them.
     */
    public static final String MSG_TYPE_REPLY = "thread_reply_notice";
    public static final String MSG_TYPE_LETTER= "real_letter";

    private List<BasePage> mPages = new ArrayList<BasePage>();
    private PagerAdapter mAdapter;
    /**
     * The tab titles. Their count also sets the page count, so mPages must hold one page per
     * title.
     */
    private static final String[] CONTENT = new String[] {"收件箱","发件箱" };
    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_notice);
        ViewUtils.inject(this);
        // This is null when the extra is missing, and it is then passed unchanged to the pages and
        // to the delete request.
        mType = getIntent().getStringExtra("type");
        initView();
        initData();
    }

    private void initData () {

        // 添加子页面
        mPages.add(new MsgBoxPage(ctx,mType,0));
        // Indices 0 and 1 follow the title order: inbox, then outbox.
        mPages.add(new MsgBoxPage(ctx,mType,1));

        // 设置viewpager
        mAdapter = new PagesAdapter();
        mViewPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mViewPager);
        // A page loads the first time it is selected, and pages whose isLoadSuccess is already
        // true are not reloaded when the user swipes back to them.
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                BasePage curPage = mPages.get(position);
                if (!curPage.isLoadSuccess) {
                    curPage.initData();
                }
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Page 0 is shown at start without a selection event, so it has to be loaded here
        // explicitly.
        mPages.get(0).initData();
        // This inherited flag is set once the first page has started loading, not when its data
        // arrives.
        isLoadSuccess = true;
    }

    private void initView () {

        mTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyLetterActivity.this.finish();
            }
        });
        mTvOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanAllMsg();
            }
        });
    }

    /**
     * 清空所有消息
     */
    private void cleanAllMsg() {
        
        showDialog("是否要删除所有回复通知?", new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                RequestParams params = new RequestParams("gb2312");
                params.addQueryStringParameter("type", mType);
                loadData(
                        HttpRequest.HttpMethod.GET, 
                        "http://client.portal.example/app.php?c=msg&a=userSmsDeleteAll", params, 
                        new RequestCallBack<String>() {
        
                            @Override
                            public void onFailure(
                                    HttpException error,
                                    String msg) {
                                
                                // Any network failure shows this toast and leaves the pager as it
                                // is.
                                showToast("当前网络不稳定");
                            }
        
                            @Override
                            public void onSuccess(ResponseInfo<String> response) {
                                String result = parseResult(response.result);
                                if ("success".equals(result)) {
                                    // Only the exact result "success" hides the pager; any other
                                    // result leaves it visible and shows nothing.
                                    mViewPager.setVisibility(View.GONE);
                                }
                            }
                        });
            }
        }, new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
            }
        });
    }

    private class PagesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return CONTENT.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps any non-negative position within the two titles; positions 0 and 1
            // come back unchanged.
            return CONTENT[position % CONTENT.length];
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The identity check works because instantiateItem returns the page's content view
            // itself as the key.
            return object == view;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Page objects stay in mPages after destroyItem, so the same content view is added
            // again later and its loaded state is kept.
            container.addView(mPages.get(position).getContentView());
            return mPages.get(position).getContentView();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mPages.get(position).getContentView());
        }
    }
}
