/*
 * Draggable quick adapter for a single layout that builds CommonViewHolder instances, so
 * subclasses bind rows through that holder type.
 */
package com.alex.app.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;

import java.util.List;

public abstract class SimpleAdapter<T> extends BaseItemDraggableAdapter<T, CommonViewHolder> {

  @Override
  protected CommonViewHolder createBaseViewHolder(View view) {
    return new CommonViewHolder(view);
  }

  public SimpleAdapter(int layoutResId, List<T> data) {
    super(layoutResId, data);
  }
}
