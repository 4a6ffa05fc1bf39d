/*
 * Presents the publish screen and the static menu that starts a new post. showPublishDialog shows
 * an alert instead of the menu while the current queued publish has type 1. Otherwise it builds
 * the entries from the cached config and the publish queue and hands clicks to
 * PublishMenuClickListener. The presenter also passes a request-312 result to a
 * TagSubscribePresenter and keeps image paths that release clears. It opens the menu from the
 * editor view only for logged-in users who pass the phone check.
 */
package com.alex.app.presenter2;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alex.e.R;
import com.alex.app.base.BaseCompatFragment;
import com.alex.e.bean.weibo.WeiboConfig;
import com.alex.e.bean.weibo.WeiboPublish;
import com.alex.e.misc.ActivityProvider;
import com.alex.app.presenter.TagSubscribePresenter;
import com.alex.e.presenter.base.FragmentDelegate;
import com.alex.e.thirdparty.cache.RxFastCache;
import com.alex.app.listener.EmptyStateView;
import com.alex.app.util.AppSession;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.StatUtil;
import com.alex.app.util.UserManager;
import com.alex.app.util.WeiboPublishQueue;

import java.util.ArrayList;
import java.util.List;

/**
 * desc : 发布
 */
public class WeiboPublishPresenter extends FragmentDelegate<EmptyStateView> implements ActivityProvider {

    private TagSubscribePresenter imageSelector;
    private List<String> imagePaths = new ArrayList<>();

    public WeiboPublishPresenter(EmptyStateView view) {
        super(view);
        // The tag presenter gets this presenter as its ActivityProvider. initView drives it with
        // onRefresh(1), and stopImagePick with onRefresh(0).
        imageSelector = new TagSubscribePresenter(this);
    }

    public static void showPublishMenu(final ActivityProvider provider, final String topicName, final String intentData) {
        showPublishDialog(provider, topicName, intentData, false);
    }

    public static void showPublishDialog(final ActivityProvider provider, final String topicName, final String intentData, final boolean finishAct) {
        WeiboPublish publish = WeiboPublishQueue.getCurrentPublish();

        // A queued publish of type 1 blocks the menu. Any other type, or no current publish, lets
        // it open.
        if (publish != null && publish.type == 1) {
            DialogUtils.showAlert(provider.getActivity(), "正在发送中", null);
            return;
        }
        WeiboConfig config = RxFastCache.getObject("configInfos", WeiboConfig.class);

        final List<String> list = new ArrayList<>();
        list.add("拍照");
        list.add("从相册选择");
        String videoAddMenuName = null;
        // A missing config shows the video entry as "短视频", and an isSupportVideoAdd of 0 hides it.
        // A value of 1 with a non-empty videoAddMenuName uses that name. Any other case, such as 2
        // with a name, falls back to "短视频".
        if (config == null || config.isSupportVideoAdd != 0) {
            if (config != null && config.isSupportVideoAdd == 1 && !TextUtils.isEmpty(config.videoAddMenuName)) {
                videoAddMenuName = config.getVideoAddMenuName();
            } else {
                videoAddMenuName = "短视频";
            }
            list.add(videoAddMenuName);
        }
        list.add("发红包");
        // The draft entry is added last, and only when the queue count is non-zero.
        if (WeiboPublishQueue.getCount() != 0) {
            list.add("编辑上次内容");
        }


        // The same list instance goes to the listener, which uses it to map the tapped index back
        // to its label.
        DialogUtils.showListDialogFromList(provider.getActivity(), list, new PublishMenuClickListener(list, provider, topicName, intentData, finishAct, videoAddMenuName));
    }

    @Override
    public void release() {
        super.release();
        if (imagePaths != null) {
            imagePaths.clear();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request 312 is handled here, passing the RESULT_DATA extra to the
        // tag presenter. Every other result goes to the base class.
        if (resultCode == Activity.RESULT_OK && requestCode == 312) {
            imageSelector.onTagsLoaded(data.getStringExtra("RESULT_DATA"));
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void initView() {
        imageSelector.onRefresh(1);
    }

    @Override
    public void setMode(int mode) {
        super.setMode(mode);

        // The value read here is never used. It is read only when mode is within the list's
        // size.
        if (imagePaths.size() != 0 && mode >= 0 && mode < imagePaths.size()) {
            String imagePath = imagePaths.get(mode);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.editor_view) {
            // Logged-out users have the view closed instead of seeing the menu. A failed phone
            // check returns before the stat event is recorded.
            if (!AppSession.isLoggedIn()) {
                closeView();
                return;
            }
            if (!UserManager.checkAuthPhone(getActivity())) {
                return;
            }
            StatUtil.recordEvent(getActivity(), "suipai_main_add_button", "随拍_发主题_按钮");
            showPublishMenu(this, "", "");
        }

    }

    public void addImagePath(BaseCompatFragment fragment, String path1, String path2) {
        // path2 is stored in imagePaths, where setMode looks it up by index, while path1 is passed
        // to showDialog.
        imagePaths.add(path2);
        showDialog(fragment, path1, false);
    }

    public void refreshPage() {
        view.hideContent();
    }

    public void stopImagePick() {
        imageSelector.onRefresh(0);
    }
}
