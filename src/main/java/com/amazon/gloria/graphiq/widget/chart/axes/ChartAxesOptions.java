/*
 * Reads a chart's axis settings once from JSON and exposes them through getters; every field
 * starts at its default and changes only when the "axes" object supplies a value. The no-argument
 * constructor keeps all defaults. No setters exist, so the values are fixed after construction;
 * BarSeriesGroup reads the bar type from here to choose stacked or grouped bars.
 */
package com.amazon.gloria.graphiq.widget.chart.axes;

import com.amazon.gloria.graphiq.widget.chart.series.BarSeriesGroup;

import org.json.JSONObject;

/**
 * Axis settings of a chart, read from the chart JSON's optional "axes" object:
 *
 * <pre>
 * "axes": {
 *   "rotated": false,          // true puts the primary field on Y (horizontal bars)
 *   "barType": "grouped",      // or "stacked"
 *   "zeroBased": false,        // value axis always includes zero
 *   "pricingPrecision": false, // one decimal place is shown as two
 *   "xLabel": "", "yLabel": "",
 *   "hideXTicks": false,
 *   "primaryAxisAlpha": 127    // alpha of discrete primary labels beside highlighted ones
 * }
 * </pre>
 */
public class ChartAxesOptions {

    private boolean mRotated = false;
    private BarSeriesGroup.TYPE mBarType = BarSeriesGroup.TYPE.GROUPED;
    private boolean mZeroBased = false;
    private boolean mPricingPrecision = false;
    private String mXLabel = "";
    private String mYLabel = "";
    private boolean mHideXTicks = false;
    private int mPrimaryAxisAlpha = 127;

    public ChartAxesOptions() {
    }

    /**
     * @param json the whole chart JSON; without an "axes" object the defaults stay. An unknown
     *             bar type stays grouped.
     */
    public ChartAxesOptions(JSONObject json) {
        JSONObject axes = json.optJSONObject("axes");
        if (axes == null) {
            return;
        }
        mRotated = axes.optBoolean("rotated", mRotated);
        // A missing key matches no constant, so GROUPED stays; the match ignores case, so
        // "Stacked" also selects STACKED.
        String barType = axes.optString("barType");
        for (BarSeriesGroup.TYPE type : BarSeriesGroup.TYPE.values()) {
            if (type.name().equalsIgnoreCase(barType)) {
                mBarType = type;
            }
        }
        mZeroBased = axes.optBoolean("zeroBased", mZeroBased);
        mPricingPrecision = axes.optBoolean("pricingPrecision", mPricingPrecision);
        mXLabel = axes.optString("xLabel", mXLabel);
        mYLabel = axes.optString("yLabel", mYLabel);
        mHideXTicks = axes.optBoolean("hideXTicks", mHideXTicks);
        // The alpha is taken as given, with no check against the 0–255 range.
        mPrimaryAxisAlpha = axes.optInt("primaryAxisAlpha", mPrimaryAxisAlpha);
    }

    public boolean isRotated() {
        return mRotated;
    }

    public BarSeriesGroup.TYPE getBarType() {
        return mBarType;
    }

    public boolean isZeroBased() {
        return mZeroBased;
    }

    public boolean usesPricingPrecision() {
        return mPricingPrecision;
    }

    public String getAxisLabel(Axis.TYPE axis) {
        // Any axis other than X, including null, gets the Y label.
        return axis == Axis.TYPE.X ? mXLabel : mYLabel;
    }

    public boolean hideXTicks() {
        return mHideXTicks;
    }

    public int getPrimaryAxisAlpha() {
        return mPrimaryAxisAlpha;
    }
}
