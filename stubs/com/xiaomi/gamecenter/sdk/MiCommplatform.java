package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

/**
 * Stand-in for the Xiaomi game-center SDK (sign-in service), which no registry serves here. It
 * shows no splash and has no account service: init reports done and its splash ended, and every
 * login fails with no account. Answers come on the main thread, as the SDK's do.
 */
public class MiCommplatform {
    public static final int INIT_SUCCESS = 0;
    public static final int LOGIN_FAIL = -102;
    private static MiCommplatform instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String appId;
    private String appKey;
    private boolean userAgreed;

    public static MiCommplatform getInstance() {
        return instance;
    }

    public static void init(Context context, String appId, String appKey, final OnInitProcessListener listener) {
        instance = new MiCommplatform();
        instance.appId = appId;
        instance.appKey = appKey;
        instance.mainHandler.post(new Runnable() {
            public void run() {
                listener.finishInitProcess(INIT_SUCCESS);
                listener.onMiSplashEnd();
            }
        });
    }

    public void requestPermission(Activity activity) {
        // The SDK asks for its own permissions here; the app's manifest already lists them.
    }

    public void onUserAgreed(Activity activity) {
        userAgreed = true;
    }

    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        mainHandler.post(new Runnable() {
            public void run() {
                listener.finishLoginProcess(LOGIN_FAIL, null);
            }
        });
    }
}
