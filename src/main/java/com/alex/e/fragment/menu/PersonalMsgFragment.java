/*
 * Dialog fragment with title and body input fields plus send and cancel text views, all injected
 * by id from its layout through its view binding.
 */
package com.alex.e.fragment.menu;

import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.app.base.BaseDialogFragment;

public class PersonalMsgFragment extends BaseDialogFragment {
    @BindView(R.id.et_title)
    EditText mEtTitle;
    @BindView(R.id.et_body)
    EditText mEtBody;
    @BindView(R.id.send)
    TextView mSend;
    @BindView(R.id.cancel)
    TextView mCancel;

    protected int getLayoutId() {
        throw new AbstractMethodError();
    }

    protected void initDialog(AlertDialog.Builder builder) {
        throw new AbstractMethodError();
    }

}
