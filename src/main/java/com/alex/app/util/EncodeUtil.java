/*
 * Small string encoders: Base64 encode and decode through the Android codec, a lowercase hex MD5
 * digest of UTF-8 text, and extraction of two non-negative integers from the tail of a marked
 * string. Each method returns null or a zero default for bad content instead of throwing.
 */
package com.alex.app.util;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 编码工具类
 */
public class EncodeUtil {

    public static String decodeBase64(String originStr){
        String str = "";
        byte[] bt = null;
        try {
            // Bytes are taken and rebuilt with the platform default charset. Malformed Base64
            // raises IllegalArgumentException, which is logged and turned into a null result;
            // originStr must not be null.
            bt = android.util.Base64.decode(originStr.getBytes(), Base64.DEFAULT);
            str = new String(bt);
        } catch (IllegalArgumentException e) {
            LogUtil.logDebug(e.toString());
            str = null;
        }
        return str;
    }

    public static String encodeBase64(String originStr){
        String encodeStr = "";
        try {
            // Base64.DEFAULT wraps long output and ends it with a newline.
            encodeStr = android.util.Base64.encodeToString(originStr.getBytes(), Base64.DEFAULT);
        } catch (Exception e) {
            LogUtil.logDebug(e.toString());
            encodeStr = null;
        }
        return encodeStr;
    }

    /***
     * MD5 are all lowercase
     */
    public static String md5(String inputStr) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(inputStr.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
        }

        if (messageDigest == null){
            return null;
        }

        byte[] byteArray = messageDigest.digest();
        StringBuilder stringBuilder = new StringBuilder();
        for (byte b : byteArray) {
            // Masking with 255 gives the unsigned value 0–255, and single-digit results get a
            // leading 0. So byte -1 becomes ff, byte 10 becomes 0a, and the digest is always 32
            // characters.
            int temp = b & 255;
            if (Integer.toHexString(temp).length() == 1) {
                stringBuilder.append("0").append(Integer.toHexString(temp));
            } else {
                stringBuilder.append(Integer.toHexString(temp));
            }
        }
        return stringBuilder.toString();
    }

    /***
     * 若最终未能拿到预期的两个数字，则返回默认值 {0, 0}
     */
    public static int[] parseIntPair(String xmUrl){
        int[] result= new int[]{0, 0};

        if(TextUtils.isEmpty(xmUrl) || !xmUrl.contains("e0575")){
            return result;
        }
        // With no '=' present, lastIndexOf gives -1, so begin is 0 and the whole string is split.
        // For example, a tail =12_34 yields {12, 34}, while =-5_7 yields {0, 7}.
        int begin = xmUrl.lastIndexOf("=") + 1;
        if(begin >= xmUrl.length()){
            return result;
        }
        String intPair = xmUrl.substring(begin, xmUrl.length());
        if(TextUtils.isEmpty(intPair)){
            return result;
        }
        String[] intArray = intPair.split("_");
        if(intArray.length != 2){
            return result;
        }

        try {
            int intVal1 = Integer.valueOf(intArray[0]);
            int intVal2 = Integer.valueOf(intArray[1]);
            result[0] = intVal1 > 0 ? intVal1 : 0;
            result[1] = intVal2 > 0 ? intVal2 : 0;
        } catch (NumberFormatException e){
            return result;
        }
        return result;
    }
}
