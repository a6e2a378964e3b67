/*
 * Routes ad show requests from the game to the ad configuration holder, and drives a loading
 * dialog on the main thread. init runs once, records the activity, and schedules a task that
 * attaches one shared listener to every channel except Null. showAd checks the position config,
 * the show-count limit, a random show rate, channel health, and time-based cooldowns read from
 * UnityCallOff. It then hands an AdRequest to the interstitial, video or banner path, and each
 * path drops repeat calls for one second. Channel loading callbacks post numbered messages to a
 * single main-looper Handler, which shows a wait dialog, swaps in a close button after 20 seconds,
 * and cancels the show 10 seconds after that.
 */
package com.ixdenix.goply_off.letag_off.ad;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.ralnodor.fbsdk.FbApi;
import com.ixdenix.goply_off.letag_off.DebugLog;
import com.ixdenix.goply_off.letag_off.ad.callback.AdResultListener;
import com.ixdenix.goply_off.letag_off.ad.listener.impl.ChannelAdListener;
import com.ixdenix.goply_off.letag_off.ad.config.AdConfig.AdType;
import com.ixdenix.goply_off.letag_off.ad.model.AdPositionConfig;
import com.ixdenix.goply_off.letag_off.ad.model.AdRequest;
import com.ixdenix.goply_off.letag_off.ad.channeltype.AdChannelManager;
import com.ixdenix.goply_off.letag_off.ad.channeltype.BaseChannel;
import com.ixdenix.goply_off.letag_off.ad.channeltype.ChannelType;
import com.ixdenix.goply_off.letag_off.ad.core.AdConfigHolder;
import com.ixdenix.goply_off.letag_off.ad.core.EvaluateState;
import com.ixdenix.goply_off.letag_off.ad.setup.AdSetup;
import com.ixdenix.goply_off.letag_off.ad.ui.LoadingState;
import com.ralrolix.UnityCallOff;

import java.util.Random;

public class AdManager {
    public static String adGroupId = "221";
    public static boolean adEnabled = false;

    /** 当前活动 */
    private static Activity activity = null;
    /** 获取当前活动 */
    public static Activity getActivity() { return activity; }
    private static String loadingMessage = "";
    private static String closeButtonText = "";

    /** 初始化广告平台 */
    public static void init(Activity cxt) {
        // Only the first call does any work, so the activity from a later call is never stored.
        // The stored activity is used for every dialog and toast.
        if(!isInitialized){
            isInitialized = true;
            DebugLog.logInfo("initAd");
            activity = cxt;
            loadingMessage = "Loading...";
            closeButtonText = "close";
            FbApi.init(cxt);
            AdSetup.init();
            // Listener setup runs on the main looper after a 1 ms delay rather than inside init.
            getHandler().postDelayed(initAdRunnable, 1);
        }
    }
    /**
     * One ChannelAdListener instance is shared by all channels. ChannelType.Null, which showAd
     * uses to mean no specific channel, gets no listener.
     */
    private static Runnable initAdRunnable = new Runnable() {
        @Override
        public void run() {
            ChannelAdListener listener = new ChannelAdListener();
            for(ChannelType type : ChannelType.values()) {
                if(type != ChannelType.Null) {
                    AdChannelManager.getManager(type).setListener(listener);
                }
            }
            // When the holder reports no config loaded for AdType.Null, message 4 is queued, and
            // the handler turns it into a call to cancelAdLoad.
            if(!AdConfigHolder.getInstance().isLoaded(AdType.Null)){
                getHandler().sendEmptyMessage(4);
            }
        }
    };

    /** 取消广告加载 */
    public static void cancelAdLoad(){
        // Drops any queued message 4 before asking the holder to cancel its load.
        getHandler().removeMessages(4);
        AdConfigHolder.getInstance().cancelLoad();
    }

