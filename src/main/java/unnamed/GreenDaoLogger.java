/*
 * Sends debug, warning and error messages to Android's Log under one fixed tag and returns Log's
 * own int result.
 */
package unnamed;

import android.util.Log;

public class GreenDaoLogger {
    public static int debug(String msg) {
        return Log.d("greenDAO", msg);
    }

    public static int error(String msg, Throwable throwable) {
        return Log.e("greenDAO", msg, throwable);
    }

    public static int warn(String msg) {
        return Log.w("greenDAO", msg);
    }
}
