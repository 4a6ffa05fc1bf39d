/*
 * Gathers the options for pushing a thread down and sends them as a moderation request.
 * newInstance packs the thread id, the reason list and a Permissions parcelable under argument
 * keys "0", "1" and "2"; initViews reads them back and takes the time-limit choices from
 * adminDownTimeLimitOptions. The screen has three rows: a time picker, an "allow float" switch
 * that starts on, and a notify switch that starts off. Picking a time stores its number and
 * enables the title action. Turning notify on makes a reason required. onActionClick checks both
 * and sends c=thread, a=topicDown.
 */
package com.alex.e.fragment.bbs;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import com.alex.app.adapter.StatefulAdapter;
import com.alex.app.base.BaseSetFragment;
import com.alex.app.net.ApiClient;
import com.alex.app.net.ContextSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.ListUtils;
import com.alex.app.util.ToastUtil;
import com.alex.e.bean.bbs.LimitOptions;
import com.alex.e.bean.bbs.Permissions;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.other.SystemSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Settings screen that submits a "push thread down" moderation request when the top bar's right
 * button is tapped.
 */
public class TopicDownFragment extends BaseSetFragment {

    private String threadId = null;
    private ArrayList<String> reasons;
    /**
     * Stays empty until a time option is picked; onActionClick refuses to send while it is empty.
     */
    private String timeLimit = "";
    private ArrayList<LimitOptions> timeLimitOptions;
    /**
     * Initial values match the switches' starting states: allow float on ("1"), notify off ("0").
     */
    private String pushFlag = "1";
    private String notifyFlag = "0";

    /**
     * 帖子管理 – 压后时间
     * c=thread
     * a=topicDown
     * 1.tid
     * 2.atccontent 操作原因
     * 3.timelimit 压后时间
     * 4.ifpush 是否上浮 0/1
     * 5.ifmsg 是否通知 0/1
     */
    @Override
    public void onActionClick() {
        super.onActionClick();

        String atcContent = "";

        // A reason is required only while selection is enabled, which the notify switch turns on
        // and off.
        if (isSelectable()) {
            if (selectedIndex == -1) {
                ToastUtil.show("请选择原因", false);
                return;
            }

            atcContent = reasons.get(selectedIndex);
        }

        // For example, with notify off and no time picked, only this toast shows and nothing is
        // sent.
        if (TextUtils.isEmpty(timeLimit)) {
            ToastUtil.show("请选择压后时间", false);
            return;
        }

        HashMap<String, String> map = RequestParams.buildParams(
                "tid", threadId,
                "timelimit", timeLimit,
                "ifpush", pushFlag,
                "ifmsg", notifyFlag
        );

        // With no reason, the "atccontent" key is left out of the request.
        if (!TextUtils.isEmpty(atcContent)) {
            map.put("atccontent", atcContent);
        }

        map.put("c", "thread");
        map.put("a", "topicDown");

        // next is empty, so this class does no further work on the response.
        ApiClient.requestWithMap(this, new ContextSubscriber<Result>(getContext(), true) {
            @Override
            public void next(Result response) throws Exception {
            }
        }, map);
    }

    public static TopicDownFragment newInstance(String id, ArrayList<String> reasons, Parcelable p) {
        TopicDownFragment fragment = new TopicDownFragment();
        Bundle bundle = new Bundle();
        bundle.putString("0", id);
        bundle.putStringArrayList("1", reasons);
        bundle.putParcelable("2", p);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews() {
        Bundle bundle = getArguments();
        // Keys "0", "1" and "2" must match those written by newInstance.
        threadId = bundle.getString("0");
        reasons = bundle.getStringArrayList("1");
        Permissions p = bundle.getParcelable("2");
        timeLimitOptions = (ArrayList) p.adminDownTimeLimitOptions;

        // The base setup runs before systemSets and adapter are used below.
        super.initViews();

        //0.压后时间 1.允许上浮 2.消息通知
        systemSets.add(createItemSet(0, "压后时间", "", true));
        systemSets.add(createSwitchItemSet("允许上浮", true, true));
        systemSets.add(createSwitchItemSet("消息通知", false, false));
        adapter.notifyDataSetChanged();

        final List<String> optionNames = new ArrayList<>();
        for (int i = 0; i < timeLimitOptions.size(); i++) {
            optionNames.add(timeLimitOptions.get(i).getName());
        }

        adapter.setOnItemClickListener2(new StatefulAdapter.NoOpItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                super.onItemClick(itemView, position);

                SystemSet set = (SystemSet) adapter.getItem(position);
                if (indexOfSet(set) == 0) { //0.压后时间 1.允许上浮 2.消息通知
                    String[] data = ListUtils.toStringArray(optionNames);
                    DialogUtils.showArrayDialog(getContext(), data, (dialog, which) -> {
                        String value = timeLimitOptions.get(which).getName();
                        // The row shows the option's name, while its number is what gets sent as
                        // "timelimit".
                        timeLimit = timeLimitOptions.get(which).getNumber();
                        ((SystemSet) adapter.getData().get(0)).rightMsg = value;
                        adapter.notifyItemChanged(0);
                        // The title action becomes clickable only after a time has been picked.
                        updateTitleClickable(true);
                    });
                }
            }
        });

        adapter.setCheckedListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SystemSet set = (SystemSet) buttonView.getTag();
                int index = indexOfSet(set);

                switch (index) {
                    case 1://允许上浮
                        pushFlag = isChecked ? "1" : "0";
                        break;
                    case 2://消息通知
                        notifyFlag = isChecked ? "1" : "0";
                        // Notify on shows the reason header; notify off reloads the list without
                        // it, and onActionClick then skips the reason check.
                        setSelectable(isChecked);

                        if (isChecked) {
                            showOptionHeader("操作原因", reasons);
                        } else {
                            reloadAdapter();
                        }
                        break;
                }
            }
        });

        // The title action starts disabled until a time option is chosen.
        updateTitleClickable(false);
    }
}