    private static ProgressDialog progressDialog = null;
    private static Handler uiHandler = null;
    private static boolean isInitialized = false;
    /**
     * A second call within about one second of the first is dropped, and its listener gets no
     * callback. The background thread clears the flag after sleeping.
     */
    private static void showInterstitial(final AdRequest request) {
        if(!interstitialBusy){
            interstitialBusy = true;

            new Thread(){
                @Override
                public void run(){
                    try {
                        Thread.sleep(1000);
                        interstitialBusy = false;
                    } catch (Exception e) {DebugLog.logException(e);}
                }
            }.start();

            // The ad type is forced to AD here, whatever the caller set.
            request.adType = AdType.AD;
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AdConfigHolder.getInstance().showInterstitial(request);
                }
            }, 1);
        }
    }

    /**
     * Uses the same one-second guard as showInterstitial, with its own flag. It is also reached
     * directly from showAd for a negative id with no config, which skips every other check.
     */
    private static void showVideo(final AdRequest request) {
        if(!videoBusy){
            videoBusy = true;
            new Thread(){
                @Override
                public void run(){
                    try {
                        Thread.sleep(1000);
                        videoBusy = false;
                    } catch (Exception e) {
                        DebugLog.logException(e);
                    }
                }
            }.start();

            request.adType = AdType.Video;
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AdConfigHolder.getInstance().showVideo(request);
                }
            }, 1);
        }
    }

    /**
     * One guard flag per ad kind, so an interstitial, a video and a banner can each start within
     * the same second.
     */
    private static boolean interstitialBusy = false, videoBusy = false, bannerBusy = false;
    /**
     * The checks run in this order: config present, show limit, show rate (AD only), channel
     * fallback, then per-type timing rules. Each early return either calls a listener method,
     * reports a result code to the holder, or does nothing.
     */
    public static void showAd(int id, AdResultListener listener) {
        AdPositionConfig data = AdConfigHolder.getInstance().getPositionConfig(id);
        DebugLog.logInfo("show()");

        final AdRequest request = new AdRequest();
        request.listener = listener;
        request.id = id;
        request.noIndex = false;
        request.channel = ChannelType.Null;
        // With no config, a non-negative id reports result 1 and calls onNoData with the AD type
        // value. A negative id goes straight to the video path.
        if(data == null) {
            if(id >= 0){
                DebugLog.logWarning(String.format("位置%d的广告不能显示(服务器控制)", id));
                AdConfigHolder.getInstance().reportResult(1, request.id, null);
                if(listener != null) {
                    listener.onNoData(AdType.AD.value);
                }
                return;
            }else{
                showVideo(request);
                return;
            }
        } else if(data.maxShowCount > 0 && AdConfigHolder.getInstance().getShowCount(id) >= data.maxShowCount) {
            if(listener != null) {
                listener.onLimit(data.adType.value);
            }
            return;
        }

        if(data.adType == AdType.AD && data.index < 0){
            request.noIndex = true;
        }

        // showRate is out of 1000. For example, with showRate 300, nextInt gives 0 to 999, and the
        // ad proceeds only for values 0 to 299, so about 30% of the time. The listener is only
        // notified when it is non-null.
        if(data.adType == AdType.AD && new Random().nextInt(1000) >= data.showRate){
            if(listener != null) {
                DebugLog.logDebug("概率控制不显示");
                listener.onNoData(data.adType.value);
            }
            return;
        }

        request.channel = data.channel;
        // The request falls back to ChannelType.Null when the configured channel has no ad of this
        // type or has failed too often with it.
        if(request.channel != ChannelType.Null){
            if(!AdChannelManager.getManager(request.channel).hasAd(data.adType)){
                DebugLog.logDebug(request.channel + " 没有 " + data.adType + " 广告");
                request.channel = ChannelType.Null;
            }else if(AdChannelManager.getManager(request.channel).isFailedTooOften(data.adType)){
                DebugLog.logDebug(request.channel + " 的 " + data.adType + " 广告播放失败次数太多，切换为默认广告");
                request.channel = ChannelType.Null;
            }
        }

        if(data.adType == AdType.AD){
            //插屏
            int first_start_time = UnityCallOff.first_start_time;//单位s
            int next_show_time = UnityCallOff.next_show_time;//单位s
            // A negative value for either timing disables interstitials entirely, with no listener
            // call and no result report.
            if(first_start_time < 0 || next_show_time < 0) {
                return;
            }

            // New-player grace period. For example, with first_start_time 60, any request within
            // 60000 ms of firstLoginTime reports result 2. The first request after that zeroes
            // firstLoginTime, so the check is skipped from then on.
            if(UnityCallOff.firstLoginTime > 0){
                if(System.currentTimeMillis() - UnityCallOff.firstLoginTime <= first_start_time * 1000){
                    DebugLog.logInfo("新玩家游戏时间未超过" + first_start_time + "秒，不弹广告");
                    AdConfigHolder.getInstance().reportResult(2, request.id, null);
                    return;
                }else{
                    UnityCallOff.firstLoginTime = 0;
                }
            }

            long evaluate_Delays = UnityCallOff.evaluate_Delays;
            // Once the game has run evaluate_Delays seconds and EvaluateState wants an evaluation,
            // interstitials return silently.
            if(System.currentTimeMillis() - UnityCallOff.game_startTimeStamp >= evaluate_Delays * 1000 && EvaluateState.getInstance().shouldEvaluate()){
                return;
            }

            // Cooldown from the last interstitial start. For example, with next_show_time 30 and
            // an ad that started 20 s ago, 20000 <= 30000, so result 2 is reported and nothing is
            // shown.
            if(System.currentTimeMillis() - UnityCallOff.adStartTime <= next_show_time * 1000){
                DebugLog.logInfo("插屏广告冷却中,冷却时间" + next_show_time);
                AdConfigHolder.getInstance().reportResult(2, request.id, null);
                return;
            }

            // VIP players get no interstitial and no callback.
            if(UnityCallOff.isVip){
                return;
            }else{
                showInterstitial(request);
            }

        } else if(data.adType == AdType.Video){

            // The click is reported before the cooldown check, so it is sent even when the
            // cooldown blocks the video.
            FbApi.clickVideoButton(String.valueOf(id));

            //视频
            long video_next_show_time = UnityCallOff.video_next_show_time;//单位s
            // The video cooldown works like the interstitial one, but it also shows a toast to the
            // player.
            if(System.currentTimeMillis() - UnityCallOff.videoStartTime <= video_next_show_time * 1000) {
                DebugLog.logInfo("视频广告冷却中,冷却时间" + video_next_show_time);
                AdConfigHolder.getInstance().reportResult(2, request.id, null);
                UnityCallOff.toast("please try later!");
                return;
            }else{
                showVideo(request);
            }
        } else { //banner
            // Any type other than AD or Video is treated as a banner.
            if(UnityCallOff.isVip){
                return;
            }else{
                showBanner(id, listener);
            }
        }
    }

    /**
     * Public, so it can be called without the showAd checks. It builds its own request and keeps
     * the same one-second guard.
     */
    public static void showBanner(int id, AdResultListener listener) {
        if(!bannerBusy){
            bannerBusy = true;
            new Thread(){
                @Override
                public void run(){
                    try {
                        Thread.sleep(1000);
                        bannerBusy = false;
                    } catch (Exception e) {DebugLog.logException(e);}
                }
            }.start();

            final AdRequest request = new AdRequest();
            request.listener = listener;
            request.id = id;
            request.noIndex = false;
            request.channel = ChannelType.Null;
            request.adType = AdType.Banner;

            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AdConfigHolder.getInstance().showBanner(request);
                }
            }, 1);
        }
    }

    public static void closeChannel() {
        // Does nothing when no channel is active.
        if(BaseChannel.activeChannel != null) {
            BaseChannel.activeChannel.close();
        }
    }

    /** 广告加载中: 显示等待框, 等 type 的 adType 广告加载结束 */
    public static void onAdLoading(ChannelType type, AdType adType) {
        // Records which load the dialog is waiting for. onAdLoaded and onAdFailed only hide the
        // dialog when their channel and type match this pair, so callbacks from another load leave
        // it open.
        currentChannel = type;
        currentAdType = adType;
        getHandler().sendEmptyMessage(1);
    }

    /** 广告加载完成 */
    public static void onAdLoaded(ChannelType type, AdType adType) {
        if (type == currentChannel && adType == currentAdType) {
            getHandler().sendEmptyMessage(2);
        }
    }

    /** 广告加载失败 */
    public static void onAdFailed(ChannelType type, AdType adType) {
        if (type == currentChannel && adType == currentAdType) {
            getHandler().sendEmptyMessage(2);
        }
    }

    /** 显示Toast消息 */
    public static void showToast(String string) {
        // Sent through the handler so that callers on any thread reach the main thread before the
        // Toast is made.
        Message msg = new Message();
        msg.what = 6;
        msg.obj = string;
        getHandler().sendMessage(msg);
    }

    /* UI线程Handler */
    private static Handler getHandler() {
        // Created lazily and bound to the main looper, so every message runs on the UI thread. The
        // message codes are: 1 show wait dialog, 2 hide, 3 timeout with close button, 4 cancel
        // config load, 5 cancel show, 6 toast.
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1: {
                            // 显示等待框 + 20s 超时
                            LoadingState.dialogShowing = true;
                            // Uses the activity stored by init, so this needs init to have run
                            // first.
                            progressDialog = new ProgressDialog(activity);
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage(loadingMessage);
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.show();
                            // If neither load nor failure arrives within 20 s, message 3 replaces
                            // this dialog.
                            getHandler().sendEmptyMessageDelayed(3, 20000);

                        }
                        break;
                        case 2: {
                            // 隐藏等待框
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                            LoadingState.dialogShowing = false;
                            // Cancels the pending 20-second timeout, the pending 10-second
                            // cancel and any duplicate hide messages.
                            getHandler().removeMessages(3);
                            getHandler().removeMessages(5);
                            getHandler().removeMessages(2);
                        }
                        break;
                        case 3: {
                            // 显示10s关闭按钮
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }

                            // This replacement dialog adds a close button. It can still not be
                            // cancelled by back or outside touches.
                            progressDialog = new ProgressDialog(activity);
                            progressDialog.setMessage(loadingMessage);
                            progressDialog.setCancelable(false);
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.setButton(ProgressDialog.BUTTON_POSITIVE, closeButtonText, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // A tap on close dismisses the dialog and cancels the show at
                                    // once, without waiting for the 10-second message.
                                    progressDialog.dismiss();
                                    getHandler().sendEmptyMessage(5);
                                    progressDialog = null;
                                }
                            });
                            // Any dismissal removes queued hide messages and clears the shared
                            // dialog flag.
                            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    getHandler().removeMessages(2);
                                    LoadingState.dialogShowing = false;
                                }
                            });
                            progressDialog.show();
                            // Ten seconds later, message 5 cancels the show automatically, so the
                            // longest wait is 30 s in total.
                            getHandler().sendEmptyMessageDelayed(5, 10000);
                        }
                        break;
                        case 4: {
                            // 取消广告加载
                            cancelAdLoad();
                        }
                        break;
                        case 5: {
                            // currentChannel is the channel whose load the wait is for
                            // (onAdLoading).
                            AdChannelManager.getManager(currentChannel).cancelShow(currentAdType);
                            // After cancelling, the dialog is hidden and the remaining timers are
                            // cleared through message 2.
                            getHandler().sendEmptyMessage(2);
                        }
                        break;
                        case 6: {
                            Toast.makeText(getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
                        }
                    }
                    super.handleMessage(msg);
                }
            };
        }
        return uiHandler;
    }
    /**
     * Stays null until the first onAdLoading call, and message 5 passes it to
     * AdChannelManager.getManager.
     */
    private static ChannelType currentChannel = null;
    private static AdType currentAdType = AdType.Video;
}
