/*
 * Lets the user pick one of a reward's two rating types for a given reply and submit it. initViews
 * reads the Reward, pid and winner name from the arguments and fills three settings rows: type,
 * winner and reward text. Tapping the type row opens a list of the two type names, and a choice
 * rewrites rows 0 and 2 and sets rewardType to 1 (best) or 2 (ardent). onActionClick posts
 * rewardAdd with pid and rewardType and, on success, passes the returned value and pid to the host
 * activity's callback. Without a Reward argument, the host activity is finished.
 */
package com.alex.e.fragment.bbs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.alex.app.adapter.StatefulAdapter;
import com.alex.app.base.BaseCompatFragment;
import com.alex.app.base.BaseSetFragment;
import com.alex.e.R;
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

public class RewardCommentFragment extends BaseSetFragment {

    /**
     * Arguments go under keys "0", "1" and "2", which initViews reads back in the same order.
     */
    public static RewardCommentFragment newInstance(Parcelable reward, String pid, String winnerName) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("0", reward);
        bundle.putString("1", pid);
        bundle.putString("2", winnerName);
        RewardCommentFragment fragment = new RewardCommentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private String pid;
    private String winnerName;

    /**
     * 1 for the best-post option and 2 for the ardent one; set to 1 when a reward is present.
     */
    private int rewardType;
    /**
     * Dialog entries in the same order the click handler expects: index 0 for best, index 1 for
     * ardent.
     */
    private List<String> itemNames;
    private Reward reward;

    /**
     * Sends whatever rewardType is current, so the type choice takes effect only if it is made
     * before this action. The host activity is cast to BaseFragmentCallback.
     */
    @Override
    public void onActionClick() {
        ApiClient.getApiService()
                .postForm("thread", "rewardAdd", RequestParams.buildParams("pid", pid, "type", String.valueOf(rewardType)))
                .compose(RxSchedulers.ioMainObservableTransformer())
                .doOnNext(new ContextSubscriber<Result>(getContext()) {
                    @Override
                    public void next(Result result) throws Exception {
                        // Only a successful parse shows the toast and reports back to the host.
                        if (TextUtils.equals(result.action, "operate_parse_success")) {
                            ToastUtil.show("悬赏评定成功");
                            ((BaseCompatFragment.BaseFragmentCallback) RewardCommentFragment.this.getHostActivity()).onFragCallback(
                                    new FragCallback(result.value, pid));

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
        reward = getArguments().getParcelable("0");
        pid = getArguments().getString("1");
        winnerName = getArguments().getString("2");
        if (reward != null) {
            rewardType = 1;
            this.itemNames = new ArrayList<>();
            itemNames.add(reward.getBestPostName());
            itemNames.add(reward.getArdentPostName());

            // Rows are added in a fixed order, and the dialog handler below writes to rows 0 and 2
            // by index, so this order must be kept.
            systemSets.add(createItemSet(0, "评定类型", reward.getBestPostName(), true));
            systemSets.add(createItemSet(0, "获奖网友", winnerName, true));
            systemSets.add(createItemSetWithColor(0, "奖励内容", reward.getBestPostDescr(),
                    false, ContextCompat.getColor(getContext(), R.color.reward_comment_name)));
            // Refreshes the list after the three rows are added directly to systemSets.
            adapter.notifyDataSetChanged();
            adapter.setOnItemClickListener2(new StatefulAdapter.NoOpItemClickListener() {
                @Override
                public void onItemClick(View itemView, int position) {
                    super.onItemClick(itemView, position);
                    SystemSet set = (SystemSet) adapter.getItem(position);
                    // Only index 0, the type row, opens a dialog; the winner and reward rows do
                    // nothing when tapped.
                    int index = indexOfSet(set);
                    switch (index) {
                        case 0:
                            DialogUtils.showListDialogFromList(getContext(), itemNames, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case 0:
                                            adapter.getData().get(0).rightMsg = reward.getBestPostName();
                                            adapter.getData().get(2).rightMsg = reward.getBestPostDescr();
                                            rewardType = 1;
                                            break;
                                        // Any choice other than 0 selects the ardent option, with
                                        // its name, description and rewardType 2.
                                        default:
                                            adapter.getData().get(0).rightMsg = reward.getArdentPostName();
                                            adapter.getData().get(2).rightMsg = reward.getArdentPostDescr();
                                            rewardType = 2;
                                            break;
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            });
                            break;
                        default:
                            break;
                    }
                }
            });
        } else {
            // Without a reward there is nothing to rate, so the host screen is closed.
            getHostActivity().finish();
        }
    }
}
