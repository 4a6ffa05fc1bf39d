/*
 * Extends the quick adapter with an empty view that has numbered visual states, a load-more footer
 * with an animated indicator, and click and long-click listeners bound to item or child views.
 * Positions handed to listeners are data indexes: the header count is subtracted from layout
 * positions, and it is added back before notifying changes. showEmptyView and
 * showEmptyViewWithText finish load-more, drop all data, then reveal the child chosen by
 * emptyViewState. setLoadingView, setFailedView, setLoadMoreListenerChecked and setCacheSize throw
 * unless a RecyclerView is already bound.
 */
package com.alex.app.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alex.app.util.AppHelper;
import com.alex.app.util.ListUtils;
import com.alex.e.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;

import java.util.Collection;
import java.util.List;

/**
 * <p>Quick adapter with empty state views, a load more view and item click listeners.</p>
 *
 * @param <T> entity type include its data
 */
public abstract class StatefulAdapter<T> extends BaseQuickAdapter<T, CommonViewHolder> {

  /**
   * No-op item listener
   */
  public static class NoOpItemClickListener implements ItemClickListener {
    @Override
    public void onItemClick(View view, int position) {
      // Do nothing
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
      // Returning false leaves the long press unconsumed.
      return false;
    }
  }

  /**
   * Item click listener with stateful adapter
   */
  public interface ItemClickListener {

    /**
     * position is the data index, the layout position minus the header count.
     */
    void onItemClick(View view, int position);

    /**
     * The result becomes the view's long-click result, and true marks the press as consumed.
     */
    boolean onItemLongClick(View view, int position);
  }

  /**
   * One listener shared by every holder; the view listeners read this field at click time, so
   * replacing it also affects views already bound.
   */
  private ItemClickListener itemClickListener;
  /**
   * Boxed so that null can mean not yet computed.
   */
  private Boolean networkAvailableCache;
  /**
   * Read only by the load-more footer, where true hides the end view once no more data is left.
   */
  private boolean loadMoreEnabled = false;
  /**
   * Zero means no background; any other value is applied to the footer's load-end view.
   */
  private int itemBackgroundRes;
  /**
   * Selects which empty-view child the show methods reveal. Values 0 to 4 are handled; any other
   * value only makes the empty view itself visible.
   */
  private int emptyViewState = 2;

  public StatefulAdapter(List<T> data) {
    super(data);
  }

  public StatefulAdapter(int layoutResId, List<T> data) {
    super(layoutResId, data);
  }

  // header, load more, footer and empty view types get no listeners
  private boolean isValidViewType(int type) {
    // Listener-binding methods return early for these four types, so such rows never get click
    // handlers.
    return type != 273 &&
        type != 546 &&
        type != 819 &&
        type != 1365;
  }

  /**
   * Called after removals: when the last item goes, it switches to the empty view, which also
   * clears the data and completes load-more.
   */
  protected void refreshEmptyState() {
    if (isDataEmpty()) {
      showEmptyView();
    }
  }

  public void reloadData() {
    disableLoadMoreIfNotFullPage();
  }

  /**
   * 返回 Holder
   */
  @Override
  protected CommonViewHolder createBaseViewHolder(View view) {
    return new CommonViewHolder(view);
  }

  public int getRealPosition(CommonViewHolder holder) {
    // Example: with one header, a holder at layout position 3 maps to data index 2.
    return holder.getLayoutPosition() - getHeaderLayoutCount();
  }

  protected T getItemForHolder(RecyclerView.ViewHolder holder) {
    // Uses the same header offset as getRealPosition, so pass only holders of data rows.
    return this.mData.get(getPositionForHolder(holder));
  }

  protected int getPositionForHolder(RecyclerView.ViewHolder holder) {
    return holder.getLayoutPosition() - getHeaderLayoutCount();
  }

