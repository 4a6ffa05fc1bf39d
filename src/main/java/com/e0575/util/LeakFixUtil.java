/*
 * Uses reflection to clear three private view references inside InputMethodManager, so that the
 * views of a finished screen are no longer held there.
 */
package com.e0575.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

public class LeakFixUtil {
	/**
	 * 修复InputMethodManager导致的内存泄漏问题 
	 */
	public static void fixInputMethodManagerLeak(Context destContext) {
		if (destContext == null) {
			return;
		}

		try {
			InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm == null) {
				return;
			}

			String[] viewArr = new String[] { "mCurRootView", "mServedView", "mNextServedView" };
			// All three fields are looked up before any is cleared. If one name is absent on the
			// running Android version, getDeclaredField throws and none of them are cleared.
			Field f_mCurRootView = imm.getClass().getDeclaredField(viewArr[0]);
			Field f_mServedView = imm.getClass().getDeclaredField(viewArr[1]);
			Field f_mNextServedView = imm.getClass().getDeclaredField(viewArr[2]);

			// setAccessible is required to read and write a private field.
			if (!f_mCurRootView.isAccessible()) {
				f_mCurRootView.setAccessible(true);
			}
			Object obj_mCurRootView = f_mCurRootView.get(imm);
			if (obj_mCurRootView != null) {
				f_mCurRootView.set(imm, null);
			}

			if (!f_mServedView.isAccessible()) {
				f_mServedView.setAccessible(true);
			}
			Object obj_mServedView = f_mServedView.get(imm);
			if (obj_mServedView != null) {
				f_mServedView.set(imm, null);
			}

			if (!f_mNextServedView.isAccessible()) {
				f_mNextServedView.setAccessible(true);
			}
			Object obj_mNextServedView = f_mNextServedView.get(imm);
			if (obj_mNextServedView != null) {
				// 清空mNextServedView
				f_mNextServedView.set(imm, null);
			}

		} catch (Throwable t) {
			// Throwable is caught, so any reflection error, including a missing field, is only
			// logged.
			t.printStackTrace();
		}
	}
}
