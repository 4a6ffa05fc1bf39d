/*
 * Shows the signed-in user's profile (avatar, name, honor, gender, phone, email) and QQ, WeChat
 * and Weibo binding switches, and sends edits to the server. On setup, initViews fills the rows
 * from the cached session user and initData fetches fresh data with loadUserInfo. Each load parses
 * the reply into personalInfo, pushes it into the session and redraws the rows. Most row clicks
 * are ignored until personalInfo is loaded. Edits happen in dialogs, child pages, the cropper or
 * the third-party login SDK; a successful edit calls loadUserInfo(true), which refetches and tells
 * the host activity that something changed.
 */
package com.alex.e.fragment.user;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.app.AppConfig;
import com.alex.app.base.BaseCompatFragment;
import com.alex.app.base.BaseDialogFragment;
import com.alex.e.bean.community.EditPersonalInfo;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.user.UserData;
import com.alex.e.fragment.menu.UserInfoDialogFragment;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.e.thirdparty.multi_image_selector.bean.CropInfo;
import com.alex.app.util.AppSession;
import com.alex.app.util.AppSettings;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.ImageUtil;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.ListUtils;
import com.alex.app.util.LogUtil;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.StringListCallback;
import com.alex.app.util.ToastUtil;
import com.alex.app.util.UserManager;
import com.yalantis.ucrop.UCrop;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfoEditFragment extends BaseCompatFragment implements View.OnClickListener,
    PlatformActionListener, BaseDialogFragment.StringResultListener {
  /**
   * Request codes for the phone and email pages. onActivityResult matches them and reloads the
   * profile when either page returns RESULT_OK.
   */
  public static int REQUEST_CODE_PHONE = 12345;
  public static int REQUEST_CODE_EMAIL = 23456;

  /**
   * Last profile parsed from the server's reply. It is null until the first successful load, and
   * every click guard and binding-status check reads it.
   */
  private EditPersonalInfo personalInfo;
  /**
   * Set after the first successful load, so the binding switches are synced from the server only
   * once.
   */
  private boolean infoLoaded;

  @BindView(R.id.fl_more) FrameLayout fl_more;
  @BindView(R.id.iv_user_icon) ImageView mIvUserIcon;
  @BindView(R.id.rl_user_icon) RelativeLayout mRlUserIcon;
  @BindView(R.id.tv_user_name) TextView mTvUserName;
  @BindView(R.id.rl_user_name) RelativeLayout mRlUserName;
  @BindView(R.id.tv_user_honor) TextView mTvUserHonor;
  @BindView(R.id.rl_user_honor) RelativeLayout mRlUserHonor;
  @BindView(R.id.tv_sex) TextView mTvSex;
  @BindView(R.id.rl_sex) RelativeLayout mRlSex;
  @BindView(R.id.tv_phone) TextView mTvPhone;
  @BindView(R.id.rl_phone) RelativeLayout mRlPhone;
  @BindView(R.id.tv_email) TextView tv_email;
  @BindView(R.id.rl_email) RelativeLayout rl_email;

  @BindView(R.id.rl_phone_jia) RelativeLayout rl_phone_jia;
  @BindView(R.id.rl_password) RelativeLayout mRlPassword;
  @BindView(R.id.cb_wechat) SwitchCompat mCbWechat;
  @BindView(R.id.cb_sina) SwitchCompat mCbSina;
  @BindView(R.id.cb_qq) SwitchCompat mCbQQ;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_user_info2;
  }

  /**
   * Fills the rows right away from the session's cached user, so the screen is not blank while
   * loadUserInfo waits for the server. Does nothing when no user is cached.
   */
  private void showCachedUserInfo() {
    UserData userData = AppSession.getUserData();
    if (userData == null) {
      return;
    }
    ImageUtil.loadImage(userData.bbsUserIcon, mIvUserIcon);
    mTvUserName.setText(userData.bbsUserName);
    mTvSex.setText(userData.bbsUserGender);
    String number = userData.authPhoneNum;
    // Masks the middle of the phone number: "13812345678" becomes "138" + "****" + "5678". A
    // number shorter than four characters makes substring throw, for example "123" gives
    // substring(-1, 3). The catch then leaves the raw number to be shown unmasked.
    if (!TextUtils.isEmpty(number)) {
      try {
        number = number.substring(0, 3) + "****" + number.substring(number.length() - 4, number.length());
      } catch (Exception e) {
        e.printStackTrace();
      }
      mTvPhone.setText(number);
    } else {
      mTvPhone.setText("");
    }

    String bbsUserHonor = userData.bbsUserHonor;
    if (!TextUtils.isEmpty(bbsUserHonor)) {
      mTvUserHonor.setText(bbsUserHonor);
    } else {
      mTvUserHonor.setText("");
    }
    String email = userData.email;
    if (!TextUtils.isEmpty(email)) {
      tv_email.setText(email);
    } else {
      tv_email.setText("");
    }

  }

  @Override protected void initData() {
    loadUserInfo(false);
  }

  @Override protected void initViews() {
    mRlUserIcon.setOnClickListener(this);
    mRlUserName.setOnClickListener(this);
    mRlUserHonor.setOnClickListener(this);
    mRlSex.setOnClickListener(this);
    mRlPhone.setOnClickListener(this);
    mRlPassword.setOnClickListener(this);
    mCbWechat.setOnClickListener(this);
    mCbSina.setOnClickListener(this);
    mCbQQ.setOnClickListener(this);
    rl_phone_jia.setOnClickListener(this);
    rl_email.setOnClickListener(this);
    fl_more.setOnClickListener(this);
    // Runs after the listeners are attached so the cached data shows before the network reply from
    // initData arrives.
    showCachedUserInfo();
    // The extra-account row only makes sense when a target URL is configured, so it is hidden when
    // the setting is empty.
    if (TextUtils.isEmpty(AppSettings.getAuthPhoneMoreAccountUrl())) {
      rl_phone_jia.setVisibility(View.GONE);
    }

  }

  /**
   * Handles results from the phone and email pages and from the UCrop cropper. A successful crop
   * is uploaded at once; a crop error shows its message as a toast.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == REQUEST_CODE_PHONE || requestCode == REQUEST_CODE_EMAIL) {
      if (resultCode == Activity.RESULT_OK) {
        LogUtil.logDebug("onActivityResult getData");
        loadUserInfo(true);
      }
    }
    if (requestCode == UCrop.REQUEST_CROP) {
      if (resultCode == Activity.RESULT_OK) {
        Uri uri = UCrop.getOutput(data);
        if (uri != null) {
          uploadAvatar(new File(uri.getPath()));
        }
      } else if (resultCode == UCrop.RESULT_ERROR) {
        Throwable cropError = UCrop.getError(data);
        if (cropError != null) {
          ToastUtil.show(cropError.getMessage());
        }
      }
    }

  }

  /**
   * The user backed out of third-party authorization. The switch has already flipped on tap, so it
   * is turned back off.
   */
  @Override public void onCancel(Platform platform, int i) {
    resetBindSwitch(platform);
  }

  /**
   * Tapping a SwitchCompat toggles it before this listener runs. So the bind branches start
   * authorization, and the unbind branches ask for confirmation and restore the switch if the user
   * cancels.
   */
  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.cb_wechat:
      case R.id.rl_wechat:
        if (personalInfo != null) {
          if (personalInfo.bindWechatStatus == 0) {
            bindWechat();
          } else {
            confirmUnbind("wechat");
          }
        }
        break;
      case R.id.cb_sina:
      case R.id.rl_sina:
        if (personalInfo != null) {
          if (personalInfo.bindWeiboStatus == 0) {
            bindWeibo();
          } else {
            confirmUnbind("weibo");
          }
        }
        break;
      case R.id.cb_qq:
      case R.id.rl_qq:
        if (personalInfo != null) {
          if (personalInfo.bindQQStatus == 0) {
            bindQQ();
          } else {
            confirmUnbind("qq");
          }
        }
        break;
      case R.id.fl_more:
        if (UserManager.checkLogin(getContext(), true)) {
          startActivity(SimpleActivity.createIntent(getContext(), 69));
        }
        break;
      case R.id.rl_user_icon:
        if (personalInfo != null) {
          showAvatarPicker();
        }
        break;
      case R.id.rl_user_name:
        if (personalInfo != null) {
          showNameDialog();
        }
        break;
      case R.id.rl_user_honor:
        if (personalInfo != null) {
          showHonorDialog();
        }
        break;
      case R.id.rl_sex:
        if (personalInfo != null) {
          showGenderDialog();
        }
        break;
      case R.id.rl_phone:
        if (personalInfo != null) {
          openPhoneBindPage();
        }
        break;
      case R.id.rl_email:
        // The email row is the only profile row that opens without waiting for personalInfo. It
        // passes the session's current email to the page and expects a result under
        // REQUEST_CODE_EMAIL.
        startActivityForResult(SimpleActivity.createIntentWithTexts(getContext(), 68,
                AppSession.getUserData().email,null),
            REQUEST_CODE_EMAIL);
        break;
      case R.id.rl_phone_jia:
        getHostActivity().startActivity(
            WebViewActivity.newIntent(getContext(), AppSettings.getAuthPhoneMoreAccountUrl()));

        break;
      case R.id.rl_password:
        if (personalInfo != null) {
          openPasswordPage();
        }
        break;
    }
  }

  /**
   * Called by the login SDK after authorizePlatform's showUser call. Only the user-info action is
   * handled: the platform's nickname, icon and user id are sent to the server as a new binding.
   * Only WeChat also supplies a unionid; QQ and Weibo pass an empty one.
   */
  @Override public void onComplete(Platform platform, int i,
      HashMap<String, Object> stringObjectHashMap) {
    LogUtil.logDebug("onComplete");
    // 登录成功 绑定
    if (i == Platform.ACTION_USER_INFOR) {
      PlatformDb platDB = platform.getDb();// 获取数平台数据DB
      String platformName = platDB.getPlatformNname();
      if (Wechat.NAME.equals(platformName)) {
        String nickName = platDB.getUserName();
        String imageUrl = platDB.getUserIcon();
        bindPlatformAccount("wechat", nickName, imageUrl, platDB.getUserId(),
            platDB.get("unionid"));
      } else if (QQ.NAME.equals(platformName)) {
        bindPlatformAccount("qq", platDB.getUserName(), platDB.getUserIcon(), platDB.getUserId(),"");
      } else if (SinaWeibo.NAME.equals(platformName)) {
        bindPlatformAccount("weibo", platDB.getUserName(), platDB.getUserIcon(), platDB.getUserId(),"");
      }
    }
  }

  /**
   * Authorization failed, so the switch is turned back off the same way as on cancel.
   */
  @Override public void onError(Platform platform, int i, Throwable throwable) {
    resetBindSwitch(platform);
  }

  /**
   * Result callback from the name and honor dialogs. Only the value "1" triggers a reload; any
   * other value leaves the screen as it is.
   */
  @Override public void onStringResult(String value) {
    if (value.equals("1")) {
      loadUserInfo(true);
    }
  }

  /**
   * Records a binding status in personalInfo, where 1 means bound and 0 means not bound. Unknown
   * platform types are ignored. Callers set it before the server answers, so quick repeated taps
   * take the right branch in onClick.
   */
  private void setBindStatus(String platformType, int status) {
    if ("wechat".equals(platformType)) {
      personalInfo.bindWechatStatus = status;
    } else if ("weibo".equals(platformType)) {
      personalInfo.bindWeiboStatus = status;
    } else if ("qq".equals(platformType)) {
      personalInfo.bindQQStatus = status;
    }
  }

  /**
   * Asks before unbinding. On cancel, each switch is reset from the status stored in personalInfo,
   * which undoes the flip the tap already made.
   */
  private void confirmUnbind(final String platformType) {
    String prompt = null;
    if ("wechat".equals(platformType)) {
      prompt = "确定解除微信绑定吗？";
    } else if ("weibo".equals(platformType)) {
      prompt = "确定解除新浪微博绑定吗？";
    } else if ("qq".equals(platformType)) {
      prompt = "确定解除QQ绑定吗？";
    }
    DialogUtils.showConfirm(getContext(), prompt, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            unbindPlatform(platformType);
          }
        },
        // 点击取消
        new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            // 重置状态
            if ("wechat".equals(platformType)) {
              if (personalInfo.bindWechatStatus == 1) {
                mCbWechat.setChecked(true);
              } else {
                mCbWechat.setChecked(false);
              }
            } else if ("weibo".equals(platformType)) {
              if (personalInfo.bindWeiboStatus == 1) {
                mCbSina.setChecked(true);
              } else {
                mCbSina.setChecked(false);
              }
            } else if ("qq".equals(platformType)) {
              if (personalInfo.bindQQStatus == 1) {
                mCbQQ.setChecked(true);
              } else {
                mCbQQ.setChecked(false);
              }
            }
          }
        });
  }

  /**
   * The first entry picks an image through the storage-permission helper and then crops it with
   * UCrop; its result comes back through onActivityResult. The second entry uses ImageUtil's own
   * crop flow with the avatar crop settings and uploads the file it returns directly.
   */
  private void showAvatarPicker() {
    // 选择头像
    DialogUtils.showArrayDialog(getHostActivity(), new String[]{"拍照", "从相册选择"},
        new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            if (which == 0) {
              ImageUtil.requestStoragePermissionAndPick(getHostActivity(), new StringListCallback() {
                @Override public void onResult(List<String> list) {
                  if (!ListUtils.isEmpty(list)) {
                    startAvatarCrop(list.get(0));
                  }
                }
              });
            } else {
              ImageUtil.cropImage(getHostActivity(), new StringListCallback() {
                @Override public void onResult(List<String> list) {
                  if (!ListUtils.isEmpty(list)) {
                    uploadAvatar(new File(list.get(0)));
                  }
                }
              }, ImageUtil.createCropInfo(ImageUtil.CropType.AVATAR));
            }
          }
        });
  }

  /**
   * The second argument tells UserInfoDialogFragment which field is edited: 1 for honor, 0 for
   * name. Its answer arrives in onStringResult.
   */
  private void showHonorDialog() {
    UserInfoDialogFragment.newInstance(personalInfo.userHonor, 1)
        .show(getChildFragmentManager(), "");
  }

  private void showNameDialog() {
    UserInfoDialogFragment.newInstance(personalInfo.userName, 0)
        .show(getChildFragmentManager(), "");
  }

  private void openPasswordPage() {
    startActivity(SimpleActivity.createIntent(getContext(), 31));
  }

  /**
   * Passes the current bound phone number and waits for RESULT_OK under REQUEST_CODE_PHONE to
   * reload.
   */
  private void openPhoneBindPage() {
    startActivityForResult(
        SimpleActivity.createIntentWithTexts(getContext(), 32,
            personalInfo.authPhoneNum,null),
        REQUEST_CODE_PHONE);
  }

  /**
   * Maps the picked index to the server's gender code: the first entry (index 0) sends "1", any
   * other sends "2". The profile reloads only when the reply's action is "operate_prompt_success".
   * The reply is passed to ResultHandler either way.
   */
  private void showGenderDialog() {
    DialogUtils.showArrayDialog(getContext(), new String[]{"男", "女"},
        new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialogInterface, int i) {
            ApiClient.requestPostWithParams(UserInfoEditFragment.this,
                new ResultConsumer<Result>() {
                  @Override public void next(Result result) throws Exception {
                    if (TextUtils.equals("operate_prompt_success", result.action)) {
                      loadUserInfo(true);
                    }
                    ResultHandler.handleResult(getContext(), result);
                  }
                }, "c", "user", "a", "updateGender", "num", i == 0 ? "1" : "2");
          }
        });
  }

  /**
   * Syncs all three switches from personalInfo, where status 1 means checked. The null check on
   * mCbQQ skips the work when the views are not bound, for example when a reply arrives after the
   * view is gone.
   */
  private void updateBindCheckboxes() {
    if (mCbQQ == null) {
      return;
    }
    if (personalInfo.bindQQStatus == 1) {
      mCbQQ.setChecked(true);
    } else {
      mCbQQ.setChecked(false);
    }
    if (personalInfo.bindWechatStatus == 1) {
      mCbWechat.setChecked(true);
    } else {
      mCbWechat.setChecked(false);
    }
    if (personalInfo.bindWeiboStatus == 1) {
      mCbSina.setChecked(true);
    } else {
      mCbSina.setChecked(false);
    }
  }

  /**
   * Same rendering and phone masking as showCachedUserInfo, but it reads from the server-backed
   * personalInfo.
   */
  private void refreshUserInfoViews() {
    if (personalInfo == null) {
      return;
    }
    ImageUtil.loadImage(personalInfo.userIcon, mIvUserIcon);
    mTvUserName.setText(personalInfo.userName);
    mTvSex.setText(personalInfo.userGender);
    String number = personalInfo.authPhoneNum;
    if (!TextUtils.isEmpty(number)) {
      try {
        number = number.substring(0, 3) + "****" + number.substring(number.length() - 4, number.length());
      } catch (Exception e) {
        e.printStackTrace();
      }
      mTvPhone.setText(number);
    } else {
      mTvPhone.setText("");
    }

    String bbsUserHonor = personalInfo.userHonor;
    if (!TextUtils.isEmpty(bbsUserHonor)) {
      mTvUserHonor.setText(bbsUserHonor);
    } else {
      mTvUserHonor.setText("");
    }
    String email = personalInfo.email;
    if (!TextUtils.isEmpty(email)) {
      tv_email.setText(email);
    } else {
      tv_email.setText("");
    }


  }

  /**
   * Uploads the avatar as a multipart part while a non-cancelable progress dialog blocks the
   * screen. The dialog is dismissed in onTerminate, so it closes on both success and error. A
   * reply with action "operate_parse_success" reloads the profile; any other reply shows its value
   * as a toast.
   */
  private void uploadAvatar(File file) {
    final ProgressDialog progressDialog = new ProgressDialog(getContext());
    progressDialog.setMessage("正在上传头像...");
    progressDialog.setCancelable(false);
    progressDialog.show();

    HashMap<String, RequestBody> map = new HashMap<>();
    RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
    // The key closes the part name's quote and adds a filename attribute, so the part header
    // carries the file's name along with the "image" field name.
    map.put("image\"; filename=\"" + file.getName(), requestBody);
    ApiClient.getApiService()
        .uploadResult("user", "faceAdd", map)
        .compose(bindToLifecycle())
        .compose(RxSchedulers.<Result>ioMainObservableTransformer())
        .doOnNext(new ResultConsumer<Result>() {
          @Override public void next(Result result) throws Exception {
            if (TextUtils.equals(result.action, "operate_parse_success")) {
              loadUserInfo(true);
            } else {
              ToastUtil.show(result.value);
            }
          }
        })
        .subscribe(new NoopSubscriber<Result>() {
          @Override public void onError(Throwable e) {
            super.onError(e);
            ToastUtil.show("网络异常,请重新上传");
          }

          @Override public void onTerminate() {
            super.onTerminate();
            progressDialog.dismiss();
          }
        });
  }

  /**
   * Removes any stored authorization first so the user is always asked again. It then registers
   * this fragment as the listener and asks for the user's own profile, which ends in onComplete,
   * onError or onCancel.
   */
  private void authorizePlatform(Platform platform) {
    // 判断是否存在授权凭条的用户信息
    if (platform.isAuthValid()) {
      platform.removeAccount(true);// 删除授权账号
    }
    platform.setPlatformActionListener(this);
    platform.SSOSetting(false);// 使用SSO授权方式
    platform.showUser(null);// 获取授权用户资料
  }

  /**
   * The null check on mCbWechat stands in for all three switches being bound. Only the switch that
   * matches the platform name is cleared.
   */
  private void resetBindSwitch(Platform platform) {
    // 失败 重置显示状态
    LogUtil.logDebug("cancel");
    if (mCbWechat != null) {
      String platformName = platform.getDb().getPlatformNname();
      if (Wechat.NAME.equals(platformName)) {
        mCbWechat.setChecked(false);
      } else if (QQ.NAME.equals(platformName)) {
        mCbQQ.setChecked(false);
      } else if (SinaWeibo.NAME.equals(platformName)) {
        mCbSina.setChecked(false);
      }
    }
  }

  /**
   * Crops the picked image into a new file in the app cache folder, named by the current time in
   * milliseconds so earlier crops are not overwritten. The aspect ratio and maximum size come from
   * the avatar crop settings. UCrop reports back through onActivityResult with REQUEST_CROP.
   */
  private void startAvatarCrop(String path) {
    File storeFolder = new File(getHostActivity().getCacheDir() + AppConfig.cacheDir);
    if (!storeFolder.exists()) {
      storeFolder.mkdirs();
    }
    File file = new File(storeFolder, System.currentTimeMillis() + ".jpg");
    CropInfo cropInfo = ImageUtil.createCropInfo(ImageUtil.CropType.AVATAR);
    UCrop options =
        UCrop.of(Uri.fromFile(new File(path)),
            Uri.fromFile(new File(file.getAbsolutePath())));
    options.withAspectRatio(cropInfo.ratioX, cropInfo.ratioY);
    options.withMaxResultSize(cropInfo.maxWidth, cropInfo.maxHeight);
    options.start(getHostActivity());
  }

  /**
   * Marks the platform as unbound before the request is sent. Whatever the server answers, its
   * message is toasted and the profile is reloaded, which brings personalInfo back in line with
   * the server.
   */
  private void unbindPlatform(final String platform) {
    setBindStatus(platform, 0);
    ApiClient.requestPostWithParams(UserInfoEditFragment.this, new ResultConsumer<Result>() {
      @Override public void next(Result result) throws Exception {
        ToastUtil.show(result.value);
        loadUserInfo(true);
      }
    }, "c", "user", "a", "loginOpenId", "operateType", "bind_delete", "bindType", platform);
  }

  private void bindQQ() {
    authorizePlatform(new QQ());
  }

  private void bindWechat() {
    authorizePlatform(new Wechat());
  }

  private void bindWeibo() {
    authorizePlatform(new SinaWeibo());
  }

  /**
   * Fetches the profile; replies whose action is not "display_success" are ignored. The parsed
   * data also replaces the session user through UserManager.onLoginSuccess. When notifyParent is
   * true, the host activity must implement BaseFragmentCallback, because it is cast and sent
   * "RESULT_OK".
   */
  public void loadUserInfo(final boolean notifyParent) {
    ApiClient.requestWithParams(UserInfoEditFragment.this, new ResultConsumer<Result>() {
      @Override public void next(Result result) throws Exception {
        if (!TextUtils.equals(result.action, "display_success")) {
          return;
        }

        personalInfo = JsonUtil.parseObject(result.value, EditPersonalInfo.class);
        UserData userData = UserManager.toUserData(personalInfo);
        UserManager.onLoginSuccess(userData, 2);

        refreshUserInfoViews();
        // Only the first load syncs the switches. Later reloads leave them as set by the bind and
        // unbind handlers.
        if (!infoLoaded) {
          updateBindCheckboxes();
        }
        if (notifyParent) {
          // refresh
          ((BaseCompatFragment.BaseFragmentCallback) getHostActivity()).handleAction("RESULT_OK");
        }
        infoLoaded = true;
      }
    }, "c", "user", "a", "loginInfo");
  }

  /**
   * Registers a new binding with the server and optimistically marks it bound. Weibo sends its
   * user id as "weiboUserId"; WeChat and QQ send it as "openId". On "operate_prompt_success" the
   * matching switch is checked and the profile reloaded. Any other reply resets the status to 0
   * and clears the switch.
   */
  protected void bindPlatformAccount(final String bindType, final String nickName,
      final String iconUrl, String userId,String userUnionId) {
    setBindStatus(bindType, 1);
    HashMap<String, String> params = RequestParams.buildParams("operateType", "bind_add", "bindType",
        bindType, "nickName", nickName, "iconUrl", iconUrl);
    if ("weibo".equals(bindType)) {
      params.put("weiboUserId", userId);
    } else {
      params.put("openId", userId);
    }
    params.put("unionId", userUnionId);
    params.put("c", "user");
    params.put("a", "loginOpenId");
    ApiClient.requestPostWithMap(this, new ResultConsumer<Result>() {
      @Override public void next(Result result) throws Exception {
        // update status
        ToastUtil.show(result.value);
        // The reply's message is always toasted. The switches are only touched while the views are
        // still bound.
        if (mCbQQ == null) {
          return;
        }
        if (TextUtils.equals(result.action, "operate_prompt_success")) {
          switch (bindType) {
            case "wechat":
              mCbWechat.setChecked(true);
              break;
            case "qq":
              mCbQQ.setChecked(true);
              break;
            case "weibo":
              mCbSina.setChecked(true);
              break;
          }
          loadUserInfo(true);
        } else {
          setBindStatus(bindType, 0);
          switch (bindType) {
            case "wechat":
              mCbWechat.setChecked(false);
              break;
            case "qq":
              mCbQQ.setChecked(false);
              break;
            case "weibo":
              mCbSina.setChecked(false);
              break;
          }
        }
      }
    }, params);
  }
}
