/*
 * Builds a bottom-sheet menu for a host activity with three horizontal rows: share targets, page
 * actions chosen by shareType, and an admin row driven by a Permissions object. The static
 * factories pack every input into the argument Bundle under keys "0" to "16". onCreate unpacks
 * them into fields, and onCreateDialog builds the adapters and click handlers from those fields,
 * so the arguments must be in place before the dialog is created. Most actions post a string tag
 * through BusPoster for the host to handle. Others start activities, change brightness, text size
 * or night mode, or log the share to the server.
 */
package com.alex.e.fragment.misc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.e.R;
import com.alex.e.activity.bbs.HomeSpecialActivity;
import com.alex.e.activity.chat.LiveActivity;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.activity.common.X5WebViewActivity;
import com.alex.app.base.BaseActivity;
import com.alex.e.bean.bbs.Permissions;
import com.alex.e.bean.misc.ResBean;
import com.alex.e.bean.misc.Result;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.e.misc.NextObserver;
import com.alex.app.util.AppHelper;
import com.alex.app.util.AppSession;
import com.alex.app.util.BrightnessUtil;
import com.alex.app.util.BusPoster;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.ImageUtil;
import com.alex.app.util.LogUtil;
import com.alex.app.util.PermissionUtils;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.SettingsPrefs;
import com.alex.app.util.ShareUtil;
import com.alex.app.util.ToastUtil;
import com.alex.app.util.UserManager;
import com.alex.e.view.CustomSeekbar;
import com.alex.e.view.CustomSeekbarText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareDialogFragment2 extends BottomSheetDialogFragment {
    /**
     * Request code passed to startActivityForResult in openWriteSettings; onActivityResult matches
     * it to re-enable the brightness slider.
     */
    private static final int REQUEST_CHANGE_BRIGHTNESS = 12121;
    /**
     * Kept from onAttach so saveScreenshot can still reach the activity after the dialog has been
     * dismissed.
     */
    private Activity activity;
    /**
     * Selects which action items appear, which refresh and report path runs, and which id key the
     * share log uses (1 uses tid, 2 mid, 8 zhiboid, and so on).
     */
    private int shareType;
    private String title;
    private String text;
    private String url;
    private String summary;
    private String imageUrl;
    private String targetId;
    private boolean favorited;
    private String reportParamOne;
    private String reportParamTwo;
    private String reportParamThree;
    private Bitmap screenshot;
    /**
     * Null unless a permissions factory was used; when null, the share items get no extra badge
     * drawable and the admin row gets no data.
     */
    private Permissions permissions;
    /**
     * When true, the top and bottom frames are hidden, the share row loses its screenshot, browser
     * and copy-link items, and the action and admin adapters are never created.
     */
    private boolean hideExtras = false;
    /**
     * Taken from the content view's parent in onCreateDialog; onStart relies on it being set there
     * first.
     */
    private BottomSheetBehavior sheetBehavior;
    private RecyclerView shareList;
    private RecyclerView extraList;
    private RecyclerView adminList;
    private SeekBar brightnessSeekBar;
    private CustomSeekbar fontSizeSeekBar;
    private CustomSeekbarText fontSizeSeekBarText;
    private LinearLayout brightnessPanel;
    private TextView closeText;
    private ShareOptionAdapter shareAdapter;
    private ShareOptionAdapter optionAdapter;
    private ShareOptionAdapter adminAdapter;
    private List<ResBean> menuItems;
    private List<ResBean> manageItems;

    private FrameLayout topFrame;
    private FrameLayout bottomFrame;

    /**
     * Each argument goes under a numeric string key that onCreate reads back with the matching
     * getter, so a key and its type must change in both places together.
     */
    public static ShareDialogFragment2 newInstance(Bitmap screenshot, String title, String text, String url, String summary,
                                                   String imageUrl, boolean mandatorySaveImage, int shareType,
                                                   String targetId, boolean favorited,
                                                   boolean reportable, boolean showBrightness,
                                                   String reportParamOne, String reportParamTwo,
                                                   String reportParamThree) {
        Bundle args = new Bundle();
        args.putParcelable("0", screenshot);
        args.putString("1", title);
        args.putString("2", text);
        args.putString("3", url);
        args.putString("4", summary);
        args.putString("5", imageUrl);
        args.putBoolean("6", mandatorySaveImage);
        args.putInt("7", shareType);
        args.putString("8", targetId);
        args.putBoolean("9", favorited);
        args.putBoolean("10", reportable);
        args.putBoolean("11", showBrightness);
        args.putString("12", reportParamOne);
        args.putString("13", reportParamTwo);
        args.putString("14", reportParamThree);

        final ShareDialogFragment2 fragment = new ShareDialogFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    public static ShareDialogFragment2 newInstanceWithPermissions(Bitmap screenshot, String title, String text, String url, String summary,
                                                                  String imageUrl, boolean mandatorySaveImage, int shareType,
                                                                  String targetId, boolean favorited,
                                                                  boolean reportable, boolean showBrightness,
                                                                  String reportParamOne, String reportParamTwo,
                                                                  String reportParamThree, Permissions permissions) {
        ShareDialogFragment2 shareDialogFragment2 = newInstance(screenshot, title, text, url, summary,
                imageUrl, mandatorySaveImage, shareType,
                targetId, favorited,
                reportable, showBrightness,
                reportParamOne, reportParamTwo,
                reportParamThree);
        // Adds the permissions under key "15" to the Bundle created by newInstance, so onCreate
        // sees them in the same read pass.
        shareDialogFragment2.getArguments().putParcelable("15", permissions);
        return shareDialogFragment2;
    }

    public static ShareDialogFragment2 newInstanceWithPermissionsAndFlag(Bitmap screenshot, String title, String text, String url, String summary,
                                                                         String imageUrl, boolean mandatorySaveImage, int shareType,
                                                                         String targetId, boolean favorited,
                                                                         boolean reportable, boolean showBrightness,
                                                                         String reportParamOne, String reportParamTwo,
                                                                         String reportParamThree, Permissions permissions, boolean hideExtras) {
        ShareDialogFragment2 shareDialogFragment2 = newInstanceWithPermissions(screenshot, title, text, url, summary,
                imageUrl, mandatorySaveImage, shareType,
                targetId, favorited,
                reportable, showBrightness,
                reportParamOne, reportParamTwo,
                reportParamThree, permissions);
        // Key "16" becomes hideExtras in onCreate; without this factory it reads as false.
        shareDialogFragment2.getArguments().putBoolean("16", hideExtras);
        return shareDialogFragment2;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the return from the write-settings screen opened by openWriteSettings is handled
        // here; other results go straight to the superclass.
        if (requestCode == REQUEST_CHANGE_BRIGHTNESS) {
            // Settings.System.canWrite exists only from API 23, and below that the slider is never
            // disabled by setupBrightnessControls.
            if (Build.VERSION.SDK_INT >= 23) {
                if (Settings.System.canWrite(getActivity())) {
                    setBrightnessControlsEnabled(true);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the fragment is always attached to an Activity context.
        this.activity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is assumed non-null, which holds only when the fragment was built through
        // one of the static factories.
        Bundle bundle = getArguments();
        screenshot = bundle.getParcelable("0");
        title = bundle.getString("1");
        text = bundle.getString("2");
        url = bundle.getString("3");
        summary = bundle.getString("4");
        imageUrl = bundle.getString("5");
        // Keys "6", "10" and "11" are read here without being stored in any field.
        bundle.getBoolean("6");
        shareType = bundle.getInt("7");
        targetId = bundle.getString("8");
        favorited = bundle.getBoolean("9");
        bundle.getBoolean("10");
        bundle.getBoolean("11");
        reportParamOne = bundle.getString("12");
        reportParamTwo = bundle.getString("13");
        reportParamThree = bundle.getString("14");
        // getParcelable returns null when key "15" is absent, which is what newInstance alone
        // produces.
        permissions = bundle.getParcelable("15");
        hideExtras = bundle.getBoolean("16");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The superclass already returns a BottomSheetDialog, so the custom layout is swapped in
        // as its content further down.
        final BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View view = View.inflate(getActivity(), R.layout.dialog_share2, null);
        shareList = (RecyclerView) view.findViewById(R.id.share_list);
        extraList = (RecyclerView) view.findViewById(R.id.extra_list);
        adminList = (RecyclerView) view.findViewById(R.id.admin_list);
        brightnessSeekBar = (SeekBar) view.findViewById(R.id.brightness_seek_bar);
        fontSizeSeekBar = (CustomSeekbar) view.findViewById(R.id.font_size_seek_bar);
        fontSizeSeekBarText = (CustomSeekbarText) view.findViewById(R.id.font_size_seek_bar_text);
        brightnessPanel = (LinearLayout) view.findViewById(R.id.brightness_panel);
        closeText = (TextView) view.findViewById(R.id.close_text);
        topFrame = (FrameLayout) view.findViewById(R.id.top_frame);
        bottomFrame = (FrameLayout) view.findViewById(R.id.bottom_frame);

        // Hiding these frames leaves only the share row and the close text visible.
        if (hideExtras) {
            topFrame.setVisibility(View.GONE);
            bottomFrame.setVisibility(View.GONE);
        }

        //顶部
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        shareList.setLayoutManager(linearLayoutManager);
        shareAdapter = new ShareOptionAdapter();
        shareAdapter.bindToRecyclerView(shareList);
        menuItems = new ArrayList<ResBean>();

        // A hotStatus of 1 takes precedence over hbStatus for the Moments item; both variants pass
        // an extra drawable that the adapter shows beside the icon.
        if (permissions != null) {
            if (permissions.hotStatus == 1) {
                menuItems.add(new ResBean(R.drawable.menu_badge_hot, "朋友圈", R.drawable.menu_moments));
            } else {
                if (permissions.hbStatus == 1) {
                    menuItems.add(new ResBean(R.drawable.menu_badge_new, "朋友圈", R.drawable.menu_moments));
                } else {
                    menuItems.add(new ResBean("朋友圈", R.drawable.menu_moments));
                }
            }
        } else {
            menuItems.add(new ResBean("朋友圈", R.drawable.menu_moments));
        }

        if (permissions != null) {
            if (permissions.hbStatus == 1) {
                menuItems.add(new ResBean(R.drawable.menu_badge_new, "微信", R.drawable.menu_wechat));
            } else {
                menuItems.add(new ResBean("微信", R.drawable.menu_wechat));
            }
        } else {
            menuItems.add(new ResBean("微信", R.drawable.menu_wechat));
        }

        // The first six entries are always Moments, WeChat, Weibo, QQ, DingTalk and Qzone in this
        // order. platformOf and buildShareParams map by position, so inserting an item before
        // these would shift every share target.
        menuItems.add(new ResBean("微博", R.drawable.menu_weibo));
        menuItems.add(new ResBean("QQ", R.drawable.menu_qq));
        menuItems.add(new ResBean("钉钉", R.drawable.menu_dingtalk));
        menuItems.add(new ResBean("QQ空间", R.drawable.menu_qzone));
        // The optional items go after the six fixed ones so they never change the positions that
        // platformOf relies on.
        if (!hideExtras) {
            // With shareType 8 the screenshot item is left out, so the browser item moves up to
            // index 6.
            if (shareType!=8) {
                menuItems.add(new ResBean("截图分享", R.drawable.menu_screenshot));
            }

            menuItems.add(new ResBean("浏览器", R.drawable.menu_browser));
            menuItems.add(new ResBean("复制链接", R.drawable.menu_copy_link));
        }
        shareAdapter.setData(menuItems);
        shareAdapter.setOnItemClickListener2(new StatefulAdapter.NoOpItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                Object object = shareAdapter.getData().get(position);
                String item = ((ResBean) object).name;
                // Named items are matched first. Any other name falls to default, where only
                // positions 0 to 5 map to a platform; for higher positions platformOf returns null
                // and nothing is shared.
                switch (item) {
                    case "浏览器":
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // This extra carries the app's package name so the browser can tie the
                        // opened page to this app.
                        intent.putExtra("com.android.browser.application_id", getContext().getPackageName());
                        startActivity(intent);
                        break;
                    case "复制链接":
                        AppHelper.copyToClipboard(url, null);
                        break;
                    case "截图分享":
                        // The sheet is dismissed before capturing the screen, and saveScreenshot
                        // works through the stored activity field rather than the fragment.
                        dismiss();
                        saveScreenshot();
                        break;
                    default:
                        ShareUtil.SharePlatform platform = platformOf(position);
                        if (platform != null) {
                            // Position 2 is Weibo. Its text is rebuilt by ShareUtil.buildShareText
                            // from title, text and url, and the result replaces the text field
                            // itself.
                            if (position == 2) {
                                text = ShareUtil.buildShareText(title, text, url);
                            }
                            // The last argument is true only when shareType is -1.
                            ShareUtil.shareToPlatform(getContext(), screenshot, title, text, url, summary, platform, imageUrl, shareType == -1);
                            // The share is logged only after shareToPlatform returns, and only
                            // when a platform was found.
                            logShare(position);
                        }
                        break;
                }

                // Every tap in the share row closes the sheet, including after the browser or
                // clipboard actions.
                dismiss();
            }
        });

        if (!hideExtras) {
            //底部
            LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity());
            linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);

            LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity());
            linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);

            extraList.setLayoutManager(linearLayoutManager1);
            adminList.setLayoutManager(linearLayoutManager2);
            optionAdapter = new ShareOptionAdapter();
            optionAdapter.bindToRecyclerView(extraList);
            adminAdapter = new ShareOptionAdapter();
            adminAdapter.bindToRecyclerView(adminList);
            manageItems = new ArrayList<ResBean>();
            // Only thread pages (shareType 1) get the Manage or delete entry. Any one admin
            // permission gives the Manage item that opens the admin row; without one, a user
            // delete permission gives a direct delete item.
            if (shareType == 1) {
                if (permissions != null) {
                    if (permissions.adminThreadDeletePermission == 1 || permissions.adminShieldPermission == 1 || permissions.adminMovePermission == 1 || permissions.adminCopyPermission == 1 || permissions.adminLockPermission == 1) {
                        manageItems.add(new ResBean("管理", R.drawable.menu_manage));
                    } else {
                        if (permissions.userThreadDeletePermission == 1) {
                            manageItems.add(new ResBean("删帖", R.drawable.menu_delete_thread));
                        }
                    }
                }
            }

            if (AppSession.isLoggedIn()) {
                if (shareType == 1) {
                    manageItems.add(new ResBean("账号切换", R.drawable.menu_switch_account));
                }
            }

            if (shareType == 1) {
                // Label and icon reflect the favorited flag passed in, for example "已收藏" when
                // true, and either label posts the same tag.
                manageItems.add(new ResBean(favorited ? "已收藏" : "收藏", favorited ? R.drawable.menu_favorited : R.drawable.menu_favorite));
            }

            if (shareType == 1 || shareType == 3 || shareType == 8 || shareType == 9) {
                manageItems.add(new ResBean("刷新", R.drawable.menu_refresh));
            }

            // Report is offered for every shareType except 6, 8 and 9, including -1 and any other
            // value.
            if (shareType != 6 && shareType != 8 && shareType != 9) {
                manageItems.add(new ResBean("举报", R.drawable.menu_report));
            }

            if (shareType == 1) {
                manageItems.add(new ResBean("显示设置", R.drawable.menu_display_settings));
            }

            //加夜间模式
            boolean nightMode = SettingsPrefs.isBlackBackground(getContext());
            // The day/night item is always added, labelled with the mode the tap would switch to.
            manageItems.add(new ResBean(nightMode ? "日间模式" : "夜间模式", nightMode ? R.drawable.menu_day_mode : R.drawable.menu_night_mode));

            if (shareType == 1) {
                manageItems.add(new ResBean("回顶部", R.drawable.menu_back_top));
            }

            // The action row is filled before the admin row so both adapters hold data before any
            // click can arrive.
            optionAdapter.setData(manageItems);

            // Admin items are built from the permission flags regardless of shareType. Merge and
            // Desktop are always added when permissions exist; the rest require a flag of 1.
            if (permissions != null) {
                List<ResBean> resBeans = new ArrayList<ResBean>();

                if (permissions.adminThreadDeletePermission == 1) {
                    resBeans.add(new ResBean("删帖", R.drawable.menu_delete_thread));
                }

                if (permissions.adminMovePermission == 1) {
                    resBeans.add(new ResBean("移动", R.drawable.menu_move));
                }

                if (permissions.adminCopyPermission == 1) {
                    resBeans.add(new ResBean("复制", R.drawable.menu_copy));
                }

                if (permissions.adminLockPermission == 1) {
                    // Label and icon follow lockstatus: 0 offers lock, any other value offers
                    // unlock.
                    resBeans.add(new ResBean(permissions.lockstatus == 0 ? "锁定" : "解锁", permissions.lockstatus == 0 ? R.drawable.menu_lock : R.drawable.menu_unlock));
                }

                if (permissions.adminShieldPermission == 1) {
                    // A value of 0 for ifshield offers shield, any other value offers unshield;
                    // both share the same icon.
                    resBeans.add(new ResBean(permissions.ifshield == 0 ? "屏蔽" : "取消屏蔽", R.drawable.menu_shield));
                }

                if (permissions.adminPushPermission == 1) {
                    resBeans.add(new ResBean("提前", R.drawable.menu_bump));
                }

                if (permissions.adminDownPermission == 1) {
                    resBeans.add(new ResBean("压帖", R.drawable.menu_sink));
                }

                resBeans.add(new ResBean("合并", R.drawable.menu_merge));
                resBeans.add(new ResBean("电脑版", R.drawable.menu_desktop));

                if (permissions.adminAppPushPermission == 1) {
                    resBeans.add(new ResBean("APP推送", R.drawable.menu_app_push));
                }

                if (permissions.adminContentPushPermission == 1) {
                    resBeans.add(new ResBean("内容推送", R.drawable.menu_content_push));
                }

                if (permissions.adminZtPushPermission == 1) {
                    resBeans.add(new ResBean("专题推送", R.drawable.menu_topic_push));
                }

                if (permissions.adminContentEditPermission == 1) {
                    resBeans.add(new ResBean("内容编辑", R.drawable.menu_content_edit));
                }

                adminAdapter.setData(resBeans);
            }

            optionAdapter.setOnItemClickListener2(new StatefulAdapter.NoOpItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    super.onItemClick(view, position);
                    Object object = optionAdapter.getData().get(position);
                    ResBean resBean = (ResBean) object;
                    String item = resBean.name;
                    switch (item) {
                        case "删帖":
                            BusPoster.postTag("SharerThreadDetele");
                            break;
                        case "显示设置":
                            // This branch and Manage swap the action row for a sub-panel and set
                            // the close text to back, so closeText can restore the row later.
                            if (brightnessPanel.getVisibility() == View.GONE) {
                                brightnessPanel.setVisibility(View.VISIBLE);
                                extraList.setVisibility(View.GONE);
                                closeText.setText("返 回");
                                // Runs each time the panel opens, re-reading the current
                                // brightness and text size before attaching listeners.
                                setupBrightnessControls();
                            }
                            break;
                        case "管理":
                            if (adminList.getVisibility() == View.GONE) {
                                adminList.setVisibility(View.VISIBLE);
                                extraList.setVisibility(View.GONE);
                                closeText.setText("返 回");
                                onSubmenuOpened();
                            }
                            break;
                        case "账号切换":
                            BusPoster.postTag("SharerThreadAccout");
                            break;
                        case "已收藏":
                        case "收藏":
                            BusPoster.postTag("SharerThreadSelect");
                            break;
                        case "只看楼主":
                        case "看全部":
                            BusPoster.postTag("SharerThreadOnlyLouzhu");
                            break;
                        case "倒序浏览":
                        case "正序浏览":
                            BusPoster.postTag("SharerThreadSort");
                            break;
                        case "回顶部":
                            BusPoster.postTag("SharerThreadToTop");
                            break;
                        case "刷新":
                            // Refresh is routed by shareType. Types 3, 8 and 9 call the host
                            // activity directly, and only when it is of the expected class;
                            // otherwise nothing happens.
                            if (shareType == 1) {
                                BusPoster.postTag("SharerThreadRefresh");
                            } else if (shareType == 3) {
                                if (getActivity() instanceof WebViewActivity) {
                                    ((WebViewActivity) getActivity()).onPullRefresh();
                                }

                                if (getActivity() instanceof X5WebViewActivity) {
                                    ((X5WebViewActivity) getActivity()).reloadPage();
                                }
                            } else if (shareType == 8) {
                                if (getActivity() instanceof LiveActivity) {
                                    ((LiveActivity) getActivity()).loadLiveInfoWithAd();
                                }
                            } else if (shareType == 9) {
                                if (getActivity() instanceof HomeSpecialActivity) {
                                    ((HomeSpecialActivity) getActivity()).scrollToTop();
                                }
                            }
                            break;
                        case "日间模式":
                        case "夜间模式":
                            // The preference is flipped, then the host redraws its mask. The cast
                            // assumes the host extends BaseActivity.
                            SettingsPrefs.setBlackBackground(getContext(), !SettingsPrefs.isBlackBackground(getContext()));
                            ((BaseActivity) getActivity()).updateNightMask();
                            break;
                        case "举报":
                            // The first check passes true and the shareType 2 branch checks again
                            // with false. A failed first check skips every report path.
                            if (UserManager.checkLogin(getActivity(), true)) {
                                if (shareType == 1) {
                                    BusPoster.postTag("SharerThreadReport");
                                } else if (shareType == 2) {
                                    if (UserManager.checkLogin(getContext(), false)) {
                                        // The integers given to SimpleActivity factories select
                                        // what that activity shows; the strings travel with them.
                                        startActivity(SimpleActivity.createIntentWithTexts(getActivity(), 4, reportParamOne, reportParamTwo));
                                    }
                                } else if (shareType == 3) {
                                    startActivity(SimpleActivity.createIntentWithTexts(getContext(), 5, title, url));
                                } else if (shareType == 4) {
                                    startActivity(SimpleActivity.createIntentWithListAndIndex(getContext(), 46, reportParamTwo, null, null, 0));
                                } else if (shareType == 5) {
                                    startActivity(SimpleActivity.createIntentWithTexts(getContext(), 6, imageUrl, reportParamThree));
                                }
                            }
                            break;
                    }

                    // Display Settings and Manage keep the sheet open because they only swap
                    // panels; every other tap closes it, even when no case matched.
                    if (!TextUtils.equals(resBean.name, "显示设置")
                            && !TextUtils.equals(resBean.name, "管理")
                            ) {
                        dismiss();
                    }
                }
            });

            adminAdapter.setOnItemClickListener2(new StatefulAdapter.NoOpItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    super.onItemClick(view, position);
                    Object object = adminAdapter.getData().get(position);
                    ResBean resBean = (ResBean) object;
                    String item = resBean.name;
                    switch (item) {
                        case "删帖":
                            BusPoster.postTag("SharerThreadDetele");
                            break;
                        case "移动":
                            BusPoster.postTag("ShareThreadYidong");
                            break;
                        case "复制":
                            BusPoster.postTag("ShareThreadCapy");
                            break;
                        case "取消屏蔽":
                        case "屏蔽":
                            BusPoster.postTag("SharerThreadShield");
                            break;
                        case "锁定":
                        case "解锁":
                            // Lock and unlock ask first. The tag is posted and the sheet dismissed
                            // only when the dialog's button is pressed, which is why these two are
                            // excluded from the dismiss below.
                            DialogUtils.showAlert(getContext(), permissions.lockstatus == 0 ? "锁定后不可回复，是否锁定此帖？" : "是否解除帖子锁定？", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    BusPoster.postTag("ShareThreadSuo");
                                    dismiss();
                                }
                            });
                            break;
                        case "提前":
                            BusPoster.postTag("ShareThreadTiQian");
                            break;
                        case "压帖":
                            BusPoster.postTag("ShareThreadYatie");
                            break;
                        case "合并":
                            BusPoster.postTag("ShareThreadHeBing");
                            break;
                        case "电脑版": {
                            // Opens the permissions' pcUrl in a browser with the same
                            // application-id extra used for the share row's browser item.
                            Uri uri = Uri.parse(permissions.pcUrl);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.putExtra("com.android.browser.application_id", getContext().getPackageName());
                            startActivity(intent);
                            break;
                        }
                        case "APP推送":
                            startActivity(WebViewActivity.newIntent(getActivity(), permissions.adminAppPushUrl));
                            break;
                        case "内容推送":
                            startActivity(WebViewActivity.newIntent(getActivity(), permissions.adminContentPushUrl));
                            break;
                        case "专题推送":
                            startActivity(WebViewActivity.newIntent(getActivity(), permissions.adminZtPushUrl));
                            break;
                        case "内容编辑":
                            // Content edit opens SimpleActivity with the targetId passed in, not a
                            // URL from permissions.
                            startActivity(SimpleActivity.createIntentWithTexts(getActivity(), 101, targetId, null));
                            break;
                    }

                    if (!TextUtils.equals(resBean.name, "锁定") && !TextUtils.equals(resBean.name, "解锁")) {
                        dismiss();
                    }
                }
            });
        }

        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While a sub-panel is showing, the close text acts as back: it hides both
                // sub-panels, restores the action row and resets the label. Otherwise it dismisses
                // the sheet.
                if (brightnessPanel.getVisibility() == View.VISIBLE || adminList.getVisibility() == View.VISIBLE) {
                    brightnessPanel.setVisibility(View.GONE);
                    adminList.setVisibility(View.GONE);
                    extraList.setVisibility(View.VISIBLE);
                    closeText.setText("关 闭");
                } else {
                    dismiss();
                }
            }
        });

        dialog.setContentView(view);
        // The BottomSheetBehavior belongs to the container that setContentView wraps the view in,
        // so this lookup must come after setContentView.
        sheetBehavior = BottomSheetBehavior.from((View) view.getParent());

        // The dialog's own night mask is set once at creation; toggling night mode from the sheet
        // dismisses it, so the mask is not updated later.
        if (SettingsPrefs.isBlackBackground(getContext())) {
            view.findViewById(R.id.share_night_mask).setVisibility(View.VISIBLE);
        }

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Forces the sheet fully open on each start instead of the default peek height;
        // sheetBehavior is non-null because onCreateDialog runs before onStart.
        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    private void logShare(final int position) {
        // The share log is sent on an IO thread and observed on the main thread; the result is
        // received but ignored, so failures have no visible effect.
        ApiClient.getApiService().queryResult("other", "shareLogAdd", buildShareParams(position)).compose(RxSchedulers.ioMainObservableTransformer()).doOnNext(new ResultConsumer<Result>() {
            @Override
            public void next(Result value) throws Exception {

            }
        }).subscribe(new NoopSubscriber<Result>());
    }

    private HashMap<String, String> buildShareParams(final int position) {
        String action;
        // Positions 0 to 4 give the platform names sent to the server; any other position sends a
        // null platform value.
        switch (position) {
            case 0:
                action = "wechatmoments"; // 朋友圈
                break;
            case 1:
                action = "wechat"; // 微信好友
                break;
            case 2:
                action = "sinaweibo"; // 微博
                break;
            case 3:
                action = "qq"; // QQ
                break;
            case 4:
                action = "qzone"; // QQ 空间
                break;
            default:
                action = null;
        }
        HashMap<String, String> params = RequestParams.buildParams("platform", action);
        // The id key depends on shareType, for example shareType 2 with targetId "42" adds mid=42.
        // Types 3 and 4 both send it as url; types 7, -1 and others add no id.
        switch (shareType) {
            case 1:
                params.put("tid", targetId);
                break;
            case 2:
                params.put("mid", targetId);
                break;
            case 3:
                params.put("url", targetId);
                break;
            case 4:
                params.put("url", targetId);
                break;
            case 5:
                params.put("tid", targetId);
                break;
            case 6:
                params.put("suipaitopicname", targetId);
                break;
            case 8:
                params.put("zhiboid", targetId);
                break;
            case 9:
                params.put("zhuantiid", targetId);
                break;
        }
        return params;
    }

    private ShareUtil.SharePlatform platformOf(final int position) {
        ShareUtil.SharePlatform platform;
        // Maps a share-row position to a ShareUtil platform using the fixed order of the first six
        // menu items; positions 6 and above return null so the caller skips sharing.
        switch (position) {
            case 0:
                platform = ShareUtil.SharePlatform.WECHAT_MOMENTS;
                break;
            case 1:
                platform = ShareUtil.SharePlatform.WECHAT;
                break;
            case 2:
                platform = ShareUtil.SharePlatform.WEIBO;
                break;
            case 3:
                platform = ShareUtil.SharePlatform.QQ;
                break;
            case 4:
                platform = ShareUtil.SharePlatform.DINGDING;
                break;
            case 5:
                platform = ShareUtil.SharePlatform.QZONE;
                break;
            default:
                platform = null;
        }
        return platform;
    }

    public void openWriteSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
        // The package: URI opens the write-settings page for this app only; the result comes back
        // through onActivityResult with REQUEST_CHANGE_BRIGHTNESS.
        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
        startActivityForResult(intent, REQUEST_CHANGE_BRIGHTNESS);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // If the manager rejects the transaction with IllegalStateException, the exception is
        // swallowed and the sheet is simply not shown.
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {

        }
    }

    public void saveScreenshot() {
        // Capturing and saving run only after storage permission is granted; a refusal shows a
        // toast and stops.
        PermissionUtils.requestStorage(activity, new PermissionUtils.PermissionCallback() {
            @Override
            public void onResult(boolean granted) {
                if (granted) {
                    // just("") only starts the chain; map captures the screen and writes it to the
                    // gallery off the main thread.
                    io.reactivex.Observable.just("").map(new io.reactivex.functions.Function<String, Uri>() {
                        @Override
                        public Uri apply(String s) throws Exception {
                            Bitmap bitmap = ImageUtil.captureScreen(activity);
                            Uri uri = ImageUtil.saveBitmapToGallery(activity, bitmap);
                            return uri;
                        }
                    }).compose(RxSchedulers.ioMainObservableTransformer()).subscribe(new NextObserver<Uri>() {
                        @Override
                        public void next(Uri value) {
                            // A null Uri from saveBitmapToGallery ends quietly; a non-null one
                            // posts its path for the host under the screenshots tag.
                            if (value != null) {
                                String path = value.getPath();
                                BusPoster.postTagValue("SharerThreadScreenshots", path);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            ToastUtil.show("保存图片出错");
                        }
                    });
                } else {
                    ToastUtil.show("没有读写手机存储权限，无法保存");
                }
            }
        });
    }

    private void setupBrightnessControls() {
        // On API 23+ without write-settings permission, the slider is disabled and the user is
        // asked to grant it. The rest still runs, so the slider shows the current value while it
        // cannot be moved.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(getActivity())) {
                setBrightnessControlsEnabled(false);
                DialogUtils.showAlert(getActivity(), "为了使用修改屏幕亮度服务，请允许App修改系统设置。您可以通过系统\"设置\"进行权限的管理。", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openWriteSettings();
                    }
                });
            }
        }

        // Converts the 0 to 255 brightness into 0 to 100 slider progress with integer division,
        // for example 128 becomes 12800 / 255 = 50.
        brightnessSeekBar.setProgress((BrightnessUtil.getBrightness(getActivity()) * 100) / 255);
        LogUtil.logInt(BrightnessUtil.getBrightness(getActivity()));
        int progress = SettingsPrefs.getTextSize(getContext());
        // Stored text sizes 1 to 4 map to slider stops 0, 33, 66 and 100; any other stored value
        // keeps the default of 33.
        int value = 33;
        switch (progress) {
            case 1:
                value = 0;
                break;
            case 2:
                value = 33;
                break;
            case 3:
                value = 66;
                break;
            case 4:
                value = 100;
                break;
        }

        fontSizeSeekBar.setProgress(value);
        // The label index is one below the stored size, for example size 3 selects index 2.
        fontSizeSeekBarText.setI(progress - 1);
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress back to 0 to 255, for example 50 becomes 12750 / 100 = 127. A
                // round trip from 128 lands on 127 because of truncation.
                int value = (255 * progress) / 100;
                BrightnessUtil.setBrightness(getActivity(), value);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        fontSizeSeekBar.setCallback(new CustomSeekbar.ProgressCallback() {
            @Override
            public void onProgressSelected(int progress) {
                // Updates the label, saves the selected value as the text size and posts a tag so
                // the host can re-render.
                fontSizeSeekBarText.setI(progress - 1);
                SettingsPrefs.setTextSize(getContext(), progress);
                BusPoster.postTag("SharerThreadT");
            }
        });
    }

    public void setBrightnessControlsEnabled(boolean enabled) {
        // All four flags are toggled together; setEnabled is what blocks dragging.
        brightnessSeekBar.setClickable(enabled);
        brightnessSeekBar.setEnabled(enabled);
        brightnessSeekBar.setSelected(enabled);
        brightnessSeekBar.setFocusable(enabled);
    }

    private void onSubmenuOpened() {
        // Nothing extra to do when the admin submenu opens.
    }

    /**
     * Shared by all three rows; each item shows an icon, a name and an optional side image.
     */
    private static class ShareOptionAdapter extends StatefulAdapter<ResBean> {
        public ShareOptionAdapter() {
            super(R.layout.item_share_option, null);
        }

        @Override
        protected void convert(CommonViewHolder holder, ResBean item) {
            ViewGroup.MarginLayoutParams layoutParams = null;
            // Margins are set on every bind because views are recycled: the first item gets 11.5dp
            // on the left, the last 11.5dp on the right, and the rest none. With a single item
            // only the left margin applies.
            if (holder.getPosition() == 0) {
                layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                layoutParams.setMargins(DensityUtil.dp2px(11.5f), 0, 0, 0);
                holder.itemView.setLayoutParams(layoutParams);
            } else if (holder.getPosition() == getItemCount() - 1) {
                layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                layoutParams.setMargins(0, 0, DensityUtil.dp2px(11.5f), 0);
                holder.itemView.setLayoutParams(layoutParams);
            } else {
                layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                holder.itemView.setLayoutParams(layoutParams);
            }

            holder.setImageResource(R.id.icon, item.res);
            holder.setText(R.id.name, item.name);

            // A non-zero right_icon is shown in the side image view; zero hides it, so recycled
            // views never keep an old badge.
            if (item.right_icon != 0) {
                holder.setVisible(R.id.view_share_dialog_fragment2, true);
                holder.setImageResource(R.id.view_share_dialog_fragment2, item.right_icon);
            } else {
                holder.setVisible(R.id.view_share_dialog_fragment2, false);
            }
            attachItemListeners(holder);
        }
    }
}
