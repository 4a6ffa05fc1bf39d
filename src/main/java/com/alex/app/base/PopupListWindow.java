/*
 * Drop-down popup that shows a list of T items below an anchor view. The constructor inflates the
 * layout, creates the PopupWindow at screen width and wires a RecyclerView to an inner adapter
 * whose rows subclasses lay out and bind. A row tap reports the position to the PopupCallback and
 * then dismisses; tapping the separate view also dismisses; every dismiss reports onDismiss.
 * show() sets the empty view for the background setting, sizes the list, loads the data, shows the
 * window and then slides the container in from above.
 */
package com.alex.app.base;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.alex.e.R;
import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.PopupUtils;
import com.alex.app.util.SettingsPrefs;
import com.alex.e.view.DividerItemDecoration;

import java.util.List;

public abstract class PopupListWindow<T> {
    protected Context context;
    protected PopupWindow popupWindow;
    protected RelativeLayout container;

    protected RecyclerView recyclerView;
    protected PopupAdapter adapter;
    protected Animation showAnimation;
    protected PopupCallback itemListener;
    protected View emptyView;

    public PopupListWindow(Context context) {
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_popup_list_window, null);
        recyclerView = contentView.findViewById(R.id.recycler_view);
        View view = contentView.findViewById(R.id.view);
        container = contentView.findViewById(R.id.container);
        int screenWidth = DensityUtil.getScreenWidth();
        popupWindow = PopupUtils.createPopupWindow(contentView, PopupUtils.PopupDirection.NONE,
                ViewGroup.LayoutParams.FILL_PARENT, screenWidth);
        adapter = new PopupAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerItemDecoration(context));
        recyclerView.setAdapter(adapter);
        // The callback runs first and the dismiss second, so a row tap produces onItemClick2
        // followed by onDismiss.
        adapter.setOnItemClickListener2(new StatefulAdapter.NoOpItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                if (itemListener != null) {
                    itemListener.onItemClick2(view, position);
                }
                popupWindow.dismiss();
            }
        });

        // Tapping the separate view closes the popup without reporting an item.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (itemListener != null) {
                    itemListener.onDismiss();
                }
            }
        });

        emptyView = contentView.findViewById(R.id.empty_view);
        // Sets the starting visibility; show() sets it again each time, so a changed setting
        // applies on the next show.
        if (SettingsPrefs.isBlackBackground(context)) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Moves only vertically, from startOffset to endOffset pixels; fill-after holds the end
     * position, and the start is always delayed 100 ms whatever the duration. For a list 375 px
     * tall, show() slides from -375 to 0 over 300 ms.
     */
    private Animation createSlideAnimation(int startOffset, int endOffset, int duration) {
        Animation animation = new TranslateAnimation(0, 0, startOffset, endOffset);
        animation.setDuration(duration);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        animation.setStartOffset(100);
        return animation;
    }


    /**
     * Eight or more items cap the list at eight rows of 46 dp plus 7 px; if dp2px(46) gives 92,
     * the height is 92 × 8 + 7 = 743 px and the rest scrolls. Fewer items wrap their content. The
     * first branch assumes the RecyclerView's parent is a LinearLayout.
     */
    private void updateListHeight(int listSize) {
        if (listSize >= 8) {
            // 超过8项时高度固定为8行
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            linearParams.height = DensityUtil.dp2px(46.0F) * 8 + 7;
            recyclerView.setLayoutParams(linearParams);
        } else {
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            recyclerView.setLayoutParams(linearParams);
        }
    }

    public void setItemClickCallback(PopupListWindow.PopupCallback popupCallback) {
        itemListener = popupCallback;
    }


    /**
     * data must not be null, since its size is read first.
     */
    protected void show(View parent, List<T> data) {
        if (SettingsPrefs.isBlackBackground(context)) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        updateListHeight(data.size());
        adapter.setData(data);
        if (popupWindow != null) {
            popupWindow.showAsDropDown(parent);
        }
        // Posted so the slide starts after the window has laid out, when recyclerView.getHeight()
        // reports the measured height. The animation is built on the first show only, so later
        // shows reuse the first height.
        container.post(new Runnable() {
            @Override
            public void run() {
                if (showAnimation == null) {
                    showAnimation = createSlideAnimation(-recyclerView.getHeight(), 0, 300);
                }
                container.startAnimation(showAnimation);
            }
        });
    }

    protected abstract int getItemLayoutRes();

    protected abstract void bindItem(CommonViewHolder holder, T data);

    /**
     * The adapter starts with null data; show() supplies the list later.
     */
    private class PopupAdapter extends StatefulAdapter<T> {
        public PopupAdapter() {
            super(getItemLayoutRes(), null);
        }

        /**
         * Binds through the subclass, then calls attachItemListeners.
         */
        @Override
        protected void convert(CommonViewHolder holder, T data) {
            bindItem(holder, data);
            attachItemListeners(holder);
        }
    }

    /**
     * onItemClick2 fires for a row tap before the popup closes; onDismiss fires each time the
     * window closes.
     */
    public interface PopupCallback {
        void onItemClick2(View view, int position);

        void onDismiss();
    }
}
