/*
 * Puts ThreadForumActivity's ten annotated views into its fields and sends debounced clicks on
 * title, left, right, search and page to its onClick. The constructor finds each view in source
 * and fails if one is missing or of the wrong type. Each clickable view is also kept in a field of
 * this binding so unbind can remove its listener. unbind clears every field it set, detaches the
 * five listeners and can run only once.
 */
package com.alex.e.activity.bbs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.alex.e.R;


public class ThreadForumActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which nulls it first so that a second unbind throws instead of touching
   * cleared fields.
   */
  private ThreadForumActivity target;

  private View view2131297649;

  private View view2131297015;

  private View view2131297387;

  private View view2131296919;

  private View view2131297257;

  @UiThread
  public ThreadForumActivity_ViewBinding(final ThreadForumActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.title, "field 'mTitle' and method 'onClick'");
    target.mTitle = Utils.castView(view, R.id.title, "field 'mTitle'", TextView.class);
    view2131297649 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Unlike in ThreadActivity's binding, the left view is both stored in mLeft and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.left, "field 'mLeft' and method 'onClick'");
    target.mLeft = Utils.castView(view, R.id.left, "field 'mLeft'", ImageView.class);
    view2131297015 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // right2 gets a field but no listener, so unbind only nulls its field.
    target.mRight2 = Utils.findRequiredViewAsType(source, R.id.right2, "field 'mRight2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.right, "field 'mRight' and method 'onClick'");
    target.mRight = Utils.castView(view, R.id.right, "field 'mRight'", ImageView.class);
    view2131297387 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search, "field 'mSearch' and method 'onClick'");
    target.mSearch = Utils.castView(view, R.id.search, "field 'mSearch'", ImageView.class);
    view2131296919 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.page, "field 'page' and method 'onClick'");
    target.page = Utils.castView(view, R.id.page, "field 'page'", ImageView.class);
    view2131297257 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // px1 and divider are plain View fields, so they are found without a type check, while
    // top_bar_parent and ll_top are checked as RelativeLayout and LinearLayout.
    target.px1 = Utils.findRequiredView(source, R.id.px1, "field 'px1'");
    target.mTopBarParent = Utils.findRequiredViewAsType(source, R.id.top_bar_parent, "field 'mTopBarParent'", RelativeLayout.class);
    target.ll_top = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'll_top'", LinearLayout.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ThreadForumActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here, clickable or not, so the activity holds
    // no views after unbinding.
    target.mTitle = null;
    target.mLeft = null;
    target.mRight2 = null;
    target.mRight = null;
    target.mSearch = null;
    target.page = null;
    target.px1 = null;
    target.mTopBarParent = null;
    target.ll_top = null;
    target.divider = null;

    // The five listeners are detached in the same order they were attached. Each held view is then
    // dropped so this binding keeps no reference to the layout.
    view2131297649.setOnClickListener(null);
    view2131297649 = null;
    view2131297015.setOnClickListener(null);
    view2131297015 = null;
    view2131297387.setOnClickListener(null);
    view2131297387 = null;
    view2131296919.setOnClickListener(null);
    view2131296919 = null;
    view2131297257.setOnClickListener(null);
    view2131297257 = null;
  }
}
