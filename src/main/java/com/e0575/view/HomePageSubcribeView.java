/*
 * Lays out HomeInfo entries in a FlowLayout as toggleable subscription tags grouped under headers.
 * An entry with id -1 becomes header text on its own line and marks the following tag to start a
 * new line. Every other entry becomes a clickable tag styled by its is_subscribe value. A tap
 * flips is_subscribe on the shared HomeInfo in place, restyles the tag, shows a toast and passes
 * the whole list to the listener. Tags whose is_must is 1 cannot be toggled.
 */
package com.e0575.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alex.e.R;
import com.e0575.bean.HomeInfo;
import com.e0575.util.UiUtil;

import java.util.List;

public class HomePageSubcribeView extends FlowLayout implements View.OnClickListener {

    public HomePageSubcribeView(Context context) {
        super(context);
    }

    public HomePageSubcribeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomePageSubcribeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The caller's list is held by reference, so toggles made in onClick change the same HomeInfo
     * objects the caller holds.
     */
    private List<HomeInfo> mData;

    /**
     * Set after a header so the next tag gets newLine, then cleared once it is used; being a
     * field, the value carries across loop iterations.
     */
    private boolean isNewLine = false;

    private OnSelectedChangeListener mListener;

    public interface OnSelectedChangeListener {
        public void onChange(List<HomeInfo> mData);
    }

    /**
     * Replacing the list rebuilds every child view at once.
     */
    public void setData(List<HomeInfo> mData) {
        this.mData = mData;
        notifyDataSetChange();
    }

    public void removeData() {
        this.mData = null;
        removeAllViews();
    }

    public void setOnSelectedChangeListener(OnSelectedChangeListener listener) {
        mListener = listener;
    }

    /**
     * 数据更新后界面刷新
     */
    private void notifyDataSetChange() {
        // With null data the existing children are left as they are.
        if (mData != null) {
            removeAllViews();

            for (int i = 0; i < mData.size(); i++) {
                HomeInfo data = mData.get(i);

                // An id of -1 marks a header entry rather than a subscribable tag.
                if (data.getId() != -1) {
                    TextView tv = new MyFontTextView(getContext());
                    tv.setPadding(UiUtil.dip2px(12), 0, UiUtil.dip2px(12), 0);
                    LayoutParams layoutParams = new LayoutParams(
                            LayoutParams.WRAP_CONTENT, UiUtil.dip2px(32));
                    layoutParams.setMargins(UiUtil.dip2px(3), UiUtil.dip2px(3),
                            UiUtil.dip2px(3), UiUtil.dip2px(3));

                    if (isNewLine) {
                        layoutParams.newLine = true;
                        isNewLine = false;
                    }

                    tv.setTextSize(13);
                    tv.setGravity(Gravity.CENTER);
                    // The tag holds the list index i, which onClick uses to find the HomeInfo, so
                    // children must be rebuilt whenever the list order changes.
                    tv.setTag(i);
                    tv.setText(data.getName());
                    tv.setOnClickListener(this);
                    tv.setSingleLine(true);

                    if (data.getIs_subscribe() == 1) {
                        setTagViewPress(tv);
                    } else {
                        setTagViewNormal(tv);
                    }

                    addView(tv, layoutParams);
                } else {
                    isNewLine = true;
                    TextView tv = new MyFontTextView(getContext());
                    tv.setPadding(UiUtil.dip2px(1), 0, UiUtil.dip2px(8), 0);
                    LayoutParams layoutParams = new LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
                    layoutParams
                            .setMargins(UiUtil.dip2px(3), UiUtil.dip2px(18),
                                    UiUtil.dip2px(3), UiUtil.dip2px(8));
                    // A header always starts its own line, and isNewLine also pushes the next tag
                    // onto a fresh line.
                    layoutParams.newLine = true;

                    tv.setTextSize(15);
                    tv.setGravity(Gravity.CENTER);
                    tv.setTextColor(0xff2b2b2b);
                    // Headers carry an index too, but have no click listener, so they never reach
                    // onClick.
                    tv.setTag(i);
                    tv.setText(data.getName());
                    tv.setSingleLine(true);

                    addView(tv, layoutParams);
                }
            }
        }
    }

    private void setTagViewNormal(TextView tv) {
        tv.setTextColor(getResources().getColor(R.color.lightgrey));
        tv.setBackgroundResource(R.drawable.weibo_subscribe_tag_normal);
    }

    private void setTagViewPress(TextView tv) {
        tv.setTextColor(getResources().getColor(R.color.theme_orange));
        tv.setBackgroundResource(R.drawable.weibo_subscribe_tag_press);
    }

    @Override
    public void onClick(View v) {
        TextView tagView = (TextView) v;
        HomeInfo info = mData.get((Integer) tagView.getTag());

        // Required tags only show a toast; their state does not change and the listener is not
        // called.
        if (info.getIs_must() == 1) {
            MyToast.makeText(getContext(), "该标签必须订阅", Toast.LENGTH_SHORT)
                    .show();
        } else {
            // 0 becomes 1 with the pressed style; any other value becomes 0 with the normal style.
            if (info.getIs_subscribe() == 0) {
                MyToast.makeText(getContext(), "订阅成功",
                        0).show();

                info.setIs_subscribe(1);
                setTagViewPress(tagView);
            } else {
                MyToast.makeText(getContext(), "取消订阅",
                        0).show();

                info.setIs_subscribe(0);
                setTagViewNormal(tagView);
            }

            // The listener receives the full list, not just the tag that changed.
            if (mListener != null) {
                mListener.onChange(mData);
            }
        }
    }
}
