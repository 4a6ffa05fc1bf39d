/*
 * Extends the quick-adapter view holder with chainable binding helpers. Each one looks up a child
 * view by id, applies one change and returns the holder so calls can be strung together. Most
 * helpers fold a small rule into the binding: hide the view on empty text, prefer one string over
 * another, map a gender code to an icon, or parse a color string. The adapters here call these
 * helpers from convert on each bind, so a helper that leaves a property untouched keeps the value
 * from the previous row.
 */
package com.alex.app.adapter;

import android.graphics.Color;
import android.support.annotation.IdRes;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.app.util.ImageUtil;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 通用ViewHolder
 */
public class CommonViewHolder extends BaseViewHolder {
    /**
     * Only forwards the row's root view to the base holder, whose getView resolves the child ids
     * used below.
     */
    public CommonViewHolder(View view) {
        super(view);
    }


    /**
     * Shows the view if visible is true, else makes it invisible.
     *
     * @param viewId The view id.
     * @param visible True is visible, else is invisible.
     */
    public BaseViewHolder setInvisible(@IdRes int viewId, boolean visible) {
        // INVISIBLE keeps the view's layout space, unlike setVisible below, which uses GONE and
        // collapses it.
        this.getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);

        // The declared return type is the base holder, so a caller that wants to chain this
        // class's own helpers uses setInvisibleChained instead.
        return this;
    }


    /**
     * Shows the view if visible is true, else makes it invisible.
     *
     * @param viewId The view id.
     * @param visible True is visible, else is invisible.
     */
    public CommonViewHolder setInvisibleChained(@IdRes int viewId, boolean visible) {
        // Same visibility rule as setInvisible; the only difference is the CommonViewHolder return
        // type, which allows further chaining.
        this.getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }


    public CommonViewHolder setTextOrFallback(@IdRes int viewId, String text,String fallbackText) {
        TextView view = this.getView(viewId);
        // The third argument wins whenever it is non-empty, and text is shown only when
        // fallbackText is null or "". Example: text "poster" with fallbackText "note" shows
        // "note", while fallbackText "" shows "poster".
        if (!TextUtils.isEmpty(fallbackText)) {
            view.setText(fallbackText);
        }else {
            view.setText(text);
        }

        return this;
    }


    /**
     * Same preference rule as setTextOrFallback, applied to a TextView the caller already holds,
     * so no id lookup is made.
     */
    public CommonViewHolder setTextPreferring(TextView tv, String text,  String fallbackText) {
        if (!TextUtils.isEmpty(fallbackText)) {
            tv.setText(fallbackText);
        }else {
            tv.setText(text);
        }

        return this;
    }



    /**
     * 如果文字为空就隐藏
     */
    public CommonViewHolder setTextOrHide(@IdRes int viewId, CharSequence text) {
        TextView view = this.getView(viewId);
        // Null or empty text collapses the view with GONE. A non-empty value sets the text and
        // re-shows the view, which matters when a recycled row was hidden earlier.
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
        return this;
    }


    public CommonViewHolder setTextSuffix(@IdRes int viewId, String text,String suffix) {
        TextView view = this.getView(viewId);
        // Only text is tested, so a non-empty suffix never keeps the view visible by itself.
        // Example: text "12" with suffix "km" shows "12km", while text "" hides the view.
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text+suffix);
            view.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public CommonViewHolder setTextPrefix(@IdRes int viewId,  String text,String prefix) {
        TextView view = this.getView(viewId);
        // Mirror of setTextSuffix with the prefix placed first; an empty text hides the view
        // whatever the prefix is.
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(prefix + text);
            view.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public CommonViewHolder setTextSize2(@IdRes int viewId, float text) {
        TextView view = this.getView(viewId);
        // TextView.setTextSize(float) reads the value in scaled pixels (sp).
        view.setTextSize(text);

        return this;
    }

    /**
     * Shows the view if visible is true, else makes it gone.
     */
    @Override
    public BaseViewHolder setVisible(@IdRes int viewId, boolean visible) {
        // Overrides the base rule so that hiding uses GONE and removes the view from layout; use
        // setInvisible when the space must be kept.
        this.getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public CommonViewHolder addClickListeners(int... viewIds) {
        // Registers each id through the base holder's click registration; passing no ids does
        // nothing.
        for (int viewId : viewIds) {
            this.addOnClickListener(viewId);
        }
        return this;
    }


    public CommonViewHolder addLongClickListeners(int... viewIds) {
        // Same loop as addClickListeners, for long clicks.
        for (int viewId : viewIds) {
            this.addOnLongClickListener(viewId);
        }
        return this;
    }


    public float measureTextWidth(TextView tv) {
        float width = 0;
        TextPaint tp = tv.getPaint();

        // Empty text returns 0 without measuring. Otherwise the width in pixels comes from the
        // view's current paint, so it reflects the text size and typeface already applied.
        if (tv.getText().length() != 0) {
            width = tp.measureText(tv.getText().toString());
        }

        return width;
    }

    public CommonViewHolder setTextColorFromString(@IdRes int viewId, String colorStr) {
        // A null or empty color leaves the view's current color unchanged, so on a recycled row
        // the previous row's color stays.
        if(TextUtils.isEmpty(colorStr)){
            return this;
        }

        TextView tv = this.getView(viewId);
        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException for
        // strings it does not recognise.
        tv.setTextColor(Color.parseColor(colorStr));

        return this;
    }

    public CommonViewHolder setEnabledState(@IdRes int viewId, boolean enabled){
        this.getView(viewId).setEnabled(enabled);

        return this;
    }


    public CommonViewHolder setGenderIcon(@IdRes int viewId, String gender){
        ImageView imageView=this.getView(viewId);
        int resId = 0;
        // Both the label "男" and the code "1" map to the male icon, and "女" and "2" map to the
        // female icon. Any other value, including null, leaves resId at 0.
        if("男".equals(gender)||TextUtils.equals("1",gender)){
            resId =R.drawable.male_selected;
        }else if("女".equals(gender)||TextUtils.equals("2",gender)){
            resId =R.drawable.female_selected;
        }
        imageView.setImageResource(resId);

        return this;
    }

    public CommonViewHolder setGenderIconVisible(@IdRes int viewId, String gender){
        ImageView imageView=this.getView(viewId);
        // Same mapping as setGenderIcon, but an unrecognised value also hides the view with GONE,
        // while a recognised one re-shows it.
        int resId = 0;
        if("男".equals(gender)||TextUtils.equals("1",gender)){
            imageView.setVisibility(View.VISIBLE);
            resId =R.drawable.male_selected;
        }else if("女".equals(gender)||TextUtils.equals("2",gender)){
            imageView.setVisibility(View.VISIBLE);
            resId =R.drawable.female_selected;
        }else {
            imageView.setVisibility(View.GONE);
        }
        imageView.setImageResource(resId);

        return this;
    }


    public CommonViewHolder loadImage(@IdRes int viewId, String imageUrl){
        ImageView iv=this.getView(viewId);
        // The loading itself is left entirely to ImageUtil.
        ImageUtil.loadImage(imageUrl,iv);

        return this;
    }

    public CommonViewHolder loadImageWithFlag(@IdRes int viewId, String imageUrl,boolean networkUnsuitabled){
        ImageView iv=this.getView(viewId);
        // The flag is negated before it is passed, so ImageUtil receives true when
        // networkUnsuitabled is false.
        ImageUtil.loadImageOrPlaceholder(imageUrl,iv,!networkUnsuitabled);

        return this;
    }
}
