/*
 * Settings page for deleting a reply or a whole thread as a moderator. initViews splits the packed
 * first argument into thread id, forum id and role, then builds the rows. Role 1 gets a ban-length
 * picker first; every role then gets a points switch and a notify switch, whose callbacks set
 * ifDel and ifMsg and turn the reason list on or off. onActionClick reads those fields and
 * banDays, and sends posts/replyDelete when a pid was given or thread/topicDelete otherwise. It
 * then reports the result to the host activity and over the event bus.
 */
package com.alex.e.fragment.bbs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import com.alex.app.adapter.StatefulAdapter;
import com.alex.app.base.BaseCompatFragment;
import com.alex.app.base.BaseSetFragment;
import com.alex.e.bean.bbs.LimitOptions;
import com.alex.e.bean.bbs.Permissions;
import com.alex.e.bean.misc.FragCallback;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.other.SystemSet;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.util.BusPoster;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeleteFragment extends BaseSetFragment {

    /**
     * Set just before sending and cleared in onTerminate, so repeated taps send one request at a
     * time.
     */
    private boolean deleteInProgress;

    private ArrayList<String> reasons;
    private String forumId = null;
    private String threadId = null;
    private String postId = null;
    private int currentPage;
    private int role;
    /**
     * ifDel and ifMsg are sent as the strings "1" or "0".
     */
    private String ifDel = "0";
    private String ifMsg = "0";
    /**
     * Ban length in days; it stays 0, and is still sent, unless role is 1.
     */
    private int banDays;
    private ArrayList<LimitOptions> banDayOptions;

    /**
     * tid2 carries thread id, forum id and role joined by "&"; initViews splits it.
     */
    public static DeleteFragment newInstance(String tid2, String pid, ArrayList<String> reasons, int currentPage, Parcelable permissions) {
        DeleteFragment f = new DeleteFragment();
        Bundle b = new Bundle();
        b.putString("0", tid2);
        b.putString("1", pid);
        b.putInt("3", currentPage);
        b.putStringArrayList("2", reasons);
        b.putParcelable("4", permissions);
        f.setArguments(b);
        return f;
    }

    /**
     * Sends the delete when the right button is tapped. A missing reason stops it before the
     * in-progress flag is set, so the user can pick one and retry.
     */
    @Override
    public void onActionClick() {
        super.onActionClick();
        String atccontent = "";
        if (isSelectable()) {
            if (selectedIndex == -1) {
                ToastUtil.show("请选择原因", false);
                return;
            }
            // selectedIndex indexes reasons, the same list that showOptionHeader displays.
            atccontent = reasons.get(selectedIndex);
        }
        if (deleteInProgress)
            return;
        deleteInProgress = true;
        HashMap<String, String> params = RequestParams.buildParams("tid", threadId, "atccontent", atccontent);
        params.put("ifdel", ifDel);
        params.put("ifmsg", ifMsg);
        //删帖
        params.put("bandaynum", String.valueOf(banDays));
        String module;
        String method;
        // A pid marks a reply delete, which also sends fid and pid; without one the whole thread
        // is deleted under tid.
        if (!TextUtils.isEmpty(postId)) {
            params.put("fid", forumId);
            params.put("pid", postId);
            module = "posts";
            method = "replyDelete";
        } else {
            method = "topicDelete";
            module = "thread";
        }
        ApiClient.getApiService().postForm(module, method, params)
                .compose(RxSchedulers.<Result>ioMainObservableTransformer())
                .compose(this.<Result>bindToLifecycle())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result response) throws Exception {
                        // operate_parse_success only acts for replies: the host activity gets
                        // totalPage from the reply together with currentPage, and a delete event
                        // of type 1 is posted. For a thread, this action does nothing here.
                        if (TextUtils.equals(response.action, "operate_parse_success")) {
                            if (!TextUtils.isEmpty(postId)) {//帖子删除
                                ((BaseCompatFragment.BaseFragmentCallback) getActivity()).onFragCallback(new FragCallback(JsonUtil.getStringField(response.value, "totalPage"), String.valueOf(currentPage)));
                                BusPoster.postDeleteResult(1, threadId, postId);
                            }
                        } else if (TextUtils.equals(response.action, "operate_prompt_success")) {
                            if (!TextUtils.isEmpty(postId)) {//帖子删除
                                ToastUtil.show(response.value, true, null);
                            } else {//主题删除
                                ToastUtil.show(response.value, true, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The prompt can outlive the fragment, so a detached
                                        // fragment skips the callback.
                                        if (getActivity() == null)
                                            return;
                                        ((BaseCompatFragment.BaseFragmentCallback) getActivity()).onFragCallback(new FragCallback("RESULT_OK"));
                                        BusPoster.postDeleteResult(0, threadId, postId);
                                    }
                                });
                            }
                        }
                    }
                })
                .subscribe(new NoopSubscriber<Result>() {
                    @Override
                    public void onTerminate() {
                        super.onTerminate();
                        // Runs after success or error, so the user may retry.
                        deleteInProgress = false;
                    }
                });
    }

    @Override
    protected void initViews() {
        Bundle args = getArguments();
        String main1 = args.getString("0");
        // The packed string needs at least three "&" parts, or reading the role throws; "123&45&1"
        // gives threadId 123, forumId 45 and role 1.
        String[] params = main1.split("&");
        threadId = params[0];
        forumId = params[1];
        reasons = args.getStringArrayList("2");
        // Integer.valueOf throws on a non-numeric role part.
        role = Integer.valueOf(params[2]);
        postId = args.getString("1");
        currentPage = args.getInt("3");
        Permissions permissions = args.getParcelable("4");
        super.initViews();
        // Role 1 adds the ban-length row first, and its default option sets both the shown text
        // and banDays.
        if (role == 1) {
            LimitOptions option = permissions.adminBanDayDefaultOption;
            banDayOptions = (ArrayList<LimitOptions>) permissions.adminBanDayOptions;
            final List<String> strings = new ArrayList<>();
            for (int i = 0; i < banDayOptions.size(); i++) {
                strings.add(banDayOptions.get(i).getName());
            }
            systemSets.add(createItemSet(0, "全局禁言", option.getName(), true));
            // getNumber must return an integer string for Integer.valueOf.
            banDays = Integer.valueOf(option.getNumber());
            adapter.setOnItemClickListener2(new StatefulAdapter.NoOpItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    super.onItemClick(v, position);
                    SystemSet set = adapter.getItem(position);
                    int index = indexOfSet(set);
                    if (index == 0) {
                        DialogUtils.showListDialogFromList(getContext(), strings, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which indexes both banDayOptions and strings, because strings
                                // was built from the options in order; picking an option sets
                                // banDays from its number and puts its name in row 0.
                                banDays = Integer.valueOf(banDayOptions.get(which).getNumber());
                                adapter.getData().get(0).rightMsg = strings.get(which);
                                adapter.notifyItemChanged(0);
                                updateTitleClickable(true);
                            }
                        });
                    }
                }
            });
        }
        // These rows come after the optional ban row, so they sit at 1 and 2 for role 1 and at 0
        // and 1 otherwise; the switch cases below follow this order.
        systemSets.add(createSwitchItemSet("扣除积分", false, true));
        systemSets.add(createSwitchItemSet("消息通知", false, false));
        adapter.notifyDataSetChanged();
        adapter.setCheckedListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SystemSet set = (SystemSet) buttonView.getTag();
                if (role == 1) {
                    int index = indexOfSet(set);
                    switch (index) {
                        case 1:
                            ifDel = isChecked ? "1" : "0";
                            break;
                        case 2:
                            ifMsg = isChecked ? "1" : "0";
                            // Turning notify on makes a reason required in onActionClick and shows
                            // the reasons; turning it off drops the requirement and calls
                            // reloadAdapter.
                            setSelectable(isChecked);
                            if (isChecked) {
                                showOptionHeader("操作原因", reasons);
                            } else reloadAdapter();
                            break;
                    }
                } else {
                    int index = indexOfSet(set);
                    switch (index) {
                        case 0:
                            ifDel = isChecked ? "1" : "0";
                            break;
                        case 1:
                            ifMsg = isChecked ? "1" : "0";
                            setSelectable(isChecked);
                            if (isChecked) {
                                showOptionHeader("操作原因", reasons);
                            } else reloadAdapter();
                            break;
                    }
                }
            }
        });
        // The send button is enabled at once, because every field starts with a default.
        updateTitleClickable(true);
    }
}
