/*
 * Builds the X and Y scales, tick lists and tick geometry for a chart, then paints the axis
 * titles, tick labels, tick lines and baseline onto a Canvas. The primary field maps to X and the
 * value fields map to Y, and the two swap when the axes options are rotated. The primary axis is
 * discrete when the primary field is a string; otherwise it is linear over dates or numbers.
 * modifyLayout must run first: it clears cached state, sizes the Y tick space, then cache() stores
 * the scales, measures every tick into TickLabelInfo objects, picks the baseline tick and sets
 * animation counts. draw then paints from those cached lists and resets the per-draw touch tick
 * and any domain widening added by setAxesScaleFactor.
 */
package com.amazon.gloria.graphiq.widget.chart.axes;

import static com.amazon.gloria.graphiq.widget.chart.axes.Axis.TYPE.X;
import static com.amazon.gloria.graphiq.widget.chart.axes.Axis.TYPE.Y;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.Log;

import com.amazon.gloria.graphiq.widget.chart.animation.AnimationController;
import com.amazon.gloria.graphiq.widget.chart.animation.Animations;
import com.amazon.gloria.graphiq.widget.chart.core.ChartDataPoint;
import com.amazon.gloria.graphiq.widget.chart.core.ChartFieldConfig;
import com.amazon.gloria.graphiq.widget.chart.core.ChartOptions;
import com.amazon.gloria.graphiq.widget.chart.core.TickLabelInfo;
import com.amazon.gloria.graphiq.widget.chart.formatters.DateFormatter;
import com.amazon.gloria.graphiq.widget.chart.formatters.NumericFormatter;
import com.amazon.gloria.graphiq.widget.chart.formatters.TickFormattingOptions;
import com.amazon.gloria.graphiq.widget.chart.layouts.ChartLayout;
import com.amazon.gloria.graphiq.widget.chart.layouts.ChartLayout.Space;
import com.amazon.gloria.graphiq.widget.chart.scales.Scale;
import com.amazon.gloria.graphiq.widget.chart.scales.ScaleDiscrete;
import com.amazon.gloria.graphiq.widget.chart.scales.ScaleLinear;
import com.amazon.gloria.graphiq.widget.chart.series.BarSeriesGroup;
import com.amazon.gloria.graphiq.widget.chart.series.Series;
import com.amazon.gloria.graphiq.widget.chart.themes.ChartDimensions;
import com.amazon.gloria.graphiq.widget.chart.themes.ThemeProvider;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Each instance keeps state derived from one ChartOptions; the scales, tick lists and value domain
 * hold pixel positions, so they are valid only for the layout last passed through modifyLayout.
 */
public class ChartAxes {

    /**
     * Scales keyed by axis. Only cache() fills this map, so until then getScale builds a new,
     * unstored scale on every call.
     */
    private HashMap<Axis.TYPE, Scale> mScales;

    private ChartOptions mOptions;
    private ChartAxesOptions mAxesOptions;
    /**
     * Lazily computed value-axis domain; getDomainForValueAxis fills it and clear() resets it to
     * null.
     */
    private BigDecimal[] mValueDomain;
    /**
     * Measured primary-axis ticks in tick order, rebuilt by cache(); removeCollidingLabels may
     * drop the first entry of this list or of mValueTicks.
     */
    private ArrayList<TickLabelInfo> mPrimaryTicks;
    /**
     * Measured value-axis ticks. mBaselineIndex indexes into this list, so drawing needs it to be
     * non-empty.
     */
    private ArrayList<TickLabelInfo> mValueTicks;
    /**
     * Primary label for the touched data point. draw sets it at the start and clears it at the
     * end; while it is set, it replaces the highlight ticks in collision tests and highlight
     * drawing.
     */
    private TickLabelInfo mTouchedTick;

    /**
     * Decimal places used by getLabelForTick. Only getNumericTicks changes them, and only when
     * some tick has a fractional part; otherwise the earlier value stays, because clear() does not
     * reset them.
     */
    private int mPrimaryAxisPrecision;
    private int mValueAxisPrecision;
    /**
     * Index into mValueTicks of the tick nearest zero, chosen by setBaseline. Its line is drawn as
     * the axis baseline, and the other value ticks animate outward from it.
     */
    private int mBaselineIndex;
    /**
     * Highlight labels for a discrete primary axis. cache() measures them from the highlight data
     * points with the highlight paint and no tick line.
     */
    private ArrayList<TickLabelInfo> mHighlightTicks;
    /**
     * Pixel distance a primary label rises during its animation: at progress 0 it is drawn 20 px
     * above its final y, and at progress 1 it sits at its final y.
     */
    private static final int LABEL_DROPDOWN = 20;

    /**
     * Value domain bounds widened by setAxesScaleFactor. getDataDomainForValueAxis folds them in,
     * and draw() sets both back to null after painting.
     */
    private BigDecimal mExtendedMinExtentValue;
    private BigDecimal mExtendedMaxExtentValue;

    /**
     * Role of the scale on an axis; getScaleTypeForAxis only ever yields primary or value1.
     */
    private enum ScaleName {
        primary,
        value1,
        value2
    }

    /**
     * Scratch rectangles for text bounds. Every measurement overwrites them, and because they are
     * static, all instances share them.
     */
    private static Rect mTextBounds = new Rect();
    private static Rect mTextBoundsForHighlight = new Rect();

    public ChartAxes(ChartOptions options) {
        // Starts with empty tick lists and scales, zero precisions and baseline index 0; nothing
        // is measured until modifyLayout runs.
        mPrimaryTicks = new ArrayList<TickLabelInfo>();
        mValueTicks = new ArrayList<TickLabelInfo>();
        mScales = new HashMap<Axis.TYPE, Scale>();
        mPrimaryAxisPrecision = 0;
        mValueAxisPrecision = 0;
        mBaselineIndex = 0;
        mHighlightTicks = new ArrayList<TickLabelInfo>();

        mOptions = options;
        mAxesOptions = mOptions.getAxesOptions();
    }

    /**
     * True only when every series is a bar series, so draw highlights the touched primary label
     * only on pure bar charts. With no series at all, the loop never runs and it returns true.
     */
    public boolean supportsPrimaryAxisHighlight() {
        for (Series series : mOptions.getSeries()) {
            if (series.getType() != Series.Type.BAR) {
                return false;
            }
        }
        return true;
    }

    public boolean supportsTouch() {
        // Touch needs one or two series, each touchable; no series, or three or more, disables it.
        int numberOfSeries = mOptions.getSeries().length;
        if (numberOfSeries > 2 || numberOfSeries <= 0) {
            return false;
        }
        for (Series series : mOptions.getSeries()) {
            if (!series.isTouchable()) {
                return false;
            }
        }
        return true;
    }
    /**************************************************************************
      @desc Convenience method for translating data values to screen
      coordinates.
    **************************************************************************/
    public Integer toPixelCoordinate(ChartFieldConfig field, ChartDataPoint datum) {
        // Only a string primary field goes through the discrete scale by its string value. Every
        // other field, including a date or numeric primary field, is placed by its numeric value
        // on the linear scale of its axis.
        ChartFieldConfig primaryField = mOptions.getPrimaryField();
        if (field == primaryField && primaryField.isString()) {
            return toPixelCoordinate((String) datum.getValue(field), field);
        } else {
            return toPixelCoordinate(datum.getNumericValue(field), field);
        }
    }

    public Integer toPixelCoordinate(BigDecimal value, ChartFieldConfig field) {
        // The axis is picked from the field and the rotation, so the same field maps to X or to Y
        // depending on the axes options.
        return toPixelCoordinate(value, getAxisForField(field));
    }

