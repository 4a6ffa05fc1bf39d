/*
 * ButterKnife view binding for WeiboVideoFragment: the constructor fills its player and background
 * fields from a source view, and unbind clears them again.
 */
package com.alex.e.fragment.weibo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.e.view.video.JcWeiboPlayer;

public class WeiboVideoFragment_ViewBinding implements Unbinder {
    private WeiboVideoFragment target;

    /**
     * Both views are required, so ButterKnife's Utils throws if either id is missing from source.
     */
    @UiThread
    public WeiboVideoFragment_ViewBinding(WeiboVideoFragment target, View source) {
        this.target = target;

        target.mWeiboPlayer = Utils.findRequiredViewAsType(source, R.id.mWeiboPlayer, "field 'mWeiboPlayer'", JcWeiboPlayer.class);
        target.videoBackground = Utils.findRequiredView(source, R.id.video_background, "field 'videoBackground'");
    }

    /**
     * target is nulled before the fields are cleared, so a second call throws instead of clearing
     * twice.
     */
    @Override
    @CallSuper
    public void unbind() {
        WeiboVideoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWeiboPlayer = null;
        target.videoBackground = null;
    }
}
