/*
 * Screen for composing and publishing a short post made of text, up to nine photos or one recorded
 * video, an optional location and a required tag. onCreate can open the camera, the gallery or the
 * video recorder straight away, depending on the start-mode extra. Every picker reports back
 * through onActivityResult, which edits the index-aligned lists mImages (display paths) and
 * mRealImages (original paths) and rebuilds the grid. The send button runs doOk, which validates
 * the input. It then either uploads the video (auth, then upload, then post) or compresses and
 * uploads the images before postWeibo submits the text with the attachment string or video id.
 * bSending blocks double submission and is cleared on every failure path.
 */
package com.e0575.ui.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alex.e.R;
import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.duanqu.qupai.android.app.QupaiServiceImpl;
import com.duanqu.qupai.bean.QupaiUploadTask;
import com.duanqu.qupai.engine.session.MovieExportOptions;
import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;
import com.duanqu.qupai.recorder.EditorCreateInfo;
import com.duanqu.qupai.upload.AuthService;
import com.duanqu.qupai.upload.QupaiAuthListener;
import com.duanqu.qupai.upload.QupaiUploadListener;
import com.duanqu.qupai.upload.UploadService;
import com.e.activity.community.ImageFilter;
import com.e.activity.community.ImagePicker;
import com.e.utils.Contants;
import com.e.utils.ImageUtils;
import com.e.utils.JsonParser;
import com.e.utils.Preference;
import com.e.utils.StringUtils;
import com.e.utils.Util;
import com.e.views.WeiboSmileyPicker;
import com.e0575.base.BaseActivity;
import com.e0575.bean.NearbyPoi;
import com.e0575.bean.WeiboConfig;
import com.e0575.bean.WeiboTag;
import com.e0575.util.DataChangeUtil;
import com.e0575.util.KeyboardUtil;
import com.e0575.util.LocationUtils;
import com.e0575.util.LocationUtils.OnLocationListener;
import com.e0575.util.SharePrefUtil;
import com.e0575.view.ActionSheetDialog;
import com.e0575.view.ActionSheetDialog.OnSheetItemClickListener;
import com.e0575.view.ActionSheetDialog.SheetItemColor;
import com.e0575.view.MyToast;
import com.e0575.view.TagPickerView;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import top.zibin.luban.Luban;

/**
 * 微博发布
 *
 */
public class WeiboPublishActivity extends BaseActivity implements OnClickListener,QupaiAuthListener {
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult. The camera
	 * uses the literal 1, the video recorder uses 243, and case 0 is also handled, so a new code
	 * must avoid 0, 1 and 243 as well as these.
	 */
	private static final int REQUEST_CODE_ADD = 3;
	/**
	 * Values for the EXTRA_NAME_START_MODE extra. START_WITH_VEDIO also switches the grid layout,
	 * the add-picture button and doOk into video mode for the whole life of the screen.
	 */
	public static final int START_WITH_CAMERA = 0;	//启动进来从相机
	public static final int START_WITH_IMAGE_PICKER = 1;	//启动进来从相册
	public static final int START_WITH_VEDIO = 2;//启动进来从录像
	private static final int REQUEST_CODE_CHANGE = 2;
	private static final int REQUEST_CODE_FILTER = 5;
	private static final int REQUEST_CODE_VIEWER = 6;
	private static final int REQUEST_CODE_AT = 7;
	private static final int REQUEST_CODE_TOPIC = 8;
	public static final int REQUEST_CODE_LOCATION = 9;

	public static final String EXTRA_NAME_START_MODE = "start_mode";
	/**
	 * Files smaller than 400 * 1024 = 409600 bytes are attached to the upload as they are; larger
	 * files are compressed with Luban first.
	 */
	public static final long FILE_DEFAULT_SIZE = 400 * 1024;//默认400K大小

	/**
	 * Extra carrying a WeiboTag as JSON. When it is present, that tag becomes the only choice in
	 * the tag picker and the remote tag list is never requested.
	 */
	public static final String EXTRA_NAME_TAG = "weibo_tag";

	protected EditText mEtContent;
	protected ImageView mIvTakePhoto;
	protected ImageView mIvPickImage;
	protected ImageView mIvface;
	protected ImageView mIvAt;
	protected ImageView mIvTopic;
	private ImageView iv_publish_addvoice_text_unused_guard;

	protected LinearLayout mLlLocation;
	private TextView tv_location_desc;
	protected TextView mTvTitleText;
	private TextView tv_back;
	protected TextView mTvOK;
	private TextView tv_count;
	private WeiboSmileyPicker smiley_picker;

	private TagPickerView tp_tag;
	/**
	 * Holds the tag preset from the intent; postWeibo later overwrites it with whatever the picker
	 * has selected.
	 */
	private WeiboTag tag;
	/*初始化语音识别dialog*/
	  private RecognizerDialog iatDialog;
	  /*初始化语音识别*/
	private SpeechRecognizer mIat;
	private TextView tv_vedio_time;
	/**
	 * One recorder configuration reused by every takeVedio call; each call replaces its session
	 * info, output paths and thumbnail size.
	 */
	private final EditorCreateInfo _CreateInfo = new EditorCreateInfo();
	private UploadService uploadService;
	/**
	 * Path of the accepted recording, or null when there is no video. exit and the video sheet's
	 * delete action rely on null meaning no video.
	 */
	private String mVideoPath;
	private String mVideoDir;
	/**
	 * Where the recorder is told to write. The value is promoted to mVideoPath only when the
	 * recorder returns RESULT_OK and the file exists.
	 */
	private String mVideoTempPath;
	private String mVideoImageTempPath;
	
	/**
	 * Thumbnail paired with mVideoPath; it is shown in the grid and sent with the video in
	 * onAuthComplte.
	 */
	private String mVideoImagePath;
	/**
	 * Space name used for video auth and upload, filled from the user's bbs uid in initData.
	 */
	private String mVideoSpace;
	/**
	 * Trimmed text captured by doOk and sent by postWeibo, so edits made during an upload are not
	 * sent.
	 */
	private String mContent;
	/**
	 * Attachment string returned by the image upload; postWeibo sends it only when it is non-null
	 * and non-empty.
	 */
	private String mAttchment;
	

