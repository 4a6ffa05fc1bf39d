/*
 * Builds a fixed table of 80 emoji entries, each pairing an image resource ID from R.mipmap with
 * the value EmojiParse returns for one Unicode code point. The table is a public static array
 * filled once when the class is first loaded, and all readers share those same entries. Entries
 * keep the order in which they are written, so that is the order anyone walking the array sees.
 * Each resource name ends in the same hex value as the code point passed beside it, so the image
 * and the converted value of an entry refer to one character.
 */
package com.sj.emoji;

import com.alex.e.R;

/**
 * Holds nothing but the static table. Adding an entry needs both a matching mipmap image, because
 * the R.mipmap field must exist for the class to compile, and the code point passed through the
 * right EmojiParse method.
 */
public class DefEmoticons {

    /**
     * Nine entries use fromChar with a (char) cast; their values, 0x2600 to 0x2764, lie below
     * 0x10000, so the cast keeps them whole. The other 71 lie above 0xFFFF and cannot fit a 16-bit
     * Java char, so they go to fromCodePoint as int values; in a Java String each of these takes a
     * surrogate pair of two chars. Casting one of them to char would drop its high bits, so a new
     * entry must pick the method by its value. No code point appears twice in the table.
     */
    public static final EmojiBean[] sEmojiArray = {
            // ****************************** Emoji表情 ****************************************
            new EmojiBean(R.mipmap.emoji_0x1f604, EmojiParse.fromCodePoint(0x1F604)),
            new EmojiBean(R.mipmap.emoji_0x1f603, EmojiParse.fromCodePoint(0x1F603)),
            new EmojiBean(R.mipmap.emoji_0x1f60a, EmojiParse.fromCodePoint(0x1F60A)),
            new EmojiBean(R.mipmap.emoji_0x1f609, EmojiParse.fromCodePoint(0x1F609)),
            new EmojiBean(R.mipmap.emoji_0x1f60d, EmojiParse.fromCodePoint(0x1F60D)),
            new EmojiBean(R.mipmap.emoji_0x1f618, EmojiParse.fromCodePoint(0x1F618)),
            new EmojiBean(R.mipmap.emoji_0x1f61a, EmojiParse.fromCodePoint(0x1F61A)),
            new EmojiBean(R.mipmap.emoji_0x1f61c, EmojiParse.fromCodePoint(0x1F61C)),
            new EmojiBean(R.mipmap.emoji_0x1f61d, EmojiParse.fromCodePoint(0x1F61D)),
            new EmojiBean(R.mipmap.emoji_0x1f633, EmojiParse.fromCodePoint(0x1F633)),
            new EmojiBean(R.mipmap.emoji_0x1f601, EmojiParse.fromCodePoint(0x1F601)),
            new EmojiBean(R.mipmap.emoji_0x1f614, EmojiParse.fromCodePoint(0x1F614)),
            new EmojiBean(R.mipmap.emoji_0x1f60c, EmojiParse.fromCodePoint(0x1F60C)),
            new EmojiBean(R.mipmap.emoji_0x1f612, EmojiParse.fromCodePoint(0x1F612)),
            new EmojiBean(R.mipmap.emoji_0x1f61e, EmojiParse.fromCodePoint(0x1F61E)),
            new EmojiBean(R.mipmap.emoji_0x1f623, EmojiParse.fromCodePoint(0x1F623)),
            new EmojiBean(R.mipmap.emoji_0x1f622, EmojiParse.fromCodePoint(0x1F622)),
            new EmojiBean(R.mipmap.emoji_0x1f602, EmojiParse.fromCodePoint(0x1F602)),
            new EmojiBean(R.mipmap.emoji_0x1f62d, EmojiParse.fromCodePoint(0x1F62D)),
            new EmojiBean(R.mipmap.emoji_0x1f62a, EmojiParse.fromCodePoint(0x1F62A)),
            new EmojiBean(R.mipmap.emoji_0x1f625, EmojiParse.fromCodePoint(0x1F625)),
            new EmojiBean(R.mipmap.emoji_0x1f630, EmojiParse.fromCodePoint(0x1F630)),
            new EmojiBean(R.mipmap.emoji_0x1f613, EmojiParse.fromCodePoint(0x1F613)),
            new EmojiBean(R.mipmap.emoji_0x1f628, EmojiParse.fromCodePoint(0x1F628)),
            new EmojiBean(R.mipmap.emoji_0x1f631, EmojiParse.fromCodePoint(0x1F631)),
            new EmojiBean(R.mipmap.emoji_0x1f620, EmojiParse.fromCodePoint(0x1F620)),
            new EmojiBean(R.mipmap.emoji_0x1f621, EmojiParse.fromCodePoint(0x1F621)),
            new EmojiBean(R.mipmap.emoji_0x1f616, EmojiParse.fromCodePoint(0x1F616)),
            new EmojiBean(R.mipmap.emoji_0x1f637, EmojiParse.fromCodePoint(0x1F637)),
            new EmojiBean(R.mipmap.emoji_0x1f632, EmojiParse.fromCodePoint(0x1F632)),
            new EmojiBean(R.mipmap.emoji_0x1f47f, EmojiParse.fromCodePoint(0x1F47F)),
            new EmojiBean(R.mipmap.emoji_0x1f60f, EmojiParse.fromCodePoint(0x1F60F)),
            new EmojiBean(R.mipmap.emoji_0x1f466, EmojiParse.fromCodePoint(0x1F466)),
            new EmojiBean(R.mipmap.emoji_0x1f467, EmojiParse.fromCodePoint(0x1F467)),
            new EmojiBean(R.mipmap.emoji_0x1f468, EmojiParse.fromCodePoint(0x1F468)),
            new EmojiBean(R.mipmap.emoji_0x1f469, EmojiParse.fromCodePoint(0x1F469)),
            new EmojiBean(R.mipmap.emoji_0x1f31f, EmojiParse.fromCodePoint(0x1F31F)),
            new EmojiBean(R.mipmap.emoji_0x1f444, EmojiParse.fromCodePoint(0x1F444)),
            new EmojiBean(R.mipmap.emoji_0x1f44d, EmojiParse.fromCodePoint(0x1F44D)),
            new EmojiBean(R.mipmap.emoji_0x1f44e, EmojiParse.fromCodePoint(0x1F44E)),
            new EmojiBean(R.mipmap.emoji_0x1f44c, EmojiParse.fromCodePoint(0x1F44C)),
            new EmojiBean(R.mipmap.emoji_0x1f44a, EmojiParse.fromCodePoint(0x1F44A)),
            new EmojiBean(R.mipmap.emoji_0x270a, EmojiParse.fromChar((char) 0x270A)),
            new EmojiBean(R.mipmap.emoji_0x270c, EmojiParse.fromChar((char) 0x270C)),
            new EmojiBean(R.mipmap.emoji_0x1f446, EmojiParse.fromCodePoint(0x1F446)),
            new EmojiBean(R.mipmap.emoji_0x1f447, EmojiParse.fromCodePoint(0x1F447)),
            new EmojiBean(R.mipmap.emoji_0x1f449, EmojiParse.fromCodePoint(0x1F449)),
            new EmojiBean(R.mipmap.emoji_0x1f448, EmojiParse.fromCodePoint(0x1F448)),
            new EmojiBean(R.mipmap.emoji_0x1f64f, EmojiParse.fromCodePoint(0x1F64F)),
            new EmojiBean(R.mipmap.emoji_0x1f44f, EmojiParse.fromCodePoint(0x1F44F)),
            new EmojiBean(R.mipmap.emoji_0x1f4aa, EmojiParse.fromCodePoint(0x1F4AA)),
            new EmojiBean(R.mipmap.emoji_0x1f457, EmojiParse.fromCodePoint(0x1F457)),
            new EmojiBean(R.mipmap.emoji_0x1f380, EmojiParse.fromCodePoint(0x1F380)),
            new EmojiBean(R.mipmap.emoji_0x2764, EmojiParse.fromChar((char) 0x2764)),
            new EmojiBean(R.mipmap.emoji_0x1f494, EmojiParse.fromCodePoint(0x1F494)),
            new EmojiBean(R.mipmap.emoji_0x1f48e, EmojiParse.fromCodePoint(0x1F48E)),
            new EmojiBean(R.mipmap.emoji_0x1f436, EmojiParse.fromCodePoint(0x1F436)),
            new EmojiBean(R.mipmap.emoji_0x1f431, EmojiParse.fromCodePoint(0x1F431)),
            new EmojiBean(R.mipmap.emoji_0x1f339, EmojiParse.fromCodePoint(0x1F339)),
            new EmojiBean(R.mipmap.emoji_0x1f33b, EmojiParse.fromCodePoint(0x1F33B)),
            new EmojiBean(R.mipmap.emoji_0x1f341, EmojiParse.fromCodePoint(0x1F341)),
            new EmojiBean(R.mipmap.emoji_0x1f343, EmojiParse.fromCodePoint(0x1F343)),
            new EmojiBean(R.mipmap.emoji_0x1f319, EmojiParse.fromCodePoint(0x1F319)),
            new EmojiBean(R.mipmap.emoji_0x2600, EmojiParse.fromChar((char) 0x2600)),
            new EmojiBean(R.mipmap.emoji_0x2601, EmojiParse.fromChar((char) 0x2601)),
            new EmojiBean(R.mipmap.emoji_0x26a1, EmojiParse.fromChar((char) 0x26A1)),
            new EmojiBean(R.mipmap.emoji_0x2614, EmojiParse.fromChar((char) 0x2614)),
            new EmojiBean(R.mipmap.emoji_0x1f47b, EmojiParse.fromCodePoint(0x1F47B)),
            new EmojiBean(R.mipmap.emoji_0x1f385, EmojiParse.fromCodePoint(0x1F385)),
            new EmojiBean(R.mipmap.emoji_0x1f381, EmojiParse.fromCodePoint(0x1F381)),
            new EmojiBean(R.mipmap.emoji_0x1f4f1, EmojiParse.fromCodePoint(0x1F4F1)),
            new EmojiBean(R.mipmap.emoji_0x1f50d, EmojiParse.fromCodePoint(0x1F50D)),
            new EmojiBean(R.mipmap.emoji_0x1f4a3, EmojiParse.fromCodePoint(0x1F4A3)),
            new EmojiBean(R.mipmap.emoji_0x26bd, EmojiParse.fromChar((char) 0x26BD)),
            new EmojiBean(R.mipmap.emoji_0x2615, EmojiParse.fromChar((char) 0x2615)),
            new EmojiBean(R.mipmap.emoji_0x1f37a, EmojiParse.fromCodePoint(0x1F37A)),
            new EmojiBean(R.mipmap.emoji_0x1f382, EmojiParse.fromCodePoint(0x1F382)),
            new EmojiBean(R.mipmap.emoji_0x1f3e0, EmojiParse.fromCodePoint(0x1F3E0)),
            new EmojiBean(R.mipmap.emoji_0x1f697, EmojiParse.fromCodePoint(0x1F697)),
            new EmojiBean(R.mipmap.emoji_0x1f559, EmojiParse.fromCodePoint(0x1F559)),
    };
}
