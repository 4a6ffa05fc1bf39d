/*
 * Lets the user end a reward on thread tid by choosing one of the reward's mandatory end types and
 * whether to send a notice. initViews builds the option names from the Reward argument and shows
 * two rows, operation type and notification. It applies the first option: its num becomes
 * rewardType, and its notice-set status shows or hides the notification row. Picking another type
 * repeats that for the chosen option, and the notification row toggles noticeStatus between 1 and
 * 0. onActionClick posts rewardEnd with tid, rewardType and notice_status and, on success, hands
 * the result value to the host activity. A missing Reward or an empty option list finishes the
 * host activity.
 */
package com.alex.e.fragment.bbs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.alex.app.adapter.StatefulAdapter;
import com.alex.app.base.BaseCompatFragment;
import com.alex.app.base.BaseSetFragment;
import com.alex.e.bean.bbs.Reward;
import com.alex.e.bean.misc.FragCallback;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.other.SystemSet;
import com.alex.app.net.ApiClient;
import com.alex.app.net.ContextSubscriber;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class RewardFragment extends BaseSetFragment {

    /**
     * Arguments go under keys "0" and "1", which initViews reads back.
     */
    public static RewardFragment newInstance(Parcelable reward, String tid) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("0", reward);
        bundle.putString("1", tid);
        RewardFragment fragment = new RewardFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The num of the chosen end option, sent as type.
     */
    private int rewardType;
    private String tid;
    /**
     * Index-aligned with itemNames, so a dialog's which value picks the matching option.
     */
    private List<Reward.MandatoryEndTypeOptioinsBean> endTypeOptions;
    /**
     * 1 sends a notice and 0 does not. It starts at 1, matching the row's initial text, which is
     * the first of the two choices in its dialog.
     */
    private int noticeStatus = 1;

    /**
     * noticeStatus is sent even when the notification row is hidden, and it keeps whatever was
     * last chosen.
     */
    @Override
    public void onActionClick() {

        ApiClient.getApiService()
                .postForm("thread", "rewardEnd", RequestParams.buildParams("tid", tid,
                        "type", String.valueOf(rewardType),
                        "notice_status", String.valueOf(noticeStatus)))
                .compose(RxSchedulers.ioMainObservableTransformer())
                .doOnNext(new ContextSubscriber<Result>(getContext()) {
                    @Override
                    public void next(Result result) throws Exception {
                        if (TextUtils.equals(result.action, "operate_parse_success")) {
                            ToastUtil.show("结束悬赏成功");
                            ((BaseCompatFragment.BaseFragmentCallback) RewardFragment.this.getHostActivity()).onFragCallback(
                                    new FragCallback(result.value));
                        }
                    }
                }).subscribe(new NoopSubscriber<Result>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                });
    }

    @Override
    protected void initViews() {
        super.initViews();
        Reward reward = getArguments().getParcelable("0");
        tid = getArguments().getString("1");
        // Needs at least one option, because the first option is applied immediately below.
        if (reward != null && reward.getMandatoryEndTypeOptioins() != null
                && reward.getMandatoryEndTypeOptioins().size() > 0) {
            this.endTypeOptions = reward.getMandatoryEndTypeOptioins();
            final List<String> itemNames = new ArrayList<>();
            for (int i = 0; i < endTypeOptions.size(); i++) {
                itemNames.add(endTypeOptions.get(i).getName());
            }

            systemSets.add(createItemSet(0, "操作类型", endTypeOptions.get(0).getName(), true));
            systemSets.add(createItemSet(0, "消息通知", "是", false));
            adapter.notifyDataSetChanged();

            // Preselects the first option. A notice-set status of 1 shows the notification row and
            // a divider under the type row; any other status hides both.
            rewardType = endTypeOptions.get(0).getNum();
            adapter.getData().get(0).dividerBottom =
                    endTypeOptions.get(0).getNoticeSetStatus() == 1;
            adapter.getData().get(1).visibility =
                    (endTypeOptions.get(0).getNoticeSetStatus() == 1);
            adapter.setOnItemClickListener2(new StatefulAdapter.NoOpItemClickListener() {
                @Override
                public void onItemClick(View itemView, int position) {
                    super.onItemClick(itemView, position);
                    SystemSet set = (SystemSet) adapter.getItem(position);
                    int index = indexOfSet(set);
                    switch (index) {
                        case 0:
                            DialogUtils.showListDialogFromList(getContext(), itemNames, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // which indexes endTypeOptions directly. For example, picking
                                    // the second name applies option 1's name, notice status and
                                    // num.
                                    adapter.getData().get(0).rightMsg = endTypeOptions.get(which).getName();
                                    adapter.getData().get(0).dividerBottom =
                                            endTypeOptions.get(which).getNoticeSetStatus() == 1;
                                    adapter.getData().get(1).visibility =
                                            (endTypeOptions.get(which).getNoticeSetStatus() == 1);
                                    rewardType = endTypeOptions.get(which).getNum();
                                    adapter.notifyDataSetChanged();
                                }
                            });
                            break;
                        case 1:
                            DialogUtils.showArrayDialog(getContext(), new String[]{"是", "否"}, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Choice 0 shows the first label and sets noticeStatus to 1;
                                    // choice 1 shows the second label and sets it to 0. Only row 1
                                    // changes, so only row 1 is refreshed.
                                    adapter.getData().get(1).rightMsg = (which == 0 ? "是" : "否");
                                    noticeStatus = (which == 0 ? 1 : 0);
                                    adapter.notifyItemChanged(1);
                                }
                            });

                            break;
                        default:
                            break;
                    }
                }
            });
        } else {
            // With no end options there is nothing to choose, so the host screen is closed.
            getHostActivity().finish();
        }

    }
}
