// Stands in for the iFlytek speech SDK ErrorCode.
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
    public static final int ERROR_NETWORK_TIMEOUT = 20002;
}
