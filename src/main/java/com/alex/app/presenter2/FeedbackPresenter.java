package com.alex.app.presenter2;

import android.os.Build;
import android.text.TextUtils;

import com.alex.app.net.ApiClient;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.ResultConsumer;
import com.alex.app.presenter.ImagePickerPresenter;
import com.alex.app.util.DeviceUtils;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.ToastUtil;
import com.alex.e.adapter.publish.PublishImageAdapter;
import com.alex.e.bean.misc.Result;
import com.alex.weibo.presenter.CountView;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Feedback form of FeedBackActivity: contact phone, text and up to four images, sent in one
 * multipart request (other.feedback); a prompt success toasts and closes the screen.
 */
public class FeedbackPresenter extends ListPresenter<CountView> {
    private static final int MAX_IMAGES = 4;
    /**
     * Blocks a second submit while one is in flight; cleared on both an answer and an error.
     */
    private boolean sending;

    public FeedbackPresenter(CountView view) {
        super(view);
    }

    @Override
    protected ImagePickerPresenter createManager() {
        return new ImagePickerPresenter(this, MAX_IMAGES, new PublishImageAdapter.AddClickListener() {
            @Override
            public void onAddClick(int position) {
                // Adding an image refreshes the list.
                refresh();
            }
        });
    }

    private static RequestBody text(String value) {
        // Null becomes an empty part, since RequestBody.create needs a non-null string.
        return RequestBody.create(MediaType.parse("text/plain"), value == null ? "" : value);
    }

    public void submit(String phone, String content) {
        // phone and content must not be null; both are trimmed, so a field of only spaces counts
        // as empty.
        phone = phone.trim();
        content = content.trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("请输入手机号,以便我们和你联系");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show("问题描述内容不能为空");
            return;
        }
        // Checked after validation, so an empty field still shows its toast while a send runs.
        if (sending) {
            return;
        }
        sending = true;
        HashMap<String, RequestBody> parts = new HashMap<>();
        parts.put("tel", text(phone));
        parts.put("content", text(content));
        parts.put("sysver", text(Build.VERSION.RELEASE));
        parts.put("clientver", text(String.valueOf(DeviceUtils.getAppVersionCode())));
        parts.put("phonemodel", text(Build.MODEL));
        List<String> images = manager.getAllImages();
        for (int i = 0; i < images.size(); i++) {
            File file = new File(images.get(i));
            // Missing files are skipped, so part names can have gaps, e.g. image0 and image2.
            if (file.exists()) {
                // The key is written inside the part's quoted name, so this closes the quote and
                // adds a file name: name="image0"; filename="a.jpg".
                parts.put("image" + i + "\"; filename=\"" + file.getName(),
                        RequestBody.create(MediaType.parse("image/*"), file));
            }
        }
        ApiClient.getApiService().uploadResult("other", "feedback", parts)
                .compose(getObservable())
                .compose(RxSchedulers.applySchedulers())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        // Reset before the result is shown, so the user can submit again after a
                        // failure prompt.
                        sending = false;
                        if (TextUtils.equals("operate_prompt_success", result.action)) {
                            ToastUtil.showFinish(getActivity(), result.value, true);
                        } else {
                            ToastUtil.show(result.value);
                        }
                    }
                })
                .subscribe(new NoopSubscriber<Result>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A network error also frees the form for another try.
                        sending = false;
                        ToastUtil.show("提交失败");
                    }
                });
    }
}
