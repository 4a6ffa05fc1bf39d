/*
 * Keeps one lazily built WebSocket client for private chat and routes incoming frames to chat
 * sessions, the event bus and system notifications. getClient builds the client on first use with
 * a 15-second ping and reconnection enabled. Its listener clears the shared connected flag on
 * closing, close and failure, and passes each text frame to handleMessage. Outgoing text messages
 * are posted to the bus for local display and also sent to the HTTP chat API; a successful API
 * reply is fed back through handleMessage as if it had arrived over the socket. Images are
 * compressed and uploaded through a separate Rx chain before their URL is sent.
 */
package com.alex.e.util.im;

import android.content.Context;
import android.text.TextUtils;

import com.alex.app.net.ApiClient;
import com.alex.app.net.ContextSubscriber;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.ProgressRequestBody;
import com.alex.app.net.RequestParams;
import com.alex.app.util.AlertUtil;
import com.alex.app.util.ApkIntentUtil;
import com.alex.app.util.AppConfig;
import com.alex.app.util.AppHelper;
import com.alex.app.util.AppSession;
import com.alex.app.util.BusPoster;
import com.alex.app.util.ImageUtil;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LogUtil;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.SettingsPrefs;
import com.alex.app.util.ToastUtil;
import com.alex.app.util.UserManager;
import com.alex.e.bean.im.ContentDetail;
import com.alex.e.bean.im.MessageClient;
import com.alex.e.bean.im.MessageEvent;
import com.alex.e.bean.im.MessageEventFail;
import com.alex.e.bean.im.MessageEventResult;
import com.alex.e.bean.im.SendMessage;
import com.alex.e.bean.im.SendMessageData;
import com.alex.e.bean.im.SomeImage;
import com.alex.e.bean.misc.PushMessage;
import com.alex.e.bean.misc.Result;
import com.alex.e.misc.ActivityStack;
import com.alex.e.misc.NextObserver;
import com.alex.e.thirdparty.compress.ImageCompressor;
import com.alex.progress.ProgressFailListener;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.MediaType;

import okio.ByteString;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * WebSocket 聊天类
 */
public class ChatManager {

    /**
     * Set by userLogin and read by handleMessage when a login-success frame arrives; a later
     * userLogin replaces it, and it stays set after it has been called.
     */
    public static LoginCallback loginCallback;
    /**
     * The socket listener sets this to false on closing, close and failure.
     */
    public static boolean connected = false;

    /**
     * Counts above 99 collapse to "99+", and any other value is padded with one space on each
     * side: 7 gives " 7 ", 100 gives "99+".
     */
    public static String formatBadge(int num) {
        if (num > 99) {
            return "99+";
        }
        return " " + String.valueOf(num) + " ";
    }

    /**
     * Index 0 means the id ends in the millisecond timestamp followed by "0".
     */
    public static String buildCustomId(String toUserId) {
        return generateCustomId(toUserId, 0);
    }

    /**
     * The index is appended straight after the timestamp digits: uid 5, recipient 9, time 1000 and
     * index 2 give "pcm_fu5_tu9_t10002". Two calls in the same millisecond with the same index
     * produce the same id.
     */
    private static String generateCustomId(String toUserId, int index) {
        return "pcm_fu" + AppSession.getUserData().bbsUid + "_tu" + toUserId + "_t" + System.currentTimeMillis() + index;
    }

    /**
     * Only customId is copied from the request map, so the failure event identifies just which
     * message was refused.
     */
    public static MessageEventFail toMessageEventFail(HashMap<String, String> map) {
        MessageEventFail messageEventFail = new MessageEventFail();
        messageEventFail.customId = map.get("customId");
        return messageEventFail;
    }

    public interface LoginCallback {
        void onResult(int code, String msg);
    }

    /**
     * Shared by every static method here; disconnect sets it back to null so that the next
     * getClient builds a fresh client with the current URL.
     */
    private static WebSocketClient client = null;

    /**
     * Reply sent for each "ping" frame handled by handleMessage.
     */
    private static String pongMessage = "{\"type\":\"pong\"}";

