/*
 * Gathers the options for moving a thread forward and sends them as a moderation request.
 * newInstance stores the thread id, the reason list and a Permissions parcelable under argument
 * keys "0", "1" and "2", and initViews reads them back. The time choices come from the
 * permissions' adminDownTimeLimitOptions list. The screen has two rows: a time picker and a notify
 * switch that starts off. onActionClick requires a time, and a reason while notify is on, then
 * sends c=thread, a=topicPush. The response is handled here: on success a finishing toast shows
 * the response value; any other action goes to ResultHandler.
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
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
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
 * Settings screen that submits a "move thread forward" moderation request; the request is sent
 * from onActionClick, the host's top bar right button, not from a button handler in this class.
 */
public class TopicPushFragment extends BaseSetFragment {

    private String threadId = null;
    private ArrayList<String> reasons;
    /**
     * Starts at "0", matching the notify switch's initial off state.
     */
    private String notifyFlag = "0";
    /**
     * Stays empty until a time option is picked, which blocks sending.
     */
    private String timeLimit = "";
    private ArrayList<LimitOptions> timeLimitOptions;

    /**
     * 帖子管理 – 提前时间
     *  c=thread
     *  a=topicPush
     * 1.tid
     * 2.atccontent 操作原因
     * 3.timelimit 提前时间
     * 4.ifmsg 是否通知 0/1
     */
    @Override
    public void onActionClick() {
        // The parent's (empty) action handling runs first; a validation failure below only shows a toast and
        // sends nothing.
        super.onActionClick();
        String atcContent = "";

        // Selection is enabled only while the notify switch is on, so only then is a reason
        // required.
        if (isSelectable()) {
            if (selectedIndex == -1) {
                ToastUtil.show("请选择原因", false);
                return;
            }

            atcContent = reasons.get(selectedIndex);
        }

        // For example, picking a reason but no time shows this toast and sends nothing.
        if (TextUtils.isEmpty(timeLimit)) {
            ToastUtil.show("请选择提前时间", false);
            return;
        }

        HashMap<String, String> map = RequestParams.buildParams(
                "tid", threadId,
                "timelimit", timeLimit,
                "ifmsg", notifyFlag
        );

        // With no reason, the "atccontent" key is left out of the request.
        if (!TextUtils.isEmpty(atcContent)) {
            map.put("atccontent", atcContent);
        }

        map.put("c", "thread");
        map.put("a", "topicPush");

        ApiClient.requestWithMap(this, new ResultConsumer<Result>() {
            @Override
            public void next(Result response) throws Exception {
                // Any action other than "operate_prompt_success" is passed to ResultHandler;
                // success shows response.value through ToastUtil.showFinish.
                if (!TextUtils.equals("operate_prompt_success", response.action)) {
                    ResultHandler.handleResult(getContext(), response);
                }
                else {
                    ToastUtil.showFinish(getContext(), response.value, true);
                }
            }
        }, map);
    }

    public static TopicPushFragment newInstance(String id, ArrayList<String> reasons, Parcelable p) {
        TopicPushFragment fragment = new TopicPushFragment();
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
        // The choices are read from the same adminDownTimeLimitOptions field that the push-down
        // screen uses.
        timeLimitOptions = (ArrayList) p.adminDownTimeLimitOptions;

        // The base setup runs before systemSets and adapter are used below.
        super.initViews();
        //0.提前时间 1.消息通知
        systemSets.add(createItemSet(0, "提前时间", "", true));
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
                if (indexOfSet(set) == 0) { //0.提前时间 1.消息通知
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

                //0.提前时间 1.消息通知
                switch (index) {
                    case 1://消息通知
                        notifyFlag = isChecked ? "1" : "0";
                        // Notify on turns on reason selection and shows the reason header. Notify
                        // off reloads the list without it, and onActionClick then skips the reason
                        // check.
                        setSelectable(isChecked);

                        if (isChecked) {
                            showOptionHeader("操作原因", reasons);
                        }
                        else {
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
