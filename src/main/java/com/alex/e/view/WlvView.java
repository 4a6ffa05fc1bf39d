/*
 * Shows the state of a post being published as an overlay. hideAll, showRetryState, showProgress
 * and showSuccessHint each set the visibility of all five child views, so the last of them called
 * fully decides what is seen. Tapping the retry text or the wave progress opens a choice dialog
 * whose answers go to the PublishListener. Giving up or cancelling hides the overlay and calls
 * WeiboPublishQueue.saveList before listener.clear. The success state hides itself after two
 * seconds.
 */
package com.alex.e.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.thirdparty.WaveLoadingView;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.WeiboPublishQueue;

import java.util.concurrent.TimeUnit;

public class WlvView extends FrameLayout implements View.OnClickListener {

    private WaveLoadingView waveLoadingView;
    private FrameLayout progressContainer;
    private TextView progressText;
    private TextView actionText;
    private ImageView hintIcon;

    private PublishListener listener;

    public WlvView(@NonNull Context context) {
        super(context);
        initViews();
    }


    public WlvView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public WlvView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The layout is inflated into this FrameLayout itself. Only the wave view and the action text
     * get click listeners, and onClick tells them apart by id.
     */
    private void initViews() {
        View rootView = View.inflate(getContext(), R.layout.view_wlv_view, this);
        waveLoadingView = (WaveLoadingView) rootView.findViewById(R.id.loading);
        progressContainer = (FrameLayout) rootView.findViewById(R.id.progress_container);
        progressText = (TextView) rootView.findViewById(R.id.tv_progress);
        actionText = (TextView) rootView.findViewById(R.id.action_text);
        hintIcon = (ImageView) rootView.findViewById(R.id.iv_hint);
        waveLoadingView.setOnClickListener(this);
        actionText.setOnClickListener(this);
    }

    public void hideAll() {
        if (getContext() != null) {
            progressContainer.setVisibility(GONE);
            hintIcon.setVisibility(GONE);
            progressText.setVisibility(GONE);
            waveLoadingView.setVisibility(GONE);
            actionText.setVisibility(GONE);
        }
    }

    /**
     * Only the container and the action text stay visible; that text opens the republish or
     * give-up dialog.
     */
    public void showRetryState() {
        if (getContext() != null) {
            progressContainer.setVisibility(VISIBLE);
            actionText.setVisibility(VISIBLE);
            progressText.setVisibility(GONE);
            waveLoadingView.setVisibility(GONE);
            hintIcon.setVisibility(GONE);
        }
    }

    /**
     * One value drives both the label and the wave level. For 42, the label shows 发布中
     * ("publishing") above "42%", and the wave is set to 42.
     */
    public void showProgress(int progress) {
        if (getContext() != null) {
            progressText.setText("发布中\n" + progress + "%");
            waveLoadingView.setProgressValue(progress);
            progressContainer.setVisibility(View.VISIBLE);
            waveLoadingView.setVisibility(VISIBLE);
            progressText.setVisibility(View.VISIBLE);
            hintIcon.setVisibility(GONE);
            actionText.setVisibility(GONE);
        }
    }

    public void showSuccessHint() {
        if (getContext() != null) {
            progressContainer.setVisibility(View.VISIBLE);
            hintIcon.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.GONE);
            waveLoadingView.setVisibility(GONE);
            actionText.setVisibility(View.GONE);
            // After two seconds hideAll runs, clearing the success icon; the transformer from
            // RxSchedulers decides the threads used.
            io.reactivex.Observable.timer(2L, TimeUnit.SECONDS)
                    .compose(RxSchedulers.ioMainObservableTransformer())
                    .subscribe(new io.reactivex.functions.Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            hideAll();
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        // The action text offers two items: index 0 republishes, and index 1 gives up. The wave
        // view offers the single item 取消发布 ("cancel publishing"), and its handler ignores the
        // index.
        switch (v.getId()) {
            case R.id.action_text:
                DialogUtils.showArrayDialog(getContext(), new String[]{"重新发布", "放弃发布"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int item) {
                        switch (item) {
                            case 0:
                                if (listener != null) {
                                    listener.onRepublish();
                                }
                                break;
                            case 1:
                                // Hides the overlay first, then saves the queue through
                                // WeiboPublishQueue, and only then tells the listener to clear.
                                hideAll();
                                WeiboPublishQueue.saveList();
                                if (listener != null) {
                                    listener.clear();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
                break;
            case R.id.loading:
                DialogUtils.showArrayDialog(getContext(), new String[]{"取消发布"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int item) {
                        hideAll();
                        WeiboPublishQueue.saveList();
                        if (listener != null) {
                            listener.clear();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * clear is called after the user gives up or cancels, once the queue has been saved.
     * onRepublish is called only from the first item of the retry dialog.
     */
    public interface PublishListener {
        void clear();

        void onRepublish();
    }

    public void setListener(PublishListener listener) {
        this.listener = listener;
    }
}
