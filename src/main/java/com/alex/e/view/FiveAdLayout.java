/*
 * Lays out a list of navigation items as a vertical stack of rows with five cells each, every cell
 * inflated from a layout holding an icon and a name. setData hides the whole view for an empty
 * list. It skips rebuilding when the new list matches the current one item by item, and otherwise
 * rebuilds every row from scratch. Each row has a weight sum of 5 and each cell weight 1, and
 * unused cells in the last row stay invisible, so filled cells keep one fifth of the width. Clicks
 * on filled cells go to whatever listener setOnItemClickListener holds at click time.
 */
package com.alex.e.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.bean.home.NavigationExtraItem;
import com.alex.e.thirdparty.rounded_image_view.SquareRoundImageView;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.ImageUtil;
import com.alex.app.util.ListUtils;

import java.util.List;

public class FiveAdLayout extends LinearLayout {

    private OnItemClickListener listener;
    private LayoutParams      rowParams;
    private List<NavigationExtraItem> items;

    public FiveAdLayout(Context context) {
        this(context, null);
    }

    public FiveAdLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FiveAdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // 14dp in pixels: half goes on the left and right and the full amount on top; the bottom
        // gets none because every row adds its own 14dp bottom padding.
        int dp1 = DensityUtil.dp2px(14.0f);
        setPadding(dp1 / 2, dp1, dp1 / 2, 0);
    }

    private View inflateItem(ViewGroup parent) {
        LinearLayout view = (LinearLayout) LayoutInflater.from(getContext())
                                 .inflate(R.layout.item_five_ad, parent, false);
        // Inflating against the row with attachToRoot false gives the cell LinearLayout params,
        // which makes this cast valid; weight 1 against the row's weight sum of 5 gives each cell
        // an equal share.
        LinearLayout.LayoutParams params = (LayoutParams) view.getLayoutParams();
        params.weight = 1;
        return view;
    }

    private LinearLayout createRow() {
        LinearLayout layout = new LinearLayout(getContext());
        // A single params instance is created on first use and shared by every row.
        if (rowParams == null) {
            rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        layout.setLayoutParams(rowParams);
        layout.setPadding(0, 0, 0, DensityUtil.dp2px(14.0f));
        layout.setWeightSum(5);
        return layout;
    }

    public void setData(List<NavigationExtraItem> data) {
        if (ListUtils.isEmpty(data)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Compares only when the sizes match, item by item through isEquals; one mismatch forces a
        // full rebuild.
        if (!ListUtils.isEmpty(this.items) && this.items.size() == data.size()) {
            boolean same = true;
            for (int i = 0; i < this.items.size(); i++) {
                if (!this.items.get(i)
                               .isEquals(data.get(i))) same = false;
            }
            if (same) { return; }
        }
        removeAllViews();
        // Stored for the next comparison and read later by the click handlers.
        this.items = data;
        // Integer ceiling of size / 5; the empty check above guarantees size is at least 1. For
        // example, 7 items give 6 / 5 + 1 = 2 rows, and 5 items give 4 / 5 + 1 = 1 row.
        final int rowCount = (data.size() - 1) / 5 + 1;
        for (int j = 0; j < rowCount; j++) {
            LinearLayout layout = createRow();
            addView(layout);

            for (int i = 0; i < 5; i++) {
                View view = inflateItem(layout);
                TextView textView = view.findViewById(R.id.tv_name);
                SquareRoundImageView imageView = view.findViewById(R.id.iv_icon);

                // Position in the flat list; row 1, column 2 maps to 1 * 5 + 2 = 7.
                final int index = j * 5 + i;
                if (index < this.items.size()) {
                    ImageUtil.loadImage(this.items.get(index).icon_url, imageView);
                    textView.setText(this.items.get(index).name);
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) listener.onItemClick(items.get(index));
                        }
                    });
                } else {
                    // Padding cells are still added, and INVISIBLE keeps their space so the filled
                    // cells keep one fifth of the row each.
                    ImageUtil.loadImage("", imageView);
                    textView.setText("");
                    view.setVisibility(INVISIBLE);
                }
                layout.addView(view);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(NavigationExtraItem item);
    }

}
