// Stand-in for the Walle channel reader (not served here).
package com.meituan.android.walle;

import android.content.Context;

/** The channel block lives in a signed apk written by the Walle packer; no apk built here carries one, so there is no channel info. */
public class WalleChannelReader {
    public static ChannelInfo getChannelInfo(Context context) {
        return null;
    }
}
