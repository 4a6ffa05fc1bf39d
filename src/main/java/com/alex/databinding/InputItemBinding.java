/*
 * Base for an input-row layout binding; its constructor forwards the binding component, root view
 * and observed-field count to ViewDataBinding and keeps no view fields.
 */
package com.alex.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public abstract class InputItemBinding extends ViewDataBinding {
  protected InputItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etContent, TextView tvEnd, TextView tvHint, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
