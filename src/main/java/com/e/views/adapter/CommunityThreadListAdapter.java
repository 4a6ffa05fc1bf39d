package com.e.views.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alex.e.R;
import com.e.entity.community.CommunityThread;
import com.e.utils.ViewHolder;
import com.e0575.util.UiUtil;

import java.util.List;

/**
 * 帖子列表: 标题（有图加图标）、作者、时间、点击/回复数
 */
public class CommunityThreadListAdapter extends BaseAdapter {

    private final Context ctx;
    private final List<CommunityThread> mData;

    public CommunityThreadListAdapter(Context ctx, List<CommunityThread> data) {
        this.ctx = ctx;
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public CommunityThread getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.item_thread_list, parent, false);
        }
        CommunityThread data = getItem(position);
        TextView tvTitle = ViewHolder.get(convertView, R.id.item_thread_list_text_title);
        TextView tvAuthor = ViewHolder.get(convertView, R.id.item_thread_list_text_author);
        TextView tvPostDate = ViewHolder.get(convertView, R.id.item_thread_list_text_postdate);
        TextView tvHits = ViewHolder.get(convertView, R.id.item_thread_list_text_hits);
        // Each view is null-checked, so a layout without some of these ids still binds.
        if (tvTitle != null) {
            // The trailing space separates the subject from the image icon appended below.
            tvTitle.setText(data.getSubject() + " ");
            // Only "1" marks a thread with images; any other value, or null, shows no icon.
            if ("1".equals(data.getIfupload())) {
                Drawable drawable = ctx.getResources().getDrawable(R.drawable.icon_haspic);
                // The icon is 15 by 12 dp, converted to pixels.
                drawable.setBounds(0, 0, UiUtil.dip2px(15), UiUtil.dip2px(12));
                // "[hasImage]" is placeholder text only; the ImageSpan covers it from the end of
                // the subject plus space to the end.
                SpannableString spannable = new SpannableString(tvTitle.getText().toString() + "[hasImage]");
                spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), tvTitle.getText().length(),
                        spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvTitle.setText(spannable);
            }
        }
        if (tvAuthor != null) {
            tvAuthor.setText(data.getAuthor());
        }
        if (tvPostDate != null) {
            tvPostDate.setText(data.getPostdate());
        }
        if (tvHits != null) {
            // Shown as hits/replies, e.g. 120/8.
            tvHits.setText(data.getHits() + "/" + data.getReplies());
        }
        return convertView;
    }
}
