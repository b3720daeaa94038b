/*
 * Hosts the Unity player view and forwards lifecycle, configuration, focus, memory and input
 * events to it. It also exposes public methods that map game requests onto ad and toast helpers
 * inherited from AdBaseActivity. Several of those methods are empty, and some ignore their
 * arguments and show interstitial type 1. The player is created in onCreate and quit in onDestroy,
 * so every forwarding method relies on onCreate having run.
 */
package com.dalnezo.unitybridge;

import android.app.AlertDialog;
import android.content.ComponentCallbacks2;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import lib.game.channel.base.AdBaseActivity;
import lib.game.core.common.ControlManager;

import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends AdBaseActivity {
    protected UnityPlayer mUnityPlayer;

    /**
     * Returns a fresh 15-element array on each call. Only index 1 changes, set from
     * getJinKeControlNumber. Example: a control number of 3 gives param[1] = 1, while 0 or a
     * negative number gives 0.
     */
    public int[] GetCustomText() {
        int[] param = {1, 1, 1000
                     , 100, 100, 1, 30, 2
                     , 100, 100, 100, 50, 100, 50, 100};
        param[1] = getJinKeControlNumber();
        return param;
    }

    public void ShowChannelAds() {
    }

    public void ShowDialogByToast(String msg) {
        // The interstitial is requested on the calling thread, then the dialog is built on the UI
        // thread through the shared mActivity reference.
        showInterstitialAd(1);
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayerActivity.mActivity);
                // Both buttons only dismiss the dialog.
                builder.setMessage(msg).setCancelable(true).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
    }

    public void ShowRewardConfirmDialog(String text, int type, String extra) {
        // All three arguments are ignored.
        showDialogRewardVideoAd();
    }

    public void ShowTips(String tips) {
    }

    public void ShowToast(String text) {
        showToast(text);
    }

    public void buy(String payCode) {
    }

    public void closeBanner() {
        closeBannerAd();
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_MULTIPLE goes straight to the player here. Other key events pass through
        // super to onKeyDown and onKeyUp below, which also inject them.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            return this.mUnityPlayer.injectEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    public int getJinKeControlNumber() {
        if (ControlManager.getInstance().getControlNumber() > 0) {
            return 1;
        }
        return 0;
    }

    public void hideFeedBackBtn() {
    }

    public void hideMoreGameBtn() {
    }

    public void logout() {
        quit();
    }

    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        this.mUnityPlayer.configurationChanged(configuration);
    }

    protected void onCreate(Bundle savedInstanceState) {
        // Requested before the content view is set, as window features must be.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.RGBX_8888);
        this.mUnityPlayer = new UnityPlayer(this);
        // The player is the whole content view and takes focus so that it receives input.
        setContentView(this.mUnityPlayer);
        this.mUnityPlayer.requestFocus();
    }

    protected void onDestroy() {
        // The player is quit before the base class tears down.
        this.mUnityPlayer.quit();
        super.onDestroy();
    }

    public boolean onGenericMotionEvent(MotionEvent event) {
        return this.mUnityPlayer.injectEvent(event);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return this.mUnityPlayer.injectEvent(event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return this.mUnityPlayer.injectEvent(event);
    }

    public void onLowMemory() {
        super.onLowMemory();
        this.mUnityPlayer.lowMemory();
    }

    protected void onNewIntent(Intent intent) {
        // Stores the new intent so later getIntent calls return it rather than the launch intent.
        setIntent(intent);
    }

    protected void onPause() {
        super.onPause();
        this.mUnityPlayer.pause();
    }

    protected void onResume() {
        super.onResume();
        this.mUnityPlayer.resume();
    }

    public boolean onTouchEvent(MotionEvent event) {
        return this.mUnityPlayer.injectEvent(event);
    }

    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Other levels are ignored.
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            this.mUnityPlayer.lowMemory();
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        this.mUnityPlayer.windowFocusChanged(hasFocus);
    }

    public void showFeedbackBtn(int x, int y, int width, int height) {
    }

    public void showFullRewardVideo() {
        showInterstitialAd(1);
    }

    public void showInteractionAD(int adType, String adId) {
        showInterstitialAd(adType, adId);
    }

    public void showMoreGameBtn(int x, int y, int width, int height) {
    }

    public void showNativeVideoAD(int adType, String adId) {
        // Both arguments are ignored; a native video request shows the same interstitial type as
        // showFullRewardVideo.
        showInterstitialAd(1);
    }

    public void showRewardVideo(int adType, String adId) {
        showRewardVideoAd(adType, adId);
    }
}
