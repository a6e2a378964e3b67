package com.ixdenix.goply_off.letag_off.ad.model;

import com.ixdenix.goply_off.letag_off.ad.callback.AdResultListener;
import com.ixdenix.goply_off.letag_off.ad.channeltype.ChannelType;
import com.ixdenix.goply_off.letag_off.ad.config.AdConfig.AdType;

/**
 * One show asked for at a position; its listener is told how it went.
 */
public class AdRequest {
    public AdResultListener listener;
    public int id;
    public boolean noIndex;
    public ChannelType channel;
    public AdType adType;
}
