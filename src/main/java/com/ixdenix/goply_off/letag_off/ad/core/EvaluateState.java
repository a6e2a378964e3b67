package com.ixdenix.goply_off.letag_off.ad.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.ixdenix.goply_off.letag_off.ad.AdManager;

/**
 * Whether the player has rated the game, and whether a rating request is due, as stored in the
 * preferences "evaluate_state" ("is_evaluated", "should_evaluate"). Nothing in the SDK opens a
 * rating, so neither is set unless the stored state says so; before AdManager.init both are false.
 */
public class EvaluateState {
    private static EvaluateState instance = null;

    public static synchronized EvaluateState getInstance() {
        if (instance == null) {
            instance = new EvaluateState();
        }
        return instance;
    }

    public boolean isEvaluated() {
        SharedPreferences preferences = getPreferences();
        return preferences != null && preferences.getBoolean("is_evaluated", false);
    }

    /** Due only when it is stored as due and the player has not rated yet. */
    public boolean shouldEvaluate() {
        SharedPreferences preferences = getPreferences();
        return preferences != null && preferences.getBoolean("should_evaluate", false) && !isEvaluated();
    }

    private SharedPreferences getPreferences() {
        Activity activity = AdManager.getActivity();
        return activity == null ? null : activity.getSharedPreferences("evaluate_state", Context.MODE_PRIVATE);
    }
}
