/*
 * Hosts one fragment picked by an integer type from the launching intent, and sets up a shared
 * title bar around it. The static createIntent builders write string-keyed extras: "0" type, "1"
 * and "2" texts, "3" list, "4" index, "5" detail and "p" parcelable. onCreate reads those same
 * keys back, picks a title and root fragment for the type, and then calls refreshCurrentFragment.
 * Title-bar clicks go to the current fragment's hooks. The fragment reports back through
 * handleAction and onFragCallback, which set the activity result, mostly as RESULT_DATA and
 * RESULT_DATA2 extras, and often finish. The type field is read again after creation, so callbacks
 * and the left-button click also behave per type.
 */
package com.alex.e.activity.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alex.e.R;
import com.alex.e.activity.bbs.ForumActivity;
import com.alex.app.base.BaseActivity;
import com.alex.app.base.BaseCompatFragment;
import com.alex.e.bean.home.HomeOriginal;
import com.alex.e.bean.home.RecommendOfficialAccounts;
import com.alex.e.bean.misc.FragCallback;
import com.alex.e.fragment.bbs.BbsFragment2;
import com.alex.e.fragment.bbs.CommunityNotificationDetailFragment;
import com.alex.e.fragment.bbs.DashangFragment;
import com.alex.e.fragment.bbs.DeleteFragment;
import com.alex.e.fragment.bbs.FavoriteFragment;
import com.alex.e.fragment.bbs.ForumFragment;
import com.alex.e.fragment.bbs.ForumInfoFragment;
import com.alex.e.fragment.bbs.MergeTopicFragment;
import com.alex.e.fragment.bbs.MsgDetailFragment;
import com.alex.e.fragment.bbs.RewardCommentFragment;
import com.alex.e.fragment.bbs.RewardFragment;
import com.alex.e.fragment.bbs.ShieldFragment;
import com.alex.e.fragment.bbs.ThreadDetailDebatelistFragment;
import com.alex.e.fragment.bbs.ThreadDetailLikeListFragment;
import com.alex.e.fragment.bbs.ThreadDetailPollistFragment;
import com.alex.e.fragment.bbs.ThreadFourmFragment;
import com.alex.e.fragment.bbs.ThreadInfoEditFragment;
import com.alex.e.fragment.bbs.ThreadListFragment;
import com.alex.e.fragment.bbs.ThreadPublishDebateFragment;
import com.alex.e.fragment.bbs.ThreadPublishFourmFragment;
import com.alex.e.fragment.bbs.ThreadPublishPollFragment;
import com.alex.e.fragment.bbs.ThreadReportFragment;
import com.alex.e.fragment.bbs.TopicDownFragment;
import com.alex.e.fragment.bbs.TopicPushFragment;
import com.alex.e.fragment.bbs.UserPostsFragment;
import com.alex.e.fragment.bbs.UserThreadsFragment;
import com.alex.app.fragment.chat.ChatMyFriendFragment;
import com.alex.app.fragment.chat.ChatUserListFragment;
import com.alex.app.fragment.chat.NearbyPeopleFragment;
import com.alex.e.fragment.home.HomeMenuFragment;
import com.alex.e.fragment.home.HomeSubscribeFragment;
import com.alex.e.fragment.home.OriginalListFragment;
import com.alex.e.fragment.home.SpecialTopicFragment;
import com.alex.e.fragment.home.WechatArticleFragment;
import com.alex.e.fragment.home.WechatSubFragment;
import com.alex.e.fragment.life.UrlReportFragment;
import com.alex.e.fragment.life.ZxingResultFragment;
import com.alex.e.fragment.live.LiveAdvanceFragment;
import com.alex.e.fragment.log.DevelopFragment;
import com.alex.e.fragment.log.DevelopLogFragment;
import com.alex.e.fragment.menu.BlacklistFragment;
import com.alex.e.fragment.menu.MenuPageFragment;
import com.alex.e.fragment.menu.MyRemindFragment;
import com.alex.e.fragment.menu.MySocialListFragment;
import com.alex.e.fragment.menu.MySocialTagFragment;
import com.alex.e.fragment.menu.SettingsListFragment;
import com.alex.e.fragment.menu.SignFragment;
import com.alex.e.fragment.menu.SiteMessageFragment;
import com.alex.e.fragment.menu.SystemMessageFragment;
import com.alex.e.fragment.menu.SystemSetNewFragment;
import com.alex.e.fragment.menu.WalletNoticeFragment;
import com.alex.e.fragment.menu.im.JpushSetFragment;
import com.alex.e.fragment.menu.im.VoiceMessageFragment;
import com.alex.e.fragment.menu.notice.FriendRequestFragment;
import com.alex.e.fragment.menu.notice.NoticePrivacyFragment;
import com.alex.e.fragment.menu.notice.ShowSetFragment;
import com.alex.e.fragment.menu.notice.SmsListFragment;
import com.alex.e.fragment.menu.notice.SystemNoticeFragment;
import com.alex.e.fragment.menu.notice.ThreadReplyNoticeFragment;
import com.alex.e.fragment.misc.AreaListFragment;
import com.alex.e.fragment.misc.ViewpagerAnimationFragment;
import com.alex.e.fragment.user.AccountManagerFragment;
import com.alex.e.fragment.user.AddFriendFragment;
import com.alex.e.fragment.user.FriendGroupFragment;
import com.alex.e.fragment.user.PersonalInfoFragment;
import com.alex.e.fragment.user.StringArgFragment;
import com.alex.e.fragment.user.UpdateBbsNameFragment;
import com.alex.e.fragment.user.UserInfoAddTagFragment;
import com.alex.e.fragment.user.UserInfoEditFragment;
import com.alex.e.fragment.user.UserInfoTagFragment;
import com.alex.e.fragment.user.register.EmailBindFragment;
import com.alex.e.fragment.user.register.PasswordVerifyFragment;
import com.alex.e.fragment.user.register.PhoneBindFragment;
import com.alex.e.fragment.user.register.RegisterFragment;
import com.alex.e.fragment.weibo.AllTopicFragment;
import com.alex.e.fragment.weibo.HotWeiboFragment;
import com.alex.e.fragment.weibo.NoticeListFragment;
import com.alex.e.fragment.weibo.SelectTopicFragment;
import com.alex.e.fragment.weibo.TopicListFragment;
import com.alex.e.fragment.weibo.UserAtFragment;
import com.alex.e.fragment.weibo.VideoPreviewFragment;
import com.alex.e.fragment.weibo.WeiboAccountUserFragment;
import com.alex.e.fragment.weibo.WeiboDetailFragment;
import com.alex.e.fragment.weibo.WeiboReportFragment;
import com.alex.e.fragment.weibo.WeiboSubscribeFragment;
import com.alex.e.fragment.weibo.WeiboSuperFragment;
import com.alex.e.fragment.weibo.WeiboVideoFragment;
import com.alex.e.lab.LabFragment;
import com.alex.e.lab.SomeImagesFragment;
import com.alex.e.ui.impl.ReportFragment;
import com.alex.app.util.AppConfig;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.ListUtils;
import com.alex.app.util.StatusBarUtils;

