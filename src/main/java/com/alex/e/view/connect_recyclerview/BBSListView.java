package com.alex.e.view.connect_recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Forum list with its category tabs on the left and the forums on the right.
 */
public class BBSListView extends LinearLayout {

    public BBSListView(Context context) {
        super(context);
    }

    public BBSListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A category tab on the left: its title and whether it is the selected one. */
    public static class TabItem {
        /**
         * The fields are public and mutable, so selection changes by setting selected on the
         * items.
         */
        public String title;
        public boolean selected;

        public TabItem(String title, boolean selected) {
            this.title = title;
            this.selected = selected;
        }
    }
}
