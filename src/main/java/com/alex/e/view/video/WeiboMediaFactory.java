/*
 * Media factory that hands the base class its screen type and returns the shared
 * VideoPlayerManager instance from createMediaManager, not a new manager.
 */
package com.alex.e.view.video;

import fm.jiecao.jcvideoplayer_lib.MediaManager;

public class WeiboMediaFactory extends fm.jiecao.jcvideoplayer_lib.MediaFactory {

    public WeiboMediaFactory(int screenType) {
        super(screenType);
    }

    @Override
    public MediaManager createMediaManager() {
        return VideoPlayerManager.getInstance();
    }
}
