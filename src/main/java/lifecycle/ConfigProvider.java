/*
 * Answers config lookups by key: the app key given at construction for APPKEY, the channel read
 * via ChannelReader for Channel, and null for Channel_preinstalled or any other key.
 */
package lifecycle;

import android.content.Context;

import com.netease.core.util.ChannelReader;

public final class ConfigProvider {

    public final String appKey;

    public ConfigProvider(String appKey) {
        this.appKey = appKey;
    }

    public final String getConfig(Context context, String key) {
        if ("APPKEY".equals(key)) {
            return appKey;
        }
        if ("Channel".equals(key)) {
            return ChannelReader.getChannel(context);
        }
        if ("Channel_preinstalled".equals(key)) {
            return null;
        }
        return null;
    }
}
