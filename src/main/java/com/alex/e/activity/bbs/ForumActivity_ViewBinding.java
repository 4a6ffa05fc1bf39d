/*
 * Binds ForumActivity's title-bar views and routes their clicks to its onClick. For the title,
 * left, right, search and page views, the constructor finds the view, casts it into the activity
 * field and keeps it locally. It then sets a debouncing listener that calls onClick. The other
 * views are only looked up. unbind nulls the activity fields, then removes the listeners through
 * the local copies so no view still points back at the activity.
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


public class ForumActivity_ViewBinding implements Unbinder {
  private ForumActivity target;

  /**
   * These five keep the clickable views after the activity's fields are cleared, so unbind can
   * still detach their listeners.
   */
  private View mTitle;

  private View mLeft;

  private View mRight;

  private View mSearch;

  private View page;

  @UiThread
  public ForumActivity_ViewBinding(ForumActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent; castView then checks the class, and both
    // messages name the field.
    view = Utils.findRequiredView(source, R.id.title, "field 'mTitle' and method 'onClick'");
    target.mTitle = Utils.castView(view, R.id.title, "field 'mTitle'", TextView.class);
    mTitle = view;
    // ButterKnife's debouncing listener drops a quick repeat click until the main thread
    // re-enables clicks, so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.left, "field 'mLeft' and method 'onClick'");
    target.mLeft = Utils.castView(view, R.id.left, "field 'mLeft'", ImageView.class);
    mLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // right2 gets no listener because it is not among onClick's ids; it is only stored on the
    // activity.
    target.mRight2 = Utils.findRequiredViewAsType(source, R.id.right2, "field 'mRight2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.right, "field 'mRight' and method 'onClick'");
    target.mRight = Utils.castView(view, R.id.right, "field 'mRight'", ImageView.class);
    mRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.search, "field 'mSearch' and method 'onClick'");
    target.mSearch = Utils.castView(view, R.id.search, "field 'mSearch'", ImageView.class);
    mSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.page, "field 'page' and method 'onClick'");
    target.page = Utils.castView(view, R.id.page, "field 'page'", ImageView.class);
    page = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // px1 and divider are kept as plain Views, so no type check is done.
    target.px1 = Utils.findRequiredView(source, R.id.px1, "field 'px1'");
    target.mTopBarParent = Utils.findRequiredViewAsType(source, R.id.top_bar_parent, "field 'mTopBarParent'", RelativeLayout.class);
    target.ll_top = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'll_top'", LinearLayout.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumActivity target = this.target;
    // A second unbind throws here before touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // This must come after the activity fields are nulled and relies on the local copies; a
    // listener left set would keep a reference to the activity through target.
    mTitle.setOnClickListener(null);
    mTitle = null;
    mLeft.setOnClickListener(null);
    mLeft = null;
    mRight.setOnClickListener(null);
    mRight = null;
    mSearch.setOnClickListener(null);
    mSearch = null;
    page.setOnClickListener(null);
    page = null;
  }
}
