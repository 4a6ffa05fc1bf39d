/*
 * Serves as the base for a page whose content view is hosted inside an activity. The constructor
 * inflates the subclass layout through initView and looks up shared spinner and failure views,
 * which the show and dismiss methods switch between. Requests go out through loadData, and replies
 * pass through parseResult, which turns the server's action code into a plain result string and
 * handles login-related codes by itself. When a must_login reply comes back and a login key is
 * stored, doLoginByKey logs in again, then refreshes the forum and friend lists, fetches and
 * connects the RongIM token, and may sign in for the day. Clicks go from onClick to the subclass's
 * processClick, and the lifecycle hooks are empty defaults for subclasses to override.
 */
package com.e0575.base;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.alex.e.MainApplication;
import com.alex.e.R;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.e.entity.ResultEntity;
import com.e.entity.UserData;
import com.e.utils.Util;
import com.e0575.bean.RongIMToken;
import com.e0575.ui.activity.NewAccountManagerActivity;
import com.alex.e.activity.main.MainActivity;
import com.e0575.util.RongIMUtil;
import com.e0575.view.AlertDialog;
import com.e0575.view.MyToast;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import io.rong.imkit.RongIM;

public abstract class BasePage implements OnClickListener {
	/**
	 * Request code that doLoginByActivity passes to the hosting MainActivity, so subclasses can
	 * match it in onActivityResult.
	 */
	protected static final int REQUEST_CODE_LOGIN = 10001;
	/** 刷新时间间隔10分钟 */
	public static final long REFRESH_INTERVAL = 600000;
	public boolean isLoadSuccess = false; // 刷新是否成功最新
	
	/**
	 * These values match Android's Activity.RESULT_CANCELED, RESULT_OK and RESULT_FIRST_USER, so
	 * resultCode in onActivityResult can be compared against them.
	 */
	public static final int RESULT_CANCELED = 0;
	public static final int RESULT_OK = -1;
	public static final int RESULT_FIRST_USER = 1;

	protected Context ctx;
	protected View contentView;
	protected MainApplication app;
	protected View loadingView;
	protected View loadfailView;
	protected View flLoadingView;
	protected TextView tvFailDesc;

	/**
	 * initView runs inside this constructor, before the subclass's own field initializers, so a
	 * subclass's initView must not depend on its own fields.
	 */
	public BasePage(Context context) {
		ctx = context;
		app = (MainApplication) ctx.getApplicationContext();
		contentView = initView(LayoutInflater.from(ctx));
		// The show and dismiss methods check only loadingView, so a layout that has pb_loading
		// must also contain ll_load_fail, loading_view and tv_error_desc.
		loadingView = contentView.findViewById(R.id.pb_loading);
		loadfailView = contentView.findViewById(R.id.ll_load_fail);
		flLoadingView = contentView.findViewById(R.id.loading_view);
		tvFailDesc=(TextView)contentView.findViewById(R.id.tv_error_desc);
	}
	
