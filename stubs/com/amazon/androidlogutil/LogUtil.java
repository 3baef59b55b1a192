// Stand-in for the device's shared Android logging helper library (not available off device):
// per-class log tags and redaction of values that may hold user data.
package com.amazon.androidlogutil;

import android.os.Build;

public final class LogUtil {

    /** Longest tag that android.util.Log accepts on older platform versions. */
    private static final int MAX_TAG_LENGTH = 23;

    private static final String REDACTED = "<redacted>";

    private LogUtil() {
    }

    /**
     * Builds the tag "prefix.SimpleName", cut to the length a log tag may have.
     */
    public static String forClass(String prefix, Class<?> clazz) {
        String tag = prefix + "." + clazz.getSimpleName();
        return tag.length() > MAX_TAG_LENGTH ? tag.substring(0, MAX_TAG_LENGTH) : tag;
    }

    /**
     * Returns the value as text on debuggable builds (userdebug, eng) and a marker on user builds,
     * so that user data does not reach the logs of a released device.
     */
    public static String redact(Object value) {
        if (value == null) {
            return "null";
        }
        return "user".equals(Build.TYPE) ? REDACTED : String.valueOf(value);
    }
}
