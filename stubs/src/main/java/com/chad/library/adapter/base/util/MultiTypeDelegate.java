// Replaces BaseRecyclerViewAdapterHelper 2.9 MultiTypeDelegate: maps items to view types and types to layouts.
package com.chad.library.adapter.base.util;

import android.util.SparseIntArray;

import java.util.List;

public abstract class MultiTypeDelegate<T> {
    private SparseIntArray layouts = new SparseIntArray();
    private int nextType = 0;

    public MultiTypeDelegate() {
    }

    public final int getDefItemViewType(List<T> data, int position) {
        T item = data.get(position);
        return item != null ? getItemType(item) : -255;
    }

    protected abstract int getItemType(T t);

    public final int getLayoutId(int viewType) {
        return layouts.get(viewType, -404);
    }

    /** Registers the layouts as types 0, 1, 2 ... in the given order. */
    public MultiTypeDelegate<T> registerItemTypeAutoIncrease(int... layoutResIds) {
        for (int id : layoutResIds) {
            layouts.put(nextType++, id);
        }
        return this;
    }
}
