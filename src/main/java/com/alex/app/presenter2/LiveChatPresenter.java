/*
 * Drives a live room over a websocket. Construction initialises the shared WebSocketManager with
 * this presenter as its listener, and connectLive stores the room info, sets the URL, connects or
 * restarts, and sends the login payload. Incoming frames reach onMessage as an envelope whose type
 * selects a handler. Each handler parses the payload into its own bean and passes it to the
 * LiveStatusView on the UI thread through postToUi. A "ping" frame is answered straight away with
 * the heartbeat string cached from the room info, and detach closes the socket and drops the
 * reference.
 */
package com.alex.app.presenter2;

import android.text.TextUtils;

import com.alex.e.bean.live.DaShangGift;
import com.alex.e.bean.live.LiveImageBean;
import com.alex.e.bean.live.LiveInfo;
import com.alex.e.bean.live.LiveLoginResponse;
import com.alex.e.bean.live.LiveNum;
import com.alex.e.bean.live.LivePrompt;
import com.alex.e.bean.live.LiveResponse;
import com.alex.e.bean.live.LiveResult;
import com.alex.e.bean.live.LiveSendMsg;
import com.alex.websocket.WebSocketManager;
import com.alex.websocket.WsConfig;
import com.alex.websocket.WsListener;
import com.alex.e.presenter.base.BasePresenter;
import com.alex.e.presenter.base.FragmentHost;
import com.alex.app.listener.LiveStatusView;
import com.alex.app.util.JsonUtil;

public class LiveChatPresenter extends BasePresenter<LiveStatusView> implements WsListener, FragmentHost {
    /**
     * Shared singleton from WebSocketManager.getInstance. It is set to null in detach, after which
     * sendRedPacket does nothing.
     */
    private WebSocketManager socketClient;
    /**
     * Heartbeat payload copied from the room info in connectLive. It is sent back unchanged
     * whenever a "ping" frame arrives.
     */
    private String heartbeatData;
    /**
     * Room info from the last connectLive call. The login handler reads its socket_room_id and
     * uses an empty string while it is null.
     */
    private LiveInfo liveInfo;

    public LiveChatPresenter(LiveStatusView view) {
        super(view);
        // The field is always null at this point in a constructor, so every new presenter
        // initialises the shared manager with a default WsConfig and registers itself as the
        // listener.
        if (socketClient == null) {
            WsConfig builder = new WsConfig();
            socketClient = WebSocketManager.getInstance();
            socketClient.init(builder, this);
        }
    }

    private void sendLogin(String data) {
        socketClient.sendText(data);
    }

    private void sendHeartbeat() {
        socketClient.sendText(heartbeatData);
    }

