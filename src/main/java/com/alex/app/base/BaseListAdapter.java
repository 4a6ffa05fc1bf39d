/*
 * ListView adapter that inflates layoutId only when no recycled row is given and hands each row,
 * its item and its position to bindView. findView caches child lookups in a SparseArray kept as
 * the row's tag, so rebinding a recycled row skips findViewById.
 */
package com.alex.app.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alex.app.util.ListUtils;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> data;
    private int layoutId;

    public BaseListAdapter(List<T> data, int layoutId, Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.layoutId = layoutId;
    }

    /**
     * The row's tag must hold only this SparseArray; any other tag object makes the cast fail. A
     * missing child is cached as null and searched for again on the next call.
     */
    private <T extends View> T findCachedView(View convertView, int id) {
        SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
        if (holder == null) {
            holder = new SparseArray<>();
            convertView.setTag(holder);
        }
        View childView = holder.get(id);
        if (childView == null) {
            childView = convertView.findViewById(id);
            holder.put(id, childView);
        }
        return (T) childView;
    }

    public <Q extends View> Q findView(View itemView, int id) {
        return findCachedView(itemView, id);
    }

    @Override
    public int getCount() {
        // When ListUtils reports the list empty the adapter shows no rows.
        return ListUtils.isEmpty(data) ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        // Gives null when ListUtils reports the list empty; other positions go straight to
        // data.get without a range check.
        return ListUtils.isEmpty(data) ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, parent, false);
        }
        bindView(convertView, getItem(position), position);
        return convertView;
    }

    public abstract void bindView(View contentView, final T item, int position);
}
