/*
 * Dialog click handler that removes the owning listener's paragraph view from its container, then
 * has the presenter's view refresh its publish state.
 */
package com.alex.app.presenter2;

import android.content.DialogInterface;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {

    final DeleteClickListener owner;

    ConfirmDeleteListener(DeleteClickListener deleteClickListener) {
        this.owner = deleteClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.container.removeView(owner.item);
        owner.presenter.view.updatePublishState();
    }
}
