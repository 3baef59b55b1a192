package com.amazon.gloria.graphiq.widget.chart.formatters;

import android.graphics.Paint;

import com.amazon.gloria.graphiq.widget.chart.core.ChartFieldConfig;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Options associated with the ticks on a graph
 */
public class TickFormattingOptions {
    // Tick text padding represents the padding that exists between ticks. This can also be described as how much space must lie between
    // adjacent nodes before trying a subdivided element
    private int axisPixelLength, labelPadding;
    private Paint labelPaint;
    private boolean isVerticalAxis;

    // DateFormatter options
    private TimeZone timeZone;
    private Locale locale;

    // NumericFormatter Options
    private int precision;
    private boolean useSI;
    private boolean useCommas;
    private String prefix;
    private String suffix;

    /**
     * @param axisLength     Max length of axis in pixels
     * @param isVertical     Flag if the axis in question is vertical
     * @param labelPt        Paint object used to paint the labels
     * @param field          Field config used to get additional format options
     * @param timeZoneOption Timezone used to format data if it is time data
     * @param localeOption   Locale used to format the labels on the axis
     */
    public TickFormattingOptions(int axisLength, boolean isVertical, Paint labelPt, ChartFieldConfig field,
                                 TimeZone timeZoneOption, Locale localeOption) {
        axisPixelLength = axisLength;
        // Minimum gap in pixels required between adjacent labels before a tick interval is
        // rejected.
        labelPadding = field.getTickTextPadding();
        labelPaint = labelPt;
        isVerticalAxis = isVertical;
        // Starts at 0 and changes only through setPrecision.
        precision = 0;
        useSI = field.useSI();
        useCommas = field.addCommas();
        // Null prefix and suffix become "", so label text and cache keys never contain "null".
        prefix = field.getPrefix() == null ? "" : field.getPrefix();
        suffix = field.getSuffix() == null ? "" : field.getSuffix();
        timeZone = timeZoneOption;
        locale = localeOption;
    }

    public int getAxisPixelLength() {
        return axisPixelLength;
    }

    public int getLabelPadding() {
        return labelPadding;
    }

    public void setPrecision(int p) {
        precision = p;
    }

    public int getPrecision() {
        return precision;
    }

    public boolean usesSI() {
        return useSI;
    }

    public boolean usesCommas() {
        return useCommas;
    }

    public Paint getLabelPaint() {
        return labelPaint;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getSuffix() {
        return suffix;
    }

    public boolean isVerticalAxis() {
        return isVerticalAxis;
    }

    public void setTimeZone(TimeZone tz) {
        timeZone = tz;
    }

    public void setLocale(Locale l) {
        locale = l;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    public Locale getLocale() {
        return locale;
    }

    public String cacheKey() {
        // Includes layout and numeric format settings, for example "800_10_24.0_X_0_1_0_$_". A
        // null label paint throws NullPointerException here.
        return "" + axisPixelLength + "_" + labelPadding + "_" + labelPaint.getTextSize() + "_" + (isVerticalAxis ? "Y" : "X") + "_" +
                precision + "_" + (useSI ? 1 : 0) + "_" + (useCommas ? 1 : 0) + "_" +
                prefix + "_" + suffix;
    }
}
