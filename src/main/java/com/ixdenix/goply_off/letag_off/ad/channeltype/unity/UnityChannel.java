/*
 * Gives the unity channel type the inherited BaseChannel flow through one eagerly built instance,
 * with nothing overridden.
 */
package com.ixdenix.goply_off.letag_off.ad.channeltype.unity;

import com.ixdenix.goply_off.letag_off.ad.channeltype.BaseChannel;
import com.ixdenix.goply_off.letag_off.ad.channeltype.ChannelType;

public class UnityChannel extends BaseChannel {

    private static UnityChannel instance = new UnityChannel();

    public static UnityChannel getInstance() {
        return instance;
    }

    @Override
    public ChannelType getChannelType() {
        return ChannelType.unity;
    }
}
