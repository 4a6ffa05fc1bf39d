package com.alex.e.view.video;

public class WeiboPlayerInitializer  extends fm.jiecao.jcvideoplayer_lib.PlayerInitializer {
    @Override
    public void initialize() {
        // Reads PlayerManager.screenType when called, and JcWeiboPlayer sets that field to 1.
        setMediaFactory(new WeiboMediaFactory(fm.jiecao.jcvideoplayer_lib.PlayerManager.screenType));
    }
}
