/*
 * Provides a press-and-hold voice recording panel for an input plugin container. Holding the
 * record image starts the MP3 recorder and shows a volume dialog. Releasing it stops the recorder;
 * if the recording lasted at least one second, play and re-record controls appear and
 * resultListener receives the file path and length. Playback runs through NetMP3Player: onPlay
 * starts a one-second Timer whose ticks are posted to this class's handleMessage to count the
 * shown time down. The recorder reports status and volume through its own Handler, and onDestory
 * cancels the timer and releases the player and recorder.
 */
package com.e0575.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alex.e.R;
import com.e.utils.NewMP3Recorder;
import com.e.utils.StringUtils;
import com.e0575.base.BaseActivity;
import com.e0575.util.NetMP3Player;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 插件－录音插件
 *
 */
public class InputPlugin_Voice extends InputPluginBase implements Handler.Callback{
	/**
	 * 录音没有开启
	 */
	private static final int RECORD_OFF = 0;
	/**
	 * 正在录音
	 */
	private static final int RECORD_ON = 1;
	/**
	 * 最小录音时间
	 */
	private static final int MIN_RECORD_TIME = 1;

	/**
	 * 语音文件保存路径的回调name
	 */
	public static final String RESULT_NAME = "result_voice_path";

	/**
	 * 录音的长度的name
	 */
	public static final String VOICE_LENGTH = "result_voice_length";

	/**
	 * 一秒
	 */
	private static final int ONE_SECOND = 1;
	/**
	 * 当前录音状态
	 */
	private int recordState = RECORD_OFF;
	/**
	 * 录音的mp3录音器
	 */
	private NewMP3Recorder mRecorder = new NewMP3Recorder();
	/**
	 * 相关view
	 */
	private ImageView recordVoice,
				playVoice,
				mIvRecVolume;
	private NetMP3Player mMp3Player;
	private TextView recordSecond,
					recordAgain,
					recordDesc,
					mTvRecordDialogTxt;
	/**
	 * 录音的长度
	 */
	private long voiceLength = 0,
				startRecordTime = 0; 
	/**
	 * Created lazily by showVoiceDialog and then reused for every later recording.
	 */
	private Dialog mRecordDialog;
	/**
	 * 最终的录音
	 */
	private String mVoicePath = "";
	/**
	 * 录音的时候是否移动（移动就取消录音）
	 */
	private boolean moveState = false;
	/**
	 * view显示的帮助handler
	 */
	private Handler mHandler;
	/**
	 * Non-null only while a playback countdown runs. onStop and onDestory cancel it and set it to
	 * null so onPlay can create a fresh one, because a cancelled java.util.Timer cannot be
	 * scheduled again.
	 */
	private Timer mTimer;
	/**
	 * Seconds left on the playback display: onPlay sets it to voiceLength and each tick takes one
	 * off until it reaches zero.
	 */
	private int playingTime = 0;
	
	private View rootView;

	public InputPlugin_Voice(BaseActivity act, InputPluginContainer parent) {
		super(act, parent);
		// The Handler binds to the looper of the constructing thread, so ticks sent from the Timer
		// thread run handleMessage there, where views may be touched.
		mHandler = new Handler(this);
		mTimer = null;
		initView();
	}

	/***
	 * 显示录音的dialog
	 */
	void showVoiceDialog() {
		// Build the dialog and look up its views once; later calls only reset and show it.
		if (mRecordDialog == null) {
			mRecordDialog = new Dialog(act, R.style.DialogStyle);

			// 隐藏标题
			mRecordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// 全屏
			mRecordDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// requestWindowFeature above must run before setContentView, or the window rejects the
			// feature request.
			mRecordDialog.setContentView(R.layout.record_dialog);

			// 音量view
			mIvRecVolume = (ImageView) mRecordDialog.findViewById(R.id.record_dialog_img);
			// 描述text
			mTvRecordDialogTxt = (TextView) mRecordDialog.findViewById(R.id.record_dialog_txt);

		}

		// Reset the image and text on every show, since the reused dialog would otherwise keep the
		// last volume frame.
		mIvRecVolume.setImageResource(R.drawable.record_animate_01);
		mTvRecordDialogTxt.setText("录音中...");
		mTvRecordDialogTxt.setTextSize(14);
		mRecordDialog.show();
	}

