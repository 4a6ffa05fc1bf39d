/*
 * Binds a single-line thread row with the author, the subject, a replies/views line and a time.
 * When ifupload is "1", a small image marker is added after the subject through an ImageSpan. The
 * time shows the last reply if there is one, otherwise the post date.
 */
package com.alex.app.adapter.home;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.e.R;
import com.alex.e.bean.community.ForumThread;
import com.alex.app.util.DensityUtil;

/**
 * 主题单行列表
 */
public class ForumThreadSimpleAdapter extends StatefulAdapter<ForumThread> {

    public ForumThreadSimpleAdapter() {
        super(R.layout.item_forum_thread_simple, null);
    }

    @Override
    protected void convert(CommonViewHolder holder, ForumThread item) {
        holder.setText(R.id.tv_formname_subject, item.author);
        TextView tvSubject = holder.getView(R.id.tv_subject_subject);
        // The trailing space separates the subject from the marker, and the length of this text
        // becomes the span start below.
        tvSubject.setText(item.subject + " ");
        if(item.ifupload.equals("1")){
            Drawable dr = mContext.getResources().getDrawable(R.drawable.ic_thread_has_image);
            if(dr!=null){
                dr.setBounds(0,0, DensityUtil.dpToPx(15),DensityUtil.dpToPx(12));
            }
            // "[hasImage]" is 10 characters, which matches the +10 span end, so the ImageSpan
            // covers exactly the placeholder. For example, subject "Hi" gives "Hi " and a span
            // from 3 to 13.
            SpannableString spannableString = new SpannableString(tvSubject.getText().toString()+"[hasImage]");
            spannableString.setSpan(new ImageSpan(dr,ImageSpan.ALIGN_BASELINE),tvSubject.getText().length(),tvSubject.getText().length()+10, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvSubject.setText(spannableString);
        }
        TextView tvHits = holder.getView(R.id.tv_hits_forum_thread_simple);
        // Empty hits blanks the whole line, even if replies exist. Empty replies count as 0; for
        // example, hits "40" gives "回复/浏览 : 0/40".
        if (TextUtils.isEmpty(item.hits)) {
            tvHits.setText("");
        } else {
            if(TextUtils.isEmpty(item.replies)){
                tvHits.setText("回复/浏览 : 0/" + item.hits);
            }else{
                tvHits.setText("回复/浏览 : " + item.replies + "/" + item.hits);
            }
        }
        TextView tvTime = holder.getView(R.id.tv_time_subject);
        if(TextUtils.isEmpty(item.lastpost)){
            tvTime.setText(item.postdate);
        }else {
            tvTime.setText(item.lastpost);
        }
        attachItemListeners(holder);
    }
}
