/*
 * Lazily created, process-wide PlayerManager whose constructor installs a WeiboPlayerInitializer;
 * every call after the first returns the same instance.
 */
package com.alex.e.view.video;

public class VideoPlayerManager extends fm.jiecao.jcvideoplayer_lib.PlayerManager {
    public VideoPlayerManager() {
        setInitializer(new WeiboPlayerInitializer());
    }

    private static VideoPlayerManager instance;

    public static VideoPlayerManager getInstance() {
        if (instance == null) {
            instance = new VideoPlayerManager();
        }
        return instance;
    }
}
