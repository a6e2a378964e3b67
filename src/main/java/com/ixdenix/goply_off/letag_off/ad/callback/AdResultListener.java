package com.ixdenix.goply_off.letag_off.ad.callback;

/**
 * What a show at a position came to. The int is the AdType value of the ad (1 is the video).
 */
public interface AdResultListener {
    void onSuccess(int platformID);

    void onLimit(int platformID);

    void onFail(int platformID);

    void onNoData(int platformID);

    void onPlaying(int platformID);
}
