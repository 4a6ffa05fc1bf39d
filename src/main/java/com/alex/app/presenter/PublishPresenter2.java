/*
 * Publishes posts for a PostThreadView. It prepares local images and videos, uploads them while a
 * modal MessageProgressDialog fed by a ProgressTracker shows progress, and then gives the results
 * to the view or submits the thread. startPublish compresses, optionally watermarks and uploads a
 * flat image list in one request, then uploads an optional video. compressAndPublish prepares
 * every attachment of a PostBean list on an io thread, then uploads them either all at once
 * (publishPostsBatched) or one after another from a queue (publishPostsQueued). Videos are sent
 * through the TXUGCPublish helper classes of this package, which read and write this presenter's
 * progressDialog, uploadTracker and uploadFailed fields directly. The upload callbacks call
 * view.showPosts only while submitTT is false; submitThread then sends the thread and routes the
 * server's action through handleResult.
 */
package com.alex.app.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.alex.e.activity.common.SimpleActivity;
import com.alex.app.base.BaseActivity;
import com.alex.e.bean.bbs.PostBean;
import com.alex.e.bean.bbs.PublishBean;
import com.alex.e.bean.bbs.ThreadPublshImageResult;
import com.alex.e.bean.bbs.UpPost;
import com.alex.e.bean.community.PostThreadResult;
import com.alex.e.bean.global.AppGlobalSetting;
import com.alex.e.bean.global.WaterMark;
import com.alex.e.bean.misc.Result;
import com.alex.e.fragment.user.UserInfoEditFragment;
import com.alex.app.util.ToastUtil;
import com.alex.app.util.ListUtils;
import com.alex.app.util.LogUtil;
import com.alex.app.util.WatermarkUploader;
import com.alex.app.util.UrlRouter;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.AppSettings;
import com.alex.app.util.ImageUtil;
import com.alex.e.thirdparty.compress.ImageCompressor;
import com.alex.app.net.ApiClient;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.ProgressRequestBody;
import com.alex.app.net.ResultHandler;
import com.alex.progress.ProgressTracker;
import com.alex.progress.MessageProgressDialog;
import com.alex.presenter.base.ContextPresenter;
import com.alex.weibo.presenter.PostThreadView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The view field and the getContext, getActivity, getRouter and startActivity2 helpers come from
 * ContextPresenter.
 */
public class PublishPresenter2 extends ContextPresenter<PostThreadView> {

    /**
     * Created anew by startPublish and compressAndPublish, and package-visible because the video
     * listener and subscriber classes dismiss it. Failure paths dismiss it without a null check,
     * so an upload or a submit assumes one of those two methods ran first.
     */
    MessageProgressDialog progressDialog;

    /**
     * Gets byte totals through addTotal, pass steps through advanceStep, and upload progress from
     * ProgressRequestBody and the video listeners. Its listener is progressDialog.
     */
    ProgressTracker uploadTracker;

    /**
     * Failure flag for a round. It is set by the per-attachment uploads, the compression chain,
     * SingleVideoPublishListener and the error branches of handleResult, and it is cleared only at
     * the start of compressAndPublish. While it is true, uploadImageBatch and uploadVideoBean
     * return at once and the completion callbacks no longer call view.showPosts.
     */
    boolean uploadFailed = false;

    /**
     * Becomes true when an upload callback hands the posts to view.showPosts, so that a later
     * completion cannot do it again. It goes back to false when the submitThread request
     * terminates.
     */
    private boolean submitTT = false;

    public PublishPresenter2(PostThreadView view) {
        super(view);

    }