    public Integer toPixelCoordinate(String value, ChartFieldConfig field) {
        // Returns null for any field other than the primary field, since only the primary axis can
        // hold a discrete scale.
        return (mOptions.getPrimaryField() == field) ? getScale(getAxisForField(field)).
                get(value) : null;
    }

    /**************************************************************************
      @desc Accessor methods.
    **************************************************************************/

    // pixel interval of primary axis
    public Integer[] getPrimaryAxisPixelExtent() {
        // Rotated charts put the primary field on the vertical axis, so its pixel span comes from
        // the Y extent.
        return mAxesOptions.isRotated() ? getYAxisPixelExtent() : getXAxisPixelExtent();
    }

    // pixel interval of data value axis.
    public Integer[] getValueAxisPixelExtent() {
        return mAxesOptions.isRotated() ? getXAxisPixelExtent() : getYAxisPixelExtent();
    }

    // Recommends extent of data based on ticks.
    public BigDecimal[] getDomainForValueAxis() {
        // The domain is computed once per layout and kept until clear(). It spans the wider of the
        // data and the tick values at each end. For example, data [3, 47] with ticks 0, 10, ...,
        // 50 gives [0, 50], so the outer ticks stay inside the plotted range.
        if (mValueDomain == null) {
            BigDecimal[] data = getDataDomainForValueAxis();
            BigDecimal[] ticks = getNumericTicks(getValueAxis());
            mValueDomain = new BigDecimal[] {
                    (data[0].compareTo(ticks[0]) < 0) ? data[0] : ticks[0],
                    (data[1].compareTo(ticks[ticks.length - 1]) > 0) ? data[1] : ticks[ticks.length
                            - 1]};
        }
        return mValueDomain;
    }

    // Calculates data value (of primary field) at pixel coordinate within plot area.
    public BigDecimal scaleToPrimaryAxis(PointF coordinate) {
        ChartFieldConfig primaryField = mOptions.getPrimaryField();
        if (primaryField.isString()) {
            return null; // do not scale for discrete data
        }
        // On the X axis the x pixel is inverted, and on the Y axis the y pixel; either is
        // truncated to int first, so 12.9 is treated as 12.
        Axis.TYPE axis = getPrimaryAxis();
        Scale scale = getScale(axis);
        // The cast holds because getScale builds a ScaleLinear for every axis except a string
        // primary axis, which returned above.
        ScaleLinear<BigDecimal, Integer> linear = (ScaleLinear<BigDecimal, Integer>) scale;
        return (axis == X) ? linear.invert((int) coordinate.x) : linear.invert((int) coordinate.y);
    }

    /**************************************************************************
      @desc Helpers
    **************************************************************************/

    private Axis.TYPE getAxisForField(ChartFieldConfig field) {
        // The primary field sits on X and values on Y when unrotated; rotation swaps both, so
        // primary goes to Y and values to X.
        return (mOptions.getPrimaryField() == field) ? (mAxesOptions.isRotated() ? Y : X)
                : (mAxesOptions.isRotated() ? X : Y);
    }

    private ScaleName getScaleTypeForAxis(Axis.TYPE axis) {
        // Any axis that does not hold the primary field is treated as the single value axis.
        return (getAxisForField(mOptions.getPrimaryField()) == axis) ? ScaleName.primary
                : ScaleName.value1;
    }

    private BigDecimal[] getDomainForAxis(Axis.TYPE axis) {
        ScaleName scale = getScaleTypeForAxis(axis);
        return (scale == ScaleName.primary) ? getDomainForPrimaryAxis() : getDomainForValueAxis();
    }

    private Integer[] getRangeForAxis(Axis.TYPE axis) {
        ScaleName scaleEnum = getScaleTypeForAxis(axis);
        return (scaleEnum == ScaleName.primary) ? getPrimaryAxisPixelExtent()
                : getValueAxisPixelExtent();
    }

    private Integer toPixelCoordinate(BigDecimal value, Axis.TYPE axis) {
        // The scale is looked up or built through getScale, so before cache() this builds a fresh
        // linear scale.
        return getScale(axis).get(value);
    }

    public Scale getScale(Axis.TYPE axis) {
        // A cache miss builds a scale but does not store it; only cache() puts scales into the
        // map, after the layout is final.
        Scale scale = mScales.get(axis);
        if (scale == null) {
            // The range comes from the current layout's chart rect, so a scale built here reflects
            // the layout at call time.
            Integer[] range = getRangeForAxis(axis);
            if (isPrimaryDiscreteAxis(axis)) {
                String[] domain = getStringDomainForPrimaryScale();
                scale = new ScaleDiscrete<String, Integer>(domain, range);
            } else {
                // Linear scales cover the date or numeric primary domain, or the value domain
                // widened to the outer ticks.
                BigDecimal[] domain = getDomainForAxis(axis);
                scale = new ScaleLinear<BigDecimal, Integer>(domain, range);
            }
        }
        return scale;
    }

    /**************************************************************************
      @desc Extent at pixel scale. Inverted at Y to span bottom to top.
    **************************************************************************/

    private Integer[] getXAxisPixelExtent() {
        // The right end is pulled in by the tick stroke width plus one pixel, truncated. For
        // example, stroke 2 and right 300 give an inset of 3 and an end of 297.
        Rect chartRect = getLayout().getChartRect();
        float tickInset = getPaint(ThemeProvider.PAINT.TICKS).getStrokeWidth() + 1f;
        return new Integer[] {chartRect.left, chartRect.right - (int) tickInset};
    }

    public Integer[] getYAxisPixelExtent() {
        Rect chartRect = getLayout().getChartRect();
        // The extent runs bottom first, so increasing values map upward on screen. With bottom
        // 400, top 20 and primary on X, the result is {400, 28}.
        Integer[] extent = new Integer[] {chartRect.bottom, chartRect.top};
        if (isPrimaryAxis(X)) {
            // leave room at the top when the primary axis is X
            extent[1] += 8;
        }
        return extent;
    }

    /**************************************************************************
      @desc Pixel length (height or width) of an axis.
      @param  axis defines the range to be returned
      @return pixel height or width of axis.
    **************************************************************************/
    public int getAxisLength(Axis.TYPE axis) {
        // The absolute value is taken because the Y extent runs from a larger to a smaller pixel
        // value. For example, {400, 28} gives a length of 372.
        Integer[] extent = getRangeForAxis(axis);
        return Math.abs(extent[1] - extent[0]);
    }

    /**************************************************************************
      @desc Domain of primary field (maybe date or numeric)
      @return An array [start, end]
    **************************************************************************/
    public BigDecimal[] getDomainForPrimaryAxis() {
        // The primary domain comes straight from the options' extent of the primary field, with no
        // tick rounding.
        return mOptions.getExtent(mOptions.getPrimaryField());
    }