	/**
	 * 显示错误的toast
	 */
	void showWarnToast(String toastText) {

		// The toast uses a custom view built in code, an icon above white text on the record_bg
		// background, centered on screen.
		Toast toast = new Toast(act);

		LinearLayout linearLayout = new LinearLayout(act);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setPadding(20, 20, 20, 20);

		ImageView imageView = new ImageView(act);
		imageView.setImageResource(R.drawable.voice_to_short);
		TextView mTv = new TextView(act);
		mTv.setText(toastText);
		mTv.setTextSize(14);
		mTv.setTextColor(Color.WHITE);

		linearLayout.addView(imageView);
		linearLayout.addView(mTv);
		linearLayout.setGravity(Gravity.CENTER);
		linearLayout.setBackgroundResource(R.drawable.record_bg);
		toast.setView(linearLayout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	private String getPath() {
		return mRecorder.getRecordPath();
	}

	/**
	 * 根据录音音量调整录音图片
	 */
	void setDialogImage(int voiceValue) {

		// Maps a volume reading to a frame in steps of ten. For example, 35 falls in the 30 to 40
		// branch and shows record_animate_05, and anything above 130 shows record_animate_14.
		if (voiceValue < 1) {
			mIvRecVolume.setImageResource(R.drawable.record_animate_01);
		} else if (voiceValue > 1 && voiceValue < 10) {
			mIvRecVolume.setImageResource(R.drawable.record_animate_02);
		} else if (voiceValue > 10 && voiceValue < 20) {
			mIvRecVolume.setImageResource(R.drawable.record_animate_03);
		} else if (voiceValue > 20 && voiceValue < 30) {
			mIvRecVolume.setImageResource(R.drawable.record_animate_04);
		} else if (voiceValue > 30 && voiceValue < 40) {
			mIvRecVolume.setImageResource(R.drawable.record_animate_05);
		} else if (voiceValue > 40 && voiceValue < 50) {
			mIvRecVolume.setImageResource(R.drawable.record_animate_06);
		} else if (voiceValue > 50 && voiceValue < 60) {
			mIvRecVolume.setImageResource(R.drawable.record_animate_07);
		} else if (voiceValue > 60 && voiceValue < 70) {
			mIvRecVolume.setImageResource(R.drawable.record_animate_08);
		} else if (voiceValue > 70 && voiceValue < 80) {
			mIvRecVolume.setImageResource(R.drawable.record_animate_09);
		} else if (voiceValue > 80 && voiceValue < 90) {
			mIvRecVolume.setImageResource(R.drawable.record_animate_10);
		} else if (voiceValue > 90 && voiceValue < 100) {
			mIvRecVolume.setImageResource(R.drawable.record_animate_11);
		} else if (voiceValue > 110 && voiceValue < 120) {
			mIvRecVolume.setImageResource(R.drawable.record_animate_12);
		} else if (voiceValue > 120 && voiceValue < 130) {
			mIvRecVolume.setImageResource(R.drawable.record_animate_13);
		} else if (voiceValue > 130) {
			mIvRecVolume.setImageResource(R.drawable.record_animate_14);
		}
	}

	/**
	 * 初始化页面view
	 */
	private void initView() {
		// Inflated without a parent because onClick attaches it to the container later.
		rootView = layoutInflater.inflate(R.layout.input_plugin_voice_root, null);
		recordVoice = (ImageView) rootView.findViewById(R.id.iv_record_voice);
		playVoice = (ImageView) rootView.findViewById(R.id.iv_play_voice);
		recordSecond = (TextView) rootView.findViewById(R.id.tv_record_second);
		recordAgain = (TextView) rootView.findViewById(R.id.tv_record_again);
		recordDesc = (TextView) rootView.findViewById(R.id.tv_record_desc);

		// Playback controls stay hidden until a valid recording exists.
		hidePlayViews();
		
		initRecordView();
		initPlayView();
	}

	/**
	 * 初始化播放view
	 */
	private void initPlayView() {
		mMp3Player = new NetMP3Player(act);
		mMp3Player.setPlayerListener(new NetMP3Player.PlayerListener() {

			@Override
			public void onStop() {
				playVoice.setBackgroundResource(R.drawable.btn_posts_record_play_selector);
				// On stop, restore the play icon and show the full recorded length instead of the
				// countdown.
				recordSecond.setText(StringUtils.convertDuration((int) voiceLength));
				if (mTimer != null) {
					mTimer.cancel();
					mTimer = null;
				}
			}
			
			@Override
			public void onPlay() {
				// The countdown starts from the full length. The timer first fires after one
				// second and then every second, so a 3 s recording shows 2, 1 and 0.
				playingTime = (int) voiceLength;
				playVoice.setBackgroundResource(R.drawable.btn_posts_record_stop_selector);
				if (mTimer == null) {
					mTimer = new Timer();
					mTimer.schedule(new TimerTask() {
						@Override
						public void run() {
							// Runs on the Timer thread, so it only posts a message; the text
							// update happens in handleMessage.
							mHandler.sendEmptyMessage(ONE_SECOND);
						}
					}, ONE_SECOND * 1000, ONE_SECOND * 1000);
				}
			}
		});

		playVoice.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// One button toggles between stopping current playback and playing the recorded
				// file.
				if (mMp3Player.isPlaying()) {
					mMp3Player.stop();
				} else {
					mMp3Player.playLocalMP3(mVoicePath);
				}
			}
		});