import java.util.ArrayList;

/**
 * 单一内容的activity
 */
public class SimpleActivity extends BaseActivity implements BaseCompatFragment.BaseFragmentCallback {

    /**
     * ButterKnife.bind in onCreate fills these title-bar views, so they stay null until
     * setContentView and bind have both run. Clicks on them are routed through onClick to the
     * current fragment.
     */
    @BindView(R.id.left)
    ImageView mLeft;
    @BindView(R.id.right)
    ImageView mRight;

    /**
     * onCreate sets this button visible only for types 56 and 106. Its click calls the current
     * fragment's onSearchButtonClick.
     */
    @BindView(R.id.search)
    ImageView mSearch;

    /**
     * 顶部标题栏
     */
    @BindView(R.id.top_bar_parent)
    RelativeLayout mTopBarParent;
    /**
     * 右侧文本
     */
    @BindView(R.id.right2)
    TextView mRight2;
    /**
     * 中间文本
     */
    @BindView(R.id.title)
    TextView mTitle;
    /**
     * A hosted fragment can reach this image through getPage. Clicks on it go to the fragment's
     * onPageButtonClick.
     */
    @BindView(R.id.page)
    ImageView page;
    /**
     * Exposed through getPx1. This class never changes it itself.
     */
    @BindView(R.id.px1)
    View px1;
    /**
     * hideTopBar hides this together with the bar parent.
     */
    @BindView(R.id.divider)
    View divider;
    public ImageView getPage() {
        return page;
    }

    /**
     * The only case that touches this container is type 96, which hides it.
     */
    @BindView(R.id.ll_top)
    LinearLayout ll_top;

