/*
 * Connects StartPromptFragment's content text, shadow card and two buttons to its fields. Both
 * button clicks go to onViewClicked, which switches on the view id. The clicked views are also
 * kept here, so that unbind can remove their listeners after nulling the fragment's fields; unbind
 * runs at most once.
 */
package com.alex.e.fragment.misc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.dd.ShadowLayout;
import com.flyco.roundview.RoundTextView;

public class StartPromptFragment_ViewBinding implements Unbinder {
  private StartPromptFragment target;

  private View view2131297708;
  private View view2131297822;

  @UiThread
  public StartPromptFragment_ViewBinding(final StartPromptFragment target, View source) {
    this.target = target;

    View view;
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.sl = Utils.findRequiredViewAsType(source, R.id.sl, "field 'sl'", ShadowLayout.class);
    // The description names both the field and the method, so a missing tv_back is reported
    // against both; castView then checks that it is a RoundTextView.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", RoundTextView.class);
    view2131297708 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok_start_prompt, "field 'tvOk' and method 'onViewClicked'");
    target.tvOk = Utils.castView(view, R.id.tv_ok_start_prompt, "field 'tvOk'", RoundTextView.class);
    view2131297822 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StartPromptFragment target = this.target;
    // A second unbind call stops here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.sl = null;
    target.tvBack = null;
    target.tvOk = null;

    // Removing the listeners keeps the buttons from calling a fragment whose views are gone.
    view2131297708.setOnClickListener(null);
    view2131297708 = null;
    view2131297822.setOnClickListener(null);
    view2131297822 = null;
  }
}
