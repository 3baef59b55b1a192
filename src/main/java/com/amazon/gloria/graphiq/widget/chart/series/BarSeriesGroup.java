/*
 * Turns each data point of a bar series into a rectangle that spans a slice of the datum's
 * primary-axis slot and runs between two value-axis pixels, then fills it on the canvas.
 * drawSeries handles one series at a time and uses that series' place in the group to set grouped
 * bars side by side or to sum the values beneath stacked ones. The highlight passed to
 * setHighlight is kept between draws and is used only when no datum is touched.
 */
package com.amazon.gloria.graphiq.widget.chart.series;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;

import com.amazon.gloria.graphiq.widget.chart.axes.ChartAxes;
import com.amazon.gloria.graphiq.widget.chart.core.ChartDataPoint;
import com.amazon.gloria.graphiq.widget.chart.core.ChartOptions;

import java.math.BigDecimal;

/**
 * Draws bar series. Each datum gets a slot of the primary axis (its length divided by the number
 * of data points) centred on the datum. Grouped bars share the slot side by side, stacked bars
 * sit on top of the bars of the series before them. Bars are clipped to the plot along the
 * primary axis, so the bars of the first and last datum of a numeric or date axis are cut in half.
 *
 * Bars use the series color at the chart's bar alpha; the touched datum (or, with nothing touched,
 * the highlighted one) uses the series' highlight color at full alpha.
 */
public class BarSeriesGroup extends SeriesGroup {

    public enum TYPE { STACKED, GROUPED }

    /**
     * The part of a datum's slot the bars take; the rest is the gap to the next datum.
     */
    private static final float BAR_FILL = 0.7f;

    /**
     * Kept across draws until replaced; a touched datum overrides it for that draw.
     */
    private ChartDataPoint mHighlightedDatum;
    /**
     * One rectangle is reused for every bar, so no new RectF is allocated per datum.
     */
    private final RectF mBar = new RectF();

    public BarSeriesGroup(ChartOptions options, Series[] series) {
        super(options, series);
    }

    @Override
    public void setHighlight(ChartDataPoint datum) {
        mHighlightedDatum = datum;
    }

    @Override
    protected void drawSeries(Canvas canvas, ChartAxes axes, Series series,
                              ChartDataPoint touchedDatum) {
        boolean stacked = mOptions.getAxesOptions().getBarType() == TYPE.STACKED;
        // At least 1 so empty chart data does not divide by zero; slots are sized by all of the
        // chart's data, not just this series' points.
        int dataCount = Math.max(1, mOptions.getData().length);
        Integer[] primaryExtent = axes.getPrimaryAxisPixelExtent();
        int primaryMin = Math.min(primaryExtent[0], primaryExtent[1]);
        int primaryMax = Math.max(primaryExtent[0], primaryExtent[1]);
        // Example: a 400-pixel primary axis with 10 data gives 40-pixel slots and 28 pixels of
        // bars in each.
        float barsWidth = (primaryMax - primaryMin) / (float) dataCount * BAR_FILL;

        // indexOf gives 0 for a series outside the group, so such a series is placed as the first.
        int seriesIndex = indexOf(series);
        float barWidth = stacked ? barsWidth : barsWidth / mSeries.length;
        // Example: with 28 pixels of bars and 2 grouped series each bar is 14 wide, so series 0
        // spans -14..0 and series 1 spans 0..14 around the datum; stacked bars all span -14..14.
        float offset = stacked ? -barsWidth / 2 : -barsWidth / 2 + barWidth * seriesIndex;

        ChartDataPoint highlighted = touchedDatum != null ? touchedDatum : mHighlightedDatum;
        float radius = mOptions.getBarSeriesCornerRadius();
        // The bars are drawn with a copy, so the color and alpha changes below leave the series'
        // own paint unchanged; the copy keeps its shadow.
        Paint paint = new Paint(series.getPaint());

        for (ChartDataPoint datum : series.getData()) {
            BigDecimal base = BigDecimal.ZERO;
            // Stacking adds up the values of the earlier series at the same datum; a missing or
            // text value adds nothing to the base.
            if (stacked) {
                for (int i = 0; i < seriesIndex; i++) {
                    BigDecimal below = datum.getNumericValue(mSeries[i].getValueField());
                    if (below != null) {
                        base = base.add(below);
                    }
                }
            }
            BigDecimal top = base.add(datum.getNumericValue(series.getValueField()));

            int primary = axes.toPixelCoordinate(series.getPrimaryField(), datum);
            // The int casts truncate the fractional offsets before the bar ends are clipped.
            int start = Math.max(primaryMin, (int) (primary + offset));
            int end = Math.min(primaryMax, (int) (primary + offset + barWidth));
            Point from = getCoordinate(start, axes.toPixelCoordinate(base, series.getValueField()));
            Point to = getCoordinate(end, axes.toPixelCoordinate(top, series.getValueField()));
            // Min and max order the corners, because value pixels may run upward and a negative
            // value puts the top below the base.
            mBar.set(Math.min(from.x, to.x), Math.min(from.y, to.y),
                    Math.max(from.x, to.x), Math.max(from.y, to.y));

            // The comparison is by identity, so the touched or stored datum must be the same
            // object as the series' point. The options' highlight marks extra data only when
            // nothing is touched, so touching one datum turns off the others.
            boolean isHighlighted = datum == highlighted
                    || (touchedDatum == null && mOptions.isHighlightDataPoint(datum));
            if (isHighlighted) {
                // The highlight color carries its own alpha, which replaces the bar alpha left on
                // the paint by the previous datum.
                paint.setColor(series.getHighlightColor());
            } else {
                paint.setColor(series.getColor());
                paint.setAlpha(mOptions.getBarSeriesAlpha());
            }

            // A radius of 0 or less draws square corners.
            if (radius > 0) {
                canvas.drawRoundRect(mBar, radius, radius, paint);
            } else {
                canvas.drawRect(mBar, paint);
            }
        }
    }

    private int indexOf(Series series) {
        for (int i = 0; i < mSeries.length; i++) {
            if (mSeries[i] == series) {
                return i;
            }
        }
        return 0;
    }
}
