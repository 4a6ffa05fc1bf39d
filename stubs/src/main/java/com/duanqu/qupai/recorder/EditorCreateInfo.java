// Stands in for the Qupai video SDK EditorCreateInfo (recorder output settings, only kept).
package com.duanqu.qupai.recorder;

import android.content.Intent;

import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;

public class EditorCreateInfo {
    private VideoSessionCreateInfo sessionCreateInfo;
    private Intent nextIntent;
    private int thumbnailWidth, thumbnailHeight;
    private String outputVideoPath, outputThumbnailPath;

    public void setSessionCreateInfo(VideoSessionCreateInfo info) { sessionCreateInfo = info; }

    public void setNextIntent(Intent intent) { nextIntent = intent; }

    public void setOutputThumbnailSize(int w, int h) { thumbnailWidth = w; thumbnailHeight = h; }

    public void setOutputVideoPath(String path) { outputVideoPath = path; }

    public void setOutputThumbnailPath(String path) { outputThumbnailPath = path; }
}
