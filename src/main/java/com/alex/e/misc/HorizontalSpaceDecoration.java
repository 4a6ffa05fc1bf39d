/*
 * Gives every RecyclerView item half of space on its left and right, so neighbours sit space
 * apart; space 10 gives 5 per side, and odd 9 gives 4.
 */
package com.alex.e.misc;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HorizontalSpaceDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public HorizontalSpaceDecoration(int space, int columnCount) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space / 2;
        outRect.right = space / 2;
    }
}
