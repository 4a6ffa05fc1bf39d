package com.alex.e.view.video;

public class WeiboPlayerInitializer  extends fm.jiecao.jcvideoplayer_lib.b_2 {
    @Override
    public void c() {
        // Reads c_2.h when called, and JcWeiboPlayer sets that field to 1.
        r(new WeiboMediaFactory(fm.jiecao.jcvideoplayer_lib.c_2.h));
    }
}
