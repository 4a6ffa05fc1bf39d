/*
 * Holds one post (text, place, group, anonymity, red packet, author display type, and either
 * images or a video) and publishes it. send blocks a second start while one is running, then takes
 * one of two paths. The image path compresses, optionally watermarks, compresses again and uploads
 * to messageUpload. The video path fetches a signature from qcloud apiSign and uploads with
 * TXUGCPublish. Both paths end in postWeibo, which builds the messageAdd form, and the result is
 * posted on BusPoster with type set to 2 or 3. clear disposes the three subscribers and drops the
 * tracker and publisher, so a video completion that arrives later does nothing.
 */
package com.alex.e.bean.weibo;

import android.content.Context;
import android.text.TextUtils;

import com.alex.e.bean.global.WaterMark;
import com.alex.e.bean.life.NearbyPoi;
import com.alex.e.bean.misc.Result;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.ProgressRequestBody;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.progress.UploadProgressTracker;
import com.alex.e.thirdparty.compress.ImageCompressor;
import com.alex.app.util.AppSession;
import com.alex.app.util.BusPoster;
import com.alex.app.util.DeviceUtils;
import com.alex.app.util.ImageUtil;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.WatermarkUploader;
import com.alex.app.util.WeiboPublishQueue;
import com.tencent.qcloud.ugckit.module.upload.TXUGCPublish;
import com.tencent.qcloud.ugckit.module.upload.TXUGCPublishTypeDef;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 发布微博
 */
public class WeiboPublish {

    public String content;  // 微博内容
    public NearbyPoi mPoiInfo;
    public List<String> images;// 已选图片列表
    /**
     * dashuiyin turns the watermark on only when it is 1 and waterMark is not null; authorShowType
     * is always sent as a decimal string.
     */
    public int dashuiyin, authorShowType;// 是否打水印
    public String groupid, groupname, authorShowTypeName;
    // 为 2 时发布视频，否则发布图片
    public int mStartMode;
    // 匿名 / 水印
    public int anonymous;
    /**
     * Its text is overwritten with " @" plus the current user's bbsUserName just before
     * watermarking.
     */
    public WaterMark waterMark;
    public long currentTimeMillis;
    // 视频
    public String mVideoPath, mVideoImagePath, mDuration;
    /**
     * Progress tracker made fresh by each sendImage or sendVideo and shared by every compression,
     * watermark and upload step; clear sets it to null, so every use checks for null first.
     */
    private UploadProgressTracker listener;
    /**
     * observer subscribes the image upload chain, observer1 the video signature chain and
     * observer2 the messageAdd post; clear disposes whichever is still live.
     */
    private NoopSubscriber observer, observer2, observer1;
    /**
     * Publisher of the current video upload; the completion callback compares itself against this,
     * so a callback from a replaced or cleared publisher returns early.
     */
    private TXUGCPublish mPublish;
    //红包
    public String redpackid, redpackdescr;

    /**
     * Image post: the video fields stay null, so mStartMode must not be 2 or send would take the
     * video path and post text only.
     */
    public WeiboPublish(int startMode, String content, NearbyPoi poi, int authorShowType, String authorShowTypeName, List<String> images, WaterMark waterMark, int dashuiyin, long currentTimeMillis, String groupid, String groupname, int anonymous, String redpackid, String redpackdescr) {
        mStartMode = startMode;
        this.content = content;
        mPoiInfo = poi;
        this.authorShowType = authorShowType;
        this.authorShowTypeName = authorShowTypeName;
        this.images = images;
        this.waterMark = waterMark;
        this.dashuiyin = dashuiyin;
        this.currentTimeMillis = currentTimeMillis;
        this.groupid = groupid;
        this.groupname = groupname;
        this.anonymous = anonymous;
        this.redpackid = redpackid;
        this.redpackdescr = redpackdescr;
    }

    // 视频微博
    public WeiboPublish(int mStartMode, String content, NearbyPoi mPoiInfo, int authorShowType, String authorShowTypeName, String mVideoPath, String mVideoImagePath, String mDuration, long currentTimeMillis, String groupid, String groupname, int anonymous, String redpackid, String redpackdescr) {
        // Video post: images and waterMark stay null; send takes the video path only when
        // mStartMode is 2.
        this.mStartMode = mStartMode;
        this.content = content;
        this.mPoiInfo = mPoiInfo;
        this.authorShowType = authorShowType;
        this.authorShowTypeName = authorShowTypeName;
        this.mVideoPath = mVideoPath;
        this.mVideoImagePath = mVideoImagePath;
        this.mDuration = mDuration;
        this.currentTimeMillis = currentTimeMillis;
        this.groupid = groupid;
        this.groupname = groupname;
        this.anonymous = anonymous;
        this.redpackid = redpackid;
        this.redpackdescr = redpackdescr;
    }

