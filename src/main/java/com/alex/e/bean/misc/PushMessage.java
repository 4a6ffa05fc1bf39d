/*
 * Holds the fields of one push notification, including ids, a url, an execution type with its
 * parameters, a CheckNoticeResult payload and sound and vibrate status ints.
 */
package com.alex.e.bean.misc;

import com.alex.e.bean.community.CheckNoticeResult;

public class PushMessage {

    public String push_type;
    public String push_message;
    public String request_rule;
    public String url;
    public String tid;
    public String fid;
    public String tagid;
    public String topic;
    public String zid;
    public String groupid;
    public String push_id;
    public String ztid;
    public String uid;

    public String function_execute_type;
    public String function_parameters;
    public CheckNoticeResult content_parameters;


    public int sound_remind_status;
    public int vibrate_remind_status;


    /**
     * Returns the constant false, so no message is treated as expired whatever its fields hold.
     */
    public boolean isOverDue() {
        return false;
    }


    @Override
    public String toString() {
        // Lists push_type through push_id but omits fields such as request_rule, groupid, uid and
        // the status ints.
        return "PushMessage{" +
                "push_type='" + push_type + '\'' +
                ", push_message='" + push_message + '\'' +
                ", url='" + url + '\'' +
                ", tid='" + tid + '\'' +
                ", fid='" + fid + '\'' +
                ", tagid='" + tagid + '\'' +
                ", topic='" + topic + '\'' +
                ", zid='" + zid + '\'' +
                ", push_id='" + push_id + '\'' +
                '}';
    }
}
