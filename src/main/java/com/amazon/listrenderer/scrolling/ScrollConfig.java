/*
 * Immutable bundle of scroll settings: type, per-axis snap preferences, snap offset, duration
 * bounds and index overlap count. It is built through its nested builder, which the parser in this
 * package fills from JSON keys of the same names, with fallbacks taken from a default config. The
 * constructors of both classes are package-private, so code elsewhere gets a builder only through
 * builder(). Any field not given to the builder keeps Java's default, 0 or null.
 */
package com.amazon.listrenderer.scrolling;

import com.amazon.alexa.pojo.listrenderer.types.navigation.SnapPreference;

public class ScrollConfig {
    /**
     * Values compared case-insensitively with a config's scrollType when the parser picks one
     * entry from a JSON array.
     */
    public static final String TYPE_INDEX_SCROLL = "indexScroll";
    public static final String TYPE_PAGE_SCROLL = "pageScroll";
    public static final String TYPE_KARAOKE_SCROLL = "karaokeScroll";

    private final int mVersion;
    /**
     * Free-form string; nothing here checks it against the TYPE_ constants.
     */
    private final String mScrollType;
    /**
     * May be null when the builder was not given a preference.
     */
    private final SnapPreference mVerticalSnapPreference;
    private final SnapPreference mHorizontalSnapPreference;
    private final int mSnapOffset;
    private final int mDurationInMs;
    private final int mMinDurationInMs;
    private final int mMaxDurationInMs;
    private final int mIndexOverlapCount;

    /**
     * Stores values as given without checking ranges, so for example a minimum above the maximum
     * is kept as is.
     */
    ScrollConfig(int version, String scrollType, SnapPreference verticalSnapPreference, SnapPreference horizontalSnapPreference, int snapOffset, int durationInMs, int minDurationInMs, int maxDurationInMs, int indexOverlapCount) {
        this.mVersion = version;
        this.mScrollType = scrollType;
        this.mVerticalSnapPreference = verticalSnapPreference;
        this.mHorizontalSnapPreference = horizontalSnapPreference;
        this.mSnapOffset = snapOffset;
        this.mDurationInMs = durationInMs;
        this.mMinDurationInMs = minDurationInMs;
        this.mMaxDurationInMs = maxDurationInMs;
        this.mIndexOverlapCount = indexOverlapCount;
    }

    /**
     * Each call returns a fresh builder, so no state is shared between configs built from separate
     * calls.
     */
    public static ScrollConfigBuilder builder() {
        return new ScrollConfigBuilder();
    }

    public int getVersion() {
        return mVersion;
    }

    public String getScrollType() {
        return mScrollType;
    }

    public SnapPreference getVerticalSnapPreference() {
        return mVerticalSnapPreference;
    }

    public SnapPreference getHorizontalSnapPreference() {
        return mHorizontalSnapPreference;
    }

    public int getSnapOffset() {
        return mSnapOffset;
    }

    public int getDurationInMs() {
        return mDurationInMs;
    }

    public int getMinDurationInMs() {
        return mMinDurationInMs;
    }

    public int getMaxDurationInMs() {
        return mMaxDurationInMs;
    }

    public int getIndexOverlapCount() {
        return mIndexOverlapCount;
    }

    /**
     * Setters return the builder for chaining and may be called in any order; a later call to the
     * same setter overwrites the earlier value.
     */
    public static class ScrollConfigBuilder {
        private int version;
        private String scrollType;
        private SnapPreference verticalSnapPreference;
        private SnapPreference horizontalSnapPreference;
        private int snapOffset;
        private int durationInMs;
        private int minDurationInMs;
        private int maxDurationInMs;
        private int indexOverlapCount;

        ScrollConfigBuilder() {
        }

        /**
         * Copies the current values into a new ScrollConfig, so the builder can be changed and
         * built again without affecting configs already built.
         */
        public ScrollConfig build() {
            return new ScrollConfig(version, scrollType, verticalSnapPreference, horizontalSnapPreference, snapOffset, durationInMs, minDurationInMs, maxDurationInMs, indexOverlapCount);
        }

        public ScrollConfig.ScrollConfigBuilder durationInMs(int durationInMs) {
            this.durationInMs = durationInMs;
            return this;
        }

        public ScrollConfig.ScrollConfigBuilder horizontalSnapPreference(SnapPreference horizontalSnapPreference) {
            this.horizontalSnapPreference = horizontalSnapPreference;
            return this;
        }

        public ScrollConfig.ScrollConfigBuilder indexOverlapCount(int indexOverlapCount) {
            this.indexOverlapCount = indexOverlapCount;
            return this;
        }

        public ScrollConfig.ScrollConfigBuilder maxDurationInMs(int maxDurationInMs) {
            this.maxDurationInMs = maxDurationInMs;
            return this;
        }

        public ScrollConfig.ScrollConfigBuilder minDurationInMs(int minDurationInMs) {
            this.minDurationInMs = minDurationInMs;
            return this;
        }

        public ScrollConfig.ScrollConfigBuilder scrollType(String scrollType) {
            this.scrollType = scrollType;
            return this;
        }

        public ScrollConfig.ScrollConfigBuilder snapOffset(int snapOffset) {
            this.snapOffset = snapOffset;
            return this;
        }

        @Override
        public String toString() {
            // Lists every builder field, with unset ones shown as 0 or null, which helps spot keys
            // that were never applied.
            return "ScrollConfig.ScrollConfigBuilder(version=" + this.version + ", scrollType=" + this.scrollType + ", verticalSnapPreference=" + this.verticalSnapPreference + ", horizontalSnapPreference=" + this.horizontalSnapPreference + ", snapOffset=" + this.snapOffset + ", durationInMs=" + this.durationInMs + ", minDurationInMs=" + this.minDurationInMs + ", maxDurationInMs=" + this.maxDurationInMs + ", indexOverlapCount=" + this.indexOverlapCount + ")";
        }

        public ScrollConfig.ScrollConfigBuilder version(int version) {
            this.version = version;
            return this;
        }

        public ScrollConfig.ScrollConfigBuilder verticalSnapPreference(SnapPreference verticalSnapPreference) {
            this.verticalSnapPreference = verticalSnapPreference;
            return this;
        }
    }
}
