/*
 * Developer lab screen that mirrors a set of switches to PrefUtil booleans and launches test
 * screens and actions from buttons. initViews reads each LAB_ key back into its switch, and
 * onCheckedChanged writes the same key whenever that switch flips, so the two key lists must stay
 * in step. onClick routes each button id to an activity launch, to saveLabValue for the numeric
 * fields, to IM login or logout, to a test notification, or to the transition toggle. saveLabValue
 * and the toggle also change static fields outside this class (LabConfig.ratio and
 * ActivityTransitionUtil.transitionFlag), which take effect without any preference read.
 */
package com.alex.e.lab;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.alex.app.base.BaseCompatFragment;
import com.alex.app.util.ActivityTransitionUtil;
import com.alex.app.util.AppHelper;
import com.alex.app.util.AppSession;
import com.alex.app.util.AppSettings;
import com.alex.app.util.PrefUtil;
import com.alex.app.util.StringHelper;
import com.alex.app.util.ToastUtil;
import com.alex.e.R;
import com.alex.e.util.jpushim.JpushImUtils;
import com.alex.e.activity.bbs.HomeSpecialActivity;
import com.alex.e.activity.bbs.ThreadActivity;
import com.alex.e.activity.chat.LiveActivity;
import com.alex.e.activity.chat.LiveVerActivity;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.activity.user.PersonalCenterActivity;
import com.alex.e.activity.weex.WXPageActivity;
import com.alex.e.activity.weibo.WeiboGroupDetailActivity;
import com.tencent.liteav.demo.videoediter.TCVideoPickerActivity;
import com.tencent.liteav.demo.videorecord.TCVideoRecordActivity;

public class LabFragment extends BaseCompatFragment {
    @BindView(R.id.bt_thread_go)
    Button bt_thread_go;
    @BindView(R.id.et_thread)
    EditText et_thread;
    @BindView(R.id.skip_ad)
    SwitchCompat mSkipAd;
    /**
     * Bound to the skip_htpp id, but stored under the LAB_SKIP_HTTP key in both initViews and
     * onCheckedChanged.
     */
    @BindView(R.id.skip_htpp)
    SwitchCompat mSkipHtpp;
    @BindView(R.id.skip_home)
    SwitchCompat mSkipHome;
    @BindView(R.id.weibo_long_click)
    SwitchCompat mWeiboLongClick;
    @BindView(R.id.weibo_like)
    SwitchCompat mWeiboLike;
    @BindView(R.id.weibo_comment)
    SwitchCompat mWeiboComment;
    @BindView(R.id.weibo_images)
    SwitchCompat mWeiboImages;
    @BindView(R.id.crash_not_clear)
    SwitchCompat mCrashNotClear;
    @BindView(R.id.enter_web_view)
    Button mEnterWebView;
    @BindView(R.id.et_web_view)
    EditText mEtWebView;
    @BindView(R.id.et_per)
    EditText et_per;
    @BindView(R.id.bt_per_go)
    Button bt_per_go;
    @BindView(R.id.et_weibo_group_detail)
    EditText et_weibo_group_detail;
    /**
     * Both live buttons in onClick read this field.
     */
    @BindView(R.id.live_id)
    EditText mLiveId;
    @BindView(R.id.live_id2)
    EditText mLiveId2;
    /**
     * Read as an int by saveLabValue when weibo_single_image_size_ok is pressed.
     */
    @BindView(R.id.weibo_single_image_size)
    EditText mWeiboSingleImageSize;
    @BindView(R.id.weibo_single_image_size_ok)
    Button mWeiboSingleImageSizeOk;
    /**
     * Read as a float by saveLabValue, and the result becomes LabConfig.ratio.
     */
    @BindView(R.id.thread_width_ratio)
    EditText mThreadWidthRatio;
    @BindView(R.id.sc_register)
    SwitchCompat sc_register;
    @BindView(R.id.log)
    SwitchCompat log;
    @BindView(R.id.new_web_view)
    SwitchCompat newWebView;
    @BindView(R.id.tv_uid)
    TextView tv_uid;

