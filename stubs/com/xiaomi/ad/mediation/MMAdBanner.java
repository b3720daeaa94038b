/*
 * Adds a 50 dp local placeholder to the banner container and reports shown, where the real SDK
 * fetches an ad over the network.
 */
package com.xiaomi.ad.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in (Xiaomi ad-mediation SDK): a banner, the placeholder in the config's banner container
 * until destroy. An empty tag id answers with an error.
 */
public class MMAdBanner {
    private final Context context;
    private final String tagId;
    private View ad;

    public MMAdBanner(Context context, String tagId) {
        this.context = context;
        this.tagId = tagId;
    }

    public void load(final MMAdConfig config, final MMAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (TextUtils.isEmpty(tagId)) {
                    listener.onAdError(MMAdError.noTagId());
                    return;
                }
                ad = MMAdPlaceholder.create(context, MMAdPlaceholder.BANNER);
                int height = (int) (50 * context.getResources().getDisplayMetrics().density);
                config.bannerContainer.addView(ad, ViewGroup.LayoutParams.MATCH_PARENT, height);
                listener.onAdShown();
            }
        });
    }

    public void destroy() {
        if (ad != null && ad.getParent() != null) {
            ((ViewGroup) ad.getParent()).removeView(ad);
        }
    }
}
