/*
 * Builds a small search menu with topic, user and weibo rows, hands it to the view to show at an
 * anchor, and handles the row taps itself. Each tap opens SimpleActivity with the same 28 and "0"
 * arguments plus a third value that depends on the row.
 */
package com.alex.app.presenter2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.presenter.base.BasePresenter;
import com.alex.app.listener.ViewClickView;

public class SearchTopicPresenter extends BasePresenter<ViewClickView> implements View.OnClickListener {

    public SearchTopicPresenter(ViewClickView view) {
        super(view);
    }

    /**
     * Inflates a new layout on every call and makes this presenter the click listener for all
     * three rows.
     */
    public void showSearchDialog() {
        View view = View.inflate(getContext(), R.layout.layout_topic_search_menu, null);
        LinearLayout llTopic = view.findViewById(R.id.ll_topic);
        LinearLayout llUser = view.findViewById(R.id.ll_user);
        LinearLayout llWeibo = view.findViewById(R.id.ll_weibo);
        TextView textView = view.findViewById(R.id.tv_menu);
        textView.setText("搜索话题");
        llTopic.setOnClickListener(this);
        llUser.setOnClickListener(this);
        llWeibo.setOnClickListener(this);
        this.view.showAnchor(view);
    }

    @Override
    public void onClick(View v) {
        // Topic passes "3", user "1" and weibo "2"; any other view id is ignored.
        switch (v.getId()) {
            case R.id.ll_topic:
                startActivity(SimpleActivity.createIntentWithTexts(getActivity(), 28, "0", "3"));
                break;
            case R.id.ll_user:
                startActivity(SimpleActivity.createIntentWithTexts(getActivity(), 28, "0", "1"));
                break;
            case R.id.ll_weibo:
                startActivity(SimpleActivity.createIntentWithTexts(getActivity(), 28, "0", "2"));
                break;
        }

    }
}
