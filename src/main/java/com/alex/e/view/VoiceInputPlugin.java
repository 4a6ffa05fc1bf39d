/*
 * Provides a press-and-hold voice recorder panel. Touching down on the record button starts the
 * AudioRecorder and shows a fullscreen dialog whose volume icon follows recorder messages.
 * Releasing stops recording and takes whole seconds; under one second is rejected. Otherwise it
 * shows play, time and delete and reports path and length to resultListener. Playback runs a Timer
 * whose ticks reach handleMessage once a second to count down the shown time. Delete stops
 * playback and reports an empty path. detach cancels the timer and releases player and recorder.
 */
package com.alex.e.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alex.app.base.BaseActivity;
import com.alex.e.R;
import com.alex.e.misc.AudioPlayer;
import com.alex.app.util.StatUtil;
import com.alex.app.util.StringUtil;
import com.alex.app.util.ToastUtil;
import com.alex.app.util.AudioRecorder;

import java.util.Timer;
import java.util.TimerTask;

public class VoiceInputPlugin extends InputPlugin implements Handler.Callback {
    /**
     * 1 while recording, 0 otherwise. Both the touch listener and recorder messages 0 and 1 write
     * it.
     */
    private int recordState = 0;

    /**
     * Length of the last recording in whole seconds, truncated by integer division.
     */
    private long recordSeconds = 0;
    private long recordStartTime = 0; // 录音开始时间
    private boolean ignoreRelease = false; // 是否忽略 ACTION_UP 事件

    /**
     * The empty string means no usable recording; it is set only after a recording of at least one
     * second.
     */
    private String voicePath = "";

    private AudioPlayer player;
    private AudioRecorder recorder;
    /**
     * Uses this class's handleMessage for the playback ticks.
     */
    private Handler tickHandler = new Handler(this);
    private Timer tickTimer = null;
    /**
     * Seconds left to display during playback.
     */
    private int countdown = 0;

    private View contentView;
    private ImageView touchButton;
    private ImageView playButton;
    private TextView timeText;
    private TextView deleteButton;
    private TextView hintText;

    /* 录音对话框 */
    private Dialog recordDialog;
    private ImageView volumeIcon;
    private TextView dialogText; // 录音对话框的文本

    public VoiceInputPlugin(BaseActivity activity, InputPluginContainer container) {
        super(activity, container);
    }

    private String getVoicePath() {
        return getRecorder().getFilePath();
    }

    private AudioRecorder getRecorder() {
        // Always creates the recorder if needed. detach uses obtainRecorder(false) to check
        // without creating one.
        return obtainRecorder(true);
    }

