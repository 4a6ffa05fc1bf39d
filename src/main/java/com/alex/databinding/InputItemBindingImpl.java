/*
 * Binds an input-row layout whose root is a LinearLayout with four id-marked child views, and it
 * holds no variables, so binding only resets a dirty flag. mapBindings collects the views into an
 * array and the private constructor hands them to the base. invalidateAll then marks the binding
 * dirty and schedules a rebind, whose executeBindings clears the flag.
 */
package com.alex.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import com.alex.e.R;


public class InputItemBindingImpl extends InputItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Each id maps to its slot in the array that mapBindings fills; slot 0 is the root, so ids
    // start at 1, and the array size of 5 passed below must be larger than the largest slot.
    sViewsWithIds.put(R.id.tv_title, 1);
    sViewsWithIds.put(R.id.et_content_input_item, 2);
    sViewsWithIds.put(R.id.tv_ok_start_prompt, 3);
    sViewsWithIds.put(R.id.cancel_view, 4);
  }

  @NonNull
  private final LinearLayout mRoot;

  private long mDirtyFlags = -1;

  public InputItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private InputItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.EditText) bindings[2]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[1]
        );
    this.mRoot = (android.widget.LinearLayout) bindings[0];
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
      mDirtyFlags = 1;
    }
    requestRebind();
  }
}
