/*
 * Shows one page of expression faces in a grid and reports taps to a listener. newInstance stores
 * the page index in the arguments, and initData reads it back, loads that page's keys from
 * ExpressionFaces and attaches the adapter. Each cell shows a face image, or a delete icon for the
 * "back" entry, and a tap calls onSmileClick with the key or onBackClick.
 */
package com.alex.e.fragment.bbs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.app.base.BaseCompatFragment;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.ExpressionFaces;
import com.alex.app.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情Fragment
 */

public class SmileThreadPageFragment extends BaseCompatFragment {

    @BindView(R.id.smileyGrid)
    GridView smileyGrid;

    /**
     * May stay null; each click handler checks it first, so taps are then ignored.
     */
    public SmileInputListener smileSelectListener;

    private int position;//第几页
    private SmileAdapter adapter;
    private List<String> smileList = new ArrayList<>();

    public static SmileThreadPageFragment newInstance(int position) {
        Bundle args = new Bundle();
        SmileThreadPageFragment smileFragment = new SmileThreadPageFragment();
        args.putInt("0", position);
        smileFragment.setArguments(args);
        return smileFragment;
    }

    @Override
    protected void initData() {
        position = getArguments().getInt("0");
        // Replaces the empty initial list, so the adapter counts only this page's entries.
        smileList = ExpressionFaces.getPage(position);

        smileyGrid.setPadding(DensityUtil.dp2px(14.0F), DensityUtil.dp2px(12.0F), DensityUtil.dp2px(14.0F), 0);
        adapter = new SmileAdapter();
        smileyGrid.setAdapter(adapter);
    }

    public void setOnSmileSelectListener(SmileInputListener smileSelectListener) {
        this.smileSelectListener = smileSelectListener;
    }

    @Override
    protected void initViews() {
        smileyGrid.setAdapter(new SmileAdapter());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_smiley_page;
    }

    /**
     * Reads smileList from the enclosing fragment on every call, so it reflects whichever list is
     * assigned at that moment.
     */
    private final class SmileAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return smileList.size();
        }

        @Override
        public Object getItem(int position) {
            return smileList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A new cell is inflated only when the grid offers no recycled view; either way,
                // the cell is rebound below.
                convertView = LayoutInflater.from(getHostActivity()).inflate(R.layout.smiley_item, null);
            }
            bindItemView(position, convertView);
            return convertView;
        }

        private void bindItemView(final int position, View convertView) {
            ImageView imageView = convertView.findViewById(R.id.smiley_icon);
            final TextView textView = convertView.findViewById(R.id.smiley_desc);

            // Visibility is reset on every bind because cells are recycled; the caption stays
            // invisible but still takes space.
            imageView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.INVISIBLE);


            final String smile = smileList.get(position);
            if (TextUtils.equals(smile, "back")) {
                imageView.setImageResource(R.drawable.chat_emoji_del);
                // The listener is replaced on every bind, so a recycled cell never keeps the
                // action of the entry it showed before.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (smileSelectListener != null) {
                            smileSelectListener.onBackClick();
                        }
                    }
                });
            } else {
                // Any key other than back is treated as a face, and its image is loaded from a
                // file URI built from expressionDir and the key's pathByName entry.
                ImageUtil.loadSourceCached("file://" + ExpressionFaces.expressionDir +
                        ExpressionFaces.pathByName.get(smile) + ".", imageView);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (smileSelectListener != null) {
                            smileSelectListener.onSmileClick(smile);
                        }
                    }
                });
            }

        }

    }

    /**
     * onSmileClick receives the tapped entry's key, and onBackClick is called for the delete cell.
     */
    public interface SmileInputListener {
        void onSmileClick(String smileKey);

        void onBackClick();
    }
}
