package com.alex.e.view.video;

import fm.jiecao.jcvideoplayer_lib.g_2;

public class WeiboMediaFactory extends fm.jiecao.jcvideoplayer_lib.a_2 {

    public WeiboMediaFactory(int screenType) {
        super(screenType);
    }

    /**
     * Every factory returns the same shared VideoPlayerManager.
     */
    @Override
    public g_2 b() {
        return VideoPlayerManager.getInstance();
    }
}
