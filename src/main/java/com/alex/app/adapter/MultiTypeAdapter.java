package com.alex.app.adapter;

import android.support.annotation.LayoutRes;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import java.util.List;

/**
 * Multiple item type adapter
 *
 * @param <T> type of source data entity
 * @see StatefulAdapter
 */
public abstract class MultiTypeAdapter<T> extends StatefulAdapter<T> {

  /**
   * Created lazily by putLayoutResId, so it stays null until registerLayouts is called.
   */
  private SparseIntArray layoutResIds;

  public MultiTypeAdapter(List<T> data) {
    super(data);
  }

  /**
   * @param type type of item view
   * @see #putLayoutResId(int, int)
   * @see #resolveItemType(Object)
   */
  private int getLayoutResId(int type) {
    // Throws if no layouts were registered, since the array is still null; an unregistered type
    // gives layout id 0.
    return layoutResIds.get(type);
  }

  /**
   * bind layout resource id to a type value
   *
   * @param type        type of item view
   * @param layoutResId layout resource id is binded to type
   */
  private void putLayoutResId(int type, @LayoutRes int layoutResId) {
    if (layoutResIds == null) {
      layoutResIds = new SparseIntArray();
    }
    layoutResIds.put(type, layoutResId);
  }

  /**
   * get item type by certain data, -255 for a null item
   */
  @Override
  protected int getDefItemViewType(int position) {
    T data = mData.get(position);
    // A null entry gets type -255, which registerLayouts never produces, so it maps to layout id 0
    // unless that type is registered.
    return data != null ? resolveItemType(data) : -255;
  }

  @Override
  protected CommonViewHolder onCreateDefViewHolder(ViewGroup parent, int type) {
    return (CommonViewHolder) createBaseViewHolder(parent, getLayoutResId(type));
  }

  /**
   * register multiple layout resource ids
   * they will be bind with relative item view type {0,1,2 .. n},
   * the type id is the index of the layout id in this array.
   * e.g.:
   * -----------------------------------------------
   * | layout id |  item type  |    layout name    |
   * -----------------------------------------------
   * |   0x123   |      0      |    item_main      |
   * -----------------------------------------------
   * |   0x456   |      1      |    item_play      |
   * -----------------------------------------------
   * |   0xDEF   |      2      |    item_video     |
   * -----------------------------------------------
   * <p>
   * Adapter will give correct id of layout according to the view type that {@link #resolveItemType(Object)} returns.
   *
   * @return the adapter itself
   */
  protected MultiTypeAdapter registerLayouts(@LayoutRes int... ids) {
    // The type is the index in the array: with ids {A, B, C}, A is type 0, B type 1 and C type 2.
    // Calling again overwrites those same types.
    int length = ids.length;
    for (int i = 0; i < length; i++) {
      putLayoutResId(i, ids[i]);
    }
    return this;
  }

  /**
   * you should give correct item type value to help find the id of its layout.
   *
   * @param data entity of certain item.
   * @return item type
   * @see #registerLayouts
   */
  protected abstract int resolveItemType(T data);
}
