/*
 * Holds an ordered list of publish attachments, where the bean type selects the layout: 0 photo, 1
 * video, 2 duration row, 3 the fixed add entry. The add entry is a single PublishBean created in
 * the constructor. Every mutating method finishes with updateAddButton, which reinserts that entry
 * at index 0 if it is missing and then refreshes the whole list. The type filters and
 * getItemsWithoutAddButton return new lists built from the current data.
 */
package com.alex.e.adapter.publish;

import android.widget.ImageView;

import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.MovableAdapter;
import com.alex.e.R;
import com.alex.e.bean.bbs.PublishBean;
import com.alex.app.util.ImageUtil;
import com.alex.app.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PublishBeanAdapter extends MovableAdapter<PublishBean> {
    /**
     * This single instance is the add entry. contains and remove look it up in the data through
     * PublishBean.equals.
     */
    private PublishBean addButton;

    public PublishBeanAdapter() {
        super(null);
        // The type-3 add entry reuses the photo layout.
        registerLayouts(R.layout.item_publish_bean_1,
                R.layout.item_publish_bean_2,
                R.layout.item_publish_bean_3,
                R.layout.item_publish_bean_1);
        addButton = new PublishBean(3, "add");
        updateAddButton();
    }

    @Override
    public void onItemRangeMoved(int from, int to) {
        // A move is applied only when both indexes are in range and neither row is type 3. This
        // keeps the add entry in place, while other rows are reordered with a remove and reinsert.
        int size = mData.size();
        if (from < size && to < size) {
            PublishBean fromBean = mData.get(from);
            PublishBean toBean = mData.get(to);
            if (fromBean.type != 3 && toBean.type != 3) {
                fromBean = mData.remove(from);
                mData.add(to, fromBean);
                notifyItemMoved(from, to);
            }
        }
    }

    public void addItem(PublishBean bean) {
        // New items are appended after the existing ones, so an add entry at index 0 stays first.
        mData.add(bean);
        updateAddButton();
    }

    public void addItems(List<PublishBean> beans) {
        mData.addAll(beans);
        updateAddButton();
    }

    @Override
    protected void convert(CommonViewHolder holder, PublishBean bean) {
        ImageView icon = holder.getView(R.id.iv_image);
        int type = bean.type;
        if (type == 0) {
            ImageUtil.loadImage("file://" + bean.path, icon);
            holder.setVisible(R.id.iv_close, true);
            // Only photos get a close button with a click listener. The video branch shows a
            // different close view and makes the image non-clickable.
            bindClickListeners(holder, R.id.iv_close);
        } else if (type == 1) {
            ImageUtil.loadImage("file://" + bean.path, icon);
            holder.setVisible(R.id.iv_close2, true);
            icon.setClickable(false);
        } else if (type == 2) {
            // mDuration is parsed with Integer.valueOf, so it must hold a numeric string, or a
            // NumberFormatException is thrown.
            holder.setText(R.id.tv_duration, StringUtil.formatDuration(Integer.valueOf(bean.mDuration)));
        } else if (type == 3) {
            ImageUtil.loadResource(R.drawable.ic_publish_voice, icon);
            holder.setVisible(R.id.iv_close, false);
        }
        bindItemListeners(holder, true);
    }

    public List<PublishBean> getPhotoItems() {
        List<PublishBean> results = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            PublishBean bean = mData.get(i);
            if (bean.type == 0) {
                results.add(mData.get(i));
            }
        }
        return results;
    }

    /**
     * Converts an adapter position into an index within the photo-only list. For example, with
     * [add, photoA, video, photoB], position 3 gives 1. A row that is not a photo gives 0.
     */
    public int indexOfPhoto(int position) {
        PublishBean bean = mData.get(position);
        List<PublishBean> beans = getPhotoItems();
        for (int i = 0; i < beans.size(); i++) {
            if (bean.equals(beans.get(i))) {
                return i;
            }
        }
        return 0;
    }

    @Override
    protected int resolveItemType(PublishBean bean) {
        // The bean type is used directly as the view type, so it must stay within 0 to 3 to match
        // the four registered layouts.
        return bean.type;
    }

    public List<String> getPhotoPaths() {
        List<String> results = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            PublishBean bean = mData.get(i);
            if (bean.type == 0) {
                results.add(mData.get(i).path);
            }
        }
        return results;
    }

    public List<PublishBean> getVideoItems() {
        List<PublishBean> results = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            PublishBean bean = mData.get(i);
            if (bean.type == 1) {
                results.add(mData.get(i));
            }
        }
        return results;
    }

    public List<PublishBean> getAudioItems() {
        List<PublishBean> results = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            PublishBean bean = mData.get(i);
            if (bean.type == 2) {
                results.add(mData.get(i));
            }
        }
        return results;
    }

    /**
     * This returns a new list with the add entry removed. Other entries that equal it under
     * PublishBean.equals would be affected too.
     */
    public List<PublishBean> getItemsWithoutAddButton() {
        List<PublishBean> items = new ArrayList<>();
        items.addAll(mData);
        if (items.size() != 0) {
            items.remove(addButton);
        }
        return items;
    }

    /**
     * The add entry is inserted only when missing, so repeated calls never duplicate it. The full
     * refresh is used because items may shift.
     */
    public void updateAddButton() {
        if (!mData.contains(addButton)) {
            mData.add(0, addButton);
        }
        super.notifyDataSetChanged();
    }

    @Override
    public void removeItem(int position) {
        // If the add entry itself is removed, updateAddButton puts it back at index 0.
        mData.remove(position);
        updateAddButton();
    }

    @Override
    public void setData(List<PublishBean> d) {
        // The incoming list is copied into the data, and the add entry is then reinserted ahead of
        // it.
        mData.clear();
        mData.addAll(d);
        updateAddButton();
    }
}
