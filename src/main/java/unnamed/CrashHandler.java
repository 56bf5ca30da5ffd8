/*
 * Logs an exception with its stack trace at error level, under the given tag.
 */
package unnamed;

import android.util.Log;

public class CrashHandler {

    public static void logException(Exception e, String tag, String message) {
        Log.e(tag, message, e);
    }
}
