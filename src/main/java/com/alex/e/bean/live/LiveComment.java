/*
 * Holds one batch of messages bounded by first and last int ids, plus status, message, value and
 * action strings. toString prints every field, and the messages list appears through each
 * element's own toString.
 */
package com.alex.e.bean.live;

import java.util.List;

//用来get连接socket
public class LiveComment {

    public int message_first_id;
    public int message_last_id;
    public String status;
    public List<LiveResponse> messages;
    public String message;

    public String value;
    public String action;

    public LiveComment() {
    }

    @Override
    public String toString() {
        return "LiveComment{" +
                "message_first_id=" + message_first_id +
                ", message_last_id=" + message_last_id +
                ", status='" + status + '\'' +
                ", messages=" + messages +
                ", message='" + message + '\'' +
                ", value='" + value + '\'' +
                ", action='" + action + '\'' +
                '}';
    }
}
