package com.ixdenix.goply_off.letag_off.ad.channeltype;

import android.view.View;

import com.ixdenix.goply_off.letag_off.DebugLog;
import com.ixdenix.goply_off.letag_off.ad.AdManager;
import com.ixdenix.goply_off.letag_off.ad.config.AdConfig;
import com.ixdenix.goply_off.letag_off.ad.config.AdConfig.AdType;
import com.ixdenix.goply_off.letag_off.ad.config.AdUnit;
import com.ixdenix.goply_off.letag_off.ad.core.AdConfigHolder;
import com.ixdenix.goply_off.letag_off.ad.listener.impl.ChannelAdListener;

import java.util.HashMap;
import java.util.HashSet;

import adnetwork.AdNetwork;

/**
 * One ad channel. It loads and shows through its ad network under the placement
 * "channel_AdType" and tells every result to the ChannelAdListener. A show that finds its ad still
 * on the way waits for the load (AdManager's wait dialog, except for banners) and goes on when the
 * load ends.
 */
public abstract class BaseChannel {

    /** 当前显示横幅的渠道 */
    public static BaseChannel activeChannel = null;

    private static final int LOADING = 1, LOADED = 2, FAILED = 3;

    private ChannelAdListener listener = null;
    private HashMap<AdType, Integer> states = new HashMap<>();
    private HashMap<AdType, Integer> showFailures = new HashMap<>();
    private HashSet<AdType> waitingShows = new HashSet<>();
    private View banner = null;

    public abstract ChannelType getChannelType();

    public boolean isLoaded(AdType adType) {
        return state(adType) == LOADED;
    }

    /** Configured for the type and its load has not failed: an ad is there or on the way. */
    public boolean isAvailable(AdType adType) {
        return hasAd(adType) && state(adType) != FAILED;
    }

    /** Whether the ad config lists this channel among the units of the type. */
    public boolean hasAd(AdType adType) {
        AdConfig config = AdConfigHolder.getInstance().getConfigs().get(adType);
        if (config != null) {
            for (AdUnit unit : config.getUnits()) {
                if (unit.getChannelType() == getChannelType()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Three failed shows of the type. */
    public boolean isFailedTooOften(AdType adType) {
        return showFailures.get(adType) != null && showFailures.get(adType) >= 3;
    }

    public void initAd() {
        load(AdType.AD);
    }

    public void initVideo() {
        load(AdType.Video);
    }

    public void initBanner() {
        load(AdType.Banner);
    }

    public void showAd(final int id) {
        show(AdType.AD, id);
    }

    public void showVideo(final int id) {
        show(AdType.Video, id);
    }

    public void showBanner(final int id) {
        show(AdType.Banner, id);
    }

    /** Drops a show that is waiting for its ad. */
    public void cancelShow(AdType adType) {
        waitingShows.remove(adType);
    }

    /** Closes the banner this channel shows, on the UI thread. */
    public void close() {
        AdManager.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (banner != null) {
                    AdNetwork.closeBanner(banner);
                    banner = null;
                    activeChannel = null;
                    onClosed(AdType.Banner);
                }
            }
        });
    }

    public void setListener(ChannelAdListener listener) {
        this.listener = listener;
    }

    private int state(AdType adType) {
        return states.get(adType) == null ? 0 : states.get(adType);
    }

    private void load(AdType adType) {
        states.put(adType, LOADING);
        fetch(adType);
    }

    private void show(AdType adType, int id) {
        DebugLog.logInfo(getChannelType() + " show " + adType + " at " + id);
        if (isLoaded(adType)) {
            present(adType);
        } else if (isAvailable(adType)) {
            waitingShows.add(adType);
            if (adType != AdType.Banner) {
                AdManager.onAdLoading(getChannelType(), adType);
            }
        } else {
            onShowFailed(adType);
        }
    }

    private void present(AdType adType) {
        states.remove(adType);
        display(adType);
    }

    /** Loads an ad of the type; the result comes to onLoaded or onLoadFailed. */
    protected void fetch(AdType adType) {
        AdNetwork.load(getChannelType().GetName() + "_" + adType, networkListener(adType));
    }

    /** Shows the loaded ad; then onShown, onCompleted and onClosed, or onShowFailed. */
    protected void display(AdType adType) {
        String placement = getChannelType().GetName() + "_" + adType;
        if (adType == AdType.Banner) {
            banner = AdNetwork.showBanner(AdManager.getActivity(), placement, networkListener(adType));
        } else {
            AdNetwork.show(AdManager.getActivity(), placement, networkListener(adType));
        }
    }

    private AdNetwork.Listener networkListener(final AdType adType) {
        return new AdNetwork.Listener() {
            @Override
            public void onLoaded() {
                BaseChannel.this.onLoaded(adType);
            }

            @Override
            public void onFailed(String error) {
                DebugLog.logWarning(getChannelType() + " " + adType + " : " + error);
                if (state(adType) == LOADING) {
                    onLoadFailed(adType);
                } else {
                    onShowFailed(adType);
                }
            }

            @Override
            public void onShown() {
                BaseChannel.this.onShown(adType);
            }

            @Override
            public void onCompleted() {
                BaseChannel.this.onCompleted(adType);
            }

            @Override
            public void onClosed() {
                BaseChannel.this.onClosed(adType);
            }
        };
    }

    protected void onLoaded(AdType adType) {
        states.put(adType, LOADED);
        listener.onLoaded(getChannelType(), adType);
        if (waitingShows.remove(adType)) {
            present(adType);
        }
    }

    protected void onLoadFailed(AdType adType) {
        states.put(adType, FAILED);
        listener.onFailed(getChannelType(), adType);
        if (waitingShows.remove(adType)) {
            onShowFailed(adType);
        }
    }

    protected void onShowFailed(AdType adType) {
        showFailures.put(adType, showFailures.get(adType) == null ? 1 : showFailures.get(adType) + 1);
        listener.onShowFailed(getChannelType(), adType);
    }

    protected void onShown(AdType adType) {
        if (adType == AdType.Banner) {
            activeChannel = this;
        }
        listener.onShown(getChannelType(), adType);
    }

    protected void onCompleted(AdType adType) {
        listener.onSuccess(getChannelType(), adType);
    }

    protected void onClosed(AdType adType) {
        listener.onClosed(getChannelType(), adType);
    }
}
