// Stand-in for the device sign-in (account) library (not available off device): its logger.
package com.amazon.identity.auth.device;

import android.util.Log;

public final class Logger2 {
    private static final String TAG = "SignIn";

    private Logger2() {
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }
}
