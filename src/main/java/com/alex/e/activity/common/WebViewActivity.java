package com.alex.e.activity.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alex.e.R;
import com.alex.app.base.BaseActivity;
import com.alex.app.util.LinkDispatcher;
import com.alex.app.util.ShareUtil;
import com.alex.app.util.UrlRouter;
import com.alex.e.component.WebViewDownloadListener;
import com.alex.e.view.OrangeSwipeRefreshLayout;
import com.alex.e.view.ScrollWebView;

/**
 * Shows one web page (the string extra "URL") in the platform WebView, with pull to refresh, back
 * through the page history, and sharing of the page. Links that are not http(s) go to UrlRouter.
 */
public class WebViewActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    ImageView mIvBack;
    ImageView iv_left_back;
    TextView mTvTitle;
    ImageView mIvShare;
    WebView mWvMain;
    ProgressBar mPbLoading;
    OrangeSwipeRefreshLayout mSwipeRefreshLayout;
    LinearLayout ll_top_bar;
    FrameLayout mContent;

    private String url;

    public static Intent newIntent(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("URL", url);
        return intent;
    }

    public static Intent createIntent(Context context, String url) {
        return newIntent(context, url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);
        // Read before the views are set up; an empty URL is only acted on after setup, below.
        url = getIntent().getStringExtra("URL");
        mIvBack.setOnClickListener(this);
        iv_left_back.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The refresh layout is only handed over when the inflated view is a ScrollWebView.
        if (mWvMain instanceof ScrollWebView) {
            ((ScrollWebView) mWvMain).setSwipeRefreshLayout(mSwipeRefreshLayout);
        }
        WebSettings settings = mWvMain.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        mWvMain.setDownloadListener(new WebViewDownloadListener(this));
        mWvMain.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // The check is case-sensitive, so only lowercase http and https links load in the
                // view.
                if (link.startsWith("http://") || link.startsWith("https://")) {
                    return false;
                }
                // Every other scheme goes to UrlRouter. Returning true stops the WebView from
                // loading it even when no intent was built.
                Intent intent = UrlRouter.buildIntent(WebViewActivity.this, link);
                if (intent != null) {
                    startActivity(intent);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String link, Bitmap favicon) {
                super.onPageStarted(view, link, favicon);
                mPbLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String link) {
                super.onPageFinished(view, link);
                mPbLoading.setVisibility(View.GONE);
                // Ends the pull-to-refresh spinner that a refresh started.
                mSwipeRefreshLayout.setRefreshing(false);
                // Keeps the previous title when the page has none.
                if (!TextUtils.isEmpty(view.getTitle())) {
                    mTvTitle.setText(view.getTitle());
                }
                // The close button is only shown while there is page history to leave.
                iv_left_back.setVisibility(view.canGoBack() ? View.VISIBLE : View.GONE);
            }
        });
        mWvMain.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mPbLoading.setProgress(newProgress);
                // The bar stays until progress reaches 100.
                mPbLoading.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                mTvTitle.setText(title);
            }
        });
        mWvMain.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = mWvMain.getHitTestResult();
                // Only images and linked images get the image actions. Returning false leaves
                // other long presses to the default handling.
                if (result != null && (result.getType() == WebView.HitTestResult.IMAGE_TYPE
                        || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                    LinkDispatcher.showImageActions(WebViewActivity.this, result.getExtra());
                    return true;
                }
                return false;
            }
        });
        // Comes after all listeners are set, so finish() runs on a fully set-up screen.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        mWvMain.loadUrl(url);
    }

    /** Reloads the page; also the "refresh" entry of the share sheet. */
    public void onPullRefresh() {
        mWvMain.reload();
    }

    @Override
    public void onRefresh() {
        onPullRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back arrow steps through page history first; iv_left_back closes the screen at
            // once.
            case R.id.left:
                onBackPressed();
                break;
            case R.id.iv_left_back:
                finish();
                break;
            case R.id.right:
                // Falls back to the starting URL while the WebView has none yet; the same link is
                // passed twice.
                String current = TextUtils.isEmpty(mWvMain.getUrl()) ? url : mWvMain.getUrl();
                ShareUtil.share(this, mTvTitle.getText().toString(), current, current, null);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (mWvMain != null && mWvMain.canGoBack()) {
            mWvMain.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy; the null check covers a WebView that was never bound.
        if (mWvMain != null) {
            mWvMain.destroy();
        }
        super.onDestroy();
    }
}
