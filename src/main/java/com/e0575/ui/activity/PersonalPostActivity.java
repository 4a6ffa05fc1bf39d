/*
 * Lists the threads started by one user, fitting this screen into PersonalActivity's list flow by
 * supplying its hooks: the request URL, the spaceUid query parameter, the row layout, JSON array
 * parsing, row binding and item clicks. The uid comes from the intent extra that
 * PersonalCenterActivity's menu row passes. Clicking a row opens ThreadActivity with that thread's
 * tid.
 */
package com.e0575.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alex.e.R;
import com.alibaba.fastjson.JSON;
import com.e.entity.community.MySubject;
import com.e0575.base.JustinBaseAdapter;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

public class PersonalPostActivity extends PersonalActivity<MySubject>{
    private String uid = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // uid is read before super.onCreate, so it is already set if the base class builds its
        // request during its own onCreate.
        uid = getIntent().getStringExtra(PersonalCenterActivity.EXTRA_NAME_UID);
        super.onCreate(savedInstanceState);
        setTitle("TA的主题");
    }
    
    @Override
    void onListViewItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        // An exception while reading the clicked row, such as a position outside mData, is printed
        // and swallowed instead of crashing.
        try {
            Intent intent = new Intent(ctx,
                    ThreadActivity.class);
            intent.putExtra("tid", mData.get(position)
                    .getTid());
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    List<MySubject> parseJSON(String result) {
        return JSON.parseArray(result,
                MySubject.class);
    }

    @Override
    void bindListView(View convertView, MySubject data,
            int position, JustinBaseAdapter<MySubject> adpter) {
        TextView tvTitle = adpter.findViewById(convertView, R.id.item_thread_list_text_title);
        TextView tvForum = adpter.findViewById(convertView, R.id.item_thread_list_text_author);
        TextView tvHits = adpter.findViewById(convertView, R.id.item_thread_list_text_hits);
        TextView tvPostDate = adpter.findViewById(convertView, R.id.item_thread_list_text_postdate);
        tvTitle.setText(data.getSubject());
        tvForum.setText(data.getFormname());
        // An empty hits string blanks the counter. Otherwise an empty replies value shows as 0:
        // hits "120" gives "0/120", and replies "3" gives "3/120".
        if(data.getHits().equals("")){
            tvHits.setText("");
        }else{
            if("".equals(data.getReplies())){
                tvHits.setText("回复/浏览 : 0/" + data.getHits());
            }else{
                tvHits.setText("回复/浏览 : " + data.getReplies() + "/" + data.getHits());
            }
        }
        tvPostDate.setText(data.getPostdate());
    }

    @Override
    void addParams(RequestParams params) {
        // spaceUid is the user whose threads the server returns.
        params.addQueryStringParameter("spaceUid", uid);
    }

    @Override
    String getUrl() {
        return "http://client.forum-app.example/app.php?c=thread&a=userThreadsList";
    }

    @Override
    int getItemRes() {
        return R.layout.item_thread_list;
    }

}
