package com.e.utils;

import android.os.Handler;

import com.alex.app.util.AudioRecorder;

/**
 * mp3 录音器（旧版的名字，录音由 AudioRecorder 完成，handler 消息号相同）
 */
public class NewMP3Recorder extends AudioRecorder {

    /**
     * Thin aliases over AudioRecorder, so older calling code keeps working.
     */
    public String getRecordPath() {
        return getMp3Path();
    }

    public void setHandle(Handler handler) {
        setHandler(handler);
    }

    public void startBufferedWrite() {
        startRecording();
    }

    public void destory() {
        release();
    }
}
