/*
 * Binds a subject row with its subject, form name, post date and a combined reply and view count,
 * then attaches the base adapter's item listeners.
 */
package com.alex.app.adapter.home;

import android.text.TextUtils;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.e.bean.community.MySubject;

public class SubjectAdapter extends StatefulAdapter<MySubject> {

    public SubjectAdapter() {
        super(R.layout.item_subject, null);
    }

    @Override
    protected void convert(CommonViewHolder helper, MySubject item) {
        helper.setText(R.id.tv_subject_subject,item.subject);
        helper.setText(R.id.tv_formname_subject,item.formname);
        helper.setText(R.id.tv_time_subject,item.postdate);

        TextView view= helper.getView(R.id.tv_count);
        // Empty hits blanks the count, and empty replies shows as 0. Example: replies "3" with
        // hits "120" gives "回复/浏览 : 3/120".
        if(TextUtils.isEmpty(item.hits)){
            view.setText("");
        }else if(TextUtils.isEmpty(item.replies)){
            view.setText("回复/浏览 : 0/"+item.hits);
        }else{
            view.setText("回复/浏览 : "+item.replies+"/"+item.hits);
        }

        attachItemListeners(helper);
    }
}