    /**************************************************************************
      @desc Domain of data value (maybe date or numeric)
      Finds the data range for all value fields
      @return An array [start, end]
    **************************************************************************/
    public BigDecimal[] getDataDomainForValueAxis() {
        // Null entries mean no bound has been found yet; the loops below fill them.
        BigDecimal[] range = new BigDecimal[] {null, null};

        // For stacked bars or any area series, each data point's values are summed across series.
        // The upper bound is the largest such sum, and the lower bound starts at zero.
        if (mAxesOptions.getBarType() == BarSeriesGroup.TYPE.STACKED
                || mOptions.hasSeries(Series.Type.AREA)) {
            // Special Case. Stacked bar and area charts sum the values of each data point.
            range[0] = BigDecimal.ZERO;
            for (ChartDataPoint datum : mOptions.getData()) {
                // Values a data point lacks are skipped. For example, values 3 and 5 in two series
                // give a sum of 8 for that point.
                BigDecimal rangeMax = BigDecimal.ZERO;
                for (Series series : mOptions.getSeries()) {
                    ChartFieldConfig valueField = series.getValueField();
                    if (datum.hasValue(valueField)) {
                        rangeMax = rangeMax.add(datum.getNumericValue(valueField));
                    }
                }
                if (range[1] == null || rangeMax.compareTo(range[1]) > 0) {
                    range[1] = rangeMax;
                }
            }
        } else {
            // General Case
            BigDecimal[] extent;
            // The general case takes the smallest minimum and the largest maximum over every value
            // field's extent. For example, [2, 9] and [-1, 6] give [-1, 9].
            for (ChartFieldConfig field : mOptions.getValueFields()) {
                extent = mOptions.getExtent(field);
                range[0] = (range[0] != null && range[0].compareTo(extent[0]) < 0) ? range[0]
                        : extent[0];
                range[1] = (range[1] != null && range[1].compareTo(extent[1]) > 0) ? range[1]
                        : extent[1];
            }
        }
        // If any series is a bar, or the axis is zero based, zero is forced into the range and the
        // loop stops. For example, [5, 20] becomes [0, 20] and [-10, -2] becomes [-10, 0].
        for (Series series : mOptions.getSeries()) {
            Series.Type type = series.getType();

            // bar charts and zero based axes include zero.
            if (type == Series.Type.BAR || mAxesOptions.isZeroBased()) {
                range[0] = (range[0] != null && range[0].compareTo(BigDecimal.ZERO) <= 0) ? range[0]
                        : BigDecimal.ZERO;
                range[1] = (range[1] != null && range[1].compareTo(BigDecimal.ZERO) >= 0) ? range[1]
                        : BigDecimal.ZERO;
                break;
            }
        }

        // Any widening requested through setAxesScaleFactor only ever grows the range, since min
        // and max keep the wider bound.
        if (mExtendedMinExtentValue != null) {
            range[0] = mExtendedMinExtentValue.min(range[0]);
        }

        if (mExtendedMaxExtentValue != null) {
            range[1] = mExtendedMaxExtentValue.max(range[1]);
        }

        return range;
    }

    /**************************************************************************
      *  Generate numeric ticks for an axis and set the label precision of the
      *  axis from the tick values.
      @return an array of tick values
      @note This does not handle date or discrete axis.
      **************************************************************************/
    public BigDecimal[] getNumericTicks(Axis.TYPE axis) {
        // The value axis formats using the first value field, taken in the iteration order of
        // getValueFields.
        ChartFieldConfig field = isPrimaryAxis(axis) ? mOptions.getPrimaryField()
                : (ChartFieldConfig) mOptions.getValueFields().toArray()[0];

        // The tick formatter gets the axis pixel length and a flag that is true for the vertical
        // axis, so the tick count can depend on the space available.
        TickFormattingOptions options = new TickFormattingOptions(getAxisLength(axis),
                (axis != X), getPaintForAxis(axis), field, mOptions.getTimeZone(),
                mOptions.getLocale());

        // The value axis uses the raw data domain here, not getDomainForValueAxis. That method
        // calls getNumericTicks, so using it here would recurse.
        BigDecimal[] extent = isPrimaryAxis(axis) ? getDomainForAxis(axis)
                : getDataDomainForValueAxis();
        BigDecimal[] ticks = NumericFormatter.getTicks(extent[0], extent[1], options, mOptions
                .getLocale());

        int precision;
        // Precision comes from the tick spacing. For example, ticks 0 and 0.25 give log10(0.25) =
        // -0.60, floor -1 and precision 1; a spacing of 0.05 gives floor -2 and precision 2.
        if (ticks.length > 1) {
            float tickInterval = Math.abs(ticks[1].subtract(ticks[0]).floatValue());
            precision = (int) Math.abs(Math.floor(Math.log10(tickInterval)));
        } else {
            // With one tick, the start of the extent decides. For example, 0.05 gives floor(log10)
            // = -2, and 2 + 1 gives 3.
            precision = (int) Math.abs(Math.floor(Math.log10(extent[0].floatValue()))) + 1;
        }

        // With pricing precision, a single decimal is raised to two, so 0.5 is shown with two
        // places.
        if (precision == 1 && mAxesOptions.usesPricingPrecision()) {
            precision = 2;
        }

        // Precision is stored only if some tick has a fractional part. For example, 2.50 minus its
        // integer part leaves 0.50, while 2.00 leaves zero. A primary axis then always gets 2
        // places, and a value axis gets the computed precision.
        for (BigDecimal tick : ticks) {
            if (tick.subtract(new BigDecimal(tick.toBigInteger())).compareTo(BigDecimal.ZERO) != 0) {
                if (isPrimaryAxis(axis)) {
                    setPrecisionForAxis(2, axis);
                } else {
                    setPrecisionForAxis(precision, axis);
                }
                break;
            }
        }

        return ticks;
    }

    /************************************************************************
      @desc Used by axis to map data to ticks.
      @return the primary field's values in data order (reversed when rotated),
      or null if the primary field is numeric
     **************************************************************************/
    private String[] getStringDomainForPrimaryScale() {
        // Discrete scale domain: the primary field's string values, one per data point, including
        // repeats.
        ChartFieldConfig primaryField = mOptions.getPrimaryField();
        if (primaryField.isNumeric()) {
            return null;
        }
        ChartDataPoint[] data = mOptions.getData();
        String[] domain = new String[data.length];
        boolean isRotated = mAxesOptions.isRotated();

        // When rotated the order is reversed. For example, with three points, point 0 goes to slot
        // 2 and point 2 to slot 0.
        for (int i = 0; i < data.length; i++) {
            String name = (String) data[i].getValue(mOptions.getPrimaryField());
            domain[isRotated ? data.length - 1 - i : i] = name;
        }
        return domain;
    }

    /***************************************************************************
      @desc Draws axes ticks lines and labels.
      @param Canvas object to draw upon.
      @note Must call modifyLayout() prior to draw().
     ****************************************************************************/
    public void draw(Canvas canvas, ChartDataPoint touchedDatum) {
        // The touched label is measured with the highlight paint and no tick line. It stays in
        // mTouchedTick only for the duration of this draw.
        if (touchedDatum != null && supportsPrimaryAxisHighlight()) {
            Object primaryAxisTickValue = primaryAxisTickValueOf(touchedDatum);
            mTouchedTick = measureTickLabel(primaryAxisTickValue, getPrimaryAxis(), null, true);
        }
        // Axis titles use the numeric tick-label paint; ticks, their labels and the baseline
        // follow.
        drawAxesLabels(canvas, getPaint(ThemeProvider.PAINT.TICK_LABELS_NUMERIC));
        drawTicks(canvas);

        // These resets make setAxesScaleFactor widening and the touched tick last for a single
        // layout and draw pass.
        mExtendedMinExtentValue = null;
        mExtendedMaxExtentValue = null;
        mTouchedTick = null;
    }

