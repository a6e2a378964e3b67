/*
 * Ties the mintegral channel type to BaseChannel's shared loading and showing, through a single
 * instance created when the class loads.
 */
package com.ixdenix.goply_off.letag_off.ad.channeltype.mintegral;

import com.ixdenix.goply_off.letag_off.ad.channeltype.BaseChannel;
import com.ixdenix.goply_off.letag_off.ad.channeltype.ChannelType;

public class MintegralChannel extends BaseChannel {

    private static MintegralChannel instance = new MintegralChannel();

    public static MintegralChannel getInstance() {
        return instance;
    }

    @Override
    public ChannelType getChannelType() {
        return ChannelType.mintegral;
    }
}
