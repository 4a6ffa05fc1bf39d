/*
 * Binds the options of a poll, each with a check icon and a percentage bar. Selection state lives
 * in selectedOptions. toggleSelect changes that list and then redraws every row, and convert reads
 * it to pick each row's icon. Mode 0 allows one choice; any other mode allows several, up to
 * maxSelectCount. hasSelection and getSelectedIds read the same list when the vote is submitted.
 * The showCheck and showProgress flags hide the icon or the bar; they take effect at the next
 * bind.
 */
package com.alex.app.adapter.home;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.e.R;
import com.alex.e.bean.bbs.Poll;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.ToastUtil;
import com.flyco.roundview.RoundFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class PollOptionAdapter extends StatefulAdapter<Poll.OptionsBean> {

    /**
     * 0 means single choice; toggleSelect and convert treat any other value as multiple choice.
     */
    private int selectMode = 0; // 单选
    /**
     * Holds the chosen options in pick order and is shared by toggleSelect, getSelectedIds,
     * hasSelection and convert.
     */
    private List<Poll.OptionsBean> selectedOptions;
    /**
     * Caps the number of choices in multiple mode. It starts at 0, so with the default every new
     * pick is refused with the limit toast until setMaxSelectCount is called.
     */
    private int maxSelectCount;

    private boolean showCheck = true;
    private boolean showProgress = true;

    public PollOptionAdapter(int mode) {
        super(R.layout.item_poll_option, null);
        this.selectMode = mode;
        selectedOptions = new ArrayList<>();
    }

    public boolean hasSelection() {
        return selectedOptions.size() > 0;
    }

    /**
     * Joins option ids with commas in pick order; for example, ids 3 then 7 give "3,7". An empty
     * selection gives "".
     */
    public String getSelectedIds() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < selectedOptions.size(); i++) {
            if (i != 0) {
                builder.append(",");
            }
            builder.append(selectedOptions.get(i).getOptionId());
        }
        return builder.toString();
    }

    public void setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
    }

    /**
     * position indexes mData directly. In single mode, tapping the chosen option keeps it chosen.
     * In multiple mode the tap toggles the option, and a pick past the cap shows a toast and
     * returns without a redraw. Membership checks use the option's equals.
     */
    public void toggleSelect(int position) {
        Poll.OptionsBean item = mData.get(position);
        if (selectMode == 0) {
            selectedOptions.clear();
            selectedOptions.add(item);
        } else {
            if (selectedOptions.contains(item)) {
                selectedOptions.remove(item);
            } else {
                if (selectedOptions.size() >= maxSelectCount) {
                    ToastUtil.show("最多选" + maxSelectCount + "项", false);
                    return;
                }
                selectedOptions.add(item);
            }
        }
        // A full refresh is needed because one change can alter the icons of other rows too, as
        // happens in single mode.
        notifyDataSetChanged();
    }

    public void setShowCheck(boolean showCheck) {
        this.showCheck = showCheck;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    @Override
    protected void convert(CommonViewHolder holder, Poll.OptionsBean item) {
        holder.setText(R.id.tv_content, item.getOptionName());

        ImageView ivCheck = holder.getView(R.id.iv_check_poll_option);
        if (showCheck) {
            ivCheck.setVisibility(View.VISIBLE);
            if (selectMode == 0) {
                // 单选
                if (selectedOptions.size() == 1 && selectedOptions.contains(item)) {
                    ivCheck.setImageResource(R.drawable.ic_check_single_on);
                } else {
                    ivCheck.setImageResource(R.drawable.ic_check_single_off);
                }
            } else {
                // 多选
                if (selectedOptions.size() > 0 && selectedOptions.contains(item)) {
                    ivCheck.setImageResource(R.drawable.ic_check_multi_on);
                } else {
                    ivCheck.setImageResource(R.drawable.ic_check_multi_off);
                }
            }
        } else {
            ivCheck.setVisibility(View.GONE);
        }

        holder.setVisible(R.id.brightness_panel, showProgress);
        if (showProgress) {
            RoundFrameLayout rfl = holder.getView(R.id.rfl);
            // Color.parseColor throws on a malformed colour string, so each option must carry a
            // parseable colour.
            rfl.getDelegate().setBackgroundColor(Color.parseColor(item.getPollTotalPercentColor()));

            holder.setText(R.id.tv_progress, item.getPollTotalPercentNum() + "%");
            holder.setTextColorFromString(R.id.tv_progress, item.getPollTotalPercentColor());
            TextView tvProgress = holder.getView(R.id.tv_progress);
            // A 0% option hides the bar but keeps its percentage text.
            holder.setVisible(R.id.rfl, item.getPollTotalPercentNum() != 0);

            //根据显示百分比的tv获取最大宽度
            int margin = 14;//文字两侧的间距
            // The bar's available width is the screen width minus four 14 dp gaps, one 8 dp gap
            // and the measured width of the percent text. Another 24 dp is taken off when the
            // check icon is shown.
            int maxWidth = DensityUtil.getScreenWidth() - DensityUtil.dpToPx(margin) - DensityUtil.dpToPx(margin) -
                    DensityUtil.dpToPx(margin) - DensityUtil.dpToPx(margin) - DensityUtil.dpToPx(8) - (int) holder.measureTextWidth(tvProgress);
            maxWidth = (showCheck ? (maxWidth - DensityUtil.dpToPx(24)) : maxWidth);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rfl.getLayoutParams();
            // The bar width grows linearly with the percentage; for example, 600 px available at
            // 25% gives 150 px.
            layoutParams.width = (int) (maxWidth * item.getPollTotalPercentNum() / 100);
            rfl.setLayoutParams(layoutParams);
        }

        attachItemListeners(holder);
    }
}
