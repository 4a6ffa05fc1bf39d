/*
 * Holds the image and video upload settings under snake_case names and checks them before a pick
 * or upload starts. WXWatermark.getUpload fills one from its camelCase fields. isNextImage and
 * isNextVideo then test the fields in a fixed order and stop at the first missing or bad value. At
 * that point they show one info dialog, through showDialog or DialogUtils.showInfo, and return
 * false. Int fields use 0 to mean not set, because that is their default when never assigned.
 */
package com.alex.e.bean.web;

import android.content.Context;
import android.text.TextUtils;

import com.alex.app.util.DensityUtil;
import com.alex.app.util.DialogUtils;

import java.util.ArrayList;

/**
 * 上传图片、视频的参数
 */
public class UploadImageReq {

    // 上传图片的地址
    public String upload_url;
    /**
     * Extra key/value pairs sent with the upload; neither validator checks them.
     */
    public ArrayList<PostData> post_extra_data;
    // 相册最多可选择的数量
    public int album_max_choose_num;
    // 最大宽度
    public int max_width;
    // 最大高度
    public int max_height;
    // 压缩率
    public int compression_quality;

    // 水印类型
    public String watermark_type;
    // watermark_type为image时,水印图片的链接
    public String watemark_image_url;
    // watermark_type为text时,水印文字
    public String watemark_text;
    // 水印位置
    public int watemark_location;

    /**
     * Watermark margin; isNextImage does not check it, so 0 is accepted.
     */
    public int watemark_margin;

    // watermark_type为text时,水印文字大小
    public int watemark_font_size;
    // watermark_type为text时,水印文字颜色
    public String watemark_color;

    //对于原图尺寸小于最小水印要求的图片,放大尺寸的倍数
    public float watemark_source_min_multiple;

    /**
     * Only isNextVideo checks this; the value "custom" also makes upload_url required there.
     */
    public String storage_type;

    /**
     * isNextVideo requires both video lengths to be non-zero, but it does not compare min with
     * max.
     */
    public int video_time_min_length;
    public int video_time_max_length;

    @Override
    public String toString() {
        return "UploadImageReq{" +
                "upload_url='" + upload_url + '\'' +
                ", post_extra_data=" + post_extra_data +
                ", album_max_choose_num=" + album_max_choose_num +
                ", max_width=" + max_width +
                ", max_height=" + max_height +
                ", compression_quality=" + compression_quality +
                ", watermark_type='" + watermark_type + '\'' +
                ", watemark_image_url='" + watemark_image_url + '\'' +
                ", watemark_text='" + watemark_text + '\'' +
                ", watemark_location=" + watemark_location +
                ", watemark_margin=" + watemark_margin +
                ", video_time_min_length=" + video_time_min_length +
                ", video_time_max_length=" + video_time_max_length +
                '}';
    }

    /**
     * Splices the parameter name into the shared message, e.g. name "max_width" gives
     * 参数max_width，没有设置.
     */
    public static void showDialog(Context ctx,String name)
    {
        DialogUtils.showInfo(ctx,"参数"+name+"，没有设置");
    }

    /**
     * Returns true only when every image setting needed for the chosen watermark type is present.
     * The common fields are checked first. After that, "image" needs a URL and a location. "text"
     * needs text, a location, a font size and a color that passes DensityUtil.isColor. Any other
     * watermark_type passes once the common checks succeed.
     */
    public boolean isNextImage(Context ctx)
    {
        if(TextUtils.isEmpty(upload_url))
        {
            showDialog(ctx,"upload_url");
            return false;
        }

        if(TextUtils.isEmpty(watermark_type))
        {
            showDialog(ctx,"watermark_type");
            return false;
        }


        if(album_max_choose_num==0)
        {
            showDialog(ctx,"album_max_choose_num");
            return false;
        }

        if(max_width==0)
        {
            showDialog(ctx,"max_width");
            return false;
        }

        if(max_height==0)
        {
            showDialog(ctx,"max_height");
            return false;
        }

        if(compression_quality==0)
        {
            showDialog(ctx,"compression_quality");
            return false;
        }

        if(compression_quality==0)
        {
            showDialog(ctx,"watemark_source_min_multiple");
            return false;
        }

        // TextUtils.equals compares null-safely, and watermark_type is already known to be
        // non-empty at this point.
        if(TextUtils.equals(watermark_type,"image"))
        {
            if(TextUtils.isEmpty(watemark_image_url))
            {
                showDialog(ctx,"watemark_image_url");
                return false;
            }

            if(watemark_location==0)
            {
                showDialog(ctx,"watemark_location");
                return false;
            }

        }
        else if(TextUtils.equals(watermark_type,"text"))
        {
            if(TextUtils.isEmpty(watemark_text))
            {
                showDialog(ctx,"watemark_text");
                return false;
            }

            if(watemark_location==0)
            {
                showDialog(ctx,"watemark_location");
                return false;
            }

            if(watemark_font_size==0)
            {
                showDialog(ctx,"watemark_font_size");
                return false;
            }

            if(TextUtils.isEmpty(watemark_color))
            {
                showDialog(ctx,"watemark_color");
                return false;
            }

            // 颜色值格式校验
            if(!DensityUtil.isColor(watemark_color))
            {
                DialogUtils.showInfo(ctx,"参数watemark_color，设置不正确");
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true when the video settings can be used: storage_type must be set, upload_url is
     * required only for "custom" storage, and both length limits must be non-zero. Image and
     * watermark fields are ignored here.
     */
    public boolean isNextVideo(Context ctx)
    {
        if(TextUtils.isEmpty(storage_type))
        {
            showDialog(ctx,"storage_type");
            return false;
        }

        if(TextUtils.equals("custom",storage_type))
        {
            if(TextUtils.isEmpty(upload_url)) {
                showDialog(ctx, "upload_url");
                return false;
            }
        }

        if(video_time_min_length==0)
        {
            showDialog(ctx,"video_time_min_length");
            return false;
        }

        if(video_time_max_length==0)
        {
            showDialog(ctx,"video_time_max_length");
            return false;
        }

        return true;
    }
}
