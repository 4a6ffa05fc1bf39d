package com.alex.e.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.alex.e.R;
import com.alex.app.base.BaseCompatFragment;
import com.alex.app.util.UrlRouter;
import com.alex.e.component.X5DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * X5HomeWebViewFragment on the Tencent X5 WebView, used when the global setting's webview type is 2.
 */
public class X5HomeWebViewFragment extends BaseCompatFragment {

    /**
     * These WebView types come from the X5 SDK, not android.webkit, so the clients cannot be
     * shared with HomeWebViewFragment. Keep the two classes in step.
     */
    WebView mWvMain;
    ProgressBar mPbLoading;
    FrameLayout mContent;

    public static X5HomeWebViewFragment newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        X5HomeWebViewFragment fragment = new X5HomeWebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_x5_home_web_view;
    }

    @Override
    protected void initViews() {
        WebSettings settings = mWvMain.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWvMain.setDownloadListener(new X5DownloadListener(getActivity()));
        // Every navigation is stopped here. A routable link opens its own screen, an unroutable
        // one is ignored, and the channel stays on its page.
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
                // The bar hides once progress reaches 100.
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
        // refreshTopic scrolls back to the top without reloading.
        mWvMain.scrollTo(0, 0);
    }

    @Override
    public void onDestroyView() {
        // The X5 WebView is destroyed before the base class clears the view.
        mWvMain.destroy();
        super.onDestroyView();
    }
}
