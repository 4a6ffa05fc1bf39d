/*
 * Handles a tap in the publish menu dialog. The tapped label is looked up by position and compared
 * with the fixed labels and the configurable video label. Each match opens WeiboPublishActivity
 * with its own mode number and request code 200. The photo and video entries first request runtime
 * permissions, open the screen only when they are granted, and show a toast otherwise. When
 * finishAct is set, the host activity is finished right after the publish screen starts.
 */
package com.alex.app.presenter2;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.alex.e.R;
import com.alex.e.activity.weibo.WeiboPublishActivity;
import com.alex.e.misc.ActivityProvider;
import com.alex.app.util.PermissionUtils;
import com.alex.app.util.ToastUtil;

import java.util.List;

final class PublishMenuClickListener implements DialogInterface.OnClickListener {
    /**
     * This is the same list the dialog was built from, so index i maps straight to the tapped
     * label.
     */
    final List list;
    final ActivityProvider provider;
    final String topicName;
    final String intentData;
    final boolean finishAct;
    /**
     * Label of the video entry. It is null when video is disabled, and TextUtils.equals then
     * matches no menu string.
     */
    final String videoAddMenuName;

    PublishMenuClickListener(List list, ActivityProvider provider, String topicName, String intentData, boolean finishAct, String videoAddMenuName) {
        this.list = list;
        this.provider = provider;
        this.topicName = topicName;
        this.intentData = intentData;
        this.finishAct = finishAct;
        this.videoAddMenuName = videoAddMenuName;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Labels are compared by text, so the mode follows the label and not its position: photo
        // 0, album 1, video 2, last draft 3, red packet 4.
        String menu = (String) list.get(i);
        if (TextUtils.equals(menu, "拍照")) {
            PermissionUtils.requestCameraAndStorage(provider.getActivity(), new PermissionUtils.PermissionCallback() {
                @Override
                public void onResult(boolean granted) {
                    // Only on grant is the publish screen opened in mode 0. The host is then
                    // finished if finishAct is true.
                    if (granted) {
                        Activity activity = provider.getActivity();
                        provider.startActivityForResult(WeiboPublishActivity.newPublishIntent(activity, 0, topicName, intentData), 200);
                        if (finishAct) {
                            provider.getActivity().finish();
                        }
                    } else {
                        ToastUtil.show(provider.getActivity().getString(R.string.permission_denied_for_camera));
                    }
                }
            });

        } else if (TextUtils.equals(menu, "从相册选择")) {
            // The album entry needs no permission request, so it opens mode 1 at once.
            provider.startActivityForResult(WeiboPublishActivity.newPublishIntent(provider.getActivity(), 1, topicName, intentData), 200);
            if (finishAct) {
                provider.getActivity().finish();
            }
        } else if (TextUtils.equals(menu, videoAddMenuName)) {
            // Video requests camera, audio and storage, one permission more than the photo entry.
            PermissionUtils.requestCameraAudioStorage(provider.getActivity(), new PermissionUtils.PermissionCallback() {
                @Override
                public void onResult(boolean granted) {
                    if (!granted) {
                        ToastUtil.show(provider.getActivity().getString(R.string.permission_denied_for_video));
                    } else {
                        Activity activity = provider.getActivity();
                        provider.startActivityForResult(WeiboPublishActivity.newPublishIntent(activity, 2, topicName, intentData), 200);
                        if (finishAct) {
                            provider.getActivity().finish();
                        }
                    }
                }
            });
        } else if (TextUtils.equals(menu, "编辑上次内容")) {
            provider.startActivityForResult(WeiboPublishActivity.newPublishIntent(provider.getActivity(), 3, topicName, intentData), 200);
            if (finishAct) {
                provider.getActivity().finish();
            }
        } else if (TextUtils.equals(menu, "发红包")) {
            // Unknown labels fall through every branch and nothing happens.
            provider.startActivityForResult(WeiboPublishActivity.newPublishIntent(provider.getActivity(), 4, topicName, intentData), 200);
            if (finishAct) {
                provider.getActivity().finish();
            }
        }
    }
}
