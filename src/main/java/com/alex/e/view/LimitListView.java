/*
 * Fills this LinearLayout with one clickable TextView per string from a list or array, and reports
 * taps by the string's index. The color, size and gravity setters only store values. setStringList
 * reads those values while it builds the items, so call the setters before it. setStringList first
 * calls clearItems, then builds each view with getTextView and registers it through addItemView,
 * which keeps childViews and nextIndex in step with the real children. The click listener is read
 * at tap time, so it may be set before or after the items are built.
 */
package com.alex.e.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.app.util.DensityUtil;

import java.util.List;

public class LimitListView extends LinearLayout {
    /**
     * Item views keyed by insertion order 0, 1, 2 and so on; clearItems empties it together with
     * the children.
     */
    private SparseArray<View> childViews = new SparseArray<>();
    /**
     * Next key for childViews; clearItems resets it to 0 so keys match child positions.
     */
    private int nextIndex;
    private int textColor = 0xff000000;//默认颜色
    private int textSize = 16;
    private int textGravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
    private LinearLayout.LayoutParams itemParams;
    private OnItemClickListener clickListener;

    public LimitListView(Context context) {
        this(context, null);
    }

    public LimitListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LimitListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds one item: 56dp tall, full width, 12dp padding on every side, with the theme's
     * selectableItemBackground as touch feedback. Color and size come from the current fields, and
     * the caller sets the final gravity afterwards.
     */
    private TextView getTextView() {
        TextView view = new TextView(getContext());
        view.setTextColor(textColor);
        view.setTextSize(textSize);
        // One LayoutParams object is created on first use and then shared by every item this view
        // builds.
        if (itemParams == null) {
            itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(56.0F));
            itemParams.gravity = Gravity.CENTER;
        }
        view.setLayoutParams(itemParams);
        view.setGravity(Gravity.CENTER);
        final int padding = DensityUtil.dp2px(12.0F);
        view.setPadding(padding, padding, padding, padding);
        int[] attrsArray = {android.R.attr.selectableItemBackground};
        TypedArray typedArray = getContext().obtainStyledAttributes(attrsArray);
        Drawable drawable = typedArray.getDrawable(0);
        // The TypedArray must be recycled after reading; the drawable taken from it stays usable.
        typedArray.recycle();
        view.setBackgroundDrawable(drawable);

        return view;
    }

    /**
     * Adds the view as a child and records it under the next index, so the first view added after
     * clearItems gets key 0.
     */
    public void addItemView(View view) {
        addView(view);
        childViews.append(nextIndex++, view);
    }

    public void clearItems() {
        removeAllViews();
        childViews.clear();
        nextIndex = 0;
    }

    public void setLLTextColor(@ColorInt int color) {
        textColor = color;
    }

    public void setLLTextGravity(int gravity) {
        this.textGravity = gravity;
    }

    /**
     * The value goes to TextView.setTextSize, which treats it as sp.
     */
    public void setLLTextSize(int size) {
        textSize = size;
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setStringList(List<String> coords) {
        clearItems();
        for (int i = 0; i < coords.size(); i++) {
            //添加tv
            TextView tv = getTextView();
            tv.setTextColor(textColor);
            tv.setTextSize(textSize);
            tv.setGravity(textGravity);
            tv.setText(coords.get(i));
            // Each listener captures its own copy of i, so tapping the third string reports
            // position 2.
            final int position = i;
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClick(position);
                    }
                }
            });
            addItemView(tv);
        }
    }

    public void setStringList(String[] coords) {
        clearItems();
        for (int i = 0; i < coords.length; i++) {
            //添加tv
            TextView tv = getTextView();
            tv.setTextColor(textColor);
            tv.setTextSize(textSize);
            tv.setGravity(textGravity);
            tv.setText(coords[i]);
            final int position = i;
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClick(position);
                    }
                }
            });
            addItemView(tv);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}
