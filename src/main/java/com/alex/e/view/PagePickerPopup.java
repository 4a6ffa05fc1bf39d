/*
 * Shows a full-screen popup listing the pages 1 to pageSize, so the user can jump to one. The
 * constructor builds the view, the adapter and the click wiring once. show() then refreshes the
 * page count, the highlighted page and the list height before dropping the popup below an anchor
 * view. After layout it slides the list down from above. Choosing a page or tapping the mask
 * dismisses the popup. Every dismissal, whatever its cause, reaches the listener's onDismiss.
 */
package com.alex.e.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.app.util.AppSession;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.PopupUtils;
import com.alex.app.util.SettingsPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * PopupWindow 弹出窗体
 * 弹出的选择页面窗体
 */
public class PagePickerPopup {

    private Context context;
    private RecyclerView recyclerView;
    private OnPageSelectListener listener;
    private PopupWindow popupWindow;
    private PageAdapter adapter;
    private RelativeLayout rootLayout;
    private Animation slideAnimation;
    private View tipView;

    /**
     * Rows hold page numbers as strings, and the row whose text equals currentPage is drawn in the
     * accent colour.
     */
    private static class PageAdapter extends StatefulAdapter<String> {

        private int currentPage;

        public PageAdapter(List<String> data, int currentPage) {
            super(R.layout.simple_center_string_item, data);
            this.currentPage = currentPage;
        }

        /**
         * Only stores the value; rows pick up the new highlight when they are next bound, as
         * happens after setData in show().
         */
        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        @Override
        protected void convert(CommonViewHolder holder, String item) {
            holder.setText(R.id.title, "第" + item + "页");
            TextView titleView = holder.getView(R.id.title);
            int titleColor;
            // The comparison is by string, so currentPage 3 highlights the row whose item is "3".
            if (TextUtils.equals(String.valueOf(currentPage), item)) {
                titleColor = ContextCompat.getColor(AppSession.getApplication(), R.color.colorAccent);
            } else {
                titleColor = ContextCompat.getColor(AppSession.getApplication(), R.color.color_text_primary);
            }
            titleView.setTextColor(titleColor);
            attachItemListeners(holder);
        }
    }

    /**
     * Set through setListener; both callbacks are skipped while no listener is set.
     */
    public interface OnPageSelectListener {
        /**
         * page item clicked
         * @param v view
         * @param pos page position
         */
        void onItemSelected(View v, int pos);

        void onDismiss();
    }

    public PagePickerPopup(Context context, int currentPage, int pageSize) {
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.page_picker, null);
        recyclerView = contentView.findViewById(R.id.recycler_view);
        View mask = contentView.findViewById(R.id.mask);
        rootLayout = contentView.findViewById(R.id.root_layout);
        // -1 is MATCH_PARENT, so the popup spans the full width and the full screen height, and
        // the mask covers what lies outside the list.
        popupWindow = PopupUtils.createPopupWindow(contentView, PopupUtils.PopupDirection.NONE, -1, DensityUtil.getScreenHeight());
        List<String> data = buildPages(pageSize);
        adapter = new PageAdapter(data, currentPage);
        updateHeight(pageSize);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerItemDecoration(context));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener2(new StatefulAdapter.NoOpItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                super.onItemClick(v, position);
                if (listener != null) {
                    // pos is the 0-based adapter position, while the labels start at 1, so the row
                    // labelled "第1页" reports 0.
                    listener.onItemSelected(v, position);
                }
                // Dismissing here also fires the dismiss listener below, so a selection delivers
                // onItemSelected and then onDismiss.
                popupWindow.dismiss();
            }
        });
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        tipView = contentView.findViewById(R.id.tip_view);
        // Here the tip can only be switched on; show() also switches it off when the setting
        // changes.
        if (SettingsPrefs.isBlackBackground(context)) {
            tipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * build pages
     * @param pageSize page size
     * @return page data
     */
    private List<String> buildPages(int pageSize) {
        List<String> data = new ArrayList<>();
        // pageSize 3 yields ["1","2","3"]; zero or a negative size yields an empty list.
        for (int i = 1; i <= pageSize; i++) {
            data.add(String.valueOf(i));
        }
        return data;
    }

    /**
     * create slide animation
     * @param fromYDelta from delta
     * @param toYDelta to delta
     * @param duration duration
     * @return Animation
     */
    private Animation createSlideAnimation(int fromYDelta, int toYDelta, int duration) {
        Animation mHiddenAction = new TranslateAnimation(0.0F, 0.0F, fromYDelta , toYDelta);
        mHiddenAction.setDuration(duration);
        // fillAfter keeps the list at its end position when the animation finishes, and the 100 ms
        // start offset delays the slide slightly.
        mHiddenAction.setFillEnabled(true);
        mHiddenAction.setFillAfter(true);
        mHiddenAction.setStartOffset(100);
        return mHiddenAction;
    }

    private void updateHeight(int pageSize) {
        // From 8 pages up, the list is capped at 8 rows of 46dp plus 7 px for the gaps between
        // them. For example, at a 3x density this gives 138 × 8 + 7 = 1111 px, and the rest
        // scrolls.
        if (pageSize >= 8) {
            // The cast assumes the RecyclerView sits in a LinearLayout; the else branch installs
            // LinearLayout params, so later calls keep that type.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            params.height = (DensityUtil.dp2px(46.0F) * 8) + (8 - 1);
            recyclerView.setLayoutParams(params);
        } else {
            // Fewer than 8 pages lets the list wrap its content.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            recyclerView.setLayoutParams(params);
        }
    }

    public void setListener(OnPageSelectListener listener) {
        this.listener = listener;
    }

    public void show(View displayView, int currentPage, int pageSize) {
        if (SettingsPrefs.isBlackBackground(context)) {
            tipView.setVisibility(View.VISIBLE);
        } else {
            tipView.setVisibility(View.GONE);
        }
        updateHeight(pageSize);
        adapter.setCurrentPage(currentPage);
        adapter.setData(buildPages(pageSize));
        if (popupWindow != null) {
            popupWindow.showAsDropDown(displayView);
        }
        // Posted so it runs after layout, when getHeight() returns the list's real height for the
        // slide start.
        rootLayout.post(new Runnable() {
            @Override
            public void run() {
                // The animation is built once, so every later show slides from the height measured
                // on the first show, even if the page count has changed.
                if (slideAnimation == null) {
                    slideAnimation = createSlideAnimation(-recyclerView.getHeight(), 0, 300);
                }
                rootLayout.startAnimation(slideAnimation);
            }
        });
    }

}
