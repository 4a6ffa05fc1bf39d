/*
 * Hosts a grid of input plugins. Each cell shows a plugin's icon and an optional badge, and the
 * plugin itself is set as the click and touch listener of the cell's mask. setInputPlugins
 * supplies the list and a new grid adapter. setInputPlugin marks one plugin as current so
 * dispatchActivityResult can pass results to it, while dispatchPluginResult passes a result to the
 * plugin at a given index. destroyPlugins detaches every listed plugin and then the current one.
 */
package com.alex.e.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.alex.app.base.BaseListAdapter;
import com.alex.app.util.DensityUtil;
import com.alex.e.R;

import java.util.List;

public class InputPluginContainer extends FrameLayout {

    List<InputPlugin> pluginList;

    private View rootView;
    private LayoutInflater inflater;
    private Context context;

    private GridView gridView;


    InputPlugin currentPlugin;

    public InputPluginContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        initView();
    }

    public InputPluginContainer(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
        initView();
    }

    public InputPluginContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflater = LayoutInflater.from(context);
        initView();
    }


    private void initView() {
        // Inflated without a parent and kept in rootView so that resetView can put it back after
        // other content has replaced it.
        rootView = inflater.inflate(R.layout.view_input_plugin_container, null);
        gridView = (GridView) rootView.findViewById(R.id.grid_view);
        addView(rootView);
    }

    public void resetView() {
        // Removes every child, including views added by callers, and restores only the grid
        // layout.
        removeAllViews();
        addView(rootView);
    }

    public void destroyPlugins() {
        if (pluginList != null) {
            for (InputPlugin plugin : pluginList) {
                plugin.detach();
            }
        }
        // The current plugin is detached as well; if it is also in the list, detach runs on it
        // twice.
        if (currentPlugin != null) {
            currentPlugin.detach();
        }
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        if (currentPlugin != null) {
            currentPlugin.onPluginResult(requestCode, resultCode, data);
        }
    }

    public void dispatchPluginResult(int requestCode, int resultCode, Intent data, int index) {
        // A null or empty list returns early. index is not range-checked, so it must fall within
        // the list.
        if (pluginList == null || pluginList.size() == 0) {
            return;
        }
        InputPlugin plugin = pluginList.get(index);
        if (plugin != null) {
            plugin.onPluginResult(requestCode, resultCode, data);
        }
    }

    public InputPlugin getInputPlugin() {
        return currentPlugin;
    }

    public void setBg(int color) {
        gridView.setBackgroundColor(color);
    }

    public void setInputPlugin(InputPlugin inputPlugin) {
        this.currentPlugin = inputPlugin;
    }

    public void setInputPlugins(List<InputPlugin> pluginList) {
        this.pluginList = pluginList;
        // Each call sets a new adapter instead of updating the old one.
        gridView.setAdapter(new PluginAdapter(this.pluginList, R.layout.item_input_plugin, context));
    }

    private class PluginAdapter extends BaseListAdapter<InputPlugin> {

        public PluginAdapter(List<InputPlugin> beans, int layoutId, Context context) {
            super(beans, layoutId, context);
        }

        @Override
        public void bindView(View view, InputPlugin inputPlugin, int position) {
            ImageView icon = (ImageView) findView(view, R.id.icon_input_plugin_container);
            ImageView mask = (ImageView) findView(view, R.id.mask_input_plugin_container);
            icon.setBackground(inputPlugin.getIcon());
            // The BadgeView is kept in the icon's tag, so a reused cell keeps its one badge
            // instead of creating another.
            BadgeView badgeView = (BadgeView) icon.getTag();
            if (badgeView == null) {
                badgeView = new BadgeView(InputPluginContainer.this.context, icon);
                icon.setTag(badgeView);
            }
            String badgeText = inputPlugin.getResultExtra();
            // A null or empty result extra hides the badge. Otherwise the text is shown at size 10
            // with a 3 dp margin.
            if (TextUtils.isEmpty(badgeText)) {
                badgeView.hide();
            } else {
                badgeView.setTextSize(10);
                badgeView.setBadgeMargin(DensityUtil.dp2px(3));
                badgeView.setCountText(badgeText);
                badgeView.show();
            }
            // getClickListener and getTouchListener run before the plugin is set as the mask's click and
            // touch listener.
            inputPlugin.getClickListener();
            mask.setOnClickListener(inputPlugin);
            inputPlugin.getTouchListener();
            mask.setOnTouchListener(inputPlugin);
        }
    }
}
