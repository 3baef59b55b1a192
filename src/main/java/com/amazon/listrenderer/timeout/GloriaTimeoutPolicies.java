/*
 * Three preset timeout policies, each built once when the enum loads from a duration in seconds
 * and a flag set; getPolicy hands out that shared instance.
 */
package com.amazon.listrenderer.timeout;

import com.amazon.knight.ecs.TimeoutPolicy;

/**
 * This is the current default policies for gloria.
 */
public enum GloriaTimeoutPolicies {
    SHORT(30, false),
    LONG(Integer.MAX_VALUE, true),
    TRANSIENT(10, false);

    private final int mSeconds;
    private final TimeoutPolicy mPolicy;

    GloriaTimeoutPolicies(int seconds, boolean persist) {
        this.mSeconds = seconds;
        // Bit 2 is always set, and Timeout.enabled requires it; persist adds bit 1, so LONG gets
        // flags 3 and SHORT and TRANSIENT get 2.
        int flags = 2;
        if (persist) {
            flags |= 1;
        }
        mPolicy = new TimeoutPolicy(mSeconds, flags);
    }

    public TimeoutPolicy getPolicy() {
        return mPolicy;
    }
}
