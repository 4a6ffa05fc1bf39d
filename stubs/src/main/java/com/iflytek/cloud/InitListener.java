// Stands in for the iFlytek speech SDK InitListener.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