    // Stores the parsed input under the given key; float values also update LabConfig.ratio
    private void saveLabValue(String et, String valueString, boolean isInt) {
        // Here et is the raw field text and valueString is the preference key; empty text returns
        // at once, with no write and no toast.
        if (TextUtils.isEmpty(et))
            return;
        if (isInt) {
            // Non-numeric text is ignored without a toast, so nothing is saved.
            int singleImgSize;
            try {
                // Integer.parseInt does not trim, so text such as " 12" or "1.5" throws and is
                // dropped, while "12" stores 12 under the key and toasts it.
                singleImgSize = Integer.parseInt(et);
            } catch (NumberFormatException e) {
                return;
            }
            PrefUtil.putInt(getHostActivity(), valueString, singleImgSize);
            ToastUtil.show("更新为:" + singleImgSize);
        } else {
            // Text that is not a float is also ignored.
            float ratio;
            try {
                // Float.parseFloat does trim surrounding whitespace, so " 0.75" stores 0.75, and
                // "2" is read as 2.0.
                ratio = Float.parseFloat(et);
            } catch (NumberFormatException e) {
                return;
            }
            // The static field is set before the preference write, so readers of LabConfig.ratio
            // see the new value at once.
            LabConfig.ratio = ratio;
            PrefUtil.putFloat(getHostActivity(), valueString, ratio);
            ToastUtil.show("更新为:" + ratio);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lab;
    }

    @Override
    protected void initData() {

    }

    public static LabFragment newInstance() {
        return new LabFragment();
    }

    @Override
    protected void initViews() {
        // Each switch starts from its stored value; the last argument is what shows when the key
        // was never written: false for the skip, crash, register, log and web-view switches, and
        // true for the four weibo switches. If the checked-change listener is already attached,
        // any setChecked that changes state writes back the value just read.
        mSkipAd.setChecked(PrefUtil.getBoolean(getHostActivity(), "LAB_SKIP_AD", false));
        mSkipHome.setChecked(PrefUtil.getBoolean(getHostActivity(), "LAB_SKIP_HOME", false));
        mSkipHtpp.setChecked(PrefUtil.getBoolean(getHostActivity(), "LAB_SKIP_HTTP", false));
        mWeiboLongClick.setChecked(PrefUtil.getBoolean(getHostActivity(), "LAB_WEIBO_LONG_CLICK", true));
        mWeiboComment.setChecked(PrefUtil.getBoolean(getHostActivity(), "LAB_WEIBO_COMMENT", true));
        mWeiboLike.setChecked(PrefUtil.getBoolean(getHostActivity(), "LAB_WEIBO_LIKE", true));
        mWeiboImages.setChecked(PrefUtil.getBoolean(getHostActivity(), "LAB_WEIBO_IMAGES", true));
        mCrashNotClear.setChecked(PrefUtil.getBoolean(getHostActivity(), "LAB_CRASH_CLEAR", false));
        sc_register.setChecked(PrefUtil.getBoolean(getHostActivity(), "LAB_REGISTER", false));
        log.setChecked(PrefUtil.getBoolean(getHostActivity(), "LAB_LOG", false));
        newWebView.setChecked(PrefUtil.getBoolean(getHostActivity(), "LAB_WEBVIEW", false));

        // When there is no session user data, tv_uid keeps its text from the layout.
        if (AppSession.getUserData() != null)
            tv_uid.setText("uid=  " + AppSession.getUserData().bbsUid);

    }

    /**
     * Each id listed here needs a case below, or its flips fall into the default branch and are
     * not saved; each case writes isChecked under the key that initViews reads.
     */
    @OnCheckedChanged({R.id.skip_ad, R.id.weibo_long_click, R.id.weibo_like, R.id.weibo_images,
            R.id.weibo_comment, R.id.crash_not_clear, R.id.skip_home, R.id.skip_htpp, R.id.sc_register, R.id.log, R.id.new_web_view})
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (compoundButton.getId()) {
            case R.id.crash_not_clear:
                PrefUtil.putBoolean(getHostActivity(), "LAB_CRASH_CLEAR", isChecked);
                break;
            case R.id.skip_ad:
                PrefUtil.putBoolean(getHostActivity(), "LAB_SKIP_AD", isChecked);
                break;
            case R.id.skip_home:
                PrefUtil.putBoolean(getHostActivity(), "LAB_SKIP_HOME", isChecked);
                break;
            case R.id.skip_htpp:
                // Unlike the other switches, this one also shows a toast asking the user to end
                // the process and re-enter, before it saves.
                ToastUtil.show("需关掉进程，重进");
                PrefUtil.putBoolean(getHostActivity(), "LAB_SKIP_HTTP", isChecked);
                break;
            case R.id.weibo_images:
                PrefUtil.putBoolean(getHostActivity(), "LAB_WEIBO_IMAGES", isChecked);
                break;
            case R.id.weibo_comment:
                PrefUtil.putBoolean(getHostActivity(), "LAB_WEIBO_COMMENT", isChecked);
                break;
            case R.id.weibo_like:
                PrefUtil.putBoolean(getHostActivity(), "LAB_WEIBO_LIKE", isChecked);
                break;
            case R.id.weibo_long_click:
                PrefUtil.putBoolean(getHostActivity(), "LAB_WEIBO_LONG_CLICK", isChecked);
                break;
            case R.id.sc_register:
                PrefUtil.putBoolean(getHostActivity(), "LAB_REGISTER", isChecked);
                break;
            case R.id.log:
                PrefUtil.putBoolean(getHostActivity(), "LAB_LOG", isChecked);
                break;
            case R.id.new_web_view:
                PrefUtil.putBoolean(getHostActivity(), "LAB_WEBVIEW", isChecked);
                break;
            default:
                break;
        }
    }