	/**
	 * Display paths, one per grid cell, kept index-aligned with mRealImages: every remove or add
	 * touches both lists at the same position. In video mode this list holds at most the
	 * thumbnail.
	 */
	protected List<String> mImages = new ArrayList<String>();
	/**
	 * Original file paths matching mImages entry by entry; its size drives the nine-image limit
	 * and the picker's remaining count.
	 */
	private List<String> mRealImages = new ArrayList<String>();
	/**
	 * Grid cell last tapped; the REQUEST_CODE_CHANGE results, both OK and cancelled, edit this
	 * index.
	 */
	private int mClickImagePosition = 0;
	private LayoutInflater mInflater;
	private NearbyPoi mPoiInfo;
	/**
	 * Absolute path the camera writes to. takePhoto sets it, and the results for request code 1
	 * and REQUEST_CODE_FILTER read it back.
	 */
	private String theLarge;
	private GridView mGvImages;
	private MyAdapter mAdapter;

	/**
	 * Set from the start of an upload until the post succeeds (the screen then finishes) or any
	 * step fails; while it is set the send button only shows a toast.
	 */
	protected boolean bSending = false;
	/**
	 * Set once the images are uploaded and mAttchment is stored, so a retry after a failed post
	 * goes straight to postWeibo without uploading the images again.
	 */
	protected boolean bImageUploaded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		switchSwipeBack = false;
		super.onCreate(savedInstanceState);
		mInflater = getLayoutInflater();
		setContentView(R.layout.activity_weibo_publish);
		// Speech objects are created first because the voice button listener attached at the end
		// of onCreate shows iatDialog.
		initSpeechRecognizer();
		Intent intent = getIntent();
		if (intent.hasExtra(EXTRA_NAME_TAG)) {
			String strTag = intent.getStringExtra(EXTRA_NAME_TAG);
			tag = JSON.parseObject(strTag, WeiboTag.class);
		}
		// The chosen picker is launched before the views are bound; its result arrives through
		// onActivityResult after onCreate has finished, by which time initView has run. A missing
		// extra leaves mStartMode at -1, and an unknown value launches nothing.
		if (intent.hasExtra(EXTRA_NAME_START_MODE)) {
			mStartMode =intent.getIntExtra(EXTRA_NAME_START_MODE,-1);
			if(mStartMode == START_WITH_CAMERA){		//相机拍照
				takePhoto();
			}else if(mStartMode == START_WITH_IMAGE_PICKER){//相册浏览
				startImagePicker();
			}else if(mStartMode == START_WITH_VEDIO){//录像
				takeVedio();
			}
		}
		initView();
		initData();
		//语音识别监听器
		mIvAddVoiceText.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						iatDialog.show();
						break;
					default:
						break;
					}
					return false;
				}
			});
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the image cache and releases the recognizer created in initSpeechRecognizer.
		ImageUtils.cleanImageCache();
		 mIat.destroy();
	}

	/**
	 * Binds the views and routes their clicks to onClick; it must run before initData, which fills
	 * the grid and the tag picker.
	 */
	private void initView() {
		
		mIvAddVoiceText = (ImageView) findViewById(R.id.iv_publish_addvoice_text);
		mIvface = (ImageView) findViewById(R.id.iv_publish_addface);
		mIvTakePhoto = (ImageView) findViewById(R.id.iv_publish_takephoto);
		mIvPickImage = (ImageView) findViewById(R.id.iv_publish_addpic);
		mIvAt = (ImageView) findViewById(R.id.iv_publish_addat);
		mIvTopic = (ImageView) findViewById(R.id.iv_publish_addtopic);
		mEtContent = (EditText) findViewById(R.id.et_publish_body);

		tv_back = (TextView) findViewById(R.id.tv_back);
		mTvOK = (TextView) findViewById(R.id.tv_other);
		mTvTitleText = (TextView) findViewById(R.id.tv_title);
		tv_count = (TextView) findViewById(R.id.tv_count);
		mGvImages = (GridView) findViewById(R.id.gv_images);
		// A transparent selector, so tapped grid cells show no highlight.
		mGvImages.setSelector(new ColorDrawable(0));

		mLlLocation = (LinearLayout) findViewById(R.id.ll_location);
		tv_location_desc = (TextView) findViewById(R.id.tv_location_desc);

		tp_tag = (TagPickerView) findViewById(R.id.tp_tag);
		
		tv_vedio_time = (TextView) findViewById(R.id.tv_video_time);

		mIvface.setOnClickListener(this);
		mIvTakePhoto.setOnClickListener(this);
		mIvPickImage.setOnClickListener(this);
		mIvAt.setOnClickListener(this);
		mIvTopic.setOnClickListener(this);
		mEtContent.setOnClickListener(this);
		tv_back.setOnClickListener(this);
		mTvOK.setOnClickListener(this);
		mLlLocation.setOnClickListener(this);		
		smiley_picker = (WeiboSmileyPicker) this.findViewById(R.id.smiley_picker);
		smiley_picker.setEditText(mEtContent);
		
		mTvTitleText.setText("");
		mTvOK.setText("发送");
		mTvOK.setVisibility(View.VISIBLE);

		// Recomputes the remaining characters against contentMaxSize after every edit. For
		// example, 205 characters gives i = -5, and the over-limit message shows 5. The counter
		// only warns; doOk enforces the limit.
		mEtContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				int i = contentMaxSize - s.length();
				if (i >= 0) {
					tv_count.setText("剩余"+i+"个字");
				} else {
					tv_count.setText("已超过"+(-i)+"个字");
				}
			}
		});

		// Sending is disabled without a logged-in user; onResume checks this again each time the
		// screen returns.
		if (Util.getCurrentUid() == null) {
			mTvOK.setEnabled(false);
			MyToast.makeText(this, "您还没有登录", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Fills in a default location, builds the grid and loads the tag choices; called once from
	 * onCreate after initView.
	 */
	protected void initData() {

		// Automatic location runs only while the stored preference allows it; the location picker
		// result turns that preference on or off.
		if (Preference.getWeiBoLocPublish(app)) {
			LocationUtils.doLocation(new OnLocationListener() {

				@Override
				public void onLocSuccess(BDLocation bdLocation) {
				}

				@Override
				public void onGenSuccess(ReverseGeoCodeResult reverseGeoCodeResult) {
					List<PoiInfo> poiinfos = reverseGeoCodeResult.getPoiList();
					List<NearbyPoi> datas = LocationUtils.baiduPois2NearByPois(poiinfos);
					// Only the first nearby POI becomes the default location; a result with no
					// POIs leaves mPoiInfo and the label unchanged.
					if (datas != null && datas.size() > 0) {
						mPoiInfo = datas.get(0);
					}
					if (mPoiInfo != null) {
						tv_location_desc.setText(mPoiInfo.getName());
					}
				}
			}, true);
		}
		initGridView();

		// A preset tag replaces the remote list and is preselected, so doOk's tag check passes
		// without user action.
		if (tag != null) {
			List<WeiboTag> tags = new ArrayList<WeiboTag>();
			tags.add(tag);
			tp_tag.setData(tags);
			tp_tag.setSelectedTag(tag.getId());
		} else {
			initTagsData();
		}
		
		//初始化视频空间
		mVideoSpace=app.appUserInfo.getBbsUid();
	}

	/**
	 * Loads the tag configuration. On success, the raw parsed result is cached in SharePrefUtil
	 * under the request URL and the first tag is selected. On failure, the cached copy is used but
	 * no tag is selected, so the user must pick one before doOk lets the post through.
	 */
	private void initTagsData() {
		loadData(HttpMethod.GET, "http://client.app.example/app.php?c=weibo&a=configInfos", null, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String msg) {
				String result = SharePrefUtil.getString(ctx, "http://client.app.example/app.php?c=weibo&a=configInfos", "");
				// An empty cache leaves the picker without data.
				if (!"".equals(result)) {
					WeiboConfig config = JSON.parseObject(result, WeiboConfig.class);
					List<WeiboTag> tags = DataChangeUtil.getPublishTag(config);
					tp_tag.setData(tags);
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = parseResult(responseInfo.result);
				if (!"".equals(result)) {
					WeiboConfig config = JSON.parseObject(result, WeiboConfig.class);
					SharePrefUtil.saveString(ctx, "http://client.app.example/app.php?c=weibo&a=configInfos", result);
					List<WeiboTag> tags = DataChangeUtil.getPublishTag(config);
					tp_tag.setData(tags);
					if (tags != null && tags.size() > 0) {
						tp_tag.setSelectedTag(tags.get(0).getId());
					}
					// Stores the report reasons from the same configuration in preferences for
					// other screens.
					Preference.setWeiboReporetReason(ctx, config.getReportReason());  //微博举报原因
				}
			}
		});
	}
	  /**
	   * Creates the recognizer and its dialog with one shared init listener and sets the language,
	   * accent, punctuation and silence-timeout parameters on the recognizer.
	   */
	  private void initSpeechRecognizer() {
		    mIat = SpeechRecognizer.createRecognizer(this, mInitListener);
		    iatDialog = new RecognizerDialog(this, mInitListener);
		    iatDialog.setListener(recognizerDialogListener);

			 // 设置语言
		      mIat.setParameter("language", "zh_cn");

		      // 设置语言区域
		      mIat.setParameter("accent", "mandarin");
		 
		    mIat.setParameter("asr_ptt", "1"); // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
		    mIat.setParameter("vad_bos", "4000"); // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
		    mIat.setParameter("vad_eos", "1000");// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
		   
		  }
	
	/*初始化语音识别监听器*/
	  private InitListener mInitListener = new InitListener() {
		    @Override
		    public void onInit(int code) {
		      // A non-zero init code is only logged; the voice button stays active.
		      if (code != 0) {
		        System.out.println("初始化失败,错误码："+code);
		      }
		    }
		  };
		  
		  /*语音识别监听器实例化*/
		  
		  private RecognizerDialogListener recognizerDialogListener = new RecognizerDialogListener() {
				
				@Override
				public void onResult(RecognizerResult results, boolean isLast) {
					 String text = JsonParser.parseIatResult(results.getResultString());
					  mEtContent.append(text);
				      mEtContent.setSelection(mEtContent.length());	
				}
				
				@Override
				public void onError(final SpeechError error) {
					// The error toast is posted to the UI thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showToast(error.getPlainDescription(true));
						}
					});
				}
			};
		  
	@Override
	protected void onResume() {
		super.onResume();
		// Re-checked on every resume, so logging in on another screen enables sending when the
		// user comes back.
		if (Util.getCurrentUid() == null) {
			mTvOK.setEnabled(false);
			MyToast.makeText(this, "您还没有登录", Toast.LENGTH_SHORT).show();
		} else {
			mTvOK.setEnabled(true);
		}
	}

	/**
	 * Back first closes an open smiley picker. Otherwise it goes to exit(), which always returns
	 * true, so the fall-through into default is only reached by other keys.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean falg = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			
			if (this.smiley_picker.isShown()) {
				this.smiley_picker.setVisibility(View.GONE);
				mIvface.setBackgroundResource(R.drawable.btn_insert_face);
				break;
			}

			if (exit()) {
				break;
			}
		default:
			falg = super.onKeyDown(keyCode, event);
			break;
		}
		return falg;
	}

	/**
	 * Finishes at once when there is no text, no image and no video. Otherwise it asks for
	 * confirmation, and on confirm deletes the recorded video files before finishing. It returns
	 * true in every case.
	 */
	protected boolean exit() {
		if (mEtContent.getText().toString().length() == 0 && mImages.size() == 0&&mVideoPath==null) {
			finish();
		} else {
			showDialog("退出此次编辑?", new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					deleteVideoFiles();
					finish();
				}
			}, new OnClickListener() {
				@Override
				public void onClick(View arg0) {
				}
			});
		}
		return true;
	}
	
	/**
	 * Deletes, on a background thread, every entry directly inside the app's external video
	 * folder, including recordings left from earlier sessions.
	 */
	private void deleteVideoFiles() {
		
		final String dirPath = Environment.getExternalStorageDirectory() + "/Android/data/"+ctx.getPackageName()+"/video";
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				File file = new File(dirPath);
				if(file!=null&&file.isDirectory()){
					for(File f:file.listFiles()){
						f.delete();
					}
				}
				
			}
		}).start();
			
			
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			// exit may only show a dialog; the smiley picker is hidden either way.
			exit();
			this.smiley_picker.hide();
			break;

		case R.id.tv_other:
			if (bSending) {
				showToast("正在发送中...");
			} else {
				doOk();
			}
			break;
		case R.id.et_publish_body:
			hideFacePicker();
			break;
		case R.id.iv_publish_takephoto:
			// The limit counts mRealImages, the same list whose size startImagePicker uses.
			if(this.mRealImages.size()==9){
				MyToast.makeText(this, "只能上传9张图片", Toast.LENGTH_SHORT).show();
			}else{
				takePhoto();
				
			}
			break;
		case R.id.iv_publish_addpic:
			// In video mode this button records a new video instead of opening the gallery, and
			// the image limit does not apply.
			if(this.mRealImages.size()==9&&mStartMode!=START_WITH_VEDIO){
				MyToast.makeText(this, "只能上传9张图片", Toast.LENGTH_SHORT).show();
			}else if(mStartMode==START_WITH_VEDIO){
				takeVedio();
			}else{
				startImagePicker();
			}
			break;
		case R.id.iv_publish_addface:
			// Toggles between the smiley picker and the keyboard and swaps the icon to show which
			// one the next tap brings up.
			if (smiley_picker.isShown()) {
				smiley_picker.showKeyBoard();
				mIvface.setBackgroundResource(R.drawable.btn_insert_face);
			} else {
				smiley_picker.showSmileyPicker();
				mIvface.setBackgroundResource(R.drawable.btn_insert_keyboard);
			}
			break;
		case R.id.ll_location:
			startLocationPicker();
			break;
		case R.id.iv_publish_addat:
			startUserPicker();
			break;
		case R.id.iv_publish_addtopic:
			startTopicPicker();
			break;
		}
	}

	private void startUserPicker() {
		Intent intent = new Intent(ctx, UserAtSelectActivity.class);
		startActivityForResult(intent, REQUEST_CODE_AT);
	}

	private void startTopicPicker() {
		Intent intent = new Intent(ctx, WeiboTopicPickerActivity.class);
		startActivityForResult(intent, REQUEST_CODE_TOPIC);
	}

	private void startLocationPicker() {
		Intent intent = new Intent(ctx, LocationPickerActivity.class);
		// Passes the current POI as JSON so the picker can mark it; the answer comes back under
		// REQUEST_CODE_LOCATION in the same form.
		if (mPoiInfo != null) {
			intent.putExtra("poi_selected", JSON.toJSONString(mPoiInfo));
		}
		startActivityForResult(intent, REQUEST_CODE_LOCATION);
	}
	
	
	/**
	 * Configures a 2 to 8 second recording at 480x360 with an 800 * 1024 bitrate and a 480x360
	 * thumbnail. The temporary .mp4 and .png paths share one millisecond timestamp in the app's
	 * external video folder. Opens the recorder page, whose result returns under request code 243.
	 */
	private void takeVedio() {
		MovieExportOptions movie_options = new MovieExportOptions.Builder()
				/** 视频输出编码格式 */
				.setVideoProfile("high")
				/**
				 * 转码编码码率
				 */
				.setVideoBitrate(800 * 1024)
				/**
				 * 转码编码质量
				 */
				.setVideoPreset("faster")
				/**
				 * transrate，有损转码
				 */
				.setVideoRateCRF(25)
				/**
				 * 输出视频级别
				 */
				.setOutputVideoLevel(30)
				/**
				 * 综合参数，主要用于帧预测调优
				 */
				.setOutputVideoTune("zerolatency")
				/** 按字段配置参数 */
				.configureMuxer("movflags", "+faststart").build();
		VideoSessionCreateInfo create_info = new VideoSessionCreateInfo.Builder()
				.setOutputDurationLimit(8.0f)
				.setOutputDurationMin(2.0) /**
				 * 最短时长
				 */
				.setMovieExportOptions(movie_options)
				.setBeautyProgress(80)
				.setBeautySkinOn(false).setCameraFacing(0)
				.setVideoSize(480, 360)
				.setCaptureHeight(ctx.getResources().getDimension(R.dimen.qupai_recorder_capture_height_size))
				.setBeautySkinViewOn(true).setFlashLightOn(true)
				.setTimelineTimeIndicator(true).build();
		// The mount check only logs; the method carries on either way.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			System.out.println("sd卡已挂载");
		} else {
			System.out.println("sd卡未挂载！！！！");
		}
		
		long currentTime = System.currentTimeMillis();
		mVideoDir = Environment.getExternalStorageDirectory()
				+ "/Android/data/"+ctx.getPackageName()+"/video";
		mVideoTempPath = mVideoDir +  "/"+currentTime+ ".mp4";
		mVideoImageTempPath = mVideoDir+"/"+currentTime+".png";
		File dir = new File(mVideoDir);
		if(!dir.exists()){
			dir.mkdir();
		}
		File path = new File(mVideoTempPath);
		if(!path.exists()){
			try {
				path.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The output paths must be set on _CreateInfo before the service is built from it.
		_CreateInfo.setSessionCreateInfo(create_info);
		_CreateInfo.setNextIntent(null);
		_CreateInfo.setOutputThumbnailSize(480, 360);
		_CreateInfo.setOutputVideoPath(mVideoTempPath);//设置视频输出路径
		_CreateInfo.setOutputThumbnailPath(mVideoImageTempPath);
		QupaiServiceImpl qupaiService = new QupaiServiceImpl.Builder().setEditorCreateInfo(_CreateInfo).build();

		qupaiService.showRecordPage((Activity)ctx, 243);
	}

	/**
	 * Tells the gallery how many slots remain; for example, with 3 images already picked it allows
	 * 6.
	 */
	private void startImagePicker() {
		Intent intent = new Intent(this, ImagePicker.class);
		intent.putExtra("cn.example.imagenum", 9 - mRealImages.size());
		startActivityForResult(intent, REQUEST_CODE_ADD);
	}

	/**
	 * Switches back to the keyboard only when the smiley picker is open; otherwise it does
	 * nothing.
	 */
	protected void hideFacePicker() {
		if (smiley_picker.isShown()) {
			smiley_picker.showKeyBoard();
			mIvface.setBackgroundResource(R.drawable.btn_insert_face);
		}
	}

	/**
	 * Dispatches every picker result. Results other than RESULT_OK and RESULT_CANCELED, or with
	 * unknown codes, change nothing, and every path except the early returns on null data ends in
	 * super.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Replaces both lists wholesale with what the picker returned.
			case 0:
				if (data != null) {
					mImages = data.getStringArrayListExtra("cn.example.pickimage");
					mRealImages = data.getStringArrayListExtra("cn.example.realimage");
					initGridView();
				} else {
					return;
				}
				break;
			case REQUEST_CODE_LOCATION:
				if (data != null) {
					String strPoi = data.getStringExtra("poi_selected");
					System.out.println(strPoi);
					NearbyPoi poi = JSON.parseObject(strPoi, NearbyPoi.class);
					// A POI without a uid means no location: the default location preference is
					// switched off and the label is reset; a real POI switches the preference on.
					if (poi.getUid() != null) {
						Preference.setWeiBoLocPublish(app, true);
						mPoiInfo = poi;
						tv_location_desc.setText(mPoiInfo.getName());
					} else {
						Preference.setWeiBoLocPublish(app, false);
						mPoiInfo = null;
						tv_location_desc.setText("所在位置");
					}
				}

				break;
			case REQUEST_CODE_CHANGE:
				if (data != null) {
					// Replaces only the display path at the tapped cell with the edited image; the
					// original path in mRealImages stays as it was.
					mImages.set(mClickImagePosition, data.getStringArrayListExtra("cn.example.pickimage").get(0));
					mAdapter = new MyAdapter();
					mGvImages.setAdapter(mAdapter);
				} else {
					return;
				}
				break;
			case REQUEST_CODE_ADD:
				if (data != null) {
					List<String> returnImages = data.getStringArrayListExtra("cn.example.pickimage");
					List<String> returnRealImages = data.getStringArrayListExtra("cn.example.realimage");
					// Appends both returned lists, keeping them index-aligned.
					mImages.addAll(returnImages);
					mRealImages.addAll(returnRealImages); // 图片
					initGridView();
				} else {
					return;
				}
				break;
			case REQUEST_CODE_FILTER:
				if (data != null) {
					// The filtered image goes into mImages and the camera original theLarge into
					// mRealImages at the same new index.
					mImages.add(data.getStringArrayListExtra("cn.example.pickimage").get(0));
					mRealImages.add(theLarge);     // 原本的图片保存   
					initGridView();
				} else {
					return;
				}
				break;
			case REQUEST_CODE_VIEWER:
				if (data != null) {
					// The viewer returns both lists, possibly after deletions, and they replace
					// the current ones.
					mImages = data.getStringArrayListExtra("images");
					mRealImages = data.getStringArrayListExtra("real_images");
					initGridView();
				} else {
					return;
				}
				break;
			case REQUEST_CODE_AT:
				List<String> usernames = data.getStringArrayListExtra("at_result");
				String strResult = "";
				// Each selected name becomes "@name " appended to the text; for example, names a
				// and b append "@a @b ".
				for (String username : usernames) {
					strResult += "@" + username + " ";
				}

				mEtContent.append(strResult);
				mEtContent.setSelection(mEtContent.length());
				break;
			case REQUEST_CODE_TOPIC:
				String strTopic = data.getStringExtra("topic_name");
				// Wraps the topic as #name#; for example, topic x appends "#x#".
				strTopic = "#" + strTopic + "#";
				mEtContent.append(strTopic);
				mEtContent.setSelection(mEtContent.length());
				break;

			// Camera result: registers the photo in the media store, then builds a smaller copy
			// rotated by the photo's recorded angle. Once compression completes, it opens the
			// filter screen, whose result arrives as REQUEST_CODE_FILTER.
			case 1:
				File file = new File(theLarge);
				if (file.exists()) {
					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
					values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
					ContentResolver cr = getContentResolver();
					cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				}
				final Intent intent = new Intent(this, ImageFilter.class);
				ArrayList<String> realImage = new ArrayList<String>();
				realImage.add(theLarge);
				final ArrayList<String> listpicture = new ArrayList<String>();
				// The pick list starts with an empty string and gets the compressed path appended
				// after it, the same two-entry shape the grid's edit action sends.
				listpicture.add("");
				intent.putStringArrayListExtra("cn.example.realimage", realImage);
				intent.putStringArrayListExtra("cn.example.pickimage", listpicture);
				int rotato = ImageUtils.readPictureDegree(theLarge);
				ImageUtils.getSmallPic(new ImageUtils.onCompressListener() {

					@Override
					public void OnCompressComplete(String path) {
						listpicture.add(path);
						startActivityForResult(intent, REQUEST_CODE_FILTER);
					}
				}, theLarge, ImageUtils.CACHE_IMAGE_WIDTH, rotato, ctx);

				break;
			// Only a file that exists at the temporary path is accepted as the new video, together
			// with its thumbnail.
			case 243:
				File videoFile=new File(mVideoTempPath);
				if(videoFile.exists()){
					mVideoPath=mVideoTempPath;
					mVideoImagePath = mVideoImageTempPath;
				// Video mode keeps a single thumbnail: the first entry is dropped before the new
				// one is added, so re-recording swaps the cell instead of adding one.
				if(mImages.size()==0){
					mImages.add(mVideoImagePath);
					mRealImages.add(mVideoImagePath);
				}else{
					mImages.remove(0);
					mRealImages.remove(0);
					mImages.add(mVideoImagePath);
					mRealImages.add(mVideoImagePath);
				}
				initGridView();
			} else {
				return;
			}
				break;
			}
		}

		/**
		 * 
		 * 废图删除
		 * **/
		if (resultCode == RESULT_CANCELED) {
			// Cancelled results: returning from the editor with an empty pick list means the image
			// was discarded, so it is removed at the tapped position from both lists.
			switch (requestCode) {
			case REQUEST_CODE_CHANGE:
				if (data != null) {
					if (data.getStringArrayListExtra("cn.example.pickimage").size() == 0) {
						mImages.remove(mClickImagePosition);
						mRealImages.remove(mClickImagePosition);
						mAdapter = new MyAdapter();
						mGvImages.setAdapter(mAdapter);
					}
				} else {
					return;
				}
				break;
			case 243://视频压制被打断，仍显示
				// A cancelled recording resets the temporary paths to the accepted video, so the
				// existing video and thumbnail remain in use.
				mVideoTempPath=mVideoPath;
				mVideoImageTempPath = mVideoImagePath;
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Attaches a fresh adapter and the cell click handler each time the lists change. In image
	 * mode the cell at index mImages.size() is the add cell; any other cell opens preview, edit or
	 * delete. In video mode every cell opens preview, re-record or delete.
	 */
	private void initGridView() {
		mGvImages.setAdapter(mAdapter = new MyAdapter());
		mGvImages.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
				if (mStartMode != START_WITH_VEDIO) {
					mClickImagePosition = position;
					if (position == mImages.size()) {
						startImagePicker();
					} else {
						new ActionSheetDialog(ctx).builder().setCancelable(true).setCanceledOnTouchOutside(true)
								.addSheetItem("预览", SheetItemColor.Blue, new OnSheetItemClickListener() {
									@Override
									public void onClick(int which) {
										// Passes copies of both lists and the tapped position; the
										// viewer's edited lists come back under
										// REQUEST_CODE_VIEWER.
										Intent intent = new Intent(ctx, PhotoViewLocalActivity.class);
										ArrayList<String> images = new ArrayList<String>();
										ArrayList<String> realImages = new ArrayList<String>();
										images.addAll(mImages);
										realImages.addAll(mRealImages);
										intent.putExtra("images", images);
										intent.putExtra("real_images", realImages);
										intent.putExtra("position", position);
										startActivityForResult(intent, REQUEST_CODE_VIEWER);
									}
								}).addSheetItem("编辑美化", SheetItemColor.Blue, new OnSheetItemClickListener() {

									@Override
									public void onClick(int which) {
										// Sends an empty string followed by the display path, plus
										// the original path, to the filter screen; its result
										// returns under REQUEST_CODE_CHANGE for
										// mClickImagePosition.
										Intent intent = new Intent(ctx, ImageFilter.class);
									    ArrayList<String> list = new ArrayList<String>();
									    ArrayList<String> realImage = new ArrayList<String>();
									    list.add("");
									    list.add(mImages.get(position));
									    realImage.add(mRealImages.get(position));      // 编辑图片到限时编辑页中

									    intent.putStringArrayListExtra("cn.example.pickimage", list);
									    intent.putStringArrayListExtra("cn.example.realimage", realImage);
									    startActivityForResult(intent, REQUEST_CODE_CHANGE);
									}
								}).addSheetItem("删除", SheetItemColor.Blue, new OnSheetItemClickListener() {

									@Override
									public void onClick(int which) {
										// Removes the same index from both lists to keep them
										// aligned.
										mImages.remove(position);
										mRealImages.remove(position);
										mAdapter.notifyDataSetChanged();
									}
								}).show();
					}

				} else {
					new ActionSheetDialog(ctx).builder().setCancelable(true).setCanceledOnTouchOutside(true)
							.addSheetItem("预览", SheetItemColor.Blue, new OnSheetItemClickListener() {

								@Override
								public void onClick(int which) {
									Intent intent = new Intent(ctx, VedioPlayActivity.class);
									intent.putExtra("VIDEO_PATH", mVideoPath);
									startActivity(intent);
								}
							}).addSheetItem("重新录制", SheetItemColor.Blue, new OnSheetItemClickListener() {

								@Override
								public void onClick(int which) {
									takeVedio();
								}
							}).addSheetItem("删除", SheetItemColor.Blue, new OnSheetItemClickListener() {

								@Override
								public void onClick(int which) {
									// Deletes the recording file and clears mVideoPath so exit and
									// postVedio treat the post as having no video; the thumbnail
									// leaves both lists.
									if(mVideoPath!=null){
										File vedio = new File(mVideoPath);
										if(vedio.exists()){
											vedio.delete();
										}
									}
									mVideoPath = null;
									mImages.remove(position);
									mRealImages.remove(position);
									mAdapter.notifyDataSetChanged();
								}
							}).show();
				}
			}
		});
		mGvImages.setVisibility(View.VISIBLE);
	}

	/**
	 * Captures the trimmed text and runs the setThreadTitle hook before validating. It checks for
	 * empty content with no image, then for more than 200 characters, then for a missing tag, and
	 * finally picks video or image posting by start mode. The 200 here is separate from
	 * contentMaxSize, so both must change together. bSending is set by the posting methods, not
	 * here.
	 */
	protected void doOk() {
		mContent = mEtContent.getText().toString().trim();
		setThreadTitle();

		if (mContent.length() == 0 && mImages.size() == 0) {
			MyToast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
		} else if (mContent.length() > 200) {
			MyToast.makeText(this, "内容太多了！！！", Toast.LENGTH_SHORT).show();
		} else {
			WeiboTag tag = tp_tag.getSelectedTag();
			if (tag == null) {
				showToast("请选择所属标签");
				return;
			}
			if (mStartMode == START_WITH_VEDIO) {
				postVedio();
			} else {
				postImages();
			}
		}
	}

	private void startAuth(Context context, String appKey, String
				appsecret, String space, String domain) {
        // Registers this activity as the auth listener; the result arrives in onAuthComplte or
        // onAuthError.
        AuthService service = AuthService.getInstance();
        service.setQupaiAuthListener(this);
        service.startAuth(context, appKey, appsecret, space);
    }

	private void postVedio() {
		bSending = true;
		// Without a recording the post goes out as text only, without any upload.
		if (TextUtils.isEmpty(mVideoPath)) {
			postWeibo(null);
		} else {
			uploadService = UploadService.getInstance();
        	// The upload listener is set before auth starts, because onAuthComplte begins the
        	// upload and reports through it.
        	uploadService.setQupaiUploadListener(new QupaiUploadListener() {
                @Override
                public void onUploadComplte(String serverUrl, int type, String vuid) {
                	postWeibo(vuid);
                }

                @Override
                public void onUploadError(String serverUrl, int type, String vuid) {
                	MyToast.makeText(ctx, "视频上传失败！", Toast.LENGTH_LONG).show();
                	bSending = false;
                	mTvOK.setText("重新上传");
                    Log.e("aaa",type+"上传失败了啊。。。。。。。。。。。。。。。。"+vuid);
                }

                @Override
                public void onUploadProgress(String vuid, long uploaded, long fullSize) {
                	System.out.println(uploaded+"/"+fullSize);
                	// Shows the upload percentage; for example, 512000 of 2048000 bytes gives 25.
                	// Values outside 1 to 100 are not shown.
                	int p = (int) (uploaded * 100 / fullSize);
					if (p > 0 && p <= 100) {
						mTvOK.setText(p + "%");
					}
                }
            });
        	startAuth(ctx, Contants.appKey, Contants.appSecret, mVideoSpace, Contants.videoDomain);
		}

	}

	/**
	 * Collects the files that exist for the paths in mImages; paths without a file are skipped.
	 * Small files go into the request as they are, larger ones are compressed on an IO thread and
	 * added as they arrive, and the upload request is sent once the stream ends. With no images,
	 * the text is posted without attachments.
	 */
	private void postImages() {
		boolean isEmpty = false;
		final List<File> files = new ArrayList<File>();
		if (mImages.size() == 0) {
			isEmpty = true;
		} else {
			for (String s : mImages) {
				File f = new File(s);
				if (f.exists()) {
					files.add(f);
				}
			}
		}
		bSending = true;
		if (!isEmpty) {
			if (!bImageUploaded) {
				final RequestParams params = new RequestParams("gb2312");
				addSubscription(Observable.from(files)
				.filter(new Func1<File, Boolean>() {
					@Override
					public Boolean call(File file) {
						return file != null;
					}
				}).filter(new Func1<File, Boolean>() {
					@Override
					public Boolean call(File file) {
						boolean b;
						// This filter has a side effect: files below FILE_DEFAULT_SIZE are added
						// to the request here and dropped from the stream. For example, a 300 KB
						// file is attached directly, while a 1 MB file continues on to
						// compression.
						if (file.length() < FILE_DEFAULT_SIZE) {
							params.addBodyParameter("image[" + file.hashCode() + "]", file);
							b = false;
						} else {
							b = true;
						}
						return b;
					}
				}).flatMap(new Func1<File, Observable<File>>() {
					@Override
					public Observable<File> call(File file) {
						// Each large file is compressed by Luban and emitted as a new File.
						return Luban.get(getApplicationContext())
								.load(file)
								.putGear(1)
								.asObservable();
					}
				}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.doAfterTerminate(new Action0() {							
					@Override
					public void call() {
						// doAfterTerminate runs once after completion or error, so the upload
						// starts even when every file was small and nothing passed through
						// compression.
						loadData(HttpMethod.POST, "http://client.app.example/app.php?c=weibo&a=messageUpload", params, new RequestCallBack<String>(300) {
							@Override
							public void onLoading(long total, long current, boolean isUploading) {
								super.onLoading(total, current, isUploading);
								int p = (int) (current * 100 / total);
								if (p > 0 && p <= 100) {
									mTvOK.setText(p + "%");
								}
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String result = parseResult(responseInfo.result);
								if (!"".equals(result)) {
									// Keeps the text between a fixed 16-character head and the
									// last 2 characters of the parsed result; for example, a
									// 30-character result yields characters 16 through 27 as the
									// attachment string.
									result = result.substring(16, result.length() - 2);
									mAttchment = result;
									// Marks the images as uploaded before posting, so a failed
									// post can be retried without uploading them again.
									bImageUploaded = true;
									postWeibo(null);
								} else {
									bSending = false;
									mTvOK.setText("重新发布");
								}
							}

							@Override
							public void onFailure(HttpException exception, String msg) {
								showToast("图片上传失败");
								bSending = false;
								mTvOK.setText("重新发布");
							}
						});
					}
				}).subscribe(new Action1<File>() {
					@Override
					public void call(File f) {
						String name = f.toString();
						// A compressed file whose name ends in a digit gets the name hashCode.jpg
						// before it is attached; the part key still uses the original File's
						// hashCode.
						if (Character.isDigit(name.charAt(name.length() - 1))) {
							File newFile = new File(f.getParentFile(), f.hashCode() + ".jpg");
							f.renameTo(newFile);
							params.addBodyParameter("image[" + f.hashCode() + "]", newFile);
						} else {
							params.addBodyParameter("image[" + f.hashCode() + "]", f);
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable e) {
						e.printStackTrace();
					}
				}));
			} else {
				postWeibo(null);
			}
		} else {
			// Clears any attachment left from an earlier upload so a post without images sends
			// none.
			mAttchment = null;
			postWeibo(null);
		}
	}

	/**
	 * Empty hook called by doOk before validation; it is protected so subclasses can override it.
	 */
	protected void setThreadTitle() {
	}

	/**
	 * Builds the post form with the tag id, the location name and point when a location is set,
	 * the content, the attachments when present, and the video id when given. Only a parsed result
	 * of exactly "success" counts as posted: it sets RESULT_OK, hides the keyboard and finishes.
	 * Anything else resets the button for a retry.
	 */
	private void postWeibo(String vuid) {
		mTvOK.setText("随拍发布中");
		RequestParams params = new RequestParams("gb2312");
		// Reads the tag again from the picker, so the field ends up holding the tag actually sent.
		tag = tp_tag.getSelectedTag();
		if (tag != null) {
			params.addBodyParameter("tagId", tag.getId());
		}

		if (mPoiInfo != null) {
			params.addBodyParameter("userAddress", mPoiInfo.getName());
			params.addBodyParameter("userBaiDuMapPoint", mPoiInfo.getLocation().toString());
		}

		params.addBodyParameter("content", mContent);
		if (mAttchment != null && !mAttchment.equals("")) {
			params.addBodyParameter("attachments", mAttchment);
		}

		if(!TextUtils.isEmpty(vuid)){
			params.addBodyParameter("videoRemoteId", vuid);
		}		
		loadData(HttpMethod.POST, "http://client.app.example/app.php?c=weibo&a=messageAdd", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = parseResult(responseInfo.result);
				if ("success".equals(result)) {
					setResult(RESULT_OK);
					KeyboardUtil.hide(WeiboPublishActivity.this);
					finish();
				} else {
					showToast("内容发送失败");
					bSending = false;
					mTvOK.setText("重新发布");
				}
			}

			@Override
			public void onFailure(HttpException exception, String msg) {
				showToast("内容发送失败");
				bSending = false;
				mTvOK.setText("重新发布");
			}
		});
	}

	/**
	 * Builds a path under DCIM/Camera named photo_ plus a yyyyMMddHHmmss timestamp and .jpg, and
	 * stores it in theLarge before starting the camera with request code 1. Without mounted
	 * storage, savePath stays empty and only a toast is shown.
	 */
	private void takePhoto() {
		String savePath = "";
		// 判断SD卡是否已挂载
		String storageState = Environment.getExternalStorageState();
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/";
			File savedir = new File(savePath);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		}
		// 没有挂载SD卡，无法保存文件
		if (StringUtils.isEmpty(savePath)) {
			MyToast.makeText(this, "无法保存照片，请检查SD卡是否加载", Toast.LENGTH_SHORT).show();
			return;
		}

		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		String fileName = "photo_" + timeStamp + ".jpg";// 照片命名
		File out = new File(savePath, fileName);
		Uri uri = Uri.fromFile(out);
		theLarge = savePath + fileName;// 该照片的绝对路径
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, 1);
	}

	/**
	 * Grid adapter over mImages with one extra cell for adding; for example, 3 images give 4
	 * cells, the last being the add cell.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mImages.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return mImages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View contentView, ViewGroup arg2) {
			// The layout is picked by mode when a view is first inflated; mStartMode is only set
			// in onCreate, so recycled views always match the mode.
			if (contentView == null) {
				if (mStartMode == START_WITH_VEDIO) {
					contentView = mInflater.inflate(R.layout.item_threadpublic_video, null);
				} else {
					contentView = mInflater.inflate(R.layout.item_threadpublic_image, null);
				}
			}
			bindView(position, contentView);
			return contentView;
		}

		private void bindView(final int position, View contentView) {
			// In video mode the extra cell at position 1 is hidden. Position 0 shows the add icon,
			// which starts recording, when there is no thumbnail, and otherwise shows the
			// thumbnail with a play overlay.
			if (mStartMode == START_WITH_VEDIO && position == 1) {
				contentView.setVisibility(View.GONE);
			} else if (mStartMode == START_WITH_VEDIO) {
				ImageView ivImage = contentView.findViewById(R.id.iv_vedio_image);
				ImageView ivPlay = contentView.findViewById(R.id.iv_vedio_play);
				if (mImages.size() == 0) {
					ivImage.setBackgroundResource(R.drawable.compose_more_add);
					ivImage.setImageBitmap(null);
					ivPlay.setVisibility(View.GONE);
					ivImage.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							takeVedio();
						}
					});
				} else {
					Drawable drawable = Drawable.createFromPath(mImages.get(position));
					ivImage.setBackgroundDrawable(drawable);
					ivPlay.setVisibility(View.VISIBLE);
				}
			} else {
				ImageView ivImage = contentView.findViewById(R.id.iv_image);
				ImageView ivDelete = contentView.findViewById(R.id.iv_delete);
				ivDelete.setVisibility(View.GONE);
				// The add cell; once there are nine images it sits at position 9 and is hidden, so
				// no more can be added from the grid.
				if (position == mImages.size()) {
					ivImage.setBackgroundResource(R.drawable.compose_more_add);
					ivImage.setImageBitmap(null);
					ivDelete.setVisibility(View.GONE);
					if (position == 9) {
						contentView.setVisibility(View.GONE);
					}
				} else {
					// The image loader gets the local path behind a "file:/" prefix.
					ImageUtils.imageLoader.displayImage("file:/" + mImages.get(position), ivImage, ImageUtils.optionsLocPic);
				}
			}
		}

	}

	/**
	 * Character limit used by the text counter.
	 */
	private int contentMaxSize = 200;
	/**
	 * Stays -1 when no start-mode extra is given; only START_WITH_VEDIO changes behaviour
	 * elsewhere.
	 */
	private int mStartMode = -1;

	private int mVideoTime=0;

	private boolean bVedioUploaded=false;

	private ImageView mIvAddVoiceText;

	@Override
	public void onAuthError(int errorCode, String message) {
		 // Clears bSending so the user can try again; the button text is left unchanged.
		 MyToast.makeText(ctx, "服务器出错了！"+message, Toast.LENGTH_LONG).show();
		 bSending = false;
	}

	@Override
	public void onAuthComplte(int responseCode, String vetifyCode) {
		// Creates the upload task with a random id, the recording, its thumbnail, the verify code
		// and the space, and starts it. Progress and the final result come through the listener
		// set in postVedio. If startUpload throws IllegalArgumentException, only bSending is
		// cleared.
		String space = mVideoSpace;
		String uuid = UUID.randomUUID().toString();
		QupaiUploadTask task = uploadService.createTask(ctx, uuid,new File(mVideoPath),
				                 new File(mVideoImagePath),
				                 vetifyCode,space,0,"","");
		try {
			uploadService.startUpload(task);
		} catch (IllegalArgumentException e) {
			bSending = false;
		}
	
	}		
	}
