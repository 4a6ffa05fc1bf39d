/*
 * Image list with thumbnail and source URLs plus a current value.
 */
package com.alex.e.bean.weex;

import java.util.List;

public class ImageListUrls {
    public int current;

    public List<Img> imageUrls;

    public class Img {
        public String thumb;
        public String source;
    }
}
