package com.e.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表项里按 id 缓存子 view
 */
public class ViewHolder {

    /**
     * The view's tag becomes the id cache, so the tag must hold nothing else; a tag of another
     * type fails this cast.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> holder = (SparseArray<View>) view.getTag();
        if (holder == null) {
            holder = new SparseArray<View>();
            view.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = view.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}
