/*
 * ResultConsumer that, after the normal Result processing and the subclass's next call, passes
 * each Result to ResultHandler for toasts, dialogs and navigation when a Context was given.
 */
package com.alex.app.net;

import android.content.Context;

import com.alex.e.bean.misc.Result;

public abstract class ContextSubscriber<T> extends ResultConsumer<T> {
    private Context context;
    private boolean showDialog = false;

    public ContextSubscriber(Context context) {
        this.context = context;
    }

    public ContextSubscriber(Context context, boolean showDialog) {
        this.context = context;
        // Passed on as the finish flag, which makes success prompts use ToastUtil.showFinish.
        this.showDialog = showDialog;
    }

    @Override
    public void accept(T data) throws Exception {
        super.accept(data);
        if(data instanceof Result) {
            if(context != null) {
                ResultHandler.handleResultWithNavigation(context, (Result) data, showDialog);
            }
        }
    }
}
