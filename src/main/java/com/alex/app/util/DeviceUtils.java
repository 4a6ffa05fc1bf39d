/*
 * Gathers device identifiers, network addresses and app metadata for requests, and keeps the
 * offset between the server and device clocks. Each identifier getter first asks
 * isDataCollectionBlocked and returns the string "unknown" while the stored consent flag is off,
 * so the device JSON and both device hashes then become that string as a whole. getDeviceMd5 and
 * getDeviceMd5Legacy concatenate the individual readers and cache their hashes in static fields,
 * and getMacAddress2 caches the MAC the same way. syncServerTime records the clock offset once per
 * reset, and getServerTimeOffset falls back to the persisted value while the in-memory one is
 * zero.
 */
package com.alex.app.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alex.e.app.AppInfo;
import com.alex.e.bean.global.DeviceInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DeviceUtils {

    /**
     * Starts at the sentinel that getMacAddress2 treats as "not read yet"; once any other value is
     * stored, it is returned on every later call.
     */
    private static String macAddress = "02:00:00:00:00:00";
    /**
     * Cache for getDeviceMd5, filled on the first unblocked call and never cleared in this class.
     */
    private static String cachedDeviceHashA;
    /**
     * Separate cache for getDeviceMd5Legacy, filled and kept the same way.
     */
    private static String cachedDeviceHashB;

    /**
     * True means the offset has not been taken yet: syncServerTime acts only while this is true
     * and sets it to false after one non-empty server time, and resetTimeOffset sets it back.
     */
    public static boolean timeOffsetSynced = true;
    /**
     * Server clock minus device clock in whole seconds; zero makes getServerTimeOffset read the
     * persisted delta instead.
     */
    public static long serverTimeOffset;

    /**
     * Re-arms syncServerTime and clears the in-memory offset, so getServerTimeOffset returns the
     * stored delta until the next sync.
     */
    public static void resetTimeOffset() {
        serverTimeOffset = 0;
        timeOffsetSynced = true;
    }

    /**
     * Joins a fixed prefix, param and timestamp with underscores and returns EncodeUtil.md5 of
     * that string, so the receiver must build the same string in the same order; for param "a" and
     * timestamp "10" the hashed input ends in "_a_10".
     */
    public static String sign(String param, String timestamp) {
        String signBefore = "SIGN_SALT_PLACEHOLDER_" + param + "_" + timestamp;
        String token = EncodeUtil.md5(signBefore);

        return token;
    }

    /**
     * Reads ANDROID_ID from the content resolver; a null result is omitted by getDeviceInfoJson
     * but joins the hash inputs as the text "null".
     */
    @SuppressLint("HardwareIds")
    private static String getAndroidId(Context context) {
        if (isDataCollectionBlocked()) return BLOCKED;
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 蓝牙Mac
     */
    public static String getBluetoothMac(Context context) {
        if (isDataCollectionBlocked()) return BLOCKED;

        // Default kept when there is no adapter, a reflective lookup fails, or, below API 23, the
        // BLUETOOTH permission is missing.
        String macString = "02:00:00:00:00:00";
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // From API 23 the adapter's private mService object is fetched by reflection and its
        // getAddress method is invoked; any of the four caught reflection failures leaves the
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mBluetoothAdapter != null) {
                try {
                    Field mServiceField = mBluetoothAdapter.getClass().getDeclaredField("mService");
                    mServiceField.setAccessible(true);

                    Object btManagerService = mServiceField.get(mBluetoothAdapter);

                    if (btManagerService != null) {
                        // A null service object skips the call and keeps the default.
                        macString = (String) btManagerService.getClass().getMethod("getAddress").invoke(btManagerService);
                    }
                } catch (NoSuchFieldException e) {

                } catch (NoSuchMethodException e) {

                } catch (IllegalAccessException e) {

                } catch (InvocationTargetException e) {

                }
            }
        } else {
            // Below API 23 the public getAddress is used, and only with the BLUETOOTH permission.
            if (mBluetoothAdapter != null && PermissionUtils.hasPermission(context, "android.permission.BLUETOOTH")) {
                macString = mBluetoothAdapter.getAddress();
            }
        }

        return macString;
    }

    /**
     * 获取当前的进程名
     */
    public static String getProcessName(Context context) {
        String processName = null;
        try {
            // The cmdline file holds the process name followed by NUL bytes; trim strips them
            // because it removes every leading and trailing character at or below U+0020, so
            // "com.app:push\0\0" becomes "com.app:push".
            File file = new File("/proc/" + android.os.Process.myPid() + "/" + "cmdline");
            BufferedReader mBufferedReader = new BufferedReader(new FileReader(file));
            processName = mBufferedReader.readLine().trim();
            mBufferedReader.close();
        } catch (Exception e) {
            // Any failure here, including a null readLine on an empty file, is swallowed and the
            // lookup falls through to ActivityManager.
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        // Fallback: scan the running processes for this pid; if none matches, null is returned.
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                processName = info.processName;
                break;
            }
        }

        return processName;
    }

    public static long getServerTimeOffset() {
        // After a sync that measured +2 s this returns 2; while the in-memory value is 0 (fresh
        // start or a measured zero), the delta stored by SettingsPrefs is used instead.
        return (serverTimeOffset == 0) ? SettingsPrefs.getTimeDelta(AppSession.getApplication()) : serverTimeOffset;
    }

    /**
     * Returned by every collector while collection is blocked, and used as the serial's default in
     * getDeviceInfoJson.
     */
    private static final String BLOCKED = "unknown";

    @SuppressLint({"MissingPermission"})
    public static String getDeviceInfoJson(Context context) {
        // Only non-empty values are set on DeviceInfo. The JSON is URL-encoded before
        // it is returned.
        if (isDataCollectionBlocked()) return BLOCKED;

        DeviceInfo deviceInfo = new DeviceInfo();
        String aid = getAndroidId(context);
        String imei = getImei(context);
        String mac = getMacAddress2(context);
        String ipAddress = getIpAddress2(context);
        // Stays "unknown" without READ_PHONE_STATE; API 26 and up read Build.getSerial, older
        // releases the Build.SERIAL field.
        String serial = BLOCKED;

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                serial = Build.getSerial();
            } else {
                serial = Build.SERIAL;
            }
        }

        String wifiSsid = getWifiSsid(context);

        if (!TextUtils.isEmpty(aid)) {
            deviceInfo.androidId = aid;
        }
        // getImei never returns null or empty once past the blocked check, so imei is always set,
        // either to the device id or to the ff fallback.
        if (!TextUtils.isEmpty(imei)) {
            deviceInfo.imei = imei;
        }
        if (!TextUtils.isEmpty(mac)) {
            deviceInfo.macAddress = mac;
        }
        // ipAddress is null with no connected network, for an unhandled network type, or on mobile
        // with no IPv4 address, and is then left unset.
        if (!TextUtils.isEmpty(ipAddress)) {
            deviceInfo.ipAddress = ipAddress;
        }
        if (!TextUtils.isEmpty(serial)) {
            deviceInfo.serial = serial;
        }
        // The SSID is only present on a connected Wi-Fi network.
        if (!TextUtils.isEmpty(wifiSsid)) {
            deviceInfo.wifiName = wifiSsid;
        }

        String deviceInfoJson = JsonUtil.toJsonString(deviceInfo);
        return UserManager.urlEncode(deviceInfoJson);
    }

    public static String getDeviceMd5(Context context) {
        if (isDataCollectionBlocked()) return BLOCKED;

        // The blocked check comes before the cache, so a cached hash is not returned while
        // collection is blocked.
        if (!TextUtils.isEmpty(cachedDeviceHashA)) return cachedDeviceHashA;

        // The order of the parts is part of the hash: Android ID, IMEI, build digits, Wi-Fi MAC,
        // Bluetooth MAC, with a null part joining as the text "null". Reordering or adding a part
        // changes every device's hash.
        String M = getAndroidId(context)
                + getImei(context)
                + getBuildDigits()
                + getMacAddress2(context)
                + getBluetoothMac(context);
        MessageDigest localMessageDigest = null;

        try {
            localMessageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();

        }
        if (localMessageDigest != null) {
            localMessageDigest.update(M.getBytes(), 0, M.length());
        }

        //md5:byte[]
        byte[] arrayOfByte = localMessageDigest.digest();
        //md5 -> sb
        StringBuilder localStringBuilder = new StringBuilder("");
        // Each byte becomes two hex digits: the mask drops the sign, so byte -1 gives 255 and then
        // "ff", and values 0 to 15 get a leading zero (10 gives "0a"); the 16-byte MD5 yields 32
        // characters, upper-cased below.
        for (int i = 0; i < arrayOfByte.length; i++) {
            int j = 0xFF & arrayOfByte[i];
            if (j <= 15) {
                localStringBuilder.append("0");
            }
            localStringBuilder.append(Integer.toHexString(j));
        }
        String md5 = localStringBuilder.toString().toUpperCase(Locale.ENGLISH);
        cachedDeviceHashA = md5;

        return md5;
    }

    public static String getDeviceMd5Legacy(Context paramContext) {
        if (isDataCollectionBlocked()) return BLOCKED;

        if (!TextUtils.isEmpty(cachedDeviceHashB)) return cachedDeviceHashB;
        // Input order here is build digits, Android ID, IMEI, with no MAC parts, and the result is
        // cached apart from getDeviceMd5.
        String M = getBuildDigits() + getAndroidId(paramContext) + getImei(paramContext);
        MessageDigest localMessageDigest = null;
        try {
            localMessageDigest = MessageDigest.getInstance("MD5");
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        if (localMessageDigest != null) {
            localMessageDigest.update(M.getBytes(), 0, M.length());
        }
        byte[] arrayOfByte = localMessageDigest.digest();

        StringBuilder localStringBuilder = new StringBuilder("");
        // Same two-digit hex encoding as getDeviceMd5.
        for (int i = 0; i < arrayOfByte.length; i++) {
            int j = 0xFF & arrayOfByte[i];
            if (j <= 15) {
                localStringBuilder.append("0");
            }
            localStringBuilder.append(Integer.toHexString(j));
        }
        String hash = localStringBuilder.toString().toUpperCase(Locale.ENGLISH);
        cachedDeviceHashB = hash;
        return hash;
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    private static String getImei(Context paramContext) {
        if (isDataCollectionBlocked()) return BLOCKED;

        TelephonyManager localTelephonyManager = (TelephonyManager) paramContext.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns "ff:ff:ff:ff:ff:ff" when READ_PHONE_STATE is missing, or when getDeviceId
        // returns null or throws.
        String imei = null;
        try {
            if (PermissionUtils.hasPermission(paramContext, Manifest.permission.READ_PHONE_STATE))
                imei = localTelephonyManager.getDeviceId();
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return imei == null ? "ff:ff:ff:ff:ff:ff" : imei;
    }


    public static String getIpAddress2(Context context) {
        if (isDataCollectionBlocked()) return BLOCKED;

        String ip = null;
        // 获取当前活动的网络连接信息
        ConnectivityManager connectionManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectionManager.getActiveNetworkInfo();

        // Only a connected active network yields an address; the branch is chosen by its type, and
        // any other type returns null.
        if (activeNetwork != null && activeNetwork.isConnected()) {
            // On mobile data the first non-loopback IPv4 address across all interfaces, in
            // enumeration order, is returned; if none is found, ip stays null.
            if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                try {
                    Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                    while (en.hasMoreElements()) {
                        NetworkInterface intf = en.nextElement();
                        Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                        while (enumIpAddr.hasMoreElements()) {
                            InetAddress inetAddress = enumIpAddr.nextElement();
                            if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                                return inetAddress.getHostAddress();
                            }
                        }
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                }
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // getIpAddress packs the address with the first octet in the low byte, which
                // intToIp unpacks.
                int ipAddress = wifiInfo.getIpAddress();
                ip = intToIp(ipAddress);
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_ETHERNET) {
                ip = getLocalIpv4();
            }
        }

        return ip;
    }

    private static String getLocalIpv4() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIp = intf.getInetAddresses(); enumIp.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIp.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            return "0.0.0.0";
        }
        return "0.0.0.0";
    }



    public static String getMacAddress2(Context context) {
        if (isDataCollectionBlocked()) return BLOCKED;

        // Only the sentinel triggers a read; any other stored value, including an empty string
        // from a wlan0 with no hardware address, is returned as is.
        if(!TextUtils.equals(macAddress, "02:00:00:00:00:00")) {
            return macAddress;
        }

        // API 23 and up read the wlan0 interface directly; older releases ask WifiManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            macAddress = readWlan0Mac();
        } else {
            macAddress = getWifiMacLegacy(context);
        }

        return macAddress;
    }

    /* 获取Android 6.0以上的mac地址 */
    private static String readWlan0Mac() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only an interface named wlan0 (any case) is used, and the first one found
                // decides the result.
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                // %02X on a byte prints its unsigned value, so byte -85 gives "AB"; each octet
                // gets a trailing colon and the last colon is then removed.
                for (byte b : macBytes) {
                    res1.append(String.format("%02X:", b));
                }

                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // With no wlan0 or after an exception, the sentinel is returned, so getMacAddress2 reads
        // again on its next call.
        return "02:00:00:00:00:00";
    }

    private static String getBuildDigits() {
        if (isDataCollectionBlocked()) return BLOCKED;

        // A fixed "35" followed by one digit per Build field, that field's length modulo 10,
        // across 13 fields, giving 15 characters. A BRAND of "google" adds 6; a 12-character MODEL
        // adds 2.
        return "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) + (Build.USER.length() % 10);
    }

    public static String getUserAgent() {
        // Slash-separated: app key, channel, version code, "Android", OS release and model, then
        // ";cv" and the config version, e.g. "key/ch/42/Android/9/ModelX;cv3".
        return AppConfig.appKey + "/" + getAppChannel() + "/" + getAppVersionCode() + "/Android/" + Build.VERSION.RELEASE + "/" + Build.MODEL + ";cv" + AppInfo.configVersion;
    }

    public static int getAppVersionCode() {
        return AppInfo.versionCode;
    }

    /**
     * 获取渠道
     */
    public static String getAppChannel() {
        return AppInfo.channel;
    }

    /**
     * 获取wifimac
     */
    @SuppressLint({"HardwareIds"})
    private static String getWifiMacLegacy(Context context) {
        if (isDataCollectionBlocked()) return BLOCKED;

        WifiManager localWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo localWifiInfo = localWifiManager.getConnectionInfo();
        // Returns the MAC that WifiInfo reports; getMacAddress2 caches whatever comes back.
        return localWifiInfo.getMacAddress();
    }

    /**
     * weex UA
     */
    public static String getWeexUserAgent(Context context) {
        // Extends getUserAgent with the device hash ("unknown" while blocked), the network type
        // and the ";CT:Weex" tag.
        return getUserAgent() + ";D:" + getDeviceMd5(context) + ";N:" + NetworkUtil.getNetworkType(true) + ";CT:Weex";
    }

    /**
     * 获取wifi信息
     */
    public static String getWifiSsid(Context context) {
        if (isDataCollectionBlocked()) return BLOCKED;

        String ssid = null;
        // 获取当前活动的网络连接信息
        ConnectivityManager connectionManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectionManager.getActiveNetworkInfo();
        // An SSID is read only for a connected Wi-Fi active network; otherwise null is returned,
        // which getDeviceInfoJson omits.
        if (activeNetwork != null && activeNetwork.isConnected()) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (activeNetwork != null) {
                    ssid = wifiInfo.getSSID();
                }
            }
        }
        return ssid;
    }

    private static String intToIp(int paramInt) {
        return (paramInt & 0xFF) + "." + (0xFF & paramInt >> 8) + "." + (0xFF & paramInt >> 16) + "." + (0xFF & paramInt >> 24);
    }

    public static boolean isDataCollectionBlocked() {
        // Blocked unless the preference "Yisi" holds true; with no stored value, the default false
        // means blocked.
        return	!PrefUtil.getBoolean(AppSession.getApplication(), "Yisi", false);
    }

    /**
     * Runs once per resetTimeOffset: the first non-empty remote time flips timeOffsetSynced to
     * false even when parsing fails, and the offset unchanged by that failure is what gets saved.
     */
    public static void syncServerTime(long localtime, String remotetimeString) {
        if (timeOffsetSynced) {
            if (!TextUtils.isEmpty(remotetimeString)) {
                SimpleDateFormat format = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.ENGLISH);
                // This sets the default time zone of the whole process, not just this formatter;
                // the zone written in the parsed text still fixes the parsed instant.
                TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
                long remoteTime = 0;
                try {
                    remoteTime = format.parse(remotetimeString).getTime();
                    // Offset in seconds, truncated toward zero: remote 10,500 ms against local
                    // 8,000 ms gives 2.
                    serverTimeOffset = (remoteTime - localtime) / 1000;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                timeOffsetSynced = false;

                // 将时间差保存到配置
                SettingsPrefs.setTimeDelta(AppSession.getApplication(), serverTimeOffset);
            }
        }
    }
}
