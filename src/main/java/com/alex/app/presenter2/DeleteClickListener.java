/*
 * Click handler for a paragraph's delete icon. It holds the presenter, the paragraph container and
 * the paragraph view, and opens a confirmation alert asking to delete the paragraph. The alert's
 * click goes to a ConfirmDeleteListener, which reads these three fields.
 */
package com.alex.app.presenter2;

import android.view.View;
import android.widget.LinearLayout;

import com.alex.app.util.DialogUtils;

class DeleteClickListener implements View.OnClickListener {

    final PublishPresenter presenter;
    final LinearLayout container;
    final View item;

    DeleteClickListener(PublishPresenter self, LinearLayout container, View item) {
        this.presenter = self;
        this.container = container;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        DialogUtils.showAlert(presenter.getContext(), "确定要删除这个图文段落吗？", new ConfirmDeleteListener(this));
    }
}