    private AudioRecorder obtainRecorder(boolean create) {
        if (recorder == null && create) {
            recorder = new AudioRecorder();
            // Recorder messages: 0 and 1 set recordState, 9 carries an Integer volume for the
            // dialog icon, and the other listed codes show an error toast.
            recorder.setHandler(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 0:
                            recordState = 1;
                            break;
                        case 9: // 更新音量图标
                            updateVolumeIcon((Integer) msg.obj);
                            break;
                        case 1:
                            recordState = 0;
                            break;
                        case 2:
                            ToastUtil.show("当前设备不支持此采样率");
                            break;
                        case 3:
                            ToastUtil.show("创建文件失败");
                            break;
                        case 7:
                            ToastUtil.show("写文件失败");
                            break;
                        case 5:
                            ToastUtil.show("无法录音");
                            break;
                        case 6:
                            ToastUtil.show("录音转码失败");
                            break;
                        case 8:
                            ToastUtil.show("流关闭失败");
                            break;
                        case 4:
                            ToastUtil.show("开始录音失败");
                            break;
                    }
                }
            });
        }
        return recorder;
    }

    private View getContentView() {
        if (contentView == null) {
            initViews();
        }

        return contentView;
    }

    private void hideIndicators() {
        playButton.setVisibility(View.GONE);
        timeText.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
    }

    private void initPlayer() {
        player = new AudioPlayer();
        player.setPlayListener(new AudioPlayer.PlaybackCallback() {
            @Override
            public void onPlay() {
                // The countdown starts from the recorded length and each tick lowers it by one.
                countdown = (int) recordSeconds;
                playButton.setBackgroundResource(R.drawable.bg_voice_stop);
                // Only one timer runs at a time, with its first tick after one second. The Timer
                // thread posts to tickHandler instead of touching views itself.
                if (tickTimer == null) {
                    tickTimer = new Timer();
                    tickTimer.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            tickHandler.sendEmptyMessage(1);
                        }
                    }, 1000, 1000);
                }
            }

            @Override
            public void onStop() {
                playButton.setBackgroundResource(R.drawable.bg_voice_play);
                // Stopping shows the full length again and nulls the timer, so the next play
                // starts a new one.
                timeText.setText(StringUtil.formatDuration((int) recordSeconds));

                if (tickTimer != null) {
                    tickTimer.cancel();
                    tickTimer = null;
                }
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player.isPlaying()) {
                    player.stop();
                } else {
                    // Plays voicePath, which stays empty until a recording succeeds.
                    player.play(voicePath);
                }
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideIndicators();
                hintText.setText("长按开始录音");

                if (player.isPlaying()) player.stop();  // stop playing
                voicePath = "";
                if (resultListener != null) { // notify the listener that this path is empty
                    Intent data = new Intent();
                    data.putExtra("result_voice_path", voicePath);
                    resultListener.onResult(data, VoiceInputPlugin.this);
                }
            }

        });
    }

    private void initTouch() {
        touchButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // A down while already recording does not restart; the stat event is
                        // logged on every down.
                        if (recordState != 1) {
                            recordState = 1;
                            getRecorder().startRecord();
                            recordStartTime = System.currentTimeMillis();
                            showRecordDialog();
                            hintText.setText("松开结束录音");
                        }
                        StatUtil.recordEvent(getActivity(), "voice_recorder", "语音组件点击");
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        // Up and cancel both finish a recording, but only one that is in progress.
                        if (recordState == 1) {
                            recordState = 0;
                            if (recordDialog.isShowing()) {
                                recordDialog.dismiss();
                            }
                            getRecorder().stopRecord();
                            // Example: 1999 ms gives 1 second and is accepted, while 999 ms gives
                            // 0 and is rejected as too short.
                            recordSeconds = (System.currentTimeMillis() - recordStartTime) / 1000;
                            if (!ignoreRelease) {
                                if (recordSeconds < 1) {
                                    // 时间短, 不予受理
                                    ToastUtil.show("时间太短  录音失败");
                                    hintText.setText("长按开始录音");
                                    voicePath = ""; // reset the voice path
                                } else {
                                    showIndicators();
                                    timeText.setText(StringUtil.formatDuration((int) recordSeconds));
                                    hintText.setText("点击播放");

                                    // The path is read from the recorder after stopRecord.
                                    voicePath = getVoicePath();

                                    if (resultListener != null) {
                                        Intent data = new Intent();
                                        data.putExtra("result_voice_path", voicePath);
                                        data.putExtra("result_voice_length", (int) recordSeconds);
                                        resultListener.onResult(data, VoiceInputPlugin.this);
                                    }
                                }
                            }
                            ignoreRelease = false;
                        }
                        break;
                    }
                }
                // Returning false leaves the event unconsumed, so the button's own touch handling
                // still runs.
                return false;
            }

        });
    }

    private void initViews() {
        contentView = inflater.inflate(R.layout.view_voice_input_plugin, null);
        touchButton = (ImageView) contentView.findViewById(R.id.btn_re_aud_touch);
        playButton = (ImageView) contentView.findViewById(R.id.iv_play);
        timeText = (TextView) contentView.findViewById(R.id.voice_time);
        deleteButton = (TextView) contentView.findViewById(R.id.btn_delete);
        hintText = (TextView) contentView.findViewById(R.id.voice_text);

        // The play, time and delete controls stay hidden until a recording succeeds.
        hideIndicators();

        // Both initializers set listeners on views found above, so they must run after the
        // lookups.
        initTouch();  // 处理录音的触摸事件
        initPlayer(); // 处理语音试听播放器
    }

    private void updateVolumeIcon(int volume) {
        // Ranges: under 30 gives level 1, 30-49 level 2, 50-89 level 3, above 130 level 4, and
        // 90-130 falls to level 5. Example: 100 shows voice_volume_5, and 140 shows
        // voice_volume_4.
        if (volume < 30) {
            volumeIcon.setImageResource(R.drawable.voice_volume_1);
        } else if (volume < 50) {
            volumeIcon.setImageResource(R.drawable.voice_volume_2);
        } else if (volume < 90) {
            volumeIcon.setImageResource(R.drawable.voice_volume_3);
        } else if (volume > 130) {
            volumeIcon.setImageResource(R.drawable.voice_volume_4);
        } else {
            volumeIcon.setImageResource(R.drawable.voice_volume_5);
        }
    }

    private void showIndicators() {
        playButton.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.VISIBLE);

    }

    private void showRecordDialog() {
        // Builds the dialog once and reuses it. volumeIcon and dialogText are looked up only here,
        // so they stay null until the first recording.
        if (recordDialog == null) {
            recordDialog = new Dialog(activity, R.style.VoiceRecordDialog);
            recordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            recordDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            recordDialog.setContentView(R.layout.dialog_voice_record);

            volumeIcon = (ImageView) recordDialog.findViewById(R.id.volumeIcon);
            dialogText = (TextView) recordDialog.findViewById(R.id.text);
        }

        // Resets the icon and text on every show so a new recording does not start with the last
        // volume.
        volumeIcon.setImageResource(R.drawable.voice_volume_1);
        dialogText.setText("录音中...");
        dialogText.setTextSize(14);

        recordDialog.show();
    }

    public void addContentView() {
        container.addView(getContentView());
    }

    @Override
    protected Drawable getIcon() {
        return loadDrawable(R.drawable.ic_plugin_voice);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Stops at zero. Example: a 3-second recording displays 2, 1, 0 on successive ticks.
        if (msg.what == 1 && countdown != 0) {
            timeText.setText(StringUtil.formatDuration(--countdown));
        }

        return false;
    }

    @Override
    public void detach() {
        super.detach();
        if (tickTimer != null) {
            tickTimer.cancel();
        }
        if (player != null) {
            player.release();
        }
        // Checks without creating, so a recorder is released only if one was ever made.
        if (obtainRecorder(false) != null) {
            getRecorder().release();
        }
    }

    @Override
    public void onClick(View v) {
        addContentView();
    }
}
