/*
 * An input plugin that keeps a horizontal, reorderable list of picked local image paths, capped at
 * maxCount, and reports the selection to the result listener. The images list is shared by the
 * plugin and its adapter, and normally ends with the sentinel entry "add", which is drawn as the
 * add tile. Picking, deleting and dragging all edit that list. refreshCount then updates the count
 * text, and notifyResult sends the paths under "result_images" with the count as the result extra.
 * Preset paths are added before initViews because the adapter wraps that same list.
 */
package com.alex.e.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.activity.common.ImageViewPagerActivity;
import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.MovableAdapter;
import com.alex.app.base.BaseActivity;
import com.alex.app.util.ActivityTransitionUtil;
import com.alex.app.util.ImageUtil;
import com.alex.app.util.ListUtils;
import com.alex.app.util.StringListCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 更多->照片的插件；
 */
public class ImageInputPlugin extends InputPlugin {
    private View rootView;
    private RecyclerView recyclerView;
    private TextView countView;
    private int clickedIndex;
    ImageAdapter adapter;// 图片的适配器
    private List<String> images = new ArrayList<>();
    /**
     * The upper limit on selected pictures; the list can hold maxCount + 1 entries when "add" is
     * counted.
     */
    private int maxCount = 9;

    public ImageInputPlugin(BaseActivity activity, InputPluginContainer container, List<String> images) {
        super(activity, container);
        if (!ListUtils.isEmpty(images)) {
            addImages(images);
        }
        initViews();
    }

    private void onImageClick(int photoIndex) {
        previewImage(photoIndex);
    }

