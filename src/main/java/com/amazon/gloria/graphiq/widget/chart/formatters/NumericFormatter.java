package com.amazon.gloria.graphiq.widget.chart.formatters;

import android.util.Pair;
import android.util.SparseArray;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;

/**
 * Used to format the y-axis of a chart in a given style and number format
 */
public class NumericFormatter {
    /**
     * Inserting "," at index 1 gives "#,##0", which groups by threes.
     */
    private static final String NUMERIC_FORMAT = "###0";

    private static final HashMap<String, BigDecimal[]> tickCache = new HashMap<>();
    private static final HashMap<String, String> labelCache = new HashMap<>();

    /**
     * Candidate steps are these values times powers of ten. getInterval tries them from smallest
     * to largest.
     */
    private static int[] intervals = {1, 2, 5}; // multiples of powers of ten
    /**
     * Must stay descending so getSuffixExponent returns the largest exponent not above its input.
     */
    private static int[] suffixExponents = {12, 9, 6, 3};
    /**
     * Decimal places kept in BigDecimal divisions before rounding.
     */
    private static int ROUNDING_ACCURACY = 20;

    private static SparseArray<String> suffixes = new SparseArray<>();

    static {
        suffixes.put(0, "");
        suffixes.put(3, "K");
        suffixes.put(6, "M");
        suffixes.put(9, "B");
        suffixes.put(12, "T");
    }

    private enum TICK_STATUS {TICKS_OK, NOT_ENOUGH_SPACE, TOO_FEW_TICKS}

    /**
     * Retrieves a cached list of the y labels per point, or claculates the values and adds them to the cache
     *
     * @param min          The mininum tick value
     * @param max          The maximum tick value
     * @param tickOptions  Options describing how the ticks are to be render on the y-axis
     * @param locale       The locale value
     * @return             An ordered list of big decimal values corresponding the rendered y-axis labels once sorted
     */
    public static BigDecimal[] getTicks(BigDecimal min, BigDecimal max, TickFormattingOptions tickOptions, Locale locale) {
        // Keyed on double values, so BigDecimals that differ only in scale, such as 1.0 and 1.00,
        // share an entry.
        String cacheKey = "" + min.doubleValue() + "_" + max.doubleValue() + "_" + tickOptions.cacheKey();
        BigDecimal[] ticks;

        // A zero range returns a single tick and is not cached, which also avoids dividing by a
        // zero range below.
        if (min.compareTo(max) == 0) return new BigDecimal[]{min};

        if (tickCache.containsKey(cacheKey)) {
            ticks = tickCache.get(cacheKey);
        } else {
            BigDecimal interval = getInterval(min, max, tickOptions, locale);
            ticks = getTicksForInterval(min, max, interval);
            tickCache.put(cacheKey, ticks);
        }

        return ticks;
    }

    /**
     * Retrieves the formatted string corresponding to the parsed in y-axis value
     *
     * @param tickValue   The current big decimal value
     * @param precision   The decimal precision the final number should have
     * @param useSI       Whether or not's to append the correct units of measurement to the end of the number
     * @param usesCommas  Whether or not commas should be add
     * @param locale      The locale the label is to be rendered in
     * @return            The formatted string corresponding to the big decimal value and its formatting options
     */
    public static String tickFormat(BigDecimal tickValue, int precision, boolean useSI, boolean usesCommas, Locale locale) {
        String label;
        // Zero is always "0", whatever the precision or SI setting, and is never cached.
        if (tickValue.compareTo(BigDecimal.ZERO) == 0) {
            label = "0";
        } else {
            String cacheKey = locale.getDisplayName() + "-" + tickValue.doubleValue() + "-" + precision + "-" + useSI + "-" + usesCommas;
            if (useSI) label = tickFormatWithSI(tickValue, cacheKey);
            else label = tickFormatRaw(tickValue, precision, cacheKey, usesCommas, locale);
        }
        return label;
    }

    /**
     * Clears the cache of string values of the y-labels and the big decimal values
     */
    public static void clear() {
        labelCache.clear();
        tickCache.clear();
    }

    /**
     * Returns the interval size between the max and min labels depending on the graphic data that is to be rendered
     *
     * @param min          Big Decimal representing the minimum value of the case
     * @param max          Big Decimal representing the maximum value of the case
     * @param tickOptions  Options describing how the ticks are to be render on the y-axis
     * @param locale       The locale to convert the numbers to
     * @return             A Big Decimal signifying the amount the measure is seperated by
     */
    public static BigDecimal getInterval(BigDecimal min, BigDecimal max, TickFormattingOptions tickOptions, Locale locale) {
        BigDecimal size = max.subtract(min);
        // For example, a size of 340 gives log10 2.53 and exponent 2. The candidates are then 50,
        // 100, 200, 500 and 1000.
        double exponent = (Math.log10(size.doubleValue()));
        int flooredExponent = (int) Math.floor(exponent);

        BigDecimal[] literalIntervals = new BigDecimal[intervals.length + 2];
        literalIntervals[0] = BigDecimal.valueOf(intervals[intervals.length - 1] * Math.pow(10, flooredExponent - 1));
        literalIntervals[literalIntervals.length - 1] = BigDecimal.valueOf(intervals[0] * Math.pow(10, flooredExponent + 1));
        for (int i = 0; i < intervals.length; i++) {
            literalIntervals[i + 1] = BigDecimal.valueOf(intervals[i] * Math.pow(10, flooredExponent));
        }

        for (BigDecimal literalInterval : literalIntervals) {
            TICK_STATUS tickStatus = checkTickFit(min, max, literalInterval, tickOptions, locale);
            // TOO_FEW_TICKS is accepted here, so the first candidate that does not overlap wins.
            // If all overlap, null is returned, and getTicksForInterval turns null into the single
            // tick {min}.
            if (tickStatus != TICK_STATUS.NOT_ENOUGH_SPACE) return literalInterval;
        }

        return null;
    }

