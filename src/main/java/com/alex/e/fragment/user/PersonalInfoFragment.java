/*
 * Shows and edits the signed-in user's profile as a settings-style list. initViews builds the rows
 * from the cached AppSession user and routes each row tap by its position to a date picker, a
 * picker screen, a text dialog or a tag screen. Each edit ends either in updateField, which posts
 * the change and then reloads, or in a reload after a child screen returns OK. loadPersonalInfo
 * fetches the profile, stores it through UserManager and rewrites the row texts by fixed index, so
 * it relies on the row order laid out in initViews.
 */
package com.alex.e.fragment.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alex.e.activity.common.SimpleActivity;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.app.base.BaseDialogFragment;
import com.alex.app.base.BaseSetFragment;
import com.alex.e.bean.community.EditPersonalInfo;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.other.SystemSet;
import com.alex.e.bean.user.UserData;
import com.alex.e.fragment.menu.UserInfoDialogFragment;
import com.alex.app.net.ApiClient;
import com.alex.app.net.ContextSubscriber;
import com.alex.app.net.ResultConsumer;
import com.alex.e.thirdparty.dialog.DatePickerDialog;
import com.alex.app.util.AppSession;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.ListUtils;
import com.alex.app.util.StringUtil;
import com.alex.app.util.UserManager;

//个人信息界面
public class PersonalInfoFragment extends BaseSetFragment implements BaseDialogFragment.StringResultListener {

    /**
     * Records whether the shared picker screen was opened for row 1 or row 2, because both
     * launches use request code 500; 0 means neither has been opened yet.
     */
    private int pendingEditType = 0;

    public PersonalInfoFragment() {

    }

