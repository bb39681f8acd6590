// Stand-in for Walle (not served by Maven Central): the channel written into a packed APK.
package com.meituan.android.walle;

/**
 * Walle's own ChannelInfo also offers getExtraInfo(); this one holds only the channel.
 */
public class ChannelInfo {
    private final String channel;

    public ChannelInfo(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
