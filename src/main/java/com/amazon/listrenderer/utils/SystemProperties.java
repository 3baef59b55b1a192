/*
 * Reads Android boolean system properties through reflection on the platform's
 * SystemProperties.getBoolean, which is looked up once when the class loads. Any failure,
 * including a failed lookup, returns the caller's default.
 */
package com.amazon.listrenderer.utils;

import java.lang.reflect.Method;

public class SystemProperties {

    private static Method GET_BOOLEAN;

    static {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            GET_BOOLEAN = clazz.getMethod("getBoolean", new Class[] { String.class, boolean.class });
        } catch (Exception e) {
        }
    }

    // Prevent instantiation
    private SystemProperties() {
    }

    public static boolean getBoolean(String key, boolean def) {
        try {
            return ((Boolean) GET_BOOLEAN.invoke(null, new Object[] { key, def })).booleanValue();
        } catch (Exception e) {
            return def;
        }
    }
}
