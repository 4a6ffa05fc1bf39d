/*
 * Shows a grid of smiley icons and inserts the chosen one into an edit text as an image span.
 * smileyNames fixes the grid order, and smileyIdMap maps each "[s:name]" token to its drawable.
 * The adapter reads both to draw the cells. A tap takes the name at the tapped index, builds a
 * span sized to the edit text's line height and inserts it at the cursor. The inherited type field
 * decides whether the inserted text keeps the "s:" prefix. getSmileyResId gives other code the
 * same map for tokens written without the prefix.
 */
package com.alex.e.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alex.app.util.DensityUtil;
import com.alex.app.util.ImageUtil;
import com.alex.e.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WeiboSmileyPicker extends BaseSmileyPicker {

    /**
     * Keys are full tokens in the "[s:name]" form; a lookup in any other form returns null.
     */
    public static final HashMap<String, Integer> smileyIdMap = new HashMap<>();
    /**
     * Sets the grid order. The adapter and the click handler both index this list, so position n
     * in the grid is entry n here.
     */
    public static final List<String> smileyNames = new ArrayList<>();

    static {
        smileyIdMap.put("[s:哈哈]", R.drawable.smiley_02);
        smileyIdMap.put("[s:星星月亮]", R.drawable.smiley_39);
        smileyIdMap.put("[s:开心]", R.drawable.smiley_07);
        smileyIdMap.put("[s:惊哭]", R.drawable.smiley_30);
        smileyIdMap.put("[s:阴险]", R.drawable.smiley_16);
        smileyIdMap.put("[s:泪]", R.drawable.smiley_09);
        smileyIdMap.put("[s:钱币]", R.drawable.smiley_41);
        smileyIdMap.put("[s:弱]", R.drawable.smiley_49);
        smileyIdMap.put("[s:真棒]", R.drawable.smiley_13);
        smileyIdMap.put("[s:汗]", R.drawable.smiley_08);
        smileyIdMap.put("[s:音乐]", R.drawable.smiley_45);
        smileyIdMap.put("[s:勉强]", R.drawable.smiley_26);
        smileyIdMap.put("[s:滑稽]", R.drawable.smiley_25);
        smileyIdMap.put("[s:冷]", R.drawable.smiley_23);
        smileyIdMap.put("[s:呵呵]", R.drawable.smiley_01);
        smileyIdMap.put("[s:鄙视]", R.drawable.smiley_11);
        smileyIdMap.put("[s:乖]", R.drawable.smiley_28);
        smileyIdMap.put("[s:呼~]", R.drawable.smiley_21);
        smileyIdMap.put("[s:玫瑰]", R.drawable.smiley_36);
        smileyIdMap.put("[s:黑线]", R.drawable.smiley_10);
        smileyIdMap.put("[s:疑问]", R.drawable.smiley_15);
        smileyIdMap.put("[s:喷]", R.drawable.smiley_33);
        smileyIdMap.put("[s:睡觉]", R.drawable.smiley_29);
        smileyIdMap.put("[s:蛋糕]", R.drawable.smiley_44);
        smileyIdMap.put("[s:怒]", R.drawable.smiley_06);
        smileyIdMap.put("[s:太阳]", R.drawable.smiley_40);
        smileyIdMap.put("[s:礼物]", R.drawable.smiley_37);
        smileyIdMap.put("[s:彩虹]", R.drawable.smiley_38);
        smileyIdMap.put("[s:灯泡]", R.drawable.smiley_42);
        smileyIdMap.put("[s:狂汗]", R.drawable.smiley_27);
        smileyIdMap.put("[s:吐舌]", R.drawable.smiley_03);
        smileyIdMap.put("[s:酷]", R.drawable.smiley_05);
        smileyIdMap.put("[s:OK]", R.drawable.smiley_50);
        smileyIdMap.put("[s:haha]", R.drawable.smiley_46);
        smileyIdMap.put("[s:升起]", R.drawable.smiley_31);
        smileyIdMap.put("[s:胜利]", R.drawable.smiley_47);
        smileyIdMap.put("[s:吐]", R.drawable.smiley_17);
        smileyIdMap.put("[s:委屈]", R.drawable.smiley_19);
        smileyIdMap.put("[s:花心]", R.drawable.smiley_20);
        smileyIdMap.put("[s:惊讶]", R.drawable.smiley_32);
        smileyIdMap.put("[s:咦？]", R.drawable.smiley_18);
        smileyIdMap.put("[s:心碎]", R.drawable.smiley_35);
        smileyIdMap.put("[s:不高兴]", R.drawable.smiley_12);
        smileyIdMap.put("[s:大拇指]", R.drawable.smiley_48);
        smileyIdMap.put("[s:钱]", R.drawable.smiley_14);
        smileyIdMap.put("[s:茶杯]", R.drawable.smiley_43);
        smileyIdMap.put("[s:啊？]", R.drawable.smiley_04);
        smileyIdMap.put("[s:太开心]", R.drawable.smiley_24);
        smileyIdMap.put("[s:爱心]", R.drawable.smiley_34);
        smileyIdMap.put("[s:笑眼]", R.drawable.smiley_22);

        smileyNames.add("[s:呵呵]");
        smileyNames.add("[s:哈哈]");
        smileyNames.add("[s:吐舌]");
        smileyNames.add("[s:啊？]");
        smileyNames.add("[s:酷]");
        smileyNames.add("[s:怒]");
        smileyNames.add("[s:开心]");
        smileyNames.add("[s:汗]");
        smileyNames.add("[s:泪]");
        smileyNames.add("[s:黑线]");
        smileyNames.add("[s:鄙视]");
        smileyNames.add("[s:不高兴]");
        smileyNames.add("[s:真棒]");
        smileyNames.add("[s:钱]");
        smileyNames.add("[s:疑问]");
        smileyNames.add("[s:阴险]");
        smileyNames.add("[s:吐]");
        smileyNames.add("[s:咦？]");
        smileyNames.add("[s:委屈]");
        smileyNames.add("[s:花心]");
        smileyNames.add("[s:呼~]");
        smileyNames.add("[s:笑眼]");
        smileyNames.add("[s:冷]");
        smileyNames.add("[s:太开心]");
        smileyNames.add("[s:滑稽]");
        smileyNames.add("[s:勉强]");
        smileyNames.add("[s:狂汗]");
        smileyNames.add("[s:乖]");
        smileyNames.add("[s:睡觉]");
        smileyNames.add("[s:惊哭]");
        smileyNames.add("[s:升起]");
        smileyNames.add("[s:惊讶]");
        smileyNames.add("[s:喷]");
        smileyNames.add("[s:爱心]");
        smileyNames.add("[s:心碎]");
        smileyNames.add("[s:玫瑰]");
        smileyNames.add("[s:礼物]");
        smileyNames.add("[s:彩虹]");
        smileyNames.add("[s:星星月亮]");
        smileyNames.add("[s:太阳]");
        smileyNames.add("[s:钱币]");
        smileyNames.add("[s:灯泡]");
        smileyNames.add("[s:茶杯]");
        smileyNames.add("[s:蛋糕]");
        smileyNames.add("[s:音乐]");
        smileyNames.add("[s:haha]");
        smileyNames.add("[s:胜利]");
        smileyNames.add("[s:大拇指]");
        smileyNames.add("[s:弱]");
        smileyNames.add("[s:OK]");
    }

    /**
     * Expects a token without the prefix: "[酷]" becomes "[s:酷]" and maps to its drawable. Every
     * "[" is replaced, so a string holding several tokens matches no key. Unknown tokens return
     * null, and a null argument throws.
     */
    public static Integer getSmileyResId(String smileyStr) {
        smileyStr = smileyStr.replace("[", "[s:");
        return smileyIdMap.get(smileyStr);
    }

    public WeiboSmileyPicker(Context context) {
        this(context, null);
    }

    /**
     * The grid is built in the constructor, so it exists as soon as the view is created or
     * inflated.
     */
    public WeiboSmileyPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGridView();
    }

    private GridView gridView;

    private void initGridView() {
        gridView = new GridView(getContext());
        gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Seven smileys per row, so the 50 names fill eight rows, the last holding a single icon.
        gridView.setNumColumns(7);
        gridView.setPadding(DensityUtil.dip2px(6.0F), 0, DensityUtil.dip2px(6.0F), 0);
        gridView.setAdapter(new SmileyAdapter());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                // The span goes in at the selection start, and any selected text is kept after it.
                // getFontMetricsInt(null) returns the paint's recommended line spacing in pixels,
                // which becomes the icon size so the smiley matches a line of text.
                int start = getEditText().getSelectionStart();
                Editable editable = getEditText().getText();
                editable.insert(start, buildSmileySpan(
                        smileyNames.get(index),
                        getEditText().getPaint().getFontMetricsInt(null)));

            }
        });
        addView(gridView);
    }

    /**
     * Builds the inserted text and the image span over its brackets. With type 1, "[s:酷]" becomes
     * "[酷]", so start is 0, end is 2 and the image covers indices 0 to 3. The prefix is restored
     * only for the map lookup, after start and end were taken from the stripped text that ss
     * holds. With any other type, the text stays "[s:酷]" and the span covers all five characters.
     */
    private SpannableString buildSmileySpan(String text, int dseSize) {
        if (type == 1) {
            text = text.replace("s:", "");
        }
        SpannableString ss = new SpannableString(text);
        // Text that lacks either bracket is returned as plain text with no span.
        if (text.indexOf("[", 0) == -1 || text.indexOf("]", 0) == -1) {
            return ss;
        }
        int start = text.indexOf("[", 0);
        int end = text.indexOf("]", 0);
        try {
            if (type == 1) {
                text = text.replace("[", "[s:");
            }
            // An unknown token gives a null Integer, and unboxing it throws; the catch then
            // returns the text without an image.
            Drawable d = ContextCompat.getDrawable(getContext(), smileyIdMap.get(text));
            if (d != null) {
                // Makes the icon square, with each side equal to the line spacing passed in.
                d.setBounds(0, 0, dseSize, dseSize);
                VerticalImageSpan vis = new VerticalImageSpan(d);
                ss.setSpan(vis, start, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
        }
        return ss;
    }


    //smiley选项的adapter，每一项是一个表情的图片
    private final class SmileyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return smileyNames.size();
        }

        @Override
        public Object getItem(int position) {
            return smileyNames.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(
                        R.layout.view_smiley_grid,
                        null);
            }
            bindItemView(position, view);
            return view;
        }

        /**
         * The name label is set INVISIBLE rather than GONE, so it keeps its space and every cell
         * keeps the same layout. Only the icon is shown, loaded from the map entry for this
         * position.
         */
        private void bindItemView(int position, View convertView) {
            ImageView imageView = convertView.findViewById(R.id.image);
            TextView textView = convertView.findViewById(R.id.name);
            imageView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.INVISIBLE);

            Integer res = smileyIdMap.get(smileyNames.get(position));
            ImageUtil.loadResource(res, imageView);
        }
    }
}
