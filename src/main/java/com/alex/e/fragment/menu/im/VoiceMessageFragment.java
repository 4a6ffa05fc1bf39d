/*
 * Settings list of six switches: five message sound reminders, indexed 0 to 4, and the IM remind
 * at index 5. initViews builds the items from session UserData in that order, so a row's list
 * position equals the index the update methods use. A toggle updates the session field first,
 * saves it with UserManager.onLoginSuccess(userData, 2) and sends a request. If the reply is not
 * "operate_prompt_success", or there is no network, the switch and the field are set back and
 * saved again. Requests are bound to the fragment's lifecycle.
 */
package com.alex.e.fragment.menu.im;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CompoundButton;

import com.alex.app.base.BaseSetFragment;
import com.alex.app.net.ApiClient;
import com.alex.app.net.ContextSubscriber;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.util.AppSession;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.UserManager;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.other.SystemSet;
import com.alex.e.bean.user.UserData;

public class VoiceMessageFragment extends BaseSetFragment {
    public static VoiceMessageFragment newInstance() {
        Bundle args = new Bundle();
        VoiceMessageFragment fragment = new VoiceMessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // 0 thread 1 system 2 suipai 3 friend 4 money
    public void updateMessageSoundRemind(final int index, final int status) {
        // The session UserData is changed in place. An index outside 0 to 4 leaves type null and
        // changes no field.
        final UserData userData = AppSession.getUserData();
        String type = null;
        switch (index) {
            case 0:
                type = "thread";
                userData.threadMessageSoundRemindStatus = status;
                break;
            case 1:
                type = "system";
                userData.systemMessageSoundRemindStatus = status;
                break;
            case 2:
                type = "suipai";
                userData.suipaiMessageSoundRemindStatus = status;
                break;
            case 3:
                type = "friend";
                userData.friendMessageSoundRemindStatus = status;
                break;
            case 4:
                type = "money";
                userData.moneyMessageSoundRemindStatus = status;
                break;
        }
        // Example: index 2 with status 1 sends type=suipai and num=1. The work runs on the io
        // scheduler and is delivered on the main thread. doOnNext carries the handling, and the
        // NoopSubscriber only starts the stream.
        ApiClient.getApiService().queryResult("user", "updateMessageRemindStatus",
                RequestParams.buildParams("type", type, "num", String.valueOf(status))
        ).compose(bindToLifecycle())
                .compose(RxSchedulers.ioMainObservableTransformer())
                .doOnNext(new ContextSubscriber<Result>(getHostActivity()) {
                    @Override
                    public void next(Result result) throws Exception {
                        if (!TextUtils.equals("operate_prompt_success", result.action)) {
                            // Flips the switch back to the opposite of the requested state. For
                            // status 1 it becomes false, for 0 it becomes true. The session field
                            // is reverted and saved as well.
                            adapter.getData().get(index).switchChecked = status != 1;
                            adapter.notifyItemChanged(index);
                            revertSoundRemindStatus(userData, index, status);
                        }
                    }

                    @Override
                    public void onUnNetwork(Result e) throws Exception {
                        // Having no network is treated like a failed reply: same switch and
                        // session revert.
                        adapter.getData().get(index).switchChecked = status != 1;
                        adapter.notifyItemChanged(index);
                        revertSoundRemindStatus(userData, index, status);
                    }
                }).subscribe(new NoopSubscriber<>());
        // Saves the new value at once, before the asynchronous reply arrives.
        UserManager.onLoginSuccess(userData, 2);
    }

    /**
     * The "old" value is derived as the opposite of the requested status: status 1 gives 0 and
     * status 0 gives 1. It is not read from any saved value. The change is then saved again.
     */
    private void revertSoundRemindStatus(UserData userData, int index, int status) {
        int old = status == 1 ? 0 : 1;
        switch (index) {
            case 0:
                userData.threadMessageSoundRemindStatus = old;
                break;
            case 1:
                userData.systemMessageSoundRemindStatus = old;
                break;
            case 2:
                userData.suipaiMessageSoundRemindStatus = old;
                break;
            case 3:
                userData.friendMessageSoundRemindStatus = old;
                break;
            case 4:
                userData.moneyMessageSoundRemindStatus = old;
                break;
        }
        UserManager.onLoginSuccess(userData, 2);
    }

    /**
     * Same flow as updateMessageSoundRemind, for the single IM remind switch at list position 5.
     */
    public void updateImRemind(final boolean b) {
        final UserData userData = AppSession.getUserData();
        userData.imJiGuangRemindStatus = b ? 1 : 0;
        ApiClient.getApiService().queryResult("user", "updateImRemindStatus",
                RequestParams.buildParams("num", b ? "1" : "0")
        ).compose(bindToLifecycle())
                .compose(RxSchedulers.ioMainObservableTransformer())
                .doOnNext(new ContextSubscriber<Result>(getHostActivity()) {
                    @Override
                    public void next(Result result) throws Exception {
                        if (!TextUtils.equals("operate_prompt_success", result.action)) {
                            // Reverts the switch and the saved setting, to the opposite of b.
                            adapter.getData().get(5).switchChecked = !b;
                            adapter.notifyItemChanged(5);
                            userData.imJiGuangRemindStatus = b ? 0 : 1;
                            UserManager.onLoginSuccess(userData, 2);
                        } else if (TextUtils.equals("operate_prompt_success", result.action)) {

                        }
                    }

                    @Override
                    public void onUnNetwork(Result e) throws Exception {
                        // As with a failed reply, the switch and imJiGuangRemindStatus go back to
                        // the opposite of b and are saved.
                        adapter.getData().get(5).switchChecked = !b;
                        adapter.notifyItemChanged(5);
                        userData.imJiGuangRemindStatus = b ? 0 : 1;
                        UserManager.onLoginSuccess(userData, 2);
                    }
                }).subscribe(new NoopSubscriber<>());

        // Saves the new value at once, before the reply arrives.
        UserManager.onLoginSuccess(userData, 2);
    }

    @Override
    protected void initViews() {
        super.initViews();
        UserData userData = AppSession.getUserData();
        // With no session user there is nothing to show, so the host is closed before any items
        // are added.
        if (userData == null) {
            getHostActivity().finish();
            return;
        }
        // Add order fixes each row's index: 0 thread, 1 system, 2 suipai, 3 friend, 4 money, 5 IM.
        // A stored value of 1 shows the switch on.
        systemSets.add(createSwitchItemSet("回帖通知", userData.threadMessageSoundRemindStatus == 1, true));
        systemSets.add(createSwitchItemSet("系统通知", userData.systemMessageSoundRemindStatus == 1, true));
        systemSets.add(createSwitchItemSet("随拍通知", userData.suipaiMessageSoundRemindStatus == 1, true));
        systemSets.add(createSwitchItemSet("好友通知", userData.friendMessageSoundRemindStatus == 1, true));
        systemSets.add(createSwitchItemSet("钱包通知", userData.moneyMessageSoundRemindStatus == 1, true));
        systemSets.add(createSwitchItemSet("新私聊通知", userData.imJiGuangRemindStatus == 1, false));
        adapter.notifyDataSetChanged();
        adapter.setCheckedListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each switch carries its SystemSet as its tag, and indexOfSet turns that item
                // back into its list index.
                SystemSet modelClass = (SystemSet) buttonView.getTag();
                // Example: turning on the third row gives index 2, which calls
                // updateMessageSoundRemind(2, 1). Index 5 goes to updateImRemind instead.
                switch (indexOfSet(modelClass)) {
                    case 0:
                        updateMessageSoundRemind(0, isChecked ? 1 : 0);
                        break;
                    case 1:
                        updateMessageSoundRemind(1, isChecked ? 1 : 0);
                        break;
                    case 2:
                        updateMessageSoundRemind(2, isChecked ? 1 : 0);
                        break;
                    case 3:
                        updateMessageSoundRemind(3, isChecked ? 1 : 0);
                        break;
                    case 4:
                        updateMessageSoundRemind(4, isChecked ? 1 : 0);
                        break;
                    case 5:
                        updateImRemind(isChecked);
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
    }

}
