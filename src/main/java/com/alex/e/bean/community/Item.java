package com.alex.e.bean.community;

/**
 * One piece of a thread's content split from its html: key -1 text, 1 image, 2 quote, 3 video,
 * 4 voice; value is the text or the media address.
 */
public class Item {
    public int key;
    public String value;

    public Item(int key, String value) {
        this.key = key;
        this.value = value;
    }
}
