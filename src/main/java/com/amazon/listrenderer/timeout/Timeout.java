/*
 * Activity feature that carries one TimeoutPolicy and creates a TimeoutController for each
 * activity state it is asked to control. The enabled factories fall back to the SHORT preset when
 * given nothing or null, and they reject any policy without bit 2. The public constructor accepts
 * any policy without that check.
 */
package com.amazon.listrenderer.timeout;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.amazon.knight.ecs.TimeoutPolicy;
import com.amazon.listrenderer.ActivityController;
import com.amazon.listrenderer.ActivityFeature;
import com.amazon.listrenderer.ActivityState;

/**
 * This feature enables activities to specify timeout policy and automatically sets the timeout policy depending on the
 * screen.
 */
public class Timeout implements ActivityFeature {
    @VisibleForTesting
    final static TimeoutPolicy sDefaultPolicy = GloriaTimeoutPolicies.SHORT.getPolicy();

    private final TimeoutPolicy mPolicy;

    public Timeout(@NonNull final TimeoutPolicy policy) {
        mPolicy = policy;
    }

    /**
     * Enable Timeout with default policy.
     * @return the Timeout instance
     */
    public static Timeout enabled() {
        return enabled(sDefaultPolicy);
    }

    public static Timeout enabled(@Nullable final TimeoutPolicy policy) {
        TimeoutPolicy selectedPolicy;
        // Null selects the same SHORT preset that sDefaultPolicy holds, so enabled() and
        // enabled(null) give the same policy instance.
        if (policy == null) {
            selectedPolicy = GloriaTimeoutPolicies.SHORT.getPolicy();
        } else {
            selectedPolicy = policy;
        }

        // A policy without bit 2 throws here instead of producing a feature; every
        // GloriaTimeoutPolicies preset sets bit 2 and passes.
        if (!selectedPolicy.isFlag(2))
            throw new IllegalArgumentException("FLAG_RETAIN_TASK is required");

        return new Timeout(selectedPolicy);
    }

    @Override
    public ActivityController getLifecycleController(@NonNull final ActivityState activityState) {
        // A fresh controller is created on each call, so every activity state gets its own
        // receiver and timeout client.
        return new TimeoutController(this, activityState);
    }

    public TimeoutPolicy getPolicy() {
        return mPolicy;
    }
}
