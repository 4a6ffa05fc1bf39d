package com.alex.app.util;

import android.content.Context;
import android.content.Intent;

import com.tencent.liteav.demo.videorecord.TCVideoRecordActivity;

/**
 * Intent for the video recorder; lengths in seconds, 0 leaves the recorder's own limit.
 */
public class VideoRecordIntents {

    public static Intent createVideoRecordIntent(Context context, int minLength, int maxLength) {
        Intent intent = new Intent(context, TCVideoRecordActivity.class);
        // Extras are only put for positive lengths, so 0 or a negative value leaves the recorder's
        // own limit.
        if (minLength > 0) intent.putExtra("video_time_min_length", minLength);
        if (maxLength > 0) intent.putExtra("video_time_max_length", maxLength);
        return intent;
    }
}
