/*
 * Writes warning log lines tagged with the calling method's stack frame, found by splitting a
 * fresh or given stack trace into frames, and offers helpers that add a common tag prefix.
 */
package com.amazon.gloria.util;

import android.util.Log;

import java.util.Locale;

/**
 * Log utilities
 */
public class GLog {
    private static final String PREFIX = "GDB_";

    public static void w(String TAG, Object object, String message) {
        String instance = object == null ? "<null>" : object.toString();
        // Index 3 skips the exception line, getMethod and w, so it is the frame of whoever called
        // w.
        String method = getMethod(3);
        // Produces "[frame] message instance".
        Log.w(TAG, String.format(Locale.getDefault(), "[%s] %s %s", method, message, instance));
    }

    public static void w(String TAG, Object object, Throwable t) {
        String instance = object == null ? "<null>" : object.toString();
        // Here the frame comes from the throwable's own trace, as its fourth entry.
        String method = getMethod(t, 3);
        Log.w(TAG, String.format(Locale.getDefault(), "[%s] %s %s", method, t.getMessage(), instance));
    }

    public static String getPrefix() {
        return PREFIX;
    }

    public static String applyPrefix(String name) {
        return PREFIX + name;
    }

    /**
     * A linesBack past the last frame yields "<unknown>".
     */
    private static String getMethod(Throwable t, int linesBack) {
        String stackTraceString = Log.getStackTraceString(t);
        // Each element after the first is one frame line, with the leading newline and tab
        // removed.
        String[] stackTrace = stackTraceString.split("\n\t");

        return linesBack < stackTrace.length ? stackTrace[linesBack] : "<unknown>";
    }

    private static String getMethod(int linesBack) {
        String stackTraceString = Log.getStackTraceString(new Exception());
        String[] stackTrace = stackTraceString.split("\n\t");

        return stackTrace[linesBack];
    }
}
