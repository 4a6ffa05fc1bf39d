/*
 * Extends the base list binding. It fetches the required `search`, `lvCategory` and `textView1`
 * views by id and fails if any is missing.
 */
package com.alex.e.fragment.weibo;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.app.base.BaseListFragment_ViewBinding;

public class SelectTopicFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private SelectTopicFragment target;

  @UiThread
  public SelectTopicFragment_ViewBinding(SelectTopicFragment target, View source) {
    super(target, source);

    this.target = target;

    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", LinearLayout.class);
    target.lvCategory = Utils.findRequiredViewAsType(source, R.id.lv_category, "field 'lvCategory'", ListView.class);
    target.textView1 = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'textView1'", TextView.class);
  }

  /**
   * Nulls this class's three fields first, then lets `super.unbind` clear the inherited ones. A
   * second call throws because `target` is already null.
   */
  @Override
  public void unbind() {
    SelectTopicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search = null;
    target.lvCategory = null;
    target.textView1 = null;

    super.unbind();
  }
}
