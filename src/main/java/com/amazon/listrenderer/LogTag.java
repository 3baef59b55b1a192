/*
 * Builds per-class log tags by passing the fixed LR prefix and the class to LogUtil.forClass.
 */
package com.amazon.listrenderer;

import com.amazon.androidlogutil.LogUtil;

public final class LogTag {

    private static final String TAG = "LR";

    /**
     * Not to be instantiated.
     */
    private LogTag() {
    }

    public static String getTagForClass(Class clazz) {
        return LogUtil.forClass(TAG, clazz);
    }
}