    /**
     * Screen selector read from extra "0". It defaults to 0 when absent, and case 0 finishes at
     * once, so an intent that carries no type closes immediately. onFragCallback and the
     * left-button branch of onClick read it again after creation.
     */
    private int type;
    /**
     * Read from extras "1" and "2". The intent builders skip empty strings, so an empty argument
     * arrives here as null; the TextUtils.isEmpty checks below treat null and empty alike.
     */
    private String firstArg, secondArg;
    /**
     * Read from extra "p". Cases 43 and 54 cast it to a concrete bean class, so a launch for those
     * types must pass that class or the cast throws ClassCastException.
     */
    private Parcelable parcelable;
    /**
     * Read from extra "4", or -1 when absent. It is passed as a plain integer argument to many
     * fragments; only case 46 branches on it as a report kind.
     */
    private int reportType;
    /**
     * Read from extra "3". It is null when the caller's list was empty, because
     * createIntentWithList skips empty lists.
     */
    private ArrayList<String> stringList;
    /**
     * Read from extra "5", the detail text written by createFullIntent. It chooses
     * ForumFragment.newInstanceWithType in cases 56 and 106 and is passed on in case 75.
     */
    private String extraText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        // Must come after setContentView, because ButterKnife looks the bound views up in the
        // inflated layout and nearly every case below uses them.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        type = intent.getIntExtra("0", 0);
        firstArg = getIntent().getStringExtra("1");
        secondArg = getIntent().getStringExtra("2");
        stringList = getIntent().getStringArrayListExtra("3");
        parcelable = getIntent().getParcelableExtra("p");
        // Launches built by createIntentWithListAndIndex or any builder layered on it always write
        // this key, so only the simpler builders leave the -1 default.
        reportType = getIntent().getIntExtra("4", -1);
        extraText = getIntent().getStringExtra("5");
        // Each case sets the title and right-side controls and attaches a single root fragment. A
        // type with no matching case attaches nothing here and goes straight to
        // refreshCurrentFragment.
        switch (type) {

            // Types 0 and 13 set a title and then finish without attaching a fragment. Because
            // type defaults to 0, a missing type extra ends up in this case.
            case 0:
                mTitle.setText("公共自行车");
                finish();
                break;
            case 2:
                setRootFragment(new HomeSubscribeFragment());
                mTitle.setText("频道订阅");
                break;
            case 3:
                mTitle.setText("随拍菜单排序");
                setRootFragment(new WeiboSubscribeFragment());
                break;
            case 4:
                mTitle.setText("动态举报");
                // setRightText hides the right image and shows the text button. Its click reaches
                // the fragment's onActionClick, so the submit work itself is done in the fragment.
                setRightText("提交");
                setRootFragment(WeiboReportFragment.newInstance(firstArg, secondArg));
                break;
            case 5:
                mTitle.setText("网页举报");
                setRootFragment(UrlReportFragment.newInstance(firstArg, secondArg));
                setRightText("提交");
                break;
            case 6:
                // Without a second argument the title names the thread; with one it names a reply.
                // Either way the same pair of arguments is passed to the fragment.
                if (TextUtils.isEmpty(secondArg)) {
                    mTitle.setText("帖子举报");
                } else {
                    mTitle.setText("帖子回复举报");
                }
                setRootFragment(ThreadReportFragment.newInstance(firstArg, secondArg));
                setRightText("提交");
                break;
            case 7:
                if (TextUtils.isEmpty(secondArg)) {
                    mTitle.setText("删除帖子");
                } else {
                    mTitle.setText("删除回复");
                }
                // Passes every intent extra except the detail text. The index arrives as
                // reportType, which is -1 if the launch did not set it.
                setRootFragment(DeleteFragment.newInstance(firstArg, secondArg, stringList, reportType, parcelable));
                setRightText("提交");
                break;
            case 9:
                mTitle.setText("打卡签到");
                setRootFragment(new SignFragment());
                break;
            case 10:
                mTitle.setText("意见反馈");
                setRootFragment(StringArgFragment.newInstance(firstArg));
                setRightText("提交");
                break;
            case 11:
                mTitle.setText("版块介绍");
                setRootFragment(ForumInfoFragment.newInstance(firstArg));
                break;
            case 12:
                // The caption comes from the second text, and only the first text goes to the list
                // fragment.
                mTitle.setText(secondArg);
                setRootFragment(ThreadListFragment.newExtraInstance(firstArg));
                break;
            case 13:
                mTitle.setText("所在位置");
                finish();
                break;
            case 14:
                mTitle.setText("我的设置");
                setRootFragment(new SystemSetNewFragment());
                break;
            case 15:
                if (TextUtils.isEmpty(secondArg)) {
                    mTitle.setText("帖子屏蔽");
                } else {
                    mTitle.setText("回复屏蔽");
                }
                setRightText("提交");
                // Colors the text button as enabled immediately. Submit cases without this call
                // keep whatever color the layout gives.
                mRight2.setTextColor(getResources().getColor(R.color.title_right_enabled));
                setRootFragment(ShieldFragment.newInstance(firstArg, secondArg, stringList , reportType));
                break;
            case 17:
                setRootFragment(new WechatSubFragment());
                mTitle.setText("订阅管理");
                break;
            case 18:
                setRootFragment(UserThreadsFragment.newInstance(firstArg));
                mTitle.setText("TA的主题");
                break;
            case 19:
                setRootFragment(UserPostsFragment.newInstance(firstArg));
                mTitle.setText("TA的回复");
                break;
            case 21:
                mTitle.setText("扫描结果");
                setRootFragment(ZxingResultFragment.newInstance(firstArg));
                break;

            case 22:
                mTitle.setText("详情");
                setRootFragment(CommunityNotificationDetailFragment.newInstance(firstArg));
                break;
            case 36:
                // Hides the title bar and resets the fragment container's margins to zero, so the
                // preview is not offset by space the layout reserves around the container.
                ViewGroup.MarginLayoutParams marginLayoutParams;
                mTopBarParent.setVisibility(View.GONE);
                FrameLayout parent = (FrameLayout) findViewById(R.id.fragment_container);
                marginLayoutParams = (ViewGroup.MarginLayoutParams) parent.getLayoutParams();
                marginLayoutParams.setMargins(0, 0, 0, 0);
                parent.setLayoutParams(marginLayoutParams);
                setRootFragment(VideoPreviewFragment.newInstance(firstArg));
                break;
            case 37:
                mTitle.setText("动态");
                setRootFragment(WeiboDetailFragment.newInstance(firstArg));
                break;
            case 38:
                mTitle.setText("注册(1/3)");
                setRootFragment(new RegisterFragment());
                break;
            case 39:
                mTitle.setText("随拍通知");
                // Integer.valueOf throws NumberFormatException on null or non-numeric text. An
                // empty first argument arrives as null, so launches of types 39, 57, 58, 59, 62
                // and 63 must pass a number as the first text.
                setRootFragment(NoticeListFragment.newInstance(Integer.valueOf(firstArg)));
                setRightText("清空");
                mRight2.setTextColor(getResources().getColor(R.color.title_right_enabled));
                break;
            case 41:
                // Only the exact text "true" gives true. null or any other text gives false.
                setRootFragment(AccountManagerFragment.newInstance(TextUtils.equals("true", firstArg)));
                mTitle.setText("我的账号");
                break;
            case 42:
                setRootFragment(DashangFragment.newInstance(parcelable));
                mTitle.setText("打赏");
                break;
            case 43:
                // The cast below requires a RecommendOfficialAccounts parcelable. The fixed title
                // set after it is the one that is displayed.
                setRootFragment(WechatArticleFragment.newInstance(1, parcelable));
                mTitle.setText(((RecommendOfficialAccounts) parcelable).name);
                mTitle.setText("公众号");
                mRight.setImageResource(R.drawable.ic_title_official_account);
                break;
            case 44:
                mTitle.setText("搜索用户");
                setRootFragment(ChatUserListFragment.newInstance(0, null));
                mRight.setImageResource(R.drawable.ic_title_search_user);
                break;
            case 45:
                mTitle.setText("实验室");
                setRootFragment(LabFragment.newInstance());
                break;
            case 46:
                // Any other reportType, including the -1 default, attaches no fragment, but the
                // submit text is still shown.
                if (reportType == 0) {//举报私信的用户
                    mTitle.setText("用户举报");
                    setRootFragment(ReportFragment.newInstance(0, firstArg));
                } else if (reportType == 1) {//举报私信
                    mTitle.setText("站内信举报");
                    setRootFragment(ReportFragment.newInstance(1, firstArg));
                }
                setRightText("提交");
                break;
            case 47:
                mTitle.setText("我的设置");
                setRootFragment(new SystemSetNewFragment());
                break;
            case 48:
                mTitle.setText("转场");
                setRootFragment(new SomeImagesFragment());
                break;
            // Returns rather than breaks, so this type attaches no fragment and skips
            // refreshCurrentFragment. The type-49 branch in onClick then handles the left button.
            case 49:
                mTitle.setText("我的私聊");
                return;
            case 50:
                mTitle.setText("附近寻人");
                mRight.setImageResource(R.drawable.ic_title_search_user);
                setRootFragment(new NearbyPeopleFragment());
                break;
            case 51:
                mTitle.setText("我的好友");
                setRootFragment(new ChatMyFriendFragment());
                break;
            case 52:
                mTitle.setText("找回密码");
                setRootFragment(PhoneBindFragment.newInstance(firstArg));
                break;
            case 53:
                mTitle.setText("直播提醒");
                setRootFragment(new LiveAdvanceFragment());
                break;
            case 54:
                // Requires a HomeOriginal.ListBean parcelable; only its id is passed to the list.
                // No title is set for this type.
                HomeOriginal.ListBean listBean = (HomeOriginal.ListBean) parcelable;
                mRight.setImageResource(R.drawable.ic_title_official_account);
                setRootFragment(OriginalListFragment.newInstance(listBean.getId()));
                break;
            case 55:
                mTitle.setText(firstArg);
                // The first text becomes the title, and only the second text is passed to the
                // fragment.
                setRootFragment(WeiboSuperFragment.newInstance(0, 0, secondArg));
                break;
            case 56:
                // Cases 56 and 106 share the same setup: an optional title, the share icon, a
                // visible search button, and extraText choosing newInstanceWithType over
                // newInstance. createIntent sends type 56 to ForumActivity, so this branch runs
                // here only when an intent names this class directly with type 56.
                if (!TextUtils.isEmpty(secondArg))
                    mTitle.setText(secondArg);
                mRight.setImageResource(R.drawable.ic_title_share);
                mSearch.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(extraText))
                    setRootFragment(ForumFragment.newInstanceWithType(firstArg, secondArg, extraText));
                else
                    setRootFragment(ForumFragment.newInstance(firstArg, secondArg));
                break;
            case 57:
                mTitle.setText(firstArg);
                mTitle.setText("回帖通知");
                setRightText("清空");
                mRight2.setTextColor(getResources().getColor(R.color.title_right_enabled));
                setRootFragment(ThreadReplyNoticeFragment.newInstance(Integer.valueOf(firstArg)));
                break;
            case 58:
                mTitle.setText(firstArg);
                mTitle.setText("系统通知");
                setRightText("清空");
                mRight2.setTextColor(getResources().getColor(R.color.title_right_enabled));
                setRootFragment(SystemNoticeFragment.newInstance(Integer.valueOf(firstArg)));
                break;
            case 59:
                mTitle.setText(firstArg);
                mTitle.setText("好友通知");
                setRightText("清空");
                mRight2.setTextColor(getResources().getColor(R.color.title_right_enabled));
                setRootFragment(FriendRequestFragment.newInstance(Integer.valueOf(firstArg)));
                break;
            case 60:
                mTitle.setText("消息设置");
                setRootFragment(JpushSetFragment.newInstance());
                break;
            case 61:
                mTitle.setText("黑名单");
                setRootFragment(BlacklistFragment.newInstance());
                hideTopBar();
                break;
            case 62:
                mTitle.setText("钱包通知");
                setRightText("清空");
                mRight2.setTextColor(getResources().getColor(R.color.title_right_enabled));
                setRootFragment(WalletNoticeFragment.newInstance(Integer.valueOf(firstArg)));
                break;
            case 63:
                mTitle.setText("站内短信");
                setRightText("清空");
                mRight2.setTextColor(getResources().getColor(R.color.title_right_enabled));
                setRootFragment(SmsListFragment.newInstance(Integer.valueOf(firstArg)));
                break;
            case 64:
                mTitle.setText("站内短信");
                mRight.setImageResource(R.drawable.ic_title_official_account);
                setRootFragment(MsgDetailFragment.newInstance(firstArg));
                break;
            case 65:
                mTitle.setText("我的收藏");
                setRootFragment(FavoriteFragment.newInstance(2));
                break;
            case 66:
                mTitle.setText("显示设置");
                setRootFragment(ShowSetFragment.newInstance());
                break;
            case 67:
                mTitle.setText("隐私设置");
                setRootFragment(NoticePrivacyFragment.newInstance());
                break;
            case 68:
                mTitle.setText("邮箱绑定");
                setRootFragment(EmailBindFragment.newInstance(firstArg));
                break;
            case 69:
                mTitle.setText("社交资料");
                setRootFragment(PersonalInfoFragment.newInstance());
                break;
            case 70:
                // reportType is passed unchanged, and no title is set because the bar is hidden
                // right after.
                setRootFragment(SettingsListFragment.newInstance(reportType));
                hideTopBar();
                break;
            case 71:
                mTitle.setText("我的标签");
                setRightText("保存");
                mRight2.setTextColor(getResources().getColor(R.color.title_right_enabled));
                setRootFragment(UserInfoTagFragment.newInstance());
                break;
            case 72:
                mTitle.setText("自定义标签");
                setRightText("保存");
                // Starts the save text in the hint color, unlike type 71, which starts in the
                // enabled color.
                mRight2.setTextColor(getResources().getColor(R.color.text_hint_gray));
                setRootFragment(UserInfoAddTagFragment.newInstance());
                break;
            case 73:
                mTitle.setText(firstArg);
                // The first text is the title. reportType and the parcelable go to the area list.
                setRootFragment(AreaListFragment.newInstance(reportType, parcelable));
                break;
            case 74:
                mTitle.setText(firstArg);
                mRight.setImageResource(R.drawable.ic_title_official_account);
                setRootFragment(MySocialListFragment.newInstance(reportType, secondArg));
                break;
            case 75:
                mTitle.setText(firstArg);
                // The extra action text appears only when the first text equals this exact title.
                // Any other title leaves the right side as the layout sets it.
                if (TextUtils.equals("他们打赏了", firstArg)) {
                    setRightText("我要打赏");
                    mRight2.setTextColor(getResources().getColor(R.color.title_right_enabled));
                }
                setRootFragment(ThreadDetailLikeListFragment.newInstance(reportType, secondArg, parcelable, extraText));
                break;
            case 76:
                mTitle.setText("兴趣寻人");
                setRootFragment(MySocialTagFragment.newInstance());
                break;
            case 77:
                mTitle.setText("他们投票了");
                mRight.setImageResource(R.drawable.ic_title_official_account);
                setRootFragment(ThreadDetailPollistFragment.newInstance(reportType, firstArg, secondArg, parcelable));
                break;
            case 78:
                mTitle.setText("选择版块");
                setRootFragment(ThreadPublishFourmFragment.newInstance(firstArg));
                break;
            case 79:
                mTitle.setText("结束悬赏");
                setRightText("提交");
                mRight2.setTextColor(getResources().getColor(R.color.title_right_enabled));
                setRootFragment(RewardFragment.newInstance(parcelable,firstArg));
                break;
            case 80:
                mTitle.setText("测试动画");
                setRootFragment(ViewpagerAnimationFragment.newInstance());
                break;
            case 81:
                mTitle.setText("悬赏评定");
                setRightText("提交");
                mRight2.setTextColor(getResources().getColor(R.color.title_right_enabled));
                setRootFragment(RewardCommentFragment.newInstance(parcelable,firstArg,secondArg));
                break;
            case 82:
                mTitle.setText("他们的立场");
                mRight.setImageResource(R.drawable.ic_title_official_account);
                setRootFragment(ThreadDetailDebatelistFragment.newInstance(reportType, firstArg, secondArg, parcelable));
                break;
            case 83:
                mTitle.setText("帖子提前");
                setRightText("提交");
                setRootFragment(TopicPushFragment.newInstance(firstArg, stringList, parcelable));
                break;
            case 84:
                mTitle.setText("压帖操作");
                setRightText("提交");
                setRootFragment(TopicDownFragment.newInstance(firstArg, stringList, parcelable));
                break;
            case 85:
                mTitle.setText("帖子合并");
                setRightText("提交");
                setRootFragment(MergeTopicFragment.newInstance(firstArg, stringList, parcelable));
                break;
            case 86:
                mTitle.setText("消息声音");
                setRootFragment(VoiceMessageFragment.newInstance());
                break;
            case 87:
                mTitle.setText("投票");
                setRightText("完成");
                setRootFragment(ThreadPublishPollFragment.newInstance(parcelable));
                break;
            case 88:
                mTitle.setText("辩论");
                setRightText("完成");
                setRootFragment(ThreadPublishDebateFragment.newInstance(parcelable,reportType));
                break;
            case 89:
                mRight.setImageResource(R.drawable.ic_title_official_account);
                setRootFragment(SpecialTopicFragment.newInstance(firstArg, secondArg));
                break;
            case 90:
                mTitle.setText("好友申请");
                setRightText("发送");
                // A parcelable user takes precedence over a uid given as the first text. With
                // neither, no fragment is attached, although the send text is still shown.
                if (parcelable != null) {
                    setRootFragment(AddFriendFragment.newInstanceWithUser(parcelable));
                } else if (!TextUtils.isEmpty(firstArg)) {
                    setRootFragment(AddFriendFragment.newInstanceWithUid(firstArg));
                }
                break;
            case 91:
                setRootFragment(MyRemindFragment.newInstance());
                hideTopBar();
                break;
            case 92:
                mTitle.setText("选择分组");
                setRightText("增加新组");
                setRootFragment(FriendGroupFragment.newInstance());
                break;
            case 93:
                mTitle.setText("开发调试");
                setRootFragment(DevelopFragment.newInstance());
                break;
            case 94:
                mTitle.setText("历史记录日志");
                setRightText("上传日志");
                setRootFragment(DevelopLogFragment.newInstance());
                break;
            case 95:
                mTitle.setText("话题达人");
                setRootFragment(WeiboAccountUserFragment.newInstance(firstArg));
                break;
            case 96:
                // Turns off the dark status-bar mode, sets the white bar color, and hides the
                // whole top container rather than only the title bar.
                StatusBarUtils.setStatusBarDarkMode(this, false);
                setStatusBarColor(R.color.white_bar);
                ll_top.setVisibility(View.GONE);
                setRootFragment(WeiboVideoFragment.newInstance(firstArg, secondArg));
                break;
            case 99:
                mTitle.setText("话题");
                setRootFragment(TopicListFragment.newInstance(0));
                break;
            case 100:
                mTitle.setText("达人");
                setRootFragment(WeiboSuperFragment.newInstance(0, 1, null));
                break;
            case 101:
                mTitle.setText("内容编辑");
                setRightText("修改");
                setRootFragment(ThreadInfoEditFragment.newInstance(firstArg, secondArg));
                break;
            case 102:

