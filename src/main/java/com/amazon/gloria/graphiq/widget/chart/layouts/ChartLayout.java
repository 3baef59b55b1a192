/*
 * Divides a bounds rectangle into the plot rectangle and five surrounding rectangles whose default
 * sizes come from the line height and tick length. Every toggleOff or set call recomputes all
 * rectangles at once, so get() and getChartRect() reflect the latest change. The Rect objects are
 * created once and updated in place, so a caller holding one sees later changes.
 */
package com.amazon.gloria.graphiq.widget.chart.layouts;

import android.graphics.Rect;

import java.util.EnumMap;

/**
 * Splits the chart's bounds into the plot area and the spaces around it:
 *
 * <pre>
 * +---------------------------------+
 * | legends                         |
 * | yAxisLabels                     |
 * +--------+------------------------+
 * | yTicks | chart                  |
 * |        +------------------------+
 * |        | xTicks                 |
 * |        | xAxisLabel             |
 * +--------+------------------------+
 * </pre>
 *
 * Each space has a size (a height, or for yTicks a width). A space toggled off has size 0 and
 * keeps it; set() on it has no effect.
 */
public class ChartLayout {

    public enum Space { legends, yAxisLabels, xAxisLabel, xTicks, yTicks }

    private final Rect mBounds;
    private final int mTopMargin;
    private final EnumMap<Space, Integer> mSizes = new EnumMap<>(Space.class);
    /**
     * Turning a space off is permanent, because nothing sets its flag back to false.
     */
    private final EnumMap<Space, Boolean> mOff = new EnumMap<>(Space.class);
    private final EnumMap<Space, Rect> mRects = new EnumMap<>(Space.class);
    private final Rect mChartRect = new Rect();

    /**
     * @param bounds     the area the chart may use
     * @param lineHeight the height of one line of label text
     * @param tickLength the length of tick lines below the plot
     */
    public ChartLayout(Rect bounds, int lineHeight, int tickLength) {
        // Copied so later changes to the caller's rect do not move the layout.
        mBounds = new Rect(bounds);
        // Half a line keeps the label of the top tick inside the bounds.
        mTopMargin = lineHeight / 2;
        // Example: a line height of 20 gives each text space 30 pixels, and a tick length of 8
        // gives xTicks 38.
        mSizes.put(Space.legends, lineHeight * 3 / 2);
        mSizes.put(Space.yAxisLabels, lineHeight * 3 / 2);
        mSizes.put(Space.xTicks, tickLength + lineHeight * 3 / 2);
        mSizes.put(Space.xAxisLabel, lineHeight * 3 / 2);
        // yTicks starts at 0, so the plot spans the full width until set() gives that space a
        // width.
        mSizes.put(Space.yTicks, 0);
        for (Space space : Space.values()) {
            mOff.put(space, false);
            mRects.put(space, new Rect());
        }
        compute();
    }

    public Rect getChartRect() {
        return mChartRect;
    }

    public Rect get(Space space) {
        return mRects.get(space);
    }

    public void toggleOff(Space space) {
        mOff.put(space, true);
        compute();
    }

    public void set(Space space, int size) {
        mSizes.put(space, size);
        compute();
    }

    private int size(Space space) {
        // The off flag wins over any stored size, so a size set on a toggled-off space is kept but
        // never used.
        return mOff.get(space) ? 0 : mSizes.get(space);
    }

    private void compute() {
        int left = mBounds.left;
        int right = mBounds.right;
        int top = mBounds.top;

        mRects.get(Space.legends).set(left, top, right, top + size(Space.legends));
        top += size(Space.legends);
        mRects.get(Space.yAxisLabels).set(left, top, right, top + size(Space.yAxisLabels));
        // The top margin applies below the label spaces, so both the plot and the yTicks column
        // start under it.
        top += size(Space.yAxisLabels) + mTopMargin;

        // Example: bounds from 0 to 400 with xAxisLabel 30 and xTicks 38 put the plot's bottom at
        // 332.
        int bottom = mBounds.bottom - size(Space.xAxisLabel) - size(Space.xTicks);
        // Clamping to right keeps the plot at worst zero wide when yTicks is wider than the
        // bounds.
        int chartLeft = Math.min(right, left + size(Space.yTicks));
        // When the spaces need more height than the bounds have, bottom is clamped to top, so the
        // plot has zero height and the x spaces below it extend past the bounds.
        bottom = Math.max(top, bottom);

        mChartRect.set(chartLeft, top, right, bottom);
        mRects.get(Space.yTicks).set(left, top, chartLeft, bottom);
        mRects.get(Space.xTicks).set(chartLeft, bottom, right, bottom + size(Space.xTicks));
        // xAxisLabel spans the full width, under the yTicks column as well, while xTicks starts at
        // the plot's left edge.
        mRects.get(Space.xAxisLabel).set(left, bottom + size(Space.xTicks), right,
                bottom + size(Space.xTicks) + size(Space.xAxisLabel));
    }
}
