/*
 * Small string helpers: formatting a second count, decoding backslash-u escapes, null and URL
 * decoding, and an 11-digit phone check.
 */
package com.alex.app.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class StringUtil {

    /**
     * Minutes and seconds with ' and " marks: 125 gives 2' 5" and 45 gives 45". Values under 60,
     * including negative ones, show seconds only.
     */
    public static String formatDuration(int duration) {
        String mins = String.valueOf(duration / 60) + "'";
        String secs = String.valueOf(duration % 60) + "\"";

        return duration >= 60 ?
                mins + " " + secs :
                secs;
    }

    /**
     * A backslash followed by u and exactly four hex digits of either case becomes one char. \t,
     * \r, \n and \f map to control characters, and any other escaped char is kept without its
     * backslash. A non-hex digit throws IllegalArgumentException, and input that ends inside an
     * escape runs past the end and throws StringIndexOutOfBoundsException.
     */
    public static String decodeUnicodeEscapes(String str) {
        int len = str.length();
        StringBuffer buffer = new StringBuffer(len);
        for (int i = 0; i < len; ) {
            char ch = str.charAt(i++);
            if (ch == '\\') {
                ch = str.charAt(i++);
                if (ch == 'u') {
                    int value = 0;
                    for (int j = 0; j < 4; j++) {
                        ch = str.charAt(i++);
                        switch (ch) {
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                // Each digit shifts the value left by four bits. For "4e2d": 4,
                                // then 4*16+14=78, then 78*16+2=1250, then 1250*16+13=20013, which
                                // is 0x4e2d.
                                value = (value << 4) + ch - '0';
                                break;
                            case 'a':
                            case 'b':
                            case 'c':
                            case 'd':
                            case 'e':
                            case 'f':
                                value = (value << 4) + 10 + ch - 'a';
                                break;
                            case 'A':
                            case 'B':
                            case 'C':
                            case 'D':
                            case 'E':
                            case 'F':
                                value = (value << 4) + 10 + ch - 'A';
                                break;
                            default:
                                throw new IllegalArgumentException(
                                        "Malformed   \\uxxxx   encoding.");
                        }
                    }
                    buffer.append((char) value);
                } else {
                    if (ch == 't') ch = '\t';
                    else if (ch == 'r') ch = '\r';
                    else if (ch == 'n') ch = '\n';
                    else if (ch == 'f') ch = '\f';
                    buffer.append(ch);
                }
            } else
                buffer.append(ch);
        }
        return buffer.toString();
    }

    public static String nullToEmpty(String content) {
        // Null and "" both give "".
        return TextUtils.isEmpty(content) ? "" : content;
    }

    /**
     * Empty or null input returns null rather than "". URLDecoder turns '+' into a space and
     * throws IllegalArgumentException on a malformed % sequence, which is not caught here.
     */
    public static String urlDecode(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return URLDecoder.decode(text, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only text that has a 'u' but no backslash-u is changed: every 'u' becomes backslash-u and is
     * then decoded, so "u4e2du6587" gives two characters. If decoding throws, the original text is
     * returned unchanged because unicodeText is reassigned only on success.
     */
    public static String decodeUnicodeText(String unicodeText) {
        if (!TextUtils.isEmpty(unicodeText)
                && unicodeText.contains("u")
                && !unicodeText.contains("\\u")) {
            String unicodeT = unicodeText.replaceAll("u", "\\\\u");
            try {
                unicodeText = decodeUnicodeEscapes(unicodeT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return unicodeText;
    }

    /**
     * True only for exactly 11 digits. An empty string passes isDigitsOnly but fails the length
     * test.
     */
    public static boolean isPhoneNumber(String phoneNumber) {
        return TextUtils.isDigitsOnly(phoneNumber)
                && phoneNumber.length() == 11;
    }
}