    /**
     * Drops the runnable when no activity is attached. Otherwise the view updates run on the UI
     * thread, whichever thread delivered the message.
     */
    private void postToUi(Runnable runnable) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        }
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
    }

    private void connectSocket() {
        socketClient.restart();
    }

    @Override
    public void detach() {
        // The socket is closed before super.detach. Clearing the field turns sendRedPacket into a
        // no-op afterwards.
        if (socketClient != null) {
            socketClient.close2();
            socketClient = null;
        }
        super.detach();
    }

    @Override
    public void onOpen(okhttp3.Response response) {

    }

    //连接socket
    public void connectLive(LiveInfo info, boolean reConnect) {
        // Room info and the heartbeat are cached before connecting because onMessage reads both. A
        // reConnect of true goes through restart and false through connect, and the login payload
        // is sent right after either call returns.
        liveInfo = info;
        heartbeatData = info.socket_heartbeat_data;
        socketClient.setUrl(info.websocket_url);

        if (reConnect) {
            connectSocket();
        } else {
            socketClient.connect();
        }

        sendLogin(info.socket_user_login_data);
    }

    @Override
    public void onMessage(String message) {
        // The envelope's type selects the case and its data holds the payload, which is parsed a
        // second time into the bean for that type. A type with no matching case is ignored.
        LiveResult result = JsonUtil.parseObject(message, LiveResult.class);
        switch (result.type) {
            case "login":
                final LiveLoginResponse loginResponse = JsonUtil.parseObject(result.data, LiveLoginResponse.class);
                // Nothing is posted when the payload fails to parse or no activity is attached.
                if (loginResponse != null && getActivity() != null) {
                    postToUi(new Runnable() {
                        @Override
                        public void run() {
                            if (loginResponse == null) {
                                return;
                            }

                            if (view != null) {
                                // An is_own value of 1 shows the tip with the socket user id and
                                // the room id. Any other value passes the whole response to
                                // onLoginResult.
                                if (loginResponse.is_own == 1) {
                                    view.showLiveTip(loginResponse.socket_user_id, liveInfo != null ? liveInfo.socket_room_id : "");
                                } else {
                                    view.onLoginResult(loginResponse);
                                }
                            }
                        }
                    });
                }
                break;
            case "say":
                final LiveResponse response = JsonUtil.parseObject(result.data, LiveResponse.class);
                if (response != null && getActivity() != null) {
                    postToUi(new Runnable() {
                        @Override
                        public void run() {
                            if (view != null) {
                                view.showLiveInfo(response);
                            }
                        }
                    });
                }
                break;
            case "ping":
                // Answered directly on the calling thread with the cached heartbeat payload,
                // without touching the UI.
                sendHeartbeat();
                break;
            case "content_say":
                final LiveImageBean.InfosBean infosBean = JsonUtil.parseObject(result.data, LiveImageBean.InfosBean.class);
                if (infosBean != null && getActivity() != null) {
                    postToUi(new Runnable() {
                        @Override
                        public void run() {
                            if (infosBean == null) {
                                return;
                            }
                            if (view != null) {
                                view.showImage(infosBean);
                            }
                        }
                    });
                }
                break;
            case "dashang_gift_add":
                DaShangGift gift = JsonUtil.parseObject(result.data, DaShangGift.class);
                // The gift is wrapped in a new LiveResponse tagged "dashang_gift_add" so it
                // reaches the same showLiveInfo call as chat messages. This case posts whenever an
                // activity is attached.
                final LiveResponse response1 = new LiveResponse();
                response1.message_type = "dashang_gift_add";
                response1.daShang = gift;
                if (getActivity() != null) {
                    postToUi(new Runnable() {
                        @Override
                        public void run() {
                            if (view != null) {
                                view.showLiveInfo(response1);
                            }
                        }
                    });
                }
                break;
            case "content_say_cancel":
                // Only the id field is read from the payload. A missing or empty id posts nothing;
                // otherwise the id goes to showLiveTitle.
                final String id = JsonUtil.getStringField(result.data, "id");
                if (!TextUtils.isEmpty(id) && getActivity() != null) {
                    postToUi(new Runnable() {
                        @Override
                        public void run() {
                            if (view != null) {
                                view.showLiveTitle(id);
                            }
                        }
                    });
                }
                break;
            case "important_prompt":
                final LivePrompt prompt = JsonUtil.parseObject(result.data, LivePrompt.class);
                if (prompt != null && getActivity() != null) {
                    postToUi(new Runnable() {
                        @Override
                        public void run() {
                            if (view != null) {
                                view.showPrompt(prompt);
                            }
                        }
                    });
                }
                break;
            case "join_num_update":
                // Viewer count updates follow the same pattern: parse, then post to showLiveNum
                // only when the result is non-null and an activity is attached.
                final LiveNum num = JsonUtil.parseObject(result.data, LiveNum.class);
                if (num != null && getActivity() != null) {
                    postToUi(new Runnable() {
                        @Override
                        public void run() {
                            if (view != null) {
                                view.showLiveNum(num);
                            }
                        }
                    });
                }
                break;
        }
    }

    public LiveInfo getLiveInfo() {
        return liveInfo;
    }

    @Override
    public void onClosing(int code, String reason) {

    }

    @Override
    public void onFailure(Throwable t, okhttp3.Response response) {

    }

    //发送红包
    public void sendRedPacket(String hongbaoId, String icon, String name) {
        // Sent as a "say" message carrying the red packet fields set by setHongBao. Nothing is
        // sent once detach has cleared the socket.
        if (socketClient != null) {
            LiveSendMsg sendMsg = new LiveSendMsg();
            sendMsg.type = "say";
            sendMsg.setHongBao(hongbaoId, icon, name);
            socketClient.sendLiveMessage(sendMsg);
        }
    }

}
