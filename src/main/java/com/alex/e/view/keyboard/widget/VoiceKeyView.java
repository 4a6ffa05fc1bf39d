/*
 * A press-and-hold voice recorder panel. Holding the record button starts an AudioRecorder and
 * shows a volume dialog. Releasing stops it and, if at least one whole second elapsed, shows play,
 * duration and re-record controls and keeps the MP3 path. Playback through AudioPlayer starts a
 * one-second Timer whose ticks are sent to timerHandler, so handleMessage counts the duration text
 * down on the thread that created the view. The recorder reports state, errors and volume levels
 * through its own handler, and recordState, recordSeconds and recordPath are shared by the touch,
 * playback and reset paths.
 */
package com.alex.e.view.keyboard.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.misc.AudioPlayer;
import com.alex.app.util.ToastUtil;
import com.alex.app.util.AudioRecorder;
import com.alex.app.util.StringUtil;

import java.util.Timer;
import java.util.TimerTask;

public class VoiceKeyView extends FrameLayout implements Handler.Callback {

    public VoiceKeyView(@NonNull Context context) {
        super(context);

        // Every constructor inflates the layout and wires listeners the same way.
        initViews();
    }

    public VoiceKeyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public VoiceKeyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private ImageView recordButton;
    private TextView hintText;
    private TextView durationText;
    private TextView resetText;
    private ImageView playButton;

    private AudioRecorder recorder;
    private AudioPlayer player;
    private Dialog recordDialog;
    private ImageView dialogImage;
    private TextView dialogText;

    /**
     * Also written by the recorder's handler on messages 0x00 and 0x01, not only by the touch
     * listener.
     */
    private int recordState = 0;// 0:未录音  1:录音中
    /**
     * Whole seconds, truncated, from the last release; playback seeds its countdown from it.
     */
    private long recordSeconds = 0;
    private long recordStartTime = 0;
    /**
     * When true, the next release skips result handling once and clears the flag.
     */
    private boolean suppressResult = false;
    /**
     * Empty means there is no usable recording; the reset and too-short paths both clear it.
     */
    private String recordPath = "";

    /**
     * 隐藏时间等
     */
    private void hideDurationViews() {
        playButton.setVisibility(GONE);
        durationText.setVisibility(GONE);
        resetText.setVisibility(GONE);
    }

    /**
     * 初始化录音播放
     */
    private void initPlayer() {
        player = new AudioPlayer();
        player.setPlayListener(new AudioPlayer.PlaybackCallback() {
            @Override
            public void onPlay() {
                // The countdown starts from the full recorded length each time playback begins.
                remainingSeconds = (int) recordSeconds;
                playButton.setBackgroundResource(R.drawable.bg_voice_stop);
                // The null check keeps a second play from scheduling another timer; the first tick
                // comes after 1000 ms, then one every 1000 ms.
                if (timer == null) {
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // The TimerTask runs on the Timer's own thread, so it only sends a
                            // message and the text is changed in handleMessage.
                            timerHandler.sendEmptyMessage(1);
                        }
                    }, 1000, 1000);
                }
            }

