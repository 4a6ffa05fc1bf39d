package com.alex.e.activity.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.alex.e.component.X5DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * WebViewActivity on the Tencent X5 WebView (chosen when the global setting's webview type is 2):
 * no pull to refresh; the share sheet reloads it through reloadPage. iv_back2 closes the page.
 */
public class X5WebViewActivity extends BaseActivity implements View.OnClickListener {

    ImageView mIvBack;
    ImageView mIvBack2;
    ImageView iv_left_back;
    TextView mTvTitle;
    ImageView mIvShare;
    WebView mWvMain;
    ProgressBar mPbLoading;
    LinearLayout ll_top_bar;
    FrameLayout mContent;

    private String url;

    public static Intent newIntent(Context context, String url) {
        Intent intent = new Intent(context, X5WebViewActivity.class);
        intent.putExtra("URL", url);
        return intent;
    }

    public static Intent createIntent(Context context, String url) {
        return newIntent(context, url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x5_web_view);
        ButterKnife.bind(this);
        // When this is empty the screen finishes, but only after all the listeners below are set.
        url = getIntent().getStringExtra("URL");
        mIvBack.setOnClickListener(this);
        iv_left_back.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mIvBack2.setOnClickListener(this);
        WebSettings settings = mWvMain.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        mWvMain.setDownloadListener(new X5DownloadListener(this));
        mWvMain.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // Only lowercase http and https links load in the X5 view.
                if (link.startsWith("http://") || link.startsWith("https://")) {
                    return false;
                }
                // Other schemes go to UrlRouter. Returning true keeps the view from trying them
                // even when no intent was built.
                Intent intent = UrlRouter.buildIntent(X5WebViewActivity.this, link);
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
                // There is no refresh spinner to stop here, unlike the platform WebView screen.
                mPbLoading.setVisibility(View.GONE);
                // An empty page title leaves the last one shown.
                if (!TextUtils.isEmpty(view.getTitle())) {
                    mTvTitle.setText(view.getTitle());
                }
                // The close button is only visible when there is history to go back through.
                iv_left_back.setVisibility(view.canGoBack() ? View.VISIBLE : View.GONE);
            }
        });
        mWvMain.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mPbLoading.setProgress(newProgress);
                // The bar is hidden once progress hits 100.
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
                // Image and linked-image hits open the image actions; anything else returns false
                // for the default handling.
                if (result != null && (result.getType() == WebView.HitTestResult.IMAGE_TYPE
                        || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                    LinkDispatcher.showImageActions(X5WebViewActivity.this, result.getExtra());
                    return true;
                }
                return false;
            }
        });
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        mWvMain.loadUrl(url);
    }

    /** The "refresh" entry of the share sheet. */
    public void reloadPage() {
        mWvMain.reload();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back arrow walks the page history before leaving.
            case R.id.left:
                onBackPressed();
                break;
            case R.id.iv_left_back:
            // Both close buttons finish at once, skipping the history.
            case R.id.iv_back2:
                finish();
                break;
            case R.id.right:
                // Uses the starting URL until the view reports its own.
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
        // Freed before super.onDestroy; guarded against a view that was never bound.
        if (mWvMain != null) {
            mWvMain.destroy();
        }
        super.onDestroy();
    }
}
