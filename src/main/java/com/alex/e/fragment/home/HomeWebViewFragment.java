package com.alex.e.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.alex.e.R;
import com.alex.app.base.BaseCompatFragment;
import com.alex.app.util.UrlRouter;
import com.alex.e.component.WebViewDownloadListener;

/**
 * A home channel of type "webview": the page under the argument "URL" in the platform WebView. A
 * link the user follows opens in its own screen through UrlRouter; the channel stays on its page.
 */
public class HomeWebViewFragment extends BaseCompatFragment {

    WebView mWvMain;
    ProgressBar mPbLoading;
    FrameLayout mContent;

    /**
     * The URL travels in the arguments so that a recreated fragment still has it. initData reads
     * it back under the same "URL" key.
     */
    public static HomeWebViewFragment newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        HomeWebViewFragment fragment = new HomeWebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_web_view;
    }

    @Override
    protected void initViews() {
        WebSettings settings = mWvMain.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWvMain.setDownloadListener(new WebViewDownloadListener(getActivity()));
        // Every navigation is stopped inside this WebView. A link UrlRouter can route opens its
        // own screen, and one it cannot route does nothing. Either way the channel stays on its
        // first page.
        mWvMain.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = UrlRouter.buildIntent(getContext(), url);
                if (intent != null) {
                    startActivity(intent);
                }
                return true;
            }
        });
        mWvMain.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mPbLoading.setProgress(newProgress);
                // The bar shows while loading is below 100 and hides once it reaches 100.
                mPbLoading.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void initData() {
        mWvMain.loadUrl(getArguments().getString("URL"));
    }

    @Override
    public void refresh() {
        mWvMain.reload();
    }

    @Override
    public void refreshTopic() {
        // refreshTopic only scrolls back to the top; refresh is the one that reloads the page.
        mWvMain.scrollTo(0, 0);
    }

    @Override
    public void onDestroyView() {
        // The WebView is destroyed before the base class tears down the view, so it stops loading
        // and running scripts while it is still reachable.
        mWvMain.destroy();
        super.onDestroyView();
    }
}
