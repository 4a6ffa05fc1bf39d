/*
 * Uploads a single image file for the current user and reports the outcome to a ShareView. The two
 * public entry points differ only in the type string they pass to upload. That string selects the
 * server operation and decides whether a cover URL is read back. upload shows a non-cancelable
 * progress dialog, builds a multipart map inside flatMap and sends it through the API service.
 * Each Result then goes to the view or to a toast, while the subscriber's error and terminate
 * hooks report a network failure and dismiss the dialog.
 */
package com.alex.app.presenter;

import android.app.ProgressDialog;
import android.text.TextUtils;

import com.alex.e.bean.misc.Result;
import com.alex.weibo.presenter.ShareView;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.ResultConsumer;
import com.alex.presenter.base.ContextPresenter;
import com.alex.e.thirdparty.compress.ImageCompressor;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FileUploadPresenter extends ContextPresenter<ShareView> {

    public FileUploadPresenter(ShareView view) {
        super(view);
    }

    /**
     * type is captured by both the request and the result handler, and only "updateCover" causes
     * the imageurl field to be extracted. A null file stops here with a toast, before any dialog
     * is created.
     */
    private void upload(File file, final String type) {
        if (file == null) {
            ToastUtil.show("文件不能为空");
            return;
        }
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("正在上传...");
        // The dialog cannot be cancelled by the user, so it stays until onTerminate below
        // dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        Observable.just(file)
                .flatMap(new Function<File, ObservableSource<Result>>() {
                    @Override
                    public ObservableSource<Result> apply(File file) throws Exception {
                        ImageCompressor compressor = ImageCompressor.getInstance();
                        // Compression is switched off before compress runs, so the uploaded file
                        // is whatever compress returns under that setting.
                        compressor.setCompressEnabled(false);
                        File image = compressor.compress(file);
                        HashMap<String, RequestBody> params = new HashMap<>();
                        RequestBody bodyFile = RequestBody.create(MediaType.parse("image/*"), image);
                        // The key closes the quoted part name and appends a filename attribute. A
                        // multipart header built from this key therefore carries the image's own
                        // file name.
                        params.put("image\"; filename=\"" + image.getName(), bodyFile);
                        ObservableSource<Result> result = ApiClient.getApiService().uploadResult("user", type, params);
                        return result;
                    }
                })
                .compose(getRouter())
                .compose(RxSchedulers.ioMainObservableTransformer())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        // Only this action counts as success. For any other action, the result's
                        // value is shown to the user as the message.
                        if (TextUtils.equals(result.action, "operate_parse_success")) {
                            String cover = null;
                            if (TextUtils.equals(type, "updateCover")) {
                                cover = JsonUtil.getStringField(result.value, "imageurl");
                            }
                            // For "faceAdd" the cover stays null, so the view receives success
                            // with no URL.
                            view.showShareResult(true, cover);
                        } else {
                            ToastUtil.show(result.value);
                        }
                    }
                })
                .subscribe(new NoopSubscriber<Result>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        ToastUtil.show("网络异常,请重新上传");
                    }

                    @Override
                    public void onTerminate() {
                        super.onTerminate();
                        // Closes the dialog opened at the start of upload once the subscription
                        // ends.
                        progressDialog.dismiss();
                    }
                });


    }

    public void uploadFace(File file) {
        upload(file, "faceAdd");
    }

    public void uploadCover(File file) {
        upload(file, "updateCover");
    }
}
