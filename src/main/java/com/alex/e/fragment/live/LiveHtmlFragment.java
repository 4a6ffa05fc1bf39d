/*
 * Shows a live intro page. initViews fills the title and time fields from the arguments written by
 * newInstance and keeps the image URL and HTML in fields. initData, deferred because lazy loading
 * is on, then loads the image and renders the HTML in a WebView.
 */
package com.alex.e.fragment.live;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alex.e.R;
import com.alex.databinding.BaseWebBinding;
import com.alex.e.presenter.base.BasePresenter;
import com.alex.core.ui.base.BaseBindingFragment;
import com.alex.app.util.ImageUtil;

public class LiveHtmlFragment extends BaseBindingFragment<BasePresenter, BaseWebBinding> {

    String imageUrl;
    String htmlContent;

    public static LiveHtmlFragment newInstance(String title, String imageUrl, String time, String html) {
        Bundle args = new Bundle();
        args.putString("0", title);
        args.putString("1", imageUrl);
        args.putString("2", time);
        args.putString("3", html);
        LiveHtmlFragment fragment = new LiveHtmlFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLazyLoad(true);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_intro;
    }

    @Override
    protected void initData() {
        ImageUtil.loadImage(imageUrl ,binding.avatar);
        // With a null base URL, the HTML is loaded as a standalone string in UTF-8.
        binding.webView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null);
    }

    @Override
    protected void initViews() {
        Bundle bundle = getArguments();
        String title = bundle.getString("0");
         // Kept as fields because they are used later in initData, not here.
         imageUrl = bundle.getString("1");
        String liveTime = bundle.getString("2");
        htmlContent = bundle.getString("3");

        binding.subtitle.setText(title);
        binding.title.setText("直播时间 : " + liveTime);
    }
}