    /**
     * The URL is refreshed only when AppConfig.wsUrl is empty, and the value it holds at this
     * moment is the one the new client is built with.
     */
    public static WebSocketClient getClient() {
        if (null == client) {
            if (TextUtils.isEmpty(AppConfig.wsUrl)) {
                AppConfig.updateWsUrl();
            }

            WebSocketClient.Builder builder = new WebSocketClient.Builder(AppSession.getApplication());
            OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
            // OkHttp sends WebSocket ping frames every 15 seconds, so a silent dead connection
            // surfaces as a failure instead of hanging.
            clientBuilder.pingInterval(15, TimeUnit.SECONDS);
            clientBuilder.retryOnConnectionFailure(true);
            builder.setClient(clientBuilder.build());
            builder.setNeedReconnect(true);

            builder.setListener(new SocketListener() {
                @Override
                public void onOpen(Response response) {
                    if (null != response) {
                        LogUtil.logWebSocket("服务器连接成功 " + response.toString());
                    }
                }

                @Override
                public void onClosed(int code, String reason) {
                    LogUtil.logWebSocket("onClosed code " + code + " reason " + reason);
                    connected = false;
                }

                @Override
                public void onClosing(int code, String reason) {
                    LogUtil.logWebSocket("服务器连接关闭中  onClosing code " + code + " reason " + reason);
                    connected = false;
                }

                @Override
                public void onFailure(Throwable throwable, Response response) {
                    // Reconnects using AppConfig.wsUrl as read now, which may differ from the URL
                    // the client was built with; the null check matters because disconnect clears
                    // client.
                    connected = false;
                    AppConfig.noOp();
                    LogUtil.logWebSocket("onFailure");
                    if (null != client) {
                        client.reconnect(AppConfig.wsUrl);
                    }
                    if (null != throwable) {
                        LogUtil.logWebSocket("onFailure code " + throwable.toString());
                    }
                    if (null != response) {
                        LogUtil.logWebSocket("onFailure response " + response.toString());
                    }
                }

                @Override
                public void onTextMessage(String text) {
                    LogUtil.logWebSocket("onTextMessage " + text);
                    // Text frames are dispatched; binary frames below are only logged.
                    handleMessage(text);
                }

                @Override
                public void onBytesMessage(ByteString bytes) {
                    LogUtil.logWebSocket("onBytesMessage " + bytes);
                }
            });
            builder.setWsUrl(AppConfig.wsUrl);
            client = builder.build();
        }
        return client;
    }

    public static SendMessageData buildImageMessage(String toUserId, String imageFile, int page) {
        SendMessageData data = new SendMessageData();
        data.setContentType("image");
        data.setCustomId(generateCustomId(toUserId, page));
        data.setToUserId(toUserId);
        int[] size = ImageUtil.getImageSize(imageFile);
        ContentDetail detail = new ContentDetail("file://" + imageFile, String.valueOf(size[0]), String.valueOf(size[1]), "");
        // The local path is kept separately so the file can be found again for upload.
        detail.imageFile = imageFile;
        data.setContentDetail(detail);
        data.setTime(null);
        return data;
    }