    /**
     * Checks to see if the provided interval used to set the ticks works with the current chart's options
     *
     * @param min          Big Decimal representing the minimum value of the case
     * @param max          Big Decimal representing the maximum value of the case
     * @param tickOptions  Options describing how the ticks are to be render on the y-axis
     * @param interval     The interval between the ticks to check
     * @param locale       The chart's locale to render the labels in
     * @return             Check the return status to verify that the interval to generate the ticks works with the given chart (Ticks
     * size is between min and max)
     */
    private static TICK_STATUS checkTickFit(BigDecimal min, BigDecimal max, BigDecimal interval,
                                            TickFormattingOptions tickOptions, Locale locale) {
        BigDecimal[] ticks = getTicksForInterval(min, max, interval);

        if (ticks.length <= 1) return TICK_STATUS.TOO_FEW_TICKS;

        Pair<Integer, Integer> previousLabelExtent = null;
        for (BigDecimal tick : ticks) {
            float percentValue = (tick.subtract(min)).divide((max.subtract(min)), ROUNDING_ACCURACY, RoundingMode.HALF_DOWN).floatValue();
            int pixelValue = (int) (percentValue * tickOptions.getAxisPixelLength());

            String tickText = tickOptions.getPrefix() +
                    NumericFormatter.tickFormat(tick, tickOptions.getPrecision(), tickOptions.usesSI(), tickOptions.usesCommas(), locale) +
                    tickOptions.getSuffix();
            int labelWidth = (int) tickOptions.getLabelPaint().measureText(tickText);
            // On a vertical axis, labels stack, so their height (descent − ascent) is the extent
            // that must not overlap. Horizontally the width is used.
            int labelHeight = (int) (tickOptions.getLabelPaint().descent() - tickOptions.getLabelPaint().ascent());

            int labelExtentStart;
            int labelExtentEnd;
            if (tickOptions.isVerticalAxis()) {
                labelExtentStart = pixelValue - labelHeight / 2;
                labelExtentEnd = pixelValue + labelHeight / 2;
            } else {
                labelExtentStart = pixelValue - labelWidth / 2;
                labelExtentEnd = pixelValue + labelWidth / 2;
                if (labelExtentEnd > tickOptions.getAxisPixelLength()) {
                    labelExtentStart = pixelValue - labelWidth;
                    labelExtentEnd = pixelValue;
                }
            }

            if (previousLabelExtent != null && (labelExtentStart - tickOptions.getLabelPadding()) < previousLabelExtent.second) {
                return TICK_STATUS.NOT_ENOUGH_SPACE;
            }

            previousLabelExtent = Pair.create(labelExtentStart, labelExtentEnd);
        }

        return TICK_STATUS.TICKS_OK;
    }

    /**
     * Returns the total number of ticks to be populated along the y axis.
     *
     * @param min        The minimum number to set for the tick
     * @param max        The maximum number to set for the tick
     * @param interval   Interval The interval between the ticks to check
     * @return           The number of ticks to set on the y-axis
     */
    private static int getNumTicks(BigDecimal min, BigDecimal max, BigDecimal interval) {
        // For example, start 0, max 340 and interval 100 give 3 + 2 = 5 ticks, 0 to 400, so the
        // top tick reaches past max. If max is exactly 300, the last tick would sit one step
        // beyond it, so the count drops to 4.
        int ticks = max.subtract(min).divide(interval, ROUNDING_ACCURACY, BigDecimal.ROUND_DOWN).intValue() + 2;
        BigDecimal newMax = min.add(interval.multiply(BigDecimal.valueOf(ticks - 2)));
        if (max.compareTo(newMax) == 0) ticks--;
        return ticks;
    }

