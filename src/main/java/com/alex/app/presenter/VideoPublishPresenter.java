package com.alex.app.presenter;

import android.content.DialogInterface;
import android.os.Environment;
import android.text.TextUtils;

import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.bean.misc.Result;
import com.alex.progress.MessageProgressDialog;
import com.alex.weibo.presenter.PostActionView;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.ResultConsumer;
import com.alex.presenter.base.ContextPresenter;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.VideoRecordIntents;
import com.tencent.qcloud.ugckit.module.upload.TXUGCPublish;
import com.tencent.qcloud.ugckit.module.upload.TXUGCPublishTypeDef;

import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * Holds the state of one video being prepared for publishing: its local video and cover paths, an
 * id, and a mode set by the screen. publish first fetches an upload signature from the server,
 * then hands the video and cover paths to TXUGCPublish. While uploading it shows the percent done
 * in a progress dialog, and at the end it passes the resulting URLs and ids to the view. Options
 * let the user preview, re-record through an activity started with request code 6, or delete the
 * current video. Leaving the screen deletes the temporary files and the app's video folder
 * contents unless the mode says otherwise.
 */
public class VideoPublishPresenter extends ContextPresenter<PostActionView> {

    /**
     * videoPath, coverPath and videoId are set together by setMedia. A null or empty videoPath
     * means there is no video, which publish and handleBack check.
     */
    private String videoPath;
    private String coverPath;
    private String videoId;
    /**
     * Created anew on each publish call and closed by the failure paths or dismissProgress.
     */
    private MessageProgressDialog progressDialog;
    private int mode;

    public VideoPublishPresenter(PostActionView view) {
        super(view);
    }

