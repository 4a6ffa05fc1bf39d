/*
 * Connects AddFriendFragment's view fields to views in its inflated layout and routes clicks on
 * four views to the fragment's onViewClicked. The constructor looks up each view by id, assigns it
 * to the fragment's package-visible field where there is one, and keeps each clickable view so its
 * listener can be removed later. unbind reverses all of this and may run only once: a second call
 * throws IllegalStateException.
 */
package com.alex.e.fragment.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;

public class AddFriendFragment_ViewBinding implements Unbinder {
  private AddFriendFragment target;

  /**
   * The four click sources are held here only so unbind can detach their listeners.
   */
  private View contentCleanView;

  private View nameCleanView;

  private View groupView;

  private View addView;

  @UiThread
  public AddFriendFragment_ViewBinding(final AddFriendFragment target, View source) {
    this.target = target;

    View view;
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    // The clear icon is both a bound field and a click source, so it is looked up once and then
    // cast for the field.
    view = Utils.findRequiredView(source, R.id.iv_content_clean, "field 'ivContentClean' and method 'onViewClicked'");
    target.ivContentClean = Utils.castView(view, R.id.iv_content_clean, "field 'ivContentClean'", ImageView.class);
    contentCleanView = view;
    // Clicks go through DebouncingOnClickListener before reaching onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_name_clean, "field 'ivNameClean' and method 'onViewClicked'");
    target.ivNameClean = Utils.castView(view, R.id.iv_name_clean, "field 'ivNameClean'", ImageView.class);
    nameCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tc_group = Utils.findRequiredViewAsType(source, R.id.tc_group, "field 'tc_group'", TextView.class);
    // The group and add views have no field on the fragment. They are kept only in this object,
    // for unbind.
    view = Utils.findRequiredView(source, R.id.group, "method 'onViewClicked'");
    groupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add, "method 'onViewClicked'");
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddFriendFragment target = this.target;
    // The target is nulled on the first call, so a repeated unbind fails here instead of touching
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fragment's view fields so the fragment no longer holds views after unbinding.
    target.etContent = null;
    target.ivContentClean = null;
    target.etName = null;
    target.ivNameClean = null;
    target.tc_group = null;

    // Removes each click listener before dropping the reference, so the views no longer call back
    // into the fragment.
    contentCleanView.setOnClickListener(null);
    contentCleanView = null;
    nameCleanView.setOnClickListener(null);
    nameCleanView = null;
    groupView.setOnClickListener(null);
    groupView = null;
    addView.setOnClickListener(null);
    addView = null;
  }
}
