/*
 * Connects ThreadPublishPollFragment to its inflated layout. The constructor fills the three view
 * fields and routes clicks on the four action views to onViewClicked, which dispatches on the view
 * id. unbind nulls the fields and detaches those listeners; it must be called once per binding.
 */
package com.alex.e.fragment.bbs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.alex.e.R;

public class ThreadPublishPollFragment_ViewBinding implements Unbinder {
  private ThreadPublishPollFragment target;

  /**
   * Kept only so unbind can remove the listeners that were attached here.
   */
  private View viewAddOption;

  private View viewMult;

  private View viewData;

  private View viewDelete;

  @UiThread
  public ThreadPublishPollFragment_ViewBinding(final ThreadPublishPollFragment target,
      View source) {
    this.target = target;

    View view;
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content_thread_publish_poll, "field 'llContent'", LinearLayout.class);
    target.tvMult = Utils.findRequiredViewAsType(source, R.id.tv_mult, "field 'tvMult'", TextView.class);
    target.tvData = Utils.findRequiredViewAsType(source, R.id.tv_data_thread_publish_poll, "field 'tvData'", TextView.class);
    view = Utils.findRequiredView(source, R.id.poll_add_option, "method 'onViewClicked'");
    viewAddOption = view;
    // Each of the four listeners captures target and forwards the clicked view, so onViewClicked
    // tells them apart by id alone.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.poll_choice_number, "method 'onViewClicked'");
    viewMult = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.poll_time_limit, "method 'onViewClicked'");
    viewData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_unblock, "method 'onViewClicked'");
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ThreadPublishPollFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContent = null;
    target.tvMult = null;
    target.tvData = null;

    // Detaching the listeners drops the captured fragment reference held by each anonymous
    // listener.
    viewAddOption.setOnClickListener(null);
    viewAddOption = null;
    viewMult.setOnClickListener(null);
    viewMult = null;
    viewData.setOnClickListener(null);
    viewData = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
  }
}
