/*
 * Static event-reporting entry point: googleInit stores the application Context, and each event
 * method packs its arguments into a Bundle of string values and hands it, with a fixed event name,
 * to the GoogleBiz singleton. Every event method does this only while the isSendGoogle switch is
 * on. All methods share the static mContext and isSendGoogle fields, so googleInit has to run
 * before the first event call, or the events pass a null Context. googleSwitch(false) turns every
 * event method into a no-op until it is switched back on.
 */
package com.branorio.analytics.sdk;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.branorio.analytics.sdk.biz.GoogleBiz;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsSdk {
    /**
     * Set only by googleInit and passed unchanged to every GoogleBiz call; it stays null until
     * googleInit runs.
     */
    private static Context mContext = null;
    private static FirebaseAnalytics mFirebaseAnalytics; // first excute init
    /**
     * Boxed flag read by every event method; it starts true, so events are sent before any
     * googleSwitch call.
     */
    private static Boolean isSendGoogle = true;

    /**
     * Can be called again; each call replaces the shared Context and the analytics instance.
     */
    public static void googleInit(Context context) {
        mContext = context;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        Log.i("Logger", "Analytics init");
    }

    /**
     * Takes effect from the next event method call; it does not set mContext, so googleInit is
     * still needed.
     */
    public static void googleSwitch(boolean _isSendGoogle) {
        isSendGoogle = _isSendGoogle;
    }

    /**
     * Every value is sent as a string, e.g. doCharge(60, "0.99", "shop") gives charge_point="60",
     * charge_price="0.99", position="shop" under do_charge.
     */
    public static void doCharge(int charge_point, String price, String position) {
        if (isSendGoogle) {
            Bundle googleParams = new Bundle();
            googleParams.putString( "charge_point", String.valueOf(charge_point))  ;
            googleParams.putString( "charge_price", price);
            googleParams.putString( "position", position);

            GoogleBiz.getInstance().sendEvent(mContext, "do_charge", googleParams);  // 花费
        }
    }

    /**
     * Same parameter keys and conversion as doCharge; only the event name charge_success differs.
     */
    public static void chargeSuccess(int charge_point, String price, String position) {
        if (isSendGoogle) {
            Bundle googleParams = new Bundle();
            googleParams.putString( "charge_point", String.valueOf(charge_point))  ;
            googleParams.putString( "charge_price", price);
            googleParams.putString( "position", position);

            GoogleBiz.getInstance().sendEvent(mContext, "charge_success", googleParams);
        }
    }

    /**
     * Both ints are sent as decimal strings, and level_id goes under the key game_level, e.g. (2,
     * 15) gives game_type="2", game_level="15".
     */
    public static void startGameLevels(int game_type, int level_id) {
        if (isSendGoogle) {
            Bundle googleParams = new Bundle();
            googleParams.putString( "game_type", String.valueOf(game_type))  ;
            googleParams.putString( "game_level", String.valueOf(level_id));

            GoogleBiz.getInstance().sendEvent(mContext, "start_game_levels", googleParams);
        }
    }

    /**
     * Same keys and conversion as startGameLevels, under quit_game_levels.
     */
    public static void quitGameLevels(int game_type, int level_id) {
        if (isSendGoogle) {
            Bundle googleParams = new Bundle();
            googleParams.putString( "game_type", String.valueOf(game_type))  ;
            googleParams.putString( "game_level", String.valueOf(level_id));

            GoogleBiz.getInstance().sendEvent(mContext, "quit_game_levels", googleParams);
        }
    }

    /**
     * Same keys and conversion as startGameLevels, under end_game_levels.
     */
    public static void endGameLevels(int game_type, int level_id) {
        if (isSendGoogle) {
            Bundle googleParams = new Bundle();
            googleParams.putString( "game_type", String.valueOf(game_type))  ;
            googleParams.putString( "game_level", String.valueOf(level_id));

            GoogleBiz.getInstance().sendEvent(mContext, "end_game_levels", googleParams);
        }
    }

    /**
     * Only amount is converted; goods_name and position are stored as given, null included.
     */
    public static void consumeGoods(String goods_name, int amount, String position) {
        if (isSendGoogle) {
            Bundle googleParams = new Bundle();
            googleParams.putString( "goods_name", goods_name)  ;
            googleParams.putString( "amount", String.valueOf(amount));
            googleParams.putString( "position", position);

            GoogleBiz.getInstance().sendEvent(mContext, "consume_goods", googleParams);
        }
    }

    /**
     * Same keys and conversion as consumeGoods, under buy_goods.
     */
    public static void buyGoods(String goods_name, int amount, String position) {
        if (isSendGoogle) {
            Bundle googleParams = new Bundle();
            googleParams.putString( "goods_name", goods_name)  ;
            googleParams.putString( "amount", String.valueOf(amount));
            googleParams.putString( "position", position);

            GoogleBiz.getInstance().sendEvent(mContext, "buy_goods", googleParams);
        }
    }

    /**
     * All three arguments are stored as given; clickAd and videoSuccess use the same three keys.
     */
    public static void showAd(String position, String ad_type, String ad_name) {
        if (isSendGoogle) {
            Bundle googleParams = new Bundle();
            googleParams.putString( "position", position);
            googleParams.putString( "ad_type", ad_type);
            googleParams.putString( "ad_name", ad_name);

            GoogleBiz.getInstance().sendEvent(mContext, "show_ad", googleParams);
        }
    }

    public static void clickAd(String position, String ad_type, String ad_name) {
        if (isSendGoogle) {
            Bundle googleParams = new Bundle();
            googleParams.putString( "position", position);
            googleParams.putString( "ad_type", ad_type);
            googleParams.putString( "ad_name", ad_name);

            GoogleBiz.getInstance().sendEvent(mContext, "click_ad", googleParams);
        }
    }

    /**
     * Unlike showAd and clickAd there is no position key, only ad_type and ad_name.
     */
    public static void errorAd(String ad_type, String ad_name) {
        if (isSendGoogle) {
            Bundle googleParams = new Bundle();
            googleParams.putString( "ad_type", ad_type);
            googleParams.putString( "ad_name", ad_name);

            GoogleBiz.getInstance().sendEvent(mContext, "error_ad", googleParams);
        }
    }

    /**
     * Uses the GoogleBiz overload without a Bundle, as homePage and gameFirstStart do.
     */
    public static void gameStart() {
        if (isSendGoogle) {
            // 暂无参数
            GoogleBiz.getInstance().sendEvent(mContext, "game_start");
        }
    }

    public static void homePage() {
        if (isSendGoogle) {
            GoogleBiz.getInstance().sendEvent(mContext, "home_page");
        }
    }

    /**
     * ad_status and ad_loading_time are sent as decimal strings, e.g. status 1 and time 350 become
     * "1" and "350".
     */
    public static void adLoadingTime(String ad_type, String ad_name, int ad_status, long ad_loading_time) {
        if (isSendGoogle) {
            Bundle googleParams = new Bundle();
            googleParams.putString( "ad_type", ad_type);
            googleParams.putString( "ad_name", ad_name);
            googleParams.putString( "ad_status", String.valueOf(ad_status));
            googleParams.putString( "ad_loading_time", String.valueOf(ad_loading_time));

            GoogleBiz.getInstance().sendEvent(mContext, "ad_loading_time", googleParams);
        }
    }

    /**
     * The event goes out only when the switch is on and GoogleBiz reports a first start for
     * mContext; with the switch off, isFirstGameStart is never called.
     */
    public static void gameFirstStart() {
        if (isSendGoogle) {
            if (GoogleBiz.getInstance().isFirstGameStart(mContext)) {
                GoogleBiz.getInstance().sendEvent(mContext, "game_first_start");
            }
        }
    }

    public static void videoSuccess(String position, String ad_type, String ad_name) {
        if (isSendGoogle) {
            Bundle googleParams = new Bundle();
            googleParams.putString( "position", position);
            googleParams.putString( "ad_type", ad_type);
            googleParams.putString( "ad_name", ad_name);

            GoogleBiz.getInstance().sendEvent(mContext, "video_success", googleParams);
        }
    }
}
