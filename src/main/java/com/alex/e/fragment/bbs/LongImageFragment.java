/*
 * Shows one large image, given by URL, in a zoomable SubsamplingScaleImageView. initViews sets the
 * zoom limits, records a view event, turns on night mode for the host and makes a tap close the
 * screen. initData downloads the image to a file off the main thread and hands the file's path to
 * the view. A long press opens the image dialog for the same URL.
 */
package com.alex.e.fragment.bbs;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.app.base.BaseActivity;
import com.alex.app.base.BaseCompatFragment;
import com.alex.e.misc.NextObserver;
import com.alex.app.util.ImageUtil;
import com.alex.app.util.LinkDispatcher;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.StatUtil;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;

public class LongImageFragment extends BaseCompatFragment {
    @BindView(R.id.large)
    SubsamplingScaleImageView mLarge;

    public static LongImageFragment newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("0", url);
        LongImageFragment fragment = new LongImageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        // With no URL, nothing loads and no long-press dialog is attached.
        String url = getArguments().getString("0");
        if (url != null) {
            // The download runs on the IO scheduler and the file is delivered on the main thread,
            // where the view can be updated.
            io.reactivex.Observable.just(url)
                    .map(s -> ImageUtil.downloadImageFileForContext(getContext(), s))
                    .compose(RxSchedulers.ioMainObservableTransformer())
                    .subscribe(new NextObserver<File>() {
                        @Override
                        public void next(File value) {
                            // Errors while setting the image are printed and not rethrown.
                            try {
                                mLarge.setImage(ImageSource.uri(value.getAbsolutePath()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                        }
                    });
            mLarge.setOnLongClickListener(v -> {
                LinkDispatcher.showImageDialog(getHostActivity(), url, true);
                return true;
            });
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_large_image;
    }

    @Override
    protected void initViews() {
        // Zoom is limited to the range 1x to 6x.
        mLarge.setMaxScale(6f);
        mLarge.setMinScale(1.0f);
        mLarge.setMinimumScaleType(4);
        StatUtil.recordEvent(getContext(), "large_image_view", "超大图浏览");
        ((BaseActivity) getHostActivity()).enableNightMode();
        mLarge.setOnClickListener(v -> {
            // The back press is skipped when there is no host activity.
            if (getHostActivity() != null)
                getHostActivity().onBackPressed();
        });
    }
}
