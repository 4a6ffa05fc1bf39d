// Stand-in for the Walle channel reader (not served here).
package com.meituan.android.walle;

public class ChannelInfo {
    private final String channel;

    public ChannelInfo(String channel) {
        this.channel = channel;
    }

    public String getChannel() { return channel; }
}
