/*
 * Binds the fragment's header, background and chip views to its fields after the base binding
 * runs. Each view is looked up by id and type through findRequiredViewAsType. unbind nulls the
 * same fields, then lets the base class clear its own.
 */
package com.alex.e.fragment.life;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.app.base.BaseListFragment_ViewBinding;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class LifeFragment_ViewBinding extends BaseListFragment_ViewBinding {
  /**
   * Holds the target between construction and unbind. Null afterwards marks the bindings as
   * cleared.
   */
  private LifeFragment target4;

  @UiThread
  public LifeFragment_ViewBinding(LifeFragment target, View source) {
    super(target, source);

    this.target4 = target;

    target.ivLifePageBg = Utils.findRequiredViewAsType(source, R.id.ivLifePageBg, "field 'ivLifePageBg'", ImageView.class);
    target.ivLifePageBg2 = Utils.findRequiredViewAsType(source, R.id.ivLifePageBg2, "field 'ivLifePageBg2'", ImageView.class);
    target.llTab = Utils.findRequiredViewAsType(source, R.id.llTab, "field 'llTab'", LinearLayout.class);
    target.rl_top_tab = Utils.findRequiredViewAsType(source, R.id.rl_top_tab, "field 'rl_top_tab'", RelativeLayout.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", MagicIndicator.class);
    target.rl_top_tab_bg = Utils.findRequiredViewAsType(source, R.id.rl_top_tab_bg, "field 'rl_top_tab_bg'", RelativeLayout.class);
    target.ll_right_push = Utils.findRequiredViewAsType(source, R.id.ll_right_push, "field 'll_right_push'", LinearLayout.class);
    target.tv_right_push = Utils.findRequiredViewAsType(source, R.id.tv_right_push, "field 'tv_right_push'", TextView.class);
    target.rv4 = Utils.findRequiredViewAsType(source, R.id.rv4, "field 'rv4'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LifeFragment target = this.target4;
    // A second unbind throws instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target4 = null;

    // Fields are cleared before super.unbind, in the reverse order of construction.
    target.ivLifePageBg = null;
    target.ivLifePageBg2 = null;
    target.llTab = null;
    target.rl_top_tab = null;
    target.indicator = null;
    target.rl_top_tab_bg = null;
    target.ll_right_push = null;
    target.tv_right_push = null;
    target.rv4 = null;

    super.unbind();
  }
}
