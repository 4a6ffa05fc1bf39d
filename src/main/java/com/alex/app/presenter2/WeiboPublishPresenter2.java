/*
 * Presents the post composer. It collects text, location, audience, watermark, group, anonymity,
 * red packet and either images or a video, then publishes them. submit either serializes a
 * WeiboPublish onto the event bus and closes the activity, or goes through PublishPresenter (image
 * upload) or VideoPublishPresenter. Their callbacks (showMessage, showDialog, onError,
 * showConfigResult, showLoading, hideLoading) return into this class. showDialog assembles the
 * final form and hands it to publishHelper.addMessage. The sending flag blocks a second submit
 * until onError or showConfigResult clears it. The topic, mode and group id read in restoreState
 * drive the startup actions in onViewCreated.
 */
package com.alex.app.presenter2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alex.e.activity.weibo.WeiboPublishHongbaoActivity;
import com.alex.e.adapter.publish.PublishImageAdapter;
import com.alex.e.bean.bbs.AuthorShowType;
import com.alex.e.bean.life.NearbyPoi;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.weibo.WeiboConfig;
import com.alex.e.bean.weibo.WeiboGroupDetail;
import com.alex.e.bean.weibo.WeiboPublish;
import com.alex.app.presenter.ImagePickerPresenter;
import com.alex.app.presenter.PublishPresenter;
import com.alex.app.presenter.VideoPublishPresenter;
import com.alex.app.net.ApiClient;
import com.alex.app.net.ContextSubscriber;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.progress.ResultListener;
import com.alex.e.presenter.base.FragmentHost;
import com.alex.weibo.presenter.PostActionView;
import com.alex.weibo.presenter.WeiboConfigView;
import com.alex.app.listener.WeiboPublishView;
import com.alex.app.util.BusPoster;
import com.alex.app.util.DeviceUtils;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.ImageUtil;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.ListUtils;
import com.alex.app.util.LogUtil;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.SettingsPrefs;
import com.alex.app.util.ToastUtil;
import com.alex.app.util.WeiboBlockUtils;
import com.alex.app.util.WeiboPublishQueue;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WeiboPublishPresenter2 extends ListPresenter<WeiboPublishView> implements FragmentHost, PostActionView, WeiboConfigView {
  private String content;
  private NearbyPoi poi;
  /**
   * Default audience value 1 paired with the name on the next line; replaced by the options dialog
   * or by a restored draft.
   */
  private int authorShowType = 1;
  private String authorShowTypeName = "所有人";
  /**
   * Built from authorShowTypes on the first selectAuthorShowType call and reused afterwards.
   */
  String[] authorShowTypeNames = null;
  private List<AuthorShowType> authorShowTypes;
  /**
   * Read from bundle key "2" with -1 as default; picks the startup case in onViewCreated, and mode
   * 2 routes submission and item clicks through the video helper.
   */
  private int mode;
  private String topic;
  /**
   * Set on submit and cleared by onError, showConfigResult or an empty-content rejection.
   */
  private boolean sending;
  private String attachments;
  /**
   * Set once showMessage delivers upload results, so a retried submit posts the stored attachments
   * without uploading again.
   */
  private boolean attachmentReady;
  /**
   * 0 means no watermark and 1 means add it, matching the dialog item order in selectWatermark.
   */
  private int watermarkIndex = 0;
  private WeiboConfig config;
  private String groupName, groupId;
  private VideoPublishPresenter videoHelper;
  private int anonymous = 0;
  private String redpackId, redpackDescr;
  private PublishPresenter publishHelper = new PublishPresenter(this);

  public WeiboPublishPresenter2(WeiboPublishView view) {
    super(view);
  }

  /**
   * Fetches group details by groupId; only an action of "display_success" with a parsable body
   * updates groupName and the view, and the noop subscriber just starts the request.
   */
  private void loadGroupInfo() {
    HashMap<String, String> params = RequestParams.buildParams();
    params.put("id", groupId);
    ApiClient.getApiService().postForm("weibogroup", "info", params)
        .compose(getObservable())
        .compose(RxSchedulers.ioMainObservableTransformer())
        .doOnNext(new ContextSubscriber<Result>(getActivity()) {
          @Override
          public void next(Result result) throws Exception {
            if (TextUtils.equals(result.action, "display_success")) {
              WeiboGroupDetail entity = JsonUtil.parseObject(result.value, WeiboGroupDetail.class);
              if (entity != null) {
                groupName = entity.getName();
                view.showDraft(groupId, entity.getName());
              }
            }
          }
        }).subscribe(new NoopSubscriber<Result>() {
    });
  }

  /**
   * Created lazily; mode is copied only at creation, so later changes to mode do not reach an
   * existing helper.
   */
  private VideoPublishPresenter getVideoHelper() {
    if (videoHelper == null) {
      videoHelper = new VideoPublishPresenter(this);
      videoHelper.setMode(mode);
    }
    return videoHelper;
  }

  /**
   * With no images, attachments is cleared and the post is sent at once; otherwise paths whose
   * files no longer exist are dropped (3 images with 1 deleted uploads 2 files).
   */
  private void submitImages() {
    List<File> files = new ArrayList<>();
    boolean publish = false;
    int count = manager.getImageCount();
    if (count > 0) {
      publish = false;
      List<String> list = manager.getAllImages();
      for (String path : list) {
        File nativeFile = new File(path);
        if (nativeFile.exists()) {
          files.add(nativeFile);
        }
      }
    } else {
      publish = true;
    }
    if (!publish) {
      // Upload results arrive later through showMessage, which then calls showDialog.
      if (!attachmentReady) {
        publishHelper.uploadImages(files, config != null ? config.imageWatermark : null, watermarkIndex == 1);
      } else {
        showDialog(null, null, null, null);
      }
    } else {
      attachments = null;
      showDialog(null, null, null, null);
    }
  }

  /**
   * Restores the first queued WeiboPublish into the fields and the view; nothing happens when the
   * queue is empty.
   */
  private void restoreDraft() {
    if (WeiboPublishQueue.getCount() != 0) {
      List<WeiboPublish> list = WeiboPublishQueue.getPublishList();
      WeiboPublish publish = list.get(0);
      if (publish.mPoiInfo != null) {
        poi = publish.mPoiInfo;
        view.showAvatar(publish.mPoiInfo.name);
      }
      authorShowType = publish.authorShowType;
      authorShowTypeName = publish.authorShowTypeName;
      view.showUserName(authorShowTypeName);
      // The watermark choice comes from the current config, not from the draft.
      watermarkIndex = (config != null && config.imageWatermark != null && config.imageWatermark.status == 1) ? 1 : 0;
      view.showPublishError(watermarkIndex == 0 ? "不加水印" : "加水印");
      anonymous = publish.anonymous;
      view.setCharCount(anonymous);
      if (!TextUtils.isEmpty(publish.redpackid)) {
        redpackId = publish.redpackid;
        redpackDescr = publish.redpackdescr;
        view.showPublishTip(redpackId, redpackDescr);
      }
      // A group id of "0" counts as no group, as in onViewCreated.
      if (!TextUtils.isEmpty(publish.groupid) && !TextUtils.equals("0", publish.groupid)) {
        groupId = publish.groupid;
        groupName = publish.groupname;
        loadGroupInfo();
      }
      // A mode-2 draft restores the video; otherwise any saved images are shown.
      if (publish.mStartMode == 2) {
        mode = 2;
        manager.selectImage(2);
        if (!TextUtils.isEmpty(publish.mVideoPath)) {
          manager.setVideoPath(publish.mVideoPath);
          getVideoHelper().setMedia(publish.mVideoPath, publish.mVideoImagePath, publish.mDuration);
        }
      } else if (!ListUtils.isEmpty(publish.images)) {
        showItems(publish.images);
        clearItems();
      }
      view.showPublishResult(publish);
    }
  }

  /**
   * After confirmation the red packet is cancelled remotely; only an "operate_prompt_success"
   * action clears the id and description.
   */
  public void abandonRedpack() {
    DialogUtils.showAlert(getActivity(), "是否放弃这个红包？", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        WeiboBlockUtils.cancelRedPack(getActivity(), redpackId, new ResultListener() {
          @Override
          public void onResult(Result result) {
            if (TextUtils.equals(result.action, "operate_prompt_success")) {
              DialogUtils.showInfo(getActivity(), result.value);
              // Empty strings make showDialog omit the redpackid parameter.
              redpackId = "";
              redpackDescr = "";
              view.showPublishTip(redpackId, redpackDescr);
            }
          }
        });
      }
    });
  }

  @Override
  public void showConfigResult(String text, boolean status) {
    // The text is shown only when status is true; in both cases sending is reset and the button
    // text becomes "重新发布" for a retry.
    if (status) {
      DialogUtils.showInfo(getActivity(), text);
    }
    sending = false;
    view.showMessage("重新发布");
  }

  public void submit(String value) {
    // Stored before the guards because showDialog reads content later, possibly after an
    // asynchronous upload.
    content = value;
    if (sending) {
      ToastUtil.show("正在发送中...");
      return;
    }
    sending = true;
    // A post is rejected only when both the text and the image list are empty; a text-only or
    // image-only post passes.
    if (value.length() == 0 && manager.getImageCount() == 0) {
      sending = false;
      ToastUtil.show("内容不能为空");
      return;
    }
    // With submitType 2 the post is built with the current time, the activity is finished, and the
    // JSON is posted on the bus instead of being sent here.
    if (config != null && config.submitType == 2) {
      WeiboPublish publish;
      if (mode == 2) {
        publish = new WeiboPublish(mode, value, poi, authorShowType, authorShowTypeName, videoHelper.getVideoPath(), videoHelper.getCoverPath(), videoHelper.getVideoId(), System.currentTimeMillis(), groupId, groupName, anonymous, redpackId, redpackDescr);
      } else {
        publish = new WeiboPublish(mode, value, poi, authorShowType, authorShowTypeName, manager.getAllImages(), config == null ? null : config.imageWatermark, watermarkIndex, System.currentTimeMillis(), groupId, groupName, anonymous, redpackId, redpackDescr);
      }
      getActivity().finish();
      BusPoster.postWeiboPublish(0, JsonUtil.toJsonString(publish));
    } else {
      // Otherwise the queue is saved and the post goes through the video helper in mode 2 or the
      // image upload path in any other mode.
      WeiboPublishQueue.saveList();
      if (mode == 2) {
        getVideoHelper().publish();
      } else {
        submitImages();
      }
    }
  }

  public void selectAuthorShowType() {
    // Does nothing until showConfig has supplied audience options.
    if (authorShowTypes == null) {
      return;
    }
    if (authorShowTypeNames == null) {
      List<String> list = new ArrayList<>();
      for (int i = 0; i < authorShowTypes.size(); i++) {
        list.add(authorShowTypes.get(i).name);
      }
      authorShowTypeNames = ListUtils.toArray(list);
    }
    DialogUtils.showArrayDialog(getActivity(), authorShowTypeNames, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // The dialog index maps straight into authorShowTypes, since the labels were built from it
        // in the same order.
        authorShowType = authorShowTypes.get(which).value;
        authorShowTypeName = authorShowTypes.get(which).name;
        view.showUserName(authorShowTypeName);
      }
    });
  }

  @Override
  public void showLoading() {
    getVideoHelper().dismissProgress();
  }

  public void selectWatermark() {
    // Offered only when the config has a watermark whose status is nonzero.
    if (config != null && config.imageWatermark != null && config.imageWatermark.status != 0) {
      String[] items = new String[]{"不加水印", "加水印"};
      DialogUtils.showArrayDialog(getActivity(), items, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          watermarkIndex = which;
          view.showPublishError(watermarkIndex == 0 ? "不加水印" : "加水印");
        }
      });
    }
  }

  public boolean canSelectImage(int maxNum) {
    // The video helper decides from the allowed maximum and the current image count.
    return getVideoHelper().handleBack(maxNum, manager.getImageCount());
  }

  public void setAnonymous(int anonymous) {
    this.anonymous = anonymous;
  }

  public void setGroup(String groupId, String groupName) {
    this.groupId = groupId;
    this.groupName = groupName;
  }

  public void openRedpackActivity() {
    // Request code 421 is handled in onActivityResult, where the chosen red packet id and
    // description are stored.
    startActivityForResult(WeiboPublishHongbaoActivity.newIntent(getActivity()), 421);
  }

  public void showVideoPicker() {
    getVideoHelper().recordVideo();
  }

  @Override
  public void showDialog(String videoPath, String videoImagePath, String videoRemoteId, String videoTime) {
    view.showMessage("发送中");
    HashMap<String, String> params = RequestParams.buildParams("content", content);
    if (!TextUtils.isEmpty(groupId)) {
      params.put("groupid", groupId);
    }
    if(!TextUtils.isEmpty(redpackId)) {
      params.put("redpackid", redpackId);
    }
    if (poi != null) {
      params.put("userAddress", poi.name);
      params.put("userBaiDuMapPoint", poi.location.toString());
    }
    if (!TextUtils.isEmpty(attachments)) {
      params.put("attachments", attachments);
    }
    params.put("isanonymity", String.valueOf(anonymous));
    if (!TextUtils.isEmpty(videoRemoteId)) {
      params.put("videoRemoteId", videoRemoteId);
    }
    if (!TextUtils.isEmpty(videoPath)) {
      params.put("videoPath", videoPath);
    }
    if (!TextUtils.isEmpty(videoImagePath)) {
      params.put("videoImagePath", videoImagePath);
    }
    if (!TextUtils.isEmpty(videoTime)) {
      params.put("videoTime", videoTime);
    }
    params.put("authorShowType", String.valueOf(authorShowType));
    params.put("appDeviceId", DeviceUtils.getDeviceMd5(getContext()));
    // In mode 2 the cover size is sent only when getImageSize returns two positive values, e.g.
    // {720, 1280}; {0, 0} or null sends neither.
    if (mode == 2) {
      int imageSizes[] = ImageUtil.getImageSize(videoHelper.getCoverPath());
      if (imageSizes != null && imageSizes.length == 2 && imageSizes[0] > 0 && imageSizes[1] > 0) {
        params.put("videoImageWidth", String.valueOf(imageSizes[0]));
        params.put("videoImageHeight", String.valueOf(imageSizes[1]));
      }
    }
    publishHelper.addMessage(params);
  }

  @Override
  public void onViewCreated() {
    super.onViewCreated();
    // The topic is inserted as "#topic# " for every mode but 3.
    if (!TextUtils.isEmpty(topic) && mode != 3) {
      view.showToast("#" + topic + "# ", true);
    }
    // Mode 3 is skipped here because restoreDraft loads the group from the draft itself.
    if (mode != 3 && !TextUtils.isEmpty(groupId) && !TextUtils.equals(groupId, "0")) {
      loadGroupInfo();
    }
    // With the default mode -1, no case matches and only the config is loaded.
    switch (mode) {
      case 0:
        loadMore();
        break;
      case 1:
        refresh();
        break;
      case 3:
        getVideoHelper();
        restoreDraft();
        break;
      case 2:
        showVideoPicker();
        break;
      case 4:
        openRedpackActivity();
        break;
    }
    // Runs for every mode; its result arrives in showConfig.
    publishHelper.loadConfig(groupId);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Cancelled results are ignored for every request code.
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case 7:
          List<String> strList = data.getStringArrayListExtra("RESULT_DATA");
          String content = "";
          // Each name becomes a mention, so ["x", "y"] gives "@x @y ".
          for (String str : strList) {
            content += "@" + str + " ";
          }
          view.showToast(content, false);
          break;
        case 8:
          String topicName = data.getStringExtra("RESULT_DATA");
          topicName = "#" + topicName + "#";
          view.showToast(topicName, true);
          break;
        case 9:
          if (data != null) {
            NearbyPoi poi = JsonUtil.parseObject(data.getStringExtra("RESULT_DATA"), NearbyPoi.class);
            // A location with a null uid clears the location and turns the location switch off.
            if (poi.uid != null) {
              SettingsPrefs.setLocationSwitch(getContext(), true);
              this.poi = poi;
              view.showAvatar(poi.name);
            } else {
              SettingsPrefs.setLocationSwitch(getContext(), false);
              this.poi = null;
              view.showAvatar("");
            }
          }
          break;
        case 6:
          String videoPath = data.getStringExtra("path");
          String coverPath = data.getStringExtra("coverPath");
          String duration = data.getStringExtra("mDuration");
          // The video is kept only when a path came back.
          if (!TextUtils.isEmpty(videoPath)) {
            manager.setVideoPath(videoPath);
            videoHelper.setMedia(videoPath, coverPath, duration);
          }
          break;
        case 421:
          redpackId = data.getStringExtra("id");
          redpackDescr = data.getStringExtra("descr");
          view.showPublishTip(redpackId, redpackDescr);
          LogUtil.logDebug("hbid " + redpackId + " hbdescr " + redpackDescr);
          break;
      }
    }
  }

  @Override
  public void restoreState(Bundle bundle) {
    // createManager reads mode, so mode must be set before the manager is created.
    topic = bundle.getString("1");
    mode = bundle.getInt("2", -1);
    groupId = bundle.getString("3");
    LogUtil.logDebug("setArgs mTopic " + topic + " groupid " + groupId);
    super.restoreState(bundle);
  }

  @Override
  protected ImagePickerPresenter createManager() {
    // Tapping the add tile opens video recording.
    return new ImagePickerPresenter(this, mode, new PublishImageAdapter.AddClickListener() {
      @Override
      public void onAddClick(int maxNum) {
        // 显示视频录制界面
        showVideoPicker();
      }
    });
  }

  @Override
  public void showConfig(WeiboConfig information) {
    this.config = information;
    view.applyConfig(information);
    // The default watermark is on only when the config's watermark status is 1.
    watermarkIndex = (config != null && config.imageWatermark != null && config.imageWatermark.status == 1) ? 1 : 0;
    List<AuthorShowType> list = config != null ? config.authorShowTypeOptions : null;
    // Options already in use are kept when the new config carries none.
    if (list != null) {
      authorShowTypes = list;
    }
  }

  @Override
  public void onItemSelect(int position) {
    super.onItemSelect(position);
    // In mode 2 the video helper gets the position and whether it is the "add" placeholder;
    // otherwise the image manager handles the click.
    if (mode != 2) {
      manager.onItemClick(position);
    } else {
      PublishImageAdapter adapter = (PublishImageAdapter) manager.getAdapter();
      final boolean isAdd = adapter.getItem(position).equals("add");
      getVideoHelper().showOptions(position, isAdd);
    }
  }

  @Override
  public void showMessage(String string) {
    // The upload result string becomes the attachments parameter, and the post is sent
    // immediately.
    attachments = string;
    attachmentReady = true;
    showDialog(null, null, null, null);
  }

  @Override
  public void onError(String msg) {
    // Frees the submit guard so the user can retry.
    sending = false;
    view.showMessage("重新发布");
  }


  @Override
  public void hideLoading() {
    // In mode 2 the video helper's temporary files are deleted before the view switches to its
    // sending state.
    if (mode == 2) {
      getVideoHelper().deleteTempFiles();
    }
    view.showSending();
  }

  @Override
  public void clearItems() {
    view.hideSending();
  }
}
