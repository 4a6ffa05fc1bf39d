/*
 * A single int type code that stays zero unless it is set.
 */
package com.alex.e.bean.global;

/**
 * 选择发贴图片时,是否展示所有的用户图册
 */
public class ImageAlbum {
    public int type;
}
