package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Stand-in (Xiaomi ad-mediation SDK): how an ad is to be shown.
 */
public class MMAdConfig {
    public boolean supportDeeplink;
    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;
    /** Milliseconds the splash ad stays before it is dismissed. */
    public int splashAdTimeOut;
    public Activity splashActivity;
    public ViewGroup splashContainer;
    public ViewGroup bannerContainer;

    public void setSplashActivity(Activity activity) {
        splashActivity = activity;
    }

    public void setSplashContainer(ViewGroup container) {
        splashContainer = container;
    }

    public void setBannerContainer(ViewGroup container) {
        bannerContainer = container;
    }
}
