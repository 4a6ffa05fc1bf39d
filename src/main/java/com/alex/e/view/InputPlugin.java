/*
 * Base class for the input panel's plugins. It holds the host activity, the container a plugin may
 * add views to, an inflater, and a result listener that subclasses call with an Intent when they
 * have output. The plugin acts as its own click and touch listener, so subclasses override onClick
 * and onTouch. Results from activities launched with startForResult come back to the host
 * activity, which must forward them to onPluginResult.
 */
package com.alex.e.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.alex.app.base.BaseActivity;

/**
 * 输入插件的基类
 */
public abstract class InputPlugin implements View.OnClickListener, View.OnTouchListener{
    protected PluginResultListener resultListener;
    /**
     * Short text a subclass sets alongside its result, read through getResultExtra; it is null
     * when there is none.
     */
    protected String resultExtra = null; // 解决结果回传的问题
    protected BaseActivity activity;
    protected InputPluginContainer container;
    protected LayoutInflater inflater;


    public InputPlugin(BaseActivity activity, InputPluginContainer container){
        this.activity = activity;
        this.container = container;
        this.inflater = LayoutInflater.from(this.activity);
    };

    protected abstract Drawable getIcon(); // 图标本质是一张图片

    /** 插件的点击效果 */
    public View.OnClickListener getClickListener() {
        return this;
    }

    public View.OnTouchListener getTouchListener() {
        return this;
    }

    public BaseActivity getActivity() {
        return activity;
    }

    public String getResultExtra() {
        return resultExtra;
    }

    public String getLabel() {
        return "";
    }

    public void onShow() {

    }

    /** The input panel opens this plugin's page; what a plugin does then is in its onShow. */
    public void onOpen() {
        onShow();
    }

    @Override
    public void onClick(View v) {
    }

    public void onPluginResult(int requestCode, int resulCode, Intent data) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch unconsumed, so the click listener still fires.
        return false;
    }

    public Drawable loadDrawable(int id) {
        return ContextCompat.getDrawable(activity, id);
    }

    /**
     * After this, getActivity returns null, so loadDrawable and startForResult must not be called.
     */
    public void detach() {
        this.activity = null;
    }

    public void setResultExtra(String resultExtra) {
        this.resultExtra = resultExtra;
    }

    public void setResultListener(PluginResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public void startForResult(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

}
