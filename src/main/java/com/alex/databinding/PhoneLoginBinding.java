/*
 * Base for the phone-login screen binding: it keeps ten views as public final fields, among them
 * the phone input, the clear and avatar icons, the send-code text, the login button, the hint,
 * agreement and title texts, and a divider. The fields are assigned once in the constructor from
 * the same-named parameters, so a subclass must pass the views in the declared order.
 */
package com.alex.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.e.view.PhoneEditText;
import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundTextView;

public abstract class PhoneLoginBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final PhoneEditText phoneEdit;

  @NonNull
  public final ImageView clearIcon;

  @NonNull
  public final ImageView avatarIcon;

  @NonNull
  public final TextView sendCodeText;

  @NonNull
  public final RoundTextView loginButton;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView agreementText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View divider;

  /**
   * The binding component, root view and observed-field count go to ViewDataBinding before any
   * field is set.
   */
  protected PhoneLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout, PhoneEditText phoneEdit, ImageView clearIcon,
      ImageView avatarIcon, RoundLinearLayout phoneLayout, TextView sendCodeText,
      RoundTextView loginButton, TextView hintText, TextView agreementText, TextView titleText,
      View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.phoneEdit = phoneEdit;
    this.clearIcon = clearIcon;
    this.avatarIcon = avatarIcon;
    this.sendCodeText = sendCodeText;
    this.loginButton = loginButton;
    this.hintText = hintText;
    this.agreementText = agreementText;
    this.titleText = titleText;
    this.divider = divider;
  }
}
