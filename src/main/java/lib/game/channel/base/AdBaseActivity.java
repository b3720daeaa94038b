/*
 * Subclasses inherit these public calls. Setting the content view also lays a bottom container
 * over it and loads the banner there. Each full-screen ad is built fresh per call and reports to a
 * listener that only logs. Toasts, dialogs and full-screen ads all use the static mActivity, which
 * each onCreate overwrites, so they follow the instance created last.
 */
package lib.game.channel.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.xiaomi.ad.mediation.MMAdBanner;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdFullScreen;
import com.xiaomi.ad.mediation.MMAdListener;

import lib.game.core.common.LogUtil;

/**
 * Base of the game activity: toasts, interstitial, reward-video and banner ads through the Mi ad
 * SDK, and quitting. The game calls in from its own thread, so UI work goes to the UI thread.
 */
public class AdBaseActivity extends Activity {
    /**
     * This is the simple name of this class, not of a subclass, so every ad log line shares one
     * tag.
     */
    private static final String TAG = AdBaseActivity.class.getSimpleName();
    /**
     * These are used when the game passes a null or empty ad id; the banner always uses its own
     * constant.
     */
    public static final String INTERSTITIAL_AD_TAG_ID = "YOUR_INTERSTITIAL_AD_TAG_ID";
    public static final String REWARD_VIDEO_AD_TAG_ID = "YOUR_REWARD_VIDEO_AD_TAG_ID";
    public static final String BANNER_AD_TAG_ID = "YOUR_BANNER_AD_TAG_ID";
    /**
     * Each onCreate overwrites it, and nothing in this class clears it.
     */
    protected static Activity mActivity;
    private MMAdBanner bannerAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
    }

    /**
     * The banner goes over the bottom of the game's content once that is set.
     */
    @Override
    public void setContentView(View view) {
        // The game's view goes in first, and addContentView then adds the container above it
        // instead of replacing it. Only this View overload adds a banner; content set by layout id
        // gets none.
        super.setContentView(view);
        FrameLayout container = new FrameLayout(this);
        // The container is full width, as tall as its content and pinned to the bottom, so it
        // covers only the banner's strip of the game.
        addContentView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        MMAdConfig config = new MMAdConfig();
        config.setBannerContainer(container);
        bannerAd = new MMAdBanner(this, BANNER_AD_TAG_ID);
        bannerAd.load(config, logListener("banner"));
    }

    public void showToast(final String text) {
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showInterstitialAd(int adType) {
        showInterstitialAd(adType, "");
    }

    public void showInterstitialAd(int adType, String adId) {
        // TextUtils.isEmpty is true for null and "", so both select the default; "abc" is used as
        // given.
        String tagId = TextUtils.isEmpty(adId) ? INTERSTITIAL_AD_TAG_ID : adId;
        // false asks for an interstitial. adType only labels the log, so 1 gives "interstitial 1
        // shown".
        new MMAdFullScreen(mActivity, tagId, false).load(logListener("interstitial " + adType));
    }

    public void showRewardVideoAd(int adType, String adId) {
        String tagId = TextUtils.isEmpty(adId) ? REWARD_VIDEO_AD_TAG_ID : adId;
        // true asks for a reward video. Its reward callback only logs, so this class grants no
        // reward itself.
        new MMAdFullScreen(mActivity, tagId, true).load(logListener("reward video " + adType));
    }

    /**
     * Asks first; only the confirm button plays the reward video.
     */
    public void showDialogRewardVideoAd() {
        runOnUiThread(new Runnable() {
            public void run() {
                new AlertDialog.Builder(mActivity).setMessage("观看视频即可获得奖励，是否观看？")
                        .setPositiveButton("观看", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // This uses type 0 with the default tag id. The negative button
                                // has no listener and just dismisses the dialog.
                                showRewardVideoAd(0, "");
                            }
                        }).setNegativeButton("取消", null).show();
            }
        });
    }

    public void closeBannerAd() {
        runOnUiThread(new Runnable() {
            public void run() {
                // The null check makes a second call do nothing.
                if (bannerAd != null) {
                    bannerAd.destroy();
                    bannerAd = null;
                }
            }
        });
    }

    /**
     * Ends the game: the activity finishes and the process is killed.
     */
    public void quit() {
        finish();
        // finish only schedules the teardown, so killing the process right after may end it before
        // onDestroy runs.
        Process.killProcess(Process.myPid());
    }

    /**
     * Errors go to LogUtil.e and everything else to LogUtil.d, each prefixed with the ad's label.
     */
    private MMAdListener logListener(final String ad) {
        return new MMAdListener() {
            public void onAdShown() {
                LogUtil.d(TAG, ad + " shown");
            }

            public void onAdReward() {
                LogUtil.d(TAG, ad + " reward");
            }

            public void onAdClosed() {
                LogUtil.d(TAG, ad + " closed");
            }

            public void onAdError(MMAdError error) {
                LogUtil.e(TAG, ad + " error: " + error);
            }
        };
    }
}