                if (!TextUtils.isEmpty(secondArg))
                    mTitle.setText(secondArg);
                setRootFragment(BbsFragment2.newInstance(firstArg, null));
                break;
            case 103:
                mTitle.setText("版块管理");
                setRootFragment(ThreadFourmFragment.newInstance());

                break;
            case 104:
                // Uses the group variant with the fixed value 3 and sets no title.
                setRootFragment(ThreadListFragment.newGroupInstance(3, firstArg));
                break;
            case 105:
                mTitle.setText("热门");
                setRootFragment(HotWeiboFragment.newInstance());
                break;
            case 106:
                if (!TextUtils.isEmpty(secondArg))
                    mTitle.setText(secondArg);
                mRight.setImageResource(R.drawable.ic_title_share);
                mSearch.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(extraText))
                    setRootFragment(ForumFragment.newInstanceWithType(firstArg, secondArg, extraText));
                else
                    setRootFragment(ForumFragment.newInstance(firstArg, secondArg));
                break;
            case 31:
                setRootFragment(new UpdateBbsNameFragment());
                mTitle.setText("修改密码");
                break;
            case 32:
                setRootFragment(PasswordVerifyFragment.newInstance());
                // A non-empty first text selects the change-number title; otherwise the
                // bind-number title is used. The right image is hidden in both cases.
                if (!TextUtils.isEmpty(firstArg)) {
                    mTitle.setText("修改手机号");
                } else {
                    mTitle.setText("绑定手机号");
                }
                mRight.setVisibility(View.GONE);
                break;
            case 33:
                setRootFragment(new SiteMessageFragment());
                mTitle.setText("站内短信");
                mRight.setImageResource(R.drawable.ic_title_site_message);
                // Tints the message icon black through a color filter. Case 35 repeats the same
                // tint.
                mRight.setColorFilter(Color.BLACK);
                break;
            case 34:
                setRootFragment(MenuPageFragment.newInstance());
                hideTopBar();
                break;
            case 35:
                mRight.setImageResource(R.drawable.ic_title_site_message);
                mRight.setColorFilter(Color.BLACK);
                mTitle.setText("消息通知");
                setRootFragment(new SystemMessageFragment());
                break;
            case 23:
                // Case 23 resizes the title view to dp sizes read from integer resources, hides
                // the left button, and shows a logo background instead of text.
                // AppConfig.isPrimaryApp chooses which logo drawable is used.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTitle.getLayoutParams();
                params.height = DensityUtil.dp2px(this.getResources().getInteger(R.integer.design_my_topbar_height));
                params.width = DensityUtil.dp2px(this.getResources().getInteger(R.integer.design_my_topbar_width));
                mTitle.setLayoutParams(params);
                mLeft.setVisibility(View.GONE);
                mRight.setImageResource(R.drawable.ic_title_menu_home);
                if (AppConfig.isPrimaryApp) {
                    mTitle.setBackgroundResource(R.drawable.bg_title_logo);
                } else {
                    mTitle.setBackgroundResource(R.drawable.bg_title_logo_alt);
                }
                setRootFragment(new HomeMenuFragment());
                break;
            case 29:
                mTitle.setText("资料修改");
                setRootFragment(new UserInfoEditFragment());
                break;
            case 30:
                mTitle.setText("选择好友");
                setRootFragment(new UserAtFragment());
                setRightText("完成");
                break;
            case 27:
                mTitle.setText("选择话题");
                setRootFragment(SelectTopicFragment.newInstance());
                break;
            case 28:
                mTitle.setText(secondArg);
                // The second text is parsed as a topic kind. Values 0 to 3 replace the title with
                // a fixed name, and any other number keeps the raw text set above. Both texts must
                // be numeric, or Integer.valueOf throws.
                int topicType = Integer.valueOf(secondArg);
                if (topicType == 0) {
                    mTitle.setText("全部话题");
                } else if (topicType == 1) {
                    mTitle.setText("最新话题");
                } else if (topicType == 2) {
                    mTitle.setText("热门话题");
                } else if (topicType == 3) {
                    mTitle.setText("搜索话题");
                }
                setRootFragment(AllTopicFragment.newInstance(Integer.valueOf(firstArg), Integer.valueOf(secondArg)));
                break;
        }
        // Reached by every type that leaves the switch through break, including 0 and 13, which
        // have already called finish, and any type without a case. Only type 49 returns before
        // this line.
        refreshCurrentFragment();
    }
    /**
     * Last code sent by the "setResult" action in handleAction. It starts at 0, so the first
     * toggle produces -1.
     */
    private int resultCode;

    /**
     * Base of every builder below; it writes only the type under "0". Type 56 targets
     * ForumActivity with FLAG_ACTIVITY_NEW_TASK instead, and every builder inherits that redirect
     * because all of them start here.
     */
    public static Intent createIntent(Context context, int type) {
        Intent i;
        if (type==56){
            i = new Intent(context, ForumActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }else {
            i = new Intent(context, SimpleActivity.class);

        }
        i.putExtra("0", type);
        return i;
    }

    /**
     * Adds only the parcelable under "p". No texts are written, so firstArg and secondArg read as
     * null.
     */
    public static Intent createIntentWithParcel(Context context, int type, Parcelable parcelable) {
        Intent i = createIntent(context, type);
        i.putExtra("p", parcelable);
        return i;
    }

    /**
     * Null or empty texts are skipped rather than stored, so the receiver reads null for them. For
     * example, ("12", "") yields extra "1" set to "12" and no "2", which makes types 6, 7 and 15
     * pick their thread titles.
     */
    public static Intent createIntentWithTexts(Context context, int type, String first, String second) {
        Intent i = createIntent(context, type);
        if (!TextUtils.isEmpty(first))
            i.putExtra("1", first);
        if (!TextUtils.isEmpty(second))
            i.putExtra("2", second);
        return i;
    }

    /**
     * Texts are written as in createIntentWithTexts, but the parcelable is written even when it is
     * null.
     */
    public static Intent createIntentWithTextsAndParcel(Context context, int type, String first, String second, Parcelable parcelable) {
        Intent i = createIntent(context, type);
        if (!TextUtils.isEmpty(first))
            i.putExtra("1", first);
        if (!TextUtils.isEmpty(second))
            i.putExtra("2", second);
        i.putExtra("p", parcelable);
        return i;
    }

    /**
     * Delegates to createFullIntent with no list, index 0 and no parcelable. Because the index is
     * written, reportType becomes 0 instead of -1. For example, type 106 with ("12", "", "x")
     * gives firstArg "12", a null secondArg, reportType 0 and extraText "x", so
     * ForumFragment.newInstanceWithType is used.
     */
    public static Intent createIntentWithDetail(Context context, int type, String first, String second, String detail) {
        return createFullIntent(context, type, first, second, null, 0, null, detail);
    }

    /**
     * The list is written under "3" only when ListUtils.isEmpty reports it non-empty. Otherwise
     * stringList reads null.
     */
    public static Intent createIntentWithList(Context context, int type, String first, String second,
                                              ArrayList<String> list) {
        Intent i = createIntentWithTexts(context, type, first, second);
        if (!ListUtils.isEmpty(list))
            i.putStringArrayListExtra("3", list);
        return i;
    }

    /**
     * The index is always written under "4" and read back as reportType. For example, type 46 with
     * index 1 opens the private-message report.
     */
    public static Intent createIntentWithListAndIndex(Context context, int type, String first, String second,
                                                      ArrayList<String> list, int index) {
        Intent i = createIntentWithList(context, type, first, second, list);
        i.putExtra("4", index);
        return i;
    }

    /**
     * Each builder layer adds one extra on top of the previous one: texts, then list, then index,
     * then this parcelable.
     */
    public static Intent createIntentWithListIndexParcel(Context context, int type, String first, String second,
                                                         ArrayList<String> list, int index, Parcelable parcelable) {
        Intent i = createIntentWithListAndIndex(context, type, first, second, list, index);
        i.putExtra("p", parcelable);
        return i;
    }

    /**
     * The widest builder. It adds the detail under "5", read back as extraText, and writes it even
     * when it is null.
     */
    public static Intent createFullIntent(Context context, int type, String first, String second, ArrayList<String> list,
                                          int index, Parcelable parcelable, String detail) {
        Intent i = createIntentWithListIndexParcel(context, type, first, second, list, index, parcelable);
        i.putExtra("5", detail);
        return i;
    }

    /**
     * Handles string commands sent by the hosted fragment; unrecognised strings are ignored.
     * "finish" calls finishActivity and then closes the activity, while the other two commands
     * only change the result.
     */
    @Override
    public void handleAction(String action) {
        switch (action) {
            case "finish":
                finishActivity();
                finish();
                break;
            case "RESULT_OK":
                setResult(RESULT_OK);
                break;
            case "setResult":
                //返回码在0和-1之间切换
                resultCode = resultCode == 0 ? -1 : 0;
                // For example, starting from 0, the first call sends -1 (RESULT_OK) and the second
                // sends 0 (RESULT_CANCELED). An even number of calls therefore leaves the result
                // cancelled.
                setResult(resultCode);
                break;
        }
    }

    /**
     * This accessor and the ones after it let a hosted fragment restyle, hide or reuse title-bar
     * views after onCreate.
     */
    public ImageView getRight() {
        return mRight;
    }

    public TextView getRightText() {
        return mRight2;
    }

    public View getPx1() {
        return px1;
    }

    public ImageView getSearch() {
        return mSearch;
    }

    /**
     * Hides both right-side controls, the image and the text button, whichever one the case had
     * shown.
     */
    public void hideRightButtons() {
        mRight2.setVisibility(View.GONE);
        mRight.setVisibility(View.GONE);
    }

    /**
     * Hides the divider together with the bar, since the divider is a separate view in the layout.
     */
    public void hideTopBar() {
        mTopBarParent.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
    }

    public void setTitleText(String title) {
        mTitle.setText(title);
    }

    /**
     * Shows the text button and hides the image button, because both occupy the right side. A
     * click goes to the current fragment's onActionClick, the same hook the image button uses. If no
     * fragment is attached, the click does nothing.
     */
    public void setRightText(String title) {
        mRight.setVisibility(View.GONE);
        mRight2.setVisibility(View.VISIBLE);
        mRight2.setText(title);
        // Each call replaces the listener set by any earlier call, so only the latest text button
        // action is active.
        mRight2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == getCurrentFragment())
                    return;
                getCurrentFragment().onActionClick();
            }
        });
    }

    /**
     * A callback whose intValue is 11 closes the activity whatever the type is. Otherwise the
     * launch type decides how the callback values become the result. resultIntent is reused across
     * calls, so an extra written by an earlier callback stays unless it is overwritten; for
     * example, RESULT_DATA2 keeps an old value when a later value2 is empty.
     */
    @Override
    public void onFragCallback(FragCallback callback) {
        if(callback.intValue==11){
            finish();
            return ;
        }
        switch (type) {
            // These types store value1 as RESULT_DATA with code -1 (RESULT_OK) and stay open. Each
            // later callback overwrites the data before the user leaves.
            case 2:
            case 3:
            case 13:
            case 27:
            case 28:
                if (resultIntent == null)
                    resultIntent = new Intent();
                resultIntent.putExtra("RESULT_DATA", callback.value1);
                setResult(-1, resultIntent);
                break;
            // value2, when present, is parsed as an integer into RESULT_DATA and must therefore be
            // numeric. value1 goes into RESULT_DATA2, and the activity finishes with RESULT_OK on
            // this path.
            case 7:
                if (TextUtils.equals(callback.value1, "RESULT_OK")) {
                    setResult(RESULT_OK);
                    finish();
                }
                if (resultIntent == null)
                    resultIntent = new Intent();
                if (callback.value2 != null) {
                    resultIntent.putExtra("RESULT_DATA", Integer.valueOf(callback.value2));
                }
                resultIntent.putExtra("RESULT_DATA2", callback.value1);
                setResult(RESULT_OK, resultIntent);
                finish();
                break;
            // Returns the callback's string list as RESULT_DATA only when the list is non-empty.
            // An empty list leaves the result unchanged.
            case 30:
                TextUtils.isEmpty(callback.value1);
                if (!ListUtils.isEmpty(callback.mStrings)) {
                    if (resultIntent == null)
                        resultIntent = new Intent();
                    resultIntent.putExtra("RESULT_DATA", callback.mStrings);
                    setResult(RESULT_OK, resultIntent);
                }
                break;
            // The callback's intValue is passed straight through as the result code, with no data
            // intent.
            case 41:
            case 47:
                setResult(callback.intValue);
                break;
            // The cases from here on share a pattern: an empty value1 is ignored. Otherwise value1
            // goes into RESULT_DATA, value2 goes into RESULT_DATA2 when present for types 79, 81,
            // 87, 88, 90 and 92, and the result is RESULT_OK.
            case 64:
                if (!TextUtils.isEmpty(callback.value1)) {
                    if (resultIntent == null) {
                        resultIntent = new Intent();
                    }
                    resultIntent.putExtra("RESULT_DATA", callback.value1);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
                break;
            case 79:
            case 81:
                if (!TextUtils.isEmpty(callback.value1)) {
                    if (resultIntent == null)
                        resultIntent = new Intent();
                    resultIntent.putExtra("RESULT_DATA", callback.value1);
                    if (!TextUtils.isEmpty(callback.value2)) {
                        resultIntent.putExtra("RESULT_DATA2", callback.value2);
                    }
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
                break;
            // Unlike the neighbouring cases, type 90 sets the result without finishing, so the
            // screen stays open and a later callback can replace the data.
            case 90:
                if (!TextUtils.isEmpty(callback.value1)) {
                    if (resultIntent == null)
                        resultIntent = new Intent();
                    resultIntent.putExtra("RESULT_DATA", callback.value1);
                    if (!TextUtils.isEmpty(callback.value2)) {
                        resultIntent.putExtra("RESULT_DATA2", callback.value2);
                    }
                    setResult(RESULT_OK, resultIntent);
                }
                break;
            case 92:
                if (!TextUtils.isEmpty(callback.value1)) {
                    if (resultIntent == null)
                        resultIntent = new Intent();
                    resultIntent.putExtra("RESULT_DATA", callback.value1);
                    if (!TextUtils.isEmpty(callback.value2)) {
                        resultIntent.putExtra("RESULT_DATA2", callback.value2);
                    }
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
                break;
            case 37:
                if (!TextUtils.isEmpty(callback.value1)) {
                    if (resultIntent == null) {
                        resultIntent = new Intent();
                    }
                    resultIntent.putExtra("RESULT_DATA", callback.value1);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
                break;
            // Here value1 only signals success: no data intent is attached, and the activity
            // finishes with RESULT_OK.
            case 38:
                if (!TextUtils.isEmpty(callback.value1)) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case 72:
            case 73:
                if (!TextUtils.isEmpty(callback.value1)) {
                    if (resultIntent == null) {
                        resultIntent = new Intent();
                    }
                    resultIntent.putExtra("RESULT_DATA", callback.value1);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
                break;
            case 78:
                if (!TextUtils.isEmpty(callback.value1)) {
                    if (resultIntent == null) {
                        resultIntent = new Intent();
                    }
                    resultIntent.putExtra("RESULT_DATA", callback.value1);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
                break;
            case 87:
                if (!TextUtils.isEmpty(callback.value1)) {
                    if (resultIntent == null) {
                        resultIntent = new Intent();
                    }
                    resultIntent.putExtra("RESULT_DATA", callback.value1);
                    if (!TextUtils.isEmpty(callback.value2)) {
                        resultIntent.putExtra("RESULT_DATA2", callback.value2);
                    }
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
                break;
            case 88:
                if (!TextUtils.isEmpty(callback.value1)) {
                    if (resultIntent == null) {
                        resultIntent = new Intent();
                    }
                    resultIntent.putExtra("RESULT_DATA", callback.value1);
                    if (!TextUtils.isEmpty(callback.value2)) {
                        resultIntent.putExtra("RESULT_DATA2", callback.value2);
                    }
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the current fragment after the base class has seen it.
        getCurrentFragment().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // A fragment whose shouldShowTitle returns true consumes the back press, and the activity
        // stays open. Without a current fragment, the default back handling runs.
        if (getCurrentFragment() == null || !getCurrentFragment().shouldShowTitle())
            super.onBackPressed();
    }

    /**
     * Created on the first onFragCallback that needs it and reused by later callbacks.
     */
    private Intent resultIntent;

    /**
     * Every title-bar click is routed here to the current fragment. Each branch does nothing when
     * no fragment is current.
     */
    @OnClick({R.id.title, R.id.left, R.id.right, R.id.search, R.id.page})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search:
                if (null != getCurrentFragment())
                    getCurrentFragment().onSearchButtonClick();
                break;

            // Asks the fragment to run its finishActivity hook. Type 49 attaches no fragment in
            // onCreate, so for it the extra onBackPressed call is what closes the screen, through
            // the default back handling.
            case R.id.left:
                if (null != getCurrentFragment())
                    getCurrentFragment().finishActivity();
                if (type == 49)
                    onBackPressed();
                break;
            case R.id.page:
                if (null != getCurrentFragment()) {
                    getCurrentFragment().onPageButtonClick();
                }
                break;
            // A tap on the title asks the fragment to refreshTopic.
            case R.id.title:
                if (null != getCurrentFragment()) {
                    getCurrentFragment().refreshTopic();
                }
                break;
            case R.id.right:
                if (null != getCurrentFragment())
                    getCurrentFragment().onActionClick();
                break;
        }
    }
}
