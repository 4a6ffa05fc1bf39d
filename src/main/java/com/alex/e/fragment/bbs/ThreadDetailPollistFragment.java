/*
 * Shows a paged list of users who voted for one poll option (mode 0), or the thread's reward list
 * in any other mode. The action button opens an option popup through PollOptionsPresenter. The
 * presenter calls back showPollOption, which replaces optionId and refreshes so the next request
 * filters by the new option. After a response, onResponse writes the chosen option's name into the
 * header by matching optionId against the poll's options.
 */
package com.alex.e.fragment.bbs;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.app.base.BaseAdapterListFragment;
import com.alex.app.net.RequestParams;
import com.alex.app.presenter2.PollOptionsPresenter;
import com.alex.app.util.JsonUtil;
import com.alex.e.activity.user.PersonalCenterActivity;
import com.alex.e.bean.bbs.Poll;
import com.alex.e.bean.bbs.PollListBean;
import com.alex.e.bean.misc.Result;
import com.alex.weibo.presenter.PollOptionView;

import java.util.HashMap;
import java.util.List;

/**
 * Implements PollOptionView so that the presenter created in onCreate can report the chosen option
 * back to this fragment.
 */
public class ThreadDetailPollistFragment extends BaseAdapterListFragment<PollListBean.ListBean, ThreadDetailPollistFragment.PollVoterAdapter> implements PollOptionView {
    public class PollVoterAdapter extends StatefulAdapter<PollListBean.ListBean> {
        public PollVoterAdapter() {
            super(R.layout.item_user_simple, null);
        }

        @Override
        protected void convert(CommonViewHolder viewHolder, PollListBean.ListBean mListBean) {
            viewHolder.loadImage(R.id.icon, mListBean.getIcon());
            viewHolder.setTextOrFallback( R.id.tv_name, mListBean.getUsername(), mListBean.getUserremarkname());
            viewHolder.setGenderIcon(R.id.iv_gender, mListBean.getGender());
            viewHolder.setText(R.id.tv_time, mListBean.getPollTime());
            bindItemListeners(viewHolder, true, R.id.icon, R.id.tv_name);

        }
    }
    private int mode;
    private String threadId;
    private Poll poll;
    /**
     * The option whose voters are listed; when empty, no optionId parameter is sent.
     */
    private String optionId;
    @BindView(R.id.tv_head)
    TextView tv_head;

    PollOptionsPresenter optionPresenter;


    public static ThreadDetailPollistFragment newInstance(int mode, String threadId, String optionId, Parcelable poll) {
        Bundle args = new Bundle();
        args.putInt("0", mode);
        args.putString( "1",threadId);
        args.putString( "2",optionId);
        args.putParcelable( "3",poll);
        ThreadDetailPollistFragment fragment = new ThreadDetailPollistFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected List<PollListBean.ListBean> parseResult(int what, Result value) {
        PollListBean listBean = JsonUtil.parseObject(value.value, PollListBean.class);
        setPageKey(listBean.getNext_page());
        return listBean.getList();
    }

    /**
     * Scans every option, so if several match the last one sets the header; if none matches, the
     * header keeps its old text. Example: optionId "3" matching an option named X gives "选项 : X".
     */
    @Override
    protected void onResponse() {
        List<Poll.OptionsBean> list = poll.getOptions();
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(optionId, list.get(i).getOptionId())) {
                tv_head.setText("选项 : "+list.get(i).getOptionName());
            }
        }
    }
    @Override
    public void showPollOption(Poll.OptionsBean pollOption) {
        // The new optionId takes effect in the next buildParams call made by refresh.
        optionId = pollOption.getOptionId();
        refresh();//用新的optionId刷新投票用户的列表
    }

    @Override
    public void onActionClick() {
        // Anchors the popup on the host activity's action bar subtitle view and passes it the
        // current option and all the poll's options.
        optionPresenter.showPopup(getHostActivity().findViewById(R.id.fl_actionbar_subtitle), optionId, poll.getOptions());
    }
    public void initHeader() {

    }

    @Override
    protected void initViews() {
        super.initViews();
        // Gives the empty state a white overlay background.
        adapter2.setEmptyBackgroundColor(getContext(), R.color.white_overlay);
    }

    @Override
    protected HashMap<String, String> buildParams() {
        // Only the vote list takes the optionId filter; the reward list request always sends just
        // the thread id.
        if (mode == 0) {
            HashMap<String, String> request = RequestParams.buildParams("c", "thread", "a", "pollLogList", "tid", threadId);
            if (!TextUtils.isEmpty(optionId)) {
                request.put("optionId", optionId);
            }
            return request;
        } else {
            return RequestParams.buildParams("c", "thread", "a", "daShangList", "tid", threadId);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mode = getArguments().getInt("0", 0);
        threadId = getArguments().getString("1");
        optionId = getArguments().getString("2");
        // poll must be present, since onResponse and onActionClick read its options.
        poll = getArguments().getParcelable("3");
        // The presenter keeps this fragment as its view for the showPollOption callback.
        optionPresenter = new PollOptionsPresenter(this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_simple_list;
    }

    @Override
    protected void initAdapter() {
        adapter2 = new PollVoterAdapter();
        initHeader();
        adapter2.setOnItemClickListener2(new StatefulAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Rows whose uid is "0" do not open a personal page.
                if (!TextUtils.equals(adapter2.getData().get(position).getUid(), "0")) {
                    startActivity(PersonalCenterActivity.newUserIntent(getContext(), adapter2.getData().get(position).getUid()));
                }
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });
    }

}
