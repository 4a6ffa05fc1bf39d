/*
 * Connects the fragment's four view fields to views found by id in the inflated layout, and clears
 * them again on unbind. Each lookup is required and casts to the field's type, with the field name
 * given for the error message. unbind nulls its own target first, so a second call throws
 * IllegalStateException instead of clearing the fields again.
 */
package com.alex.e.fragment.weibo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.e.view.DisableEnterEditText;

public class LocationPickerFragment_ViewBinding implements Unbinder {
  private LocationPickerFragment target;

  @UiThread
  public LocationPickerFragment_ViewBinding(LocationPickerFragment target, View source) {
    this.target = target;

    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.search, "field 'mEtSearch'", DisableEnterEditText.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_main, "field 'mListView'", ListView.class);
    target.mButton = Utils.findRequiredViewAsType(source, R.id.send, "field 'mButton'", Button.class);
    target.search_bg = Utils.findRequiredViewAsType(source, R.id.search_bg, "field 'search_bg'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationPickerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, which is what marks the bindings as already cleared
    // for any later call.
    this.target = null;

    target.mEtSearch = null;
    target.mListView = null;
    target.mButton = null;
    target.search_bg = null;
  }
}
