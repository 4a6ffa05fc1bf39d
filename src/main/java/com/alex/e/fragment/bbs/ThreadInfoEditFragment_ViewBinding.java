/*
 * Assigns the two edit-text fields of a ThreadInfoEditFragment from its layout and clears them
 * again on unbind. Because there are no click handlers, nothing else needs detaching.
 */
package com.alex.e.fragment.bbs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.alex.e.R;

public class ThreadInfoEditFragment_ViewBinding implements Unbinder {
  private ThreadInfoEditFragment target;

  @UiThread
  public ThreadInfoEditFragment_ViewBinding(ThreadInfoEditFragment target, View source) {
    this.target = target;

    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title_thread_info_edit, "field 'etTitle'", EditText.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content_thread_publish_poll, "field 'etContent'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThreadInfoEditFragment target = this.target;
    // target doubles as the bound flag, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etTitle = null;
    target.etContent = null;
  }
}
