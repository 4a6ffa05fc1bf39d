/*
 * Binds the title bar layout, with a RelativeLayout root at slot 0 and nine id-marked views at
 * slots 1 to 9; it has no variables, so executeBindings only clears the dirty flag. When it is
 * nested in the live player binding, that binding's invalidateAll, hasPendingBindings and
 * executeBindings all call into this one.
 */
package com.alex.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import com.alex.e.R;


public class TitleBarBindingImpl extends TitleBarBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.title, 1);
    sViewsWithIds.put(R.id.page, 2);
    sViewsWithIds.put(R.id.left, 3);
    sViewsWithIds.put(R.id.left_icon2, 4);
    sViewsWithIds.put(R.id.right2, 5);
    sViewsWithIds.put(R.id.search, 6);
    sViewsWithIds.put(R.id.right, 7);
    sViewsWithIds.put(R.id.px1, 8);
    sViewsWithIds.put(R.id.wlv_view, 9);
  }

  private long mDirtyFlags = -1;

  public TitleBarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The array holds 10 slots, the root plus the nine ids above; for example R.id.title is slot 1
    // and becomes titleText, and R.id.right is slot 7 and becomes rightIcon.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private TitleBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[6]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.ImageView) bindings[2]
        , (android.view.View) bindings[8]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[1]
        , (android.widget.RelativeLayout) bindings[0]
        , (com.alex.e.view.WlvView) bindings[9]
        );
    // titleLayout is slot 0, the root, so its tag is cleared before setRootTag stores this binding
    // there.
    this.titleLayout.setTag(null);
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
      // A nonzero value marks work as pending, and executeBindings sets it back to 0.
      mDirtyFlags = 1;
    }
    requestRebind();
  }
}