    private boolean isPrimaryDiscreteAxisHighlightTick(Axis.TYPE axis, Object tick) {
        // Only a discrete primary axis has highlight ticks. The tick matches when it equals the
        // primary value of any highlight data point.
        if (isPrimaryDiscreteAxis(axis)) {
            for (ChartDataPoint highlightDatum : mOptions.getHighlightDataPoints()) {
                String highlightTick = (String) primaryAxisTickValueOf(highlightDatum);
                if (highlightTick.equals(tick)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isPrimaryDiscreteAxis(Axis.TYPE axis) {
        return isPrimaryAxis(axis) && mOptions.getPrimaryField().isString();
    }

    /***************************************************************************
      @desc Determines viable axes labels and hides otherwise, sizes the
      Y tick space and caches the ticks.
     ****************************************************************************/
    public void modifyLayout(ChartLayout layout) {
        // Cleared first, so scales, ticks, the value domain and formatter caches from an earlier
        // layout are not reused.
        clear();
        // A single series, or none, needs no legend space.
        if (mOptions.getSeries().length <= 1) {
            layout.toggleOff(Space.legends);
        }
        if (TextUtils.isEmpty(mAxesOptions.getAxisLabel(Y))) {
            layout.toggleOff(Space.yAxisLabels);
        }
        if (TextUtils.isEmpty(mAxesOptions.getAxisLabel(X))) {
            layout.toggleOff(Space.xAxisLabel);
        }
        if (mAxesOptions.hideXTicks()) {
            layout.toggleOff(Space.xTicks);
        }

        // Determine width by Y tick labels.
        int axisExtent = 0;
        Axis.TYPE axis = Y;
        // The Y labels are measured with the highlight paint, and the shared theme paint is left
        // center aligned.
        Paint textPaint = getHighlightPaintForAxis(axis);
        textPaint.setTextAlign(Align.CENTER);
        // The ticks are computed before the Y tick width is set, so they come from the layout as
        // it stands at this point.
        for (Object tick : getTicksForAxis(axis)) {
            boolean isHighlightTick = isPrimaryDiscreteAxisHighlightTick(axis, tick);
            String label = getLabelForTick(tick, axis, isHighlightTick);
            float width = textPaint.measureText(label);
            axisExtent = Math.max(axisExtent, (int) width);
        }
        // Tick length and label padding are added, then the width is capped at half the chart
        // width. For example, a widest label of 60, a tick of 8 and padding of 10 give 78, and a
        // chart width of 120 caps it at 60.
        axisExtent += ChartDimensions.TICK_LENGTH.get() +
                getLabelToTickPadding();
        // at most half the chart width
        axisExtent = Math.min(axisExtent, mOptions.getWidth() / 2);
        // cache() runs after the Y tick space is set, so every stored scale and tick position
        // reflects the final layout.
        layout.set(Space.yTicks, axisExtent);

        // Cache all values at once.
        // Transformation assumes layout did not change
        cache();
    }

    /***************************************************************************
      @desc Forces clearing of cached values
     ****************************************************************************/
    private void clear() {
        mScales.clear();
        // These static formatter caches are shared, so every ChartAxes rebuilding its layout
        // clears them.
        DateFormatter.clear();
        NumericFormatter.clear();
        mPrimaryTicks.clear();
        mValueTicks.clear();
        mBaselineIndex = 0;
        mHighlightTicks.clear();
        mValueDomain = null;
    }

    /***************************************************************************
      @desc Cache all the values at once.
      @note Transformation assumes layout did not change.
      ****************************************************************************/
    private void cache() {
        // Storing Y then X makes getScale return these fixed instances until the next clear().
        mScales.put(Y, getScale(Y));
        mScales.put(X, getScale(X));

        ChartFieldConfig primaryField = mOptions.getPrimaryField();
        Axis.TYPE primaryAxisEnum = getAxisForField(primaryField);
        final boolean isPrimaryDiscreteAxis = isPrimaryDiscreteAxis(primaryAxisEnum);

        if (isPrimaryDiscreteAxis) {
            // Highlight labels are measured before the regular ticks, using the primary value of
            // each highlight data point.
            for (ChartDataPoint dataPoint : mOptions.getHighlightDataPoints()) {
                Object tick = dataPoint.getValue(primaryField);
                mHighlightTicks.add(measureTickLabel(tick, primaryAxisEnum, null, true));
            }
        }

        // Each primary tick gets its line rect and label, appended in tick order.
        for (Object primaryValue : getPrimaryTicks()) {
            measureAndCreateTick(primaryValue, primaryAxisEnum);
        }

        // The value axis is whichever axis is not primary.
        Axis.TYPE valueAxisEnum = primaryAxisEnum == X ? Y : X;
        for (BigDecimal valueValue : getValueTicks()) {
            measureAndCreateTick(valueValue, valueAxisEnum);
        }

        // This must run before setBaseline, because it may remove the first value tick and shift
        // the indexes.
        removeCollidingLabels();

        setBaseline();
        // The gridline animation count is the larger number of value ticks on either side of the
        // baseline. For example, 6 ticks with the baseline at index 1 give max(1, 4) = 4.
        final int maxTicksOnSideOfBaseline = Math.max(
                mBaselineIndex,
                mValueTicks.size() - 1 - mBaselineIndex
                );

        // Primary tick lines and labels animate one slot per primary tick.
        mOptions.getAnimation().setCount(Animations.TARGET.AXES_TICKLINES, mPrimaryTicks.size());
        mOptions.getAnimation().setCount(Animations.TARGET.AXES_GRIDLINES, maxTicksOnSideOfBaseline);
        mOptions.getAnimation().setCount(Animations.TARGET.AXES_PRIMARY_LABELS, mPrimaryTicks.size());
    }

    /**************************************************************************
      @desc Draws axes labels along axes.
      @param canvas Object to draw on.
     **************************************************************************/
    private void drawAxesLabels(Canvas canvas, Paint p) {
        // X is drawn first, then Y; an axis with an empty title is skipped.
        for (Axis.TYPE axis : getActiveAxes()) {
            String label = mAxesOptions.getAxisLabel(axis);
            if (!TextUtils.isEmpty(label)) {
                final boolean isX = axis == X;
                final Space spaceType = isX ? Space.xAxisLabel : Space.yAxisLabels;
                Rect available = getLayout().get(spaceType);
                Paint textPaint = p;
                // The align is set on the theme paint before the animation copy is taken; for X it
                // is overridden below.
                textPaint.setTextAlign(Align.LEFT);
                textPaint = mOptions.getAnimation().getPaint(textPaint, Animations.TARGET.AXES_GRIDLINES);

                // The text baseline sits 6 px above the bottom of the X title space, or 8 px for
                // the Y title space.
                float y = available.bottom - (isX ? 6 : 8);
                float x = available.left;
                if (isX) {
                    // The X title is anchored at the x of the baseline value tick, and its
                    // alignment depends on where that x falls.
                    x = mValueTicks.get(mBaselineIndex).getX();

                    float startX = x;
                    // startX becomes the title's right end. When left aligned at the chart start
                    // it grows by the full width; when right aligned at the end it stays put.
                    if (startX == getXAxisPixelExtent()[0]) {
                        // position at start and make sure does not clip
                        textPaint.setTextAlign(Align.LEFT);
                        startX += textPaint.measureText(label);

                    } else if (startX == getXAxisPixelExtent()[1]) {
                        // position at end and make sure does not clip
                        textPaint.setTextAlign(Align.RIGHT);

                    } else {
                        // position at middle (centered)
                        textPaint.setTextAlign(Align.CENTER);
                        // When centered, half the width lies to the right. For example, x = 100
                        // and a width of 250 give a right end of 225.
                        startX += textPaint.measureText(label) / 2;
                    }
                    // A title whose right end passes the X extent end is cut to fit with an
                    // ellipsis. For example, left aligned at x = 40 with an end of 297 leaves 257
                    // px.
                    if (startX > getXAxisPixelExtent()[1]) {
                        label = TextUtils.ellipsize(label, (TextPaint) p,
                                getXAxisPixelExtent()[1] - x,
                                TruncateAt.END).toString();
                    }
                }
                canvas.drawText(label, x, y, textPaint);
            }
        }
    }

    /**************************************************************************
      @desc Draws tick labels and tick lines.
      @param canvas Object to draw on.
    **************************************************************************/
    private void drawTicks(Canvas canvas) {
        // Labels are drawn before lines, so tick lines paint over label text where they meet.
        drawTickLabels(canvas);
        drawTickLines(canvas);
    }


    /***************************************************************************
      @desc Calculates all items for a tick.
     ****************************************************************************/
    private void measureAndCreateTick(Object value, Axis.TYPE axis) {
        // The line is null for a primary axis that has no tick paint, such as a discrete or plain
        // numeric primary axis.
        Rect line = measureTickLine(value, axis);
        if (isPrimaryAxis(axis)) {
            mPrimaryTicks.add(measureTickLabel(value, axis, line, false));
        } else {
            mValueTicks.add(measureTickLabel(value, axis, line, false));
        }
    }

    /***************************************************************************
      @desc Determines if given label overlaps the touched label or,
            if nothing is touched, any highlighted label.
      @param tickLabel label to test.
      ***************************************************************************/
    private boolean isColliding(TickLabelInfo tickLabel) {
        // With no touched tick, a label collides if it overlaps any highlight label; with a
        // touched tick, only the touched label counts.
        if (mTouchedTick == null) {
            for (TickLabelInfo highlightLabel : mHighlightTicks) {
                if (!canCoexist(highlightLabel, tickLabel)) {
                    return true;
                }
            }
            return false;
        }

        return !(canCoexist(mTouchedTick, tickLabel));
    }

    private boolean canCoexist(TickLabelInfo highlightTickLabel, TickLabelInfo tickLabel) {
        // A null highlight label returns false, which callers read as a collision.
        if (highlightTickLabel != null) {
            TextPaint p = (TextPaint) getPaintForAxis(tickLabel.getAxis());
            TextPaint hp = (TextPaint) getHighlightPaintForAxis(highlightTickLabel.getAxis());

            String label = tickLabel.getLabel();
            String highlightLabel = highlightTickLabel.getLabel();
            // Both bounds are taken relative to the text origin and then moved to each label's
            // drawn position.
            hp.getTextBounds(highlightLabel, 0, highlightLabel.length(), mTextBoundsForHighlight);
            p.getTextBounds(label, 0, label.length(), mTextBounds);

            // A right-aligned label is shifted left by its width; any other alignment is placed
            // with its left edge at x.
            int offset = (tickLabel.getAlign() == Align.RIGHT) ? mTextBounds.width() : 0;

            mTextBounds.offset(tickLabel.getX() - offset, tickLabel.getY());

            offset = (highlightTickLabel.getAlign() == Align.RIGHT) ?
                    mTextBoundsForHighlight.width() :
                    0;

            mTextBoundsForHighlight.offset(highlightTickLabel.getX() - offset,
                    highlightTickLabel.getY());

            // Labels coexist only when their boxes do not intersect. For example, x spans 100 to
            // 140 and 130 to 170 overlap, so the tick label is skipped.
            if (!Rect.intersects(mTextBoundsForHighlight, mTextBounds)) {
                return true;
            }
        }

        return false;
    }

    /***************************************************************************
      @desc Calculates all items related to a tick label
      @param Object value to get label for.
      @param Axis axis to get label height along
      @return an TickLabelInfo reflecting aspects of a tick label
     ****************************************************************************/
    private TickLabelInfo measureTickLabel(Object value, Axis.TYPE axis, Rect line,
                                           boolean isHighlightLabel) {
        ChartFieldConfig pf = mOptions.getPrimaryField();
        // The label is built before measuring, so its width includes any prefix and suffix.
        String label = getLabelForTick(value, axis, isHighlightLabel);
        TextPaint paint = isHighlightLabel ? (TextPaint) getHighlightPaintForAxis(axis) :
                (TextPaint) getPaintForAxis(axis);
        float width = paint.measureText(label);
        paint.getTextBounds(label, 0, label.length(), mTextBounds);
        float height = mTextBounds.bottom - mTextBounds.top;

        int x;
        int y;
        Paint.Align align;

        if (axis == X) {
            // X axis alignment and position (below the chart)
            x = isPrimaryDiscreteAxis(axis) ?
                    toPixelCoordinate((String) value, pf) :
                    toPixelCoordinate((BigDecimal) value, axis);
            align = Align.CENTER;

            // A centered X label whose right half would pass the axis end is right aligned. For
            // example, x = 290 and a width of 20 reach 300, which passes 297.
            if (x + width / 2f > getXAxisPixelExtent()[1]) {
                align = Align.RIGHT;
            }

            // The label baseline is raised by the paint's descent, so descenders stay inside the X
            // tick space.
            y = getLayout().get(Space.xTicks).bottom - (int) paint.descent();

        } else {
            // handle Y axis
            Rect tickSpace = getLayout().get(Space.yTicks);
            // Y labels are right aligned, ending at the chart's left edge minus the label-to-tick
            // padding.
            x = getXAxisPixelExtent()[0];
            y = isPrimaryDiscreteAxis(axis) ?
                    toPixelCoordinate((String) value, pf) :
                    toPixelCoordinate((BigDecimal) value, axis);
            align = Align.RIGHT;
            int labelToTickPadding = getLabelToTickPadding();
            x -= labelToTickPadding;
            // Half the text height is added to the baseline, so the label's middle lines up with
            // the tick's pixel.
            y += (int) (height / 2);

            // A label wider than the Y tick space is ellipsized. For example, a space of 60,
            // padding of 10 and width of 70 need 80, so it is cut to 50 px.
            if (labelToTickPadding + width > tickSpace.width()) {
                paint.getTextBounds(label, 0, label.length(), mTextBounds);

                label = TextUtils.ellipsize(label,
                        paint,
                        tickSpace.width() - labelToTickPadding,
                        TruncateAt.END).toString();
            }
        }

        return new TickLabelInfo(label, x, y, align, value, axis, line);
    }


    /***************************************************************************
      @desc Calculates the line of a tick
      @param Object value to get Canvas Rect for.
      @param Axis axis to get Canvas rect for
      @return an Rect for a given tick line, or null if the axis has no tick lines
     ****************************************************************************/
    private Rect measureTickLine(Object value, Axis.TYPE axis) {
        // A null tick paint means this axis draws no tick lines; only value axes and date primary
        // axes have one.
        Paint p = getPaintForTick(axis);

        if (p == null) {
            return null;
        }

        ChartFieldConfig pf = mOptions.getPrimaryField();

        boolean isPrimaryAxis = isPrimaryAxis(axis);
        boolean isPrimaryDateNumericAxis = isPrimaryAxis && pf.isDate();
        boolean isPrimaryDiscreteAxis = isPrimaryAxis && pf.isString();

        int position;
        // Discrete values are placed by string, and all others by their numeric value on the
        // axis's linear scale.
        if (isPrimaryDiscreteAxis) {
            position = toPixelCoordinate((String) value, pf);
        } else {
            position = toPixelCoordinate((BigDecimal) value, axis);
        }

        // For example, a chart bottom of 400 and a tick length of 8 give a date tick from 400 to
        // 408 on X.
        int tick_length = ChartDimensions.TICK_LENGTH.get();
        Rect location = new Rect();
        if (axis == X) {
            // date ticks extend below the chart, others span the chart height
            Integer[] yAxisExtent = getYAxisPixelExtent();
            location.left = position;
            location.right = position;
            location.top = yAxisExtent[0];
            location.bottom = isPrimaryDateNumericAxis ? location.top + tick_length : yAxisExtent[1];
        } else {
            // date ticks extend left of the chart, others span the chart width
            Integer[] xAxisExtent = getXAxisPixelExtent();
            location.left = xAxisExtent[0];
            location.top = position;
            location.bottom = position;
            location.right = isPrimaryDateNumericAxis ? location.left - tick_length : xAxisExtent[1];
        }

        return location;
    }

    /**************************************************************************
      @desc Draws tick labels along an axis.
      @param Canvas object to draw upon.
    **************************************************************************/
    private void drawTickLabels(Canvas canvas) {

        if (shouldDrawTicksForAxis(getPrimaryAxis())) {
            drawPrimaryTickLabels(canvas);
        }

        if (shouldDrawTicksForAxis(getValueAxis())) {
            drawValueTickLabels(canvas);
        }
    }

    private void drawPrimaryTickLabels(Canvas canvas) {
        // The index i is the animation slot for both the label's rise and its paint.
        for (int i = 0; i < mPrimaryTicks.size(); i++) {
            TickLabelInfo tickLabel = mPrimaryTicks.get(i);

            // Labels overlapping the touched or highlighted label are skipped; that label is drawn
            // on top afterward.
            if (isColliding(tickLabel)) {
                continue;
            }
            TextPaint p = (TextPaint) getPaintForAxis(tickLabel.getAxis());
            // Discrete primary labels fade to half alpha while a tick is touched. They are fully
            // opaque with no highlights, and use the configured alpha when highlights exist.
            if (isPrimaryDiscreteAxis(tickLabel.getAxis())) {
                if (mTouchedTick != null) {
                    p.setAlpha(127);
                } else if (mHighlightTicks.size() == 0) {
                    p.setAlpha(255);
                } else {
                    p.setAlpha(mAxesOptions.getPrimaryAxisAlpha());
                }
            }
            p.setTextAlign(tickLabel.getAlign());
            float animationProgress =
                    mOptions.getAnimation().getProgress(Animations.TARGET.AXES_PRIMARY_LABELS
                            ,Animations.PROPERTY.POSITION
                            ,i);
            Paint animPaint = mOptions.getAnimation().getPaint(p, Animations.TARGET.AXES_PRIMARY_LABELS, i);
            // The label rises into place. For example, progress 0.5 draws it 10 px above its final
            // y.
            canvas.drawText(tickLabel.getLabel(), tickLabel.getX(), tickLabel.getY() + (float)LABEL_DROPDOWN * (animationProgress - 1f), animPaint);
        }

        drawHighlightTickLabels(canvas);
    }

    private void drawHighlightTickLabels(Canvas canvas) {
        // A touched label replaces every highlight label for this draw.
        if (mTouchedTick != null) {
            drawHighlightTickLabel(canvas, mTouchedTick);
        } else {
            for (TickLabelInfo tick : mHighlightTicks)
            {
                drawHighlightTickLabel(canvas, tick);
            }
        }
    }

    private void drawHighlightTickLabel(Canvas canvas, TickLabelInfo tickLabel) {
        // The highlight paint takes the label's stored alignment before the animation copy is
        // taken.
        Paint paint = getHighlightPaintForAxis(tickLabel.getAxis());
        paint.setTextAlign(tickLabel.getAlign());

        int x = tickLabel.getX();
        int y = tickLabel.getY();

        // All highlight labels share animation slot 0 of the primary-label target.
        Paint p = mOptions.getAnimation().getPaint(paint, Animations.TARGET.AXES_PRIMARY_LABELS, 0);
        canvas.drawText(tickLabel.getLabel(), x, y, p);
    }

    private void drawValueTickLabels(Canvas canvas) {
        for (int i = 0; i < mValueTicks.size(); i++) {
            TickLabelInfo tickLabel = mValueTicks.get(i);
            // The baseline label is skipped here and drawn by drawBaseline.
            if (i == mBaselineIndex) {
                continue;
            }

            Paint p = getPaintForAxis(tickLabel.getAxis());
            p.setTextAlign(tickLabel.getAlign());

            // The slot counts outward from the baseline. For example, with the baseline at 2,
            // ticks 1 and 3 use slot 0 and tick 5 uses slot 2.
            final int animationIndex = Math.abs(mBaselineIndex - i) - 1;
            // linear interpolation starting one position from baseline to target area
            float animationProgress =
                    mOptions.getAnimation().getProgress(Animations.TARGET.AXES_GRIDLINES
                            ,Animations.PROPERTY.POSITION
                            ,animationIndex);

            float x = tickLabel.getX();
            float y = tickLabel.getY();

            // animate by moving into position from baseline
            if (mAxesOptions.isRotated()) {
                // When rotated the value ticks lie along X, so labels slide horizontally from the
                // baseline's x; otherwise they slide vertically from its y.
                float baselineValueRectRight = mValueTicks.get(mBaselineIndex).getLineRect().right;
                x = AnimationController.interpolate(baselineValueRectRight, tickLabel.getX(),
                        animationProgress);
            } else {
                float baselineValueRectTop = mValueTicks.get(mBaselineIndex).getLineRect().top;
                y = AnimationController.interpolate(baselineValueRectTop, tickLabel.getY(), animationProgress);
            }

            p = mOptions.getAnimation().getPaint(p, Animations.TARGET.AXES_GRIDLINES, animationIndex);

            canvas.drawText(tickLabel.getLabel(), x, y, p);
        }
    }

    /**************************************************************************
      @desc Draws tick lines along an axis.
      @param Canvas object to draw upon.
    **************************************************************************/
    private void drawTickLines(Canvas canvas) {

        // Primary tick lines are drawn before value gridlines, and the baseline is drawn last,
        // over both.
        if (shouldDrawTicksForAxis(getPrimaryAxis())) {
            drawPrimaryTickLines(canvas);
        }

        if (shouldDrawTicksForAxis(getValueAxis())) {
            drawValueTickLines(canvas);
        }

        // The baseline line is drawn even when X ticks are hidden; only its label is gated.
        drawBaseline(canvas);
    }

    private boolean shouldDrawTicksForAxis(Axis.TYPE axis) {
        // False only for the X axis when X ticks are hidden.
        return !mAxesOptions.hideXTicks() || axis != X;
    }

    private void drawPrimaryTickLines(Canvas canvas) {
        for (int i = 0; i < mPrimaryTicks.size(); i++) {
            TickLabelInfo tickLabel = mPrimaryTicks.get(i);

            Rect r = tickLabel.getLineRect();
            // Primary ticks without a line, which are the non-date primary axes, are skipped.
            if (r == null) {
                continue;
            }

            Paint p = getPaintForTick(tickLabel.getAxis());
            float animationProgress =
                    mOptions.getAnimation().getProgress(Animations.TARGET.AXES_TICKLINES
                            ,Animations.PROPERTY.SIZE
                            ,i);

            // The line's end y grows from top toward bottom with progress. Horizontal lines have
            // equal top and bottom, so only vertical tick lines visibly grow.
            float articulationPos = AnimationController.interpolate(r.top, r.bottom, animationProgress);

            // animate by growing the line from its top
            p = mOptions.getAnimation().getPaint(p, Animations.TARGET.AXES_BASELINE);
            canvas.drawLine(r.left, r.top, r.right, articulationPos, p);
        }
    }

    private void drawValueTickLines(Canvas canvas) {
        for (int i = 0; i < mValueTicks.size(); i++) {
            TickLabelInfo tickLabel = mValueTicks.get(i);

            Paint p = getPaintForTick(tickLabel.getAxis());
            Rect r = tickLabel.getLineRect();

            // Value ticks without a line are skipped, and the baseline has its own axis-styled
            // draw.
            if (r == null || i == mBaselineIndex) {
                continue; // baseline drawn separate
            }

            float top = r.top;
            float bottom = r.bottom;
            float right = r.right;
            float left = r.left;

            // Same outward slot numbering as the value labels, so each gridline moves together
            // with its label.
            final int animationIndex = Math.abs(mBaselineIndex - i) - 1;
            // linear interpolation starting one position from baseline to target area
            float animationProgress =
                    mOptions.getAnimation().getProgress(Animations.TARGET.AXES_GRIDLINES
                            ,Animations.PROPERTY.POSITION
                            ,animationIndex);

            // animate by moving into position from baseline
            if (mAxesOptions.isRotated()) {
                float baselineValueRectRight = mValueTicks.get(mBaselineIndex).getLineRect().right;
                // Rotated gridlines are vertical, so both x ends move together from the baseline's
                // right.
                left = right = AnimationController.interpolate(baselineValueRectRight,
                        r.right,
                        animationProgress);
            } else {
                float baselineValueRectTop = mValueTicks.get(mBaselineIndex).getLineRect().top;
                bottom = top = AnimationController.interpolate(baselineValueRectTop, r.top, animationProgress);
            }

            p = mOptions.getAnimation().getPaint(p, Animations.TARGET.AXES_GRIDLINES, animationIndex);

            // The endpoints are interpolated from the baseline position toward the final line as
            // the animation progresses.
            canvas.drawLine(left, top, right, bottom, p);
        }
    }

    private void drawBaseline(Canvas canvas) {
        // This needs at least one value tick; the baseline is the tick nearest zero chosen by
        // setBaseline.
        TickLabelInfo baseline = mValueTicks.get(mBaselineIndex);

        // draw baseline
        Rect r = baseline.getLineRect();
        // The baseline uses the axis paint instead of the gridline paint, so it stands out from
        // the other value lines.
        Paint p = mOptions.getTheme().getPaint(ThemeProvider.PAINT.AXIS);
        p = mOptions.getAnimation().getPaint(p, Animations.TARGET.AXES_BASELINE);
        canvas.drawLine(r.left, r.top, r.right, r.bottom, p);

        // The baseline label follows the same X tick hiding rule as the other value labels.
        if (baseline.getLabel() != null && shouldDrawTicksForAxis(getValueAxis())) {
            p = getPaintForAxis(baseline.getAxis());
            p.setTextAlign(baseline.getAlign());
            p = mOptions.getAnimation().getPaint(p, Animations.TARGET.AXES_BASELINE);
            canvas.drawText(baseline.getLabel(), baseline.getX(), baseline.getY(), p);
        }
    }

    /**************************************************************************
      @desc Helper for creating text labels from ticks values.
      Adds the prefix and suffix of the axis.
      @param value Object specific to given field.
      @return formated text.
    **************************************************************************/
    public String getLabelForTick(Object value, Axis.TYPE axis, boolean isHighlightLabel) {
        boolean isPrimaryField = isPrimaryAxis(axis);
        ChartFieldConfig pf = mOptions.getPrimaryField();
        // The first value field supplies the SI and comma settings, even when formatting a numeric
        // primary axis.
        ChartFieldConfig vf = (ChartFieldConfig) mOptions.getValueFields().toArray()[0];

        String label;
        // A string primary value is shown as is, and a date primary value is formatted from its
        // long value in the chart's time zone and locale.
        if (isPrimaryField && pf.isString()) {
            label = (String) value;
        } else if (isPrimaryField && pf.isDate()) {
            label = DateFormatter.getTickLabel(((BigDecimal) value).longValue(),
                    mOptions.getTimeZone(), mOptions.getLocale());
        } else {
            BigDecimal bigValue = (BigDecimal) value;
            // The precision is whatever getNumericTicks last stored for this axis, or 0 if none
            // was set.
            int precision = getPrecisionForAxis(axis);

            label = NumericFormatter.tickFormat(bigValue, precision,
                    vf.useSI(),
                    vf.addCommas(),
                    mOptions.getLocale());
        }
        // The prefix and suffix are added after number formatting, so they count toward label
        // width and ellipsizing.
        return ChartFieldConfig.format(label,
                getPrefixForAxis(axis),
                getSuffixForAxis(axis));
    }

    private Object[] getTicksForAxis(Axis.TYPE axis) {
        // Primary ticks follow the primary field's type, and value ticks are always numeric.
        return isPrimaryAxis(axis) ? getPrimaryTicks() : getValueTicks();
    }

    private Object[] getPrimaryTicks() {
        ChartDataPoint[] values = mOptions.getData();
        ChartFieldConfig primaryField = mOptions.getPrimaryField();
        Object[] returnTicks;
        // A non-numeric primary field gives one tick per data point, in data order, without the
        // reversal applied to the discrete scale domain.
        if (!primaryField.isNumeric()) {
            String[] sTicks = new String[values.length];
            returnTicks = sTicks;
            for (int i = 0; i < values.length; i++) {
                sTicks[i] = (String) values[i].getValue(primaryField);
            }
        } else if (primaryField.isDate()) {
            // A date field is numeric, so this branch is reached only after the string case fails.
            returnTicks = getPrimaryDateTicks();
        } else {
            returnTicks = getNumericTicks(getPrimaryAxis());
        }
        return returnTicks;
    }

    /***********************************************************************************************
     * @param dataPoint The data point in focus
     * @return The primary axis value of the given data point
     **********************************************************************************************/
    public Object primaryAxisTickValueOf(ChartDataPoint dataPoint) {
        ChartFieldConfig primaryField = mOptions.getPrimaryField();
        // The returned type matches the primary tick lists, a string or a BigDecimal, so equality
        // checks against tick values work.
        return !primaryField.isNumeric() ? dataPoint.getValue(primaryField) :
                dataPoint.getNumericValue(primaryField);
    }

    private BigDecimal[] getPrimaryDateTicks() {
        // Date ticks are computed over the primary domain, sized by the primary axis length and
        // paint.
        BigDecimal[] extent = getDomainForPrimaryAxis();
        Axis.TYPE axis = getPrimaryAxis();
        TickFormattingOptions options = new TickFormattingOptions(getAxisLength(axis),
                (axis != X), getPaintForAxis(axis),
                mOptions.getPrimaryField(), mOptions.getTimeZone(), mOptions.getLocale());

        try {
            Long[] ticks = DateFormatter.getTicks(extent[0].longValue(), extent[1].longValue(),
                    true, options);
            BigDecimal[] dateTicks = new BigDecimal[ticks.length];
            for (int i = 0; i < ticks.length; i++) {
                // The long tick values are kept as BigDecimal so they pass through the same linear
                // scale as numeric values.
                dateTicks[i] = BigDecimal.valueOf(ticks[i].longValue());
            }
            return dateTicks;
        } catch (Exception e) {
            // On any failure from the date formatter, the error is logged and an empty tick array
            // is returned.
            Log.e("ChartAxes " + e.getMessage(), e.toString());
        }
        return new BigDecimal[0];
    }

    private BigDecimal[] getValueTicks() {
        // The ticks are recomputed on each call, which also refreshes the value axis precision.
        return getNumericTicks(getValueAxis());
    }

    public Axis.TYPE getPrimaryAxis() {
        return getAxisForField(mOptions.getPrimaryField());
    }

    private Axis.TYPE getValueAxis() {
        // The first value field decides the value axis; all value fields share it.
        return getAxisForField((ChartFieldConfig) mOptions.getValueFields().toArray()[0]);
    }

    private boolean isPrimaryAxis(Axis.TYPE axis) {
        return axis == getPrimaryAxis();
    }

    private Paint getPaint(ThemeProvider.PAINT key) {
        return mOptions.getTheme().getPaint(key);
    }

    private String getPrefixForAxis(Axis.TYPE axis) {
        // The primary axis takes the primary field's prefix; the value axis takes the first
        // non-empty prefix among the value fields, or an empty string.
        if (axis == getAxisForField(mOptions.getPrimaryField())) {
            return mOptions.getPrimaryField().getPrefix();
        } else {
            for (ChartFieldConfig f: mOptions.getValueFields()) {
                if (!TextUtils.isEmpty(f.getPrefix())) {
                    return f.getPrefix();
                }
            }
        }
        return "";
    }

    private String getSuffixForAxis(Axis.TYPE axis) {
        // The suffix follows the same rule as the prefix.
        if (axis == getAxisForField(mOptions.getPrimaryField())) {
            return mOptions.getPrimaryField().getSuffix();
        } else {
            for (ChartFieldConfig f: mOptions.getValueFields()) {
                if (!TextUtils.isEmpty(f.getSuffix())) {
                    return f.getSuffix();
                }
            }
        }
        return "";
    }

    private Axis.TYPE[] getActiveAxes() {
        // Both axes are always active, X then Y.
        return new Axis.TYPE[] {X, Y};
    }

    private ChartLayout getLayout() {
        return mOptions.getLayout();
    }

    private int getLabelToTickPadding() {
        int tickLabelToTickPadding = ChartDimensions.TICK_LABEL_PADDING.get();
        // A discrete primary axis on Y, which means a rotated category chart, gets a fixed 24 px
        // padding instead of the theme padding.
        if (isPrimaryDiscreteAxis(Y)) {
            // discrete labels on the Y axis get more padding
            tickLabelToTickPadding = 24;
        }

        return tickLabelToTickPadding;
    }

    private Paint getPaintForTick(Axis.TYPE axis) {
        // Date primary axes use the tick paint, other primary axes get null and so draw no lines,
        // and the value axis uses the background tick paint.
        return isPrimaryAxis(axis)
                ? (mOptions.getPrimaryField().isDate()
                        ? getPaint(ThemeProvider.PAINT.TICKS)
                        : null)
            : getPaint(ThemeProvider.PAINT.BACKGROUND_TICKS);
    }

    private Paint getHighlightPaintForAxis(Axis.TYPE axis) {
        Paint textPaint;
        // For a discrete primary axis, the theme paint's text size is reset to the primary field's
        // size on each call.
        if (isPrimaryDiscreteAxis(axis)) {
            textPaint = getPaint(ThemeProvider.PAINT.PRIMARY_LABEL_HIGHLIGHT_DISCRETE);
            textPaint.setTextSize(mOptions.getPrimaryField().getTextSize());
        } else {
            // Handle both primary axes (ex. time series) and secondary axes
            textPaint = getPaint(ThemeProvider.PAINT.TICK_LABEL_HIGHLIGHT_NUMERIC);
        }
        return textPaint;
    }

    private Paint getPaintForAxis(Axis.TYPE axis) {
        Paint textPaint;
        if (isPrimaryDiscreteAxis(axis)) {
            textPaint = getPaint(ThemeProvider.PAINT.PRIMARY_LABELS_DISCRETE);
            textPaint.setTextSize(mOptions.getPrimaryField().getTextSize());
        } else {
            // Handle both primary axes (ex. time series) and secondary axes
            textPaint = getPaint(ThemeProvider.PAINT.TICK_LABELS_NUMERIC);
        }
        return textPaint;
    }

    private int getPrecisionForAxis(Axis.TYPE axis) {
        // The axis is mapped to its role, so the same precision applies whether the role sits on X
        // or Y.
        return isPrimaryAxis(axis) ? mPrimaryAxisPrecision : mValueAxisPrecision;
    }

    private void setPrecisionForAxis(int precision, Axis.TYPE axis) {
        if (isPrimaryAxis(axis)) {
            mPrimaryAxisPrecision = precision;
        } else {
            mValueAxisPrecision = precision;
        }
    }

    public void setAxesScaleFactor(float[] valueScale, ChartLayout layout) {
        // Only the value axis domain is widened; the primary axis keeps its domain.
        Axis.TYPE axis = getPrimaryAxis();
        Axis.TYPE valueAxis = axis == X ? Y : X;
        Scale scale = getScale(valueAxis);

        // The domain read here is that of the current scale, which may already include an earlier
        // widening.
        BigDecimal domainMin = (BigDecimal) scale.domain()[0];
        BigDecimal domainMax = (BigDecimal) scale.domain()[1];
        BigDecimal domainDist = domainMax.subtract(domainMin);

        // A factor above 1 extends the minimum down from the maximum. For example, domain [0, 100]
        // with factor 1.5 gives 100 - 150 = -50; factor 1.2 on the max gives 0 + 120 = 120.
        if (valueScale[0] > 1f) {
            BigDecimal newMin = domainMax.subtract(
                    domainDist.multiply(BigDecimal.valueOf(valueScale[0])));
            // Across several calls before a draw, only the most extreme bound is kept.
            if (mExtendedMinExtentValue == null ||
                    newMin.compareTo(mExtendedMinExtentValue) < 0) {
                mExtendedMinExtentValue = newMin;
            }
        }

        if (valueScale[1] > 1f) {
            BigDecimal newMax = domainMin.add(
                    domainDist.multiply(BigDecimal.valueOf(valueScale[1])));
            if (mExtendedMaxExtentValue == null ||
                    newMax.compareTo(mExtendedMaxExtentValue) > 0) {
                mExtendedMaxExtentValue = newMax;
            }
        }

        // Any widening rebuilds the whole layout and cache so that the scales and ticks use the
        // new domain.
        if (valueScale[0] > 1f || valueScale[1] > 1f) {
            modifyLayout(layout);
        }
    }

    private void removeCollidingLabels() {
        // Looks at the first X-axis label. When the chart is unrotated and the label's centered
        // left edge would start left of the chart, that tick is dropped. For example, x = 10 and
        // width 30 give a left edge of -5 against a chart edge of 0.
        TickLabelInfo xTick = (mPrimaryTicks.get(0).getAxis() == X ?
                mPrimaryTicks :
                mValueTicks)
                .get(0);
        // The first X label is measured with the regular X paint; this expects at least one
        // primary tick, since the list choice reads its first entry.
        TextPaint paint = (TextPaint) getPaintForAxis(X);
        float width = paint.measureText(xTick.getLabel());
        int chartLeft = getXAxisPixelExtent()[0];
        int labelLeft = xTick.getX() - (int) (width / 2);
        // Rotated charts never drop the label, so value labels on X are kept even when they start
        // left of the chart.
        if (chartLeft > labelLeft && !mAxesOptions.isRotated()) {
            (mPrimaryTicks.get(0).getAxis() == X ? mPrimaryTicks : mValueTicks).remove(0);
        }
    }

    private void setBaseline() {
        // The baseline is the tick with the smallest absolute value, and a tie keeps the earlier
        // tick. For example, -20, -10, 0, 10 gives index 2, and 5, 10, 15 gives index 0.
        TickLabelInfo closest = mValueTicks.get(0);
        for (TickLabelInfo tick : mValueTicks) {
            BigDecimal closestAbs = ((BigDecimal)closest.getValue()).abs();
            BigDecimal tickAbs = ((BigDecimal)tick.getValue()).abs();

            if (closestAbs.compareTo(tickAbs) > 0) {
                closest = tick;
            }
        }

        // The winner's position is stored as an index, so drawing code can compare it with the
        // loop index and measure animation distance.
        mBaselineIndex = mValueTicks.indexOf(closest);
    }

}
