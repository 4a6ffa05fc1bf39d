/*
 * Abstract base for input plugins hosted by an InputPluginContainer inside a BaseActivity. It acts
 * as its own click and touch listener, with empty defaults, and carries optional badge text.
 * startActivityForResult packs the plugin's container index into the request code, and
 * onActivityResult is an empty hook for subclasses.
 */
package com.e0575.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.e0575.base.BaseActivity;

public abstract class InputPluginBase implements View.OnClickListener, View.OnTouchListener {

    protected InputPluginResultListener resultListener;
    protected BaseActivity act;
    protected InputPluginContainer parent;
    protected LayoutInflater layoutInflater;
    protected String badgeContent = null;

    public InputPluginBase(BaseActivity act, InputPluginContainer parent) {
        this.act = act;
        this.parent = parent;
        layoutInflater = LayoutInflater.from(act);
    }

    public void setOnResultListener(InputPluginResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    public View.OnClickListener getPluginClickListener() {
        return this;
    }

    public View.OnTouchListener getPluginTouchListener() {
        return this;
    }

    public void onDestory() {
    }

    public String getAction() {
        // Uses the runtime class name, so each subclass reports a distinct action.
        return getClass().getName();
    }
    
    public String getBadgeContent(){
    	return badgeContent;
    }
    
    public void setBadgeContent(String badgeContent){
    	this.badgeContent = badgeContent;
    }

    protected abstract Drawable getIconDrawable();

    public void startActivityForResult(Intent intent, int requestCode) {
        // -1 is passed through unchanged. Any other code must fit in 16 bits and is sent as
        // ((index + 1) << 16) + code; for example, index 2 and code 5 give (3 << 16) + 5 = 196613.
        // Adding 1 keeps plugin 0 from producing a code with zero upper bits.
        if(requestCode == -1) {
            act.startActivityForResult(intent, -1);
        } else {
            if((requestCode & ~0xffff) != 0) {
                throw new IllegalArgumentException("Can only use lower 16 bits for requestCode");
            }
            // bit31-16: index of plugin in container
            // bit15- 0: request code of plguin activity
            act.startActivityForResultOnPage(intent, ((getIndex()+1)<<16)+(requestCode&0xffff));
        }
    }

    public BaseActivity getActivity() {
        return act;
    }

    public int getIndex() {
        // The index is looked up from the container on every call, so it reflects the plugin's
        // current position.
        return parent.getPluginIndex(this);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
    	
    }
}
