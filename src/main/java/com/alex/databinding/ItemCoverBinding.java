/*
 * Base for a cover-item binding; of the views a subclass passes in, only the root LinearLayout is
 * kept, as rootLayout, while the binding component, root view and observed-field count go straight
 * to ViewDataBinding.
 */
package com.alex.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.e.thirdparty.rounded_image_view.RoundedImageView;
import com.alex.e.view.WlvView;

public abstract class ItemCoverBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout rootLayout;

  protected ItemCoverBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundedImageView ivImage, ImageView ivIcon, ImageView ivIconArrow, ImageView ivIconNext,
      TextView tvItemName, LinearLayout rootLayout, WlvView wlvLoading) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
  }
}
