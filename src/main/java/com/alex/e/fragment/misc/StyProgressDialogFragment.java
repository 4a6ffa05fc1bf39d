/*
 * Declares a dialog fragment with one bound text view; both the layout hook and the
 * dialog-building hook throw AbstractMethodError as soon as they are called.
 */
package com.alex.e.fragment.misc;

import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import butterknife.BindView;

import com.alex.app.base.BaseDialogFragment;
import com.alex.e.R;

public class StyProgressDialogFragment extends BaseDialogFragment {

    @BindView(R.id.text)
    TextView mText;

    @Override
    protected int getLayoutId() {
        throw new AbstractMethodError();
    }

    @Override
    protected void initDialog(final AlertDialog.Builder builder) {
        throw new AbstractMethodError();
    }
}
