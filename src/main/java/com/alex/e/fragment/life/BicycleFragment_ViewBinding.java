/*
 * Fills BicycleFragment's map view field from the inflated layout and clears it on unbind.
 * findRequiredViewAsType throws if the bmapView id is missing or is not a MapView, and a second
 * unbind throws because target is already cleared.
 */
package com.alex.e.fragment.life;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.baidu.mapapi.map.MapView;

public class BicycleFragment_ViewBinding implements Unbinder {
  private BicycleFragment target;

  @UiThread
  public BicycleFragment_ViewBinding(BicycleFragment target, View source) {
    this.target = target;

    target.mMapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'mMapView'", MapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BicycleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
  }
}
