/*
 * Identifies the device's vendor ROM from getprop output and Build fields. isRom probes once and
 * caches the result in name and version, so later calls only compare strings. getRomType runs its
 * own checks on every call: MIUI version code, Flyme 4 or later, then API 23. getSystemProperty
 * and readProp each start a getprop process and return its first output line, or null on
 * IOException.
 */
package com.alex.app.util;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * rom判断
 */
public class RomUtil {

	private static String name;
	private static String version;

	/**
	 * 判断是否是此rom
	 */
	public static boolean isRom(String rome_name) {
		// After the first call the cached name answers, so the properties are read at most once
		// per process.
		if (name != null) { 
			return name.equals(rome_name); 
		}
		// The first property with a non-empty value wins, and version keeps that value. If none
		// match and Build.DISPLAY has no Flyme, isRom("X") is true only when the upper-cased
		// Build.MANUFACTURER equals "X".
		if (!TextUtils.isEmpty(version = getSystemProperty("ro.miui.ui.version.name"))) {
			name = "MIUI";
		} else if (!TextUtils.isEmpty(version = getSystemProperty("ro.build.version.emui"))) {
			name = "EMUI";
		} else if (!TextUtils.isEmpty(version = getSystemProperty("ro.build.version.opporom"))) {
			name = "OPPO";
		} else if (!TextUtils.isEmpty(version = getSystemProperty("ro.vivo.os.version"))) {
			name = "VIVO";
		} else if (!TextUtils.isEmpty(version = getSystemProperty("ro.smartisan.version"))) {
			name = "SMARTISAN";
		} else if ((version = Build.DISPLAY).toUpperCase().contains("FLYME")) { 
			name = "FLYME";
		} else {
			version = "unknown";
			name = Build.MANUFACTURER.toUpperCase();
		}
		return name.equals(rome_name);
	}

	/**
	 * 返回rom类型：1 MIUI，2 Flyme，3 6.0及以上，4 其他
	 */
	public static int getRomType() {
		// The order sets priority: a MIUI device on API 23 or later still returns 1.
		if (RomUtil.isMiui()) {
			return 1;
		} else if (RomUtil.isFlyme()) {
			return 2;
		} else if (RomUtil.isMarshmallowOrLater()) {
			return 3;
		} else {
			return 4;
		}
	}

	/**
	 * 读取系统属性，失败时返回null
	 */
	public static String getSystemProperty(String propName) {
		String line;
		BufferedReader input = null;
		try {
            Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            // Only the first line is read; readLine returns null if the process wrote nothing.
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            LogUtil.logDebug("Unable to read prop " + propName);
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return line;
	}

	/**
	 * 读取rom的具体信息
	 */
	private static String readProp(String propName) {
		String line;
		BufferedReader input = null;
		try {
			Process p = Runtime.getRuntime().exec("getprop " + propName);
			input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
			line = input.readLine();
			input.close();
		} catch (IOException ex) {
			return null;
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {}
			}
		}
		return line;
	}

	/**
	 * 根据api判断,进入api的6.0
	 */
	private static boolean isMarshmallowOrLater() {
		if (Build.VERSION.SDK_INT >= 23) { return true; }
		return false;
	}

	/**
	 * 判断是不是FlyMe
	 */
	private static boolean isFlyme() {
		String displayId = Build.DISPLAY;
		if (!TextUtils.isEmpty(displayId) && displayId.contains("Flyme")) {
			String[] displayIdArray = displayId.split(" ");
			for (String temp : displayIdArray) {
				// 版本号4以上，形如4.x.
				if (temp.matches("^[4-9]\\.(\\d+\\.)+\\S*")) { return true; }
			}
		}
		return false;
	}

	/**
	 * 判断是不是Miui
	 */
	private static boolean isMiui() {
		String str = readProp("ro.miui.ui.version.code");
		if (!TextUtils.isEmpty(str)) {
			try {
				// A value such as "8" passes and "3" fails; text that is not a number throws and
				// counts as not MIUI.
				if (Integer.parseInt(str) >= 4) { return true; }
			} catch (Exception e) {}
		}
		return false;
	}

	public static boolean isOppo() {
		boolean isRom = isRom("OPPO");
		return isRom;

	}
}
