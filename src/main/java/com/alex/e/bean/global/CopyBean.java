/*
 * Copy-password settings: a check status flag and a keyword list, both printed by toString.
 */
package com.alex.e.bean.global;

import java.util.List;

public class CopyBean {
    public int check_status;
    public List<String> keywords;

    @Override
    public String toString() {
        return "CopyBean{" +
                "check_status=" + check_status +
                ", keywords=" + keywords +
                '}';
    }
}