            @Override
            public void onStop() {
                playButton.setBackgroundResource(R.drawable.bg_voice_play);
                // Restores the full length that the countdown had reduced.
                durationText.setText(StringUtil.formatDuration((int) recordSeconds));
                if (timer != null) {
                    // A cancelled Timer cannot be scheduled again, so the field is cleared and the
                    // next onPlay builds a new one.
                    timer.cancel();
                    timer = null;
                }
            }
        });
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (player.isPlaying()) {
                    player.stop();
                } else {
                    player.play(recordPath);
                }
            }
        });

        resetText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hideDurationViews();
                hintText.setText("长按开始录音");
                // Any playback is stopped so it does not keep playing a file that is being
                // discarded.
                if (player.isPlaying()) {
                    player.stop();
                }
                recordPath = "";
            }
        });
    }

    /**
     * 录音
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initRecordTouch() {
        recordButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Ignores a second press while a recording is already in progress.
                        if (recordState != 1) {
                            recordState = 1;
                            getRecorder().startRecording();
                            recordStartTime = System.currentTimeMillis();
                            // 弹出会话框 或提示
                            showRecordingDialog();
                            hintText.setText("松开结束录音");
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (recordState == 1) {
                            recordState = 0;
                            if (recordDialog.isShowing()) {
                                recordDialog.dismiss();
                            }
                            getRecorder().stopRecording();
                            // Integer division truncates, so 999 ms gives 0 (too short) and 1999
                            // ms gives 1 second.
                            recordSeconds = (System.currentTimeMillis() - recordStartTime) / 1000;
                            if (suppressResult) {
                                suppressResult = false;
                            } else if (recordSeconds < 1) {
                                ToastUtil.show("时间太短  录音失败");
                                hintText.setText("长按开始录音");
                                recordPath = "";
                            } else {
                                showDurationViews();
                                durationText.setText(StringUtil.formatDuration((int) recordSeconds));
                                hintText.setText("点击播放");
                                recordPath = getPath();
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the button's own touch handling
                // also sees it.
                return false;
            }
        });
    }


    /**
     * 展示
     */
    private void initViews() {
        View contentView = inflate(getContext(), R.layout.view_voice_key_view, this);
        recordButton = (ImageView) contentView.findViewById(R.id.au_voice_key_record);
        playButton = (ImageView) contentView.findViewById(R.id.au_voice_key_play);
        durationText = (TextView) contentView.findViewById(R.id.au_voice_key_duration);
        resetText = (TextView) contentView.findViewById(R.id.au_voice_key_re_record);
        hintText = (TextView) contentView.findViewById(R.id.au_voice_key_hint);
        // The child views must be looked up before these calls, because each one dereferences
        // them.
        hideDurationViews();
        initRecordTouch();
        initPlayer();
    }

    private void showDurationViews() {
        playButton.setVisibility(VISIBLE);
        durationText.setVisibility(VISIBLE);
        resetText.setVisibility(VISIBLE);
    }

    private void showRecordingDialog() {
        if (recordDialog == null) {
            // Built once and reused; its image and text views are cached in fields for the volume
            // updates.
            recordDialog = new Dialog(getContext(), R.style.VoiceRecordDialog);
            recordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            recordDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            recordDialog.setContentView(R.layout.dialog_voice_record);
            dialogImage = (ImageView) recordDialog.findViewById(R.id.au_recorder_dialog_voice);
            dialogText = (TextView) recordDialog.findViewById(R.id.au_recorder_dialog_text);
        }
        // Resets the image and text on each show, so a new recording does not start with the last
        // volume image.
        dialogImage.setImageResource(R.drawable.voice_volume_1);
        dialogText.setText("录音中...");
        dialogText.setTextSize(14);
        recordDialog.show();

    }

    /**
     * 录音路径
     */
    private String getPath() {
        return getRecorder().getMp3Path();
    }

    /**
     * 录音
     */
    private AudioRecorder getRecorder() {
        // Passing true creates the recorder and its message handler lazily on first use.
        return ensureRecorder(true);
    }

    // 按音量切换对话框图片
    private void setDialogImage(int level) {
        // Thresholds are checked in order: 40 gives volume_2, 100 (90 to 130) gives volume_5, and
        // 140 gives volume_4.
        if (level < 30) {
            dialogImage.setImageResource(R.drawable.voice_volume_1);
        } else if (level < 50) {
            dialogImage.setImageResource(R.drawable.voice_volume_2);
        } else if (level < 90) {
            dialogImage.setImageResource(R.drawable.voice_volume_3);
        } else if (level > 130) {
            dialogImage.setImageResource(R.drawable.voice_volume_4);
        } else {
            dialogImage.setImageResource(R.drawable.voice_volume_5);
        }
    }

    /**
     * 确认录音
     */
    private AudioRecorder ensureRecorder(boolean force) {
        // With force false this returns the current recorder as it is, which may be null.
        if (recorder == null && force) {
            recorder = new AudioRecorder();
            // The no-argument Handler binds to the looper of the thread that first calls
            // getRecorder, here the touch-event thread.
            recorder.setHandler(new Handler() {
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 0x00:
                            recordState = 1;
                            break;
                        case 0x01:
                            recordState = 0;
                            break;
                        case 0x02:
                            // 不支持指定的录音采样率
                            ToastUtil.show("当前设备不支持此采样率");
                            break;
                        case 0x03:
                            // 文件创建失败
                            ToastUtil.show("创建文件失败");
                            break;
                        case 0x04:
                            // 开启录音失败
                            ToastUtil.show("开始录音失败");
                            break;
                        case 0x05:
                            // 无法录音
                            ToastUtil.show("无法录音");
                            break;
                        case 0x06:
                            // 录制过程中转码发生错误
                            ToastUtil.show("录音转码失败");
                            break;
                        case 0x07:
                            // 写文件失败
                            ToastUtil.show("写文件失败");
                            break;
                        case 0x08:
                            // 流关闭失败
                            ToastUtil.show("流关闭失败");
                            break;
                        case 0x09:
                            // 获取到音量值
                            setDialogImage((int) msg.obj);
                            break;
                    }

                }
            });
        }

        return recorder;
    }


    /**
     * Field initializers run before the constructor body, so this handler exists before initViews
     * wires playback; it routes messages to handleMessage below.
     */
    private Handler timerHandler = new Handler(this);
    private Timer timer = null;
    private int remainingSeconds = 0;

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0x01:// timer
                // Stops at zero instead of going negative, and the text stays there until onStop
                // restores it.
                if (remainingSeconds != 0) {
                    remainingSeconds--;
                    durationText.setText(StringUtil.formatDuration(remainingSeconds));
                }
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
