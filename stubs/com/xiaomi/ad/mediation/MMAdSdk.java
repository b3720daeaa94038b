package com.xiaomi.ad.mediation;

import android.content.Context;

/**
 * Stand-in for the Xiaomi ad-mediation SDK's start-up, which no registry serves here. It keeps
 * what it is given; the stand-in ads fetch nothing.
 */
public class MMAdSdk {
    private static Context appContext;
    private static String appId;
    private static String appName;

    public static void init(Context context, String id, String name) {
        appContext = context.getApplicationContext();
        appId = id;
        appName = name;
    }
}
