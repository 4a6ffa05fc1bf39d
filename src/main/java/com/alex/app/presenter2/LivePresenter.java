/*
 * Links a live-room screen to a WebSocket through the WebSocketManager singleton. The constructor
 * initialises the socket with this presenter as listener. enterRoom then points it at the room's
 * URL, connects and sends the login payload. Each incoming text frame is parsed into a typed
 * result and sent, by its type, to the view on the UI thread. A "ping" is answered with the room's
 * heartbeat payload. Closing sets the socket field to null, after which sendRedPacket does
 * nothing.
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
import com.alex.app.listener.LiveStatusView;
import com.alex.websocket.WebSocketManager;
import com.alex.websocket.WsConfig;
import com.alex.websocket.WsListener;
import com.alex.e.presenter.base.BasePresenter;
import com.alex.e.presenter.base.FragmentHost;
import com.alex.app.util.JsonUtil;

public class LivePresenter extends BasePresenter<LiveStatusView> implements WsListener, FragmentHost {

    /**
     * Set by enterRoom, and read by the login handler for the room id.
     */
    private LiveInfo liveInfo;
    private WebSocketManager socket;
    /**
     * Taken from the room info in enterRoom and sent back unchanged on each "ping".
     */
    private String heartbeatData;

    public LivePresenter(LiveStatusView view) {
        super(view);
        // The field has not been assigned yet at this point, so the socket is initialised with a
        // default config on every construction.
        if (socket == null) {
            WsConfig config = new WsConfig();
            socket = WebSocketManager.getInstance();
            socket.init(config, this);
        }
    }

    private void sendLoginData(String loginData) {
        socket.sendText(loginData);
    }

    private void sendHeartbeat() {
        socket.sendText(heartbeatData);
    }


    /**
     * Drops the runnable when no activity is attached.
     */
    private void runOnUiThread2(Runnable runnable) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        }
    }

    private void startSocket() {
        socket.restart();
    }

    public LiveInfo getLiveInfo() {
        return liveInfo;
    }

    public void sendRedPacket(String count, String money, String desc) {
        if (socket != null) {
            LiveSendMsg sendMsg = new LiveSendMsg();
            sendMsg.type = "say";
            sendMsg.setHongBao(count, money, desc);
            socket.sendLiveMessage(sendMsg);
        }
    }

    /**
     * Requires a socket that has not been closed by detach or closeSocket. A room change restarts
     * the socket; otherwise it connects. In both cases the login payload is sent right after.
     */
    public void enterRoom(LiveInfo liveInfo, boolean changeRoom) {
        this.liveInfo = liveInfo;
        this.heartbeatData = liveInfo.socket_heartbeat_data;
        this.socket.setUrl(liveInfo.websocket_url);
        if (changeRoom) {
            startSocket();
        } else {
            socket.connect();
        }

        sendLoginData(liveInfo.socket_user_login_data);
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
    }

    @Override
    public void detach() {
        if (socket != null) {
            socket.close2();
            socket = null;
        }
        super.detach();
    }

    @Override
    public void onOpen(okhttp3.Response response) {

    }


    /**
     * Each case parses the result's data and checks the parsed value and the activity before
     * posting to the UI thread. The view is checked again inside the runnable because the runnable
     * runs later.
     */
    @Override
    public void onMessage(String data) {
        LiveResult result = JsonUtil.parseObject(data, LiveResult.class);
        switch (result.type) {
            case "join_num_update":
                final LiveNum num = JsonUtil.parseObject(result.data, LiveNum.class);
                if (num != null && getActivity() != null) {
                    runOnUiThread2(new Runnable() {
                        @Override
                        public void run() {
                            if (view != null) {
                                view.showLiveNum(num);
                            }
                        }
                    });
                }
                break;
            case "say":
                final LiveResponse response = JsonUtil.parseObject(result.data, LiveResponse.class);
                if (response != null && getActivity() != null) {
                    runOnUiThread2(new Runnable() {
                        @Override
                        public void run() {
                            if (view != null) {
                                view.showLiveInfo(response);
                            }
                        }
                    });
                }

                break;
            case "content_say_cancel":
                // A cancelled message is identified only by its "id" field, and an empty id is
                // ignored.
                final String id = JsonUtil.getStringField(result.data, "id");
                if (!TextUtils.isEmpty(id) && getActivity() != null) {
                    runOnUiThread2(new Runnable() {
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
                    runOnUiThread2(new Runnable() {
                        @Override
                        public void run() {
                            if (view != null) {
                                view.showPrompt(prompt);
                            }
                        }
                    });
                }
                break;
            case "login":
                final LiveLoginResponse loginResponse = JsonUtil.parseObject(result.data,
                        LiveLoginResponse.class);
                if (loginResponse != null && getActivity() != null) {
                    runOnUiThread2(new Runnable() {
                        @Override
                        public void run() {
                            if (loginResponse != null && view != null) {
                                // An is_own of 1 shows the tip with the socket user id and the
                                // room id, falling back to "" when no room info is set. Any other
                                // value passes the whole response to onLoginResult.
                                if (loginResponse.is_own == 1) {
                                    view.showLiveTip(loginResponse.socket_user_id,
                                            liveInfo != null ? liveInfo.socket_room_id : "");
                                } else {
                                    view.onLoginResult(loginResponse);
                                }
                            }
                        }
                    });
                }
                break;
            case "dashang_gift_add":
                final DaShangGift daShangGift = JsonUtil.parseObject(result.data, DaShangGift.class);
                // The gift is wrapped in a LiveResponse tagged "dashang_gift_add" so it reaches
                // the view through the same showLiveInfo path as "say" messages. Unlike the other
                // cases, it is posted even when parsing gave null.
                final LiveResponse response2 = new LiveResponse();
                response2.message_type = "dashang_gift_add";
                response2.daShang = daShangGift;
                if (getActivity() != null) {
                    runOnUiThread2(new Runnable() {
                        @Override
                        public void run() {
                            if (view != null) {
                                view.showLiveInfo(response2);
                            }
                        }
                    });
                }
                break;
            case "ping":
                // The heartbeat is sent straight from the receiving thread, without posting to the
                // UI thread.
                sendHeartbeat();
                break;
            case "content_say":
                final LiveImageBean.InfosBean infosBean = JsonUtil.parseObject(result.data,
                        LiveImageBean.InfosBean.class);
                if (infosBean != null && getActivity() != null) {
                    runOnUiThread2(new Runnable() {
                        @Override
                        public void run() {
                            if (infosBean == null) return;
                            if (view != null) {
                                view.showImage(infosBean);
                            }
                        }
                    });
                }


            default:
                break;
        }
    }

    /**
     * Closing and failure events are ignored here, so nothing in this presenter reconnects.
     */
    @Override
    public void onClosing(int code, String reason) {

    }

    @Override
    public void onFailure(Throwable t, okhttp3.Response response) {

    }

    public void onSocketReady() {

    }

    /**
     * Does the same shutdown as detach but keeps the presenter attached.
     */
    public void closeSocket() {
        if (socket != null) {
            socket.close2();
            socket = null;
        }
    }
}
