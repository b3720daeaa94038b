package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics SDK's start-up, which no registry serves here. It keeps what it
 * is given and sends nothing.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static boolean logEnabled;
    private static Context appContext;
    private static int deviceType;
    private static String pushSecret;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void init(Context context, int type, String secret) {
        appContext = context.getApplicationContext();
        deviceType = type;
        pushSecret = secret;
    }
}
