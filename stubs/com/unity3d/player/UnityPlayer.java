/*
 * Stand-in for the Unity player: the Unity engine can't run here. A message sent to the game is
 * written to the log under the tag "UnityPlayer", so a run or a test reads what reached the game.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String object, String method, String message) {
        Log.i("UnityPlayer", object + " " + method + " " + message);
    }
}
