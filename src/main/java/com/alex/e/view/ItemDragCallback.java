/*
 * Lets a row be dragged only when its button view carries a Boolean true tag under the
 * R.string.app_name key; otherwise the row gets no drag or swipe directions. Rows that pass fall
 * back to the directions chosen by the library callback.
 */
package com.alex.e.view;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;
import com.alex.e.R;


public class ItemDragCallback extends com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback {

    public ItemDragCallback(com.chad.library.adapter.base.BaseItemDraggableAdapter adapter) {
        super(adapter);
    }

    /**
     * 设置条目移动的方向
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        // 按钮的 tag 为 false 时不允许移动
        View overView = ((com.chad.library.adapter.base.BaseViewHolder) viewHolder).getConvertView().findViewById(R.id.button);
        // The tag is read under the R.string.app_name resource id, so whatever marks a row as
        // movable must store its Boolean under that same key on the R.id.button view.
        Boolean tag = (Boolean) ((ImageView) overView).getTag(R.string.app_name);
        if (!tag) {
            // Zero drag and zero swipe flags make ItemTouchHelper ignore the row entirely, so it
            // can neither be moved nor swiped.
            return ItemTouchHelper.Callback.makeMovementFlags(0, 0);
        }
        return super.getMovementFlags(recyclerView, viewHolder);
    }
}
