/*
 * Shows a panel for attaching one video and reports the attachment to resultListener. A click
 * inflates the panel lazily and adds it to the container. Tapping the cover opens the recording
 * picker when nothing is attached; otherwise it starts an activity from
 * SimpleActivity.createIntentWithTexts with 96 and the cover and video paths. A picker result
 * under request code 6 fills path, cover and duration. refreshView then updates the panel and
 * sends the same three extras back. The close button clears all three fields and refreshes, so the
 * listener also hears of removals.
 */
package com.alex.e.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.app.base.BaseActivity;
import com.alex.e.bean.global.AppGlobalSetting;
import com.alex.app.util.AppSettings;
import com.alex.app.util.ImageUtil;
import com.alex.app.util.LogUtil;
import com.alex.app.util.VideoRecordIntents;

public class EmojiInputPlugin extends InputPlugin {
    private String videoPath;
    private String coverPath;
    private String duration;

    private View contentView;
    private ImageView coverImage;
    private ImageView closeButton;
    private ImageView playButton;
    private TextView titleText;

    public EmojiInputPlugin(BaseActivity activity, InputPluginContainer container) {
        super(activity, container);
    }

    /**
     * Inflates on first use, so the view fields are null until then.
     */
    private View getContentView() {
        if (contentView == null) {
            initViews();
        }

        return contentView;
    }

    private void initViews() {
        contentView = inflater.inflate(R.layout.view_emoji_input_plugin, null);
        coverImage = (ImageView) contentView.findViewById(R.id.bg_image);
        closeButton = (ImageView) contentView.findViewById(R.id.iv_close);
        playButton = (ImageView) contentView.findViewById(R.id.iv_play);
        titleText = (TextView) contentView.findViewById(R.id.video_text);

        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // TextUtils.isEmpty treats both null and "" as no video.
                if (!TextUtils.isEmpty(videoPath)) {
                    getActivity().startActivity(SimpleActivity.createIntentWithTexts(getActivity(), 96, coverPath, videoPath));
                } else {
                    openVideoPicker();
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Clearing then refreshing sends null extras to the listener as well.
                videoPath = null;
                coverPath = null;
                duration = null;
                refreshView();
            }
        });
    }

    @Override
    protected Drawable getIcon() {
        return loadDrawable(R.drawable.ic_plugin_voice);
    }

    @Override
    public void onPluginResult(int requestCode, int resultCode, Intent data) {
        LogUtil.logDebug("InputPlugin_Video requestCode " + requestCode + " resultCode " + resultCode);
        // 6 is the request code used by openVideoPicker
        if (resultCode != Activity.RESULT_OK || requestCode != 6) return;
        // The keys match the extras refreshView sends on to resultListener.
        videoPath = data.getStringExtra("path");
        coverPath = data.getStringExtra("coverPath");
        duration = data.getStringExtra("mDuration");
        // With an empty path the fields are still overwritten, but the views are not refreshed.
        if (!TextUtils.isEmpty(videoPath)) {
            refreshView();
        }
    }

    @Override
    public void detach() {
        super.detach();
    }

    @Override
    public void onClick(View v) {
        addContentView();
    }

    public void addContentView() {
        container.addView(getContentView());
    }

    public void refreshView() {
        // The views must already be inflated; refreshView runs after the panel exists.
        closeButton.setVisibility(TextUtils.isEmpty(videoPath) ? View.GONE : View.VISIBLE);
        playButton.setVisibility(TextUtils.isEmpty(videoPath) ? View.GONE : View.VISIBLE);
        titleText.setText(TextUtils.isEmpty(videoPath) ? "添加视频" : "点击播放");
        if (!TextUtils.isEmpty(coverPath)) {
            ImageUtil.loadImage("file://" + coverPath, coverImage);
            coverImage.setBackgroundResource(R.drawable.bg_cover_loaded);
        } else {
            // Resource 0 clears the image so only the empty-state background shows.
            coverImage.setImageResource(0);
            coverImage.setBackgroundResource(R.drawable.bg_cover_empty);
        }

        if (resultListener != null) {
            Intent data = new Intent();
            data.putExtra("path", videoPath);
            data.putExtra("coverPath", coverPath);
            data.putExtra("mDuration", duration);
            resultListener.onResult(data, this);
        }
    }

    public void openVideoPicker() {
        AppGlobalSetting global = AppSettings.getGlobalSetting();
        // Duration limits come from the global thread settings and are added only when both the
        // setting and its thread section are present.
        Intent intent = VideoRecordIntents.createVideoRecordIntent(getActivity(), 0, 0);
        if (global != null && global.thread != null) {
            intent.putExtra("video_time_min_length", global.thread.add_video_min_time_length);
            intent.putExtra("video_time_max_length", global.thread.add_video_max_time_length);
        }
        // The request code 6 is matched in onPluginResult.
        startForResult(intent, 6);
    }
}
