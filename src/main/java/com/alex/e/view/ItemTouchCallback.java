/*
 * Sets up ItemTouchHelper for a RecyclerView backed by a MovableAdapter. Drag directions follow
 * the layout manager, and dragging starts on long press. Each step of a drag passes source and
 * target positions to the adapter. The dragged item shrinks to 90% while held and returns to full
 * size when released. Swiping is turned off, so onSwiped is never needed.
 */
package com.alex.e.view;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.alex.app.adapter.MovableAdapter;

public class ItemTouchCallback extends ItemTouchHelper.Callback{
    private MovableAdapter adapter;

    public ItemTouchCallback(MovableAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final int dragFlags, swipeFlags;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Grid must be tested first because GridLayoutManager extends LinearLayoutManager. Grids
        // allow dragging in all four directions.
        if (manager instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;
            swipeFlags = 0;
        } else if (manager instanceof LinearLayoutManager) {
            int orientation = ((LinearLayoutManager) manager).getOrientation();
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                // Swipe flags are set here, but isItemViewSwipeEnabled returns false, so a user
                // swipe never starts.
                swipeFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            } else if (orientation == LinearLayoutManager.VERTICAL) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            } else {
                dragFlags = 0;
                swipeFlags = 0;
            }
        } else {
            dragFlags = 0;
            swipeFlags = 0;
        }
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcViewHolder, RecyclerView.ViewHolder targetViewHolder) {
        // Returning true tells ItemTouchHelper the move happened, so it continues the drag from
        // the target position.
        adapter.onItemRangeMoved(srcViewHolder.getAdapterPosition(), targetViewHolder.getAdapterPosition());
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // On release the state is idle and the holder may be null, so the shrink applies only to a
        // newly selected item.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder != null && viewHolder.itemView != null) {
            viewHolder.itemView.setScaleX(0.9F);
            viewHolder.itemView.setScaleY(0.9F);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Restores the scale set in onSelectedChanged once the drag or animation ends.
        viewHolder.itemView.setScaleY(1.0f);
        viewHolder.itemView.setScaleX(1.0f);
    }
}
