package com.e0575.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表适配器: 一种布局，子类在 bindView 里填数据
 */
public abstract class JustinBaseAdapter<T> extends BaseAdapter {

    private List<T> data;
    private final int resItemLayout;
    private final LayoutInflater inflater;

    public JustinBaseAdapter(List<T> data, int resItemLayout, Context ctx) {
        this.data = data;
        this.resItemLayout = resItemLayout;
        this.inflater = LayoutInflater.from(ctx);
    }

    /**
     * Keeps the given list itself, with no copy, and refreshes; null shows an empty list.
     */
    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused, so bindView must set every view or a recycled row keeps the old item's
        // values.
        if (convertView == null) {
            convertView = inflater.inflate(resItemLayout, parent, false);
        }
        bindView(convertView, getItem(position), position);
        return convertView;
    }

    /**
     * Called for every row, new or recycled; position is the adapter position.
     */
    public abstract void bindView(View convertView, T data, int position);

    /** convertView 里按 id 找子 view（缓存在 convertView 上） */
    public <V extends View> V findViewById(View convertView, int id) {
        return com.e.utils.ViewHolder.get(convertView, id);
    }
}
