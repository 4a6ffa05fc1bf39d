package com.alex.e.bean.im;

/**
 * A job attached to a job chat message; the chat screens read none of its fields.
 */
public class ChatJob {
}