    /**
     * Publish state: 0 before sending, 1 sending, 2 succeeded, 3 failed, 4 cleared; send refuses
     * only state 1, so a failed or cleared post can be sent again.
     */
    public int type;

    /**
     * Marks success and posts the server's value on the bus.
     */
    private void Success(String value) {
        type = 2;
        BusPoster.postWeiboPublish(type, value);
    }

    private void onError(String str) {
        type = 3;
        BusPoster.postWeiboPublish(type, str);
    }

    /**
     * Failure that also carries the page_url from the server, used by postWeibo for every failed
     * action except must_auth_phone.
     */
    private void onError(String str, String page_url) {
        type = 3;
        BusPoster.postWeiboPublishWithPage(type, str, page_url);
    }

    /**
     * Stops all three chains and drops the tracker and publisher; type becomes 4 so send may start
     * again.
     */
    public void clear() {
        if (observer != null && !observer.isDisposed())
            observer.dispose();
        if (observer1 != null && !observer1.isDisposed())
            observer1.dispose();
        if (observer2 != null && !observer2.isDisposed())
            observer2.dispose();
        listener = null;
        mPublish = null;
        type = 4;
    }

    /**
     * Builds the messageAdd form: each null or empty argument is left out, while isanonymity,
     * authorShowType and appDeviceId are always sent. For example, an image post passes only
     * attachments, and a video post passes the URL, cover, id and duration.
     */
    public void postWeibo(String attachments, String videoPath, String videoImagePath, String videoRemoteId, String videoTime) {
        HashMap<String, String> map = RequestParams.buildParams("content", content);
        if (mPoiInfo != null) {
            map.put("userAddress", mPoiInfo.name);
            map.put("userBaiDuMapPoint", mPoiInfo.location.toString());
        }
        // 添加群组id
        if (!TextUtils.isEmpty(groupid)) {
            map.put("groupid", groupid);
        }

        // 匿名
        map.put("isanonymity", String.valueOf(anonymous));
        if (!TextUtils.isEmpty(redpackid)) {
            map.put("redpackid", redpackid);
        }


        if (!TextUtils.isEmpty(attachments)) map.put("attachments", attachments);
        // 视频的id
        if (!TextUtils.isEmpty(videoRemoteId)) map.put("videoRemoteId", videoRemoteId);
        // 视频的地址
        if (!TextUtils.isEmpty(videoPath)) map.put("videoPath", videoPath);
        // 视频的封面
        if (!TextUtils.isEmpty(videoImagePath)) map.put("videoImagePath", videoImagePath);
        // 视频的时长
        if (!TextUtils.isEmpty(videoTime)) map.put("videoTime", videoTime);
        map.put("authorShowType", String.valueOf(authorShowType));

        //设备号
        map.put("appDeviceId", DeviceUtils.getDeviceMd5(AppSession.getApplication()));


        // 视频的情况--宽高
        if (mStartMode == 2) {
            // The size is read from the local cover file mVideoImagePath, not from the remote
            // videoImagePath argument; both width and height are added only when the call returns
            // two positive values.
            int[] size = ImageUtil.getImageSize(mVideoImagePath);
            if (size != null && size.length == 2 && size[0] > 0 && size[1] > 0) {
                map.put("videoImageWidth", String.valueOf(size[0]));
                map.put("videoImageHeight", String.valueOf(size[1]));
            }
        }
        postWeibo(map);
    }


    /**
     * 发布微博，图片的流程：<br/>
     * 1.压缩文件
     * 2.拼接水印
     * 3.压缩文件
     * 4.文件上传
     */
    public void send(Context context) {
        // Blocks a second send while one is in progress.
        if (type == 1) return;// have sended
        type = 1;// sending
        if (mStartMode == 2)
            sendVideo(context);
        else
            sendImage(context);
    }

