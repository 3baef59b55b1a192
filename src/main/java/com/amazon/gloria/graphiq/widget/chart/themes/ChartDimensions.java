/*
 * Holds fixed pixel sizes for chart layout; each constant carries one int that get() returns as it
 * is, with no density scaling applied here.
 */
package com.amazon.gloria.graphiq.widget.chart.themes;

/**
 * Fixed pixel sizes shared by the chart parts.
 */
public enum ChartDimensions {
    /** Length of a tick line outside the plot. */
    TICK_LENGTH(8),
    /** Gap between a tick and its label. */
    TICK_LABEL_PADDING(10),
    /** Gap around components such as highlight labels and legend entries. */
    PADDING_COMPONENT(8);

    private final int mPixels;

    ChartDimensions(int pixels) {
        mPixels = pixels;
    }

    public int get() {
        return mPixels;
    }
}
