/*
 * Shows a paged list of the users tied to one topic. newInstance stores the topic name in the
 * arguments under key "0", onCreate reads it back, buildParams sends it as topicname with the
 * topicUserList action, and parseResult turns each response into one page of users while recording
 * the key for the next page. initViews shows the topic as a header between '#' signs. Tapping a
 * user opens their personal center, except for uid "0", and showTitle simply reloads the list.
 */
package com.alex.e.fragment.weibo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.e.activity.user.PersonalCenterActivity;
import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.app.base.BaseAdapterListFragment;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.weibo.WeiboUser;
import com.alex.weibo.presenter.TitleView;
import com.alex.app.net.RequestParams;
import com.alex.app.util.JsonUtil;

import java.util.HashMap;
import java.util.List;

public class WeiboAccountUserFragment extends BaseAdapterListFragment<WeiboUser.ListBean, WeiboAccountUserFragment.UserAdapter>
        implements TitleView {

    public static WeiboAccountUserFragment newInstance(String topicName) {

        Bundle args = new Bundle();
        // Key "0" must match the lookup in onCreate.
        args.putString("0", topicName);
        WeiboAccountUserFragment fragment = new WeiboAccountUserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private String topicName;

    @BindView(R.id.tv_head)
    TextView tv_head;

    @Override
    protected List<WeiboUser.ListBean> parseResult(int page, Result result) {
        // The next-page key is stored before the list is returned, so the base fragment's
        // following load can use it.
        WeiboUser userList = JsonUtil.parseObject(result.value, WeiboUser.class);
        setPageKey(userList.getNext_page());
        return userList.getList();
    }

    @Override
    public void showTitle(String title) {
        refresh();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Uses topicName from onCreate; a topic "abc" shows "#abc#", and a missing argument shows
        // "#null#" through string concatenation.
        tv_head.setText("#" + topicName + "#");
        adapter2.setEmptyBackgroundColor(getContext(), R.color.light_gray_bg);
    }

    @Override
    protected HashMap<String, String> buildParams() {
        // Arguments are given as key/value pairs: c=weibo, a=topicUserList, topicname=topicName.
        return RequestParams.buildParams("c", "weibo", "a", "topicUserList", "topicname", topicName);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topicName = getArguments().getString("0");
    }

    @Override
    protected void initAdapter() {
        adapter2 = new UserAdapter();
        // The listener reads the adapter's current data by position, so it always sees the list as
        // it is at tap time.
        adapter2.setOnItemClickListener2(new StatefulAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // uid "0" has no personal page to open
                if (!TextUtils.equals(adapter2.getData().get(position).getUid(), "0"))
                    startActivity(PersonalCenterActivity.newUserIntentWithIndex(getContext(),
                            adapter2.getData().get(position).getUid(), 3));
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_simple_list;
    }

    @Override
    public void onActionClick() {

    }

    public class UserAdapter extends StatefulAdapter<WeiboUser.ListBean> {

        public UserAdapter() {
            // Starts with no data; rows arrive through the base list fragment.
            super(R.layout.item_user_simple, null);
        }

        @Override
        protected void convert(CommonViewHolder helper, WeiboUser.ListBean item) {
            helper.loadImage(R.id.icon, item.getIcon());
            // The username is passed as both the value and its fallback.
            helper.setTextOrFallback(R.id.tv_name, item.getUsername(), item.getUsername());
            helper.setGenderIcon(R.id.iv_gender, item.getGender());
            helper.setText(R.id.tv_date, item.getJoindescr());
            bindItemListeners(helper, true, R.id.icon, R.id.tv_name);
        }
    }
}
