/*
 * Presenter that asks for storage permission and, if it is granted, opens video recording. When
 * the global thread settings exist, it passes their minimum and maximum video lengths as extras,
 * and the result comes back with request code 6. If permission is denied, it shows a toast and
 * starts nothing.
 */
package com.alex.app.presenter;

import android.content.Intent;

import com.alex.e.R;
import com.alex.e.bean.global.AppGlobalSetting;
import com.alex.weibo.presenter.BaseDataView;
import com.alex.presenter.base.ContextPresenter;
import com.alex.app.util.AppSettings;
import com.alex.app.util.PermissionUtils;
import com.alex.app.util.ToastUtil;
import com.alex.app.util.VideoRecordIntents;

public class VideoPickPresenter extends ContextPresenter<BaseDataView> {

    public VideoPickPresenter(BaseDataView view) {
        super(view);
    }

    public void pickVideo() {
                PermissionUtils.requestStorage(getActivity(),new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onResult(boolean granted) {
                        if ( !granted){
                            ToastUtil.show(getContext().getString(R.string.no_permition_of_storage));
                        }else {


        // Either the global setting or its thread section may be missing. In that case the intent
        // goes out without duration extras.
        AppGlobalSetting setting = AppSettings.getGlobalSetting();
        Intent contentIntent = VideoRecordIntents.createVideoRecordIntent(getActivity(),0,0);
        if(setting!=null&&setting.thread!=null){
            contentIntent.putExtra("video_time_min_length",setting.thread.add_video_min_time_length);
            contentIntent.putExtra("video_time_max_length",setting.thread.add_video_max_time_length);
        }
        startActivityForResult2(contentIntent, 6);
                        }

                    }
                });

    }
}