    /**
     * Paths that do not exist on disk are dropped; if none are left, the post goes out as text
     * only, with no upload.
     */
    public void sendImage(final Context context) {
        listener = new UploadProgressTracker();
        List<File> files = new ArrayList<>();
        if (images != null && images.size() > 0) {
            for (String imgPath : images) {
                File imgFile = new File(imgPath);
                if (imgFile.exists()) files.add(imgFile);
            }
        }
        if (files.size() == 0) {
            postWeibo(null, null, null, null, null);
            return;
        }

        observer = new NoopSubscriber<Result>() {
            @Override
            public void onError(Throwable t) {
                super.onError(t);
                WeiboPublish.this.onError("上传失败");
            }
        };

        // Each stage runs in turn on the same list and reports to the shared tracker, so the order
        // compress, watermark, compress, upload is the order the progress steps add up in.
        Observable.just(files).map(new Function<List<File>, List<File>>() {
            @Override
            public List<File> apply(List<File> files) throws Exception {
                // First pass at quality 100, before the watermark is drawn.
                return ImageCompressor.withQuality(100).compress(files, listener);
            }
        }).map(new Function<List<File>, List<File>>() {
            @Override
            public List<File> apply(List<File> files) throws Exception {
                if (dashuiyin == 1 && waterMark != null) {
                    waterMark.text = " @" + AppSession.getUserData().bbsUserName;
                    return WatermarkUploader.getInstance().watermarkAllFiles(context, files, waterMark, listener);
                } else {
                    // No watermark: the step is still advanced once per file, so the tracker sees
                    // the same step count as when the watermark runs.
                    for (int i = 0; i < files.size(); i++) {
                        if (listener != null) listener.advanceStep(files.size());
                    }
                    return files;
                }
            }
        }).map(new Function<List<File>, List<File>>() {
            @Override
            public List<File> apply(List<File> files) throws Exception {
                // Second pass at ImageUtil.jpegQuality on the watermarked files.
                return ImageCompressor.withQuality(ImageUtil.jpegQuality).compress(files, listener);
            }
        }).map(new Function<List<File>, HashMap<String, RequestBody>>() {
            // 处理为需要的格式
            @Override
            public HashMap<String, RequestBody> apply(List<File> files) throws Exception {
                // LinkedHashMap keeps the parts in the order image[0], image[1], and so on.
                HashMap<String, RequestBody> fileMap = new LinkedHashMap<>();
                for (int i = 0; i < files.size(); i++) {
                    // The key carries a filename clause as well as the part name: for index 0 it
                    // reads image[0]"; filename=" followed by the current millis and the extension
                    // ImageUtil.getImageExtension gives for the file.
                    String key = "image[" + i + "]" + "\"; filename=\"" + System.currentTimeMillis() + ImageUtil.getImageExtension(files.get(i).getName());
                    RequestBody body = RequestBody.create(MediaType.parse("image/*"), files.get(i));
                    ProgressRequestBody progressRequestBody = new ProgressRequestBody(body, listener);
                    // Each file's byte length is added to the total before upload starts, so
                    // progress percentages have a known total.
                    if (listener != null) listener.addTotal(files.get(i).length());
                    fileMap.put(key, progressRequestBody);
                }
                return fileMap;
            }
        }).flatMap(new Function<HashMap<String, RequestBody>, ObservableSource<Result>>() {
            // 上传的接口
            @Override
            public ObservableSource<Result> apply(HashMap<String, RequestBody> fileMap) throws Exception {
                return ApiClient.getApiService().uploadResult("weibo", "messageUpload", fileMap);
            }
        }).compose(RxSchedulers.<Result>ioMainObservableTransformer()).doOnNext(new ResultConsumer<Result>() {
            // 上传的结果
            @Override
            public void next(Result result) throws Exception {
                if (TextUtils.equals("operate_parse_success", result.action)) {
                    // 取出返回的URL
                    String attachments = result.value.substring(16, result.value.length() - 2);
                    postWeibo(attachments, null, null, null, null);
                } else {
                    WeiboPublish.this.onError(result.value);
                }
            }

            @Override
            public void onUnNetwork(Result errorResult) throws Exception {
                super.onUnNetwork(errorResult);
                WeiboPublish.this.onError(errorResult.value);
            }
        }).doOnError(new ResultConsumer<Throwable>() {
            @Override
            public void next(Throwable throwable) throws Exception {
                WeiboPublish.this.onError("上传失败");
            }
        }).doOnSubscribe(new ResultConsumer<Disposable>() {
            @Override
            public void next(Disposable disposable) throws Exception {
            }
        }).subscribe(observer);
    }


