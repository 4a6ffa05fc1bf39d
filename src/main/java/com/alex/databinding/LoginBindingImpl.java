/*
 * Binds the login layout, whose root is a ConstraintLayout at slot 0, along with seventeen
 * id-marked views at slots 1 to 17. mapBindings fills an 18-slot array, and the private
 * constructor casts each slot to its parameter's type and hands it to LoginBinding. invalidateAll
 * schedules a pass that only clears the dirty flag, since the binding has no variables.
 */
package com.alex.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import com.alex.e.R;

public class LoginBindingImpl extends LoginBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // The slot numbers decide which view each parameter gets; for example login_button is slot 11
    // and becomes loginButton, and password_edit is slot 5 and becomes passwordEdit.
    sViewsWithIds.put(R.id.submit_box, 1);
    sViewsWithIds.put(R.id.phone_edit_login, 2);
    sViewsWithIds.put(R.id.clear_icon_edit_form, 3);
    sViewsWithIds.put(R.id.password_layout, 4);
    sViewsWithIds.put(R.id.password_edit, 5);
    sViewsWithIds.put(R.id.root_layout_edit_form, 6);
    sViewsWithIds.put(R.id.avatar_icon, 7);
    sViewsWithIds.put(R.id.send_code_text, 8);
    sViewsWithIds.put(R.id.agreement_text_edit_form, 9);
    sViewsWithIds.put(R.id.title_text_edit_form, 10);
    sViewsWithIds.put(R.id.login_button, 11);
    sViewsWithIds.put(R.id.agreement_text_login, 12);
    sViewsWithIds.put(R.id.title_text_login, 13);
    sViewsWithIds.put(R.id.bottom_layout, 14);
    sViewsWithIds.put(R.id.password_icon, 15);
    sViewsWithIds.put(R.id.close_icon, 16);
    sViewsWithIds.put(R.id.clear_icon_login, 17);
  }

  @NonNull
  private final ConstraintLayout mRoot;

  private long mDirtyFlags = -1;

  public LoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 18 is one more than the highest slot, 17, so every id above has a place in the array.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
  }

  private LoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The casts run once, here; if the layout's view at a slot has another type, construction
    // fails with a ClassCastException.
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[6]
        , (android.widget.EditText) bindings[2]
        , (com.alex.e.view.TogglePasswordVisibilityEditText) bindings[5]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.ImageView) bindings[15]
        , (android.widget.ImageView) bindings[16]
        , (android.widget.ImageView) bindings[17]
        , (android.widget.ImageView) bindings[7]
        , (com.flyco.roundview.RoundLinearLayout) bindings[1]
        , (android.widget.LinearLayout) bindings[14]
        , (com.flyco.roundview.RoundLinearLayout) bindings[4]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[13]
        , (com.flyco.roundview.RoundTextView) bindings[11]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[10]
        );
    this.mRoot = (android.support.constraint.ConstraintLayout) bindings[0];
    // Clears the tag that mapBindings used to find the root, then setRootTag stores this binding
    // on the root view.
    this.mRoot.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Any nonzero value counts as pending; this 1 is cleared to 0 by executeBindings.
      mDirtyFlags = 1;
    }
    requestRebind();
  }
}
