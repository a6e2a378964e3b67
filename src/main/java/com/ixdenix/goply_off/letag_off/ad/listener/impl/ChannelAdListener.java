package com.ixdenix.goply_off.letag_off.ad.listener.impl;

import com.ixdenix.goply_off.letag_off.DebugLog;
import com.ixdenix.goply_off.letag_off.ad.AdManager;
import com.ixdenix.goply_off.letag_off.ad.channeltype.AdChannelManager;
import com.ixdenix.goply_off.letag_off.ad.channeltype.ChannelType;
import com.ixdenix.goply_off.letag_off.ad.config.AdConfig.AdType;
import com.ixdenix.goply_off.letag_off.ad.core.AdConfigHolder;
import com.ixdenix.goply_off.letag_off.ad.model.AdRequest;

import java.util.List;

/**
 * What the channels tell. A finished load (loaded or failed) moves the waterfall on to the next
 * channel of its type; when the full-screen queue is done, video and banner loading starts. A
 * show's outcome goes to the listener of the request being shown.
 */
public class ChannelAdListener {

    public void onLoaded(ChannelType channel, AdType adType) {
        DebugLog.logInfo(channel + " " + adType + " loaded");
        AdManager.onAdLoaded(channel, adType);
        loadNext(adType);
    }

    public void onFailed(ChannelType channel, AdType adType) {
        DebugLog.logInfo(channel + " " + adType + " failed");
        AdManager.onAdFailed(channel, adType);
        loadNext(adType);
    }

    private void loadNext(AdType adType) {
        List<ChannelType> left = AdChannelManager.channelsByType.get(adType);
        if (adType == AdType.AD && (left == null || left.isEmpty())) {
            AdChannelManager.requestVideoAndBanner();
        } else {
            AdChannelManager.loadChannel(adType);
        }
    }

    public void onShown(ChannelType channel, AdType adType) {
        AdRequest request = AdConfigHolder.getInstance().getRequest(adType);
        AdConfigHolder.getInstance().addShowCount(request.id);
        AdConfigHolder.getInstance().reportResult(0, request.id, channel);
        if (request.listener != null) {
            request.listener.onPlaying(adType.value);
        }
    }

    public void onSuccess(ChannelType channel, AdType adType) {
        AdRequest request = AdConfigHolder.getInstance().getRequest(adType);
        if (request.listener != null) {
            request.listener.onSuccess(adType.value);
        }
    }

    public void onShowFailed(ChannelType channel, AdType adType) {
        DebugLog.logInfo(channel + " " + adType + " show failed");
        AdRequest request = AdConfigHolder.getInstance().getRequest(adType);
        if (request.listener != null) {
            request.listener.onFail(adType.value);
        }
    }

    /** A closed ad is loaded again for the next show. */
    public void onClosed(ChannelType channel, AdType adType) {
        if (adType == AdType.AD) {
            AdChannelManager.getManager(channel).initAd();
        } else if (adType == AdType.Video) {
            AdChannelManager.getManager(channel).initVideo();
        } else {
            AdChannelManager.getManager(channel).initBanner();
        }
    }
}
