/*
 * Shows and hides the soft keyboard for an Activity through InputMethodManager.
 */
package com.e0575.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtil {
	/** 
	 * 隐藏键盘
	 * @param context
	 */
	public static void hide(Activity context){
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hiding needs a window token, which is taken from the focused view. With nothing focused,
		// the call does nothing.
		View focus = context.getCurrentFocus();
		if (focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/**
	 * 显示键盘
	 * @param activity
	 * @param v 焦点View 
	 */
	public static void show(Activity activity, View v){
		InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_IMPLICIT is only a request that the input method may ignore, and v should already
		// hold focus.
		imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
	}
}
