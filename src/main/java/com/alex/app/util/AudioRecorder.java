/*
 * Records 16-bit mono PCM from the microphone at 8000 Hz into a raw file on a background thread
 * and, on stop, converts that file to mp3 with the LAME wrapper. The constructor sizes the
 * AudioRecord and the encoder once. startRecording names a fresh pair of files from the current
 * time and starts a writer thread that loops while the volatile recording flag holds.
 * stopRecording clears the flag, stops the device, joins the writer and only then encodes.
 * Progress and errors reach a Handler as numeric message codes, and reach a RecordCallback as
 * start, stop and volume events.
 */
package com.alex.app.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alex.e.app.AppConstants;
import com.uraroji.garage.android.lame.SimpleLame;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AudioRecorder {


    /**
     * This is in bytes, from getMinBufferSize; the AudioRecord gets bufferSize*2 bytes and the
     * read array holds bufferSize*2 shorts.
     */
    private int bufferSize;
    private String filePath;
    private Handler handler;
    /**
     * The flag is volatile because stop and release write it on the caller's thread while the
     * writer thread polls it. Without volatile, the loop might never see the change.
     */
    private volatile boolean recording = false;
    private Thread writer;
    private short[] buffer;
    private int sampleRate = 8000;
    private AudioRecord recorder;
    private File rawFile;
    private File mp3File;
    /**
     * Used only in the constructor to make sure the record directory exists; recordings go to
     * rawFile and mp3File.
     */
    private File outputFile;


    static {
        System.loadLibrary("");
    }

    public AudioRecorder() {
        // getOutputPath resolves to the record directory under the external cache, which is the
        // same directory makeFile uses, so creating it here lets the writer's FileOutputStream
        // open. AppSession.setApplication must already have run.
        outputFile = new File(getOutputPath());
        File dir = outputFile.getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        initRecorder();
    }


    private File makeFile(String name, String ext) {
        return new File(getCacheDir() + "/" + name + "." + ext);
    }

    private String getCacheDir() {
        return AppSession.getApplication().getExternalCacheDir() + AppConstants.RECORD_DIR;
    }

    private void initRecorder() {
        bufferSize = AudioRecord.getMinBufferSize(sampleRate,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // A negative value is an error code from getMinBufferSize; in that case recorder and
        // buffer are left unset.
        if (bufferSize < 0) {
            if (handler != null) {
                handler.sendEmptyMessage(2);
            }
            return;
        }
        recorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
                sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2);
        buffer = new short[bufferSize * 2];
        // The encoder is configured once per instance, before any recording, because stopRecording
        // relies on it for every raw file.
        SimpleLame.initEncoder(1, 8000, 128, 1, 2);
    }

    public String getOutputPath() {
        if (TextUtils.isEmpty(filePath)) {
            filePath = getCacheDir() + "/record.mp3";
        }
        return filePath;
    }

    public String getMp3Path() {
        // Valid only after startRecording has named the files; before that, mp3File is null.
        return mp3File.getAbsolutePath();
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /** Told on the calling thread when recording starts and stops, and of the volume while it runs. */
    public interface RecordCallback {
        void onRecordInfo(int sampleRate, double volumeDecibel);

        void onStart();

        void onStop();
    }

    private RecordCallback recordCallback;

    public void setRecordCallback(RecordCallback recordCallback) {
        this.recordCallback = recordCallback;
    }

    public boolean isRecording() {
        return recording;
    }

    // Short names the voice input screens use.
    public void start() {
        startRecording();
    }

    public void startRecord() {
        startRecording();
    }

    public void stop() {
        stopRecording();
    }

    public void stopRecord() {
        stopRecording();
    }

    /** The mp3 of the last recording. */
    public String getResultPath() {
        return getMp3Path();
    }

    public String getFilePath() {
        return getMp3Path();
    }

    public void release() {
        // Clearing the flag and joining lets the writer close its file before the native recorder
        // is released. No mp3 is encoded here, and recorder is null afterwards.
        recording = false;
        joinWriter();
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    /** Waits until the writer thread has flushed and closed the raw file. */
    private void joinWriter() {
        if (writer == null) {
            return;
        }
        try {
            // join has no timeout, so it returns only once the loop ends; both callers clear
            // recording first. An interrupt is re-asserted rather than swallowed.
            writer.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void startRecording() {
        if (handler != null) {
            // Message 0 announces the start before the device starts capturing.
            handler.sendEmptyMessage(0);
        }
        // The flag is set before the thread starts, so the loop is entered.
        recording = true;
        recorder.startRecording();
        // Both files share a millisecond timestamp as their base name, so each recording writes
        // new files unless two start in the same millisecond.
        String baseName = String.valueOf(System.currentTimeMillis());
        rawFile = makeFile(baseName, "raw");
        mp3File = makeFile(baseName, "");
        if (recordCallback != null) {
            recordCallback.onStart();
        }
			/*
		     * 开一block线程
			 */

        writer = new Thread(new Runnable() {

            @Override
            public void run() {
                int bytesRead;
                DataOutputStream dos = null;
                try {
                    dos = new DataOutputStream(
                            new BufferedOutputStream(new FileOutputStream(
                                    rawFile)));
                    while (recording) {
                        // read returns the number of shorts read, or a negative error code. A
                        // count of zero or less skips both the write loop and the volume report.
                        bytesRead = recorder.read(buffer, 0, buffer.length);
                        double xSum = 0;
                        for (int i = 0; i < bytesRead; i++) {
                            dos.writeShort(buffer[i]);
                            xSum += buffer[i] * buffer[i];
                        }

                        // The volume is the RMS of the samples: samples 300 and -400 give
                        // (90000+160000)/2 = 125000, sqrt ≈ 353, reported as 20*log10(353) ≈ 51
                        // dB. The int product fits, since 32768² < 2³¹.
                        double amplitude = xSum / bytesRead;
                        int volume = (int) Math.sqrt(amplitude);
                        if (bytesRead > 0) {
                            Message msg = new Message();
                            // Message 9 carries the integer RMS as an Integer in obj.
                            msg.what = 9;
                            msg.obj = volume;
                            if (handler != null) {
                                handler.sendMessage(msg);
                            }
                            // volume > 0 avoids log10(0), which is negative infinity. onRecordInfo
                            // runs on the writer thread, so receivers must move work to the UI
                            // thread themselves.
                            if (recordCallback != null && volume > 0) {
                                recordCallback.onRecordInfo(sampleRate, 20 * Math.log10(volume));
                            }
                        }
                    }

                } catch (IOException e) {
                    if (handler != null) {
                        // Code 3 reports a failure opening or writing the raw file. If the stream
                        // never opened, dos is null and the close below throws, which the catch
                        // absorbs.
                        handler.sendEmptyMessage(3);
                    }
                    try {
                        dos.close();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    recording = false;
                } finally {
                    // The stream is flushed and closed on every exit path; failures report codes 7
                    // and 8.
                    if (dos != null) {
                        try {
                            dos.flush();
                        } catch (IOException e) {
                            if (handler != null) {
                                handler.sendEmptyMessage(7);
                            }
                        } finally {
                            try {
                                dos.close();
                            } catch (IOException e) {
                                if (handler != null) {
                                    handler.sendEmptyMessage(8);
                                }
                            }
                        }
                    }
                }

            }
        });
        writer.start();
    }

    public void stopRecording() {
        // The flag is cleared before recorder.stop, so the writer leaves its loop after its
        // current read.
        recording = false;
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
        recorder.stop();
        // Joining before encoding ensures the raw file is complete and closed when LAME reads it.
        joinWriter();
        // Encoding runs on the caller's thread and blocks it until the mp3 is written.
        SimpleLame.encodeFile(rawFile.getAbsolutePath(),
                mp3File.getAbsolutePath());
        if (recordCallback != null) {
            // onStop fires after encoding, so getResultPath then points to a finished file.
            recordCallback.onStop();
        }

    }

}
