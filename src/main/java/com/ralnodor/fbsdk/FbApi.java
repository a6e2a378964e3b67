/*
 * Sends Facebook App Events for ad clicks, charges and daily retention, through static state
 * shared by every method. init stores the Context, and five seconds later on the main thread it
 * initializes the Facebook SDK and runs the activeUser and loginTimes retention checks. Each event
 * method checks the isSendFacebook flag, lazily creates one shared AppEventsLogger from the stored
 * Context, and adds the device's ANDROID_ID to its parameters. init must run first, because every
 * method dereferences mContext. Retention state lives in two SharedPreferences files, whose
 * per-day flags keep each retention event from being sent twice.
 */
package com.ralnodor.fbsdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import java.util.Calendar;
import java.util.Date;

public class FbApi {
    /**
     * Set by init and read by every event method; it holds the Context passed to init for as long
     * as this class keeps it.
     */
    private static Context mContext = null;
    /**
     * Gate checked at the top of every event method; when false they return without logging or
     * touching preferences. It starts true and changes only through flurrySwitch, so unboxing it
     * never meets null.
     */
    private static Boolean isSendFacebook = true;
    /**
     * Created by whichever event method runs first and shared by all of them afterwards.
     */
    private static AppEventsLogger logger = null;
    // Runs the delayed SDK initialization on the main thread.
    private static Handler handler = new Handler(Looper.getMainLooper()){
        // Message 10001 is the only case acted on, and it falls through to the default break.
        // activeUser runs before loginTimes, and both run only after the SDK is initialized and
        // the app is activated.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10001:
                    FacebookSdk.sdkInitialize(mContext.getApplicationContext());
                    AppEventsLogger.activateApp(mContext.getApplicationContext());
                    FbApi.activeUser();
                    FbApi.loginTimes();
                default:
                    break;
            }
        }
    };

    /**
     * Turns every event method on or off; events that were already logged are unaffected.
     */
    public static void  flurrySwitch(boolean on){
        isSendFacebook = on;
    }

    /**
     * context must be an Activity, because it is cast to call runOnUiThread; any other Context
     * type throws ClassCastException here, after mContext has already been set.
     */
    public static void init(Context context) {
        mContext = context;
        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                // The five-second wait runs on a new thread so the UI thread is not blocked, and
                // the message then moves the work back onto the main looper. If the sleep is
                // interrupted, the message is still sent, only earlier.
                new Thread() {
                    public void run() {
                        try {
                            Thread.sleep(5000L);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        FbApi.handler.sendEmptyMessage(10001);
                    }
                }.start();
            }
        });
    }

    /**
     * Like the other event methods, this needs init to have set mContext first; otherwise creating
     * the logger or reading ANDROID_ID fails.
     */
    public static void clickVideoButton(String position) {
        if(true == isSendFacebook) {
            Log.e("Logger", "click_video_button --> position=" + position);
            if (logger == null) {
                logger = AppEventsLogger.newLogger(mContext);
            }

            Bundle bundle = new Bundle();
            bundle.putString("position", position);
            bundle.putString("android_id", Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID));
            bundle.putString("type", "click_video_button");

            // All three click methods share the event name "click_log" and are told apart only by
            // the "type" parameter.
            logger.logEvent("click_log", bundle);
        }
    }

    public static void gpUser() {
        if(true == isSendFacebook) {
            Log.e("Logger", "gpUser");
            if (logger == null) {
                logger = AppEventsLogger.newLogger(mContext);
            }

            // Logged with no parameters, so unlike the other events it carries no ANDROID_ID.
            logger.logEvent("gp_user");
        }
    }

    public static void clickVideoAd(String position, String adType, String adName) {
        if(true == isSendFacebook) {
            Log.e("Logger", "click_video_ad --> position=" + position + ",adType=" + adType + ",adName=" + adName);
            if (logger == null) {
                logger = AppEventsLogger.newLogger(mContext);
            }

            Bundle bundle = new Bundle();
            bundle.putString("ad_type", adType);
            bundle.putString("ad_name", adName);
            bundle.putString("position", position);
            bundle.putString("type", "click_video_ad");
            bundle.putString("android_id", Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID));

            logger.logEvent("click_log", bundle);
        }
    }

    public static void clickFullAd(String position, String adType, String adName) {
        if(true == isSendFacebook) {
            Log.e("Logger", "click_full_ad --> position=" + position + ",adType=" + adType + ",adName=" + adName);
            if (logger == null) {
                logger = AppEventsLogger.newLogger(mContext);
            }

            Bundle bundle = new Bundle();
            bundle.putString("ad_type", adType);
            bundle.putString("ad_name", adName);
            bundle.putString("position", position);
            bundle.putString("android_id", Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID));
            bundle.putString("type", "click_full_ad");

            logger.logEvent("click_log", bundle);

        }
    }

    /**
     * doCharge and chargeSuccess send the same parameters under "charge_log", differing only in
     * "type". chargePoint is sent as its decimal string, so 200 becomes "200".
     */
    public static void doCharge(int chargePoint, String price, String position) {
        if(true == isSendFacebook) {
            Log.e("Logger", "do_charge --> doChargechargePoint=" + chargePoint + ",price=" + price + ",position=" + position);
            if (logger == null) {
                logger = AppEventsLogger.newLogger(mContext);
            }

            Bundle bundle = new Bundle();
            bundle.putString("charge_point", String.valueOf(chargePoint));
            bundle.putString("charge_price", price);
            bundle.putString("position", position);
            bundle.putString("type", "do_charge");
            bundle.putString("android_id", Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID));

            logger.logEvent("charge_log", bundle);
        }
    }

    public static void chargeSuccess(int chargePoint, String price, String position) {
        if(true == isSendFacebook) {
            Log.e("Logger", "charge_success --> chargePoint=" + chargePoint + ",price=" + price + ",position=" + position);
            if (logger == null) {
                logger = AppEventsLogger.newLogger(mContext);
            }

            Bundle bundle = new Bundle();
            bundle.putString("charge_point", String.valueOf(chargePoint));
            bundle.putString("charge_price", price);
            bundle.putString("position", position);
            bundle.putString("type", "charge_success");
            bundle.putString("android_id", Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID));

            logger.logEvent("charge_log", bundle);
        }
    }

    /**
     * Counts the distinct later calendar days on which this runs within six days of the first
     * recorded launch, and sends one "login_Nday" event per count. Example: the first run on a
     * Monday stores both times. A run on Tuesday finds 1 day since the first launch and 1 since
     * the last, so the count goes from 0 to 1 and "login_1day" is sent. A second run on Tuesday
     * finds 0 days since the last launch and does nothing.
     */
    public static void loginTimes() {
        if(true == isSendFacebook) {
            Log.e("Logger", "loginTimes");
            if (logger == null) {
                logger = AppEventsLogger.newLogger(mContext);
            }

            SharedPreferences preferences = mContext.getSharedPreferences("user_login_files", Context.MODE_PRIVATE);
            long user_first_login_time = preferences.getLong("user_first_login_time", 0);
            long current_time = System.currentTimeMillis();
            // A stored 0 means no launch has been recorded yet, so the first call only saves the
            // timestamps and sends nothing.
            if (0 == user_first_login_time) {
                preferences.edit().putLong("user_first_login_time", current_time).commit();
                preferences.edit().putLong("user_last_login_time", current_time).commit();
            } else {
                long first_login_time = preferences.getLong("user_first_login_time", 0);
                int differentDays = differentDays(new Date(first_login_time), new Date());
                // From the seventh calendar day after the first launch onward, nothing is counted
                // or sent.
                if (differentDays > 0 && differentDays <= 6) {
                    long last_login_time = preferences.getLong("user_last_login_time", 0);
                    int daysSinceLastLogin = differentDays(new Date(last_login_time), new Date());
                    if (daysSinceLastLogin > 0) {
                        int loginDayCount = preferences.getInt("login_day_key", 0);
                        // The last-login time is moved forward before sending, so later runs on
                        // the same day see 0 days and skip.
                        preferences.edit().putLong("user_last_login_time", System.currentTimeMillis()).commit();
                        loginDayCount = loginDayCount + 1;
                        preferences.edit().putInt("login_day_key", loginDayCount).commit();
                        String daykey = "login_" + loginDayCount + "day";
                        boolean isSend = preferences.getBoolean(daykey, false);
                        // The per-key flag stops any count's event from being sent twice, even if
                        // that count is reached again.
                        if (!isSend) {
                            Bundle bundle = new Bundle();
                            bundle.putString("android_id", Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID));
                            bundle.putString("type", daykey);
                            logger.logEvent("login_log", bundle);
                            preferences.edit().putBoolean(daykey, true).commit();
                        }
                    }
                }
            }
        }
    }

    /**
     * Reports how many calendar days have passed since the first recorded launch, a time that is
     * stored once and never updated. Example: with a first launch on Monday and a run on
     * Wednesday, differentDays is 2 and "day3" is sent. Runs on the same day as the first launch
     * send nothing.
     */
    public static void activeUser() {
        if(true == isSendFacebook) {
            Log.e("Logger", "activeUser");
            if (logger == null) {
                logger = AppEventsLogger.newLogger(mContext);
            }

            SharedPreferences preferences = mContext.getSharedPreferences("facebook_file", Context.MODE_PRIVATE);
            long login_time = preferences.getLong("facebook_login_time", 0);
            if (0 == login_time) {
                preferences.edit().putLong("facebook_login_time", System.currentTimeMillis()).commit();
            } else {
                int differentDays = differentDays(new Date(login_time), new Date());
                Bundle bundle = new Bundle();
                bundle.putString("android_id", Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID));
                if (differentDays > 0 && differentDays <= 6) {
                    // Day offsets 1 to 6 map to "day2" through "day7", and each key's flag stops
                    // repeats.
                    String daykey = "day" + (differentDays + 1);
                    boolean isSend = preferences.getBoolean(daykey, false);
                    if (isSend == false) {
                        bundle.putString("type", daykey);
                        logger.logEvent("active_user", bundle);
                        preferences.edit().putBoolean(daykey, true).commit();
                    }
                } else if (differentDays > 6) {
                    // Every offset above six shares the single "day7+" flag, so that event goes
                    // out only once, separately from "day7".
                    boolean isSend = preferences.getBoolean("day7+", false);
                    if (!isSend) {
                        bundle.putString("type", "day7+");
                        logger.logEvent("active_user", bundle);
                        preferences.edit().putBoolean("day7+", true).commit();
                    }
                }
            }
        }
    }

    // Number of calendar days from date1 to date2, accounting for leap years.
    public static int differentDays(Date date1, Date date2) {
        // Calendar.getInstance uses the device's default time zone, so days split at local
        // midnight; 23:59 to 00:01 the next day counts as 1.
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);

        int day1 = cal1.get(Calendar.DAY_OF_YEAR);
        int day2 = cal2.get(Calendar.DAY_OF_YEAR);
        int year1 = cal1.get(Calendar.YEAR);
        int year2 = cal2.get(Calendar.YEAR);
        // Reversed arguments are handled by swapping and negating, so the loop below always counts
        // forward.
        if (year1 != year2) {
            if (year1 > year2) {
                return -differentDays(date2, date1);
            }
            int timeDistance = 0;
            // Adds the full length of each year from year1 up to year2 - 1 using the Gregorian
            // leap rule, then corrects with the day-of-year difference. Example: 31 Dec 2019 (day
            // 365) to 1 Jan 2020 (day 1) gives 365 + (1 - 365) = 1.
            for (int i = year1; i < year2; i++) {
                if ((i % 4 == 0) && (i % 100 != 0) || (i % 400 == 0)) {
                    timeDistance += 366;
                } else {
                    timeDistance += 365;
                }
            }

            return (timeDistance + (day2 - day1));
        } else {
            // Within one year this is the plain day-of-year difference, which is negative when
            // date2 is earlier.
            return (day2 - day1);
        }
    }
}
