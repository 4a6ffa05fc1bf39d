/*
 * Deletes one poll option row once the user confirms the alert: it removes the captured row from
 * the fragment's list, then renumbers hints and re-checks the choice limit.
 */
package com.alex.e.fragment.bbs;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final OptionDeleteListener optionListener;

    DeleteConfirmListener(OptionDeleteListener optiondelete) {
        this.optionListener = optiondelete;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.optionListener.fragment.llContent.removeView(this.optionListener.itemView);
        this.optionListener.fragment.refreshOptionHints();
    }
}
