/*
 * An eager singleton: init reads an integer from the application's manifest meta-data and
 * getControlNumber returns it. The value is 0 until init runs, and calling init again rereads it.
 */
package lib.game.core.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Holds the channel's control number, read once from the manifest's "control_number" meta-data.
 */
public class ControlManager {
    private static final String TAG = ControlManager.class.getSimpleName();
    private static final ControlManager instance = new ControlManager();
    private int controlNumber = 0;

    private ControlManager() {
    }

    public static ControlManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        // It is reset first, so a failed lookup, absent meta-data or a missing key leaves 0 rather
        // than an earlier value.
        controlNumber = 0;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                // getInt also falls back to 0 when the key holds a value that is not an integer.
                controlNumber = info.metaData.getInt("control_number", 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, e.getMessage());
        }
        LogUtil.d(TAG, "control number " + controlNumber);
    }

    public int getControlNumber() {
        return controlNumber;
    }
}
