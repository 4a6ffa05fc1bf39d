/*
 * Holds a handler name, untyped data and response, and callback ids.
 */
package com.alex.e.bean.misc;

public class WVJBMessage {
    public String handlerName;


    public Object data;
    public Object responseData;
    public String callbackId;
    public String responseId;
}
