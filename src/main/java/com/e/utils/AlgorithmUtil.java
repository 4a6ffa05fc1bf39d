package com.e.utils;

import java.security.MessageDigest;

/**
 * 摘要算法
 */
public class AlgorithmUtil {

    public static String getMD5Str(String str) {
        try {
            // A null str is hashed as the text "null", because String.valueOf turns null into that
            // word.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(str).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0..255, and %02x pads it to two digits, so
                // 16 bytes become 32 hex chars.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(str.hashCode());
        }
    }
}
