/*
 * Fallback channel manager used for channel types without a dedicated implementation. It reports
 * every ad type as neither loaded nor available. Its initVideo, showAd and showVideo overrides run
 * the base method and then log.
 */
package com.ixdenix.goply_off.letag_off.ad.channeltype;

import com.ixdenix.goply_off.letag_off.DebugLog;
import com.ixdenix.goply_off.letag_off.ad.config.AdConfig.AdType;

public class DefaultChannel extends BaseChannel {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static DefaultChannel instance = new DefaultChannel();

    public static DefaultChannel getInstance() {
        return instance;
    }

    @Override
    public ChannelType getChannelType() {
        // Reports Null, so callers reading its name get the empty string.
        return ChannelType.Null;
    }

    @Override
    public boolean isLoaded(AdType adType) {
        return false;
    }

    @Override
    public boolean isAvailable(AdType adType) {
        return false;
    }

    @Override
    public void initVideo() {
        super.initVideo();
        DebugLog.logInfo("DefaultChannel InitVideo");
    }

    @Override
    public void showAd(final int id) {
        super.showAd(id);
        DebugLog.logInfo("DefaultChannel ShowAd");
    }

    @Override
    public void showVideo(final int id) {
        super.showVideo(id);
        DebugLog.logInfo("DefaultChannel ShowVideo");
    }
}
