/*
 * Multi-type adapter whose subclasses must react when an item moves between two positions.
 */
package com.alex.app.adapter;

import java.util.List;

public abstract class MovableAdapter<T> extends MultiTypeAdapter<T> {

  public MovableAdapter(List<T> data) {
    super(data);
  }

  public abstract void onItemRangeMoved(int fromPosition, int toPosition);
}
