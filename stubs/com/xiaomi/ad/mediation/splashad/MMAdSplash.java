package com.xiaomi.ad.mediation.splashad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdPlaceholder;

/**
 * Stand-in (Xiaomi ad-mediation SDK): the splash ad. The placeholder fills the config's splash
 * container, answering shown, and is dismissed after splashAdTimeOut. An empty tag id answers with
 * an error.
 */
public class MMAdSplash {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String tagId;

    public interface SplashAdInteractionListener {
        void onAdShow();

        void onAdDismissed();

        void onAdSkip();

        void onAdClicked();

        void onError(MMAdError error);
    }

    public MMAdSplash(Context context, String tagId) {
        this.context = context;
        this.tagId = tagId;
    }

    public void onCreate() {
        // Nothing to prepare: the stand-in fetches no creative.
    }

    public void load(final MMAdConfig config, final SplashAdInteractionListener listener) {
        handler.post(new Runnable() {
            public void run() {
                if (TextUtils.isEmpty(tagId)) {
                    listener.onError(MMAdError.noTagId());
                    return;
                }
                final View ad = MMAdPlaceholder.create(context, MMAdPlaceholder.SPLASH);
                config.splashContainer.addView(ad, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                listener.onAdShow();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        config.splashContainer.removeView(ad);
                        listener.onAdDismissed();
                    }
                }, config.splashAdTimeOut);
            }
        });
    }
}
