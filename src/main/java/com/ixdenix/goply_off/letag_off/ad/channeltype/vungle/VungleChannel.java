/*
 * Exposes the vungle channel type through one eagerly created instance that keeps BaseChannel's
 * load and show flow unchanged.
 */
package com.ixdenix.goply_off.letag_off.ad.channeltype.vungle;

import com.ixdenix.goply_off.letag_off.ad.channeltype.BaseChannel;
import com.ixdenix.goply_off.letag_off.ad.channeltype.ChannelType;

public class VungleChannel extends BaseChannel {

    private static VungleChannel instance = new VungleChannel();

    public static VungleChannel getInstance() {
        return instance;
    }

    @Override
    public ChannelType getChannelType() {
        return ChannelType.vungle;
    }
}