    private void initViews() {
        rootView = inflater.inflate(R.layout.view_image_input_plugin, null);
        recyclerView = rootView.findViewById(R.id.rv_list);
        countView = rootView.findViewById(R.id.tv_count);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(getAdapter());
        // A tap at or past the selected count can only be the add tile, so it opens the picker; a
        // lower position previews that picture. Delete removes the row from the adapter data, and
        // refreshCount restores the add tile if needed and updates the counts.
        getAdapter().setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_holder:
                        if (position >= getAdapter().getSelectedImages().size()) {
                            pickImages();
                        } else {
                            clickedIndex = position;
                            onImageClick(position);
                        }
                        break;
                    case R.id.iv_delete:
                        adapter.remove(position);
                        refreshCount();
                        break;
                    default:
                        break;
                }
            }
        });
        // The callback gets the adapter, so drag gestures end up in onItemRangeMoved.
        ItemTouchCallback callback = new ItemTouchCallback(getAdapter());
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(recyclerView);
        refreshCount();
    }

    @Override
    protected Drawable getIcon() {
        Drawable drawable = loadDrawable(R.drawable.ic_plugin_image);
        return drawable;
    }

    @Override
    public void onShow() {
        super.onShow();
        // Makes sure the add tile exists, and opens the picker at once when nothing has been
        // selected yet.
        if (!images.contains("add")) {
            images.add("add");
        }
        if (adapter.getSelectedImages().size() == 0) {
            pickImages();
        }
    }

    @Override
    public void onClick(View v) {
        openPicker();
    }

    /**
     * On the first batch the list is empty, so the paths are added and "add" is appended: [a,b]
     * becomes [a,b,"add"]. Later batches are inserted before the last entry: [a,b,"add"] plus [c]
     * becomes [a,b,c,"add"].
     */
    public void addImages(List<String> images) {
        if (this.images.size() == 0) {
            this.images.addAll(images);
            this.images.add("add");
        } else {
            this.images.addAll(this.images.size() - 1, images);
        }
    }

    public void attachToContainer() {
        container.addView(rootView);
    }

    /**
     * Built lazily so that initViews and refreshCount share one adapter wrapping images.
     */
    public ImageAdapter getAdapter() {
        if (adapter == null) {
            adapter = new ImageAdapter(images);
        }
        return adapter;
    }

    /**
     * Edits the adapter's data list in place. At maxCount + 1 entries (9 pictures plus "add") the
     * add tile is removed. Otherwise, if the list is non-empty and does not end with "add", the
     * tile is put back, for example after a delete from a full list. With 3 selected, the text
     * reports 3 chosen and 6 remaining.
     */
    public void refreshCount() {
        List<String> images = adapter.getData();
        if (images.size() == maxCount + 1) {
            images.remove("add");
        } else if (images.size() != 0 && !TextUtils.equals(images.get(images.size() - 1), "add")) {
            images.add("add");
        }
        getAdapter().notifyDataSetChanged();
        int count = adapter.getSelectedCount();
        countView.setText("已选" + count + "张,还剩" + (maxCount - count) + "张可选");
        notifyResult();
    }

    //设置数据 然后显示相关 --------------------------
    public void openPicker() {
        // Opens the picker only when nothing is selected, then places the list view in the
        // container.
        if (adapter.getSelectedImages().size() == 0) {
            pickImages();
        }
        container.addView(rootView);
    }

    /**
     * The index counts selected pictures only; it matches adapter positions because "add" comes
     * last.
     */
    public void previewImage(int index) {
        Intent intent = ImageViewPagerActivity.createIntentForUrls(getActivity(),
                index, (ArrayList<String>) adapter.getSelectedImages(), false, false);
        ActivityTransitionUtil.startActivityWithTransition(getActivity(), intent, null);
    }

    public void notifyResult() {
        if (resultListener != null) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("result_images", (ArrayList<String>) adapter.getSelectedImages());
            // The extra is the selected count as a string, such as "4", or null when nothing is
            // selected.
            if (adapter.getSelectedImages().size() != 0) {
                setResultExtra(adapter.getSelectedImages().size() + "");
            } else {
                setResultExtra(null);
            }
            resultListener.onResult(intent, this);
        }
    }// end notifyResult

    public void pickImages() {
        // Asks only for the remaining slots: with 4 selected and maxCount 9, the picker may return
        // up to 5 paths.
        ImageUtil.pickMultipleImages(getActivity(), maxCount - adapter.getSelectedImages().size(), new StringListCallback()  {
            @Override
            public void onResult(List<String> result) {
                addImages(result);
                refreshCount();
            }
        });
    }

    public class ImageAdapter extends MovableAdapter<String> {
        public ImageAdapter(List<String> data) {
            super(null);
            setData(data);
            registerLayouts(R.layout.item_image);
        }

        @Override
        public void onItemRangeMoved(int oldPosition, int newPosition) {
            int dataSize = mData.size();
            if (oldPosition < dataSize && newPosition < dataSize) {
                if (TextUtils.equals(mData.get(oldPosition), "add") ||
                        TextUtils.equals(mData.get(newPosition), "add")) {// 其中有一个为添加图片
                    return;
                }
                Collections.swap(mData, oldPosition, newPosition);
                notifyItemMoved(oldPosition, newPosition);
                notifyResult();
            }
        }

        @Override
        protected int resolveItemType(String string) {
            return 0;
        }

        @Override
        protected void convert(CommonViewHolder holder, String string) {
            int position = holder.getPosition();
            ImageView holderImage = holder.getView(R.id.iv_holder);
            View deleteImage = holder.getView(R.id.iv_delete);
            if (TextUtils.equals(string, "add")) {
                holderImage.setImageResource(0);
                holderImage.setBackgroundResource(R.drawable.bg_cover_empty);
                deleteImage.setVisibility(View.GONE);
                if (position >= maxCount) {
                    holder.itemView.setVisibility(View.GONE);
                }
            } else {
                holder.itemView.setVisibility(View.VISIBLE);
                ImageUtil.loadImage("file://" + string, holderImage);
                deleteImage.setVisibility(View.VISIBLE);
                deleteImage.setTag(R.string.app_name, position);
                holderImage.setBackgroundResource(R.drawable.bg_cover_loaded);
                holderImage.setTag(R.string.app_name, holder.getPosition());
            }
            holder.addClickListeners(R.id.iv_holder, R.id.iv_delete);
        }

        public int getSelectedCount() {
            return getSelectedImages().size();
        }

        /**
         * Returns a copy of the data with the first "add" removed (List.remove(Object) removes one
         * match), so callers can change it without touching the adapter.
         */
        public List<String> getSelectedImages() {
            List<String> images = new ArrayList<>();
            images.addAll(mData);
            if (images.size() != 0) {
                images.remove("add");
            }
            return images;
        }
    }
}
