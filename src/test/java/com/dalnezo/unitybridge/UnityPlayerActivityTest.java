/*
 * Robolectric tests of the game activity. A recording player checks which activity callbacks reach
 * the Unity player and in what order. The ad, toast, dialog, banner and quit calls are checked
 * through the dialogs, toasts, views and log lines they leave. Ads answer on the paused main
 * looper, so each check comes after idle(), and ad log lines are read back under the
 * AdBaseActivity tag.
 */
package com.dalnezo.unitybridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.Process;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import lib.game.core.common.ControlManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
    private ActivityController<UnityPlayerActivity> controller;
    private UnityPlayerActivity game;

    /** Records what the activity hands the player. */
    private static class RecordingPlayer extends UnityPlayer {
        /**
         * Call names are kept in arrival order and compared as one string.
         */
        final List<String> calls = new ArrayList<>();

        RecordingPlayer(UnityPlayerActivity activity) {
            super(activity);
        }

        public boolean injectEvent(InputEvent event) {
            calls.add("input");
            // false reports the event as not consumed.
            return false;
        }

        public void configurationChanged(Configuration configuration) {
            calls.add("configuration");
        }

        public void windowFocusChanged(boolean hasFocus) {
            calls.add("focus " + hasFocus);
        }

        public void pause() {
            calls.add("pause");
        }

        public void resume() {
            calls.add("resume");
        }

        public void lowMemory() {
            calls.add("lowMemory");
        }

        public void quit() {
            calls.add("quit");
        }
    }

    @Before
    public void startGame() {
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        game = controller.get();
        // This runs the banner load posted during setup, so every test starts with the banner in
        // place.
        idle();
    }

    private void idle() {
        // Runs every task due at the current time without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The ad dialogs shown so far, in order; the alert dialogs are the app's own. */
    private List<Dialog> adDialogs() {
        List<Dialog> ads = new ArrayList<>();
        // Dismissed dialogs stay in this list, so the counts below include ads that have already
        // closed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // AlertDialog extends Dialog, so the app's own alerts are filtered out by type,
            // leaving the ad dialogs.
            if (!(dialog instanceof AlertDialog)) {
                ads.add(dialog);
            }
        }
        return ads;
    }

    /**
     * The ad view is the first child of the dialog's content frame, and clicking it closes the ad.
     */
    private void tapAd(Dialog ad) {
        ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
    }

    private boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdBaseActivity")) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void playerGetsLifecycleInputConfigurationMemoryAndFocus() {
        assertTrue(game.mUnityPlayer.hasFocus());
        // The player is swapped in after setup, so only the calls made below are recorded.
        RecordingPlayer player = new RecordingPlayer(game);
        game.mUnityPlayer = player;
        controller.pause().resume();
        // A raw key event, a key down and a touch each count as one input.
        game.dispatchKeyEvent(new KeyEvent(0, "x", 0, 0));
        game.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        game.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        game.onConfigurationChanged(new Configuration());
        // Of these three memory calls, only two are expected to reach lowMemory.
        game.onTrimMemory(5);
        game.onTrimMemory(15);
        game.onLowMemory();
        game.onWindowFocusChanged(false);
        // Destroying the activity is expected to end with quit.
        controller.destroy();
        assertEquals("[pause, resume, input, input, input, configuration, lowMemory, lowMemory, focus false, quit]",
                player.calls.toString());
    }

    @Test
    public void customTextFollowsControlNumber() {
        // Before the meta-data changes, index 1 is expected to be 0.
        assertEquals(0, game.GetCustomText()[1]);
        Application app = RuntimeEnvironment.getApplication();
        // This writes 3 into the installed package's meta-data and rereads it, after which indices
        // 1 and 2 are expected to be 1 and 1000.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putInt("control_number", 3);
        ControlManager.getInstance().init(app);
        int[] text = game.GetCustomText();
        assertEquals(1, text[1]);
        assertEquals(1000, text[2]);
    }

    @Test
    public void toastAndDialogByToast() {
        game.ShowToast("金币不足");
        assertEquals("金币不足", ShadowToast.getTextOfLatestToast());

        // Both buttons are expected to close the alert.
        int[] buttons = {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL};
        for (int i = 0; i < buttons.length; i++) {
            game.ShowDialogByToast("恭喜通关");
            idle();
            // Each ShowDialogByToast also opens one ad dialog, so after pass i there are i + 1.
            assertEquals(i + 1, adDialogs().size());
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("恭喜通关", shadowOf(dialog).getMessage().toString());
            dialog.getButton(buttons[i]).performClick();
            idle();
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void interstitialCallsShowAnAd() {
        game.showInteractionAD(1, "");
        game.showFullRewardVideo();
        game.showNativeVideoAD(2, "native");
        idle();
        // There is one ad dialog for each of the three calls.
        assertEquals(3, adDialogs().size());
        assertTrue(logged("interstitial 1 shown"));
        tapAd(adDialogs().get(0));
        assertFalse(adDialogs().get(0).isShowing());
        // An interstitial closes on tap without logging a reward.
        assertFalse(logged("interstitial 1 reward"));
    }

    @Test
    public void rewardVideoAndConfirmDialog() {
        game.showRewardVideo(2, "");
        idle();
        Dialog video = adDialogs().get(0);
        tapAd(video);
        // The reward is logged by the tap, before the video closes.
        assertTrue(logged("reward video 2 reward"));
        assertFalse(video.isShowing());

        game.ShowRewardConfirmDialog("复活", 1, "");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // The count is still 1: the dismissed video stays in the list, and the negative button
        // opened no ad.
        assertEquals(1, adDialogs().size());
        game.ShowRewardConfirmDialog("复活", 1, "");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, adDialogs().size());
    }

    @Test
    public void closeBannerRemovesIt() {
        ViewGroup content = (ViewGroup) game.findViewById(android.R.id.content);
        // Child 0 is the game view, and child 1 is the banner container added on top of it.
        ViewGroup banner = (ViewGroup) content.getChildAt(1);
        assertEquals(1, banner.getChildCount());
        game.closeBanner();
        assertEquals(0, banner.getChildCount());
        game.closeBanner();
        // A second close finds no banner and changes nothing.
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void logoutQuits() {
        game.logout();
        assertTrue(game.isFinishing());
        // ShadowProcess records the kill instead of ending the test process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