    /**
     * Copies only the thumbnail URL, URL, width and height into new images (no customId), keeping the
     * original order. An empty list returns an empty list.
     */
    public static ArrayList<com.alex.e.bean.im.SomeImage> convertImages(List<SomeImage> images) {
        // A null list throws at images.size(); the copies share no objects with the input.
        ArrayList<com.alex.e.bean.im.SomeImage> list = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            SomeImage old = images.get(i);
            com.alex.e.bean.im.SomeImage temp = new com.alex.e.bean.im.SomeImage();
            temp.thumbUrl = old.thumbUrl;
            temp.url = old.url;
            temp.width = old.width;
            temp.height = old.height;
            list.add(temp);
        }
        return list;
    }

    /**
     * Builds a local event as if sent by the current user; time is whole seconds, so 1700000000123
     * ms becomes 1700000000.
     */
    public static MessageEvent buildMessageEvent(SendMessageData data) {
        MessageEvent one = new MessageEvent();
        one.fromUserId = AppSession.getUserData().bbsUid;
        one.fromUserName = AppSession.getUserData().bbsUserName;
        one.contentType = data.getContentType();
        one.customId = data.getCustomId();
        one.toUserId = data.getToUserId();
        one.contentDetail = data.getContentDetail();
        one.extraParams = data.getExtraParams();
        one.time = (int) (System.currentTimeMillis() / 1000);
        return one;
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a null uid matches a null sender id.
     */
    public static boolean isCurrentUser(String fromUserId) {
        return TextUtils.equals(AppSession.getUserData().bbsUid, fromUserId);
    }

    /**
     * getClient runs only when logged in, so no client is created for a logged-out user.
     */
    public static void start() {
        LogUtil.logWebSocket("startIM");
        if (AppSession.isLoggedIn()) {
            getClient().startConnect();
        }
    }

    /**
     * If no client exists, getClient builds one here just to stop it; nulling afterwards forces a
     * rebuild on the next start.
     */
    public static void disconnect() {
        getClient().stopConnect();
        client = null;
    }

    public static void send(String text) {
        getClient().send(text);
    }

    /**
     * The callback is stored before the frame is sent, so a quick success reply already finds it.
     * The frame carries only the login key.
     */
    public static void userLogin(LoginCallback callback) {
        loginCallback = callback;
        SendMessage message = new SendMessage();
        message.type = "userLogin";
        SendMessageData data = new SendMessageData();
        data.setUserLoginKey(UserManager.getLoginKey());
        message.data = data;
        getClient().sendMessage(JsonUtil.toJsonString(message));
    }

    /**
     * Parses the frame and dispatches on its type. "ping" and "userLoginSuccess" are handled in
     * any app state; "privateChatSay" and "privateChatRead" only in the foreground, and just
     * "privateChatSay" in the background, so read frames arriving then are dropped. Any exception,
     * including a parse failure or a null type in the string switch, is caught and printed, so one
     * bad frame does not break later ones.
     */
    private static void handleMessage(String text) {
        try {
            MessageClient messageClient = JsonUtil.parseObject(text, MessageClient.class);
            switch (messageClient.type) {
                case "ping":
                    send(pongMessage);
                    break;
                case "userLoginSuccess":
                    if (loginCallback != null) {
                        loginCallback.onResult(0, "登录成功");
                    }
                    break;
                default:
                    // APP 在前台
                    if (ActivityStack.getInstance().getTopActivity() != null && ActivityStack.isAppInForeground(AppSession.getApplication())) {
                        LogUtil.logWebSocket("APP在前台");
                        switch (messageClient.type) {
                            case "privateChatSay":
                                MessageEvent event = JsonUtil.parseObject(messageClient.data, MessageEvent.class);
                                // Frames whose sender is the current user are recorded as sent;
                                // all others as received.
                                if (!isCurrentUser(event.fromUserId)) {
                                    // The sound plays only when the reminder status is 1 and the
                                    // sender is not the user whose chat is open.
                                    if (AppSession.getUserData().imJiGuangRemindStatus == 1 &&
                                            !TextUtils.equals(event.fromUserId, ChatSessionUtil.getInstance().getChattingUserId())) {
                                        AlertUtil.playNotificationSound(AppSession.getApplication());
                                    }
                                    ChatSessionUtil.getInstance().onMessageReceived(event);
                                } else {
                                    ChatSessionUtil.getInstance().onMessageSent(event);
                                }
                                // Every privateChatSay event reaches the bus after session
                                // bookkeeping, whichever sender branch ran.
                                BusPoster.postMessageEvent(event);
                                break;
                            case "privateChatRead":
                                // Read results only go to the bus; no session state changes here.
                                MessageEventResult eventResult = JsonUtil.parseObject(messageClient.data, MessageEventResult.class);
                                BusPoster.postMessageEventResult(eventResult);
                                break;
                        }
                        // APP 在后台
                    } else {
                        LogUtil.logWebSocket("app 在后台");
                        switch (messageClient.type) {
                            case "privateChatSay":
                                MessageEvent event = JsonUtil.parseObject(messageClient.data, MessageEvent.class);
                                if (!isCurrentUser(event.fromUserId)) {
                                    ChatSessionUtil.getInstance().onMessageReceived(event);
                                    // The JSON form of this push message is the notification
                                    // payload, with the message text as its visible body.
                                    PushMessage pushMessage = new PushMessage();
                                    pushMessage.push_type = "chat_list";
                                    pushMessage.push_message = ChatSessionUtil.getMessageText(event);
                                    // Starts at 3 and becomes 0 when the reminder status is 1; the
                                    // value is passed unchanged to showNotification.
                                    int feature = 3;
                                    if (AppSession.getUserData().imJiGuangRemindStatus == 1) {
                                        feature = 0;
                                    }
                                    // The session is updated regardless; only the notification
                                    // depends on this settings flag.
                                    if (SettingsPrefs.isFeatureEnabled(AppSession.getApplication())) {
                                        AppHelper.showNotification(AppSession.getApplication(), JsonUtil.toJsonString(pushMessage), ChatSessionUtil.getMessageText(event), feature);
                                    }
                                } else {
                                    ChatSessionUtil.getInstance().onMessageSent(event);
                                }
                                BusPoster.postMessageEvent(event);
                                break;
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the map to the chat privateChatSay endpoint on an IO thread and handles the reply on
     * the main thread. On "operate_parse_success" the reply's "message" field goes through
     * handleMessage, so the server's copy takes the same path as a socket frame; on "forbid" a
     * failure event with the map's customId is posted; any other action is only logged.
     */
    public static void sendChatRequest(Context context, HashMap map) {
        ApiClient.getApiService().queryResult("chat",
                "privateChatSay", map).compose(RxSchedulers.ioMainObservableTransformer()).doOnNext(new ContextSubscriber<Result>(context) {
            @Override
            public void next(Result result) throws Exception {
                LogUtil.logWebSocket(result.toString());
                if (TextUtils.equals(result.action, "operate_parse_success")) {
                    handleMessage(JsonUtil.getStringField(result.value, "message"));
                } else if (TextUtils.equals(result.action, "forbid")) {
                    BusPoster.postMessageEventFail(ChatManager.toMessageEventFail(map));
                }
            }
        }).subscribe(new NoopSubscriber<Result>());
    }

    /**
     * Request fields come from the detail's imageUrl, width, height and size; without a detail
     * only type, id and recipient are sent. extraParams reaches the request only when a detail
     * exists, but is stored on data whenever it is non-empty.
     */
    public static void sendImageMessage(Context context, SendMessageData data, String extraParams) {
        HashMap<String, String> paramsMap = RequestParams.buildParams(
                "contentType", "image",
                "customId", data.getCustomId(),
                "toUserId", data.getToUserId());
        if (null != data.getContentDetail()) {
            ContentDetail detail = data.getContentDetail();
            paramsMap.put("imageUrl", detail.imageUrl);
            paramsMap.put("imageWidth", detail.imageWidth);
            paramsMap.put("imageHeight", detail.imageHeight);
            paramsMap.put("imageSize", detail.imageSize);
            if (!TextUtils.isEmpty(extraParams)) {
                paramsMap.put("extraParams", extraParams);
            }
        }
        if (!TextUtils.isEmpty(extraParams)) {
            data.setExtraParams(extraParams);
        }
        // 发送到服务器
        sendChatRequest(context, paramsMap);
    }

    /**
     * Clears the time and hands the data to the bus for local display; network delivery is done
     * separately by sendChatRequest in sendTextMessage.
     */
    public static void sendPrivateMessage(SendMessageData data) {
        data.setTime(null);
        SendMessage sendMessage = new SendMessage();
        sendMessage.type = "privateChatSay";
        sendMessage.data = data;
        BusPoster.postSendMessageData(data);
    }

    /**
     * Skips null events, system messages and empty sender ids. The receipt goes back to the
     * original sender with the message's server id, customId and time as text.
     */
    public static void sendReadReceipt(MessageEvent event, String fromUserId) {
        if (null != event && !TextUtils.equals(event.contentType, "system") && !TextUtils.isEmpty(fromUserId)) {
            SendMessage sendMessage = new SendMessage();
            sendMessage.type = "privateChatRead";
            SendMessageData data = new SendMessageData();
            data.setId(event.id);
            data.setCustomId(event.customId);
            data.setToUserId(fromUserId);
            data.setTime(String.valueOf(event.time));
            sendMessage.data = data;
            send(JsonUtil.toJsonString(sendMessage));
        }
    }

    public static void sendTextMessage(Context context, String toUserId, String text, String extraParams) {
        // The same customId goes into both the local copy and the request, so the server reply and
        // any "forbid" failure can be tied back to the displayed message.
        String customId = buildCustomId(toUserId);
        HashMap<String, String>
                paramsMap = RequestParams.buildParams(
                "contentType", "text",
                "customId", customId,
                "text", text,
                "toUserId", toUserId);

        SendMessageData data = new SendMessageData();
        data.setContentType("text");
        data.setCustomId(customId);
        data.setToUserId(toUserId);
        ContentDetail detail = new ContentDetail(text);
        data.setContentDetail(detail);
        if (!TextUtils.isEmpty(extraParams)) {
            data.setExtraParams(extraParams);
            paramsMap.put("extraParams", extraParams);
        }
        // The local copy is posted before the request is issued, so it shows without waiting for
        // the network.
        sendPrivateMessage(data);
        sendChatRequest(context, paramsMap);
    }

    /**
     * Resolves the cached file, compresses it, wraps it in a multipart body that reports progress,
     * then uploads it to chat imageUpload. The listener gets onStatus with the reply value on
     * success, and onFail on any other action or on an error in any step.
     */
    public static void uploadImage(final Context context, String imagePath, final ProgressFailListener listener) {
        LogUtil.logDebug("file " + imagePath);
        Observable.just(imagePath)
                .map(new Function<String, File>() {
                    @Override
                    public File apply(String s) throws Exception {
                        return ApkIntentUtil.findCachedFile(context, s);
                    }
                })
                .map(new Function<File, File>() {
                    @Override
                    public File apply(File newFile) throws Exception {
                        return ImageCompressor.getInstance().compress(newFile);
                    }
                })
                .map(new Function<File, HashMap<String, RequestBody>>() {
                    @Override
                    public HashMap<String, RequestBody> apply(File newFile) throws Exception {
                        HashMap<String, RequestBody> requestBodyMap = new LinkedHashMap<>();
                        // The map key embeds a filename clause into the part header, so the part
                        // is named "image" with a filename of current millis plus extension, for
                        // example 1000 and ".jpg" give "1000.jpg".
                        String key = "image\"; filename=\"" + System.currentTimeMillis() + ImageUtil.getImageExtension(newFile.getName());
                        RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), newFile);
                        // Wrapping the file body lets the listener receive upload progress while
                        // bytes are written.
                        RequestBody imageBody = new ProgressRequestBody(fileBody, listener);
                        requestBodyMap.put(key, imageBody);
                        return requestBodyMap;
                    }
                })
                .flatMap(new Function<HashMap<String, RequestBody>, ObservableSource<Result>>() {
                    @Override
                    public ObservableSource<Result> apply(HashMap<String, RequestBody> requestBodyMap) throws Exception {
                        if (requestBodyMap == null) {
                            requestBodyMap = new LinkedHashMap<>();
                        }
                        return ApiClient.getApiService().uploadResult("chat", "imageUpload", requestBodyMap);
                    }
                })
                .compose(RxSchedulers.ioMainObservableTransformer())
                .doOnNext(new ContextSubscriber<Result>(context) {
                    @Override
                    public void next(Result result) throws Exception {
                        if (TextUtils.equals("operate_parse_success", result.action)) {
                            if (listener != null) {
                                listener.onStatus(result.value);
                            }
                        } else {
                            if (listener != null) {
                                listener.onFail();
                            }
                        }
                    }
                })
                .doOnError(new ContextSubscriber<Throwable>(context) {
                    @Override
                    public void next(Throwable throwable) throws Exception {
                        // Errors from any earlier step (lookup, compression, upload) arrive here,
                        // show a toast and report failure.
                        ToastUtil.show("图片上传失败");
                        if (listener != null) {
                            listener.onFail();
                        }
                    }
                })
                .doOnSubscribe(new ContextSubscriber<Disposable>(context) {
                    @Override
                    public void next(Disposable disposable) throws Exception {

                    }
                }).subscribe(new NextObserver() {
            @Override
            public void next(Object object) {

            }
        });
    }

}