    /**
     * One handler serves every listed button; an id added to the annotation without a matching
     * case does nothing.
     */
    @OnClick({R.id.lab_open_user, R.id.lab_follow_notification, R.id.weibo_single_image_size_ok, R.id.lab_save_width_ratio, R.id.enter_web_view, R.id.lab_open_page_47, R.id.lab_open_page_48, R.id.lab_toggle_transition,
            R.id.lab_open_live, R.id.lab_open_live_ver, R.id.bt_thread_go, R.id.bt_per_go, R.id.lab_open_page_80, R.id.lab_show_convert, R.id.lab_im_logout, R.id.lab_im_login, R.id.lab_open_weex,
            R.id.lab_open_weibo_group, R.id.lab_video_record, R.id.lab_video_picker, R.id.lab_video_edit, R.id.lab_open_special, R.id.lab_open_text_101, R.id.lab_open_text_page})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lab_open_text_page:
                // Fixed arguments; this entry and the 101 entry below read no input field.
                startActivity(SimpleActivity.createIntentWithTexts(getHostActivity(), 102,"13",null));
                break;
            case R.id.lab_follow_notification:
                showFollowNotification();
                break;
            case R.id.lab_open_text_101:
                startActivity(SimpleActivity.createIntentWithTexts(getHostActivity(), 101, "11656272", null));
                break;
            case R.id.lab_video_record:
                startActivity(TCVideoRecordActivity.newIntent(getHostActivity()));
                break;
            case R.id.lab_video_picker:
                startActivity(TCVideoPickerActivity.newIntent(getHostActivity()));
                break;
            case R.id.lab_open_weibo_group:
                // The group id is passed as typed, with no trim and no empty check; the live ids
                // below are passed the same way, whereas the personal-center id is trimmed.
                startActivity(WeiboGroupDetailActivity.newIntent(getHostActivity(), et_weibo_group_detail.getText().toString()));
                break;
            case R.id.bt_per_go:
                startActivity(PersonalCenterActivity.newUserIntent(getContext(), et_per.getText().toString().trim()));
                break;
            case R.id.lab_open_special:
                startActivity(HomeSpecialActivity.newIntent(getContext(), "1"));
                break;
            case R.id.lab_open_page_47:
                startActivity(SimpleActivity.createIntent(getContext(), 47));
                break;
            case R.id.lab_open_user:
                startActivity(PersonalCenterActivity.newUserIntent(getContext(), "10"));
                break;
            case R.id.lab_open_weex:
                startActivity(new Intent(getHostActivity(), WXPageActivity.class));
                break;
            case R.id.lab_open_page_48:
                startActivity(SimpleActivity.createIntent(getContext(), 48));
                break;
            case R.id.lab_open_page_80:
                startActivity(SimpleActivity.createIntent(getContext(), 80));
                break;
            case R.id.lab_show_convert:
                // Picks one of two fixed numbers according to AppFlags.debug, passes its decimal
                // string through StringHelper.convert and toasts the result.
                ToastUtil.show(StringHelper.convert(String.valueOf(com.alex.e.app.AppFlags.debug ? 800008 : 805006)));
                break;
            case R.id.enter_web_view:
                startActivity(WebViewActivity.newIntent(getContext(), mEtWebView.getText().toString().trim()));
                break;
            case R.id.lab_open_live:
                startActivity(LiveActivity.createIntent(getContext(), mLiveId.getText().toString()));
                break;
            case R.id.lab_open_live_ver:
                startActivity(LiveVerActivity.newIntent(getContext(), mLiveId.getText().toString()));
                break;
            case R.id.bt_thread_go:
                openThreadById();
                break;
            case R.id.lab_im_login:
                // The toast follows the call at once and does not report whether the login or
                // logout succeeded.
                JpushImUtils.login();
                ToastUtil.show("重新连接私聊");
                break;
            case R.id.lab_im_logout:
                JpushImUtils.logout();
                ToastUtil.show("退出私聊");
                break;
            case R.id.weibo_single_image_size_ok:
                // Saved as an int under LAB_WEIBO_SINGLE_IMAGE; saveLabValue decides what input is
                // rejected.
                saveLabValue(mWeiboSingleImageSize.getText().toString(), "LAB_WEIBO_SINGLE_IMAGE", true);
                break;
            case R.id.lab_save_width_ratio:
                // Stored as a float and also pushed to LabConfig.ratio.
                saveLabValue(mThreadWidthRatio.getText().toString(), "LAB_THREAD_WIDTH_RATIO", false);
                break;
            case R.id.lab_toggle_transition:
                // Flips the static flag: 0 becomes 1 with the off toast, and 1 or any other
                // non-zero value becomes 0 with the on toast. Nothing here writes the flag to
                // preferences, so the change lives only in the static field.
                if (ActivityTransitionUtil.transitionFlag == 0) {
                    ActivityTransitionUtil.transitionFlag = 1;
                    ToastUtil.show("已关闭");
                } else {
                    ActivityTransitionUtil.transitionFlag = 0;
                    ToastUtil.show("已开启");
                }

