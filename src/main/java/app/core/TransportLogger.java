/*
 * Writes one debug log line under a tag prefixed with "TransportRuntime.", formatting a single
 * argument into fmt.
 */
package app.core;

import android.util.Log;

public abstract class TransportLogger
{
    public static void logDebug(String tag, String fmt, Object date) {
        Log.d("TransportRuntime.".concat(tag), String.format(fmt, date));
    }
}
