package com.alex.e.thirdparty.flowlayoutlib;

import android.view.View;

import com.alex.e.thirdparty.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Supplies the tag views of a TagFlowLayout. The adapter works on the caller's list itself, so
 * addData/removeData change that list; call TagFlowLayout.onChanged to show the change.
 */
public abstract class TagAdapter<T> {

    interface OnDataChangedListener {
        void onChanged();
    }

    private final List<T> datas;
    private final Set<Integer> selectedPositions = new HashSet<>();
    /** The items at the selected positions, rebuilt by setSelectedList. */
    private final List<T> selectedDatas = new ArrayList<>();
    private OnDataChangedListener listener;

    public TagAdapter(List<T> datas) {
        // A null list is replaced by the adapter's own empty list, so getDatas never returns null.
        this.datas = datas == null ? new ArrayList<T>() : datas;
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        this.listener = listener;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public int getCount() {
        return datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public List<T> getDatas() {
        return datas;
    }

    public List<T> getSelectedDatas() {
        return selectedDatas;
    }

    public void addData(T t) {
        datas.add(t);
    }

    public void addData(List<T> list) {
        datas.addAll(list);
    }

    public void addData(int position, List<T> list) {
        datas.addAll(position, list);
    }

    public void removeData(T t) {
        datas.remove(t);
    }

    Set<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    public void setSelectedList(Set<Integer> positions) {
        // Copied first so passing getSelectedPositions() itself is not emptied by the clear below.
        Set<Integer> copy = new HashSet<>(positions);
        selectedPositions.clear();
        selectedDatas.clear();
        for (Integer position : copy) {
            // Out-of-range positions are dropped. selectedDatas follows the set's iteration order,
            // not position order.
            if (position >= 0 && position < datas.size()) {
                selectedPositions.add(position);
                selectedDatas.add(datas.get(position));
            }
        }
        // Notifies even when the selection did not change.
        notifyDataChanged();
    }

    public void notifyDataChanged() {
        if (listener != null) {
            listener.onChanged();
        }
    }
}
