package com.ixdenix.goply_off.letag_off.ad.model;

import com.ixdenix.goply_off.letag_off.ad.channeltype.ChannelType;
import com.ixdenix.goply_off.letag_off.ad.config.AdConfig.AdType;

/**
 * The rules of one ad position, as the ad config gives them.
 */
public class AdPositionConfig {
    /** 0 means no limit */
    public int maxShowCount;
    public AdType adType;
    public int index;
    /** out of 1000 */
    public int showRate;
    public ChannelType channel;
}