    /**
     * Handles the server's answer to submitThread. The listener given to ResultHandler runs on its
     * dialog button: with is_auto_back == 1 it finishes the screen, but only when that screen is a
     * BaseActivity. Otherwise it opens ret.page_url through UrlRouter, provided an intent can be
     * built from it.
     */
    private void handleResult(final Result ret) {
        ResultHandler.handleResultWithListener(getContext(), ret, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (ret.is_auto_back == 1) {
                    if (getActivity() != null) {
                        if (getActivity() instanceof BaseActivity) {
                            ((BaseActivity) getActivity()).finish();
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(ret.page_url)) {
                        Intent to_page = UrlRouter.buildIntent(getActivity(), ret.page_url);
                        if (to_page != null)
                            startActivity2(to_page);
                    }
                }
            }
        });
        // For must_auth_phone, the alert shows ret.value. Its button starts the screen built by
        // SimpleActivity.createIntentWithTexts for a result under
        // UserInfoEditFragment.REQUEST_CODE_PHONE. The round is marked failed so the view can
        // offer a resend.
        if (TextUtils.equals(ret.action, "must_auth_phone")) {
            DialogUtils.showAlert(getContext(), ret.value, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getActivity().startActivityForResult(SimpleActivity.createIntentWithTexts(getActivity(), 32, "", null), UserInfoEditFragment.REQUEST_CODE_PHONE);
                }
            });
            view.onError("重新发送");
            uploadFailed = true;
            progressDialog.dismiss();
        } else if (TextUtils.equals(ret.action, "operate_prompt_success")) {
            // operate_prompt_success closes the screen without setting a result.
            view.hideLoading();
            getActivity().finish();
        } else if (TextUtils.equals(ret.action, "operate_parse_success")) {
            // For operate_parse_success, if the view is still in its loading state, the activity
            // finishes with RESULT_OK. Otherwise the value is parsed into a PostThreadResult and
            // shown in place.
            if (view.isLoading()) {
                view.hideLoading();
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            } else {
                view.hideLoading();
                PostThreadResult postThreadResult = JsonUtil.parseObject(ret.value, PostThreadResult.class);
                view.showPostResult(postThreadResult);
            }
        } else {
            // Any other action counts as a failure: the view gets its resend text, uploadFailed is
            // set and the dialog closes.
            view.onError("重新发送");
            uploadFailed = true;
            progressDialog.dismiss();
        }
    }

    /**
     * Sums the list sizes over all posts, skipping null or empty lists; for example, lists of 3,
     * null and 2 give 5. compressAndPublish passes this count to every uploadTracker.advanceStep
     * call. posts itself must not be null.
     */
    public int countAttachments(List<PostBean> posts) {
        int totalAttachments = 0;
        for (int i = 0; i < posts.size(); i++) {
            PostBean post = posts.get(i);
            List<PublishBean> list = post.list;
            if (list != null && list.size() != 0) {
                totalAttachments += post.list.size();
            }
        }
        return totalAttachments;
    }

    /**
     * Uploads the video at videopath with cover imagePath. It first asks the server for an upload
     * signature; VideoSignSubscriber then starts the TXUGCPublish upload, and
     * VideoSignPublishListener passes a comma-joined description of the uploaded video to
     * callback. This method neither checks nor sets uploadFailed.
     */
    public void uploadCoverAndVideo(final String videopath, final String imagePath, final String duration, final UploadCallback callback) {
        ApiClient.getApiService()
                .getResult("qcloud", "apiSign")
                .compose(getRouter())
                .compose(RxSchedulers.ioMainObservableTransformer())
                .map(new Function<Result, String>() {
                    @Override
                    public String apply(Result result) throws Exception {
                        LogUtil.logDebug(result.toString());
                        // Only display_success yields a signature, read from the api_sign key of
                        // the JSON in result.value. Any other action maps to an empty string,
                        // which VideoSignSubscriber treats as an error.
                        if (TextUtils.equals("display_success", result.action)) {
                            return JsonUtil.parseJsonObject(result.value).getString("api_sign");
                        } else
                            return "";
                    }
                })
                .subscribeOn(Schedulers.io())
                .doOnNext(new VideoSignSubscriber(this, imagePath, videopath, duration, callback))
                .doOnError(new ResultConsumer<Throwable>() {
                    // Request or parse errors in the chain above end here with a toast, the view's
                    // retry text and a closed dialog.
                    @Override
                    public void next(Throwable data) throws Exception {
                        ToastUtil.show("视频上传出错");
                        view.onError("重新上传");
                        progressDialog.dismiss();
                    }
                })
                .subscribe(new NoopSubscriber<String>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    // This empty override skips whatever NoopSubscriber would do at start.
                    @Override
                    protected void onStart() {

                    }
                });
    }

    /**
     * Sends the finished thread fields in params to thread/mainAdd and passes the server's Result
     * to handleResult. When the request ends, whether it succeeded or failed, submitTT is cleared
     * so that a later round of uploads can hand posts to the view again.
     */
    public void submitThread(HashMap<String, String> params) {
        ApiClient
                .getApiService()
                .queryResult("thread", "mainAdd", params)
                .compose(getRouter())
                .compose(RxSchedulers.ioMainObservableTransformer())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result data) throws Exception {
                        handleResult(data);
                    }
                })
                .doOnError(new ResultConsumer<Throwable>() {
                    @Override
                    public void next(Throwable data) throws Exception {
                        view.onError("重新发送");
                        ToastUtil.show("发送失败");
                    }
                })
                .subscribe(new NoopSubscriber<Result>() {
                    @Override
                    public void onTerminate() {
                        super.onTerminate();
                        submitTT = false;
                    }
                });
    }

    /**
     * Uploads one video attachment of a post. It makes the same signature request as
     * uploadCoverAndVideo; SingleVideoSubscriber then sends bean.path with cover bean.imgPath, and
     * SingleVideoPublishListener stores the result in bean.attachmentsBean before calling callback
     * with an empty string. Once uploadFailed is set it returns without calling callback, which
     * ends the chain in publishPostsQueued.
     */
    public void uploadVideoBean(final PublishBean bean, final UploadCallback callback) {
        if (uploadFailed) {
            return;
        }
        ApiClient.getApiService()
                .getResult("qcloud", "apiSign")
                .compose(getRouter())
                .compose(RxSchedulers.ioMainObservableTransformer())
                .map(new Function<Result, String>() {
                    @Override
                    public String apply(Result result) throws Exception {
                        if (TextUtils.equals("display_success", result.action)) {
                            return JsonUtil.parseJsonObject(result.value).getString("api_sign");
                        } else
                            return "";
                    }
                })
                .subscribeOn(Schedulers.io())
                .doOnNext(new SingleVideoSubscriber(this, bean, callback))
                .doOnError(new ResultConsumer<Throwable>() {
                    @Override
                    public void next(Throwable data) throws Exception {
                        ToastUtil.show("视频上传出错");
                        view.onError("重新上传");
                        // Unlike in uploadCoverAndVideo, a failure here marks the whole round
                        // failed, so the remaining attachments are skipped.
                        uploadFailed = true;
                        progressDialog.dismiss();
                    }
                })
                .subscribe(new NoopSubscriber<String>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    protected void onStart() {

                    }
                });
    }

    /**
     * Ends the startPublish flow: the dialog closes if it is still showing and the view gets
     * showEmpty.
     */
    public void finishUpload() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        view.showEmpty();
    }

    /**
     * Entry point for a flat image list plus an optional video. The video's byte length is added
     * to the tracker total up front, while image sizes are added later in uploadImages, after
     * compression. With no images and no watermark files, only the video is sent. Otherwise the
     * images go first, and uploadImages chains the video after an upload_success.
     */
    public void startPublish(List<File> imageFiles,
                             final List<File> waterFiles,
                             final int waterMarkType,
                             final String videopath,
                             final String coverPath,
                             final String duration) {
        progressDialog = new MessageProgressDialog(getContext());
        uploadTracker = new ProgressTracker();
        uploadTracker.setListener(progressDialog);

        //视频内容
        if (!TextUtils.isEmpty(videopath)) {
            File videoFile = new File(videopath);
            // A path that does not point to an existing file adds nothing to the total, and no
            // error is raised here.
            if (videoFile.exists()) {
                uploadTracker.addTotal(videoFile.length());
            }
        }

        progressDialog.setMessage("正在发送...");
        // The dialog cannot be cancelled, so it stays up until a success or failure path dismisses
        // it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        if (ListUtils.isEmpty(imageFiles) && ListUtils.isEmpty(waterFiles)) {
            //上传视频
            uploadCoverAndVideo(videopath, coverPath, duration, new UploadCallback() {
                @Override
                public void onResult(String data) {
                    view.showMessage(data);
                    finishUpload();
                }
            });
        } else {
            uploadImages(imageFiles, waterFiles, waterMarkType, videopath, coverPath, duration);
        }

    }

    /**
     * Sends one batch of a post's type 0 and type 2 attachments in a single multipart request to
     * thread/upload, then gives the server's attachment list to bean through setAttachmentsBeans.
     * On operate_parse_success, callback gets an empty string. Any other action, or an error,
     * marks the round failed and callback is not called.
     */
    public void uploadImageBatch(final PostBean bean, final List<PublishBean> list, final UploadCallback callback) {
        if (uploadFailed) {
            return;
        }
        Observable.just(list)
                .map(new Function<List<PublishBean>, HashMap<String, RequestBody>>() {
                    @Override
                    public HashMap<String, RequestBody> apply(List<PublishBean> publishBeans) throws Exception {
                        // LinkedHashMap keeps the parts in the order of list.
                        HashMap<String, RequestBody> map = new LinkedHashMap<>();
                        for (int i = 0; i < publishBeans.size(); i++) {
                            PublishBean bean = publishBeans.get(i);
                            if (bean.type == 0) {
                                // A type 0 file is renamed to the current time in milliseconds
                                // plus the extension ImageUtil.getImageExtension gives for its old
                                // name, and that name is kept in bean.gifName. The key closes the
                                // part name and appends a filename parameter: for index 2 it reads
                                // attachments[2]"; filename=" followed by the new name.
                                String fileName = System.currentTimeMillis() + ImageUtil.getImageExtension(bean.file.getName());
                                String key = "attachments[" + i + "]\"; filename=\"" + fileName;
                                bean.gifName = fileName;

                                RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"),
                                                                             bean.file);
                                // ProgressRequestBody wraps the file body and is given
                                // uploadTracker.
                                ProgressRequestBody progressRequestBody = new ProgressRequestBody(requestFile, uploadTracker);
                                map.put(key, progressRequestBody);
                            } else if (bean.type == 2) {
                                // Type 2 keeps its own file name and is sent as
                                // multipart/form-data. Beans of any other type are left out of the
                                // request.
                                String key = "attachments[" + i + "]\"; filename=\"" + bean.file.getName();
                                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), bean.file);
                                ProgressRequestBody progressRequestBody = new ProgressRequestBody(requestFile, uploadTracker);
                                map.put(key, progressRequestBody);
                            }
                        }
                        return map;
                    }
                })
                .flatMap(new Function<HashMap<String, RequestBody>, ObservableSource<Result>>() {
                    @Override
                    public ObservableSource<Result> apply(HashMap<String, RequestBody> map) throws Exception {
                        return ApiClient
                                .getApiService()
                                .uploadResult("thread", "upload", map);
                    }
                })
                .compose(getRouter())
                .compose(RxSchedulers.ioMainObservableTransformer())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result data) throws Exception {
                        if (TextUtils.equals("operate_parse_success", data.action)) {
                            ThreadPublshImageResult result = JsonUtil.parseObject(data.value, ThreadPublshImageResult.class);
                            if (result != null && result.getAttachments() != null) {
                                bean.setAttachmentsBeans(result.getAttachments());
                            }
                            // callback may be null, in which case the batch only stores its
                            // results on bean.
                            if (callback != null) {
                                callback.onResult("");
                            }
                        } else {
                            progressDialog.dismiss();
                            ToastUtil.show(data.value);
                            uploadFailed = true;
                            view.onError("重新上传");

                        }
                    }
                })
                .doOnError(new ResultConsumer<Throwable>() {
                    @Override
                    public void next(Throwable data) throws Exception {
                        progressDialog.dismiss();
                        uploadFailed = true;
                        view.onError("重新上传");
                        ToastUtil.show("发送失败");
                    }
                })
                .subscribe(new NoopSubscriber<Result>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }
                });
    }

    /**
     * Sends the startPublish images in one request. They are compressed at quality 100,
     * watermarked when waterMarkType is 1 and the global setting has an image_watermark,
     * compressed again at ImageUtil.jpegQuality, and then posted to file/upload together with the
     * first entry of waterFiles. A failure shows the retry text but leaves uploadFailed as it is.
     */
    public void uploadImages(List<File> imageFiles, final List<File> waterFiles, final int waterMarkType, final String videopath, final String imagePath, final String duration) {
        Observable.just(imageFiles)
                .map(new Function<List<File>, List<File>>() {
                    @Override
                    public List<File> apply(List<File> files) throws Exception {
                        return ImageCompressor.withQuality(100).compressFiles(files);
                    }
                })
                .map(new Function<List<File>, List<File>>() {
                    @Override
                    public List<File> apply(List<File> files) throws Exception {
                        AppGlobalSetting globalSetting = AppSettings.getGlobalSetting();
                        // An image watermark passes mode 1 and a text watermark passes mode 0 to
                        // applyWatermarkToFiles. Any other watermark type leaves the files
                        // unchanged.
                        if (waterMarkType == 1 && globalSetting != null && globalSetting.image_watermark != null) {
                            WaterMark watermark = globalSetting.image_watermark;
                            if (TextUtils.equals(watermark.type, "image")) {
                                files = WatermarkUploader.getInstance().applyWatermarkToFiles(getContext(), files, 1, watermark);
                            } else if (TextUtils.equals(watermark.type, "text")) {
                                files = WatermarkUploader.getInstance()
                                        .applyWatermarkToFiles(getContext(), files, 0, watermark);
                            }
                        }
                        return files;
                    }
                })
                .map(new Function<List<File>, List<File>>() {
                    @Override
                    public List<File> apply(List<File> files) throws Exception {
                        return ImageCompressor.withQuality(ImageUtil.jpegQuality).compressFiles(files);
                    }
                })
                .map(new Function<List<File>, HashMap<String, RequestBody>>() {
                    @Override
                    public HashMap<String, RequestBody> apply(List<File> files) throws Exception {
                        HashMap<String, RequestBody> map = new LinkedHashMap<>();
                        for (int i = 0; i < files.size(); i++) {
                            String fileName = System.currentTimeMillis() + ImageUtil.getImageExtension(files.get(i).getName());
                            String key = "image[" + i + "]\"; filename=\"" + fileName;
                            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"),
                                                                         files.get(i));
                            ProgressRequestBody progressRequestBody = new ProgressRequestBody(requestFile, uploadTracker);
                            // Each image's length is added to the tracker after the final
                            // compression, so the total reflects the compressed size.
                            uploadTracker.addTotal(files.get(i).length());
                            map.put(key, progressRequestBody);
                        }
                        // waterFiles must not be null here. Only its first file is sent, always
                        // under index 9 and with its own name. It is not wrapped in
                        // ProgressRequestBody and its length is not added to the tracker.
                        if (waterFiles.size() != 0) {
                            String key = "image[9]\"; filename=\"" + waterFiles.get(0).getName();
                            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"),
                                                                         waterFiles.get(0));
                            map.put(key, requestFile);
                        }
                        return map;
                    }
                })
                .flatMap(new Function<HashMap<String, RequestBody>, ObservableSource<Result>>() {
                    @Override
                    public ObservableSource<Result> apply(HashMap<String, RequestBody> map) throws Exception {
                        return ApiClient
                                .getApiService()
                                .uploadResult("file", "upload", map);
                    }
                })
                .compose(getRouter())
                .compose(RxSchedulers.ioMainObservableTransformer())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result data) throws Exception {
                        // upload_success ends the image step. The server's message is toasted;
                        // then, if videopath is set, the video is uploaded and its description
                        // shown before finishUpload runs. Without a video, finishUpload runs at
                        // once.
                        if (TextUtils.equals("upload_success", data.action)) {
                            view.showToast(data.value);
                            if (!TextUtils.isEmpty(videopath)) {
                                uploadCoverAndVideo(videopath, imagePath, duration, new UploadCallback() {
                                    @Override
                                    public void onResult(String data) {
                                        view.showMessage(data);
                                        finishUpload();
                                    }
                                });
                            } else {
                                finishUpload();
                            }
                        } else {
                            progressDialog.dismiss();
                            ToastUtil.show(data.value);
                            view.onError("重新上传");
                        }
                    }
                })
                .doOnError(new ResultConsumer<Throwable>() {
                    @Override
                    public void next(Throwable data) throws Exception {
                        progressDialog.dismiss();
                        view.onError("重新上传");
                        ToastUtil.show("发送失败");
                    }
                })
                .subscribe(new NoopSubscriber<Result>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }
                });
    }

    /**
     * Starts every upload of the posts at once. Each video is sent on its own, and images go in
     * batches of at most six that never span two posts, because a pending batch is flushed at the
     * last item of each post. Every completion runs the shared callback.
     */
    public void publishPostsBatched(final List<PostBean> posts) {
        final UploadCallback callback = new UploadCallback() {
            @Override
            public void onResult(String data) {
                // Uploads finish in any order, so each completion rescans every bean. Only a
                // completion that finds an attachmentsBean on all of them, while submitTT and
                // uploadFailed are both false, hands the posts to the view.
                boolean needShow = true;
                for (int j = 0; j < posts.size(); j++) {
                    PostBean tempPost = posts.get(j);
                    if (tempPost.list != null) {
                        for (PublishBean tempBean : tempPost.list) {
                            if (tempBean.attachmentsBean == null) {
                                needShow = false;
                            }
                        }
                    }
                }
                if (needShow && !submitTT && !uploadFailed) {
                    submitTT = true;
                    progressDialog.dismiss();
                    view.showPosts(posts);
                }
            }
        };
        List<PublishBean> imageList = new ArrayList<>();
        boolean needShow = true;
        for (int i = 0; i < posts.size(); i++) {
            PostBean post = posts.get(i);
            List<PublishBean> list = post.list;
            if (list != null && list.size() > 0) {
                needShow = false;
                for (int j = 0; j < post.list.size(); j++) {
                    PublishBean bean = post.list.get(j);
                    // attachmentsBean is cleared first so that the completeness check passes only
                    // once this round has filled every bean.
                    bean.attachmentsBean = null;
                    if (bean.type == 0 || bean.type == 2) {
                        imageList.add(bean);
                    } else if (bean.type == 1) {
                        uploadVideoBean(bean, callback);
                    }
                    // 图片攒满6个，或到了本帖最后一项且还有待传图片时，上传一批
                    if (imageList.size() == 6 || (imageList.size() != 0 && j == post.list.size() - 1)) {
                        // Example: one post holds images at positions 0 to 2 and 4 to 7 and a
                        // video at 3. The video starts at j = 3, a batch of six (0, 1, 2, 4, 5, 6)
                        // goes out at j = 6, and a batch of one (7) at j = 7. A copy is passed
                        // because imageList is cleared right after.
                        uploadImageBatch(post, new ArrayList<>(imageList), callback);
                        imageList.clear();
                    }
                }
            }
        }

        // True only when no post has any attachment; then the dialog is closed and the view is
        // updated straight away.
        if (needShow) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            view.showPosts(posts);
        }
    }

    /**
     * Groups attachments the same way as publishPostsBatched, but queues them and sends one at a
     * time. Each successful upload calls back, which starts and removes the head of the queue;
     * when the queue is empty, the posts go to the view. A failed upload never calls back, and the
     * upload methods return at once while uploadFailed is set, so the chain stops.
     */
    public void publishPostsQueued(final List<PostBean> posts) {
        final List<UpPost> queue = new ArrayList<>();
        final UploadCallback callback = new UploadCallback() {
            @Override
            public void onResult(String data) {
                if (queue.size() != 0) {
                    UpPost upPost = queue.get(0);
                    if (upPost.type == 0) {
                        // The callback passes itself on, so each queued upload continues the same
                        // chain.
                        uploadImageBatch(upPost.bean, upPost.list, this);
                    } else if (upPost.type == 1) {
                        uploadVideoBean(upPost.publishBean, this);
                    }
                    queue.remove(0);
                } else {
                    if (!submitTT && !uploadFailed) {
                        submitTT = true;
                        progressDialog.dismiss();
                        view.showPosts(posts);
                    }
                }
            }
        };
        List<PublishBean> imageList = new ArrayList<>();
        boolean needShow = true;
        for (int i = 0; i < posts.size(); i++) {
            PostBean post = posts.get(i);
            List<PublishBean> list = post.list;
            if (list != null && list.size() > 0) {
                needShow = false;
                for (int j = 0; j < post.list.size(); j++) {
                    PublishBean bean = post.list.get(j);
                    bean.attachmentsBean = null;
                    if (bean.type == 0 || bean.type == 2) {
                        imageList.add(bean);
                    } else if (bean.type == 1) {
                        UpPost upPost = new UpPost();
                        upPost.type = 1;
                        upPost.publishBean = bean;
                        queue.add(upPost);
                    }
                    // 图片攒满6个，或到了本帖最后一项且还有待传图片时，排入一批
                    if (imageList.size() == 6 || (imageList.size() != 0 && j == post.list.size() - 1)) {
                        // A video is queued as soon as it is reached, while images wait until a
                        // batch is full or the post ends. With images at 0 to 2 and 4 to 7 and a
                        // video at 3, the queue is: video, batch of six, batch of one.
                        UpPost upPost = new UpPost();
                        upPost.type = 0;
                        upPost.bean = post;
                        upPost.list = new ArrayList<>(imageList);
                        queue.add(upPost);
                        imageList.clear();
                    }
                }
            }
        }

        // Only the first item is started here; the callback starts the rest.
        if (queue.size() != 0) {
            UpPost upPost = queue.get(0);
            if (upPost.type == 0) {
                uploadImageBatch(upPost.bean, upPost.list, callback);
            } else if (upPost.type == 1) {
                uploadVideoBean(upPost.publishBean, callback);
            }
            queue.remove(0);
        }

        // needShow stays true only when no post had attachments. The queue is then empty, and the
        // posts go to the view straight away.
        if (needShow) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            view.showPosts(posts);
        }
    }

    /**
     * Prepares every attachment on an io thread in three passes. Back on the main thread it starts
     * publishPostsQueued, unless AppSettings.getMainAddAndroidSubmitType() returns 1, which
     * selects publishPostsBatched. A null or empty list does nothing. This method resets
     * uploadFailed, so a new round begins here.
     */
    public void compressAndPublish(List<PostBean> fTAddModels, final int waterMarkType) {
        if (fTAddModels == null || fTAddModels.size() == 0) {
            return;
        }

        uploadTracker = new ProgressTracker();
        progressDialog = new MessageProgressDialog(getContext());
        uploadTracker.setListener(progressDialog);
        uploadFailed = false;
        if (fTAddModels != null) {
            progressDialog.setMessage("附件处理中...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        // The attachment count, passed to every advanceStep call in the passes below.
        final int total = countAttachments(fTAddModels);

        Observable.just(fTAddModels)
                .observeOn(Schedulers.io())
                .map(new Function<List<PostBean>, List<PostBean>>() {
                    @Override
                    public List<PostBean> apply(List<PostBean> PostBeans) throws Exception {
                        for (int i = 0; i < PostBeans.size(); i++) {
                            PostBean PostBean = PostBeans.get(i);
                            if (PostBean.list != null) {
                                for (int j = 0; j < PostBean.list.size(); j++) {
                                    PublishBean publishBean = PostBean.list.get(j);
                                    // publishBean.file is set from path only when that file
                                    // exists; otherwise it keeps its earlier value. Only type 0 is
                                    // compressed, at quality 100.
                                    File file = new File(publishBean.path);
                                    if (file.exists()) {
                                        publishBean.file = file;
                                    }
                                    if (publishBean.type == 0) {
                                        publishBean.file = ImageCompressor
                                                .withQuality(100)
                                                .compress(publishBean.file);
                                    }
                                    // Counts one step per attachment, whatever its type.
                                    uploadTracker.advanceStep(total);
                                }
                            }
                        }
                        return PostBeans;
                    }
                })
                .map(new Function<List<PostBean>, List<PostBean>>() {
                    @Override
                    public List<PostBean> apply(List<PostBean> models) throws Exception {
                        AppGlobalSetting globalSetting = AppSettings.getGlobalSetting();
                        // Only type 0 images are watermarked, choosing image or text mode as in
                        // uploadImages. In this branch steps are counted for images only; without
                        // a watermark, every attachment counts a step.
                        if (waterMarkType == 1 && globalSetting != null && globalSetting.image_watermark != null) {
                            for (int i = 0; i < models.size(); i++) {
                                PostBean model = models.get(i);
                                if (model.list != null) {
                                    for (int j = 0; j < model.list.size(); j++) {
                                        PublishBean publishBean = model.list.get(j);
                                        if (publishBean.type == 0) {
                                            File compressFile = null;
                                            WaterMark watermark = globalSetting.image_watermark;
                                            if (TextUtils.equals(watermark.type, "image")) {
                                                compressFile = WatermarkUploader.getInstance()
                                                        .applyWatermarkToFile(getContext(), publishBean.file, 1, watermark);
                                            } else if (TextUtils.equals(watermark.type, "text")) {
                                                compressFile = WatermarkUploader.getInstance()
                                                        .applyWatermarkToFile(getContext(), publishBean.file, 0, watermark);
                                            }
                                            publishBean.file = compressFile;
                                            uploadTracker.advanceStep(total);
                                        }
                                    }
                                }
                            }
                        } else {
                            for (int i = 0; i < models.size(); i++) {
                                PostBean model = models.get(i);
                                if (model.list != null) {
                                    for (int j = 0; j < model.list.size(); j++) {
                                        uploadTracker.advanceStep(total);
                                    }
                                }
                            }
                        }
                        return models;
                    }
                })
                .map(new Function<List<PostBean>, List<PostBean>>() {
                    @Override
                    public List<PostBean> apply(List<PostBean> models) throws Exception {
                        for (int i = 0; i < models.size(); i++) {
                            PostBean model = models.get(i);
                            if (model.list != null) {
                                for (int j = 0; j < model.list.size(); j++) {
                                    PublishBean publishBean = model.list.get(j);
                                    if (publishBean.type == 0) {
                                        publishBean.file = ImageCompressor
                                                .withQuality(ImageUtil.jpegQuality)
                                                .compress(publishBean.file);
                                    }
                                    // Lengths are added after the last compression, so the upload
                                    // total covers the final file of every attachment, videos
                                    // included.
                                    uploadTracker.addTotal(publishBean.file.length());
                                    uploadTracker.advanceStep(total);
                                }
                            }
                        }
                        return models;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new ResultConsumer<List<PostBean>>() {
                    @Override
                    public void next(List<PostBean> posts) throws Exception {
                        if (AppSettings.getMainAddAndroidSubmitType() != 1) {
                            publishPostsQueued(posts);
                        } else {
                            publishPostsBatched(posts);
                        }
                    }
                })
                .doOnError(new ResultConsumer<Throwable>() {
                    // A failure in any of the three passes closes the dialog, marks the round
                    // failed and shows the retry text.
                    @Override
                    public void next(Throwable data) throws Exception {
                        progressDialog.dismiss();
                        uploadFailed = true;
                        view.onError("重新上传");
                        ToastUtil.show("压缩失败");
                    }
                })
                .subscribe(new NoopSubscriber<List<PostBean>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }
                });
    }

    /**
     * Completion hook for one upload step. data is an empty string for per-attachment uploads, and
     * the comma-joined video description when VideoSignPublishListener calls it.
     */
    public interface UploadCallback {
        void onResult(String data);
    }

}
