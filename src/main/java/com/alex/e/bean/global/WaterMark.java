/*
 * Image watermark settings for either text or an image: position code, image URL, text and color,
 * an on/off status, font size, opacity, margin and a float multiplier.
 */
package com.alex.e.bean.global;

/**
 * 图片水印配置
 */
public class WaterMark {
    public String type;//类型：text 文字类型；image图片类型
    public int location;//位置：0左上；1右上；2左下；3右下；4居中
    public String image_url;
    public String text;//文字内容
    public String color;//文字颜色 #ffffff
    public int status;//是否开启：1开启；0不开启
    public int font_size;//文字大小：10
    public int opacity;//透明度：60
    public int margin;//边距：10
    public float source_min_multiple;//系数倍率：0.06

    /**
     * Prints all ten fields, but not in declaration order: opacity comes before font_size, and
     * source_min_multiple comes before margin.
     */
    @Override
    public String toString() {
        return "WaterMark{" +
                "type='" + type + '\'' +
                ", location=" + location +
                ", image_url='" + image_url + '\'' +
                ", text='" + text + '\'' +
                ", color='" + color + '\'' +
                ", status=" + status +
                ", opacity=" + opacity +
                ", font_size=" + font_size +
                ", source_min_multiple=" + source_min_multiple +
                ", margin=" + margin +
                '}';
    }
}
