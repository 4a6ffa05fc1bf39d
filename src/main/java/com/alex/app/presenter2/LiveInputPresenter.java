/*
 * Drives the text and image input of a live room on top of the shared input bar. onViewCreated
 * builds the badge, the smiley picker and a plugin container holding one image picker plugin, in
 * that order. Messages go out through the WebSocketManager singleton. Text-only messages are sent
 * at once. When images are involved, they are first compressed and uploaded as multipart data on
 * an IO thread, and the returned image URL is then sent in a "say" message.
 */
package com.alex.app.presenter2;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alex.e.R;
import com.alex.e.app.AppConfig;
import com.alex.app.base.BaseActivity;
import com.alex.e.bean.live.LivePostImage;
import com.alex.e.bean.live.LiveSendMsg;
import com.alex.app.listener.LiveControlView;
import com.alex.app.net.ApiClient;
import com.alex.app.net.BaseConsumer;
import com.alex.app.net.NoopSubscriber;
import com.alex.websocket.WebSocketManager;
import com.alex.e.thirdparty.compress.ImageCompressor;
import com.alex.app.util.ImageUtil;
import com.alex.app.util.ListUtils;
import com.alex.e.view.ImagePickerPlugin;
import com.alex.e.view.InputPlugin;
import com.alex.e.view.InputPluginContainer_Live;
import com.alex.e.view.WeiboSmileyPicker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LiveInputPresenter extends BaseInputPresenter<LiveControlView> {

    /**
     * The only plugin registered, and the source of the image results handled in onActivityResult.
     */
    private ImagePickerPlugin imagePlugin;

    public LiveInputPresenter(LiveControlView view) {
        super(view);
    }

    private void initInputPlugins() {
        // Added to the same container as the smiley picker; showPluginPanel and switchToSmiley
        // switch between the two by visibility.
        inputContainer = new InputPluginContainer_Live(getActivity());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        inputContainer.setLayoutParams(params);
        // The cast requires the hosting activity to be a BaseActivity.
        imagePlugin = new ImagePickerPlugin((BaseActivity) getActivity(), inputContainer,
                1);
        // Results from the picker come back to onActivityResult below.
        imagePlugin.setResultListener(LiveInputPresenter.this);
        plugins.add(imagePlugin);
        inputContainer.setBg(ContextCompat.getColor(getActivity(), R.color.live_input_bg));
        inputContainer.setInputPlugins(plugins);
        getContainer().addView(inputContainer);
    }


    private void clearBadge() {
        badgeView.hide();
    }

    /**
     * Maps paths to files and compresses them on the IO scheduler, then uploads them, and handles
     * the response on the main thread. Errors end in the no-op subscriber, so a failed upload
     * sends nothing and reports nothing here.
     */
    private void uploadImagesAndSend(final String content, ArrayList<String> imagePaths) {
        io.reactivex.Observable.just(imagePaths)
                .map(new io.reactivex.functions.Function<List<String>, List<File>>() {
                    @Override
                    public List<File> apply(List<String> originalPaths) throws Exception {
                        List<File> files = new ArrayList<File>();
                        for (String f : originalPaths
                                ) {
                            files.add(new File(f));
                        }
                        return ImageCompressor.getInstance().compress(files);
                    }
                })
                .flatMap(new io.reactivex.functions.Function<List<File>,
                        io.reactivex.ObservableSource<LivePostImage>>() {
                    @Override
                    public io.reactivex.ObservableSource<LivePostImage> apply(List<File> files) throws Exception {
                        // Each map key becomes a multipart part whose file name is the current
                        // time in milliseconds followed by the image's extension.
                        HashMap data = new HashMap<>();
                        for (int i = 0; i < files.size(); i++) {
                            // the file name is carried inside the multipart part name
                            data.put("image\"; filename=\"" + System.currentTimeMillis() + ImageUtil.getImageExtension(files
                                    .get(i).getName()), okhttp3.RequestBody.create(okhttp3.MediaType.parse("image/*"), files.get(i)));
                        }
                        return ApiClient.getApiService().uploadLiveImage(AppConfig.baseUrl + "&a=imageadd",
                                data);
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnNext(new BaseConsumer<LivePostImage>() {
            @Override
            public void accept(LivePostImage livePostImage) throws Exception {
                super.accept(livePostImage);
                // A message is sent only when the upload reports status "success" and the socket
                // singleton exists.
                if (TextUtils.equals(livePostImage.status, "success")) {
                    WebSocketManager socket = WebSocketManager.getInstance();
                    if (socket != null) {
                        view.onLiveStart();
                        LiveSendMsg sendMsg = new LiveSendMsg();
                        // A null or empty caption becomes "". For example, onActivityResult passes
                        // null, so the message carries just the image URL.
                        if (TextUtils.isEmpty(content)) {
                            sendMsg.content = "";
                        } else {
                            sendMsg.content = content;
                        }
                        sendMsg.image_url = livePostImage.image_url;
                        sendMsg.type = "say";
                        socket.sendLiveMessage(sendMsg);
                    }
                }
            }
        }).subscribe(new NoopSubscriber<LivePostImage>() {
        });
    }

    @Override
    public void initSmileyPickerView() {
        smileyPicker = new WeiboSmileyPicker(getContext());
        smileyPicker.setType(1);
        smileyPicker.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.light_gray_bg));
    }

    /**
     * Reads the inherited imagePaths list.
     */
    public boolean hasImages() {
        return !ListUtils.isEmpty(imagePaths);
    }

    public void sendMessage(String content) {
        boolean hasImages = hasImages();
        // Copies the paths so the asynchronous upload works on its own snapshot of the list.
        ArrayList<String> paths = new ArrayList<>();
        if (hasImages) {
            for (String s : imagePaths
                    ) {
                paths.add(s);
            }
        }
        // The badge is hidden on both the text-only and the image path.
        clearBadge();
        if (!hasImages) {
            WebSocketManager socket = WebSocketManager.getInstance();
            if (socket != null) {
                // The view is told the live message is starting just before the socket send. When
                // there is no socket, neither happens.
                view.onLiveStart();
                LiveSendMsg sendMsg = new LiveSendMsg();
                sendMsg.content = content;
                sendMsg.type = "say";
                socket.sendLiveMessage(sendMsg);
            }
        } else {
            uploadImagesAndSend(content, paths);
        }

    }

    @Override
    public void onActivityResult(Intent data, InputPlugin plugin) {
        super.onActivityResult(data, plugin);
        // Picker results arrive under "result_images". The local list shadows the field, so the
        // picked images are uploaded at once, with no caption, and are not added to imagePaths.
        if (data.hasExtra("result_images")) {
            ArrayList<String> imagePaths = data.getStringArrayListExtra("result_images");
            hidePanels();
            clearBadge();
            uploadImagesAndSend(null, imagePaths);
        }
    }


    /**
     * Any view bound here goes through onClick, so only ids handled there have an effect.
     */
    public void bindClick(View view) {
        view.setOnClickListener(this);
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        // The badge needs the toggle icon, and the picker and plugin container need the container
        // view. All of these must be set before this call.
        initBadge();
        initSmileyPicker();
        initInputPlugins();
    }

    @Override
    protected void onSend() {
        view.onLiveStop();
    }
}
