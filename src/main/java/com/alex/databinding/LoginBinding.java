/*
 * Base for the login screen binding: it keeps thirteen views as public final fields, such as the
 * phone and password inputs, the icons, the login button and the agreement, forgot and register
 * texts. The binding component, root view and observed-field count go straight to ViewDataBinding,
 * and each field is set once in the constructor.
 */
package com.alex.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.e.view.TogglePasswordVisibilityEditText;
import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundTextView;

public abstract class LoginBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final EditText phoneEdit;

  @NonNull
  public final TogglePasswordVisibilityEditText passwordEdit;

  @NonNull
  public final ImageView userIcon;

  @NonNull
  public final ImageView passwordIcon;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final ImageView clearIcon;

  @NonNull
  public final ImageView logoIcon;

  @NonNull
  public final TextView titleText;

  /**
   * A RoundTextView, so it offers TextView's API rather than Button's.
   */
  @NonNull
  public final RoundTextView loginButton;

  @NonNull
  public final TextView agreementText;

  @NonNull
  public final TextView forgotText;

  @NonNull
  public final TextView registerText;

  /**
   * Each field is assigned from the parameter of the same name, so a subclass must pass the views
   * in this parameter order; swapping two arguments of the same type would still compile but bind
   * the wrong view.
   */
  protected LoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout, EditText phoneEdit,
      TogglePasswordVisibilityEditText passwordEdit, ImageView userIcon, ImageView passwordIcon,
      ImageView closeIcon, ImageView clearIcon, ImageView logoIcon, RoundLinearLayout phoneLayout,
      LinearLayout bottomLayout, RoundLinearLayout passwordLayout, TextView othetText,
      TextView titleText, RoundTextView loginButton, TextView agreementText, TextView forgotText,
      TextView registerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.phoneEdit = phoneEdit;
    this.passwordEdit = passwordEdit;
    this.userIcon = userIcon;
    this.passwordIcon = passwordIcon;
    this.closeIcon = closeIcon;
    this.clearIcon = clearIcon;
    this.logoIcon = logoIcon;
    this.titleText = titleText;
    this.loginButton = loginButton;
    this.agreementText = agreementText;
    this.forgotText = forgotText;
    this.registerText = registerText;
  }
}
