/*
 * Ties the admob channel type to the shared BaseChannel load and show flow through one eagerly
 * created instance, overriding nothing else.
 */
package com.ixdenix.goply_off.letag_off.ad.channeltype.admob;

import com.ixdenix.goply_off.letag_off.ad.channeltype.BaseChannel;
import com.ixdenix.goply_off.letag_off.ad.channeltype.ChannelType;

public class AdmobChannel extends BaseChannel {

    private static AdmobChannel instance = new AdmobChannel();

    public static AdmobChannel getInstance() {
        return instance;
    }

    @Override
    public ChannelType getChannelType() {
        return ChannelType.admob;
    }
}
