/*
 * Holds the version, duration and type read from a feature's JSON object and turns them into a
 * TimeoutPolicy. Builder.fromJson reads the fields with defaults, build copies them into a config,
 * and toPolicy maps the type string to flag bits. toPolicy returns null when the type is not
 * recognized.
 */
package com.amazon.listrenderer.timeout;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.amazon.knight.ecs.TimeoutPolicy;

import org.json.JSONObject;

/**
 * Feature configuration for Timeout.
 */
public class TimeoutConfig {

    private final int mVersion;
    private final int mDuration;
    private final String mType;

    private TimeoutConfig(final int version, final int duration, @Nullable final String type) {
        mVersion = version;
        mDuration = duration;
        mType = type;
    }

    /**
     * Matching ignores case: short gives 0, long gives 1, transient gives 4, and any other value
     * gives -1, which toPolicy treats as no policy. A null string matches none of the literals and
     * also gives -1.
     */
    private int toFlags(@NonNull final String flagString) {
        if ("short".equalsIgnoreCase(flagString)) {
            return 0;
        } else if ("long".equalsIgnoreCase(flagString)) {
            return 1;
        } else if ("transient".equalsIgnoreCase(flagString)) {
            return 4;
        } else {
            return -1;
        }
    }

    public TimeoutPolicy toPolicy() {
        final int typeFlags = toFlags(mType);
        final TimeoutPolicy timeoutPolicy;
        if (typeFlags < 0) {
            timeoutPolicy = null;
        } else {
            // Bit 2 is always added to the type bits. For example, type "long" with duration 60
            // yields new TimeoutPolicy(60, 3), which passes the check in Timeout.enabled.
            int flags = 2;
            flags |= typeFlags;
            timeoutPolicy = new TimeoutPolicy(mDuration, flags);
        }
        return timeoutPolicy;
    }

    public int getVersion() {
        return mVersion;
    }

    public static final class Builder {

        private final int version;
        private final int duration;
        private final String flagString;

        private Builder(final int version, final int duration, @Nullable final String flagString) {
            this.version = version;
            this.duration = duration;
            this.flagString = flagString;
        }

        @Nullable
        public static Builder fromJson(@Nullable final JSONObject json) {
            final Builder builder;
            if (json == null) {
                builder = null;
            } else {
                // A missing version defaults to 1, and a missing or non-numeric duration reads as
                // 0. A missing type reads as an empty string that matches no known type, so
                // toPolicy returns null.
                final int version = json.optInt("version", 1);
                final int duration = json.optInt("duration");
                final String flagString = json.optString("type");
                builder = new Builder(version, duration, flagString);
            }
            return builder;
        }

        public TimeoutConfig build() {
            return new TimeoutConfig(version, duration, flagString);
        }
    }
}
