/*
 * Drives a publishing screen: it loads the posting configuration from a local cache or the server,
 * posts a message form, and uploads images while a dialog shows progress. Each network call runs
 * through getRouter and an IO-to-main scheduler transformer. Results reach the WeiboConfigView
 * through doOnNext and doOnError handlers, while a NoopSubscriber only starts the stream. The
 * image upload is one chain: compress, optionally watermark, compress again at the app's JPEG
 * quality, build a multipart map and post it. A shared ProgressTracker feeds the dialog across all
 * of these stages.
 */
package com.alex.app.presenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.alex.e.activity.common.SimpleActivity;
import com.alex.app.base.BaseActivity;
import com.alex.e.bean.global.WaterMark;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.weibo.WeiboConfig;
import com.alex.e.fragment.user.UserInfoEditFragment;
import com.alex.weibo.presenter.WeiboConfigView;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.ProgressRequestBody;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.presenter.base.ContextPresenter;
import com.alex.progress.MessageProgressDialog;
import com.alex.progress.ProgressTracker;
import com.alex.e.thirdparty.cache.RxFastCache;
import com.alex.e.thirdparty.compress.ImageCompressor;
import com.alex.app.util.AppSession;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.ImageUtil;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.UrlRouter;
import com.alex.app.util.WatermarkUploader;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PublishPresenter extends ContextPresenter<WeiboConfigView> {
    /**
     * Created fresh by each uploadImages call and shared by every stage of that chain, replacing
     * the instances from any earlier run.
     */
    private ProgressTracker progressTracker;
    private MessageProgressDialog progressDialog;

    public PublishPresenter(WeiboConfigView baseView) {
        super(baseView);
    }

    /**
     * Fallback for a fetch that fails or parses to null: it re-reads the "configInfos" cache entry
     * and shows it only if one is present.
     */
    private void applyCachedConfig() {
        WeiboConfig config = RxFastCache.getObject("configInfos", WeiboConfig.class);
        if (config == null) {
            return;
        }
        view.showConfig(config);
    }

    public void loadConfig(String groupId) {
        WeiboConfig config = RxFastCache.getObject("configInfos", WeiboConfig.class);
        // A cached config is used directly only when it has an imageWatermark; otherwise the
        // server is queried with the group id, even if some cached config exists.
        if (config == null || config.imageWatermark == null) {
            ApiClient.getApiService()
                    .queryResult("weibo", "configInfos",
                            RequestParams.buildParams("groupid", groupId))
                    .compose(getRouter())
                    .compose(RxSchedulers.ioMainObservableTransformer())
                    .doOnNext(new ResultConsumer<Result>() {
                        @Override
                        public void next(Result result) throws Exception {
                            // Any action other than "display_success" leaves the view untouched.
                            if (!TextUtils.equals("display_success", result.action)) {
                                return;
                            }
                            WeiboConfig config = JsonUtil.parseObject(result.value, WeiboConfig.class);
                            // The parsed result is cached before it is shown, so the next
                            // loadConfig call can skip the request when it carries a watermark.
                            RxFastCache.putSync("configInfos", config);
                            if (config != null) {
                                view.showConfig(config);
                            } else {
                                applyCachedConfig();
                            }
                        }
                    }).doOnError(new ResultConsumer<Throwable>() {
                @Override
                public void next(Throwable throwable) throws Exception {
                    // On a network or parse error the view still gets whatever config the cache
                    // holds, which may be one without imageWatermark.
                    applyCachedConfig();
                }
            }).subscribe(new NoopSubscriber<>());
        } else {
            view.showConfig(config);
        }
    }

    public void addMessage(HashMap<String, String> params) {
        ApiClient.getApiService()
                .postForm("weibo", "messageAdd", params)
                .compose(getRouter())
                .compose(RxSchedulers.ioMainObservableTransformer())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(final Result response) throws Exception {
                        // This listener runs when the user acts on the dialog raised by
                        // ResultHandler. An is_auto_back of 1 finishes the activity if it is a
                        // BaseActivity. Otherwise a non-empty page_url is turned into an Intent,
                        // which is started only if UrlRouter returns one.
                        ResultHandler.handleResultWithListener(getContext(), response, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (response.is_auto_back == 1) {
                                    if (getActivity() != null) {
                                        if (getActivity() instanceof BaseActivity) {
                                            ((BaseActivity) getActivity()).finish();
                                        }
                                    }
                                } else if (!TextUtils.isEmpty(response.page_url)) {
                                    Intent intent = UrlRouter.buildIntent(getActivity(), response.page_url);
                                    if (intent != null) startActivity2(intent);
                                }
                            }
                        });
                        if (TextUtils.equals("display_success", response.action)) {
                            view.hideLoading();
                        } else if (TextUtils.equals(response.action, "must_auth_phone")) {
                            DialogUtils.showAlert(getContext(), response.value, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Intent intent = SimpleActivity.createIntentWithTexts(getActivity(),
                                            32,
                                            "", null);
                                    getActivity().startActivityForResult(intent, UserInfoEditFragment.REQUEST_CODE_PHONE);
                                }
                            });
                            view.showConfigResult(response.value, false);
                        } else {
                            // Every other action is shown as an error carrying the server's value.
                            view.onError(response.value);
                        }
                    }
                }).doOnError(new ResultConsumer<Throwable>() {
            @Override
            public void next(Throwable throwable) throws Exception {
                view.onError("上传失败");
            }
        }).subscribe(new NoopSubscriber<Result>() {
            @Override
            public void onTerminate() {
                super.onTerminate();
                view.showLoading();
            }
        });
    }

    public void uploadImages(final List<File> originImages, final WaterMark watermark, final boolean useUserName) {
        progressDialog = new MessageProgressDialog(getContext());
        progressTracker = new ProgressTracker();
        // The tracker reports to the dialog, so compression, watermarking and uploaded bytes all
        // drive the same progress display.
        progressTracker.setListener(progressDialog);

        NoopSubscriber<Result> observer = new NoopSubscriber<>();
        // The dialog appears only for a non-empty list, and an empty list still goes through the
        // chain without it. A null list makes Observable.just throw a NullPointerException at
        // once, because RxJava 2 rejects null items.
        if (originImages != null && originImages.size() != 0) {
            progressDialog.setMessage("正在处理...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        Observable.just(originImages)
                .map(new Function<List<File>, List<File>>() {
                    @Override
                    public List<File> apply(List<File> files) throws Exception {
                        // This first pass compresses at quality 100 before watermarking; the
                        // quality that is actually sent comes from the later pass.
                        return ImageCompressor.withQuality(100)
                                .compress(files, progressTracker);
                    }
                })
                .map(new Function<List<File>, List<File>>() {
                    @Override
                    public List<File> apply(List<File> files) throws Exception {
                        if (useUserName && watermark != null) {
                            // Overwrites the text of the caller's WaterMark object with " @" plus
                            // the current user's bbs name, then stamps every file with it.
                            watermark.text = " @" + AppSession.getUserData().bbsUserName;
                            return WatermarkUploader.getInstance()
                                    .watermarkAllFiles(getContext(), files, watermark, progressTracker);
                        } else {
                            // Without a watermark, the tracker is still advanced once per file and
                            // given the file count, so the step progress moves through one step
                            // per file.
                            for (int i = 0; i < files.size(); i++) {
                                if (progressTracker != null) {
                                    progressTracker.advanceStep(files.size());
                                }
                            }
                            return files;
                        }
                    }
                })
                .map(new Function<List<File>, List<File>>() {
                    @Override
                    public List<File> apply(List<File> files) throws Exception {
                        // This second compression at ImageUtil.jpegQuality produces the files that
                        // are actually uploaded.
                        return ImageCompressor.withQuality(ImageUtil.jpegQuality).compress(files, progressTracker);
                    }
                })
                .map(new Function<List<File>, HashMap<String, RequestBody>>() {
                    @Override
                    public HashMap<String, RequestBody> apply(List<File> files) throws Exception {
                        // LinkedHashMap keeps the parts in index order, with image[0] first.
                        HashMap<String, RequestBody> params = new LinkedHashMap<>();
                        for (int i = 0; i < files.size(); i++) {
                            // The key closes the form-data name and appends a filename parameter
                            // made from the current millisecond time and the extension returned
                            // for the original name. For i equal to 1 it reads image[1]";
                            // filename=" followed by those two values. Files handled in the same
                            // millisecond share a filename but keep distinct image[i] names.
                            String key = "image[" + i + "]\"; filename=\"" + System.currentTimeMillis() +
                                    ImageUtil.getImageExtension(files.get(i).getName());
                            RequestBody body = RequestBody.create(MediaType.parse("image/*"), files.get(i));
                            RequestBody progressBody = new ProgressRequestBody(body, progressTracker);
                            // Each file's byte length is added to the tracker's total, so the
                            // bytes written through ProgressRequestBody are measured against the
                            // sum of all files.
                            progressTracker.addTotal(files.get(i).length());
                            params.put(key, progressBody);
                        }
                        return params;
                    }
                })
                .flatMap(new Function<HashMap<String, RequestBody>, ObservableSource<Result>>() {
                    @Override
                    public ObservableSource<Result> apply(HashMap<String, RequestBody> map) throws Exception {
                        return ApiClient.getApiService().uploadResult("weibo", "messageUpload", map);
                    }
                })
                .compose(getRouter())
                .compose(RxSchedulers.ioMainObservableTransformer())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        // The dialog is dismissed on every response, before the action is checked.
                        progressDialog.dismiss();
                        // Only "operate_parse_success" counts as success. The substring call needs
                        // a value at least 18 characters long, or it throws
                        // StringIndexOutOfBoundsException. For a 20-character value, only
                        // characters 16 and 17 reach showMessage.
                        if (!TextUtils.equals("operate_parse_success", result.action)) {
                            view.onError(result.value);
                        } else {
                            // drop the first 16 and the last 2 characters of the returned value
                            view.showMessage(result.value.substring(16, result.value.length() - 2));
                        }
                    }
                }).doOnError(new ResultConsumer<Throwable>() {
            @Override
            public void next(Throwable throwable) throws Exception {
                progressDialog.dismiss();
                view.onError("上传失败");
            }
        }).doOnSubscribe(new ResultConsumer<Disposable>() {
            @Override
            public void next(Disposable disposable) throws Exception {

            }
        }).subscribe(observer);
    }
}
