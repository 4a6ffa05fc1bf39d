/*
 * Extends the base list binding. It looks up the required `mSearchView` and `ll_hint` views by id
 * and fails if either is missing. `unbind` nulls these two fields before `super.unbind` clears the
 * inherited ones. A second `unbind` throws `IllegalStateException`.
 */
package com.alex.e.fragment.weibo;

import android.support.annotation.UiThread;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.app.base.BaseListFragment_ViewBinding;

public class AllTopicFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private AllTopicFragment target;

  @UiThread
  public AllTopicFragment_ViewBinding(AllTopicFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.mSearchView, "field 'mSearchView'", SearchView.class);
    target.ll_hint = Utils.findRequiredViewAsType(source, R.id.ll_hint, "field 'll_hint'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AllTopicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchView = null;
    target.ll_hint = null;

    super.unbind();
  }
}
