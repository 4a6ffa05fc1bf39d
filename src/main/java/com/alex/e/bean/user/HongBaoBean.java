/*
 * Holds an id, an int award flag and a message; toString prints all three, quoting the two
 * strings.
 */
package com.alex.e.bean.user;

/**
 * 红包
 *
 */
public class HongBaoBean {
    public String info_id;
    public int is_award;
    public String message;

    @Override
    public String toString() {
        return "HongBaoBean{" +
                "info_id='" + info_id + '\'' +
                ", is_award=" + is_award +
                ", message='" + message + '\'' +
                '}';
    }
}
