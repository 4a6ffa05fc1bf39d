/*
 * Records a voice clip while the user holds a button in a full-screen dialog, and plays clips back
 * by URL. Pressing the hint text starts the AudioRecorder, whose handler and callback set
 * recordState. Once recording starts, a background timer counts half-second steps and posts to
 * handler when the maximum length is reached. Releasing, a cancelled touch, dismissing the dialog
 * or reaching the limit all go through stopRecord. onStop then reports the path and whole seconds
 * to the FollowView, or a failure if the clip was shorter than the minimum.
 */
package com.alex.app.presenter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.misc.AudioPlayer;
import com.alex.weibo.presenter.FollowView;
import com.alex.presenter.base.Presenter;
import com.alex.app.util.LogUtil;
import com.alex.app.util.ToastUtil;
import com.alex.app.util.AudioRecorder;

public class VoiceRecordPresenter extends Presenter<FollowView> {
    /**
     * Static, so the limits set by showRecordDialog are shared by every instance and persist
     * between dialogs.
     */
    private static int minDuration = 1;
    private static int maxDuration = 20;
    /**
     * Written by the timer thread and read in onStop; it grows in steps of 0.5.
     */
    private float recordedSeconds = 0;
    /**
     * 1 while recording and 0 otherwise; the timer loop runs only while it is 1, and stopRecord
     * acts only then.
     */
    private int recordState = 0;
    private boolean cancelled = false;
    private AudioRecorder recorder;
    private Dialog dialog;
    private TextView hintText;
    private ImageView volumeImage;
    private AudioPlayer player;
    private Thread recordThread;

    public VoiceRecordPresenter(FollowView baseView) {
        super(baseView);
    }

    private void startTimer() {
        recordThread = new Thread(timerTask);
        recordThread.start();
    }

