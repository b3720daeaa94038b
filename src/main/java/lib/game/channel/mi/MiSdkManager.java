/*
 * An eager singleton with no state. initGameCenter passes the ids to the game-center SDK and
 * forwards only its splash-end callback to the caller's listener. initAds starts the ad SDK.
 * Neither call waits for or checks the other.
 */
package lib.game.channel.mi;

import android.app.Application;

import com.xiaomi.ad.mediation.MMAdSdk;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;

import lib.game.core.common.LogUtil;

/**
 * Starts the Mi game-center and Mi ad SDKs.
 */
public class MiSdkManager {
    private static final String TAG = MiSdkManager.class.getSimpleName();
    private static final MiSdkManager instance = new MiSdkManager();

    private MiSdkManager() {
    }

    public static MiSdkManager getInstance() {
        return instance;
    }

    public void initGameCenter(Application app, String appId, String appKey, final MiSplashListener listener) {
        MiCommplatform.init(app, appId, appKey, new OnInitProcessListener() {
            @Override
            public void finishInitProcess(int code) {
                // The result code is only logged; nothing here branches on it.
                LogUtil.d(TAG, "game center init finished: " + code);
            }

            @Override
            public void onMiSplashEnd() {
                listener.onMiSplashEnd();
            }
        });
    }

    public void initAds(Application app, String appId, String appName) {
        MMAdSdk.init(app, appId, appName);
        LogUtil.d(TAG, "ads init: " + appId + " " + appName);
    }
}
