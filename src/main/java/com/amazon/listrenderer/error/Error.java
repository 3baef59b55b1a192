/*
 * Logs a startup failure and then throws StartupException, so neither method returns normally; the
 * Exception overload prints the stack trace first and reuses its message.
 */
package com.amazon.listrenderer.error;

import android.util.Log;

/**
* Indicates an error that requires shutdown.
*/
public class Error {
    public static void postStartupFailure(String tag, String errorMsg) {
        Log.wtf(tag, errorMsg);
        throw new StartupException(errorMsg);
    }

    public static void postStartupFailure(String tag, Exception err) {
        err.printStackTrace();
        postStartupFailure(tag, err.getMessage());
    }
}
