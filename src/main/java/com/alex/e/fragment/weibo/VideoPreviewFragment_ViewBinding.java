/*
 * Holds the preview fragment's view bindings: it finds the TextureView field and wires the close
 * view to onClick through a debounced click listener; unbind clears both.
 */
package com.alex.e.fragment.weibo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.TextureView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;

public class VideoPreviewFragment_ViewBinding implements Unbinder {
  private VideoPreviewFragment target;

  /**
   * Kept so that unbind can detach the click listener it set.
   */
  private View closeView;

  @UiThread
  public VideoPreviewFragment_ViewBinding(final VideoPreviewFragment target, View source) {
    this.target = target;

    View view;
    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'mSurfaceView'", TextureView.class);
    view = Utils.findRequiredView(source, R.id.tv_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPreviewFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSurfaceView = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
