/*
 * Static helpers for log tags and thread checks; the private constructor keeps the class from
 * being instantiated.
 */
package com.amazon.tv.caltrain.util;

import android.os.Looper;

/**
 * General utility methods.
 */
public class Util {
    /**
     * Longest tag that android.util.Log accepts on older platforms.
     */
    private static final int MAX_TAG_LENGTH = 23;

    private Util() {
    }

    /**
     * Shortens a log tag to the length Log accepts, keeping its end, where the class name is.
     */
    public static String safeTag(String tag) {
        // A null tag throws NullPointerException here. A tag of 30 characters keeps its last 23,
        // dropping the first 7.
        if (tag.length() <= MAX_TAG_LENGTH) {
            return tag;
        }
        return tag.substring(tag.length() - MAX_TAG_LENGTH);
    }

    /**
     * Throws if the caller is not on the main thread.
     */
    public static void assertMainThread() {
        // A thread without a looper gets null here, which differs from the main looper, so it
        // throws too.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("This method must be called on the main thread");
        }
    }
}
