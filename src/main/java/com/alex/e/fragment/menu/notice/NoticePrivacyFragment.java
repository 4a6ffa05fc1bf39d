/*
 * Shows the privacy settings: a blacklist entry, a hint row and three choice rows for home-page
 * access, profile access and friend-request checking. Row labels come from the session user
 * through privacyLabel. If any stored value has no label, refreshUserInfo fetches login info,
 * saves it as the session user and relabels rows 2 to 4. Choosing an option calls
 * PrivacyPresenter.updatePrivacy with a type from 0 to 2 and a value from "0" to "2". The
 * presenter reports back through onDialogResult, which updates the row and the session user.
 */
package com.alex.e.fragment.menu.notice;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import com.alex.e.activity.common.SimpleActivity;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.app.base.BaseSetFragment;
import com.alex.e.bean.community.EditPersonalInfo;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.other.SystemSet;
import com.alex.e.bean.user.UserData;
import com.alex.app.listener.DialogView;
import com.alex.app.net.ApiClient;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.presenter2.PrivacyPresenter;
import com.alex.app.util.AppSession;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LogUtil;
import com.alex.app.util.PermissionUtils;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.SettingsPrefs;
import com.alex.app.util.UserManager;

public class NoticePrivacyFragment extends BaseSetFragment implements DialogView {

    /**
     * Built in onCreate with this fragment as its DialogView, and used by every privacy choice.
     */
    private PrivacyPresenter presenter;
    /**
     * Set by privacyLabel when a value is empty or has no label, and cleared after a successful
     * refresh. refreshUserInfo fetches only while it is true.
     */
    private boolean privacyInvalid = false;

