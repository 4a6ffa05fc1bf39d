/*
 * Connects LiveCommentMainFragment to its layout. The constructor looks up eight views by id in
 * the given source view and assigns them to the fragment's fields. unbind sets those same eight
 * fields back to null, so any field added on one side needs a matching line on the other.
 */
package com.alex.e.fragment.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.marquee.dingrui.marqueeviewlib.MarqueeView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class LiveCommentMainFragment_ViewBinding implements Unbinder {
  private LiveCommentMainFragment target;

  @UiThread
  public LiveCommentMainFragment_ViewBinding(LiveCommentMainFragment target, View source) {
    this.target = target;

    // Fields kept as a plain View use findRequiredView, while the rest use findRequiredViewAsType
    // with the field's class.
    target.mTabLayoutTopLine = Utils.findRequiredView(source, R.id.tab_layout_top_line, "field 'mTabLayoutTopLine'");
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", MagicIndicator.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.tv_web = Utils.findRequiredViewAsType(source, R.id.tv_web, "field 'tv_web'", TextView.class);
    target.chatLayout = Utils.findRequiredViewAsType(source, R.id.chatLayout, "field 'chatLayout'", LinearLayout.class);
    target.view_shadow = Utils.findRequiredView(source, R.id.view_shadow, "field 'view_shadow'");
    target.marquee = Utils.findRequiredViewAsType(source, R.id.marquee, "field 'marquee'", MarqueeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveCommentMainFragment target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayoutTopLine = null;
    target.indicator = null;
    target.divider = null;
    target.mViewPager = null;
    target.tv_web = null;
    target.chatLayout = null;
    target.view_shadow = null;
    target.marquee = null;
  }
}
