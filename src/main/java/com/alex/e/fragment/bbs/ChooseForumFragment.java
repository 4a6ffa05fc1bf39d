/*
 * Dialog fragment holding an ExpandableListView in mElvChoose, which
 * ChooseForumFragment_ViewBinding fills from the id elv_choose.
 */
package com.alex.e.fragment.bbs;

import android.support.v7.app.AlertDialog;
import android.widget.ExpandableListView;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.app.base.BaseDialogFragment;

public class ChooseForumFragment extends BaseDialogFragment {

    @BindView(R.id.elv_choose)
    ExpandableListView mElvChoose;

    @Override
    protected int getLayoutId() {
        throw new AbstractMethodError();
    }

    @Override
    protected void initDialog(AlertDialog.Builder builder) {
        throw new AbstractMethodError();
    }
}
