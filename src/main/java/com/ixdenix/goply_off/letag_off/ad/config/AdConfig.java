package com.ixdenix.goply_off.letag_off.ad.config;

import java.util.ArrayList;

/**
 * The channel units of one ad type, in the order they are loaded.
 */
public class AdConfig {

    public enum AdType {
        Null(-1),
        /** 插屏 */
        AD(0),
        /** 视频 */
        Video(1),
        Banner(2);

        public int value;

        AdType(int value) {
            this.value = value;
        }
    }

    private ArrayList<AdUnit> units = new ArrayList<>();

    public ArrayList<AdUnit> getUnits() {
        return units;
    }
}
