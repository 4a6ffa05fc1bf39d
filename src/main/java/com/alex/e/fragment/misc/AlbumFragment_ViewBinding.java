/*
 * Fills AlbumFragment's four view fields by id from the given root view, and nulls them again on
 * unbind.
 */
package com.alex.e.fragment.misc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.e.thirdparty.photoview.PhotoView;

public class AlbumFragment_ViewBinding implements Unbinder {
  private AlbumFragment target;

  @UiThread
  public AlbumFragment_ViewBinding(AlbumFragment target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent or the view has the wrong type, and the message names
    // the field.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", PhotoView.class);
    target.thumbnail = Utils.findRequiredViewAsType(source, R.id.thumbnail, "field 'thumbnail'", ImageView.class);
    target.mSwitcher = Utils.findRequiredViewAsType(source, R.id.switcher, "field 'mSwitcher'", ViewSwitcher.class);
    target.mThumbLayout = Utils.findRequiredView(source, R.id.thumbLayout, "field 'mThumbLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumFragment target = this.target;
    // target is nulled after the first unbind, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.thumbnail = null;
    target.mSwitcher = null;
    target.mThumbLayout = null;
  }
}
