/*
 * Relays calls from a Unity game, or from a host that supplies an HtmlCallback, to an ad SDK made
 * up of AdManager, AdHelper and related managers. The one-argument init does one-time setup:
 * install referrer, start timestamps, a first-login marker in SharedPreferences, then SDK
 * initialisation and a startup report. initJava runs setHandleName before init. setHandleName
 * builds the shared AdResultListener kept in callback, and every showAd call passes that listener
 * to AdManager. Results go either to htmlCallback or to a Unity GameObject through
 * UnitySendMessage. The guarded show methods drop repeat calls for 2 seconds using static flags
 * that sleeping background threads clear.
 */
package com.ralrolix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import com.icon.floating.FloatingIcon;
import com.ixdenix.goply_off.letag_off.DebugLog;
import com.ixdenix.goply_off.letag_off.ad.AdManager;
import com.ixdenix.goply_off.letag_off.ad.callback.AdResultListener;
import com.ixdenix.goply_off.letag_off.ad.core.AdConfigHolder;
import com.ixdenix.goply_off.letag_off.ad.core.EvaluateState;
import com.ixdenix.goply_off.letag_off.ad.core.ShareState;
import com.ixdenix.goply_off.letag_off.ad.core.VideoIconManager;
import com.ixdenix.goply_off.letag_off.ad.helper.AdHelper;
import com.ixdenix.goply_off.letag_off.ad.icon.IconManager;
import com.ixdenix.goply_off.letag_off.ad.reffer.InstallReferrerHelper;
import com.ixdenix.goply_off.letag_off.ad.report.StartupRecord;
import com.ixdenix.goply_off.letag_off.ad.report.StartupReporter;
import com.ixdenix.goply_off.letag_off.ad.ui.ListDialog;
import com.unity3d.player.UnityPlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class UnityCallOff {

    /**
     * Passed to every AdManager.showAd call; only the two-argument setHandleName assigns it, so it
     * is null until that has run.
     */
    public static AdResultListener callback;

    public static String vipName;
    public static String userName;
    public static int index;

    public static boolean isVip = false;

    public static int first_start_time = -1;
    public static int next_show_time = -1;

    // 用户第一次登录游戏时间，单位：毫秒
    public static long firstLoginTime = 0;

    /**
     * init sets this, videoStartTime and rewardAdStartTime to the same wall-clock moment.
     */
    public static long adStartTime = 0;

    // 游戏开始登录时间戳
    public static long game_startTimeStamp = 0;

    public static long videoStartTime = 0;
    public static long video_next_show_time = 0;

    public static long ad_init_amount = 2;
    public static long video_init_amount = 2;

    public static long ad_init_delay = 0;
    public static long video_init_delay = 0;

    public static long shareCount = 1;
    // 分享延迟
    public static long shareDelays = 0;

    public static long evaluate_Delays = 0;

    public static int check_install = 0;
    public static long rewardAdStartTime = 0;

    /**
     * The activity is ignored; this and the overloads further down all just ask AdManager to close
     * the channel.
     */
    public static void closeBannerAd(Activity activity) {
        DebugLog.logDebug("closeBannerAd");
        AdManager.closeChannel();
    }

    public void UnityCallOffEnd() {

    }

    /**
     * Only showExitDialog assigns this, so closeApp has no effect until an exit dialog has been
     * shown.
     */
    private static Activity unityActivity = null;

    /**
     * Stores htmlCallback before setHandleName, so successes go to the host instead of Unity; the
     * handle name is left empty.
     */
    public static void initJava(Activity activity, HtmlCallback htmlCallback) {
        UnityCallOff.htmlCallback = htmlCallback;
        setHandleName(activity, "");
        init(activity);
    }

    /**
     * Set on the first entry to init(Activity); later calls skip the whole body, even if an
     * earlier setup step threw.
     */
    private static boolean isInit = false;
    private static HtmlCallback htmlCallback = null;
    public static void init(Activity activity) {
        if (!isInit) {
            isInit = true;
            // A referrer failure is logged, and the rest of the setup still runs.
            try {
                InstallReferrerHelper.getInstance(activity);
            } catch (Exception e) {
                DebugLog.logException(e);
            }
            adStartTime = System.currentTimeMillis();
            videoStartTime = System.currentTimeMillis();
            rewardAdStartTime = System.currentTimeMillis();
            // An empty value means the key was never written, which marks a first launch on this
            // install. commit writes synchronously. On later launches firstLoginTime stays 0.
            SharedPreferences preferences = activity.getSharedPreferences("user_login_file",Context.MODE_PRIVATE);
            String strUserLogin = preferences.getString("user_login_key","");
            if ("".equals(strUserLogin)){
                preferences.edit().putString("user_login_key","true").commit();
                firstLoginTime = System.currentTimeMillis();
            }
            try {
                UnityCallOff.game_startTimeStamp = System.currentTimeMillis();
                // Formatted in the device's default time zone, e.g. 2:05:09 pm local gives a text
                // ending in "-14:05:09".
                String timeText = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss").format(new Date(game_startTimeStamp));
                StartupRecord startupRecord = new StartupRecord();
                // The record holds type 1, the readable text and the raw millisecond timestamp.
                startupRecord.setType(1);
                startupRecord.setTimeText(timeText);
                startupRecord.setTimestamp(game_startTimeStamp);

                // The debug flag is read from the activity before any logging in this block.
                DebugLog.initDebugFlag(activity);
                DebugLog.logDebug("init");
                // One try covers every step: if AdManager.init throws, AdHelper, the startup
                // report and IconManager are not initialised, and isInit is already true, so
                // nothing retries.
                AdManager.init(activity);
                AdHelper.init(activity);
                StartupReporter.report(activity, startupRecord);
                IconManager.getInstance().init(activity);
            } catch (Exception e) {
                DebugLog.logException(e);
            }
        }
    }

    public void UnityCallOffInit() {
        System.out.println("Hello world!");
    }

    public void UnityCallOffFail() {
        System.out.println("Bonjour tout le monde");
        // Prints "aaaa" 20 times on one line, then a newline.
        for (int i = 0; i < 20; i++) {
            System.out.print("aaaa");
        }
        System.out.println();

    }

    public void UnityCallOffSuccess() {
        int a = 10;
        int b = 10;
        int c = a + b;
        System.out.println(c);
    }

    /**
     * One flag per entry point, each cleared 2000 ms after being set. The banner, full and video
     * paths also pass through showAd's own isShowAllAd flag. For example, if showBanner is called
     * and showVideo follows 500 ms later, showVideo passes its own flag, but the posted showAd
     * finds isShowAllAd still true and drops the request.
     */
    private static boolean isShowBanner = false;
    private static boolean isShowAd = false;
    private static boolean isShowVideo = false;
    private static boolean isShowShare = false;
    private static boolean isShowAllAd = false;
    public static void shareFb(final Activity activity) {
        if (!isShowShare) {
            isShowShare = true;
            // If the sleep is interrupted, the exception is logged and isShowShare is not reset.
            new Thread() {
                @Override
                public void run() {
                    try {
                        sleep(2000);
                        isShowShare = false;
                    } catch (Exception e) {
                        DebugLog.logException(e);
                    }
                }
            }.start();

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A toast appears only when ShareState reports today's share as not completed
                    // and a previous share time was recorded.
                    if (!ShareState.getInstance().isCompletedToday() && ShareState.lastShareTime != 0) {
                        toast("Completed today’s sharing!");
                    }

                }
            });
        }

    }

    public static void showBanner(final Activity activity, final String arg) {
        if (!isShowBanner) {
            isShowBanner = true;
            new Thread() {
                @Override
                public void run() {
                    try {
                        sleep(2000);
                        isShowBanner = false;
                    } catch (Exception e) {
                        DebugLog.logException(e);
                    }
                }
            }.start();

            // showAd runs on the UI thread via runOnUiThread, after this method has already
            // returned.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showAd(activity, arg);
                }
            });
        }
    }

    public static void showFullAd(final Activity activity, final String arg) {
        if (!isShowAd) {
            isShowAd = true;
            new Thread() {
                @Override
                public void run() {
                    try {
                        sleep(2000);
                        isShowAd = false;
                    } catch (Exception e) {
                        DebugLog.logException(e);
                    }
                }
            }.start();

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showAd(activity, arg);
                }
            });
        }
    }

    public static void showVideo(final Activity activity, final String arg) {
        if (!isShowVideo) {
            isShowVideo = true;
            new Thread() {
                @Override
                public void run() {
                    try {
                        sleep(2000);
                        isShowVideo = false;
                    } catch (Exception e) {
                        DebugLog.logException(e);
                    }
                }
            }.start();

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showAd(activity, arg);
                }
            });
        }
    }

    /**
     * Parses arg with Integer.parseInt after setting the flag, so a non-numeric arg throws
     * NumberFormatException to the caller while the 2-second block still applies.
     */
    public static void showAd(Activity activity, String arg) {
        // 2秒内忽略重复调用
        if (!isShowAllAd) {
            isShowAllAd = true;
            new Thread() {
                @Override
                public void run() {
                    try {
                        sleep(2000);
                        isShowAllAd = false;
                    } catch (Exception e) {
                        DebugLog.logException(e);
                    }
                }
            }.start();

            DebugLog.logDebug("showAd() ---> " + arg);
            AdManager.showAd(Integer.parseInt(arg), callback);
        }
    }

    /**
     * Name of the Unity GameObject that receives "handleResult" messages through UnitySendMessage.
     */
    public static String handleName = null;

    /**
     * Replaces callback on each call. The listener reads handleName and htmlCallback when a result
     * arrives, not when it is built, so later changes to either field take effect.
     */
    public static void setHandleName(Activity activity, String name) {
        handleName = name;
        callback = new AdResultListener() {
            @Override
            public void onSuccess(int platformID) {
                DebugLog.logDebug("success ---> " + platformID);
                // In html mode every success is forwarded. Otherwise only platformID 1 is
                // forwarded, e.g. a success for platformID 2 is just logged.
                if (AdConfigHolder.getInstance().htmlMode) {
                    if (htmlCallback != null) {
                        htmlCallback.onResult();
                    } else {
                        UnityPlayer.UnitySendMessage(handleName, "handleResult", "1");
                    }
                } else {
                    if (platformID == 1) {
                        if (htmlCallback != null) {
                            htmlCallback.onResult();
                        } else {
                            UnityPlayer.UnitySendMessage(handleName, "handleResult", "1");
                        }
                    }
                }
            }

            @Override
            public void onLimit(int platformID) {
                DebugLog.logDebug("OnLimit ---> " + platformID);
                // For platformID 1, the limit is shown as a toast unless ShareState says today's
                // share is done. Other IDs are only logged.
                if (platformID == 1) {
                    if (!ShareState.getInstance().isCompletedToday()) {
                        toast("please try later!");
                    }
                    return;
                }

                if (evaluate_Delays == 0 && !EvaluateState.getInstance().isEvaluated()) {
                }

            }

            @Override
            public void onFail(int platformID) {
                DebugLog.logDebug("fail ---> " + platformID);
            }

            @Override
            public void onNoData(int platformID) {
                DebugLog.logDebug("nodata ---> " + platformID);
            }

            @Override
            public void onPlaying(int platformID) {
                DebugLog.logDebug("playing ---> " + platformID);
            }
        };
    }

    /**
     * Stores the activity for closeApp. The dialog is built on the calling thread, and only show()
     * is posted to the UI thread.
     */
    public static void showExitDialog(Activity context, String dialogText) {
        DebugLog.logDebug("showExitDialog");

        unityActivity = context;
        final Activity activity = context;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(dialogText);

        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                try {
                    // Releases AdHelper, then waits nextInt(1000) + 1000 ms, i.e. between 1000 and
                    // 1999 ms. The wait runs inside the click handler on the UI thread. If release
                    // throws, the wait is skipped, but finish and exit still run.
                    AdHelper.release();

                    Random random = new Random();
                    int timeout = random.nextInt(1000) + 1000;
                    Thread.sleep(timeout);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                activity.finish();
                // After finish, the process is ended outright with status 0.
                System.exit(0);
            }
        });
        // The listener does nothing; the AlertDialog button dismisses the dialog by itself.
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        // 在MainThread里弹出显示
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                builder.show();
            }
        };
        context.runOnUiThread(runnable);
    }

    private static Context mContext = null;

    /**
     * Private constructors mean instances can only be created inside this class.
     */
    private UnityCallOff() {

    }

    private UnityCallOff(Context context) {
    }

    private static String MoreGame(final Activity mContext, final String arg) {
        return "";
    }

    /**
     * Forwards to AdManager.showToast; the overloads at the end ignore their extra arguments.
     */
    public static void toast(String text) {
        AdManager.showToast(text);
    }

    /**
     * Both the thread hop and the dialog use AdManager.getActivity(). The ListDialog shows a
     * single entry, and clicking it dismisses the dialog.
     */
    public static void showAlertDialog(final String text){
        AdManager.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> list = new ArrayList<>();
                list.add(text);
                final ListDialog listDialog = new ListDialog();
                listDialog.show(AdManager.getActivity(), list);
                listDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        listDialog.dismiss();
                    }
                });
            }
        });
    }

    public static boolean isSuperVip = false;
    public static int vipLevel = 0;

    /**
     * Sets only isVip; isSuperVip and vipLevel are left unchanged.
     */
    public static void setVip() {
        isVip = true;
    }

    /**
     * Calls MoreGame, which returns an empty string with no other effect; the result is discarded.
     */
    public static void linkTo(final Activity mContext, final String arg) {
        MoreGame(mContext, arg);
    }

    /**
     * Posted to the main looper, so this is callable from any thread. It does nothing while
     * unityActivity is null.
     */
    public static void closeApp() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (unityActivity != null) {
                    unityActivity.finish();
                    System.exit(0);
                }
            }
        });
    }


    /**
     * Forwards position, size and clickability unchanged to FloatingIcon.
     */
    public static void showIcon(Context context, int x, int y, int w, int h, boolean clickable) {
        FloatingIcon.show(context, x, y, w, h, clickable);
    }

    public static void hiddenIcon() {
        FloatingIcon.hide();
    }

    public static void homePage() {
    }

    public static void playLevelTime(int arg1, int arg2, int arg3) {
        // 没上报
    }

    public static void gameRelive() {
        // 没上报
    }

    public static void roleChange() {
        // 没上报
    }

    /**
     * Does nothing when AdManager has no activity yet. Otherwise VideoIconManager.show is called
     * on that activity's UI thread.
     */
    public static void showVideoIcon(final String iconName, final String iconUrl, final int x, final int y, final int w, final int h, final boolean isClick){
        DebugLog.logInfo("showVideoIcon");
        if (AdManager.getActivity() != null) {
            AdManager.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    VideoIconManager.getInstance(AdManager.getActivity()).show(iconName, iconUrl, x, y, w, h, isClick);
                }
            });
        }
    }

    /**
     * Same as showVideoIcon, including its log tag, except that it calls showAlt.
     */
    public static void showVideoIcon2(final String iconName, final String iconUrl, final int x, final int y, final int w, final int h, final boolean isClick){
        DebugLog.logInfo("showVideoIcon");
        if (AdManager.getActivity() != null) {
            AdManager.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    VideoIconManager.getInstance(AdManager.getActivity()).showAlt(iconName, iconUrl, x, y, w, h, isClick);
                }
            });
        }
    }

    /**
     * Runs synchronously on the caller's thread and returns VideoIconManager's hit test. It
     * returns false when AdManager has no activity.
     */
    public static boolean checkVideoIconClick(float x, float y){
        DebugLog.logInfo("点击区域:[" + x + "," + y + "]");
        if (AdManager.getActivity() != null) {
            return VideoIconManager.getInstance(AdManager.getActivity()).isHit(x, y);
        }
        return false;
    }

    public static void startGameLevels(int id) {
        // 没上报
    }

    public static void endGameLevels(int id) {
        // 没上报
    }

    public static void quitGameLevels(int id) {
        // 没上报
    }

    public static void consumeGoods(String goodsName,int num){
        // 没上报
    }

    public static void buyGoods(String goodsId,int num){
        // 没上报
    }

    /**
     * Like showVideoIcon, this is a no-op without an activity; otherwise the hide runs on the UI
     * thread.
     */
    public static void hiddenVideoIcon() {
        DebugLog.logInfo("hiddenVideoIcon");
        if (AdManager.getActivity() != null) {
            AdManager.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    VideoIconManager.getInstance(AdManager.getActivity()).hide();
                }
            });
        }
    }

    /**
     * Readiness is decided entirely by AdConfigHolder.
     */
    public static boolean checkVideoIsReadyToPlay(){
        return AdConfigHolder.getInstance().isReady();
    }

    public static void closeBannerAd(Activity activity, String appCode) {
        DebugLog.logDebug("closeBannerAd");
        AdManager.closeChannel();
    }

    public static void closeBannerAd(Activity activity, String appCode, String adId) {
        DebugLog.logDebug("closeBannerAd");
        AdManager.closeChannel();
    }

    public static void closeBannerAd(Activity activity, String appCode, String adId, String channelId) {
        DebugLog.logDebug("closeBannerAd");
        AdManager.closeChannel();
    }

    private UnityCallOff(String appCode) {

    }

    /**
     * Unlike init(Activity), these overloads have no isInit guard, so each call repeats the
     * DebugLog, AdManager and AdHelper setup. They skip the referrer, timestamps, login marker,
     * startup report and IconManager, and ignore appCode.
     */
    public static void init(Activity activity, String appCode) {
        try {
            DebugLog.initDebugFlag(activity);
            DebugLog.logDebug("init");
            AdManager.init(activity);
            AdHelper.init(activity);
        } catch (Exception ex) {
            DebugLog.logException(ex);
        }
    }

    public static void init(Activity activity, String appCode, String adId) {
        try {
            DebugLog.initDebugFlag(activity);
            DebugLog.logDebug("init");
            AdManager.init(activity);
            AdHelper.init(activity);
        } catch (Exception ex) {
            DebugLog.logException(ex);
        }
    }

    public static void init(Activity activity, String appCode, String adId, String score) {
        try {
            DebugLog.initDebugFlag(activity);
            DebugLog.logDebug("init");
            AdManager.init(activity);
            AdHelper.init(activity);
        } catch (Exception ex) {
            DebugLog.logException(ex);
        }
    }

    /**
     * These overloads set no throttle flag, so every call reaches AdManager. Only arg is used, and
     * it is still parsed as an int.
     */
    public static void showAd(Activity activity, String arg, String appCode) {
        DebugLog.logDebug("showAd() ---> " + arg);
        AdManager.showAd(Integer.parseInt(arg), callback);
    }

    public static void showAd(Activity activity, String arg, String appCode, String adId) {
        DebugLog.logDebug("showAd() ---> " + arg);
        AdManager.showAd(Integer.parseInt(arg), callback);
    }

    public static void showAd(Activity activity, String arg, int appCode) {
        DebugLog.logDebug("showAd() ---> " + arg);
        AdManager.showAd(Integer.parseInt(arg), callback);
    }

    /**
     * Both extra-argument overloads are empty and leave handleName and callback as they were.
     */
    public static void setHandleName(Activity activity, String name, String appCode, int channelId) {

    }

    public static void setHandleName(Activity activity, String name, String appCode) {

    }

    public static void toast(String text, String appCode) {
        AdManager.showToast(text);
    }

    public static void toast(String text, String appCode, int channelId) {
        AdManager.showToast(text);
    }

    public static void toast(String text, String appCode, String channelId) {
        AdManager.showToast(text);
    }

}
