package com.e0575.ui.activity;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.e.entity.weibo.NewsBean;
import com.e.entity.weibo.PhotoBean;

import java.util.ArrayList;

/**
 * 随拍的大图浏览: 把 weibo_data 里的图片交给 PhotoViewActivity
 */
public class PhotoViewWeiboActivity extends PhotoViewActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ArrayList<String> images = new ArrayList<String>();
        NewsBean data = JSON.parseObject(getIntent().getStringExtra("weibo_data"), NewsBean.class);
        if (data != null && data.getPhoto() != null) {
            for (PhotoBean photo : data.getPhoto()) {
                images.add(photo.getUrl());
            }
        }
        getIntent().putStringArrayListExtra("images", images);
        super.onCreate(savedInstanceState);
    }
}