		// “重录”
		recordAgain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Re-record stops playback and clears the stored path. It reports an empty path,
				// with no length extra and a null badge, to the listener.
				hidePlayViews();
				recordDesc.setText("长按开始录音");
				if (mMp3Player.isPlaying()) {
					mMp3Player.stop();
				}
				mVoicePath = "";
				if(resultListener != null){
					Intent result = new Intent();
					result.putExtra(RESULT_NAME, mVoicePath);
					setBadgeContent(null);
					resultListener.onResult(result, InputPlugin_Voice.this);
				}
			}
		});
	}

	/**
	 * 初始化录音view
	 */
	private void initRecordView() {

		// 录音图片的touch监听
		recordVoice.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// Repeated down events while already recording are ignored.
						if (recordState != RECORD_ON) {
							recordState = RECORD_ON;
							mRecorder.startBufferedWrite();
							// The start time is read after startBufferedWrite returns; the length
							// is measured from here to the release.
							startRecordTime = System.currentTimeMillis();
							System.out.println(startRecordTime);
							showVoiceDialog();
							recordDesc.setText("松开结束录音");
						}
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:

						// Up and cancel only act if this touch actually started a recording.
						if (recordState == RECORD_ON) {
							recordState = RECORD_OFF;
							if (mRecordDialog.isShowing()) {
								mRecordDialog.dismiss();
							}
							mRecorder.stop();
							// Integer division truncates to whole seconds: held for 1.9 s gives 1,
							// while held for 0.8 s gives 0, which is below MIN_RECORD_TIME and
							// leads to the "too short" toast and an empty path.
							voiceLength = (System.currentTimeMillis() - startRecordTime) / 1000;
							System.out.println(voiceLength);
							
							if (!moveState) {
								if (voiceLength < MIN_RECORD_TIME) {
									// 录音时间短的话则出错提示
									showWarnToast("时间太短  录音失败");
									recordDesc.setText("长按开始录音");
									mVoicePath = "";
								} else {
									showPlayViews();
									recordSecond.setText(StringUtils.convertDuration((int) voiceLength));
									recordDesc.setText("点击播放");
									// The path is read only after mRecorder.stop(). VOICE_LENGTH
									// carries whole seconds as an int, and the badge is set to an
									// empty string rather than null.
									mVoicePath = getPath();
									if(resultListener != null){
										Intent result = new Intent();
										result.putExtra(RESULT_NAME, mVoicePath);
										result.putExtra(VOICE_LENGTH, (int)voiceLength);
										setBadgeContent("");
										resultListener.onResult(result, InputPlugin_Voice.this);
									}
								}
							}
							moveState = false;
						}
						break;
					default:
						break;
				}
				// Returning false means the view's own touch handling still runs after this
				// listener.
				return false;
			}
		});

		// 向mp3Recorder注册handler
		mRecorder.setHandle(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 0:
						recordState = RECORD_ON;
						break;
	
					case 1:
						recordState = RECORD_OFF;
						break;
	
					case 2:
						Toast.makeText(act, "当前设备不支持此采样率", Toast.LENGTH_LONG)
								.show();
						break;
	
					case 3:
						Toast.makeText(act, "创建文件失败", Toast.LENGTH_LONG)
								.show();
						break;
	
					case 4:
						Toast.makeText(act, "开始录音失败", Toast.LENGTH_LONG)
								.show();
						break;
	
					case 5:
						Toast.makeText(act, "无法录音", Toast.LENGTH_LONG)
								.show();
						break;
	
					case 6:
						Toast.makeText(act, "录音转码失败", Toast.LENGTH_LONG)
								.show();
						break;
	
					case 7:
						Toast.makeText(act, "写文件失败", Toast.LENGTH_LONG)
								.show();
						break;
	
					case 8:
						Toast.makeText(act, "流关闭失败", Toast.LENGTH_LONG)
								.show();
						break;
	
					// 当前音量
					case 9:
						// msg.obj must hold an Integer for code 9, or this cast throws.
						setDialogImage((Integer) msg.obj);
						break;
					default:
						break;
				}
			}
		});
	}
	
	@Override
	public void onDestory() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		// Release the player and recorder after the countdown timer is gone.
		mMp3Player.destoryPlayer();
		mRecorder.destory();
	}

	/**
	 * 显示播放的信息（播放按钮以及录音时间等）
	 */
	private void showPlayViews() {
		playVoice.setVisibility(View.VISIBLE);
		recordSecond.setVisibility(View.VISIBLE);
		recordAgain.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏播放的信息（播放按钮以及录音时间等）
	 */
	private void hidePlayViews() {
		playVoice.setVisibility(View.GONE);
		recordSecond.setVisibility(View.GONE);
		recordAgain.setVisibility(View.GONE);
	}

	@Override
	protected Drawable getIconDrawable() {
		return act.getResources().getDrawable(R.drawable.ic_input_plugin_voice);
	}

	@Override
	public void onClick(View v) {
		// Shows the panel by adding rootView to the plugin container.
		parent.addView(rootView);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case ONE_SECOND:
				// Ticks at zero are ignored, so the display never goes negative even though the
				// timer keeps firing until onStop cancels it.
				if (playingTime != 0) {
					playingTime--;
					System.out.println(playingTime);
					recordSecond.setText(StringUtils.convertDuration(playingTime));
				}
				break;
			default:
				break;
		}
		// Returning false lets the Handler's own handleMessage run after this callback.
		return false;
	}
}
