/*
 * Binds a user's post list in one of three modes fixed at construction: 0, 1 or 2 as the class
 * comment lists. Each mode chooses which date, count and status views to fill. The main text is
 * built by RichTextUtils using the font metrics of tv_subject. Every bind ends by attaching child
 * item listeners that include the reply subject view.
 */
package com.alex.app.adapter.home;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.e.bean.community.MySubject;
import com.alex.app.util.RichTextUtils;
import com.flyco.roundview.RoundTextView;

/**
 * mode: 0--我的主题 1--我的回复 2--我的收藏
 */
public class SubjectModeAdapter extends StatefulAdapter<MySubject> {

    /**
     * Set only in the constructor, so every row of one adapter takes the same branch. Modes 0 and
     * 2 rely on this, since they never reset the visibilities that mode 1 changes.
     */
    private int mode;

    public SubjectModeAdapter(int mode) {
        super(R.layout.item_subject_mode, null);
        this.mode=mode;
    }

    @Override
    protected void convert(CommonViewHolder helper, MySubject item) {
        TextView mTv=helper.getView(R.id.tv_subject);
        RoundTextView tv=helper.getView(R.id.base_status_tv);
        if(mode==0){
            helper.setText(R.id.tv_date,item.postdate);
            helper.setText(R.id.tv_formname_subject_mode,item.formname);
            mTv.setText(RichTextUtils.buildPostText(mContext, item.subject, mTv.getPaint().getFontMetricsInt(null), null, false));

            helper.setText(R.id.tv_hits_subject_mode,item.replies+"回");
            if(!TextUtils.isEmpty(item.status_text)){
                helper.setVisible(R.id.base_status_tv,true);
                // The badge shows only with non-empty status_text, and status_color must then
                // parse with Color.parseColor or it throws.
                tv.getDelegate().setStrokeColor(Color.parseColor(item.status_color));
                tv.setTextColor(Color.parseColor(item.status_color));
                helper.setText(R.id.base_status_tv,item.status_text);
            }else {
                helper.setVisible(R.id.base_status_tv,false);
            }
        }else if(mode==1){
            helper.setVisible(R.id.tv_hits_subject_mode,false);
            helper.setVisible(R.id.tv_reply_subject,true);
            helper.setVisible(R.id.tv_formname_subject_mode,false);

            helper.setText(R.id.tv_date,item.postdate);
            helper.setText(R.id.tv_reply_subject,"主题："+item.thread_subject);

            // With subject_content, the text joins subject_content and main_content with "：", and
            // subject_content is also passed separately with true. Otherwise only main_content is
            // used.
            if(!TextUtils.isEmpty(item.subject_content)){
                mTv.setText(RichTextUtils.buildPostText(mContext, item.subject_content+"："+item.main_content, mTv.getPaint().getFontMetricsInt(null), item.subject_content, true));
            }else {
                mTv.setText(RichTextUtils.buildPostText(mContext, item.main_content, mTv.getPaint().getFontMetricsInt(null), null, false));
            }

            if(!TextUtils.isEmpty(item.status_text)){
                helper.setVisible(R.id.base_status_tv,true);
                tv.getDelegate().setStrokeColor(Color.parseColor(item.status_color));
                tv.setTextColor(Color.parseColor(item.status_color));
                helper.setText(R.id.base_status_tv,item.status_text);
            }else{
                helper.setVisible(R.id.base_status_tv,false);
            }
        }else if(mode==2){
            // The author cell shows authorremarkname when non-empty, otherwise author, and the
            // date comes from collect_postdate.
            helper.setTextOrFallback(R.id.tv_formname_subject_mode,item.author,item.authorremarkname);
            helper.setText(R.id.tv_date,item.collect_postdate);
            helper.setVisible(R.id.base_status_tv,false);
            mTv.setText(RichTextUtils.buildPostText(mContext, item.subject, mTv.getPaint().getFontMetricsInt(null), null, false));
            helper.setText(R.id.tv_hits_subject_mode,item.replies+"回");
        }
        // Runs for every mode, including values other than 0, 1 and 2, which bind nothing else.
        attachChildItemListeners(helper,true, R.id.tv_reply_subject);

    }
}
