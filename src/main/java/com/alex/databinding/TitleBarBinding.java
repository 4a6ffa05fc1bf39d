/*
 * Base for the title bar binding that LivePlayerBinding nests; it keeps the left and right icons,
 * the title text and the RelativeLayout titleLayout as public final fields, each assigned once in
 * the constructor. The binding component, root view and observed-field count go to
 * ViewDataBinding.
 */
package com.alex.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alex.e.view.WlvView;

public abstract class TitleBarBinding extends ViewDataBinding {
  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RelativeLayout titleLayout;

  protected TitleBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView bg, ImageView leftIcon, ImageView leftIcon2, ImageView backIcon, View line,
      ImageView rightIcon, TextView rightText, TextView titleText, RelativeLayout titleLayout,
      WlvView waitingView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.titleText = titleText;
    this.titleLayout = titleLayout;
  }
}