    private static BigDecimal[] getTicksForInterval(BigDecimal min, BigDecimal max, BigDecimal interval) {
        BigDecimal[] ticks;
        if (interval == null || interval.compareTo(BigDecimal.ZERO) == 0) {
            ticks = new BigDecimal[]{min};
        } else {
            // Start rounds down to a multiple of interval at or below min. Min 37 with interval 10
            // gives 3.7, floored to 3, so start is 30. Min −37 gives −3.7, floored to −4, so start
            // is −40.
            double div = Math.floor(min.divide(interval, ROUNDING_ACCURACY, BigDecimal.ROUND_UP).doubleValue());
            BigDecimal start = BigDecimal.valueOf(div).multiply(interval);
            int numTicks = getNumTicks(start, max, interval);
            ticks = new BigDecimal[numTicks];
            for (int i = 0; i < numTicks; i++) {
                ticks[i] = start.add(interval.multiply(BigDecimal.valueOf(i)));
            }
        }

        return ticks;
    }

    /**
     * Given a Big Decimal measure, create an equivalent string value with the specified format options. If no precision is added, by
     * default, there will be no decimal places after the value is converted to a string
     *
     * @param value     The current numeric value
     * @param cacheKey  The key under which the label is cached
     * @param usesCommas  Whether or not grouping commas should be added
     * @param locale      The locale the label is to be rendered in
     * @return The string corresponding to the y-axis property
     */
    private static String tickFormatRaw(BigDecimal value, int precision, String cacheKey, boolean usesCommas, Locale locale) {
        String label;
        if (labelCache.containsKey(cacheKey)) {
            label = labelCache.get(cacheKey);
        } else {
            // Precision 2 with commas builds "#,##0.00". The locale supplies the separator
            // symbols. Formatting goes through doubleValue, so digits beyond double precision are
            // lost.
            StringBuilder sb = new StringBuilder(NUMERIC_FORMAT);
            if (usesCommas) sb.insert(1, ",");
            if (precision > 0) {
                StringBuilder decimals = new StringBuilder(".");
                for (int i = 0; i < precision; i++) decimals.append("0");
                sb.append(decimals);
            }
            DecimalFormat format = (DecimalFormat) NumberFormat.getNumberInstance(locale);
            format.applyPattern(sb.toString());
            String formattedLabel = format.format(value.doubleValue());
            labelCache.put(cacheKey, formattedLabel);
            label = labelCache.get(cacheKey);
        }
        return label;
    }

    /**
     * Adds the corresponding counting unit at the end of a provided Formatted Label based on its number size
     *
     * @param value    The label to be rendered on the graph
     * @param cacheKey The key used to extract the generated labels out of the cache corresponding to the label
     * @return         The formatted string
     */
    private static String tickFormatWithSI(BigDecimal value, String cacheKey) {
        String label;
        if (labelCache.containsKey(cacheKey)) {
            label = labelCache.get(cacheKey);
        } else {
            BigDecimal absoluteValue = value.abs();
            // Non-integers skip SI scaling and use Double.toString, so 2.5 becomes "2.5".
            if ((absoluteValue.doubleValue() - absoluteValue.longValue()) > 0) { // value is not an integer
                labelCache.put(cacheKey, Double.toString(value.doubleValue()));
                label = labelCache.get(cacheKey);
            } else {
                // For example, 2,500,000 has log10 6.39, so the exponent is 6 and the suffix "M".
                // The whole part is 2 and the remainder is 500,000. Trailing zeros are stripped to
                // 5, giving "2.5M".
                double exponent = (Math.log10(absoluteValue.doubleValue()));
                int suffixExponent = getSuffixExponent((int) exponent);
                String suffix = getSuffix(suffixExponent);
                double adjustedExponent = exponent < 0 ? exponent : suffixExponent;// for fractions with no whole numbers
                double pow = Math.pow(10, adjustedExponent);

                // The whole part keeps the sign and the remainder uses the absolute value, so
                // −2,500,000 becomes "−2.5M".
                long wholeTick = (long) (value.longValue() / pow);
                long tickFraction = (long) (absoluteValue.longValue() % pow);

                if (tickFraction == 0) {
                    labelCache.put(cacheKey, "" + wholeTick + suffix);
                    label = labelCache.get(cacheKey);
                } else {
                    int leadingZeroCount = (int) adjustedExponent - 1 - (int) Math.log10(tickFraction);
                    // remove trailing zero's off decimal part
                    for (int i = (int) Math.log10(tickFraction); i > 0; i--) {
                        int trailingZeroThreshold = (int) Math.pow(10, i);
                        if (tickFraction % trailingZeroThreshold == 0) tickFraction = tickFraction / trailingZeroThreshold;
                    }
                    StringBuilder leadingZeros = new StringBuilder();
                    for (int i = 0; i < leadingZeroCount; i++) leadingZeros.append("0");
                    labelCache.put(cacheKey, "" + wholeTick + "." + leadingZeros + tickFraction + suffix);
                    label = labelCache.get(cacheKey);
                }
            }
        }

        return label;
    }

    /**
     * For example, 7 maps to 6 and 2 maps to 0. Anything below 3 gets no suffix.
     */
    private static int getSuffixExponent(int exponent) {
        for (int suffixExponent : suffixExponents) {
            if (exponent >= suffixExponent) return suffixExponent;
        }
        return 0;
    }

    private static String getSuffix(int exponent) {
        return suffixes.get(getSuffixExponent(exponent));
    }
}
