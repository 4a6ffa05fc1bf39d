/*
 * Renders a Weex JavaScript page into a frame layout and wraps it in native chrome: a top bar that
 * shows either a plain title or a user header with a follow toggle. renderPage picks the bundle
 * URL from the intent data, then the "URL" extra, then a default. It destroys any previous
 * instance and renders asynchronously, and onViewCreated swaps the rendered view in. Lifecycle
 * callbacks are forwarded to the live instance. requestLogin and putCallback park JSCallbacks in a
 * map keyed by type; onActivityResult answers each one once and then removes it.
 */
package com.alex.e.activity.weex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alex.app.base.BaseActivity;
import com.alex.e.R;
import com.alex.e.bean.weex.WeiboInfoUserStyle;
import com.alex.app.net.RequestParams;
import com.alex.e.thirdparty.rounded_image_view.RoundedImageView;
import com.alex.app.util.AppSession;
import com.alex.app.util.AttentionHelper;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.DeviceUtils;
import com.alex.app.util.ImageUtil;
import com.alex.app.util.LogUtil;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.Map;

public class WXPageActivity extends BaseActivity implements IWXRenderListener {


	@BindView(R.id.title)
	TextView title;
	@BindView(R.id.left)
	ImageView left;
	@BindView(R.id.right2)
	TextView right2;
	@BindView(R.id.refresh)
	TextView refresh;
	@BindView(R.id.right)
	ImageView right;


	@BindView(R.id.px1)
	View px1;
	@BindView(R.id.ll_top_bar_wx_page)
	LinearLayout ll_top_bar;
	@BindView(R.id.wx_wx_page)
	FrameLayout wx;
	@BindView(R.id.user_icon)
	RoundedImageView userIcon;
	@BindView(R.id.user_name)
	TextView userName;
	@BindView(R.id.ll_user_wx_page)
	LinearLayout llUser;
	@BindView(R.id.page)
	ImageView page;
	@BindView(R.id.tv_guanzhu)
	TextView tvGuanzhu;
	@BindView(R.id.ll_guanzhu)
	LinearLayout llGuanzhu;
	@BindView(R.id.top_bar_parent)
	RelativeLayout topBarParent;
	/**
	 * Replaced on every render. It is null after destroyInstance until a new one is created.
	 */
	WXSDKInstance weexInstance;
	private Uri bundleUri;
	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		setContentView(R.layout.activity_wx_page);
		ButterKnife.bind(this);

