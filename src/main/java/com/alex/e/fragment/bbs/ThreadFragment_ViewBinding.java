/*
 * Connects a ThreadFragment to its inflated layout. The constructor looks up each required view
 * under source, stores seven of them in the fragment's fields, and attaches debounced click
 * listeners to ten views that all forward to the fragment's single onClick(View). The clickable
 * views are also kept in this object's own fields so that unbind can detach their listeners later.
 * The constructor runs once per binding, and unbind may run once afterwards; a second unbind
 * throws.
 */
package com.alex.e.fragment.bbs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.e.view.OrangeSwipeRefreshLayout;

public class ThreadFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind has run, and unbind treats that null as its sign that the bindings
   * were already cleared.
   */
  private ThreadFragment target;

  /**
   * Kept beside the fragment field only so that unbind can remove the click listener from this
   * view; the same holds for floatAdvView.
   */
  private View bottomCollectView;
  private View floatAdvView;
  /**
   * clickView1 to clickView8 are views that only carry a click handler and have no field on the
   * fragment, so these fields are their sole reference for unbind.
   */
  private View clickView1;
  private View clickView2;
  private View clickView3;
  private View clickView4;
  private View clickView5;
  private View clickView6;
  private View clickView7;
  private View clickView8;

  @UiThread
  public ThreadFragment_ViewBinding(final ThreadFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the quoted field when the id is absent
    // from the layout or the view is not of the given class.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", OrangeSwipeRefreshLayout.class);
    target.mRepliesCount = Utils.findRequiredViewAsType(source, R.id.replies_count, "field 'mRepliesCount'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bottom_collect, "field 'mBottomCollect' and method 'onClick'");
    // The view was already found once above, and castView only checks and narrows its type, so the
    // same object serves as the field value and as the click source.
    target.mBottomCollect = Utils.castView(view, R.id.bottom_collect, "field 'mBottomCollect'", ImageView.class);
    bottomCollectView = view;
    // Each listener passes the clicked view to target.onClick, so the fragment has to tell the ten
    // sources apart by the view it receives, for example by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_float_adv, "field 'fl_float_adv' and method 'onClick'");
    target.fl_float_adv = Utils.castView(view, R.id.fl_float_adv, "field 'fl_float_adv'", FrameLayout.class);
    floatAdvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_float_adv = Utils.findRequiredViewAsType(source, R.id.iv_float_adv, "field 'iv_float_adv'", ImageView.class);
    target.ll_top = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'll_top'", LinearLayout.class);
    // From here on, views are looked up only for their click handler, yet a missing
    // thread_bottom_reply or later id still throws at binding time.
    clickView1 = Utils.findRequiredView(source, R.id.thread_bottom_reply, "method 'onClick'");
    clickView1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickView2 = Utils.findRequiredView(source, R.id.thread_go_first_page, "method 'onClick'");
    clickView2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickView3 = Utils.findRequiredView(source, R.id.thread_bottom_share, "method 'onClick'");
    clickView3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickView4 = Utils.findRequiredView(source, R.id.iv_smiley, "method 'onClick'");
    clickView4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickView5 = Utils.findRequiredView(source, R.id.thread_top_line_close, "method 'onClick'");
    clickView5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickView6 = Utils.findRequiredView(source, R.id.thread_all_floors, "method 'onClick'");
    clickView6.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickView7 = Utils.findRequiredView(source, R.id.thread_only_landlord, "method 'onClick'");
    clickView7.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickView8 = Utils.findRequiredView(source, R.id.thread_sort_menu, "method 'onClick'");
    clickView8.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ThreadFragment target = this.target;
    // A second call to unbind lands here because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's view fields are cleared so that it holds no views after unbinding; fragment
    // code that reads them later will see null.
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mRepliesCount = null;
    target.mBottomCollect = null;
    target.fl_float_adv = null;
    target.iv_float_adv = null;
    target.ll_top = null;

    // Each listener is removed before its reference is dropped, so a click that still reaches
    // these views no longer calls into the fragment.
    bottomCollectView.setOnClickListener(null);
    bottomCollectView = null;
    floatAdvView.setOnClickListener(null);
    floatAdvView = null;
    clickView1.setOnClickListener(null);
    clickView1 = null;
    clickView2.setOnClickListener(null);
    clickView2 = null;
    clickView3.setOnClickListener(null);
    clickView3 = null;
    clickView4.setOnClickListener(null);
    clickView4 = null;
    clickView5.setOnClickListener(null);
    clickView5 = null;
    clickView6.setOnClickListener(null);
    clickView6 = null;
    clickView7.setOnClickListener(null);
    clickView7 = null;
    clickView8.setOnClickListener(null);
    clickView8 = null;
  }
}
