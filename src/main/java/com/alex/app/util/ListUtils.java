package com.alex.app.util;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Null-safe checks and conversions for lists and arrays.
 */
public class ListUtils {

    /**
     * null counts as empty in every check of this class.
     */
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isListEmpty(Collection<?> list) {
        return isEmpty(list);
    }

    public static boolean isNullOrEmpty(Collection<?> list) {
        return isEmpty(list);
    }

    /** Joins the items with ", "; empty text for an empty list. */
    public static String join(List<String> list) {
        if (isEmpty(list)) return "";
        StringBuilder builder = new StringBuilder();
        // A null item is appended as "null". An empty first item adds no separator, e.g. ["", "a"]
        // gives "a".
        for (String s : list) {
            if (builder.length() > 0) builder.append(", ");
            builder.append(s);
        }
        return builder.toString();
    }

    public static String[] toStringArray(List<String> list) {
        // null gives an empty array, never null.
        return list == null ? new String[0] : list.toArray(new String[list.size()]);
    }

    public static String[] toArray(List<String> list) {
        return toStringArray(list);
    }
}
