/*
 * Settings page that merges other threads into the target thread. Tapping the first row opens
 * ThreadSetDialogFragment with the current text. The entered tid list comes back through
 * onStringResult, which stores it and enables the send button only when it is non-empty. The
 * notify switch sets ifMsg and makes a reason required. onActionClick then sends thread/topicUnite
 * with the target tid, the tid list and any reason.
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
import com.alex.app.base.BaseDialogFragment;
import com.alex.app.base.BaseSetFragment;
import com.alex.e.bean.bbs.LimitOptions;
import com.alex.e.bean.bbs.Permissions;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.other.SystemSet;
import com.alex.app.net.ApiClient;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class MergeTopicFragment extends BaseSetFragment implements BaseDialogFragment.StringResultListener {

    private ArrayList<String> reasons;
    private String targetTid = null;
    /**
     * Comma-separated tids to merge in, such as "B,C,D"; it is null until onStringResult runs.
     */
    private String mergeTargets;
    private String ifMsg = "0";

    public static MergeTopicFragment newInstance(String targetTid, ArrayList<String> reasons, Parcelable permissions) {
        MergeTopicFragment f = new MergeTopicFragment();
        Bundle b = new Bundle();
        b.putString("0", targetTid);
        b.putStringArrayList("1", reasons);
        b.putParcelable("2", permissions);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onActionClick() {
        super.onActionClick();
        String atccontent = "";
        if (isSelectable()) {
            // With notify on, a reason must be picked before sending.
            if (selectedIndex == -1) {
                ToastUtil.show("请选择原因", false);
                return;
            }
            atccontent = reasons.get(selectedIndex);
        }
        HashMap<String, String> params = RequestParams.buildParams(
                "totid", targetTid,
                "ifmsg", ifMsg,
                "fromtids", mergeTargets
        );
        // atccontent is left out when no reason applies, rather than sent empty.
        if (!TextUtils.isEmpty(atccontent)) {
            params.put("atccontent", atccontent);
        }
        // Module and action go in the map as c and a for requestWithMap.
        params.put("c", "thread");
        params.put("a", "topicUnite");
        ApiClient.requestWithMap(this, new ResultConsumer<Result>() {
            @Override
            public void next(Result response) throws Exception {
                // Any action but operate_prompt_success goes to the shared handler. Success shows
                // the message and, once tapped, sends RESULT_OK and then finish to the host
                // activity if the fragment is still attached.
                if (!TextUtils.equals("operate_prompt_success", response.action)) {
                    ResultHandler.handleResult(getContext(), response);
                } else {
                    ToastUtil.show(response.value, true, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (getActivity() == null)
                                return;
                            ((BaseCompatFragment.BaseFragmentCallback) getActivity()).handleAction("RESULT_OK");
                            ((BaseCompatFragment.BaseFragmentCallback) getActivity()).handleAction("finish");
                        }
                    });
                }
            }
        }, params);
    }

    @Override
    public void onStringResult(String targets) {
        mergeTargets = targets;
        adapter.getData().get(0).rightMsg = targets;
        adapter.notifyItemChanged(0);
        // An empty list disables the send button again.
        updateTitleClickable(!TextUtils.isEmpty(targets));
    }

    @Override
    protected void initViews() {
        Bundle data = getArguments();
        targetTid = data.getString("0");
        reasons = data.getStringArrayList("1");
        ArrayList<LimitOptions> opts = ((ArrayList) ((Permissions) data.getParcelable("2")).adminDownTimeLimitOptions);
        super.initViews();
        // Row order is 0 for the tid entry row, 1 for the explanatory text and 2 for the notify
        // switch; the index checks below depend on this order.
        systemSets.add(createItemSet(0, "操作选项", "", true));
        systemSets.add(createTitleSet("请输入其他要合并到此帖的tid，有多个帖子要合并进来，请用半角逗号分开。\n操作举例：本帖为A，指定tid为B,C,D,则BCD合并到A，只存在A一个主题"));
        systemSets.add(createSwitchItemSet("消息通知", false, false));
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener2(new StatefulAdapter.NoOpItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                super.onItemClick(v, position);
                SystemSet set = adapter.getItem(position);
                int index = indexOfSet(set);
                if (index == 0) {
                    ThreadSetDialogFragment f = ThreadSetDialogFragment.newInstance(0, adapter.getItem(position).rightMsg);
                    f.show(getChildFragmentManager(), "");
                }
            }
        });
        adapter.setCheckedListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SystemSet set = (SystemSet) buttonView.getTag();
                int index = indexOfSet(set);
                if (index == 2) {
                    ifMsg = isChecked ? "1" : "0";
                    setSelectable(isChecked);
                    if (isChecked) {
                        showOptionHeader("操作原因", reasons);
                    } else reloadAdapter();
                }
            }
        });
        // Sending stays disabled until a tid list is entered.
        updateTitleClickable(false);
    }
}
