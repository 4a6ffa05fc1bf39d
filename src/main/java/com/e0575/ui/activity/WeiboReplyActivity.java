/*
 * Runs a reply composer for a post: it reads "mid", "cid" and "username" from the launching
 * intent, lets the user type with the soft keyboard, a smiley picker or a panel of input plugins,
 * and posts the trimmed text. A global layout listener on mLLParent measures the keyboard and
 * drives keyboardStateChange, which swaps the keyboard for the shared tools container and back.
 * The smiley picker and the plugin panel both fill mFLToolsContainer, and
 * showToolsView/hideToolsView decide which of the two is visible. Plugin results come back through
 * onActivityResult into the panel and then to the two listeners, which append text to mEtInput.
 * When send gets a non-empty parsed result, that result goes back to the caller with RESULT_OK and
 * the activity finishes.
 */
package com.e0575.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alex.e.R;
import com.e.utils.Util;
import com.e.views.WeiboSmileyPicker;
import com.e0575.base.BaseActivity;
import com.e0575.util.KeyboardUtil;
import com.e0575.util.UiUtil;
import com.e0575.view.InputPluginBase;
import com.e0575.view.InputPluginContainer;
import com.e0575.view.InputPluginResultListener;
import com.e0575.view.InputPlugin_At;
import com.e0575.view.InputPlugin_STT;
import com.e0575.view.MyToast;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class WeiboReplyActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.tv_send)
	TextView mTvSend;

	@ViewInject(R.id.iv_input_type)
	ImageView mIvInputType;
	@ViewInject(R.id.et_input)
	EditText mEtInput;
	@ViewInject(R.id.iv_tools)
	ImageView mIvTools;

	@ViewInject(R.id.ll_input_footer)
	LinearLayout mLLInputFooter;
	@ViewInject(R.id.fl_background)
	FrameLayout mFLBackground;
	@ViewInject(R.id.ll_parent)
	LinearLayout mLLParent;
	@ViewInject(R.id.fl_container_for_tools)
	FrameLayout mFLToolsContainer;
	/**
	 * Plugin panel built in initToolsView; onActivityResult and onDestroy call it directly, so it
	 * must exist before either can run.
	 */
	private InputPluginContainer mToolsView;
	private WeiboSmileyPicker mSmileyPicker;

	private List<InputPluginBase> mInputPlugins = new ArrayList<InputPluginBase>();
	/**
	 * Written only by the layout listener. onClick reads it to choose between hiding the keyboard
	 * and opening it.
	 */
	private boolean isKeyBoardVisible = false;

	private String mid;
	private String cid;
	private String username;
	/**
	 * True while a commentAdd request is pending, so that send ignores further taps.
	 */
	private boolean bSending = false;

	/**
	 * Appends the plugin's "result_string" extra at the end of the input and moves the cursor
	 * after it.
	 */
	private InputPluginResultListener sttResultListener = new InputPluginResultListener() {

		@Override
		public void onResult(Intent result, InputPluginBase inputPlugin) {
			String strResult = result.getStringExtra("result_string");
			mEtInput.append(strResult);
			mEtInput.setSelection(mEtInput.length());
		}
	};

	private InputPluginResultListener atResultListener = new InputPluginResultListener() {

		@Override
		public void onResult(Intent result, InputPluginBase inputPlugin) {
			// Each name becomes "@name " in turn, so ["a", "b"] appends "@a @b ". An empty list
			// appends nothing.
			List<String> usernames = result
					.getStringArrayListExtra("at_result");
			String strResult = "";
			for (String username : usernames) {
				strResult += "@" + username + " ";

			}
			mEtInput.append(strResult);
			mEtInput.setSelection(mEtInput.length());
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		this.switchSwipeBack = false;// 需要在 super.onCreate 之前设置
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weibo_reply);
		// Injection fills the @ViewInject fields, so it must come before initView, which uses
		// them.
		ViewUtils.inject(this);
		initView();
		initData();
	}

	private void initData() {
		Intent intent = getIntent();
		mid = intent.getStringExtra("mid");
		cid = intent.getStringExtra("cid");
		username = intent.getStringExtra("username");
		// The hint is changed only when the caller passed a username; otherwise the layout's own
		// hint stays.
		if (username != null) {
			mEtInput.setHint("对" + username + "说些什么");
		}
	}

	private void initView() {
		// The listener is registered first so keyboard changes are tracked from the first layout
		// pass.
		checkKeyboardHeight(mLLParent);
		mIvInputType.setOnClickListener(this);
		mIvTools.setOnClickListener(this);
		mTvSend.setOnClickListener(this);
		mEtInput.setOnClickListener(this);
		// Returning true consumes every touch on the backdrop, and the screen closes only on
		// ACTION_UP, so a press that begins there ends it when lifted.
		mFLBackground.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					KeyboardUtil.hide(WeiboReplyActivity.this);
					finish();
				}
				return true;
			}
		});
		// Both views are added to the same container at full size; only their visibility decides
		// which one shows.
		initSmileyPicker();
		initToolsView();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwarded first so the plugin that started an activity can hand its result to the
		// listeners set in initToolsView.
		mToolsView.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initToolsView() {
		mToolsView = new InputPluginContainer(ctx);
		// -1 is MATCH_PARENT in both directions, the same as the smiley picker.
		mToolsView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		InputPlugin_STT plgSTT = new InputPlugin_STT(this, mToolsView);
		plgSTT.setOnResultListener(sttResultListener);
		InputPlugin_At plgAt = new InputPlugin_At(this, mToolsView);
		plgAt.setOnResultListener(atResultListener);
		mInputPlugins.add(plgSTT);
		mInputPlugins.add(plgAt);
		mToolsView.setInputPlugins(mInputPlugins);
		mFLToolsContainer.addView(mToolsView);
	}

	private void initSmileyPicker() {
		mSmileyPicker = new WeiboSmileyPicker(ctx);
		mSmileyPicker.setEditText(mEtInput);
		mSmileyPicker.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		mFLToolsContainer.addView(mSmileyPicker);
	}

	@Override
	protected void onDestroy() {
		mToolsView.destory();
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
		// Replaces the close animation for every finish, including the backdrop tap and a
		// successful send.
		overridePendingTransition(R.anim.activity_close, 0);
	}

	/**
	 * Default height of 230 dp for the tools container until a real keyboard height is measured.
	 */
	private int keyboardHeight = UiUtil.dip2px(230);

	/**
	 * 检查键盘大小的改变
	 */
	private void checkKeyboardHeight(final View parentLayout) {
		parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {

						Rect r = new Rect();
						parentLayout.getWindowVisibleDisplayFrame(r);

						int screenHeight = parentLayout.getRootView()
								.getHeight();

						// Root height minus the bottom of the visible frame gives the space the
						// keyboard covers. For example, root 1920 and bottom 1180 give 740 px, so
						// the keyboard counts as shown; 100 px or less counts as hidden.
						int heightDifference = screenHeight - (r.bottom);
						boolean keyboardShowed = false;
						if (heightDifference > 100) {
							// setLayoutParams triggers another layout pass, and so another call
							// here. The equality check resizes only when the height really
							// changes.
							if (keyboardHeight != heightDifference) {
								keyboardHeight = heightDifference;
								changeKeyboardHeight(heightDifference);
							}
							keyboardShowed = true;
						} else {
							keyboardShowed = false;
						}
						// Acts only on a change of state, not on every layout pass.
						if (isKeyBoardVisible != keyboardShowed) {
							isKeyBoardVisible = keyboardShowed;
							keyboardStateChange();
						}
					}
				});
	}

	/**
	 * When the keyboard appears, it resets to the smiley picker, hides the container and shows the
	 * footer. When the keyboard goes, it shows the container with a posted Runnable, so the change
	 * runs after the current layout callback returns.
	 */
	private void keyboardStateChange() {
		System.out.println("isKeyBoardVisible:" + isKeyBoardVisible);
		if (isKeyBoardVisible) {
			hideToolsView();
			mIvInputType.setBackgroundResource(R.drawable.ic_input_face);
			mFLToolsContainer.setVisibility(View.GONE);
			mLLInputFooter.setVisibility(View.VISIBLE);
		} else {
			mIvInputType.setBackgroundResource(R.drawable.ic_input_keyboard);
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					mFLToolsContainer.setVisibility(View.VISIBLE);
				}
			}, 0);
		}
	}

	/**
	 * 改变键盘大小
	 */
	private void changeKeyboardHeight(int height) {
		System.out.println("keyboardHeight:" + keyboardHeight);
		// Repeats the caller's 100 px threshold, so the container never shrinks to a small inset.
		if (height > 100) {
			keyboardHeight = height;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, keyboardHeight);
			mFLToolsContainer.setLayoutParams(params);
		}

	}

	/**
	 * 显示工具布局
	 */
	private void showToolsView() {
		mSmileyPicker.setVisibility(View.GONE);
		mToolsView.setVisibility(View.VISIBLE);
		mIvTools.setBackgroundResource(R.drawable.ic_input_more_active);
	}

	/**
	 * 隐藏工具布局
	 */
	private void hideToolsView() {
		mSmileyPicker.setVisibility(View.VISIBLE);
		mToolsView.setVisibility(View.GONE);
		mIvTools.setBackgroundResource(R.drawable.ic_input_more);
	}

	private void send() {
		// The text is trimmed before the checks, so "  hi " is sent as "hi". An empty result and
		// anything over 200 characters are both rejected with a toast.
		String content = mEtInput.getText().toString().trim();
		if (content.length() == 0) {
			MyToast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
			return;
		} else if (content.length() > 200) {
			MyToast.makeText(this, "内容太多了！！！", Toast.LENGTH_SHORT).show();
			return;
		}

		// Body parameters are encoded as gb2312.
		RequestParams params = new RequestParams("gb2312");
		params.addBodyParameter("mid", mid);
		params.addBodyParameter("content", content);
		// "cid" is sent only when the caller supplied a non-empty one; "mid" is always sent, even
		// when null.
		if (cid != null && !cid.equals("")) {
			params.addBodyParameter("cid", cid);
		}

		// Guards against a second tap during a pending request; onFailure and an empty parsed
		// result clear the flag, because on a non-empty result the activity finishes.
		if (bSending)
			return;
		bSending = true;
		// The label shows a pending request. Both error paths set it to a retry label.
		mTvSend.setText("正在发送");
		loadData(HttpRequest.HttpMethod.POST,
				"https://client.portal.example/app.php?c=weibo&a=commentAdd", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = parseResult(arg0.result);
						// On an empty parsed result the flag is cleared so the reply can be sent
						// again.
						if (!"".equals(result)) {
							// The input is cleared and the parsed result is returned under
							// "result" before the activity closes.
							mEtInput.setText("");
							KeyboardUtil.hide(WeiboReplyActivity.this);
							Intent data = new Intent();
							data.putExtra("result", result);
							setResult(RESULT_OK, data);
							finish();
						} else {
							bSending = false;
							mTvSend.setText("重新发送");
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						showToast("网络异常");
						bSending = false;
						mTvSend.setText("重新发送");
					}
				});
	}

	@Override
	public void onClick(View v) {
		// The "tools" and "input type" buttons can only hide the keyboard. The layout listener
		// then sees it close and makes the container visible with whichever view was chosen. If
		// the keyboard is already hidden, the choice just swaps views in the visible container.
		switch (v.getId()) {
		case R.id.tv_send:
			send();
			break;
		case R.id.iv_tools:
			showToolsView();
			if (isKeyBoardVisible) {
				KeyboardUtil.hide(this);
			}
			break;
		case R.id.iv_input_type:
			hideToolsView();
			if (isKeyBoardVisible) {
				KeyboardUtil.hide(this);
			} else {
				// Opening the keyboard: the footer and container hide now and come back through
				// keyboardStateChange once the listener sees the keyboard.
				mLLInputFooter.setVisibility(View.GONE);
				mFLToolsContainer.setVisibility(View.GONE);
				Util.showSoftKeyboard(mEtInput);
			}
			break;
		case R.id.et_input:
			// A tap on the field while the keyboard is closed clears the panel and footer in
			// advance of the keyboard that the tap brings up.
			if (!isKeyBoardVisible) {
				mLLInputFooter.setVisibility(View.GONE);
				mFLToolsContainer.setVisibility(View.GONE);
			}
			break;
		
		default:
			break;
		}
	}
}
