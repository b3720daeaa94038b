package lib.game.core.common;

import android.util.Log;

/**
 * Log wrapper that writes to android.util.Log only while debug is on.
 */
public class LogUtil {
    public static boolean debug = false;

    public static void d(String tag, String msg) {
        if (debug) {
            // Log rejects a null message, and e.getMessage() may be null.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (debug) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
