package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

/**
 * Stand-in (Xiaomi ad-mediation SDK): an interstitial or a reward video. It shows as a full-screen
 * dialog holding the placeholder, which closes when tapped; a reward video reports the reward
 * first. An empty tag id answers with an error.
 */
public class MMAdFullScreen {
    private final Activity activity;
    private final String tagId;
    private final boolean rewardVideo;

    public MMAdFullScreen(Activity activity, String tagId, boolean rewardVideo) {
        this.activity = activity;
        this.tagId = tagId;
        this.rewardVideo = rewardVideo;
    }

    public void load(final MMAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (TextUtils.isEmpty(tagId)) {
                    listener.onAdError(MMAdError.noTagId());
                    return;
                }
                final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                View ad = MMAdPlaceholder.create(activity, rewardVideo ? MMAdPlaceholder.REWARD_VIDEO : MMAdPlaceholder.INTERSTITIAL);
                ad.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (rewardVideo) {
                            listener.onAdReward();
                        }
                        dialog.dismiss();
                        listener.onAdClosed();
                    }
                });
                dialog.setContentView(ad);
                dialog.setCancelable(false);
                dialog.show();
                listener.onAdShown();
            }
        });
    }
}