		// The refresh button exists only in debug builds; clicking it re-runs renderPage.
		if (DensityUtil.isDebug()) {
			refresh.setVisibility(View.VISIBLE);
			refresh.setText("刷新");
		}
		// Captured once, so a refresh re-renders from the same source.
		bundleUri = getIntent().getData();
		renderPage();
	}

	private void renderPage() {
		// The old instance is torn down first so a refresh never leaves two instances rendering
		// into wx.
		destroyInstance();
		weexInstance = new WXSDKInstance(this);
		weexInstance.registerRenderListener(this);
		String url;
		// URL precedence: intent data URI, then the "URL" extra, then the built-in default when
		// the extra is missing or empty.
		if (bundleUri == null) {
			url = getIntent().getStringExtra("URL");
			if (TextUtils.isEmpty(url)) {
				url = "https://weex.example/app/weex/test/main.js";
			}
		} else {
			url = bundleUri.toString();
		}

		// 调试时加时间戳避免缓存
		if (DensityUtil.isDebug()) {
			// Cache busting: "main.js" becomes "main.js?v=<millis>". Any other URL gets "&v=" as
			// if it already had a query, so "page?id=3" becomes "page?id=3&v=<millis>".
			if (url.endsWith(".js")) {
				url += "?v=" + System.currentTimeMillis();
			} else {
				url += "&v=" + System.currentTimeMillis();
			}
		}

		LogUtil.logWeex("WXPageActivity onCreate bundleUrl " + url);
		// Passes the device MD5 as the "deviceId" option and no initial JSON data. APPEND_ASYNC
		// renders in the background and delivers the root view through onViewCreated.
		weexInstance.renderByUrl("WXSample", url,
		  RequestParams.buildObjectParams("deviceId", DeviceUtils.getDeviceMd5(getActivity())),
		  null,
		  WXRenderStrategy.APPEND_ASYNC);
	}

	public static Intent newIntentWithUrl(Context context, String url) {
		Intent intent = new Intent(context, WXPageActivity.class);
		intent.putExtra("URL", url);
		return intent;
	}

	private void refresh() {
		renderPage();
	}

	protected void destroyInstance() {
		// The listener is unregistered and the field nulled, so the lifecycle forwarding below
		// skips a destroyed instance.
		if (weexInstance != null) {
			weexInstance.destroy();
			weexInstance.registerRenderListener(null);
			weexInstance = null;
		}
	}

	public void requestLogin(JSCallback callback) {
		// Parked under "login", which onActivityResult answers for request code 10001.
		putCallback("login", callback);
		setLoading(true);

	}

	public void putCallback(String type, JSCallback callback) {
		// HashMap.put replaces an earlier callback of the same type, so only the latest one is
		// ever answered.
		callbacks.put(type, callback);
	}

	@Override
	public void onException(WXSDKInstance instance, String errCode, String msg) {
		LogUtil.logWeex("onException   errCode  " + errCode + " msg " + msg);
	}

	@Override
	public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
		LogUtil.logWeex("onRefreshSuccess");
	}

	@Override
	public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
		LogUtil.logWeex("onRenderSuccess");
	}

	@Override
	public void onViewCreated(WXSDKInstance instance, View view) {
		LogUtil.logWeex("onViewCreated");
		// Clears the previous render first so a refresh replaces the page instead of stacking a
		// second one.
		wx.removeAllViews();
		wx.addView(view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (weexInstance != null) {
			weexInstance.onActivityResume();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (weexInstance != null) {
			weexInstance.onActivityPause();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (weexInstance != null) {
			weexInstance.onActivityStop();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (weexInstance != null) {
			weexInstance.onActivityDestroy();
		}
	}

	@OnClick({ R.id.left, R.id.refresh, R.id.title, R.id.right, R.id.ll_user_wx_page, R.id.ll_guanzhu })
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.left:
				finish();
				break;
			case R.id.refresh:
				refresh();
				break;
			case R.id.ll_guanzhu:

				// The follow row is visible only after showUserInfo received a non-null style, so
				// userStyle is set here. The user id comes from the tag stored in showUserInfo.
				AttentionHelper.changeAttention(getActivity(), userStyle.attentStatus, (String) tvGuanzhu.getTag(), new AttentionHelper.AttentionCallback() {
					@Override
					public void onSuccess() {
						// Flips 0 to 1 and any other value to 0. The new state is sent to the page
						// as a global "attention" event, and then the header is redrawn.
						userStyle.attentStatus = userStyle.attentStatus == 0 ? 1 : 0;
						Map<String, Object> map = new HashMap<>();
						map.put("attention", userStyle.attentStatus);
						weexInstance.fireGlobalEventCallback("attention", map);
						showUserInfo(userStyle);
					}

					@Override
					public void onFailure() {

					}
				});

				break;
			case R.id.title:
				Map<String, Object> map = new HashMap<>();
				map.put("name", "bai");
				weexInstance.fireGlobalEventCallback("event_name", map);
				break;

		}
	}

	private WeiboInfoUserStyle userStyle;

	/** The weex navBar module's show/hide. */
	public void setTopBarVisible(boolean visible) {
		// GONE removes the bar from layout, so the page content can take its space.
		topBarParent.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Title mode hides the user header and the follow button.
	 */
	public void showTitle(String titleStr) {
		llUser.setVisibility(View.GONE);
		llGuanzhu.setVisibility(View.GONE);
		title.setVisibility(View.VISIBLE);
		title.setText(titleStr);
	}

	/**
	 * The style is stored for the follow toggle, and null falls back to title mode.
	 */
	public void showUserInfo(WeiboInfoUserStyle userStyle) {
		this.userStyle = userStyle;
		if (userStyle != null) {
			title.setVisibility(View.GONE);
			llUser.setVisibility(View.VISIBLE);
			ImageUtil.loadImage(userStyle.userHeadPortraitUrl, userIcon);

			userName.setText(userStyle.userName);
			// The follow button shows only when attentButtonShowStatus is 1. Its background, text
			// and tag are set only then, and attentStatus 0 means not yet followed.
			llGuanzhu.setVisibility(userStyle.attentButtonShowStatus == 1 ? View.VISIBLE : View.GONE);
			if (userStyle.attentButtonShowStatus == 1) {
				llGuanzhu.setBackgroundResource(userStyle.attentStatus == 0 ? R.drawable.bg_follow_off : R.drawable.bg_follow_on);
				tvGuanzhu.setText(userStyle.attentStatus == 0 ? "关注" : "已关注");
				tvGuanzhu.setTag(userStyle.userId);
			}
		} else {

			title.setVisibility(View.VISIBLE);
			llUser.setVisibility(View.GONE);
			llGuanzhu.setVisibility(View.GONE);
		}

	}


	private HashMap<String, JSCallback> callbacks = new HashMap<>();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 10001:
				// If the user is still a guest, the login callback stays pending for a later
				// result.
				if (AppSession.isLoggedIn()) {
					JSCallback callback = callbacks.get("login");
					if (callback != null) {
						callback.invoke(new String("登录成功"));
						callbacks.remove("login");
					}
				}
				break;
			case 201:
				JSCallback callback = callbacks.get("editor_open");
				if (callback != null) {
					if (resultCode == Activity.RESULT_OK) {
						// isSubmit defaults to 0 and text is added only when it is 1, giving for
						// example {isSubmit:"1", text:...}. Any other result code answers
						// {isSubmit:"0"}.
						int isSubmit = data.getIntExtra("isSubmit", 0);
						Map map = RequestParams.buildParams("isSubmit", String.valueOf(isSubmit));
						if (isSubmit == 1) {
							map.put("text", data.getStringExtra("text"));
						}
						callback.invoke(map);
					} else {
						callback.invoke(RequestParams.buildParams("isSubmit","0"));
					}
					// Removed after any answer so each callback fires at most once.
					callbacks.remove("editor_open");
				}
				break;
		}
	}
}
