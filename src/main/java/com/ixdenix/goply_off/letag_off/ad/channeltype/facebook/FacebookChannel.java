/*
 * Runs the facebook channel through BaseChannel's flow and also records in adFilled that an
 * interstitial (AdType.AD) ad has loaded.
 */
package com.ixdenix.goply_off.letag_off.ad.channeltype.facebook;

import com.ixdenix.goply_off.letag_off.ad.channeltype.BaseChannel;
import com.ixdenix.goply_off.letag_off.ad.channeltype.ChannelType;
import com.ixdenix.goply_off.letag_off.ad.config.AdConfig.AdType;

public class FacebookChannel extends BaseChannel {

    private static FacebookChannel instance = new FacebookChannel();

    public static FacebookChannel getInstance() {
        return instance;
    }

    /** 全屏广告是否已填充 */
    public boolean adFilled = false;

    @Override
    public ChannelType getChannelType() {
        return ChannelType.facebook;
    }

    @Override
    protected void onLoaded(AdType adType) {
        // adFilled is set before super.onLoaded, so it is already true when the listener hears of
        // the load or a waiting show is presented. This class never resets it.
        if (adType == AdType.AD) {
            adFilled = true;
        }
        super.onLoaded(adType);
    }
}
