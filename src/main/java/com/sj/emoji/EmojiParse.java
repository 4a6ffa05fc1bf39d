package com.sj.emoji;

/**
 * Turns emoji code points into the text that stands for them.
 */
public class EmojiParse {

    /** Any code point; those above 0xFFFF give a surrogate pair. */
    public static String fromCodePoint(int codePoint) {
        return new String(Character.toChars(codePoint));
    }

    public static String fromChar(char ch) {
        return Character.toString(ch);
    }
}
