/*
 * Manages a grid of local image paths in which the string "add" stands for the add tile. The
 * adapter keeps its own items list and hands it to the base class as its data. Mode 2 is an avatar
 * frame holding one image, while any other mode is a nine-image grid. updateAddButton runs after
 * every change: it removes "add" once the limit is reached and otherwise keeps it first, then
 * refreshes the whole grid. convert uses the holder position to index items, so that list's order
 * is what is drawn.
 */
package com.alex.e.adapter.publish;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.MovableAdapter;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.ImageUtil;
import com.alex.e.R;

import java.util.ArrayList;
import java.util.List;

public class PublishImageAdapter extends MovableAdapter<String> {
    /**
     * 模式 2.头像框，其他为圆角9宫格
     */
    private int mode;
    /**
     * This listener is called only from the add tile in mode 2.
     */
    private AddClickListener listener;
    private List<String> items;

    /**
     * 点击添加按钮的监听
     */
    public interface AddClickListener {
        void onAddClick(int position);
    }

    public PublishImageAdapter(int mode, AddClickListener listener) {
        super(null);
        this.mode = mode;
        this.listener = listener;
        items = new ArrayList<>();
        // Both constructors put "add" first, then any initial paths. The second constructor does
        // not run updateAddButton, so a starting list is not trimmed.
        items.add("add"); // 添加添加按钮
        super.setData(items);
        registerLayouts(R.layout.item_publish_image_1, R.layout.item_publish_image_2);
    }

    public PublishImageAdapter(int mode, List<String> list, AddClickListener listener) {
        super(null);
        this.mode = mode;
        this.listener = listener;
        items = new ArrayList<>();
        items.add("add"); // 添加添加按钮
        items.addAll(list);
        super.setData(items);
        registerLayouts(R.layout.item_publish_image_1, R.layout.item_publish_image_2);
    }

    @Override
    public void onItemRangeMoved(int from, int to) {
        int size = items.size();
        if (from < size && to < size) {
            String fromBean = items.get(from);
            String toBean = items.get(to);
            // Moves that involve the "add" tile are ignored, and so are out-of-range indexes.
            if (!TextUtils.equals(fromBean, "add") && !TextUtils.equals(toBean, "add")) {
                // 只有非+图片项才会进行操作
                fromBean = mData.remove(from);
                items.add(to, fromBean);
                notifyItemMoved(from, to);
            }
        }
    }

    public void addItem(String bean) {
        items.add(bean);
        updateAddButton();
    }

    public void addItems(List<String> beans) {
        items.addAll(beans);
        updateAddButton();
    }

    @Override
    protected void convert(CommonViewHolder holder, String bean) {
        // The position is captured at bind time, and the add tile's click listener reports this
        // value.
        final int position = holder.getPosition();
        // 如果是头像模式，且是第二个+按钮，那么就隐藏
        if (mode == 2 && position == 1) {
            holder.itemView.setVisibility(View.GONE);
            return;
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
        }
        FrameLayout layout = holder.getView(R.id.fl);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) layout.getLayoutParams();
        // fix item size
        int realWidth = (DensityUtil.getScreenWidth()
                - DensityUtil.dp2px(9.0f) * 2
                - DensityUtil.dp2px(10.0f) * 3) / 3;
        params.width = realWidth;
        params.height = realWidth;
        // A fresh LayoutParams of that size replaces the one edited just above.
        layout.setLayoutParams(new RecyclerView.LayoutParams(realWidth, realWidth));
        if (mode == 2) {
            // 单独处理头像框
            ImageView icon = holder.getView(R.id.iv_image);
            ImageView close = holder.getView(R.id.iv_close2);
            // In mode 2, the add tile clears any recycled bitmap and shows a background drawable
            // instead. An image tile shows its close button and takes no clicks.
            if (TextUtils.equals(bean, "add")) {
                icon.setBackgroundResource(R.drawable.bg_publish_add_image);
                icon.setImageBitmap(null);
                close.setVisibility(View.GONE);
                icon.setClickable(true);
                icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAddClick(position);
                    }
                });
            } else {
                ImageUtil.loadImage("file://" + items.get(position), icon);
                close.setVisibility(View.VISIBLE);
                icon.setClickable(false);
            }
        } else {
            // 圆角9宫格处理
            ImageView icon = holder.getView(R.id.iv_image);
            ImageView close = holder.getView(R.id.iv_close);
            if (TextUtils.equals(bean, "add")) {
                ImageUtil.loadResource(R.drawable.ic_publish_add_image, icon);
                close.setVisibility(View.GONE);
                // An add tile at position 9 or later is hidden.
                if (position >= 9) {
                    holder.itemView.setVisibility(View.GONE);
                }
            } else {
                ImageUtil.loadImage("file://" + items.get(position), icon);
                close.setVisibility(View.VISIBLE);
                // Only in grid mode does the close button get a holder click listener, so the
                // caller handles the removal.
                holder.addClickListeners(R.id.iv_close);
            }
        }
        attachItemListeners(holder);
    }

    public List<String> getItems() {
        // This is the live list that backs the adapter, not a copy.
        return items;
    }

    /**
     * Mode 2 uses item_publish_image_1 and every other mode uses item_publish_image_2.
     */
    @Override
    protected int resolveItemType(String bean) {
        if (mode == 2) {
            return 0;
        } else {
            return 1;
        }
    }

    public List<String> getItemsWithoutAddButton() {
        List<String> items = new ArrayList<>();
        items.addAll(this.items);
        if (items.size() != 0) {
            // Only the first "add" string is removed from the copy.
            items.remove("add");
        }
        return items;
    }

    public boolean hasAddButton() {
        return items.contains("add");
    }

    public void updateAddButton() {
        if (mode == 2) {
            // 头像框模式
            if (items.size() == 2) {
                // 2个为上限，所以移除添加按钮即可
                items.remove("add");
            } else if (items.size() != 0) {
                if (!TextUtils.equals(items.get(0), "add")) {
                    // 确保第一个是添加按钮
                    items.add(0, "add");
                }
            } else if (items.size() == 0) {
                // 初始化
                items.add("add");
            }
        } else {
            // 9宫格模式
            if (items.size() == 10) {
                // 9个为上限，所以移除添加按钮即可
                items.remove("add");
            } else if (items.size() != 0) {
                if (!TextUtils.equals(items.get(0), "add")) {
                    items.add(0, "add");
                }
            }
        }
        super.notifyDataSetChanged();
    }

    /**
     * Only the field changes. There is no refresh here, so existing rows keep their old layout
     * until they are rebound.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * 重置为添加按钮加一张图片
     */
    public void resetItems(String url) {
        items.clear();
        // 重置添加按钮
        items.add("add");
        items.add(url);
        updateAddButton();
    }

    @Override
    public void removeItem(int position) {
        // The position counts the "add" tile at index 0, so for example the first image is at
        // position 1.
        items.remove(position);
        updateAddButton();
    }

    @Override
    public void setData(List<String> d) {
        // The list is rebuilt as "add" plus the given paths. updateAddButton then applies the
        // mode's limit to the result.
        items.clear();
        // 重置添加按钮
        items.add("add");
        items.addAll(d);
        updateAddButton();
    }
}
