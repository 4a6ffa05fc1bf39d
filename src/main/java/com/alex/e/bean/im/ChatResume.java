package com.alex.e.bean.im;

/**
 * A resume attached to a job chat message; the chat screens read none of its fields.
 */
public class ChatResume {
}