                break;
            default:
                break;
        }
    }

    /**
     * Posts a test notification: tapping it opens the logged-in user's personal center, and its
     * action button opens user "10".
     */
    private void showFollowNotification() {
        NotificationManager manager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // The builder is created before the login check, so a tap while logged out builds it and
        // then posts nothing.
        NotificationCompat.Builder builder = AppHelper.createNotificationBuilder(getContext(), manager, 2, "测试,进入自己的个人主页");
        // Needs a logged-in user; nothing is posted otherwise.
        if (AppSession.getUserData() == null)
            return;
        Intent intent = PersonalCenterActivity.newUserIntent(getContext(), AppSession.getUserData().bbsUid);
        // The distinct request codes -1 and -2 matter: PendingIntent matching ignores extras, so
        // if both intents differ only in extras and share one code, the second FLAG_CANCEL_CURRENT
        // call would cancel the first. Posting again also cancels the earlier PendingIntent with
        // the same code, so older test notifications stop responding to taps.
        PendingIntent pendingIntent = PendingIntent.getActivity(getContext(), -1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(pendingIntent);

        Intent fans = PersonalCenterActivity.newUserIntent(getContext(), "10");
        PendingIntent pendingIntentFans = PendingIntent.getActivity(getContext(), -2, fans, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.addAction(R.drawable.ic_notify_follow, "关注", pendingIntentFans);

        Notification notification = builder.build();
        // Plain assignment replaces any flags and defaults the builder set, leaving only
        // auto-cancel and the default sound.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.defaults = Notification.DEFAULT_SOUND;
        // The id is the current time in whole seconds cast to int; for example, 12,345,678 ms
        // gives id 12,345. Taps in different seconds therefore stack new notifications, while two
        // taps within the same second replace the first.
        manager.notify((int) (System.currentTimeMillis() / 1000L), notification);
    }

    /**
     * length() counts raw characters, so whitespace-only input passes the check and is sent as an
     * empty tid after the trim; only truly empty input shows the prompt toast.
     */
    public void openThreadById() {
        if (et_thread.length() > 0) {
            startActivity(ThreadActivity.newIntentWithPage(getContext(), et_thread.getText().toString().trim(), null, 0));
        } else
            ToastUtil.show("请输入tid");
    }
}
