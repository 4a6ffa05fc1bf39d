// Stands in for xUtils 2 com.lidroid.xutils.http.callback.RequestCallBack (called on the main thread).
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {
    private int rate = 1000;

    public RequestCallBack() {
    }

    /** rate: how often (ms) onLoading is meant to be called */
    public RequestCallBack(int rate) {
        this.rate = rate;
    }

    public int getRate() {
        return rate;
    }

    public void onStart() {
    }

    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
