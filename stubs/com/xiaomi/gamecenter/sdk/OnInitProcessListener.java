package com.xiaomi.gamecenter.sdk;

/**
 * Stand-in (Xiaomi game-center SDK): answers of MiCommplatform.init.
 */
public interface OnInitProcessListener {
    void finishInitProcess(int code);

    void onMiSplashEnd();
}
