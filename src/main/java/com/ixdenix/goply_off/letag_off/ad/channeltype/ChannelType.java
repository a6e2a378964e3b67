/*
 * Ties the ad network names used in configuration to their channel managers. Each constant holds
 * its lowercase name, which AdChannelManager compares against config-derived names. Manager maps
 * six constants to their own channel classes and Null, adcolony and mopub to DefaultChannel.
 */
package com.ixdenix.goply_off.letag_off.ad.channeltype;

import com.ixdenix.goply_off.letag_off.ad.channeltype.adself_off.SprinkleChannel;
import com.ixdenix.goply_off.letag_off.ad.channeltype.facebook.FacebookChannel;
import com.ixdenix.goply_off.letag_off.ad.channeltype.admob.AdmobChannel;
import com.ixdenix.goply_off.letag_off.ad.channeltype.vungle.VungleChannel;
import com.ixdenix.goply_off.letag_off.ad.channeltype.unity.UnityChannel;
import com.ixdenix.goply_off.letag_off.ad.channeltype.mintegral.MintegralChannel;

import java.util.Locale;

public enum ChannelType {

    Null(""),
    vungle("vungle"),
    unity("unity"),
    sprinkle("sprinkle"),
    facebook("facebook"),
    admob("admob"),
    adcolony("adcolony"),
    mintegral("mintegral"),
    mopub("mopub");

    /**
     * Null carries the empty string, while every other constant matches its own enum name.
     */
    private String _name = "";

    ChannelType(String name) {
        _name = name;
    }

    /**
     * Each case returns the instance supplied by that class's getInstance.
     */
    public BaseChannel Manager() {

        BaseChannel mgr;
        switch (this) {
            case facebook:
                mgr = FacebookChannel.getInstance();
                break;
            case admob:
                mgr = AdmobChannel.getInstance();
                break;
            case vungle:
                mgr = VungleChannel.getInstance();
                break;
            case unity:
                mgr = UnityChannel.getInstance();
                break;
            case sprinkle:
                mgr = SprinkleChannel.getInstance();
                break;
            case mintegral:
                mgr = MintegralChannel.getInstance();
                break;
            default:
                mgr = DefaultChannel.getInstance();
                break;
        }

        return mgr;
    }

    public String GetName() {
        return _name;
    }

    // convert to Type
    public static ChannelType ParseType(String channel) {
        ChannelType t = Null;

        try {
            // Needs an exact constant name after lowercasing with the default locale; a null or
            // unknown string ends in the catch and yields Null.
            t = ChannelType.valueOf(channel.toLowerCase(Locale.getDefault()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return t;
    }

    /**
     * Sums 0 through 19 and prints 190; OnlineChannelTypeSuccess prints 20, and
     * OnlineChannelTypeSkip computes the same sum without printing.
     */
    public void OnlineChannelTypeFail() {
        int sum = 0;
        for (int i = 0; i < 20; i++) {
            sum += i;
        }
        System.out.println(sum);
    }

    public void OnlineChannelTypeSuccess() {
        int sum = 20;
        System.out.println(sum);
    }

    public void OnlineChannelTypeSkip() {
        int sum = 0;
        for (int i = 0; i < 20; i++) {
            sum += i;
        }
    }
}