	/**
	 * 隐藏加载失败界面
	 */
	public void dismissLoadFailView() {
		if (loadingView != null) {
			// Hides the outer container, which holds both the spinner and the failure panel, so
			// this has the same effect as dismissLoadingView.
			flLoadingView.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 隐藏加载中的界面
	 */
	public void dismissLoadingView() {
		if (loadingView != null) {
			flLoadingView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 显示加载失败的页面
	 */
	public void showLoadFailView() {
		if (loadingView != null) {
			// Failure state shows the panel, hides the spinner and keeps the container visible;
			// every showLoadFailView overload sets this same combination.
			loadfailView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.INVISIBLE);
			flLoadingView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 显示加载失败的页面
	 * 
	 * @param listener
	 *            点击加载失败布局时的监听器
	 */
	public void showLoadFailView(OnClickListener listener) {
		if (loadingView != null) {
			loadfailView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.INVISIBLE);
			flLoadingView.setVisibility(View.VISIBLE);
			// A null listener leaves any click listener set by an earlier call in place.
			if(listener!=null){
				loadfailView.setOnClickListener(listener);
			}
		}
	}
	
	/**
	 * 显示加载失败的页面
	 */
	public void showLoadFailView(String errDesc,final OnClickListener listener) {
		if (loadingView != null) {
			loadfailView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.INVISIBLE);
			flLoadingView.setVisibility(View.VISIBLE);
			// Nothing resets this text, so a later showLoadFailView() without a description still
			// shows the last errDesc.
			tvFailDesc.setText(errDesc);
			if(listener!=null){
				loadfailView.setOnClickListener(listener);				
			}
		}
	}
	
	/**
	 * 显示加载失败的页面
	 */
	public void showLoadFailView(String errDesc) {
		if (loadingView != null) {
			loadfailView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.INVISIBLE);
			flLoadingView.setVisibility(View.VISIBLE);
			tvFailDesc.setText(errDesc);
		}
	}

	/**
	 * 显示正在加载的界面
	 */
	public void showLoadingView() {
		if (loadingView != null) {
			// Loading state is the reverse of the failure state: the panel is hidden and the
			// spinner is shown inside the visible container.
			loadfailView.setVisibility(View.INVISIBLE);
			loadingView.setVisibility(View.VISIBLE);
			flLoadingView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 显示Dialog
	 */
	public void showDialog(String msg,View.OnClickListener listenerOk,View.OnClickListener listenerCancel){
		// Builds the page's own AlertDialog with a fixed title and fixed button labels; only the
		// message and the two listeners vary.
		new AlertDialog(ctx).builder().setTitle("提示")
		.setMsg(msg).setPositiveButton("确认",listenerOk).
		setNegativeButton("取消", listenerCancel).show();
	}
	
	public void showToast(String message){
		showToast(message,0);
	}
	
	public void showToast(String message,int duration){
        MyToast.makeText(ctx.getApplicationContext(), message, duration).show();
	}
	
	public void reloadData(){
		
	}
	
	public abstract void initData();

	public abstract ListView getListView();

	protected abstract View initView(LayoutInflater inflater);
	
	public View getContentView(){
		return contentView;
	}
	
	protected abstract void processClick(View v);
	
	public void onResume() {
		
	}
	public void onPause(){
		
	}
	
	/**
	 * The intent is forwarded only when the page lives in a MainActivity and is dropped in any
	 * other context, so the login screen can only open from that host.
	 */
	public void startActivityForResult(Intent intent, int requestCode) {
		if (ctx instanceof MainActivity) {
			MainActivity activity = ((MainActivity) ctx);
			activity.startActivityForResult(intent, requestCode);
		}
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		
	}
	
	public void onDestroy(){
		
	}
	
	protected void loadData(HttpMethod method, String url, RequestParams params,
			RequestCallBack<String> callback) {
		// A null params is replaced with a fresh GB2312 instance, so injectSafeParams always gets
		// an object to fill.
		if (params == null) {
			params = new RequestParams("gb2312");
		}
		if(params.getQueryStringParams()!=null){
			LogUtils.d(url+params.getQueryStringParams().toString());
		}
		// Runs after the debug log, so the logged query does not include whatever this call adds.
		Util.injectSafeParams(params);
		// A return of -1 means no network; in that case the request is never sent.
		if (Util.isNetworkAvailable() != -1) {
			Util.httpUtils.send(method, url, params, callback);
		} else {
			if (callback != null) {
				// Offline, the caller's onFailure runs right away on the calling thread with a
				// null message, before the toast appears.
				callback.onFailure(new HttpException("network is unavailable error"),null);
			}
			showToast("无网络，请检查网络连接!");
		}
	}
	
	protected String parseResult(String source) {
		// Stays empty for a null source, a parse error, an unknown action, and actions that are
		// handled only by side effects such as forbid, must_login or auth_fail, so callers treat
		// "" as no usable result.
		String strResult = "";
		if (source != null) {
			try {
				ResultEntity resultEntity = JSONObject.parseObject(source,
						ResultEntity.class);
				String action = resultEntity.getAction();
				String value = resultEntity.getValue();
				// For example, an action of display_success with a JSON list in value returns that
				// list text, while page_end returns the literal pageEnd.
				if ("display_success".equals(action)) {
					strResult = value;
				} else if ("user_login_key_error".equals(action)) {
					// Opens the login screen through the host activity and returns empty, so the
					// caller does nothing further with the reply.
					doLoginByActivity();
					showToast("密码错误，请重新登录");
				} else if ("page_end".equals(action)) {
					strResult = "pageEnd";
				} else if ("operate_prompt_success".equals(action)) {
					showToast(value);
					strResult = "success";
				} else if ("operate_parse_success".equals(action)) {
					strResult = value;
				} else if ("empty".equals(action)) {
					strResult = "empty";
				} else if ("forbid".equals(action)) {
					//没有权限
					showToast(value);
				} else if ("must_login".equals(action)) {
					//没有登录
					app.setLogin(false);
					// If a login key is stored, the session is restored quietly through
					// doLoginByKey; with no key, only the server's message is shown.
					if(!"".equals(Util.getCurrentLoginKey())){
						doLoginByKey();
					}else{						
						showToast(value);
					}
				} else if ("sign_allow_no".equals(action)) {
					//今天已经签过到
					strResult = "no";
				} else if ("sign_allow_yes".equals(action)) {
					//可以签到
					strResult = "yes";
				} else if ("upload_success".equals(action)) {
					strResult = value;
				} else if ("com_config_no_update".equals(action)) {
					//配置无更新，不做处理
				} else if ("auth_fail".equals(action)) {
					showToast(value);
				} else if("auth_empty".equals(action)){
					showToast(value);
				} else if("client_update_version".equals(action)){
					strResult = value;
				} else if ("operate_share_success".equals(action)){
					showToast(value);
					strResult = "share_success";
				} else if ("operate_share_completed".equals(action)){
					showToast(value);
					strResult = "task_completed";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return strResult;
	}

	/**
	 * 返回服务器指定解析方式，并且对部分错误进行处理。
	 * @param source 需要返回的结果
	 * @param showToast 是否需要显示单独处理的错误内容
	 */
	protected String parseResult(String source, boolean showToast) {
		String strResult = "";
		if (source != null) {
			try {
				ResultEntity resultEntity = JSONObject.parseObject(source,
						ResultEntity.class);
				String action = resultEntity.getAction();
				String value = resultEntity.getValue();
				if ("display_success".equals(action)) {
					strResult = value;
				} else if ("user_login_key_error".equals(action)) {
					doLoginByActivity();
					showToast("密码错误，请重新登录");
				} else if ("page_end".equals(action)) {
					strResult = "pageEnd";
				} else if ("operate_prompt_success".equals(action)) {
					if (showToast) {
						showToast(value);
					}
					strResult = "success";
				} else if ("operate_parse_success".equals(action)) {
					strResult = value;
				} else if ("empty".equals(action)) {
					if (showToast) {
						showToast("返回结果为空");
					}
					// Hides the spinner container so a page with no data does not stay in the
					// loading state.
					dismissLoadingView();
					strResult = "empty";
				} else if ("forbid".equals(action)) {
					//没有权限
					if (showToast) {
						showToast(value);
					}
				} else if ("must_login".equals(action)) {
					//没有登录
					app.setLogin(false);
					if(!"".equals(Util.getCurrentLoginKey())){
						doLoginByKey();
					}else{						
						showToast(value);
					}
				} else if ("sign_allow_no".equals(action)) {
					//今天已经签过到
					strResult = "no";
				} else if ("sign_allow_yes".equals(action)) {
					//可以签到
					strResult = "yes";
				} else if ("upload_success".equals(action)) {
					strResult = value;
				} else if ("com_config_no_update".equals(action)) {
					//配置无更新，不做处理
				} else if ("auth_fail".equals(action)) {
					showToast(value);
				} else if ("auth_empty".equals(action)) {
					//没有权限
					showToast(value);
				} else if("client_update_version".equals(action)){
					strResult = value;
				} else if ("operate_share_success".equals(action)){
					if (showToast) {
						showToast(value);
					}
					strResult = "share_success";
				} else if ("operate_share_completed".equals(action)){
					if (showToast) {
						showToast(value);
					}
					strResult = "task_completed";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return strResult;
	}
	
	/**
	 * 自动获取用户朋友列表
	 */
	public void updataFriendList(){
		// Null params makes loadData build the default request. Any reply that is not a
		// display_success still gives "", and that empty string is saved before RongIMUtil reloads
		// the list.
		loadData(HttpMethod.GET, "http://client.forum.example/app.php?c=user&a=friendAll", null, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				String result= parseResult(response.result);
				Util.saveFriendList(result);
				RongIMUtil.setFriendList();
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				//获取失败也不管
			}
		});
	}
	

	/**
	 * 获取RongIM Token
	 */
	public void getRongIMToken(){
		RequestParams params=new RequestParams("gb2312");
		// Asks the server for a production-environment token.
		params.addQueryStringParameter("rongclound_environment", "product");
		loadData(HttpMethod.GET, "http://client.forum.example/app.php?c=rongcloud&a=token", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result=parseResult(responseInfo.result);
				try {
					// An empty or malformed result makes this block throw, and the catch swallows
					// it, leaving app.IMToken unchanged and skipping the connect.
					RongIMToken rongIMToken=JSON.parseObject(result, RongIMToken.class);
					// The token is stored on the application before connect is called, so it is
					// available even if the connection fails.
					app.IMToken=rongIMToken.getToken();
					RongIM.connect(rongIMToken.getToken(), RongIMUtil.getRongIMConnectCallback());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {

			}
		});
	}

	/**
	 * 跳转到登录页面
	 */
	protected void doLoginByActivity(){
		Intent intent=new Intent(ctx,NewAccountManagerActivity.class);
		startActivityForResult(intent, REQUEST_CODE_LOGIN);
	}
	
	/**
	 * 验证Key登录
	 */
	private void doLoginByKey() {
		String loginKey=Util.getCurrentLoginKey();
		if (!"".equals(loginKey)) {
			RequestParams params = new RequestParams("gb2312");
			params.addBodyParameter("userLoginRequestKey", loginKey);
			// Asks the server to sign in for the day as part of the login request.
			params.addBodyParameter("isCheckSign", "1");// 登录时自动签到
			loadData(HttpMethod.POST, "https://client.forum.example/app.php?c=user&a=loginSession", params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result= parseResult(responseInfo.result);
							// An empty result means parseResult did not accept the reply, so the
							// user data and login state are left as they were.
							if(!"".equals(result)){
								UserData userData = JSON.parseObject(result,
										UserData.class);
								// User info and the login flag are set before the follow-up
								// requests, so those requests run with the restored session.
								app.appUserInfo=userData;
								// 保存已经登录的情况
								app.setLogin(true);
								//更新论坛列表
								Util.updataForumList(app);
								//获取好友列表
								updataFriendList();
								//获取融云IMToken
								getRongIMToken();
								// 登录成功自动签到
								if (userData.getIsAllowTodaySign() == 1) {
									// Only sent when the login reply says today's sign-in is still
									// allowed, that is when the value equals 1.
									loadData(HttpMethod.GET,
											"http://client.forum.example/app.php?c=sign&a=register", null,
											new RequestCallBack<String>() {
												@Override
												public void onSuccess(
														ResponseInfo<String> responseInfo) {
													String signResult = parseResult(responseInfo.result);
													// "success" comes from parseResult's
													// operate_prompt_success branch. The flag is then
													// cleared so a later login in the same session does
													// not sign in again.
													if ("success".equals(signResult)) {
														app.appUserInfo.setIsAllowTodaySign(0);
													}
												}

												@Override
												public void onFailure(
														HttpException error,
														String msg) {

												}
											});
								}
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// Shown only when the request itself fails; a reply with an error
							// action goes through onSuccess and parseResult instead.
							showToast("网络不稳定，自动登录失败");
						}
					});
		}
	}
	
	/**
	 * 列表向上滚动到顶部
	 */
	public void listViewBackToTop(){
		// Pages with no list return null from getListView, which makes this call do nothing.
		ListView listView=getListView();
		if(listView!=null){
			listView.setSelection(0);
		}
	}

	@Override
	public void onClick(View view) {
		// Every click set up with this page as the listener goes to the subclass's processClick.
		processClick(view);
	}
}
