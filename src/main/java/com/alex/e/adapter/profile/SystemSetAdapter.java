/*
 * Binds settings rows of three kinds, choosing the registered layout and the convert branch from
 * each item's layoutType. Kind 0 rows are split again by item.type into a summary text, an empty
 * summary, or a switch. Every switch reports through one listener set by setCheckedListener, which
 * finds its SystemSet through the button's tag. That listener is read at bind time, so it must be
 * set before rows bind; rows bound earlier keep the previous listener.
 */
package com.alex.e.adapter.profile;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;

import com.alex.e.R;
import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.MultiTypeAdapter;
import com.alex.e.bean.other.SystemSet;

public class SystemSetAdapter extends MultiTypeAdapter<SystemSet> {
    /**
     * Shared by every switch row. The toggled row's SystemSet is read back with getTag on the
     * button.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    public SystemSetAdapter() {
        super(null);
        registerLayouts(R.layout.item_set_right_arrow, R.layout.item_set_none_arrow, R.layout.layout_simple_item);
    }

    @Override
    protected int resolveItemType(SystemSet systemSet) {
        return systemSet.layoutType;
    }

    @Override
    protected void convert(CommonViewHolder holder, SystemSet item) {
        switch (item.layoutType) {
            case 0:
                bindSwitchItem(holder, item);
                break;
            case 1:
                holder.setVisible(R.id.top, item.dividerTop);
                holder.setVisible(R.id.middle, item.dividerMain);
                holder.setVisible(R.id.bottom, item.dividerBottom);
                break;
            case 2:
                bindSimpleItem(holder, item);
                break;
            default:
        }
    }

    private void bindSimpleItem(CommonViewHolder holder, SystemSet item) {
        holder.setText(R.id.tv_honour_name, item.leftTitle);
        holder.setVisible(R.id.top, item.dividerTop);
        // In this layout, dividerMain controls the title view itself rather than a divider.
        holder.setVisible(R.id.tv_honour_name, item.dividerMain);
        holder.setVisible(R.id.bottom, item.dividerBottom);
    }

    private void bindSwitchItem(CommonViewHolder holder, SystemSet item) {
        holder.setText(R.id.title, item.leftTitle);
        holder.setVisible(R.id.underline, item.dividerBottom);
        // When visibility is false, the whole row is collapsed to GONE but is still bound.
        holder.itemView.setVisibility(item.visibility ? View.VISIBLE : View.GONE);
        switch (item.type) {
            case 0:
                holder.setText(R.id.summary, item.rightMsg);
                holder.setVisible(R.id.ll_right, true);
                holder.setVisible(R.id.switch_btn, false);
                holder.setVisible(R.id.iv_right, item.iv_right_visibility);
                // A size of 0 or less leaves the text size as it is. A color of 0 falls back to
                // text_third, so a recycled row does not keep another row's color.
                if (item.rightMsgTextSize > 0) {
                    holder.setTextSize2(R.id.summary, item.rightMsgTextSize);
                }
                if (item.rightMsgColor != 0) {
                    holder.setTextColor(R.id.summary, item.rightMsgColor);
                } else {
                    holder.setTextColor(R.id.summary, ContextCompat.getColor(mContext, R.color.text_third));
                }
                break;
            case 1:
                // Clearing the summary removes text left over from a recycled type-0 row.
                holder.setText(R.id.summary, null);
                holder.setVisible(R.id.ll_right, true);
                holder.setVisible(R.id.switch_btn, false);
                break;
            case 2:
                holder.setVisible(R.id.ll_right, false);
                holder.setVisible(R.id.switch_btn, true);
                SwitchCompat switchBtn = holder.getView(R.id.switch_btn);
                // The listener is detached first so that setChecked during binding does not fire
                // the shared listener as if the user had toggled it.
                switchBtn.setOnCheckedChangeListener(null);
                switchBtn.setChecked(item.switchChecked);
                switchBtn.setTag(item);
                switchBtn.setOnCheckedChangeListener(checkedChangeListener);
            default:
                break;
        }
        bindItemListeners(holder, true);
    }

    public void setCheckedListener(CompoundButton.OnCheckedChangeListener listener) {
        this.checkedChangeListener = listener;
    }
}
