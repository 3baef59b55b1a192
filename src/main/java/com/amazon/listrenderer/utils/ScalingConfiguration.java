package com.amazon.listrenderer.utils;

import android.support.annotation.VisibleForTesting;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.amazon.gloria.binding.Dimension;

import org.json.JSONObject;

/**
 * Describes a resource scaling configuration in template JSON. See
 * {@link #parse(JSONObject)} for details around the format to be passed in.
 */
public class ScalingConfiguration {

    public static final String SHOULD_SCALE_KEY = "shouldScale";
    public static final String BREAKPOINT_SMALLEST_SIDE_KEY = "breakpointSmallestSide";

    /**
     * Default configuration indicating that no configuration is present. All features default to false
     * (disabled).
     */
    public static final ScalingConfiguration NOT_PRESENT = new ScalingConfiguration();

    /**
     * Flag indicating whether scaling should be performed.
     */
    private final boolean mShouldScale;
    /**
     * Smallest side dimension to scale at. Comparison will be performed against
     * shortest side of the screen (ie. portrait width or landscape height).
     */
    private final Dimension mSmallestSideDimension;

    public boolean isShouldScale() { return mShouldScale; }

    public Dimension getSmallestSideDimension() { return mSmallestSideDimension; }

    /**
     * The default breakpoint is 600 dp, the same unit that parse passes.
     */
    private ScalingConfiguration() {
        this(false, new Dimension(600f, TypedValue.COMPLEX_UNIT_DIP));
    }

    @VisibleForTesting
    ScalingConfiguration(boolean shouldScale, Dimension dimension) {
        mShouldScale = shouldScale;
        mSmallestSideDimension = dimension;
    }

    /**
     * Parse resizing configuration from passed in JSON. Valid format for JSON:
     *
     * <code>
     * {
     *   "shouldScale": [true | false],
     *   "breakpointSmallestSide": "[value]dp" | "[value]px"
     * }
     * </code>
     *
     * If passed in JSON is null, default configuration is returned instead.
     *
     * @param obj configuration object to be parsed into {@link ScalingConfiguration} instance.
     * @return {@link ScalingConfiguration} object containing parsed results.
     */
    public static ScalingConfiguration parse(JSONObject obj) {
        // A null object returns the shared NOT_PRESENT instance, not a new one.
        if (obj == null) return NOT_PRESENT;

        // A missing or non-boolean value disables scaling.
        boolean shouldScale = obj.optBoolean(SHOULD_SCALE_KEY, false);
        // An absent key hands an empty string to parseDimension unchanged.
        Dimension smallestSideDimension = Dimension.parseDimension(obj.optString(BREAKPOINT_SMALLEST_SIDE_KEY), TypedValue.COMPLEX_UNIT_DIP);

        return new ScalingConfiguration(shouldScale, smallestSideDimension);
    }

    /**
     * Return scaling factor for given display metrics, by computing proportion of the device's smallest side
     * to the configured smallest side.
     *
     * @param displayMetrics device display metrics containing width and height of the device.
     * @return scaling factor as a scalar float value.
     */
    public float getScalingFactor(DisplayMetrics displayMetrics) {
        // The cast makes this float division. For example, 1080x1920 with a breakpoint of 540 px
        // gives 1080 / 540 = 2.0. A zero-pixel breakpoint gives Infinity instead of throwing.
        return (float) Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) / mSmallestSideDimension.toPixelSize(displayMetrics);
    }
}
