package com.alex.e.thirdparty.flowlayoutlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alex.e.thirdparty.flowlayout.FlowLayout;

import java.util.HashSet;
import java.util.Set;

/**
 * Flow layout of selectable tags from a TagAdapter. A click toggles the tag's selection (a new
 * selection only when OnSelectListener.canSelect allows it), reports the selected set, then
 * passes the click to the OnTagClickListener.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    /**
     * The returned boolean is not read here; the click has already toggled the selection by the
     * time this runs.
     */
    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public interface OnSelectListener {
        /** Asked before a tag is selected; false refuses the selection. */
        boolean canSelect();

        /**
         * selectPosSet is a copy taken after the change, so the receiver may keep or modify it
         * without affecting the layout.
         */
        void onSelected(Set<Integer> selectPosSet, int position);
    }

    private TagAdapter adapter;
    private OnTagClickListener tagClickListener;
    private OnSelectListener selectListener;
    /**
     * Positions selected in the views now shown. Reseeded from the adapter on every rebuild.
     */
    private final Set<Integer> selected = new HashSet<>();

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.tagClickListener = listener;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }

    public TagAdapter getAdapter() {
        return adapter;
    }

    /**
     * Builds the tag views at once, then again whenever the adapter reports a data change.
     */
    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.setOnDataChangedListener(this);
        onChanged();
    }

    /** Rebuilds every tag view from the adapter and its selected positions. */
    @SuppressWarnings("unchecked")
    @Override
    public void onChanged() {
        // A full rebuild. Selections made by clicks survive it only if the adapter's selected
        // positions also hold them.
        removeAllViews();
        selected.clear();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            // Captured per tag so each click listener reports its own index.
            final int position = i;
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs before the click listener. The listener is still called when canSelect
                    // refused the selection.
                    toggle(v, position);
                    if (tagClickListener != null) {
                        tagClickListener.onTagClick(v, position, TagFlowLayout.this);
                    }
                }
            });
            boolean isSelected = adapter.getSelectedPositions().contains(i);
            if (isSelected) {
                selected.add(i);
            }
            tagView.setSelected(isSelected);
            addView(tagView);
        }
    }

    /**
     * Deselecting is never refused. Only a new selection asks canSelect. With no OnSelectListener
     * there is no limit.
     */
    private void toggle(View view, int position) {
        if (selected.contains(position)) {
            selected.remove(position);
            view.setSelected(false);
        } else {
            if (selectListener != null && !selectListener.canSelect()) {
                // Refused: nothing changes and onSelected is not called.
                return;
            }
            selected.add(position);
            view.setSelected(true);
        }
        if (selectListener != null) {
            selectListener.onSelected(new HashSet<>(selected), position);
        }
    }
}
