package com.e.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alex.e.R;
import com.e.entity.community.Forum;
import com.e.entity.community.Module;
import com.e.utils.ImageUtils;
import com.e.utils.ViewHolder;

import java.util.List;

/**
 * 版块目录: 分区为组，分区下的版块为子项（图标、名称）
 */
public class CommunityForumExpanbleListAdapter extends BaseExpandableListAdapter {

    private final List<Forum> mData;
    private final Context ctx;

    public CommunityForumExpanbleListAdapter(List<Forum> data, Context ctx) {
        this.mData = data;
        this.ctx = ctx;
    }

    @Override
    public int getGroupCount() {
        // Null data counts as zero groups.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose getForum() is null has no children.
        List<Module> modules = mData.get(groupPosition).getForum();
        return modules == null ? 0 : modules.size();
    }

    @Override
    public Forum getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public Module getChild(int groupPosition, int childPosition) {
        // Only reached for positions within getChildrenCount, so the module list is non-null here.
        return mData.get(groupPosition).getForum().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and not stable, as hasStableIds says.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, because each group's children start at 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Group rows use list_item_forum_category, the same layout as ForumGroupListAdapter.
            convertView = LayoutInflater.from(ctx).inflate(R.layout.list_item_forum_category, parent, false);
        }
        TextView title = ViewHolder.get(convertView, R.id.title);
        title.setText(getGroup(groupPosition).getName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.list_item_sub_forum, parent, false);
        }
        Module module = getChild(groupPosition, childPosition);
        TextView title = ViewHolder.get(convertView, R.id.title);
        ImageView img = ViewHolder.get(convertView, R.id.img);
        title.setText(module.getName());
        // The icon is set on every bind, so a recycled row shows this module's image.
        ImageUtils.imageLoader.displayImage(module.getIcon(), img, ImageUtils.optionsIcon);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
