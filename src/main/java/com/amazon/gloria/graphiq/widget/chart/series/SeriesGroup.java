/*
 * Splits a chart's series into a bar group and a line/area group, and gives each group the shared
 * work of drawing, hit-testing and placing data points. createGroups builds the groups, and they
 * are drawn in array order, so bars lie under lines. A subclass supplies drawSeries and
 * setHighlight, while this class loops over the series and maps data to screen points through
 * ChartAxes. The options' rotated flag is read on each call to swap the primary axis between X and
 * Y, so the same code serves both orientations.
 */
package com.amazon.gloria.graphiq.widget.chart.series;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;

import com.amazon.gloria.graphiq.widget.chart.axes.ChartAxes;
import com.amazon.gloria.graphiq.widget.chart.core.ChartDataPoint;
import com.amazon.gloria.graphiq.widget.chart.core.ChartOptions;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Draws a set of series of one kind and finds the datum nearest a touch.
 */
public abstract class SeriesGroup {

    /**
     * Read for the rotated flag on every coordinate call, and shared with subclasses.
     */
    protected ChartOptions mOptions;
    /**
     * The order matters: it sets the draw order (reversed) and which area series stack under
     * which.
     */
    protected Series[] mSeries;

    public SeriesGroup(ChartOptions options, Series[] series) {
        mOptions = options;
        mSeries = series;
    }

    /**
     * Builds the groups that draw the chart's series: one for its bar series, drawn first, and
     * one for its line and area series. A group is made only when it has series.
     */
    public static SeriesGroup[] createGroups(Context context, ChartOptions options) {
        ArrayList<Series> bars = new ArrayList<>();
        ArrayList<Series> lines = new ArrayList<>();
        // Every type other than BAR, such as line and area, lands in the line group.
        for (Series s : options.getSeries()) {
            if (s.getType() == Series.Type.BAR) {
                bars.add(s);
            } else {
                lines.add(s);
            }
        }
        ArrayList<SeriesGroup> groups = new ArrayList<>();
        // Empty groups are skipped, so the result holds zero, one or two groups; a chart with no
        // series gives an empty array.
        if (!bars.isEmpty()) {
            groups.add(new BarSeriesGroup(options, bars.toArray(new Series[0])));
        }
        if (!lines.isEmpty()) {
            groups.add(new LineSeriesGroup(context, options, lines.toArray(new Series[0])));
        }
        return groups.toArray(new SeriesGroup[0]);
    }

    /**
     * Marks a datum to show highlighted while nothing is touched; null clears it.
     */
    public abstract void setHighlight(ChartDataPoint datum);

    /**
     * @param coordinate a position in the chart's pixels
     * @return the datum of a touchable series nearest the position along the primary axis on
     * screen, or null
     */
    public ChartDataPoint nearestChartDataPoint(ChartAxes axes, PointF coordinate) {
        // On a rotated chart the primary axis runs vertically, so the touch's y is compared
        // instead of its x.
        float touched = mOptions.getAxesOptions().isRotated() ? coordinate.y : coordinate.x;
        ChartDataPoint nearest = null;
        float nearestDistance = Float.MAX_VALUE;
        for (Series series : mSeries) {
            if (!series.isTouchable()) {
                continue;
            }
            for (ChartDataPoint datum : series.getData()) {
                // Only the primary-axis distance counts, so a touch far above a point still picks
                // it if the point is nearest along that axis. The strict < keeps the first datum
                // found on a tie. With no touchable series, or no data, the result stays null.
                float distance = Math.abs(
                        axes.toPixelCoordinate(series.getPrimaryField(), datum) - touched);
                if (distance < nearestDistance) {
                    nearestDistance = distance;
                    nearest = datum;
                }
            }
        }
        return nearest;
    }

    protected abstract void drawSeries(Canvas canvas, ChartAxes axes, Series series,
                                       ChartDataPoint touchedDatum);

    /**
     * Draws every series of the group, the last one first so the first series ends on top (and
     * lower stacked areas over the upper ones).
     *
     * @param touchedDatum the datum being touched, or null
     */
    public void draw(Canvas canvas, ChartAxes axes, ChartDataPoint touchedDatum) {
        // Reverse order: with series A, B and C, C is drawn first and A last, so A paints over the
        // others.
        for (int i = mSeries.length - 1; i >= 0; i--) {
            drawSeries(canvas, axes, mSeries[i], touchedDatum);
        }
    }

    /**
     * @param primary a position along the primary axis
     * @param value   a position along the value axis
     * @return the screen point; rotated charts have the primary axis on Y
     */
    public Point getCoordinate(int primary, int value) {
        return mOptions.getAxesOptions().isRotated() ? new Point(value, primary)
                : new Point(primary, value);
    }

    /**
     * The screen point of a datum of a series. Area series stack: their value is added to the
     * values of the area series before them in the group.
     */
    public Point getCoordinate(Series series, ChartAxes axes, ChartDataPoint datum) {
        int primary = axes.toPixelCoordinate(series.getPrimaryField(), datum);
        BigDecimal value = datum.getNumericValue(series.getValueField());
        // Example: area series A, B and C, in group order, have values 2, 3 and 4 at a datum. C's
        // value becomes 4 + 2 + 3 = 9, B's becomes 3 + 2 = 5, and A's stays 2. Non-area series,
        // and data lacking an earlier series' field, add nothing.
        if (series.getType() == Series.Type.AREA) {
            for (Series other : mSeries) {
                // The loop stops at the series itself, so only series before it in the group stack
                // beneath it.
                if (other == series) {
                    break;
                }
                if (other.getType() == Series.Type.AREA && datum.hasValue(other.getValueField())) {
                    value = value.add(datum.getNumericValue(other.getValueField()));
                }
            }
        }
        return getCoordinate(primary, axes.toPixelCoordinate(value, series.getValueField()));
    }
}