    /**
     * Deletes the entries directly inside the app's video folder on external storage. It does this
     * on a new thread so the caller is not blocked.
     */
    private void clearVideoCache() {
        final String videoDir = Environment.getExternalStorageDirectory() + "/Android/data/" +
                getActivity().getPackageName() + "/video";
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(videoDir);
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    for (File imgFile : files) {
                        imgFile.delete();
                    }
                }
            }
        }).start();
    }

    /**
     * Runs on its own thread, and an empty or null path or a missing file does nothing.
     */
    private void deleteFile(final String filePath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(filePath)) {
                    File file = new File(filePath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        }).start();
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void publish() {
        // With no video path, the view's showDialog is called with all nulls instead of uploading.
        if (TextUtils.isEmpty(videoPath)) {
            view.showDialog(null,null,null,null);
            return;
        }
        progressDialog = new MessageProgressDialog(getContext());
        progressDialog.setMessage("正在发布...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        ApiClient.getApiService()
                .getResult("qcloud", "apiSign")
                .compose(getRouter())
                .compose(RxSchedulers.ioMainObservableTransformer())
                .map(new Function<Result, String>() {
                    @Override
                    public String apply(Result result) throws Exception {
                        // The signature is read only from a "display_success" result. Any other
                        // action yields an empty string, which is still passed on to the upload
                        // step.
                        if (TextUtils.equals("display_success", result.action)) {
                            return JsonUtil.parseJsonObject(result.value).getString("api_sign");
                        }
                        return "";
                    }
                })
                .subscribeOn(Schedulers.io())
                .doOnNext(new ResultConsumer<String>() {
                    @Override
                    public void next(String apiSign) throws Exception {
                        // The uploader is given the current activity and receives the signature,
                        // video and cover paths below. Its listener drives both the progress text
                        // and the final outcome.
                        TXUGCPublish publish = new TXUGCPublish(getActivity());//TXUGCPublish类的实例，该类用于上传
                        publish.setListener(new TXUGCPublishTypeDef.ITXVideoPublishListener() {
                            @Override
                            public void onPublishProgress(long uploadBytes, long totalBytes) {
                                // The product is taken before the division in long arithmetic, so
                                // precision is kept. For example, 512 of 2048 bytes gives
                                // 512*100/2048 = 25.
                                progressDialog.setMessage("正在发布(" + uploadBytes * 100 / totalBytes + "%)");
                            }

                            @Override
                            public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
                                // A retCode of 0 means success. In that case the view gets the new
                                // remote URLs and id plus the locally held videoId, and the dialog
                                // stays open for dismissProgress. Any other code reports failure
                                // and closes the dialog.
                                if (result.retCode == 0) {
                                    view.showDialog(result.videoURL, result.coverURL, result.videoId, videoId);
                                } else {
                                    view.onError("视频上传失败！");
                                    progressDialog.dismiss();
                                }
                            }
                        });//设置上传回调
                        TXUGCPublishTypeDef.TXPublishParam param = new TXUGCPublishTypeDef.TXPublishParam();
                        param.signature = apiSign;
                        param.videoPath = videoPath;
                        param.coverPath = coverPath;
                        publish.publishVideo(param); //开始上传
                    }
                })
                .subscribe(new NoopSubscriber<String>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        view.onError("视频上传失败！");
                        // Failures in the signature request or in setting up the upload end here,
                        // with an error message and the dialog closed.
                        dismissProgress();
                    }
                });
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setMedia(String videoPath, String coverPath, String videoId) {
        this.videoPath = videoPath;
        this.coverPath = coverPath;
        this.videoId = videoId;
    }

    /**
     * When recordOnly is set, the menu is skipped and recording starts straight away. Otherwise
     * the dialog offers preview, re-record and delete, in that order.
     */
    public void showOptions(final int index, boolean recordOnly) {
        if (recordOnly) {
            recordVideo();
        } else {
            DialogUtils.showArrayDialog(getActivity(), new String[]{"预览", "重新录制", "删除"},
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0 : {
                                    // Opens SimpleActivity with the given type code and the cover
                                    // and video paths, so the preview shows local files.
                                    startActivity2(SimpleActivity.createIntentWithTexts(
                                            getContext(),
                                            96,
                                            coverPath, videoPath));
                                    break;
                                }
                                case 1 : {
                                    recordVideo();
                                    break;
                                }
                                case 2 : {
                                    // Delete removes both files from disk if they exist and clears
                                    // the paths, so publish and handleBack then see no video. It
                                    // also tells the view to remove the entry at index.
                                    if (videoPath != null) {
                                        File file = new File(videoPath);
                                        if (file.exists()) {
                                            file.delete();
                                        }
                                    }
                                    if (coverPath != null) {
                                        File file = new File(coverPath);
                                        if (file.exists()) {
                                            file.delete();
                                        }
                                    }
                                    videoPath = null;
                                    coverPath = null;
                                    view.remove(index);
                                    break;
                                }
                            }
                        }
                    });
        }
    }

    public void recordVideo() {
        // Request code 6 is what the activity receiving the result sees for this recording. The
        // two zero arguments are passed through as they stand.
        startActivityForResult2(VideoRecordIntents.createVideoRecordIntent(getActivity(), 0,
                0), 6);
    }

    /**
     * Each deletion runs on a separate thread, so the files may still exist when this returns.
     */
    public void deleteTempFiles() {
        deleteFile(videoPath);
        deleteFile(coverPath);
        clearVideoCache();
    }

    public void dismissProgress() {
        // Safe to call before publish has run, since a dialog that is null or already hidden is
        // left alone.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The editor closes at once only when type and count are both 0 and no video is set. Otherwise
     * it asks for confirmation first. It returns true in every case, so the back press is always
     * reported as handled.
     */
    public boolean handleBack(int type, int count) {
        if (type == 0 && count == 0 && videoPath == null) {
            finishEdit();
        } else {
            DialogUtils.showAlert(getActivity(), "退出此次编辑?", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // mode 3 keeps the recorded files
                    if (mode != 3) {
                        deleteTempFiles();
                    }
                    finishEdit();
                }
            });
        }
        return true;
    }

    /**
     * Protected so a subclass can change how editing ends. Both exit paths of handleBack go
     * through it.
     */
    protected void finishEdit() {
        getActivity().finish();
    }

    public String getVideoId() {
        return videoId;
    }

    public String getCoverPath() {
        return coverPath;
    }
}
