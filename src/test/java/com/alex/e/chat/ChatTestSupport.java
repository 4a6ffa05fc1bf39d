package com.alex.e.chat;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alex.e.StartHelper;

/** The live, chat and notice tests: the list row that shows a text. */
final class ChatTestSupport {
    private ChatTestSupport() {
    }

    /** The list row (of a RecyclerView or a ListView, in the screen or its dialogs) that shows the text. */
    static View row(Activity activity, String text) {
        View v = null;
        for (View root : StartHelper.windows(activity)) {
            View hit = StartHelper.find(root, text);
            if (hit != null) v = hit;
        }
        while (v != null && !(v.getParent() instanceof RecyclerView || v.getParent() instanceof android.widget.AbsListView)) v = (View) v.getParent();
        return v;
    }
}
