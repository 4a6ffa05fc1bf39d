/*
 * Shows a list of WeiboTag objects as wrapping single-line text chips and lets the user pick at
 * most one. setData rebuilds every chip from the list and keeps mViews in the same order as the
 * data. Taps and setSelectedTag both use the same swap: the previous chip gets the normal look
 * back and the new chip gets the pressed look. The chosen tag is read back from the view tag
 * stored on the selected chip.
 */
package com.e0575.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alex.e.R;
import com.e0575.bean.WeiboTag;
import com.e0575.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class TagPickerView extends FlowLayout implements View.OnClickListener
{
    private List<WeiboTag> mData;
    /**
     * Chips in the order they were added, which setSelectedTag scans.
     */
    private List<TextView> mViews = new ArrayList<TextView>();
    /**
     * The highlighted chip, or null when nothing is picked; it is cleared on each rebuild because
     * the old chips are removed.
     */
    private TextView mSelectedTagView = null;

    public TagPickerView(Context context)
    {
        super(context);
    }

    public TagPickerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public TagPickerView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public void setData(List<WeiboTag> data)
    {
        mData = data;
        notifyDataSetChange();
    }

    private void notifyDataSetChange()
    {
        // A null list is ignored, so the chips already on screen stay.
        if (mData != null)
        {
            mSelectedTagView = null;
            mViews.clear();
            this.removeAllViews();
            for (WeiboTag tag : mData)
            {
                TextView tv = new MyFontTextView(getContext());
                tv.setPadding(UiUtil.dip2px(8), 0, UiUtil.dip2px(8), 0);
                // Height is fixed at 32dp and width follows the text, with 3dp margins on all four
                // sides spacing the chips.
                FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(LayoutParams.WRAP_CONTENT, UiUtil.dip2px(32));
                layoutParams
                        .setMargins(UiUtil.dip2px(3), UiUtil.dip2px(3), UiUtil.dip2px(3), UiUtil.dip2px(3));
                tv.setTextSize(13);
                tv.setGravity(Gravity.CENTER);
                // Each chip carries its WeiboTag as view tag, so getSelectedTag and setSelectedTag
                // can map a chip back to its data without indexes.
                tv.setTag(tag);
                tv.setText(tag.getName());
                tv.setOnClickListener(this);
                tv.setSingleLine(true);
                // 设置成正常的按钮样式
                setTagViewNormal(tv);
                this.addView(tv, layoutParams);
                mViews.add(tv);
            }
        }

    }

    @Override
    public void onClick(View v)
    {
        TextView tagView = (TextView) v;

        // Tapping the chip that is already selected resets it and presses it again, so a tap never
        // clears the selection.
        if (mSelectedTagView != null)
        {
            setTagViewNormal(mSelectedTagView);
        }

        mSelectedTagView = tagView;
        setTagViewPress(mSelectedTagView);
    }

    /**
     * 获取用户选择的话题的标签
     */
    public WeiboTag getSelectedTag()
    {
        WeiboTag tag = null;
        if (mSelectedTagView != null)
            tag = (WeiboTag) mSelectedTagView.getTag();

        return tag;
    }

    /**
     * 根据标签id设置选中的标签
     */
    public void setSelectedTag(String tagid)
    {
        for (TextView view : mViews)
        {
            WeiboTag tag = (WeiboTag) view.getTag();
            // Each chip with a matching id is selected in turn, so with duplicate ids the last
            // match stays selected; no match leaves the current selection unchanged.
            if (tag.getId().equals(tagid))
            {
                if (mSelectedTagView != null)
                {
                    setTagViewNormal(mSelectedTagView);
                }
                mSelectedTagView = view;
                setTagViewPress(mSelectedTagView);
            }
        }
    }

    private void setTagViewNormal(TextView tv)
    {
           tv.setTextColor(getResources().getColor(R.color.lightgrey));
          
           tv.setBackgroundResource(R.drawable.weibo_tag_normal);
    }

    private void setTagViewPress(TextView tv)
    {
            tv.setTextColor(getResources().getColor(R.color.white));
          
            tv.setBackgroundResource(R.drawable.weibo_tag_press);
    }
}
