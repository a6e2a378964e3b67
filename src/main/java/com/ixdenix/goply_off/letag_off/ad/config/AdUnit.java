package com.ixdenix.goply_off.letag_off.ad.config;

import com.ixdenix.goply_off.letag_off.ad.channeltype.ChannelType;

/**
 * One entry of an ad type's channel list.
 */
public class AdUnit {

    private ChannelType channelType;

    public AdUnit(ChannelType channelType) {
        this.channelType = channelType;
    }

    public ChannelType getChannelType() {
        return channelType;
    }
}
