/*
 * Shows a fixed set of fifty image smileys in an eight-column grid. When one is tapped, it inserts
 * that smiley's text code into the picker's edit text, with the code drawn as the smiley image.
 * Three static tables drive everything: smileyNames sets the grid order and maps a cell position
 * to a name, smileyResIds gives the drawable for a name, and smileyCodes gives the bracketed text
 * that is actually inserted. The grid adapter reads names and drawables to draw cells, and the
 * click listener reads all three tables through buildSmileySpan. The tables are filled once in the
 * static initializer and are shared by every instance.
 */
package com.alex.e.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.ImageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * description: Vip表情选择
 **/

public class VipSmileyPicker extends BaseSmileyPicker {

    /**
     * Delegates to the two-argument constructor, so the grid is built on every creation path.
     */
    public VipSmileyPicker(Context context) {
        this(context, null);
    }

    public VipSmileyPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after the superclass constructor and adds the grid as a child of this picker.
        initGrid();
    }

    /**
     * Builds a GridView that fills the picker and hooks taps to text insertion. With eight
     * columns, the fifty smileys form six full rows of eight plus a last row of two.
     */
    private void initGrid() {
        GridView gridView = new GridView(getContext());
        gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        gridView.setNumColumns(8);
        // Horizontal padding only, 6 dp on each side converted through DensityUtil, with no
        // vertical padding.
        gridView.setPadding(DensityUtil.dp(6.0F), 0, DensityUtil.dp(6.0F), 0);
        gridView.setAdapter(new SmileyGridAdapter());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The code is inserted at the selection start. If a range is selected, the code
                // goes in before it and the selected text stays.
                int curPosition = getEditText().getSelectionStart();
                // The tapped position indexes smileyNames, the same list the adapter counts and
                // draws from, so the cell and the inserted code match. For example, position 1 is
                // "[s:哈哈]", which is inserted as "[s:191]".
                getEditText().getText().insert(curPosition, buildSmileySpan(smileyNames.get(position)));
            }
        });

        addView(gridView);
    }

    /**
     * Turns a smiley name into its text code. When the code contains both brackets, the span from
     * the first "[" to the first "]" is covered with the smiley image at 18 dp square. For
     * "[s:哈哈]" the code is "[s:191]", so first is 0, last is 6, and the image span covers indexes
     * 0 to 7, the whole code. If the code lacks either bracket, or the drawable is null or loading
     * it throws, the plain code text is returned with no image.
     */
    private SpannableString buildSmileySpan(String name) {
        String smileyCode = smileyCodes.get(name);
        SpannableString spStr = new SpannableString(smileyCode);
        if (smileyCode.indexOf("[", 0) != -1 && smileyCode.indexOf("]", 0) != -1) {
            int first = smileyCode.indexOf("[", 0);
            int last = smileyCode.indexOf("]", 0);
            try {
                Drawable drawable = ContextCompat.getDrawable(getContext(), smileyResIds.get(name));
                if(drawable != null){
                    // An ImageSpan draws its drawable within the drawable's bounds, so they are
                    // fixed here at 18 dp square.
                    drawable.setBounds(0, 0, DensityUtil.dp(18.0F), DensityUtil.dp(18.0F));
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed right before or after the code
                    // from joining the image span.
                    spStr.setSpan(new ImageSpan(drawable , ImageSpan.ALIGN_BASELINE), first, last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (Exception e) {}
        }
        // Returns a new SpannableString built from spStr. Because the source is Spanned, the image
        // span is carried over.
        return new SpannableString(spStr);
    }

    /**
     * Supplies one cell per entry of smileyNames, using the name itself as the item and the
     * position as its id.
     */
    private final class SmileyGridAdapter extends BaseAdapter {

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
            // Recycled cells are reused as-is and rebound below; only a first-time cell is
            // inflated, and it is inflated without a parent.
            if (convertView == null)
                convertView = LayoutInflater.from(getContext()).
                        inflate(R.layout.view_smiley_grid, null);
            bindSmileyCell(position, convertView);
            return convertView;
        }

        /**
         * Each cell layout has both an image view and a text view. This picker shows the image and
         * hides the text while keeping its space, then loads the name's drawable through
         * ImageUtil.loadResource into the image view.
         */
        private void bindSmileyCell(int position, View cellView) {
            ImageView ivSmiley = cellView.findViewById(R.id.iv_smiley);
            TextView tvSmiley = cellView.findViewById(R.id.tv_smiley);
            ivSmiley.setVisibility(View.VISIBLE);
            tvSmiley.setVisibility(View.INVISIBLE);
            ImageUtil.loadResource(smileyResIds.get(smileyNames.get(position)), ivSmiley);
        }
    }

    /**
     * Maps a smiley name to its drawable resource id. It is read both for grid cells and for the
     * inserted ImageSpan.
     */
    public static final HashMap<String, Integer> smileyResIds = new HashMap<>();

    /**
     * Maps a smiley name to the code text inserted into the edit text. The codes here run from
     * "[s:178]" to "[s:227]".
     */
    public static final HashMap<String, String> smileyCodes = new HashMap<>();

    /**
     * Display order of the grid: a cell's position is its index here. Reordering this list
     * reorders the grid and changes what each tap inserts.
     */
    public static final List<String> smileyNames = new ArrayList<>();

    static {
        // The tables are filled once at class load. A new smiley needs an entry in all three,
        // because a tapped name is looked up in both smileyCodes and smileyResIds.
        smileyResIds.put("[s:哈哈]", R.drawable.smiley_02);
        smileyResIds.put("[s:星星月亮]", R.drawable.smiley_39);
        smileyResIds.put("[s:开心]", R.drawable.smiley_07);
        smileyResIds.put("[s:惊哭]", R.drawable.smiley_30);
        smileyResIds.put("[s:阴险]", R.drawable.smiley_16);
        smileyResIds.put("[s:泪]", R.drawable.smiley_09);
        smileyResIds.put("[s:钱币]", R.drawable.smiley_41);
        smileyResIds.put("[s:弱]", R.drawable.smiley_49);
        smileyResIds.put("[s:真棒]", R.drawable.smiley_13);
        smileyResIds.put("[s:汗]", R.drawable.smiley_08);
        smileyResIds.put("[s:音乐]", R.drawable.smiley_45);
        smileyResIds.put("[s:勉强]", R.drawable.smiley_26);
        smileyResIds.put("[s:滑稽]", R.drawable.smiley_25);
        smileyResIds.put("[s:冷]", R.drawable.smiley_23);
        smileyResIds.put("[s:呵呵]", R.drawable.smiley_01);
        smileyResIds.put("[s:鄙视]", R.drawable.smiley_11);
        smileyResIds.put("[s:乖]", R.drawable.smiley_28);
        smileyResIds.put("[s:呼~]", R.drawable.smiley_21);
        smileyResIds.put("[s:玫瑰]", R.drawable.smiley_36);
        smileyResIds.put("[s:黑线]", R.drawable.smiley_10);
        smileyResIds.put("[s:疑问]", R.drawable.smiley_15);
        smileyResIds.put("[s:喷]", R.drawable.smiley_33);
        smileyResIds.put("[s:睡觉]", R.drawable.smiley_29);
        smileyResIds.put("[s:蛋糕]", R.drawable.smiley_44);
        smileyResIds.put("[s:怒]", R.drawable.smiley_06);
        smileyResIds.put("[s:太阳]", R.drawable.smiley_40);
        smileyResIds.put("[s:礼物]", R.drawable.smiley_37);
        smileyResIds.put("[s:彩虹]", R.drawable.smiley_38);
        smileyResIds.put("[s:灯泡]", R.drawable.smiley_42);
        smileyResIds.put("[s:狂汗]", R.drawable.smiley_27);
        smileyResIds.put("[s:吐舌]", R.drawable.smiley_03);
        smileyResIds.put("[s:酷]", R.drawable.smiley_05);
        smileyResIds.put("[s:OK]", R.drawable.smiley_50);
        smileyResIds.put("[s:haha]", R.drawable.smiley_46);
        smileyResIds.put("[s:升起]", R.drawable.smiley_31);
        smileyResIds.put("[s:胜利]", R.drawable.smiley_47);
        smileyResIds.put("[s:吐]", R.drawable.smiley_17);
        smileyResIds.put("[s:委屈]", R.drawable.smiley_19);
        smileyResIds.put("[s:花心]", R.drawable.smiley_20);
        smileyResIds.put("[s:惊讶]", R.drawable.smiley_32);
        smileyResIds.put("[s:咦？]", R.drawable.smiley_18);
        smileyResIds.put("[s:心碎]", R.drawable.smiley_35);
        smileyResIds.put("[s:不高兴]", R.drawable.smiley_12);
        smileyResIds.put("[s:大拇指]", R.drawable.smiley_48);
        smileyResIds.put("[s:钱]", R.drawable.smiley_14);
        smileyResIds.put("[s:茶杯]", R.drawable.smiley_43);
        smileyResIds.put("[s:啊？]", R.drawable.smiley_04);
        smileyResIds.put("[s:太开心]", R.drawable.smiley_24);
        smileyResIds.put("[s:爱心]", R.drawable.smiley_34);
        smileyResIds.put("[s:笑眼]", R.drawable.smiley_22);

        // The insertion order here is the grid order, independent of the order the map entries are
        // put in above.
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

        // Keys must match the names exactly, including full-width punctuation such as "？".
        // Otherwise the lookup in buildSmileySpan finds no code.
        smileyCodes.put("[s:啊？]", "[s:178]");
        smileyCodes.put("[s:弱]", "[s:179]");
        smileyCodes.put("[s:钱币]", "[s:180]");
        smileyCodes.put("[s:爱心]", "[s:181]");
        smileyCodes.put("[s:狂汗]", "[s:182]");
        smileyCodes.put("[s:汗]", "[s:183]");
        smileyCodes.put("[s:太阳]", "[s:184]");
        smileyCodes.put("[s:冷]", "[s:185]");
        smileyCodes.put("[s:喷]", "[s:186]");
        smileyCodes.put("[s:泪]", "[s:187]");
        smileyCodes.put("[s:笑眼]", "[s:188]");
        smileyCodes.put("[s:黑线]", "[s:189]");
        smileyCodes.put("[s:滑稽]", "[s:190]");
        smileyCodes.put("[s:哈哈]", "[s:191]");
        smileyCodes.put("[s:酷]", "[s:192]");
        smileyCodes.put("[s:怒]", "[s:193]");
        smileyCodes.put("[s:乖]", "[s:194]");
        smileyCodes.put("[s:OK]", "[s:195]");
        smileyCodes.put("[s:咦？]", "[s:196]");
        smileyCodes.put("[s:不高兴]", "[s:197]");
        smileyCodes.put("[s:睡觉]", "[s:198]");
        smileyCodes.put("[s:阴险]", "[s:199]");
        smileyCodes.put("[s:吐]", "[s:200]");
        smileyCodes.put("[s:真棒]", "[s:201]");
        smileyCodes.put("[s:呵呵]", "[s:202]");
        smileyCodes.put("[s:礼物]", "[s:203]");
        smileyCodes.put("[s:鄙视]", "[s:204]");
        smileyCodes.put("[s:太开心]", "[s:205]");
        smileyCodes.put("[s:心碎]", "[s:206]");
        smileyCodes.put("[s:吐舌]", "[s:207]");
        smileyCodes.put("[s:茶杯]", "[s:208]");
        smileyCodes.put("[s:玫瑰]", "[s:209]");
        smileyCodes.put("[s:勉强]", "[s:210]");
        smileyCodes.put("[s:胜利]", "[s:211]");
        smileyCodes.put("[s:升起]", "[s:212]");
        smileyCodes.put("[s:音乐]", "[s:213]");
        smileyCodes.put("[s:钱]", "[s:214]");
        smileyCodes.put("[s:呼~]", "[s:215]");
        smileyCodes.put("[s:灯泡]", "[s:216]");
        smileyCodes.put("[s:委屈]", "[s:217]");
        smileyCodes.put("[s:haha]", "[s:218]");
        smileyCodes.put("[s:开心]", "[s:219]");
        smileyCodes.put("[s:惊讶]", "[s:220]");
        smileyCodes.put("[s:星星月亮]", "[s:221]");
        smileyCodes.put("[s:惊哭]", "[s:222]");
        smileyCodes.put("[s:彩虹]", "[s:223]");
        smileyCodes.put("[s:疑问]", "[s:224]");
        smileyCodes.put("[s:蛋糕]", "[s:225]");
        smileyCodes.put("[s:大拇指]", "[s:226]");
        smileyCodes.put("[s:花心]", "[s:227]");
    }
}