    public void sendVideo(final Context context) {
        listener = new UploadProgressTracker();

        // A video post with no path is sent as text only; a path whose file is gone fails at once
        // and nothing is uploaded.
        if (TextUtils.isEmpty(mVideoPath)) {
            postWeibo(null, null, null, null, null);
            return;
        }

        if (!new File(mVideoPath).exists()) {
            onError("视频已被删除");
            return;
        }

        observer1 = new NoopSubscriber<String>() {
            @Override
            public void onError(Throwable t) {
                super.onError(t);
                WeiboPublish.this.onError("视频上传失败！");
            }
        };

        // 上传微博视频 --  先获取签名 --> 签名上传视频 --> 上传成功后拿到url发布动态
        ApiClient.getApiService().getResult("qcloud", "apiSign").compose(RxSchedulers.<Result>ioMainObservableTransformer()).map(new Function<Result, String>() {
            @Override
            public String apply(Result result) throws Exception {
                // Any other action becomes an empty signature, which the next step reports as a
                // failure.
                if (TextUtils.equals("display_success", result.action)) {
                    return JsonUtil.parseJsonObject(result.value).getString("api_sign");
                } else {
                    return "";
                }
            }
        }).subscribeOn(Schedulers.io()).doOnNext(new ResultConsumer<String>() {
            @Override
            public void next(String sign) throws Exception {
                if (TextUtils.isEmpty(sign)) {
                    WeiboPublish.this.onError("获取视频参数失败");
                    return;
                }
                // A new publisher for each attempt; storing it in mPublish lets the callbacks tell
                // a stale upload from the current one.
                final TXUGCPublish publish = new TXUGCPublish(context);
                mPublish = publish;
                // 将微博视频上传 ---- 点播
                // 加个回调
                TXUGCPublishTypeDef.ITXVideoPublishListener publishListener = new TXUGCPublishTypeDef.ITXVideoPublishListener() {
                    private long totalBytesWritten, bytesThisTime;

                    // 点播上传完成
                    @Override
                    public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
                        if (mPublish != publish) return;
                        if (result.retCode == 0) {
                            // The server's video URL, cover URL and video id go into the form with
                            // the local mDuration string as videoTime.
                            postWeibo(null, result.videoURL, result.coverURL, result.videoId, mDuration);
                        } else {
                            WeiboPublish.this.onError("视频上传失败！");
                        }
                    }

                    // 点播上传进度监听
                    @Override
                    public void onPublishProgress(long uploadBytes, long totalBytes) {
                        if (listener != null) listener.reportPercent(uploadBytes, totalBytes);
                    }
                };
                publish.setListener(publishListener);
                TXUGCPublishTypeDef.TXPublishParam param = new TXUGCPublishTypeDef.TXPublishParam();
                param.signature = sign;
                param.videoPath = mVideoPath;
                param.coverPath = mVideoImagePath;
                // The upload uses the signature with the local video and cover paths; its result
                // arrives only through publishListener.
                publish.publishVideo(param);
            }
        }).subscribe(observer1);
    }

    // 提交微博内容
    public void postWeibo(HashMap<String, String> paramsMap) {
        // Replaces any earlier observer2, so clear can dispose only the latest post.
        observer2 = new NoopSubscriber<Result>() {
        };
        ApiClient.getApiService().postForm("weibo", "messageAdd", paramsMap)
                .compose(RxSchedulers.<Result>ioMainObservableTransformer())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        if (TextUtils.equals("display_success", result.action)) {
                            // The queue is saved before the success is posted on the bus.
                            WeiboPublishQueue.saveList();
                            Success(result.value);
                        } else {
                            // must_auth_phone fails without a page link; every other failed action
                            // passes result.page_url along.
                            if (!TextUtils.equals(result.action, "must_auth_phone")) {
                                WeiboPublish.this.onError(result.value, result.page_url);
                            } else {
                                WeiboPublish.this.onError(result.value);
                            }
                        }
                    }

                    @Override
                    public void onUnNetwork(Result errorResult) throws Exception {
                        super.onUnNetwork(errorResult);
                        WeiboPublish.this.onError(errorResult.value);
                    }
                })
                .doOnError(new ResultConsumer<Throwable>() {
                    @Override
                    public void next(Throwable throwable) throws Exception {
                        WeiboPublish.this.onError("上传失败");
                    }
                }).subscribe(observer2);
    }
}
