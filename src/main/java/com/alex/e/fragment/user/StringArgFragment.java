/*
 * A fragment with a fixed layout. newInstance stores one string argument under the key "0", and
 * initViews reads it back; the data load and the action click do nothing.
 */
package com.alex.e.fragment.user;

import android.os.Bundle;

import com.alex.app.base.BaseCompatFragment;
import com.alex.e.R;

public class StringArgFragment extends BaseCompatFragment {
  @Override
  protected int getLayoutId() {
    return R.layout.fragment_string_arg;
  }

  @Override
  protected void initData() {

  }

  @Override
  protected void initViews() {
    getArguments().getString("0");
  }

  @Override
  public void onActionClick() {

  }
  public static StringArgFragment newInstance(String arg) {
    Bundle args = new Bundle();
    args.putString("0", arg);
    StringArgFragment fragment = new StringArgFragment();
    fragment.setArguments(args);
    return fragment;
  }
}
