/*
 * Connects ForumInfoFragment's five view fields to their views in the layout, and clears them
 * again. The constructor looks up each view by id under source and assigns it to the matching
 * target field, failing if a view is missing or has the wrong type. unbind nulls the same fields
 * and drops the target reference.
 */
package com.alex.e.fragment.bbs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.e.thirdparty.rounded_image_view.SquareRoundImageView;
import com.alex.e.view.RadiusButton;

public class ForumInfoFragment_ViewBinding implements Unbinder {
  private ForumInfoFragment target;

  @UiThread
  public ForumInfoFragment_ViewBinding(ForumInfoFragment target, View source) {
    this.target = target;

    target.mLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogo'", SquareRoundImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.gv_admin, "field 'mGridView'", GridView.class);
    target.mCollect = Utils.findRequiredViewAsType(source, R.id.s_collect, "field 'mCollect'", RadiusButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumInfoFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLogo = null;
    target.mName = null;
    target.mDesc = null;
    target.mGridView = null;
    target.mCollect = null;
  }
}
