/*
 * Lets time be read through an instance method: milliseconds since boot, deep sleep included.
 */
package com.amazon.alexa.timeoutclient.utils;

import android.os.SystemClock;

/** Gives {@link SystemClock#elapsedRealtime()} through an object that tests can replace. */
public class SystemClockWrapper {

    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
}
