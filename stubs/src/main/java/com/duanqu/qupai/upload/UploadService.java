// Stands in for the Qupai video SDK UploadService: the upload service is unreachable, startUpload ends in onUploadError.
package com.duanqu.qupai.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.duanqu.qupai.bean.QupaiUploadTask;

import java.io.File;

public class UploadService {
    private static final UploadService INSTANCE = new UploadService();
    private QupaiUploadListener listener;

    public static UploadService getInstance() {
        return INSTANCE;
    }

    public void setQupaiUploadListener(QupaiUploadListener listener) {
        this.listener = listener;
    }

    public QupaiUploadTask createTask(Context context, String uuid, File video, File thumbnail, String accessToken,
                                      String space, int shareType, String tags, String description) {
        return new QupaiUploadTask(uuid, video, thumbnail);
    }

    public void startUpload(final QupaiUploadTask task) {
        final QupaiUploadListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    l.onUploadError(null, -1, task.uuid);
                }
            });
        }
    }
}
