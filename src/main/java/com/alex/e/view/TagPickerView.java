/*
 * Flow layout of clickable tag chips built from a list of strings. setData stores the list and
 * renderTags rebuilds one TextView per entry, keeping the raw string as the view tag and showing
 * it wrapped as "#tag#". Clicks record the clicked view and notify OnMoreClickListener, while the
 * setSelectedTag variants switch chips between the normal and pressed styles. tagViews holds the
 * chips from the latest render only, so the selection methods see nothing from earlier data.
 */
package com.alex.e.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.thirdparty.flowlayout.FlowLayout;
import com.alex.app.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class TagPickerView extends FlowLayout implements View.OnClickListener {
    private List<TextView> tagViews = new ArrayList<>();
    private List<String> tags;
    /**
     * Null after each render; set by onClick and by setSelectedTag(String).
     */
    private TextView selectedView = null;
    /**
     * May be null; every call through it is guarded.
     */
    OnMoreClickListener onMoreClickListener;

    public TagPickerView(Context context) {
        super(context);
    }

    public TagPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(List<String> tags) {
        this.tags = tags;
        renderTags();
    }

    private void renderTags() {
        // A null list leaves the current chips in place.
        if (tags == null) {
            return;
        }
        // The selection and the chip list are cleared together with the children so no reference
        // to a removed chip remains.
        selectedView = null;
        tagViews.clear();
        removeAllViews();
        for (String tag : tags) {
            TextView textView = new TextView(getContext());
            textView.setPadding(DensityUtil.dp2px(14), 0, DensityUtil.dp2px(14), 0);

            // LinearLayout params are used so the margins are kept; each chip is 24dp high with
            // 14dp padding on both sides.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(24));
            lp.setMargins(DensityUtil.dp2px(6), DensityUtil.dp2px(4), DensityUtil.dp2px(6), DensityUtil.dp2px(4));

            textView.setTextSize(14);
            textView.setGravity(Gravity.CENTER);
            // The raw string is kept as the view tag for getSelectedTag and
            // setSelectedTag(String), separate from the "#"-wrapped display text.
            textView.setTag(tag);
            textView.setText("#" + tag + "#");
            textView.setOnClickListener(this);
            textView.setSingleLine(true);
            setTagViewNormal(textView);
            addView(textView, lp);

            tagViews.add(textView);
        }
    }

    private void setTagViewNormal(TextView textView) {
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_hint_gray));
        textView.setBackgroundResource(R.drawable.bg_tag_normal);
    }

    private void setTagViewPress(TextView textView) {
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.title_right_enabled));
        textView.setBackgroundResource(R.drawable.bg_tag_selected);
    }

    public String getSelectedTag() {
        if (selectedView != null) {
            // The view's tag is the raw tag String set in renderTags.
            return (String) selectedView.getTag();
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        TextView tv = (TextView) v;
        // The clicked chip becomes the selection without being restyled, including the chip that
        // triggers onMoreClick.
        selectedView = tv;
        // Compares the displayed text, markers included, with a fixed label, so any entry whose
        // wrapped form equals that label triggers onMoreClick.
        if (TextUtils.equals("#更多标签#", tv.getText().toString())) {
            if (onMoreClickListener != null) {
                onMoreClickListener.onMoreClick();
            }
        } else {
            if (onMoreClickListener != null) {
                // Passes the displayed text, e.g. tag "news" arrives as "#news#", unlike
                // getSelectedTag, which returns the raw string.
                onMoreClickListener.onTagClick(tv.getText().toString());
            }
        }
    }

    public void setSelectedTag(String id) {
        // A match restyles the previous selection to normal before pressing the new chip; with no
        // match nothing changes, and with duplicate strings the last match wins.
        for (TextView textView : tagViews) {
            // Each view's tag is the raw tag String stored by renderTags.
            String tag = (String) textView.getTag();
            if (TextUtils.equals(tag, id)) {
                if (selectedView != null) {
                    setTagViewNormal(selectedView);
                }
                selectedView = textView;
                setTagViewPress(textView);
            }
        }
    }

    public void setSelectedTag(List<String> list) {
        for (TextView textView : tagViews) {
            // Matches against the displayed "#tag#" text, so the list must hold the wrapped form;
            // selectedView is not changed here.
            if (list.contains(textView.getText().toString())) {
                setTagViewPress(textView);
                continue;
            }
            setTagViewNormal(textView);
        }

    }

    public void setOnMoreClickListener(OnMoreClickListener onMoreClickListener) {
        this.onMoreClickListener = onMoreClickListener;
    }

    public interface OnMoreClickListener {

        void onMoreClick();

        void onTagClick(String tag);
    }
}