    /**
     * The arguments are empty; the fragment reads everything from AppSession and the server.
     */
    public static PersonalInfoFragment newInstance() {
        Bundle args = new Bundle();
        PersonalInfoFragment fragment = new PersonalInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Any reply other than "display_success" leaves the list untouched. Rows 4 and 8 are title
     * rows and are not rewritten. The stored user is refreshed with 2 as the second onLoginSuccess
     * argument.
     */
    public void loadPersonalInfo() {

        ApiClient.requestWithParams(this, new ResultConsumer<Result>() {
            @Override
            public void next(Result result) throws Exception {
                if (!TextUtils.equals(result.action, "display_success")) {
                    return;
                }
                UserData userData = UserManager.toUserData(JsonUtil.parseObject(result.value, EditPersonalInfo.class));
                UserManager.onLoginSuccess(userData, 2);

                adapter.getData().get(0).rightMsg = StringUtil.nullToEmpty(userData.birthday);
                adapter.getData().get(1).rightMsg = StringUtil.nullToEmpty(userData.apartmentText);
                adapter.getData().get(2).rightMsg = StringUtil.nullToEmpty(userData.homeText);
                adapter.getData().get(3).rightMsg = StringUtil.nullToEmpty(userData.introduce);

                adapter.getData().get(5).rightMsg = StringUtil.nullToEmpty(userData.wechatInputNumber);
                adapter.getData().get(6).rightMsg = StringUtil.nullToEmpty(userData.qqInputNumber);
                adapter.getData().get(7).rightMsg = StringUtil.nullToEmpty(userData.weiboInputNumber);

                // The tags are shown as one string built by ListUtils.join.
                adapter.getData().get(9).rightMsg = ListUtils.join(userData.tags);

                adapter.notifyDataSetChanged();
            }
        }, "c", "user", "a", "loginInfo");
    }

    @Override
    protected void initViews() {

        super.initViews();
        // The rows are filled first from the cached user, so the list shows data before any
        // request. Indices 0-3 are items, 4 and 8 are titles, 5-7 are contacts, 9 holds the tags
        // and 10 is a trailing hint title.
        final UserData userData = AppSession.getUserData();

        systemSets.add(createItemSet(0, "生日", StringUtil.nullToEmpty(userData.birthday), true));
        systemSets.add(createItemSet(0, "现居住地", StringUtil.nullToEmpty(userData.apartmentText), true));
        systemSets.add(createItemSet(0, "家乡", StringUtil.nullToEmpty(userData.homeText), true));
        systemSets.add(createItemSet(0, "自我简介", StringUtil.nullToEmpty(userData.introduce), false));

        systemSets.add(createTitleSet("联系方式"));
        systemSets.add(createItemSet(0, "微信号", StringUtil.nullToEmpty(userData.wechatInputNumber), true));
        systemSets.add(createItemSet(0, "QQ号", StringUtil.nullToEmpty(userData.qqInputNumber), true));
        systemSets.add(createItemSet(0, "微博昵称", StringUtil.nullToEmpty(userData.weiboInputNumber), false));

        systemSets.add(createTitleSet("个人标签"));
        systemSets.add(createItemSet(0, "标签", ListUtils.join(userData.tags), false));
        systemSets.add(createTitleSet("添加描述自己职业、兴趣爱好等方面的词语，让更多人找到你，让你找到更多同类"));


        adapter.notifyDataSetChanged();

        adapter.setOnItemClickListener2(new StatefulAdapter.NoOpItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);

                SystemSet systemSet = adapter.getItem(position);
                UserData me = AppSession.getUserData();
                // Dispatches by the row's index in the list; title rows 4, 8 and 10 match no case
                // and do nothing.
                switch (indexOfSet(systemSet)) {

                    case 0:
                        showBirthdayPicker(0);
                        break;

                    case 1:
                        // Set before launching so that onActivityResult knows which field the
                        // returned value belongs to.
                        pendingEditType = 1;
                        startActivityForResult(SimpleActivity.createIntentWithListIndexParcel(getContext(), 73, "现居住地", null, null, 0, null), 500);
                        break;
                    case 2:
                        pendingEditType = 2;
                        startActivityForResult(SimpleActivity.createIntentWithListIndexParcel(getContext(), 73, "家乡", null, null, 0, null), 500);
                        break;
                    case 3:
                        UserInfoDialogFragment.newInstance(StringUtil.nullToEmpty(me.introduce), 2)
                                .show(getChildFragmentManager(), "");
                        break;
                    case 5:
                        UserInfoDialogFragment.newInstance(StringUtil.nullToEmpty(me.wechatInputNumber), 3)
                                .show(getChildFragmentManager(), "");
                        break;
                    case 6:
                        UserInfoDialogFragment.newInstance(StringUtil.nullToEmpty(me.qqInputNumber), 4)
                                .show(getChildFragmentManager(), "");
                        break;
                    case 7:
                        UserInfoDialogFragment.newInstance(StringUtil.nullToEmpty(me.weiboInputNumber), 5)
                                .show(getChildFragmentManager(), "");
                        break;
                    case 9:
                        // On return from this screen the profile is reloaded rather than updated
                        // from the result data.
                        startActivityForResult(SimpleActivity.createIntent(getContext(), 71), 501);
                        break;
                }

            }
        });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For 500, the picked text comes back in the "RESULT_DATA" extra and is posted for the
        // remembered field; for 501, a full reload is used. Other request codes and any non-OK
        // result are ignored.
        if (requestCode == 500 && resultCode == Activity.RESULT_OK) {
            if (pendingEditType == 1 || pendingEditType == 2) {
                updateField(pendingEditType, data.getStringExtra("RESULT_DATA"));
            }
        } else if (requestCode == 501 && resultCode == Activity.RESULT_OK) {
            loadPersonalInfo();
        }
    }

    /**
     * The picker opens on the stored birthday, or on an empty string when none is set. The picked
     * date is posted for the given field type, which the only caller passes as 0.
     */
    void showBirthdayPicker(final int type) {
        UserData me = AppSession.getUserData();
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), StringUtil.nullToEmpty(me.birthday));
        datePickerDialog.build();
        datePickerDialog.setListener(new DatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(String date) {
                updateField(type, date);
            }
        });
        datePickerDialog.show();
    }

    /**
     * Maps a row index to the server action name, so the type values match the row positions in
     * initViews, and the value is sent as "content". A reply of "operate_prompt_success" triggers
     * a full reload, which also refreshes the stored user; other replies get no handling here.
     */
    void updateField(int type, String data) {

        String a = null;
        switch (type) {
            case 0:
                a = "updateBirthday";
                break;
            case 1:
                a = "updateApartment";
                break;
            case 2:
                a = "updateHome";
                break;
            case 3:
                a = "updateIntroduce";
                break;

            case 5:
                a = "updateWechat";
                break;
            case 6:
                a = "updateQQ";
                break;
            case 7:
                a = "updateWeibo";
                break;
            case 9:
                a = "updateTag";
                break;
        }

        ApiClient.requestWithParams(this, new ContextSubscriber<Result>(getContext()) {
            @Override
            public void next(Result result) throws Exception {
                if (TextUtils.equals(result.action, "operate_prompt_success")) {
                    loadPersonalInfo();
                }
            }
        }, "c", "user", "a", a, "content", data);
    }


    /**
     * Only a result of "1" reloads the profile; any other string is ignored.
     */
    @Override
    public void onStringResult(String number) {
        if (number.equals("1")) {
            loadPersonalInfo();
        }
    }
}