    private Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            // With maxDuration 20, forty half-second sleeps bring recordedSeconds to 20.0 and
            // trigger the stop message. A maxDuration of 0 turns the limit check off.
            recordedSeconds = 0;
            while (recordState == 1) {
                if (recordedSeconds >= maxDuration && maxDuration != 0) {
                    // This branch does not sleep, so the message is sent on each pass until
                    // stopRecord on the handler's thread sets recordState to 0.
                    handler.sendEmptyMessage(0);
                } else {
                    try {
                        Thread.sleep(500);
                        recordedSeconds += 0.5;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    };
    /**
     * A no-argument Handler uses the Looper of the thread that builds the presenter, so stopRecord
     * runs there rather than on the timer thread. Any message triggers it.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            stopRecord();
        }
    };

    /**
     * Values below 20, 20 to 49, 50 to 89 and 90 to 129 pick icons 1 to 4, and values above 130
     * pick icon 5. A value of exactly 130 matches no branch and leaves the icon as it was.
     */
    private void updateVolumeIcon(int db) {
        if (db < 20) {
            volumeImage.setImageResource(R.drawable.voice_volume_1);
        } else if (db < 50) {
            volumeImage.setImageResource(R.drawable.voice_volume_2);
        } else if (db < 90) {
            volumeImage.setImageResource(R.drawable.voice_volume_3);
        } else if (db < 130) {
            volumeImage.setImageResource(R.drawable.voice_volume_4);
        } else if (db > 130) {
            volumeImage.setImageResource(R.drawable.voice_volume_5);
        }
    }

    private void initRecorderCallback() {
        // Message 0 marks recording as started and 1 as stopped, updating both recordState and the
        // hint text. Message 9 carries the volume as an Integer in obj. The remaining listed codes
        // only show an error toast.
        recorder.setHandler(new Handler() {
            @Override
            public void handleMessage(Message message) {
                // message codes sent by the recorder
                switch (message.what) {
                    case 5:
                        ToastUtil.show("无法录音");
                        break;
                    case 4:
                        ToastUtil.show("开始录音失败");
                        break;
                    case 3:
                        ToastUtil.show("创建文件失败");
                        break;
                    case 0:
                        setButtonText(1);
                        recordState = 1;
                        break;
                    case 1:
                        recordState = 0;
                        setButtonText(0);
                        break;
                    case 7:
                        ToastUtil.show("写文件失败");
                        break;
                    case 6:
                        ToastUtil.show("录音转码失败");
                        break;
                    case 8:
                        ToastUtil.show("流关闭失败");
                        break;
                    case 2:
                        ToastUtil.show("当前设备不支持此采样率");
                        break;
                }
                if (message.what == 9) {
                    updateVolumeIcon((Integer) message.obj);
                }
            }
        });
    }

    @Override
    public void detachView() {
        // Releases the recorder and the player before the base class detaches the view.
        if (recorder != null) recorder.release();
        if (player != null) player.release();
        super.detachView();
    }

    public void startRecord() {
        // The recorder, its handler and its callback are created on first use only, and later
        // presses reuse them.
        if (recorder == null) {
            recorder = new AudioRecorder();
            initRecorderCallback();
            recorder.setRecordCallback(new AudioRecorder.RecordCallback() {
                @Override
                public void onRecordInfo(int sampleRate, double volumeDecibel) {
                    LogUtil.logDebug("采样:" + sampleRate + "Hz   音量:" + volumeDecibel + "分贝");
                }

                @Override
                public void onStart() {
                    LogUtil.logDebug("onStart");
                    recordState = 1;
                    startTimer();
                }

                @Override
                public void onStop() {
                    recordState = 0;
                    LogUtil.logDebug("onStop");
                    // cancelled is cleared after every stop, so it affects only the next stop. For
                    // example, 3.5 seconds recorded with minDuration 1 reports the path with 3,
                    // since the int cast drops the half second.
                    if (!cancelled) {
                        if (recordedSeconds < minDuration) {
                            ToastUtil.show("时间太短  录音失败");
                            view.showFollowResult(false, "", 0);
                        } else {
                            String path = recorder.getResultPath();
                            LogUtil.logDebug(path);
                            view.showFollowResult(true, path, (int) recordedSeconds);
                        }
                        recordedSeconds = 0;
                    }
                    cancelled = false;
                }
            });

        }
        // A press while already recording is ignored.
        if (!recorder.isRecording()) {
            recorder.start();
        }
    }

    public void stopRecord() {
        // Checking and clearing recordState first makes repeated calls harmless: dismissing the
        // dialog here fires onDismiss, which calls stopRecord again and finds the state already 0.
        // The method relies on showRecordDialog having set dialog and on onStart having set
        // recordThread.
        if (recordState == 1) {
            recordState = 0;
            if (dialog.isShowing()) dialog.dismiss();
            recorder.stop();
            recordThread.interrupt();
        }
    }

    public boolean isPlaying(String voice) {
        if (player != null) {
            return player.isPlayingUrl(voice);
        }
        return false;
    }

    public void startPlay(String voiceUrl,
                          AudioPlayer.ProgressCallback progressCallback,
                          AudioPlayer.PlaybackCallback playbackCallback) {
        if (player == null) player = new AudioPlayer();
        player.setProgressListener(progressCallback);
        player.replacePlayListener(playbackCallback);
        // Tapping the clip that is playing stops it, while a different clip stops the current one
        // and starts the new one. The listeners are replaced on every call.
        if (player.isPlaying()) {
            if (TextUtils.equals(player.getCurrentUrl(), voiceUrl)) {
                player.stop();
            } else {
                player.stop();
                player.play(voiceUrl);
            }
        } else {
            player.play(voiceUrl);
        }
    }

    public void setButtonText(int state) {
        if (hintText != null) {
            switch (state) {
                case 1:
                    hintText.setText("松开结束录音");
                    break;
                default:
                    hintText.setText("长按开始录音");
                    break;
            }
        }
    }

    public void showRecordDialog(int maxDuration, int minDuration) {
        // A maxDuration of 0 keeps the previous limit, while minDuration is always replaced.
        if (maxDuration != 0) VoiceRecordPresenter.maxDuration = maxDuration;
        VoiceRecordPresenter.minDuration = minDuration;
        dialog = new Dialog(view.getContext(), R.style.VoiceRecordDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.dialog_voice_record_volume);
        volumeImage = (ImageView) dialog.findViewById(R.id.recorder_image);
        hintText = (TextView) dialog.findViewById(R.id.left_text);
        volumeImage.setImageResource(R.drawable.voice_volume_1);

        hintText.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startRecord();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        stopRecord();
                        break;
                }
                // Returning true consumes ACTION_DOWN, which lets this view receive the later
                // ACTION_UP or ACTION_CANCEL of the same press.
                return true;
            }
        });

        // Closing the dialog in any other way also ends an active recording.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                stopRecord();
            }
        });

        dialog.show();
    }

    public void stopPlay() {
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
        }
    }
}
