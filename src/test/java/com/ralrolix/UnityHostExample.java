package com.ralrolix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.caltara.paysdk_off.PayCall_Off;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The Unity game's part, since Unity can't run here: calls the SDK by name as the game does and
 * prints what the game receives (the Unity player stand-in's log).
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void playAsTheGame() throws Exception {
        try {
            GameServer.start(GameServer.PORT);
        } catch (java.net.BindException e) {
            System.out.println("game server stand-in already running");
        }
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        UnityCallOff.init(game);
        UnityCallOff.setHandleName(game, "GameManager");
        UnityCallOff.first_start_time = 0;
        UnityCallOff.next_show_time = 0;
        run(Duration.ofSeconds(3));

        UnityCallOff.showVideo(game, "2");
        run(Duration.ofSeconds(1));
        closeAd();
        run(Duration.ofSeconds(2));
        UnityCallOff.showFullAd(game, "1");
        run(Duration.ofSeconds(1));
        closeAd();
        run(Duration.ofSeconds(2));
        UnityCallOff.toast("hello from the game");
        run(Duration.ofSeconds(1));
        System.out.println("toast shown: " + ShadowToast.getTextOfLatestToast());

        PayCall_Off.onCreate(game);
        run(Duration.ofSeconds(1));
        PayCall_Off.setHandleName("GameManager");
        PayCall_Off.doCharge(1, "order-1");
        run(Duration.ofSeconds(3));

        System.out.println("The game received:");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            System.out.println("  " + item.msg);
        }
    }

    /** The player closes the ad that is on the screen. */
    private static void closeAd() {
        ShadowDialog.getLatestDialog().findViewById(android.R.id.closeButton).performClick();
    }

    /** Lets real time pass for the SDK's threads and runs the main looper's due work meanwhile. */
    private static void run(Duration time) throws InterruptedException {
        for (long waited = 0; waited < time.toMillis(); waited += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