    public static NoticePrivacyFragment newInstance() {
        Bundle args = new Bundle();
        NoticePrivacyFragment fragment = new NoticePrivacyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Types 0 and 1 share the viewing labels and type 2 uses the friend-check labels. For example,
     * (2, "1") gives "需要验证". An empty value, a number outside 0..2 or a type outside 0..2 returns
     * "" and sets privacyInvalid. A non-numeric value makes Integer.valueOf throw
     * NumberFormatException.
     */
    public String privacyLabel(int type, String value) {
        if (TextUtils.isEmpty(value)) {
            privacyInvalid = true;
            return "";
        }
        if (type == 0 || type == 1) {
            int iVal = Integer.valueOf(value);
            if (iVal == 0) return "任何人";
            if (iVal == 1) return "仅好友";
            if (iVal == 2) return "仅自己";
        } else if (type == 2) {
            int iVal = Integer.valueOf(value);
            if (iVal == 0) return "允许任何人";
            if (iVal == 1) return "需要验证";
            if (iVal == 2) return "不允许任何人";
        }
        privacyInvalid = true;
        return "";
    }

    public void refreshUserInfo() {
        if (privacyInvalid) {
            // Fetches c=user, a=loginInfo and stops unless the action is "display_success". The
            // parsed profile is converted to UserData and passed to onLoginSuccess with 2, and the
            // labels are then read from AppSession's user.
            ApiClient.requestWithParams(this, new ResultConsumer<Result>() {
                @Override
                public void next(Result result) throws Exception {
                    ResultHandler.handleResult(getContext(), result);
                    if (!TextUtils.equals(result.action, "display_success")) {
                        return;
                    }
                    // Cleared before relabeling, so the privacyLabel calls below set it again if
                    // the fresh values still have no label.
                    privacyInvalid = false;

                    EditPersonalInfo editPersonalInfo = JsonUtil.parseObject(result.value, EditPersonalInfo.class);
                    UserData userData = UserManager.toUserData(editPersonalInfo);
                    UserManager.onLoginSuccess(userData, 2);

                    userData = AppSession.getUserData();
                    // Positions 2, 3 and 4 hold the three privacy rows, and
                    // notifyItemRangeChanged(2, 3) redraws exactly those three.
                    adapter.getData().get(2).rightMsg = privacyLabel(0, userData.userHomeIndexPrivacy);
                    adapter.getData().get(3).rightMsg = privacyLabel(1, userData.userHomeInfoPrivacy);
                    adapter.getData().get(4).rightMsg = privacyLabel(2, userData.friendAddCheckPrivacy);
                    adapter.notifyItemRangeChanged(2, 3);
                }
            }, "c", "user", "a", "loginInfo");
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The session user must be non-null here, because its fields are read directly.
        UserData userData = AppSession.getUserData();

        // Rows must be added in this order because item clicks switch on indexOfSet and
        // onDialogResult writes to adapter positions 2..4.
        systemSets.add(createItemSet(1, "黑名单", null, false));
        systemSets.add(createTitleSet("黑名单用户无法与您聊天，也不能评论您的动态、访问您的主页"));
        systemSets.add(createItemSet(0, "我的主页查看权限", privacyLabel(0, userData.userHomeIndexPrivacy), true));
        systemSets.add(createItemSet(0, "个人资料查看权限", privacyLabel(1, userData.userHomeInfoPrivacy), true));
        systemSets.add(createItemSet(0, "加我为好友验证", privacyLabel(2, userData.friendAddCheckPrivacy), false));

        adapter.notifyDataSetChanged();

        // Runs after the rows exist, because its reply writes into positions 2..4. The
        // privacyLabel calls above have already set privacyInvalid if needed.
        refreshUserInfo();

        adapter.setOnItemClickListener2(new StatefulAdapter.NoOpItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                final SystemSet set = adapter.getItem(position);

                // Index 0 is the blacklist row and indexes 2..4 are the privacy rows. Any other
                // index, such as the hint row, falls through the switch.
                int idx = indexOfSet(set);
                switch (idx) {
                    case 2:
                        // Each action here needs a logged-in user, and a false checkLogin drops
                        // the tap.
                        if (!UserManager.checkLogin(getHostActivity(), true))
                            return;
                        final String[] texts = {"任何人", "仅好友", "仅自己"};
                        DialogUtils.showArrayDialog(getContext(), texts, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int position) {
                                // The list position is sent as the value string, so the option
                                // order must match privacyLabel's mapping: position 1 becomes "1",
                                // which is labeled "仅好友".
                                switch (position) {
                                    case 0:
                                        presenter.updatePrivacy(0, "0");
                                        break;
                                    case 1:
                                        presenter.updatePrivacy(0, "1");
                                        break;
                                    case 2:
                                        presenter.updatePrivacy(0, "2");
                                        break;
                                }
                            }
                        });
                        break;
                    case 3:
                        if (!UserManager.checkLogin(getHostActivity(), true))
                            return;
                        String[] texts2 = {"任何人", "仅好友", "仅自己"};
                        DialogUtils.showArrayDialog(getContext(), texts2, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int position) {
                                switch (position) {
                                    case 0:
                                        presenter.updatePrivacy(1, "0");
                                        break;
                                    case 1:
                                        presenter.updatePrivacy(1, "1");
                                        break;
                                    case 2:
                                        presenter.updatePrivacy(1, "2");
                                        break;
                                }
                            }
                        });
                        break;
                    case 4:
                        if (!UserManager.checkLogin(getHostActivity(), true))
                            return;
                        String[] texts3 = {"允许任何人", "需要验证", "不允许任何人"};
                        DialogUtils.showArrayDialog(getContext(), texts3, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int position) {
                                switch (position) {
                                    case 0:
                                        presenter.updatePrivacy(2, "0");
                                        break;
                                    case 1:
                                        presenter.updatePrivacy(2, "1");
                                        break;
                                    case 2:
                                        presenter.updatePrivacy(2, "2");
                                        break;
                                }
                            }
                        });
                        break;
                    case 0:
                        if (!UserManager.checkLogin(getHostActivity(), true))
                            return;
                        // Opens SimpleActivity for the blacklist row.
                        startActivity(SimpleActivity.createIntent(getHostActivity(), 61));
                        break;
                }
            }
        });

        // Only a switch on the row at index 0 is handled. After the login check, its state is
        // saved as the share-location preference. Turning it off also sends currentLocationDelete
        // when logged in, with the reply ignored, and turning it on calls onSettingsChanged.
        adapter.setCheckedListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SystemSet set = (SystemSet) compoundButton.getTag();
                int idx = indexOfSet(set);
                switch (idx) {
                    case 0:
                        if (!UserManager.checkLogin(getHostActivity(), true))
                            return;
                        LogUtil.logDebug("setPreferenceShareLoc");
                        SettingsPrefs.setShareLoc(getContext(), b);

                        if (!b) {
                            if (AppSession.isLoggedIn()) {
                                RxSchedulers.subscribeIoMainQuiet(ApiClient.getApiService().getResult("user", "currentLocationDelete"));
                            }
                        } else {
                            onSettingsChanged();
                        }
                        break;
                }
            }
        });

        PermissionUtils.requestNone(getHostActivity(), new PermissionUtils.PermissionCallback() {
            @Override
            public void onResult(boolean result) {
                // The permission result is only logged.
                LogUtil.logBoolean(result);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created before the views, so it exists when a row click needs it.
        presenter = new PrivacyPresenter(this);
    }

    public void onSettingsChanged() {

    }

    /**
     * Callback from the presenter after an update succeeds. It relabels the matching row (type 0
     * maps to row 2, 1 to 3, 2 to 4), writes the value into the session user, and persists it
     * through onLoginSuccess.
     */
    @Override
    public void onDialogResult(int type, String value) {
        UserData userData = AppSession.getUserData();
        // The value is stored even if privacyLabel shows "" for it and sets privacyInvalid. A type
        // outside 0..2 changes no row, but onLoginSuccess still runs with the unchanged user.
        switch (type) {
            case 0:
                adapter.getData().get(2).rightMsg = privacyLabel(type, value);
                adapter.notifyItemChanged(2);
                userData.userHomeIndexPrivacy = value;
                break;
            case 1:
                adapter.getData().get(3).rightMsg = privacyLabel(type, value);
                adapter.notifyItemChanged(3);
                userData.userHomeInfoPrivacy = value;
                break;
            case 2:
                adapter.getData().get(4).rightMsg = privacyLabel(type, value);
                adapter.notifyItemChanged(4);
                userData.friendAddCheckPrivacy = value;
                break;
        }
        UserManager.onLoginSuccess(userData, 2);
    }
}
