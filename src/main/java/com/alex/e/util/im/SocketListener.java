package com.alex.e.util.im;

import okhttp3.Response;

import okio.ByteString;

/**
 * SocketListener
 */
public interface SocketListener {

    /**
     * 开启返回success
     *
     * @param response
     */
    void onOpen(Response response);

    /**
     * 接受的服务端消息文本
     *
     * @param text
     */
    void onTextMessage(String text);

    /**
     * 接受的服务端消息字节
     *
     * @param bytes
     */

    void onBytesMessage(ByteString bytes);

    /**
     * Called when the peer starts closing, before onClosed.
     */
    void onClosing(int code, String reason);

    /**
     * 通道关闭
     *
     * @param code
     * @param reason
     */
    void onClosed(int code, String reason);

    /**
     * 发生错误抛出
     *
     * @param throwable
     * @param response
     */
    void onFailure(Throwable throwable, Response response);

}
