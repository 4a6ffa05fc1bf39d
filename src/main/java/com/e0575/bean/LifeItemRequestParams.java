/*
 * Holds two string parameters that start as empty strings rather than null, though the setters
 * accept and store null unchanged.
 */
package com.e0575.bean;

public class LifeItemRequestParams {

    String loginUserKey = "";
    String currentPosition = "";

    public String getLoginUserKey() {
        return loginUserKey;
    }

    public void setLoginUserKey(String loginUserKey) {
        this.loginUserKey = loginUserKey;
    }

    public String getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(String currentPosition) {
        this.currentPosition = currentPosition;
    }
}
