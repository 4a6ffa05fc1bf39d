/*
 * Carries type, data and description strings, all null until assigned.
 */
package com.alex.e.bean.im;

public class MessageClient {

    public String type;

    public String data;

    public String descr;

    public MessageClient() {

    }
}
