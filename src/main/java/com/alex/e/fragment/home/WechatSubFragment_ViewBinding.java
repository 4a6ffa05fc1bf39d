/*
 * Binds WechatSubFragment's five view fields to views found by id under the given layout root, and
 * unbind clears them again. Each lookup throws if the id is missing or the view has another type,
 * and the message names the field. unbind may run only once, because a second call finds target
 * already null and throws IllegalStateException.
 */
package com.alex.e.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.alex.e.R;


public class WechatSubFragment_ViewBinding implements Unbinder {
  private WechatSubFragment target;

  @UiThread
  public WechatSubFragment_ViewBinding(WechatSubFragment target, View source) {
    this.target = target;

    target.mLvCategory = Utils.findRequiredViewAsType(source, R.id.lv_category, "field 'mLvCategory'", ListView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.ivTop = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'ivTop'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WechatSubFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated call fails at the check above.
    this.target = null;

    target.mLvCategory = null;
    target.mRecyclerView = null;
    target.ivTop = null;
    target.tvTitle = null;
    target.rlTop = null;
  }
}
