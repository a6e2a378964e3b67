/*
 * Keeps, for each ad type, an ordered queue of ad channels and starts their initialization one at
 * a time. addChannel fills the queues. requestAd first works out which full-screen and which video
 * channel must wait for a configured start delay. It then loads the AD queue, or the Video and
 * Banner queues when no AD units are configured. Each loadChannel call takes the front channel,
 * usually removes it and starts its init, either at once or after the delay. When the Video queue
 * runs dry, the one-time config and SDK setup is triggered; all state is static and shared across
 * calls.
 */
package com.ixdenix.goply_off.letag_off.ad.channeltype;

import android.os.Handler;

import com.ixdenix.goply_off.letag_off.DebugLog;
import com.ixdenix.goply_off.letag_off.ad.AdManager;
import com.ixdenix.goply_off.letag_off.ad.channeltype.facebook.FacebookChannel;
import com.ixdenix.goply_off.letag_off.ad.config.AdConfig;
import com.ixdenix.goply_off.letag_off.ad.config.AdConfig.AdType;
import com.ixdenix.goply_off.letag_off.ad.config.AdUnit;
import com.ixdenix.goply_off.letag_off.ad.core.AdConfigHolder;
import com.ixdenix.goply_off.letag_off.ad.setup.AdSdkInitializer;
import com.ralrolix.UnityCallOff;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdChannelManager {

    /**
     * The front of each list is the next channel to load, and loadChannel removes entries as it
     * starts them, so the lists only shrink after they are filled.
     */
    public static HashMap<AdType, List<ChannelType>> channelsByType = new HashMap<>();
    /**
     * Name of the AD channel whose init must wait for ad_init_delay; an empty string means no AD
     * channel is delayed, and updateChannelNames rewrites it on every requestAd.
     */
    private static String adChannelName = "";
    private static String videoChannelName = "";
    /**
     * Set by the first requestVideoAndBanner call so that later calls return at once.
     */
    public static boolean videoBannerRequested = false;
    private static boolean initialized = false;
    /**
     * False while a delayed AD init is pending; during that window loadChannel(AD) neither removes
     * nor starts anything.
     */
    private static boolean adDelayPassed = true;

    /**
     * Ignores ChannelType.Null and duplicates, so each channel appears at most once per type, in
     * the order it was first added.
     */
    public static void addChannel(AdType adType, ChannelType channelType) {
        if (channelType != ChannelType.Null) {
            if (!channelsByType.containsKey(adType)) {
                channelsByType.put(adType, new ArrayList<>());
            }

            if (!channelsByType.get(adType).contains(channelType)) {
                channelsByType.get(adType).add(channelType);
            }
        }
    }

    /**
     * Only called after peekChannel returned a real channel, so the list for adType exists here.
     */
    private static void removeChannel(AdType adType, ChannelType channelType) {
        channelsByType.get(adType).remove(channelType);
    }

    /**
     * Returns Null both for a type that was never added and for an emptied list; loadChannel
     * treats either as nothing left to load.
     */
    private static ChannelType peekChannel(AdType adType) {

        if (!channelsByType.containsKey(adType)) {
            return ChannelType.Null;

        } else if (channelsByType.get(adType).size() == 0) {

            return ChannelType.Null;

        } else {

            return channelsByType.get(adType).get(0);

        }
    }

    /// 更新开启初始化的全屏和视频的渠道名称
    private static void updateChannelNames() {

        // The delayed channel is the first unit after the ad_init_amount units that load together;
        // a missing AD or Video config throws here, and the outer catch clears both names.
        try {
            AdConfig adConfig = AdConfigHolder.getInstance().getConfigs().get(AdType.AD);
            AdConfig videoConfig = AdConfigHolder.getInstance().getConfigs().get(AdType.Video);
            ArrayList<AdUnit> adUnits = adConfig.getUnits();
            ArrayList<AdUnit> videoUnits = videoConfig.getUnits();
            
            // Example with ad_init_amount 2 and units [facebook, admob, unity, vungle]: an
            // unfilled facebook picks index 3, "vungle"; a filled one, or no facebook in the first
            // two, picks index 2, "unity". Fewer than ad_init_amount + 1 units means nothing is
            // delayed.
            if(adUnits != null && UnityCallOff.ad_init_amount < adUnits.size()) {
             try {
                 boolean isFindFacebook = false;
                 for (int i = 0; i < UnityCallOff.ad_init_amount; i++) {
                  if (adUnits.get(i).getChannelType().GetName().equals("facebook")) {
                   //如果facebook在同时加载的渠道里
                   if (!FacebookChannel.getInstance().adFilled) {
                    //如果facebook未填充成功则拉取下个渠道进行播放
                    if (adUnits.size() > UnityCallOff.ad_init_amount + 1) {
                     // The unfilled facebook slot is skipped by taking the unit one further along,
                     // which needs at least ad_init_amount + 2 units.
                     adChannelName = adUnits.get((int) UnityCallOff.ad_init_amount + 1).getChannelType().GetName();
                     DebugLog.logInfo("延时的全屏名称" + adChannelName);
                     isFindFacebook = true;
                    } else {
                     adChannelName = "";
                     isFindFacebook = true;
                    }
                   } else {
                    adChannelName = adUnits.get((int) UnityCallOff.ad_init_amount).getChannelType().GetName();
                    DebugLog.logInfo("延时的全屏名称" + adChannelName);
                    isFindFacebook = true;
                   }
                  }
                 }
                 // Without facebook in the first group, the plain index ad_init_amount is used.
                 if (!isFindFacebook) adChannelName = adUnits.get((int)UnityCallOff.ad_init_amount).getChannelType().GetName();
             } catch (Exception e) {
                DebugLog.logException(e);
                adChannelName = "";
             }
             } else {
                adChannelName = "";
             }

            // Same selection rule as for full-screen units, using video_init_amount and
            // videoUnits.
            if(videoUnits != null &&  UnityCallOff.video_init_amount < videoUnits.size()) {
             try {
              boolean isFindFacebook = false;
              for (int i = 0; i < UnityCallOff.video_init_amount; i++) {
               if (videoUnits.get(i).getChannelType().GetName().equals("facebook")) {
                //如果facebook在同时加载的渠道里
                if (!FacebookChannel.getInstance().adFilled) {
                 //如果facebook未填充成功则拉取下个渠道进行播放
                 if (videoUnits.size() > UnityCallOff.video_init_amount + 1) {
                  videoChannelName = videoUnits.get((int) UnityCallOff.video_init_amount + 1).getChannelType().GetName();
                  DebugLog.logInfo("延时的视频名称" + videoChannelName);
                  isFindFacebook = true;
                 } else {
                  videoChannelName = "";
                  isFindFacebook = true;
                 }
                } else {
                 videoChannelName = videoUnits.get((int) UnityCallOff.video_init_amount).getChannelType().GetName();
                 DebugLog.logInfo("延时的视频名称" + videoChannelName);
                 isFindFacebook = true;
                }
               }
              }
              if (!isFindFacebook) videoChannelName = videoUnits.get((int)UnityCallOff.video_init_amount).getChannelType().GetName();
             } catch (Exception e) {
              DebugLog.logException(e);
              videoChannelName = "";
             }
            } else {
             videoChannelName = "";
            }

        } catch (Exception e) {
            DebugLog.logException(e);
            adChannelName = "";
            videoChannelName = "";
        }
    }

    /// 发起请求
    public static void requestAd(){
        try{
            // Must run before loadChannel, which compares each channel against these names to
            // decide whether to delay it.
            updateChannelNames();

            //是否直接显示全屏
            AdConfig data = AdConfigHolder.getInstance().getConfigs().get(AdType.AD);
            // Full-screen units take priority; Video and Banner are requested here only when there
            // is no AD unit at all.
            if (data != null && data.getUnits() != null && data.getUnits().size() > 0 ) {
                loadChannel(AdType.AD);
            } else {
                requestVideoAndBanner();
            }
        }catch (Exception e){
            DebugLog.logException(e);
        }
    }

    /// 请求视频广告
    public static void requestVideoAndBanner(){

        if(videoBannerRequested == true){
            return;
        }else{
            videoBannerRequested = true;
        }

        // Runs on the UI thread, which also gives the Handler created in loadChannel a Looper.
        AdManager.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadChannel(AdType.Video);
                loadChannel(AdType.Banner);
            }
        });
    }

    /// 初始化所有管理的顶层UI和配置信息
    public static void initManagers(){

        // Guards the setup so it runs once, even though an empty Video queue can reach it
        // repeatedly.
        if(initialized == true){
            return;
        }else{
            initialized = true;
        }

        AdManager.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdConfigHolder.getInstance().init(AdManager.getActivity());
                AdSdkInitializer.getInstance().init(AdManager.getActivity());
            }
        });
    }

    // AD -> Video -> Banner
    public static void loadChannel(final AdType adType) {

        // Peeking does not remove the channel; whether it is removed depends on adType and
        // adDelayPassed below.
        final ChannelType channel = peekChannel(adType);

        if (channel == ChannelType.Null) // adView 已经结束或者没有配置
        {
            // An empty Video queue means every video channel has been started or none was
            // configured, so the managers get initialized.
            if (adType == AdType.Video) //所有的广告都不可用
            {
                initManagers();
            }

            return;
        } else {
            DebugLog.logWarning("Begin : " + channel);

            if (adType == AdType.AD) {
                // While a delayed AD init is pending, the front channel is kept, so repeated calls
                // keep seeing it and start nothing.
                if (adDelayPassed) {
                    removeChannel(adType, channel);
                }
            } else {
                removeChannel(adType, channel);
            }

            switch (adType) {
                case AD:

                    if (adDelayPassed) {

                        if (getManager(channel).getChannelType().GetName().equals(adChannelName)) {
                            // Remaining wait is the configured seconds minus the time since
                            // adStartTime; for example, ad_init_delay 5 with 2000 ms elapsed gives
                            // 3000 ms. When the result is zero or less, adDelayPassed stays true
                            // and the runnable is queued to run right away.
                            long delayTime = UnityCallOff.ad_init_delay * 1000L - (System.currentTimeMillis() - UnityCallOff.adStartTime);
                            if (delayTime > 0) {
                                adDelayPassed = false;
                            }
                            DebugLog.logInfo("全屏延时时间" + delayTime);
                            // new Handler() binds to the current thread's Looper, so this path
                            // needs a thread that has one.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Cleared before initAd so the next loadChannel(AD) call can
                                    // move on to the following channel.
                                    adDelayPassed = true;
                                    DebugLog.logInfo("全屏延时初始化");
                                    getManager(channel).initAd();
                                }

                            }, delayTime);
                        } else {
                            getManager(channel).initAd();
                        }
                    }

                    break;

                case Video:
                    if (getManager(channel).getChannelType().GetName().equals(videoChannelName)) {
                        // Uses the same timing rule as AD, but Video has no gating flag, so other
                        // video channels can still start while this one waits.
                        long delayTime = UnityCallOff.video_init_delay * 1000L - (System.currentTimeMillis() - UnityCallOff.adStartTime);
                        DebugLog.logInfo("视频延时时间" + delayTime);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                DebugLog.logInfo("视频延时初始化");
                                getManager(channel).initVideo();
                            }

                        }, delayTime);
                    } else {
                        getManager(channel).initVideo();
                    }

                    break;
                case Banner:
                    // Banner channels are never delayed.
                    getManager(channel).initBanner();
                    break;
            }

        }
    }

    /**
     * Delegates to ChannelType.Manager, so constants without a dedicated manager resolve to
     * DefaultChannel.
     */
    public static BaseChannel getManager(final ChannelType channel) {
        return channel.Manager();
    }
}
