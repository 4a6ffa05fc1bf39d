/*
 * Shows another user's profile, identified either by a uid extra or by a user name taken from the
 * last segment of the launching link. onCreate works out which identifier it has, initView wires
 * the parts that need no data (back, message, menu rows, friend-request popup), and initData
 * fetches the profile. Only a successful fetch fills mData and attaches the handlers that read it.
 * The friend button then runs addFriend or cancelFriend, which post to the server and keep mData's
 * friend flag, the button label and the shared RongIMUtil.mFriendList in step. Menu rows open the
 * activities listed in the static menu table, each given the resolved uid.
 */
package com.e0575.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alex.e.R;
import com.alibaba.fastjson.JSON;
import com.e.entity.community.PersonalCenter;
import com.e.utils.ImageUtils;
import com.e0575.base.BaseActivity;
import com.e0575.util.RongIMUtil;
import com.e0575.util.UiUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class PersonalCenterActivity extends BaseActivity {
    @ViewInject(R.id.iv_bg)
    private ImageView mIvBg;
    @ViewInject(R.id.iv_icon)
    private ImageView mIvIcon;
    @ViewInject(R.id.iv_sex)
    private ImageView mIvSex;
    @ViewInject(R.id.tv_username)
    private TextView mTvUserName;
    @ViewInject(R.id.lv_menu)
    private ListView mLvMenu;
    @ViewInject(R.id.tv_back)
    private TextView mTvBack;
    @ViewInject(R.id.tv_title)
    private TextView mTvTitle;
    @ViewInject(R.id.ll_msg)
    private LinearLayout mLLMsg;
    @ViewInject(R.id.ll_parent)
    private LinearLayout mLLParent;
    @ViewInject(R.id.ll_friend)
    private LinearLayout mLLFriend;
    @ViewInject(R.id.rl_msg)
    private RelativeLayout mRlIM;
    @ViewInject(R.id.tv_friend)
    private TextView mTvFriend;
    @ViewInject(R.id.tv_msg)
    private TextView mTvMsg;
    private PopupWindow mPopFriendValidation; // 加好友附言
    private EditText mEtReason;// 加好友附言编辑框

    /**
     * Intent extra key for the profile uid. PersonalMsgActivity and PersonalPostActivity read it
     * too, and the literal "UID" used when launching menu targets has the same value.
     */
    public static final String EXTRA_NAME_UID = "UID";

    /**
     * Static menu table shared by every instance; the adapter shows rows in this order, so
     * position 0 is the divider. An entry with a null class draws as a divider and is ignored on
     * click.
     */
    private static List<MenuBean> mMenuData = new ArrayList<MenuBean>();
    static {
        mMenuData.add(new MenuBean(null, "divider", 0));
        mMenuData.add(new MenuBean(PersonalPostActivity.class, "TA的主题", R.drawable.set_my_post));
        mMenuData.add(new MenuBean(PersonalReplyActivity.class, "TA的回复", R.drawable.set_my_reply));
        mMenuData.add(new MenuBean(WeiboListActivity.class, "TA的随拍", R.drawable.set_my_weibo));
    }

    /**
     * mUid comes from the intent extra, or from the server once the profile loads. mUserName is
     * set only for link launches. mData stays null until the first successful load.
     */
    private String mUid = null;
    private String mUserName = null;
    private PersonalCenter mData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the login flow and closes this screen when no user is logged in.
        if (!app.isLogin()) {
            doLoginByActivity();
            finish();
        }
        setContentView(R.layout.activity_personal_center);
        ViewUtils.inject(this);
        Intent intent = getIntent();
        Uri data = intent.getData();
        // Link launch: for a link ending in "/@abc", lastIndexOf("/") finds the final slash, the
        // substring is "@abc", and the leading "@" is stripped to give "abc". A link without "@"
        // keeps its last segment unchanged.
        if (data != null) {
            // 链接最后一段为用户名，去掉开头的@
            String d = data.toString();
            int index = d.lastIndexOf("/");
            String userName = d.substring(index + 1);
            if (userName.indexOf("@") == 0) {
                userName = userName.substring(1);
            }
            mUserName = userName;
        } else {
            // Plain launch: uid from the extra, which may be null.
            mUid = intent.getStringExtra(EXTRA_NAME_UID);
        }
        // initView runs first so the adapter and the popup exist before the load callback installs
        // handlers that use them.
        initView();
        initData();
    }

    private void initData() {
        // Only non-empty identifiers are added, so a uid launch sends spaceUid and a link launch
        // sends spaceUserName. When both are empty, neither is sent.
        RequestParams params = new RequestParams("gb2312");
        if (mUid != null && !"".equals(mUid)) {
            params.addQueryStringParameter("spaceUid", mUid);
        }
        if (mUserName != null && !"".equals(mUserName)) {
            params.addQueryStringParameter("spaceUserName", mUserName);
        }
        // loadData issues the GET. The loading view is shown in onStart and hidden in both the
        // success and failure paths.
        loadData(HttpRequest.HttpMethod.GET, "http://client.forum-app.example/app.php?c=user&a=userSpace", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingView();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dismissLoadingView();
                        // The page becomes visible on any response, even one whose parsed result
                        // is empty.
                        mLLParent.setVisibility(View.VISIBLE);
                        String result = parseResult(responseInfo.result);
                        // An empty parsed result leaves mData null and attaches no handlers, so
                        // the friend, chat and menu rows do nothing.
                        if (!"".equals(result)) {
                            mData = JSON.parseObject(result, PersonalCenter.class);
                            // Replaces mUid with the server's uid, so later friend, menu and
                            // message actions work even when the page was opened by user name.
                            mUid = mData.getUid();
                            ImageUtils.imageLoader.displayImage(mData.getIcon(), mIvIcon,
                                    ImageUtils.optionsIcon);
                            updataFriendBtn();
                            // When isfriend is 0 there are two cases: isfriendvalidation 0 adds
                            // the friend at once with a null reason; any other value shows the
                            // reason popup centred and shifted up 80dp. When isfriend is nonzero,
                            // the friendship is cancelled.
                            mLLFriend.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mData.getIsfriend() == 0) {// 该用户不是自己的好友
                                        if (mData.getIsfriendvalidation() == 0) {// 不需要好友验证
                                            addFriend(null);
                                        } else {// 需要好友验证
                                            mPopFriendValidation.showAtLocation(
                                                    getContentView(), Gravity.CENTER, 0,
                                                    -UiUtil.dip2px(80));
                                        }
                                    } else {// 取消好友
                                        cancelFriend();
                                    }
                                }
                            });

                            // Only these two gender strings set an icon; any other value leaves
                            // the sex view as laid out.
                            if ("男".equals(mData.getGender())) {
                                ImageUtils.imageLoader.displayImage("drawable://2130838023", mIvSex);
                            } else if ("女".equals(mData.getGender())) {
                                ImageUtils.imageLoader.displayImage("drawable://2130838007", mIvSex);
                            }
                            mTvUserName.setText(mData.getUsername());
                            // Divider rows (null clzz) are ignored. Every target gets "UID". The
                            // row is recognised by its display label, and that one row also gets
                            // "weibo_list_uid", so renaming the label in the menu table drops this
                            // extra.
                            mLvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                                    MenuBean item = (MenuBean) parent.getAdapter().getItem(
                                            position);
                                    if (item.clzz != null) {
                                        Intent intent = new Intent(ctx, item.clzz);
                                        intent.putExtra("UID", mUid);
                                        if(item.name.equals("TA的随拍")){
                                            intent.putExtra("weibo_list_uid", mUid);
                                        }
                                        startActivity(intent);
                                    }
                                }
                            });
                            // Private chat opens only when isfriend is exactly 1, using the
                            // server's uid and username; otherwise a toast asks the user to add
                            // the friend first.
                            mRlIM.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mData.getIsfriend() == 1) {
                                        RongIM.getInstance().startPrivateChat(ctx,
                                                mData.getUid(), mData.getUsername());
                                    } else {
                                        showToast("请先加为好友");
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(HttpException exception, String msg) {
                        // On failure the parent layout stays hidden, so only the toast tells the
                        // user what happened.
                        dismissLoadingView();
                        showToast("加载失败");
                    }
                });
    }

    private void initView() {
        ImageUtils.imageLoader.displayImage("drawable://2130838436", mIvBg);
        mTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvTitle.setText("");
        // The menu is static, so the rows appear before any data arrives. Their click listener is
        // attached only after a successful load.
        mLvMenu.setAdapter(new PersonalAdapter());
        // Passes mUid as it stands at click time, which is the server's uid once the profile has
        // loaded.
        mLLMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, PersonalMsgActivity.class);
                intent.putExtra(EXTRA_NAME_UID, mUid);
                startActivity(intent);
            }
        });
        // The popup is built once and reused for every friend request on this screen.
        initPopupWindow();
    }

    private static final class MenuBean {
        Class<? extends Activity> clzz;
        int ResIcon;
        String name;

        public MenuBean(Class<? extends Activity> clzz, String name, int resIcon) {
            super();
            this.clzz = clzz;
            ResIcon = resIcon;
            this.name = name;
        }
    }

    /**
     * Uses two view types so the ListView recycles divider and normal rows separately.
     * getItemViewType returns only 0 or 1, which matches getViewTypeCount.
     */
    private class PersonalAdapter extends BaseAdapter {
        private final int TYPE_NORMAL = 0;
        private final int TYPE_DIVIDER = 1;

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            MenuBean item = mMenuData.get(position);
            return item.clzz == null ? TYPE_DIVIDER : TYPE_NORMAL;
        }

        @Override
        public int getCount() {
            return mMenuData.size();
        }

        @Override
        public Object getItem(int position) {
            return mMenuData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Without a convertView, a row is built for its type. The divider is a plain View created
         * in code, 20dp tall with a fixed colour, and is returned at once because it needs no
         * binding. A recycled normal row reuses the holder kept in its tag; this works because the
         * ListView passes back only views of the same type.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            int type = getItemViewType(position);
            if (convertView == null) {
                switch (type) {
                    case TYPE_NORMAL:
                        convertView = mInflater.inflate(R.layout.item_setting_menu, null);
                        holder = new ViewHolder();
                        holder.iv = (ImageView) convertView.findViewById(R.id.iv_icon);
                        holder.tv = (TextView) convertView.findViewById(R.id.tv_name);
                        convertView.setTag(holder);
                        break;
                    case TYPE_DIVIDER:
                        convertView = new View(ctx);
                        convertView.setBackgroundColor(Color.parseColor("#efeff4"));
                        convertView.setLayoutParams(new AbsListView.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.dip2px(20)));
                        return convertView;
                }
            } else {
                switch (type) {
                    case TYPE_NORMAL:
                        holder = (ViewHolder) convertView.getTag();
                        break;
                    case TYPE_DIVIDER:
                        return convertView;
                }
            }

            switch (type) {
                case TYPE_NORMAL:
                    MenuBean item = (MenuBean) getItem(position);
                    ImageUtils.imageLoader.displayImage("drawable://" + item.ResIcon, holder.iv,
                            ImageUtils.optionsLocPic);
                    holder.tv.setText(item.name);
                    break;
            }
            return convertView;
        }

    }

    /**
     * Caches a row's icon and label views in the view tag, so recycled rows skip findViewById.
     */
    private static final class ViewHolder {
        ImageView iv;
        TextView tv;
    }

    /**
     * The label follows mData's isfriend flag: 0 shows the add text, and any other value shows the
     * cancel text.
     */
    private void updataFriendBtn() {
        if (mData.getIsfriend() == 0) {
            mTvFriend.setText("加好友");
        } else {
            mTvFriend.setText("取消好友");
        }
    }

    /**
     * The popup is focusable so its EditText can take input. Setting a background drawable
     * together with outside-touchable lets a touch outside the window dismiss it.
     */
    private void initPopupWindow() {
        View view = mInflater.inflate(R.layout.pop_add_friend_reason, null);
        mPopFriendValidation = new PopupWindow(view, UiUtil.dip2px(250), UiUtil.dip2px(120), true);
        mPopFriendValidation.setBackgroundDrawable(new BitmapDrawable());
        mPopFriendValidation.setOutsideTouchable(true);

        mEtReason = (EditText) view.findViewById(R.id.et_num);
        TextView tvOk = view.findViewById(R.id.tv_ok);
        TextView tvCancle = view.findViewById(R.id.tv_cancel);
        // Cancel clears the text so the next opening starts empty.
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopFriendValidation.dismiss();
                mEtReason.setText("");
            }
        });
        // OK always passes a non-null string (possibly empty), then dismisses and clears the
        // field.
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFriend(mEtReason.getText().toString());
                mPopFriendValidation.dismiss();
                mEtReason.setText("");
            }
        });
    }

    /**
     * The reason is sent only when isfriendvalidation is 1. Local state changes only when
     * strReason is null, which is the direct-add path. After a success reply with a reason,
     * isfriend, the button label and the friend list stay as they were. Failures are ignored
     * silently.
     */
    private void addFriend(final String strReason) {
        RequestParams params = new RequestParams("gb2312");
        params.addBodyParameter("fuid", mUid);
        if (mData.getIsfriendvalidation() == 1) {
            params.addBodyParameter("reason", strReason);
        }
        loadData(HttpRequest.HttpMethod.POST, "http://client.forum-app.example/app.php?c=user&a=friendAdd", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = parseResult(responseInfo.result);
                        if ("success".equals(result)) {
                            if (strReason == null) {
                                mData.setIsfriend(1);
                                updataFriendBtn();
                                // Records the new friend in the shared RongIMUtil list, with the
                                // icon string parsed as a Uri.
                                RongIMUtil.mFriendList.add(new UserInfo(mData.getUid(), mData.getUsername(), Uri
                                        .parse(mData.getIcon())));
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException exception, String msg) {
                    }
                });
    }

    /**
     * Posts the cancel request. On a "success" reply it clears the isfriend flag, relabels the
     * button, and removes list entries whose user id equals the profile uid.
     */
    private void cancelFriend() {
        RequestParams params = new RequestParams("gb2312");
        params.addBodyParameter("fuid", mUid);
        loadData(HttpRequest.HttpMethod.POST, "http://client.forum-app.example/app.php?c=user&a=friendCancel", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = parseResult(responseInfo.result);
                        if ("success".equals(result)) {
                            mData.setIsfriend(0);
                            updataFriendBtn();
                            for(int i = 0; i < RongIMUtil.mFriendList.size(); i++){
                                UserInfo u = RongIMUtil.mFriendList.get(i);
                                if(u.getUserId().equals(mData.getUid())){
                                    RongIMUtil.mFriendList.remove(i);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException exception, String msg) {
                    }
                });
    }
}
