/*
 * Lists the users who voted for one side of a thread's debate, with paging handled by the shared
 * list base class. The thread id, side and debate come from the arguments; the id and side become
 * request parameters, and the debate supplies the header's vote figures. showTitle switches the
 * side and reloads, and onActionClick opens a popup of the two list choices. Tapping a voter opens
 * that user's profile.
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
import com.alex.e.activity.user.PersonalCenterActivity;
import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.app.base.BaseAdapterListFragment;
import com.alex.e.bean.bbs.Debate;
import com.alex.e.bean.bbs.PollListBean;
import com.alex.e.bean.misc.Result;
import com.alex.app.presenter2.ListPopupPresenter;
import com.alex.weibo.presenter.TitleView;
import com.alex.app.net.RequestParams;
import com.alex.app.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ThreadDetailDebatelistFragment extends BaseAdapterListFragment<PollListBean.ListBean, ThreadDetailDebatelistFragment.DebateListAdapter> implements TitleView {

    @BindView(R.id.tv_head)
    TextView tv_head;

    /**
     * Supplies the vote counts and percentages shown in the header; read once in onCreate.
     */
    private Debate debate;
    ListPopupPresenter popupMenu;
    private String tid;
    private String standpoint;//1 为正方，否则为反方
    /**
     * Popup entries, built on the first onActionClick and then reused.
     */
    List<String> optionList;

    public static ThreadDetailDebatelistFragment newInstance(int type, String tid, String standpoint, Parcelable debate) {
        ThreadDetailDebatelistFragment fragment = new ThreadDetailDebatelistFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("0", type);
        bundle.putString("1", tid);
        bundle.putString("2", standpoint);
        bundle.putParcelable("3", debate);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initAdapter() {
        adapter2 = new DebateListAdapter();
        // A click opens the personal center for the voter's uid unless that uid is "0"; long
        // clicks return false, so they are not consumed.
        adapter2.setOnItemClickListener2(new StatefulAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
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


    @Override
    protected List<PollListBean.ListBean> parseResult(int refreshType, Result result) {
        PollListBean pollListBean = JsonUtil.parseObject(result.value, PollListBean.class);
        setPageKey(pollListBean.getNext_page());
        return pollListBean.getList();
    }

    /**
     * 更新头部
     */
    @Override
    protected void onResponse() {
        // tv_head is null once the bindings are cleared, so a reply arriving after that changes
        // nothing.
        if (tv_head == null) return;
        // A standpoint of "1" shows the Ob percent and count; any other value, including null,
        // shows the Re figures.
        if (TextUtils.equals("1", standpoint)) {
            tv_head.setText("正方观点(占" + debate.getObVotePercentNum() + "% , " + debate.getObVoteNum() + "人表态)");
        } else {
            tv_head.setText("反方观点(占" + debate.getReVotePercentNum() + "% , " + debate.getReVoteNum() + "人表态)");
        }
    }

    @Override
    public void showTitle(String title) {
        // Changing the side affects the request parameter, the header and the row labels, and
        // refresh then reloads the list.
        standpoint = title;
        refresh();
    }

    @Override
    public void onActionClick() {
        if (optionList == null) {
            optionList = new ArrayList<>();
            optionList.add("查看正方名单");
            optionList.add("查看反方名单");
        }
        // The popup is anchored to the host activity's toolbar and receives the current standpoint
        // along with the options.
        popupMenu.showPopup(getHostActivity().findViewById(R.id.toolbar), standpoint, optionList);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_debatelist;
    }

    @Override
    protected void initViews() {
        super.initViews();
        adapter2.setEmptyBackgroundColor(getContext(), R.color.white);
    }

    public class DebateListAdapter extends StatefulAdapter<PollListBean.ListBean> {
        public DebateListAdapter() {
            super(R.layout.view_debate_voterlist_item, null);
        }

        @Override
        protected void convert(CommonViewHolder helper, final PollListBean.ListBean item) {
            helper.loadImage(R.id.icon, item.getIcon());
            helper.setTextOrFallback(R.id.tv_name, item.getUsername(), item.getUserremarkname());
            helper.setGenderIcon(R.id.iv_gender, item.getGender());
            helper.setText(R.id.tv_time, item.getPollTime());
            helper.setVisible(R.id.tv_debate_standpoints, true);
            // The label comes from the fragment's current standpoint rather than the item, so
            // every row shows the same side.
            if (TextUtils.equals("1", standpoint)) {
                helper.setText(R.id.tv_debate_standpoints, "支持正方");
            } else {
                helper.setText(R.id.tv_debate_standpoints, "支持反方");
            }
            bindItemListeners(helper, true, R.id.icon, R.id.tv_name);
        }
    }

    @Override
    protected HashMap<String, String> buildParams() {
        HashMap<String, String> params = RequestParams.buildParams("c", "thread", "a", "debateVoteList", "tid", tid);
        // A null or empty standpoint leaves the parameter out of the request instead of sending an
        // empty value.
        if (!TextUtils.isEmpty(standpoint)) {
            params.put("standpoint", standpoint);
        }
        return params;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Arguments are read with the keys that newInstance wrote, and the popup presenter
        // receives this fragment as its TitleView.
        super.onCreate(savedInstanceState);
        getArguments().getInt("0", 0);
        tid = getArguments().getString("1");
        standpoint = getArguments().getString("2");
        debate = (Debate) getArguments().getParcelable("3");
        popupMenu = new ListPopupPresenter(this);
    }


}
