/*
 * Collects a friend-request reason, an optional remark name and an optional friend group, then
 * sends them to the "user"/"friendAdd" endpoint when the top bar's right button is tapped. The
 * target comes from the arguments: a PersonalCenter under key "0" or a plain uid under key "1".
 * initViews reads these and finishes the host activity if both are missing. The group arrives
 * either from the activity started with request code 416 or from onStringResult, and is kept in
 * friendGroup. On success the confirmation's click hands the remark name to the host and asks it
 * to finish, so the host must implement BaseCompatFragment.BaseFragmentCallback.
 */
package com.alex.e.fragment.user;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.app.base.BaseCompatFragment;
import com.alex.app.base.BaseDialogFragment;
import com.alex.e.bean.community.PersonalCenter;
import com.alex.e.bean.global.AppGlobalSetting;
import com.alex.e.bean.misc.FragCallback;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.user.FriendGroup;
import com.alex.e.bean.user.UserData;
import com.alex.e.fragment.menu.UserInfoDialogFragment;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.AppSession;
import com.alex.app.util.AppSettings;
import com.alex.app.util.EditTextUtils;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.ToastUtil;

import java.util.HashMap;

public class AddFriendFragment extends BaseCompatFragment implements BaseDialogFragment.StringResultListener {
    /**
     * Used as the target uid only when personalCenter is null; see onActionClick.
     */
    private String targetUid;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.iv_content_clean)
    ImageView ivContentClean;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.iv_name_clean)
    ImageView ivNameClean;
    @BindView(R.id.tc_group)
    TextView tc_group;
    /**
     * When present, its uid takes precedence over targetUid and its username prefills the remark
     * name field.
     */
    PersonalCenter personalCenter;

    /**
     * Stays null until a group is chosen; while null, onActionClick passes an empty group id, so
     * no typeid parameter is sent.
     */
    FriendGroup friendGroup;

    /**
     * Stores the user under key "0", the same key initViews reads back.
     */
    public static AddFriendFragment newInstanceWithUser(Parcelable data) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("0", data);

        AddFriendFragment fragment = new AddFriendFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stores the uid under key "1", which initViews reads when no user was stored under "0".
     */
    public static AddFriendFragment newInstanceWithUid(String uid) {
        Bundle bundle = new Bundle();
        bundle.putString("1", uid);

        AddFriendFragment fragment = new AddFriendFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The request is sent from onActionClick, the top bar's right button, so every tap fires a
     * request with whatever the fields hold then.
     */
    @Override
    public void onActionClick() {
        super.onActionClick();
        String reason = etContent.getText().toString();
        String uid = personalCenter != null ? personalCenter.uid : targetUid;
        String name = etName.getText().toString();
        // An empty id here is dropped by sendFriendRequest's isEmpty check, so "no group" means
        // the typeid key is left out of the request.
        String groupId = friendGroup != null ? friendGroup.getId() : "";
        sendFriendRequest(reason, uid, name, groupId);
    }

    @Override
    public void onStringResult(String data) {
        // Replaces any group picked earlier. If the result is null, refreshGroupName leaves the
        // label as it was.
        friendGroup = JsonUtil.parseObject(data, FriendGroup.class);
        refreshGroupName();
    }

    /**
     * fuid is always put into the map. Reason, remark name and typeid are added only when
     * non-empty, so blank fields are omitted rather than sent as empty strings. For example,
     * reason "hi" with an empty remark and an empty group gives the keys fuid and reason only.
     */
    public void sendFriendRequest(String reason, String uid, String remarkname, String typeId) {
        HashMap<String, String> params = RequestParams.buildParams("fuid", uid);
        if (!TextUtils.isEmpty(reason)) {
            params.put("reason", reason);
        }

        if (!TextUtils.isEmpty(remarkname)) {
            params.put("remarkname", remarkname);
        }

        if (!TextUtils.isEmpty(typeId)) {
            params.put("typeid", typeId);
        }

        // All handling happens in the doOnNext consumer. The NoopSubscriber at the end exists only
        // to start the subscription.
        ApiClient.getApiService().queryResult("user", "friendAdd", params)
                .compose(RxSchedulers.ioMainObservableTransformer())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        // Only the action "operate_prompt_success" counts as success. Every other
                        // action goes to ResultHandler.
                        if (TextUtils.equals("operate_prompt_success", result.action)) {
                            // The host is notified only when the user clicks the confirmation, not
                            // when it first appears.
                            ToastUtil.show(result.value, true, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The host may be gone by the time of the click. Returning
                                    // here avoids casting a null activity.
                                    if (getHostActivity() == null) {
                                        return;
                                    }
                                    // Hand the remark name back to the host before closing
                                    if (etName.getText() == null || etName.getText().length() == 0) {
                                        ((BaseCompatFragment.BaseFragmentCallback) getHostActivity()).onFragCallback(new FragCallback(""));
                                    } else {
                                        ((BaseCompatFragment.BaseFragmentCallback) getHostActivity()).onFragCallback(new FragCallback(etName.getText().toString()));
                                    }
                                    ((BaseCompatFragment.BaseFragmentCallback) getHostActivity()).handleAction("finish");
                                }
                            });
                        } else {
                            // Non-success results, such as errors or prompts, are left to the
                            // shared handler for display.
                            ResultHandler.handleResult(AddFriendFragment.this.getContext(), result);
                        }
                    }
                }).subscribe(new NoopSubscriber<Result>());

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_friend;
    }

    @Override
    protected void initData() {
        // Prefills the reason with a fixed prefix followed by the signed-in user's bbsUserName.
        UserData userData = AppSession.getUserData();
        etContent.setText("我是" + userData.bbsUserName);
        if (personalCenter != null) {
            etName.setText(personalCenter.username);
        }
        // Applies the same focus-based colour rule as the focus listeners in initViews. Those
        // listeners run only when focus changes, so the initial state must be set here.
        etContent.setTextColor(ContextCompat.getColor(getHostActivity(), etContent.isFocused() ? R.color.publish_topic_text : R.color.text_hint_gray));
        etName.setTextColor(ContextCompat.getColor(getHostActivity(), etName.isFocused() ? R.color.publish_topic_text : R.color.text_hint_gray));
        // A clear icon shows only when its field has text and is focused, the same rule the text
        // and focus listeners keep.
        ivContentClean.setVisibility(etContent.getText().length() > 0 && etContent.isFocused() ? View.VISIBLE : View.INVISIBLE);
        ivNameClean.setVisibility(etName.getText().length() > 0 && etName.isFocused() ? View.VISIBLE : View.INVISIBLE);

        updateTitleClickable(true);
    }

    /**
     * Does nothing while no group is chosen, so tc_group keeps the text from the layout.
     */
    public void refreshGroupName() {
        if (friendGroup != null) {
            tc_group.setText(friendGroup.getName());
        }
    }

    @Override
    protected void initViews() {
        // Requires arguments set by one of the newInstance factories. Key "0" holds the user and
        // key "1" holds the uid.
        personalCenter = getArguments().getParcelable("0");
        this.targetUid = getArguments().getString("1");
        // With no target there is nothing to request, so the host closes and listener setup is
        // skipped.
        if (personalCenter == null && TextUtils.isEmpty(targetUid)) {
            getHostActivity().finish();
            return;
        }

        AppGlobalSetting globalSetting = AppSettings.getGlobalSetting();
        if (globalSetting != null && globalSetting.user != null) {
            int remark_name_max_length = globalSetting.user.remark_name_max_length;
            // A limit of 0, or a missing setting, leaves the remark field without a length limit
            // applied here.
            if (remark_name_max_length != 0) {
                EditTextUtils.setMaxLength(etName, remark_name_max_length);
            }
        }


        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Also runs after the clear icon's setText(""), so clearing a field hides its own
                // clear icon.
                ivContentClean.setVisibility(etContent.getText().length() > 0 && etContent.isFocused() ? View.VISIBLE : View.INVISIBLE);
            }
        });
        etContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Uses the hasFocus argument rather than isFocused, and updates the icon and the
                // text colour together on every focus change.
                ivContentClean.setVisibility(etContent.getText().length() > 0 && hasFocus ? View.VISIBLE : View.INVISIBLE);
                etContent.setTextColor(ContextCompat.getColor(getHostActivity(), hasFocus ? R.color.publish_topic_text : R.color.text_hint_gray));
            }
        });
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ivNameClean.setVisibility(etName.getText().length() > 0 && etName.isFocused() ? View.VISIBLE : View.INVISIBLE);
            }
        });
        etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ivNameClean.setVisibility(etName.getText().length() > 0 && hasFocus ? View.VISIBLE : View.INVISIBLE);
                etName.setTextColor(ContextCompat.getColor(getHostActivity(), hasFocus ? R.color.publish_topic_text : R.color.text_hint_gray));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 416 with RESULT_OK is handled. The chosen group is read as JSON from the
        // "RESULT_DATA" extra.
        if (requestCode == 416 && resultCode == Activity.RESULT_OK) {
            friendGroup = JsonUtil.parseObject(data.getStringExtra("RESULT_DATA"), FriendGroup.class);
            refreshGroupName();
        }
    }

    @OnClick({R.id.iv_content_clean, R.id.iv_name_clean, R.id.group, R.id.add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_content_clean:
                etContent.setText("");
                break;
            case R.id.iv_name_clean:
                etName.setText("");
                break;
            case R.id.group:
                // The request code 416 must match the one checked in onActivityResult.
                getHostActivity().startActivityForResult(SimpleActivity.createIntent(getContext(), 92), 416);
                break;
            case R.id.add:
                // Shown in the child fragment manager with an empty content string.
                UserInfoDialogFragment.newInstance("", 7).show(getChildFragmentManager(), "");
                break;
        }
    }
}
