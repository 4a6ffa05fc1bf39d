// Stands in for the Rong IM kit AndroidEmoji (text is returned as it is).
package io.rong.imkit.utils;

public class AndroidEmoji {
    public static CharSequence ensure(String input) {
        return input;
    }
}
