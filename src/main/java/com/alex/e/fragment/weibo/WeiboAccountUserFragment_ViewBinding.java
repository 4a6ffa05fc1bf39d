/*
 * Adds the binding of tv_head on top of what BaseListFragment_ViewBinding binds, and the super
 * constructor runs first. unbind clears tv_head, throws if called a second time, and then lets the
 * base class release its own fields.
 */
package com.alex.e.fragment.weibo;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.alex.app.base.BaseListFragment_ViewBinding;
import com.alex.e.R;

public class WeiboAccountUserFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private WeiboAccountUserFragment target5;

  @UiThread
  public WeiboAccountUserFragment_ViewBinding(WeiboAccountUserFragment target5, View source) {
    super(target5, source);

    this.target5 = target5;

    target5.tv_head = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'tv_head'", TextView.class);
  }

  @Override
  public void unbind() {
    WeiboAccountUserFragment target5 = this.target5;
    if (target5 == null) throw new IllegalStateException("Bindings already cleared.");
    this.target5 = null;

    target5.tv_head = null;

    // Runs last, so the base class clears its bindings only after this subclass has released
    // tv_head.
    super.unbind();
  }
}
