/*
 * Adds half of space to each item's left and right and the full space below it, so items end up
 * space apart both across and down; the one-argument constructor passes Integer.MAX_VALUE as
 * columnCount.
 */
package com.alex.e.misc;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public SpaceDecoration(int space) {
        this(space, Integer.MAX_VALUE);
    }

    public SpaceDecoration(int space, int columnCount) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space / 2;
        outRect.right = space / 2;
        outRect.bottom = space;
    }
}
