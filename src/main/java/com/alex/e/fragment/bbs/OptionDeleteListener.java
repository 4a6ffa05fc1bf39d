/*
 * Click handler for the clear icon of one poll option row. It only asks for confirmation; the
 * actual removal happens in DeleteConfirmListener, which reads back these two fields.
 */
package com.alex.e.fragment.bbs;

import android.view.View;

import com.alex.app.util.DialogUtils;

class OptionDeleteListener implements View.OnClickListener {
    final ThreadPublishPollFragment fragment;
    final View itemView;

    OptionDeleteListener(ThreadPublishPollFragment fragment,View v) {
        this.fragment = fragment;
        this.itemView = v;
    }

    @Override
    public void onClick(View v) {
        DialogUtils.showAlert(fragment.getHostActivity(), "是否删除此选项?", new DeleteConfirmListener(this));
    }
}
