package com.e.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alex.e.R;
import com.e.entity.community.ForumGroup;
import com.e.utils.ViewHolder;

import java.util.List;

/**
 * 版块分组列表: 分组名
 */
public class ForumGroupListAdapter extends BaseAdapter {

    private final Context ctx;
    private final List<ForumGroup> mData;

    public ForumGroupListAdapter(Context ctx, List<ForumGroup> data) {
        this.ctx = ctx;
        this.mData = data;
    }

    @Override
    public int getCount() {
        // Null data shows an empty list.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public ForumGroup getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Same row layout as the forum category groups; only the title is filled, from
            // getCname().
            convertView = LayoutInflater.from(ctx).inflate(R.layout.list_item_forum_category, parent, false);
        }
        TextView title = ViewHolder.get(convertView, R.id.title);
        title.setText(getItem(position).getCname());
        return convertView;
    }
}
