package com.alex.e.bean.im;

/**
 * The resume detail of a job chat message; the chat screens read none of its fields.
 */
public class ChatResumeDetail {
}
