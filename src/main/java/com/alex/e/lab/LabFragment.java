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

/**
 * Debug screen; every switch and field edits a LAB_ preference or opens a screen directly for
 * testing.
 */
public class LabFragment extends BaseCompatFragment {
    @BindView(2131296373)
    Button bt_thread_go;
    @BindView(2131296609)
    EditText et_thread;
    @BindView(2131297528)
    SwitchCompat mSkipAd;
    @BindView(2131297527)
    SwitchCompat mSkipHtpp;
    @BindView(2131297529)
    SwitchCompat mSkipHome;
    @BindView(2131298024)
    SwitchCompat mWeiboLongClick;
    @BindView(2131298023)
    SwitchCompat mWeiboLike;
    @BindView(2131298021)
    SwitchCompat mWeiboComment;
    @BindView(2131298022)
    SwitchCompat mWeiboImages;
    @BindView(2131296524)
    SwitchCompat mCrashNotClear;
    @BindView(2131296581)
    Button mEnterWebView;
    @BindView(2131296583)
    EditText mEtWebView;
    @BindView(2131296601)
    EditText et_per;
    @BindView(2131296370)
    Button bt_per_go;
    @BindView(2131296612)
    EditText et_weibo_group_detail;
    @BindView(2131297033)
    EditText mLiveId;
    @BindView(2131297034)
    EditText mLiveId2;
    @BindView(2131298026)
    EditText mWeiboSingleImageSize;
    @BindView(2131298027)
    Button mWeiboSingleImageSizeOk;
    @BindView(2131297630)
    EditText mThreadWidthRatio;
    @BindView(2131297476)
    SwitchCompat sc_register;
    @BindView(2131297154)
    SwitchCompat log;
    @BindView(2131297225)
    SwitchCompat newWebView;
    @BindView(2131297907)
    TextView tv_uid;

    // Stores the parsed input under the given key; float values also update LabConfig.ratio
    private void saveLabValue(String et, String valueString, boolean isInt) {
        // Empty input is ignored without a toast, so nothing is saved.
        if (TextUtils.isEmpty(et))
            return;
        if (isInt) {
            // Non-numeric text is ignored without a toast, so nothing is saved.
            int singleImgSize;
            try {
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
                ratio = Float.parseFloat(et);
            } catch (NumberFormatException e) {
                return;
            }
            // Updated in memory as well, so the new ratio applies before the preference is read
            // again.
            LabConfig.ratio = ratio;
            PrefUtil.putFloat(getHostActivity(), valueString, ratio);
            ToastUtil.show("更新为:" + ratio);
        }
    }

    @Override
    protected int getLayoutId() {
        return 2131493041;
    }

    @Override
    protected void initData() {

    }

    public static LabFragment newInstance() {
        return new LabFragment();
    }

    @Override
    protected void initViews() {
        // Defaults must match how each key is read elsewhere; a missing key shows the default
        // here.
        mSkipAd.setChecked(PrefUtil.getBoolean(getHostActivity(), "LAB_SKIP_AD", false));
        mSkipHome.setChecked(PrefUtil.getBoolean(getHostActivity(), "LAB_SKIP_HOME", false));
        mSkipHtpp.setChecked(PrefUtil.getBoolean(getHostActivity(), "LAB_SKIP_HTTP", false));
        // The weibo switches default to on, the rest to off.
        mWeiboLongClick.setChecked(PrefUtil.getBoolean(getHostActivity(), "LAB_WEIBO_LONG_CLICK", true));
        mWeiboComment.setChecked(PrefUtil.getBoolean(getHostActivity(), "LAB_WEIBO_COMMENT", true));
        mWeiboLike.setChecked(PrefUtil.getBoolean(getHostActivity(), "LAB_WEIBO_LIKE", true));
        mWeiboImages.setChecked(PrefUtil.getBoolean(getHostActivity(), "LAB_WEIBO_IMAGES", true));
        mCrashNotClear.setChecked(PrefUtil.getBoolean(getHostActivity(), "LAB_CRASH_CLEAR", false));
        sc_register.setChecked(PrefUtil.getBoolean(getHostActivity(), "LAB_REGISTER", false));
        log.setChecked(PrefUtil.getBoolean(getHostActivity(), "LAB_LOG", false));
        newWebView.setChecked(PrefUtil.getBoolean(getHostActivity(), "LAB_WEBVIEW", false));

        // Only shown when a user is logged in.
        if (AppSession.getUserData() != null)
            tv_uid.setText("uid=  " + AppSession.getUserData().bbsUid);

    }

