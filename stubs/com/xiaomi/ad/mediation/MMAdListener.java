package com.xiaomi.ad.mediation;

/**
 * Stand-in (Xiaomi ad-mediation SDK): answers of the full-screen and banner ads.
 */
public interface MMAdListener {
    void onAdShown();

    /** Reward videos only, before onAdClosed. */
    void onAdReward();

    void onAdClosed();

    void onAdError(MMAdError error);
}