  private void attachClickListener(final View view, final RecyclerView.ViewHolder holder) {
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (itemClickListener != null) {
          // The position is computed at click time rather than at bind time, so it stays correct
          // after items above are inserted or removed.
          final int position = holder.getLayoutPosition() - getHeaderLayoutCount();
          itemClickListener.onItemClick(view, position);
        }
      }
    });
  }

  private void checkRecyclerViewBound() {
    if (super.getRecyclerView() == null) {
      throw new RuntimeException("please bind recyclerView first!");
    }
  }

  private void attachLongClickListener(final View view, final RecyclerView.ViewHolder holder) {
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View view) {
        if (itemClickListener != null) {
          final int position = holder.getLayoutPosition() - getHeaderLayoutCount();
          return itemClickListener.onItemLongClick(view, position);
        } else {
          return false;
        }
      }
    });
  }

  private void attachChildLongClickListener(final CommonViewHolder holder, boolean attachItemView, int childViewId) {
    int viewType = holder.getItemViewType();
    if (!isValidViewType(viewType)) {
      return;
    }
    // When attachItemView is true childViewId is ignored, which is why attachChildLongListeners
    // passes 0 in that case.
    View view = attachItemView ? holder.itemView : holder.getView(childViewId);
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View view) {
        if (itemClickListener != null) {
          final int position = holder.getLayoutPosition() - getHeaderLayoutCount();
          return itemClickListener.onItemLongClick(view, position);
        } else {
          return false;
        }
      }
    });
  }

  public boolean isDataEmpty() {
    return ListUtils.isEmpty(mData);
  }

  public boolean isNetworkAvailable() {
    if (networkAvailableCache == null) {
      // The cached value is isNetworkUnsuitable's answer, true while pictures may load; it is
      // computed only once here and refreshed in setNewData.
      networkAvailableCache = AppHelper.isNetworkUnsuitable();
    }
    return networkAvailableCache;
  }

  public void showEmptyView() {
    // The data is cleared with setNewData(null) before the empty view is shown.
    loadMoreComplete();
    // Going through the overridden setNewData also refreshes the cached network answer.
    setNewData(null);

    // Example: with the default state 2, control_bar and empty_state_1 are hidden and
    // empty_state_2 is shown.
    int status = emptyViewState;
    View view = getEmptyView();
    // When no empty view has been set, only the data is cleared.
    if (view != null) {
      view.setVisibility(View.VISIBLE);
      // each state shows its own child of the empty view
      if (status == 0) {
        // State 0 hides the progress bar and puts the fixed no-data text on loading_text.
        TextView tv = view.findViewById(R.id.loading_text);
        tv.setText("没有数据哦");
        view.findViewById(R.id.progress_bar).setVisibility(View.GONE);
      } else if (status == 1) {
        view.findViewById(R.id.control_bar).setVisibility(View.GONE);
        view.findViewById(R.id.empty_state_1).setVisibility(View.VISIBLE);
      } else if (status == 2) {
        view.findViewById(R.id.control_bar).setVisibility(View.GONE);
        view.findViewById(R.id.empty_state_1).setVisibility(View.GONE);
        view.findViewById(R.id.empty_state_2).setVisibility(View.VISIBLE);
      } else if (status == 3) {
        // Each higher state first hides the children of the lower states, so only one state child
        // is visible; state 3 hides control_bar, empty_state_1 and empty_state_2.
        view.findViewById(R.id.control_bar).setVisibility(View.GONE);
        view.findViewById(R.id.empty_state_1).setVisibility(View.GONE);
        view.findViewById(R.id.empty_state_2).setVisibility(View.GONE);
        view.findViewById(R.id.empty_state_3).setVisibility(View.VISIBLE);
      } else if (status == 4) {
        view.findViewById(R.id.control_bar).setVisibility(View.GONE);
        view.findViewById(R.id.empty_state_1).setVisibility(View.GONE);
        view.findViewById(R.id.empty_state_2).setVisibility(View.GONE);
        view.findViewById(R.id.empty_state_3).setVisibility(View.GONE);
        view.findViewById(R.id.empty_state_4).setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * show empty view with default text.
   *
   * @param emptyViewText empty text
   */
  public void showEmptyViewWithText(String emptyViewText) {
    // Same flow as showEmptyView, except that each state also writes the given text, falling back
    // to the fixed no-data text when it is null or empty.
    loadMoreComplete();
    setNewData(null);

    int status = emptyViewState;
    View view = getEmptyView();
    if (view != null) {
      view.setVisibility(View.VISIBLE);
      // each state shows its own child of the empty view
      if (status == 0) {
        TextView tv = view.findViewById(R.id.loading_text);
        if (!TextUtils.isEmpty(emptyViewText)) {
          tv.setText(emptyViewText);
        } else {
          tv.setText("没有数据哦");
        }
        view.findViewById(R.id.progress_bar).setVisibility(View.GONE);
      } else if (status == 1) {
        view.findViewById(R.id.control_bar).setVisibility(View.GONE);
        view.findViewById(R.id.empty_state_1).setVisibility(View.VISIBLE);
        // State 1 writes cate_name_three, state 2 writes cate_name_four, and states 3 and 4 both
        // write cate_name_five.
        TextView tv = view.findViewById(R.id.cate_name_three);
        if (!TextUtils.isEmpty(emptyViewText)) {
          tv.setText(emptyViewText);
        } else {
          tv.setText("没有数据哦");
        }
      } else if (status == 2) {
        view.findViewById(R.id.control_bar).setVisibility(View.GONE);
        view.findViewById(R.id.empty_state_1).setVisibility(View.GONE);
        view.findViewById(R.id.empty_state_2).setVisibility(View.VISIBLE);
        TextView tv = view.findViewById(R.id.cate_name_four);
        if (!TextUtils.isEmpty(emptyViewText)) {
          tv.setText(emptyViewText);
        } else {
          tv.setText("没有数据哦");
        }
      } else if (status == 3) {
        view.findViewById(R.id.control_bar).setVisibility(View.GONE);
        view.findViewById(R.id.empty_state_1).setVisibility(View.GONE);
        view.findViewById(R.id.empty_state_2).setVisibility(View.GONE);
        view.findViewById(R.id.empty_state_3).setVisibility(View.VISIBLE);
        TextView tv = view.findViewById(R.id.cate_name_five);
        if (!TextUtils.isEmpty(emptyViewText)) {
          tv.setText(emptyViewText);
        } else {
          tv.setText("没有数据哦");
        }
      } else if (status == 4) {
        view.findViewById(R.id.control_bar).setVisibility(View.GONE);
        view.findViewById(R.id.empty_state_1).setVisibility(View.GONE);
        view.findViewById(R.id.empty_state_2).setVisibility(View.GONE);
        view.findViewById(R.id.empty_state_3).setVisibility(View.GONE);
        view.findViewById(R.id.empty_state_4).setVisibility(View.VISIBLE);
        TextView tv = view.findViewById(R.id.cate_name_five);
        if (!TextUtils.isEmpty(emptyViewText)) {
          tv.setText(emptyViewText);
        } else {
          tv.setText("没有数据哦");
        }
      }
    }
  }

  public void setLoadingView() {
    checkRecyclerViewBound();
    // Inflated against the list without attaching it, so layout params resolve for the
    // RecyclerView while setEmptyView places the view.
    View loadingView = LayoutInflater.from(super.getRecyclerView().getContext()).inflate(R.layout.view_stateful_loading_view, super.getRecyclerView(), false);
    setEmptyView(loadingView);
  }

  public void setFailedView() {
    checkRecyclerViewBound();
    View failedView = LayoutInflater.from(super.getRecyclerView().getContext()).inflate(R.layout.view_stateful_failed_view, super.getRecyclerView(), false);
    setEmptyView(failedView);
  }

  /** Ends paging: the load-more footer shows "no more" (loadMoreEnd). */
  public void endLoadMore() {
    loadMoreEnd();
  }

  /** Marks the load-more footer as failed (loadMoreFail). */
  public void failLoadMore() {
    loadMoreFail();
  }

  public void setLoadMoreListenerWithAnim(BaseQuickAdapter.RequestLoadMoreListener listener) {
    // Installs a new LoadingAnimator footer on every call, then registers the listener.
    setLoadMoreView(new LoadingAnimator());
    setOnLoadMoreListener(listener);
  }

  public void setLoadMoreListenerChecked(BaseQuickAdapter.RequestLoadMoreListener listener) {
    // Same as setLoadMoreListenerWithAnim, but fails at once when no RecyclerView is bound.
    checkRecyclerViewBound();
    setLoadMoreListenerWithAnim(listener);
  }

  public void removeItems(int start, int count) {
    for (int i = 0; i < count; i++) {
      // Removes at the same index count times, since each removal shifts the next item into start;
      // with start 2 and count 3, the items first at 2, 3 and 4 are dropped.
      mData.remove(start);
    }
    // The notification is offset by the header count because adapter positions include headers.
    notifyItemRangeRemoved(start + getHeaderLayoutCount(), count);
    // If this emptied the list, the empty view replaces it.
    refreshEmptyState();
  }

  public void setEmptyBackgroundColor(Context ctx, int colorResId) {
    View view = getEmptyView();
    if (view != null && ctx != null) {
      // Needs the current empty view to contain fl_background_stateful; colorResId is a color
      // resource resolved through the context.
      view.findViewById(R.id.fl_background_stateful).setBackgroundColor(ContextCompat.getColor(ctx, colorResId));
    }
  }

  /**
   * 点击事件 注册
   */
  protected void bindClickListener(CommonViewHolder holder, int clickViewId, boolean supportLongClick) {
    // Special row types are skipped so only data rows get listeners.
    if (!isValidViewType(holder.getItemViewType())) {
      return;
    }
    View bindView = holder.getView(clickViewId);
    // Click and long click share the bound view, and both report the data position.
    attachClickListener(bindView, holder);
    if (supportLongClick) {
      attachLongClickListener(bindView, holder);
    }
  }

  /**
   * just add click listeners.
   *
   * @param clickViewIds click listener view resource id array
   */
  protected void bindClickListeners(CommonViewHolder holder, int... clickViewIds) {
    for (int id : clickViewIds) {
      bindClickListener(holder, id, false);
    }
  }

  /**
   * add item & click listener.
   *
   * @param supportItemListener bind item view if true
   * @param clickViewIds        click listener view resource id array
   */
  protected void bindItemListeners(CommonViewHolder holder, boolean supportItemListener, int... clickViewIds) {
    // Null or empty ids bind no child views; the item view gets only a click, and only when
    // supportItemListener is true.
    if (clickViewIds != null && clickViewIds.length != 0) {
      for (int id : clickViewIds) {
        bindClickListener(holder, id, false);
      }
    }
    if (supportItemListener) {
      attachItemListeners(holder);
    }
  }

  @Override
  public void addData(int position, @NonNull Collection<? extends T> newData) {
    super.addData(position, newData);
  }

  /**
   * Set new data with network availability flag
   *
   * @param data             news data, nullable
   * @param networkAvailable network availability flag
   */
  public void setNewDataWithFlag(List<T> data, boolean networkAvailable) {
    setNewData(data);
    // Example: setData passes false, so load-more is turned off after the new data; passing true
    // only marks the current load as complete.
    if (!networkAvailable) {
      setEnableLoadMore(false);
    } else {
      loadMoreComplete();
    }
  }

  public void setTextOfState1(String text) {
    View view = getEmptyView();
    if (view != null) {
      // Writes state 1's text without changing visibility; setTextOfState2 and setTextOfState3 do
      // the same for cate_name_four and cate_name_five.
      TextView tv = view.findViewById(R.id.cate_name_three);
      tv.setText(text);
    }
  }

  @Override
  public void addData(@NonNull Collection<? extends T> newData) {
    super.addData(newData);
    // Each appended page also marks the current load-more request complete.
    loadMoreComplete();
  }

  public void setTextOfState2(String text) {
    View view = getEmptyView();
    if (view != null) {
      TextView tv = view.findViewById(R.id.cate_name_four);
      tv.setText(text);
    }
  }

  public void setTextOfState3(String text) {
    View view = getEmptyView();
    if (view != null) {
      TextView tv = view.findViewById(R.id.cate_name_five);
      tv.setText(text);
    }
  }

  public void setCacheSize(int cacheSize) {
    checkRecyclerViewBound();
    // Sets how many off-screen item views the RecyclerView keeps before recycling them.
    super.getRecyclerView().setItemViewCacheSize(cacheSize);
  }

  /**
   * <tt>click listener</tt> will be applied to <tt>itemview</tt>
   *
   * @param holder view holder
   */
  protected void attachItemListeners(CommonViewHolder holder) {
    // Click only; attachItemListenersWithLong with true adds the long click too.
    attachItemListenersWithLong(holder, false);
  }

  protected void attachItemListenersWithLong(CommonViewHolder holder, boolean supportLongClick) {
    int viewType = holder.getItemViewType();
    if (!isValidViewType(viewType)) {
      return;
    }
    View itemView = holder.itemView;
    attachClickListener(itemView, holder);
    if (supportLongClick) {
      attachLongClickListener(itemView, holder);
    }
  }

  @Override
  public void remove(int position) {
    super.remove(position);
    // The base removal runs first so refreshEmptyState sees the shortened list.
    refreshEmptyState();
  }

  public void removeItem(int position) {
    remove(position);
  }

  /**
   * Drops every item and shows the empty view.
   */
  public void clearData() {
    showEmptyView();
  }

  public void removeHeaderView() {
    removeAllHeaderView();
  }

  /**
   * Add click listeners to views id.
   */
  protected void attachChildListeners(CommonViewHolder holder, boolean supportItemLongClick, int... clickViewIds) {
    if (clickViewIds != null && clickViewIds.length != 0) {
      for (int id : clickViewIds) {
        bindClickListener(holder, id, false);
        // Each child gets both a click and a long click, and the long-click path repeats the
        // view-type check.
        attachChildLongClickListener(holder, false, id);
      }
    }
    if (supportItemLongClick) {
      // The item view then gets click and long click together.
      attachItemListenersWithLong(holder, true);
    }
  }

  /**
   * Attach listeners to child views.
   */
  protected void attachChildItemListeners(CommonViewHolder holder, boolean supportItemLongClick, int... clickViewIds) {
    // bind child click listeners only , without long click listeners.
    if (clickViewIds != null && clickViewIds.length != 0) {
      for (int id : clickViewIds) {
        bindClickListener(holder, id, false);
      }
    }
    // bind item click listeners
    if (supportItemLongClick) {
      // Unlike attachChildListeners, long clicks here reach only the item view.
      attachItemListenersWithLong(holder, true);
    }
  }

  public void setItemBackgroundRes(int backRes) {
    this.itemBackgroundRes = backRes;
  }

  @Override
  public void setEnableLoadMore(boolean enable) {
    // Skips the base call when the state would not change, so repeated calls do nothing.
    if (enable == isLoadMoreEnable()) {
      return;
    }
    super.setEnableLoadMore(enable);
  }

  /**
   * Set new with no flag
   *
   * @param data news data, nullable
   * @see #setNewDataWithFlag
   */
  public void setData(List<T> data) {
    // Always turns load-more off after setting the data; setNewDataWithFlag with true keeps paging
    // on.
    setNewDataWithFlag(data, false);
  }

  protected void attachChildLongListeners(CommonViewHolder holder, boolean supportItemLongClick, int... longClickViewIds) {
    if (longClickViewIds != null && longClickViewIds.length != 0) {
      for (int id : longClickViewIds) {
        attachChildLongClickListener(holder, false, id);
      }
    }
    // bind item long click listener
    if (supportItemLongClick) {
      // attachItemView true leaves the child id unused, hence 0.
      attachChildLongClickListener(holder, true, 0);
    }
  }

  /**
   * Implement {@code ItemClickListener} interface
   */
  public void setOnItemClickListener2(ItemClickListener l) {
    // Replaces the single listener read by all bound views.
    this.itemClickListener = l;
  }

  public void setLoadMoreFlag(boolean flag) {
    // Only consulted when the footer renders its end state.
    this.loadMoreEnabled = flag;
  }

  @Override
  public void setNewData(List<T> data) {
    super.setNewData(data);
    // Refreshed after every data swap, including the clear done by the show-empty methods.
    networkAvailableCache = AppHelper.isNetworkUnsuitable();
  }

  /**
   * Set empty view state.
   * <p>states 0 to 4 each show their own empty view. default value is {@code 2}</p>
   *
   * @param state state id
   */
  public void setEmptyViewState(int state) {
    this.emptyViewState = state;
  }

  public void notifyItemChangedAt(int position) {
    // Takes a data index; the header count is added to reach the adapter position.
    notifyItemChanged(position + getHeaderLayoutCount());
  }

  /**
   * Notify item changed if the element is contained in data list.
   *
   * @param item it
   * @see StatefulAdapter#notifyItemChangedAt(int)
   */
  public void notifyItemChangedIfExists(T item) {
    // indexOf compares with equals; when the item is absent the whole list is refreshed instead.
    int index = getData().indexOf(item);
    if (index > -1) notifyItemChangedAt(index);
    else notifyDataSetChanged();
  }

  /**
   * Load-more footer: one layout with separate child ids for the end, fail and loading parts, plus
   * animation control in convert.
   */
  private class LoadingAnimator extends LoadMoreView {

    @Override
    public int getLayoutId() {
      return R.layout.layout_stateful_empty;
    }

    @Override
    protected int getLoadEndViewId() {
      return R.id.end;
    }

    @Override
    protected int getLoadFailViewId() {
      return R.id.error_home_subscribe;
    }

    @Override
    protected int getLoadingViewId() {
      return R.id.progress_bar;
    }

    @Override
    public void convert(BaseViewHolder holder) {
      super.convert(holder);
      ImageView loading = holder.getView(R.id.progress_bar);
      // The cast requires progress_bar to hold an AnimationDrawable; a null drawable is tolerated
      // below.
      AnimationDrawable drawable = (AnimationDrawable) loading.getDrawable();
      int status = getLoadMoreStatus();
      if (status == 2) {
        // loading, run the animation
        if (drawable != null && !drawable.isRunning()) {
          // Started only when not already running, so rebinding does not restart it.
          drawable.start();
        }
      } else if (status == 4) {
        // no more data
        if (loadMoreEnabled) {
          holder.setVisible(getLoadEndViewId(), false);
        } else {
          holder.setVisible(getLoadEndViewId(), true);
        }
        if (itemBackgroundRes != 0) {
          // Applied on every end-state bind whenever a background resource was set.
          holder.getView(getLoadEndViewId()).setBackgroundResource(itemBackgroundRes);
        }
      } else if (drawable != null && drawable.isRunning()) {
        drawable.stop();
      }
    }
  }
}