    /**
     * Only ids listed here are routed to this method; a case without its id in the list never
     * runs.
     */
    @OnCheckedChanged({2131297528, 2131298024, 2131298023, 2131298022,
            2131298021, 2131296524, 2131297529, 2131297527, 2131297476, 2131297154, 2131297225})
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (compoundButton.getId()) {
            case 2131296524:
                PrefUtil.putBoolean(getHostActivity(), "LAB_CRASH_CLEAR", isChecked);
                break;
            case 2131297528:
                PrefUtil.putBoolean(getHostActivity(), "LAB_SKIP_AD", isChecked);
                break;
            case 2131297529:
                PrefUtil.putBoolean(getHostActivity(), "LAB_SKIP_HOME", isChecked);
                break;
            case 2131297527:
                // This setting takes effect only after the process is restarted.
                ToastUtil.show("需关掉进程，重进");
                PrefUtil.putBoolean(getHostActivity(), "LAB_SKIP_HTTP", isChecked);
                break;
            case 2131298022:
                PrefUtil.putBoolean(getHostActivity(), "LAB_WEIBO_IMAGES", isChecked);
                break;
            case 2131298021:
                PrefUtil.putBoolean(getHostActivity(), "LAB_WEIBO_COMMENT", isChecked);
                break;
            case 2131298023:
                PrefUtil.putBoolean(getHostActivity(), "LAB_WEIBO_LIKE", isChecked);
                break;
            case 2131298024:
                PrefUtil.putBoolean(getHostActivity(), "LAB_WEIBO_LONG_CLICK", isChecked);
                break;
            case 2131297476:
                PrefUtil.putBoolean(getHostActivity(), "LAB_REGISTER", isChecked);
                break;
            case 2131297154:
                PrefUtil.putBoolean(getHostActivity(), "LAB_LOG", isChecked);
                break;
            case 2131297225:
                PrefUtil.putBoolean(getHostActivity(), "LAB_WEBVIEW", isChecked);
                break;
            default:
                break;
        }
    }

    /**
     * As with the switches, each case needs its id in this list to be reachable.
     */
    @OnClick({2131297279, 2131297509, 2131298027, 2131297631, 2131296581, 2131297597, 2131296761, 2131296762,
            2131297030, 2131297031, 2131296373, 2131296370, 2131298013, 2131297657, 2131296759, 2131296758, 2131298020,
            2131296374, 2131297337, 2131297338, 2131297339, 2131297552, 2131297633, 2131296315})
    public void onClick(View view) {
        switch (view.getId()) {
            case 2131296315:
                // Opens SimpleActivity with type 102 and a fixed text argument.
                startActivity(SimpleActivity.createIntentWithTexts(getHostActivity(), 102,"13",null));
                break;
            case 2131297509:
                showFollowNotification();
                break;
            case 2131297633:
                startActivity(SimpleActivity.createIntentWithTexts(getHostActivity(), 101, "11656272", null));
                break;
            case 2131297337:
                startActivity(TCVideoRecordActivity.newIntent(getHostActivity()));
                break;
            case 2131297338:
                startActivity(TCVideoPickerActivity.newIntent(getHostActivity()));
                break;
            case 2131296374:
                // The group id is passed untrimmed.
                startActivity(WeiboGroupDetailActivity.newIntent(getHostActivity(), et_weibo_group_detail.getText().toString()));
                break;
            case 2131296370:
                // The user id is trimmed before use.
                startActivity(PersonalCenterActivity.newUserIntent(getContext(), et_per.getText().toString().trim()));
                break;
            case 2131297552:
                startActivity(HomeSpecialActivity.newIntent(getContext(), "1"));
                break;
            case 2131297597:
                startActivity(SimpleActivity.createIntent(getContext(), 47));
                break;
            case 2131297279:
                startActivity(PersonalCenterActivity.newUserIntent(getContext(), "10"));
                break;
            case 2131298020:
                startActivity(new Intent(getHostActivity(), WXPageActivity.class));
                break;
            case 2131296761:
                startActivity(SimpleActivity.createIntent(getContext(), 48));
                break;
            case 2131298013:
                startActivity(SimpleActivity.createIntent(getContext(), 80));
                break;
            case 2131297657:
                // Shows a converted string of one of two fixed numbers, chosen by debug mode.
                ToastUtil.show(StringHelper.convert(String.valueOf(com.alex.e.app.AppFlags.debug ? 800008 : 805006)));
                break;
            case 2131296581:
                // The URL is trimmed; an empty field opens WebViewActivity with an empty string.
                startActivity(WebViewActivity.newIntent(getContext(), mEtWebView.getText().toString().trim()));
                break;
            case 2131297030:
                // Both live buttons read the first live id field.
                startActivity(LiveActivity.createIntent(getContext(), mLiveId.getText().toString()));
                break;
            case 2131297031:
                startActivity(LiveVerActivity.newIntent(getContext(), mLiveId.getText().toString()));
                break;
            case 2131296373:
                openThreadById();
                break;
            case 2131296758:
                JpushImUtils.login();
                ToastUtil.show("重新连接私聊");
                break;
            case 2131296759:
                JpushImUtils.logout();
                ToastUtil.show("退出私聊");
                break;
            case 2131298027:
                // Stored as an int preference; see saveLabValue for empty and invalid input.
                saveLabValue(mWeiboSingleImageSize.getText().toString(), "LAB_WEIBO_SINGLE_IMAGE", true);
                break;
            case 2131297631:
                // Stored as a float and also pushed to LabConfig.ratio.
                saveLabValue(mThreadWidthRatio.getText().toString(), "LAB_THREAD_WIDTH_RATIO", false);
                break;
            case 2131296762:
                // Toggles between 0 and 1; setting 1 shows the closed toast, 0 the opened one.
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
     * Posts a test notification that opens the current user's page, with an action opening user
     * 10.
     */
    private void showFollowNotification() {
        NotificationManager manager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder = AppHelper.createNotificationBuilder(getContext(), manager, 2, "测试,进入自己的个人主页");
        // Needs a logged-in user; nothing is posted otherwise.
        if (AppSession.getUserData() == null)
            return;
        Intent intent = PersonalCenterActivity.newUserIntent(getContext(), AppSession.getUserData().bbsUid);
        // FLAG_CANCEL_CURRENT cancels any matching pending intent before creating this one.
        PendingIntent pendingIntent = PendingIntent.getActivity(getContext(), -1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(pendingIntent);

        Intent fans = PersonalCenterActivity.newUserIntent(getContext(), "10");
        PendingIntent pendingIntentFans = PendingIntent.getActivity(getContext(), -2, fans, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.addAction(2131231307, "关注", pendingIntentFans);

        Notification notification = builder.build();
        // Plain assignment replaces any flags set by the builder with auto-cancel alone.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // Likewise only the default sound is kept from the defaults.
        notification.defaults = Notification.DEFAULT_SOUND;
        // The id is the time in seconds, so taps in different seconds add new notifications and
        // taps in the same second replace one.
        manager.notify((int) (System.currentTimeMillis() / 1000L), notification);
    }

    /**
     * Opens the thread typed in the field at page 0; shows a prompt when the field is empty.
     */
    public void openThreadById() {
        // Checks the raw length, before trimming.
        if (et_thread.length() > 0) {
            startActivity(ThreadActivity.newIntentWithPage(getContext(), et_thread.getText().toString().trim(), null, 0));
        } else
            ToastUtil.show("请输入tid");
    }
}
