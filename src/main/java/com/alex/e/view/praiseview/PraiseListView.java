/*
 * Renders a praise list as one block of rich text: a praise icon, the count, then each user's name
 * as a clickable span, separated by commas. setData stores the list and calls updateText, which
 * rebuilds the text and installs PraiseMovementMethod to highlight a pressed name and fire its
 * click. A tapped name reports its list index and entry to OnPraiseItemClickListener.
 */
package com.alex.e.view.praiseview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.bean.weibo.WeiboPraise;
import com.alex.app.util.ListUtils;

import java.util.List;

public class PraiseListView extends TextView {
    private List<WeiboPraise> praises;
    private int linkColor;
    private int highlightColor;
    /**
     * Static, so every instance shares one icon whose bounds come from the text size of the first
     * view that builds it.
     */
    private static Drawable iconDrawable;
    private OnPraiseItemClickListener listener;

    public PraiseListView(Context context) {
        super(context);
    }

    public PraiseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public PraiseListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // linkColor colours the names; highlightColor backs a pressed name.
        linkColor = ContextCompat.getColor(getContext(), R.color.color_praise);
        highlightColor = Color.parseColor("#cccccc");
    }

    @NonNull
    private SpannableString buildClickableName(String comName, final int index) {
        // The span covers the whole name; on click, index is looked up in the current praises
        // list.
        SpannableString sNam = new SpannableString(comName);
        PraiseClickSpan praiseClickSpan = new PraiseClickSpan(linkColor) {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.onPraiseClick(index, praises.get(index));
                }
            }
        };
        sNam.setSpan(praiseClickSpan, 0, sNam.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sNam;
    }

    private SpannableString buildIconSpan() {
        // Two spaces: the image replaces the first, and the second leaves a gap before the count.
        SpannableString imgStr = new SpannableString("  ");
        if (iconDrawable == null) {
            iconDrawable = getResources().getDrawable(R.drawable.weibo_icon_praise);
            // Square bounds the size of the text keep the icon as tall as the letters.
            iconDrawable.setBounds(0, 0, (int) getTextSize(), (int) getTextSize());
        }

        ImageSpan span = new ImageSpan(iconDrawable, ImageSpan.ALIGN_BASELINE);
        imgStr.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return imgStr;
    }

    /**
     * With three praises the text reads icon, "3 ", then "A, B, C"; a null or empty list gives
     * empty text. Null entries are skipped.
     */
    public void updateText() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        if (!ListUtils.isEmpty(praises)) {
            spannableStringBuilder.append(buildIconSpan());
            spannableStringBuilder.append(SpannableString.valueOf(praises.size() + " "));
            for (int i = 0; i < praises.size(); i++) {
                WeiboPraise praise = praises.get(i);
                if (praise != null) {
                    // The remark name is used when non-empty, otherwise the username.
                    String name = TextUtils.isEmpty(praise.userremarkname) ? praise.username : praise.userremarkname;
                    SpannableString spanName = buildClickableName(name, i);
                    spannableStringBuilder.append(spanName);
                    if (i != praises.size() - 1) {
                        spannableStringBuilder.append(", ");
                    }
                }
            }
        }
        setText(spannableStringBuilder);
        // A movement method is what routes touches on the text to its ClickableSpans.
        setMovementMethod(new PraiseMovementMethod(highlightColor));
    }

    public List<WeiboPraise> getDatas() {
        return praises;
    }

    public void setData(List<WeiboPraise> praises) {
        // A null or empty list only hides the view; the previous praises and text stay in place.
        if (ListUtils.isEmpty(praises)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        this.praises = praises;
        updateText();
    }

    public void setOnItemClickListener(OnPraiseItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnPraiseItemClickListener {
        void onPraiseClick(int position, WeiboPraise praise);
    }
}
