/*
 * A variant of the plugin container that lays plugins out in a four-column RecyclerView, each with
 * icon and label, instead of the parent's grid view. It keeps its own list, current plugin and
 * root view in separate fields, and its overrides of the list, current-plugin, reset, background,
 * result-dispatch and destroy methods use only those fields. The parent constructor still runs the
 * parent's own initView first, so the parent's grid layout is added before this class adds its own
 * root view.
 */
package com.alex.e.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.e.R;

import java.util.List;

public class InputPluginContainer_Live extends InputPluginContainer {

    /**
     * A separate field from the parent's pluginList, which this class never writes.
     */
    List<InputPlugin> pluginList2;

    private View rootView2;
    private LayoutInflater inflater2;
    private Context context2;

    private RecyclerView recyclerView;


    InputPlugin currentPlugin2;

    public InputPluginContainer_Live(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context2 = context;
        inflater2 = LayoutInflater.from(context);
        // context2 and inflater2 must be set before initView, because initView inflates through
        // inflater2. This private initView is a separate method from the parent's and does not
        // override it.
        initView();
    }

    public InputPluginContainer_Live(Context context) {
        super(context);
        this.context2 = context;
        inflater2 = LayoutInflater.from(context);
        initView();
    }

    public InputPluginContainer_Live(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context2 = context;
        inflater2 = LayoutInflater.from(context);
        initView();
    }

    private PluginGridAdapter adapter;

    private void initView() {
        rootView2 = inflater2.inflate(R.layout.view_input_plugin_container_live, null);
        recyclerView = (RecyclerView) rootView2.findViewById(R.id.recycler_view_input_plugin_container_live);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        adapter = new PluginGridAdapter();
        recyclerView.setAdapter(adapter);
        // The child-click listener has an empty body, so child clicks do nothing here; item taps
        // go to the click listener that convert sets on each item view.
        adapter.setOnItemChildClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
            }
        });
        addView(rootView2);
    }

    @Override
    public void resetView() {
        // Removing all views also drops the parent's grid layout, leaving only this class's root
        // view.
        removeAllViews();
        addView(rootView2);
    }

    @Override
    public void destroyPlugins() {
        if (pluginList2 != null) {
            for (InputPlugin plugin : pluginList2) {
                plugin.detach();
            }
        }
        if (currentPlugin2 != null) {
            currentPlugin2.detach();
        }
    }

    @Override
    public void dispatchPluginResult(int requestCode, int resultCode, Intent data, int index) {
        // setInputPlugins must already have supplied a list that covers index.
        InputPlugin plugin = pluginList2.get(index);
        if (plugin != null) {
            plugin.onPluginResult(requestCode, resultCode, data);
        }
    }

    @Override
    public InputPlugin getInputPlugin() {
        return currentPlugin2;
    }

    @Override
    public void setBg(int color) {
        recyclerView.setBackgroundColor(color);
    }

    @Override
    public void setInputPlugin(InputPlugin inputPlugin) {
        this.currentPlugin2 = inputPlugin;
    }

    @Override
    public void setInputPlugins(List<InputPlugin> pluginList) {
        this.pluginList2 = pluginList;
        // Replaces the data on the existing adapter instead of creating a new adapter.
        adapter.setNewData(this.pluginList2);
    }

    private class PluginGridAdapter extends StatefulAdapter<InputPlugin> {

        public PluginGridAdapter() {
            // Starts empty; setInputPlugins fills it.
            super(R.layout.item_plugin_grid, null);
        }

        @Override
        protected void convert(CommonViewHolder holder, InputPlugin data) {
            ImageView imageView = holder.getView(R.id.photo_view);
            imageView.setImageDrawable(data.getIcon());
            holder.setText(R.id.tv_content, data.getLabel());
            View itemView = holder.itemView;
            // getClickListener runs before the plugin becomes the whole item view's click listener.
            data.getClickListener();
            itemView.setOnClickListener(data);
        }
    }
}
