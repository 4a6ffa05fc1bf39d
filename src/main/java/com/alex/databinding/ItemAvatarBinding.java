/*
 * Base for an avatar list-item binding that takes the item's views from a subclass and exposes
 * only the root LinearLayout, as rootLayout; the binding component, root view and observed-field
 * count go to ViewDataBinding.
 */
package com.alex.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.e.thirdparty.rounded_image_view.RoundedImageView;

public abstract class ItemAvatarBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout rootLayout;

  protected ItemAvatarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundedImageView ivAvatar, ImageView ivIcon, LinearLayout rootLayout, TextView tvItemName,
      TextView tvItemSubName, TextView tvItemSubValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
  }
}
