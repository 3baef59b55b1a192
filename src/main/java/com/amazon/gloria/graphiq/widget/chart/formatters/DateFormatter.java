package com.amazon.gloria.graphiq.widget.chart.formatters;

import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * DateFormatter is responsible for generating ticks along the time axis on a time chart and for formatting a timestamp in a given patter
 * on the chart.
 */
public class DateFormatter {

    /**
     * Patterns and static member variables
     **/
    private static String yearPattern = "y";
    private static String monthPattern = "MMM";
    private static String dayPattern = "MMM dd";
    private static String hourPattern = "h a";
    private static String minutePattern = "h:mm a";

    /**
     * Shared by all charts and never evicted. Entries stay until clear() is called, keyed by
     * range, the endOnly flag and the options key.
     */
    private static final HashMap<String, Long[]> tickCache = new HashMap<>();
    private static final HashMap<String, String> labelCache = new HashMap<>();

    private static final long MILLIS_PER_SECOND = TimeUnit.SECONDS.toMillis(1);
    private static final long MILLIS_PER_MINUTE = TimeUnit.MINUTES.toMillis(1);
    private static final long MILLIS_PER_HOUR = TimeUnit.HOURS.toMillis(1);
    private static final long MILLIS_PER_DAY = TimeUnit.DAYS.toMillis(1);
    /**
     * Months are taken as 30 days and years as 365. These spans only shift a start time back
     * before it is truncated again, so an approximate length is enough.
     */
    private static final long MILLIS_PER_MONTH = TimeUnit.DAYS.toMillis(30);
    private static final long MILLIS_PER_YEAR = TimeUnit.DAYS.toMillis(365);

    /**
     * Caps the steps taken after the start tick. Without endOnly every result has exactly 21
     * ticks.
     */
    private static final long MAX_TICK_COUNT = 20;

    /* @formatter:off */
    public enum PATTERN_TYPES { YEAR, MONTH, DAY, HOUR, MINUTE }

    /**
     * Declared from coarsest to finest. getTicks walks values() in this order and keeps the finest
     * interval whose labels still fit, so reordering changes which interval is chosen.
     */
    public enum Interval {
        YEAR(Calendar.YEAR, 1, MILLIS_PER_YEAR), QUARTER_YEAR(Calendar.MONTH, 3, MILLIS_PER_MONTH), MONTH(Calendar.MONTH, 1, MILLIS_PER_MONTH),
        WEEK(Calendar.DAY_OF_MONTH, 7, MILLIS_PER_DAY), TWO_DAYS(Calendar.DAY_OF_MONTH, 2, MILLIS_PER_DAY), DAY(Calendar.DAY_OF_MONTH, 1, MILLIS_PER_DAY),
        HALF_DAY(Calendar.HOUR_OF_DAY, 12, MILLIS_PER_HOUR), QUARTER_DAY(Calendar.HOUR_OF_DAY, 6, MILLIS_PER_HOUR), EIGHTH_DAY(Calendar.HOUR_OF_DAY, 3, MILLIS_PER_HOUR),
        HOUR(Calendar.HOUR_OF_DAY, 1, MILLIS_PER_HOUR), HALF_HOUR(Calendar.MINUTE, 30, MILLIS_PER_MINUTE), QUARTER_HOUR(Calendar.MINUTE, 15, MILLIS_PER_MINUTE),
        FIVE_MINUTES(Calendar.MINUTE, 5, MILLIS_PER_MINUTE), MINUTE(Calendar.MINUTE, 1, MILLIS_PER_MINUTE), SECOND(Calendar.SECOND, 1, MILLIS_PER_SECOND);

        public final int type;
        /**
         * Unlike type and span, scale is writable. YEAR's scale is rewritten during the tick
         * search, and as an enum constant that value is seen by every later caller. span keeps the
         * constructor's scale and does not follow later writes.
         */
        public int scale;
        public final long span;

        Interval(int type, int scale, long quantum) {
            this.type = type;
            this.scale = scale;
            // For example, QUARTER_DAY is 6 × 3,600,000 = 21,600,000 ms.
            this.span = scale * quantum;
        }
    }

    /**
     * Keyed by the Calendar field an interval steps. Formatting with the pattern and parsing it
     * back drops every finer field, which is how truncateTimestamp works. QUARTER_YEAR therefore
     * truncates only to a month, and TWO_DAYS only to a day.
     */
    private static final HashMap<Integer, String> formats = new HashMap<Integer, String>() {{
        put(Calendar.YEAR, "yyyy");
        put(Calendar.MONTH, "yyyy-MM");
        put(Calendar.DAY_OF_MONTH, "yyyy-MM-dd");
        put(Calendar.HOUR_OF_DAY, "yyyy-MM-dd HH");
        put(Calendar.MINUTE, "yyyy-MM-dd HH:mm");
        put(Calendar.SECOND, "yyyy-MM-dd HH:mm:ss");
    }};
    /* @formatter:on */

    public enum TICK_STATUS {TICKS_OK, NOT_ENOUGH_SPACE, TOO_FEW_TICKS, PARSE_ERROR}

    /**
     * Allows the user to configure a given pattern used to display the tick label based on a timestamp
     *
     * @param id       The category for which a pattern is being set
     * @param pattern  The pattern to apply
     */
    public static void setPatterns(PATTERN_TYPES id, String pattern) {
        // Patterns are static, so a change applies to every chart. Labels already in labelCache
        // keep the old pattern until clear() runs. A null id throws NullPointerException.
        switch (id) {
            case YEAR:
                yearPattern = pattern;
                break;
            case MONTH:
                monthPattern = pattern;
                break;
            case DAY:
                dayPattern = pattern;
                break;
            case HOUR:
                hourPattern = pattern;
                break;
            case MINUTE:
                minutePattern = pattern;
                break;
        }
    }

    /**
     * Given a minimum and maximum timestamp range, generate a list of ticks to use to generate a graph (Stored in a cache and returned
     * to optimize performance)
     *
     * @param start       The lower bound timestamp
     * @param end          The upper bound timestamp
     * @param endOnly      True if ticks outside the range [start, end] should be dropped
     * @param tickOptions  Options that describe the Graphic Context ticks will be rended on. See Class Reference
     * @return            An ordered list of evenly distributed timestamps between in the range [start, end]
     */
    public static Long[] getTicks(long start, long end, boolean endOnly, TickFormattingOptions tickOptions) {
        // The options key is appended with no separator. That is unambiguous because the endOnly
        // flag is always one character.
        String cacheKey = "" + start + "_" + end + "_" + (endOnly ? "1" : "0") + tickOptions.cacheKey();
        Long[] ticks;

        if (tickCache.containsKey(cacheKey)) {
            ticks = tickCache.get(cacheKey);
        } else {
            // Determine an interval at which the tick labels fit
            Interval interval = Interval.YEAR;
            // If yearly labels already overlap at scale 1, no finer interval can fit. The search
            // then grows the year step instead of shrinking it.
            if (checkTickFit(Interval.YEAR, start, end, tickOptions, endOnly, 1) == TICK_STATUS.NOT_ENOUGH_SPACE) {
                int scale = 1;
                // Scales run 1, 2, 5, 10, 20, 50 and so on. The first pass repeats the scale-1
                // check. Past 10^9, getNextMultiple returns -1, which ends the loop with -1 as the
                // scale.
                while (scale > 0) {
                    TICK_STATUS tickStatus = checkTickFit(Interval.YEAR, start, end, tickOptions, endOnly, scale);
                    if (tickStatus == TICK_STATUS.TOO_FEW_TICKS || tickStatus == TICK_STATUS.TICKS_OK) {
                        break;
                    } else {
                        scale = getNextMultiple(scale);
                    }
                }

                // Written onto the shared YEAR constant so the start-time and tick generation
                // below step by the chosen number of years.
                interval.scale = scale;
            } else {
                boolean tickOKSet = false;
                // The five-argument check passes scale 1, which also resets YEAR.scale to 1 while
                // YEAR is tested.
                for (Interval candidate : Interval.values()) {
                    TICK_STATUS tickStatus = checkTickFit(candidate, start, end, tickOptions, endOnly);
                    if (tickStatus == TICK_STATUS.PARSE_ERROR) continue;
                    if (tickStatus == TICK_STATUS.TICKS_OK) {
                        tickOKSet = true;
                        interval = candidate;
                    } else if (!tickOKSet && tickStatus == TICK_STATUS.TOO_FEW_TICKS) {
                        interval = candidate;
                    } else {
                        break; // tickOKSet was already reached, or tickStatus == TICK_STATUS.NOT_ENOUGH_SPACE
                    }
                }
            }

            long startTimestamp = getIntervalStartTime(start, interval, interval.scale);
            ticks = getTicksFromInterval(start, end, startTimestamp, interval, endOnly);

            tickCache.put(cacheKey, ticks);
        }

        return ticks;
    }

    /**
     * Determines which custom date format to use to convert a timestamp to a string so it can be rendered on the x-axis
     *
     * @param timestamp  The timeset to format as a String
     * @param timeZone   The timezone in which to display the timestamp
     * @param locale     The locale in which to render the timestamp
     * @return           A SimpleDateFormat built with the parsed in configurations
     */
    private static SimpleDateFormat getSimpleDateFormat(long timestamp, TimeZone timeZone, Locale locale) {
        // The first pass formats at full second resolution in the target zone only to see which
        // trailing fields are zero. The second formatter uses the pattern that granularity
        // selects.
        String pattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat dateFormatter = new SimpleDateFormat(pattern, locale);
        dateFormatter.setTimeZone(timeZone);
        String rawTimestamp = dateFormatter.format(new Date(timestamp));
        pattern = getDatePattern(rawTimestamp);
        dateFormatter = new SimpleDateFormat(pattern, locale);
        dateFormatter.setTimeZone(timeZone);
        return dateFormatter;
    }

    /**
     * Determine which pattern to use for a string formatted from a given timestamp to find the best granularity. (Is the timestamp just
     * formatted in years?, months?, days?, etc.)
     *
     * @param rawTimestamp       The string to be checked for a pattern
     */
    private static String getDatePattern(String rawTimestamp) {
        // Most specific suffix first. A January 1st midnight string also ends with "-01 00:00:00"
        // and " 00:00:00", so moving a later check above this one would give it the month or day
        // pattern.
        if (rawTimestamp.endsWith("-01-01 00:00:00")) {
            // The date is at 12:00:00 A.M. on January 1st.
            return yearPattern;
        } else if (rawTimestamp.endsWith("-01 00:00:00")) {
            // The date is at 12:00:00 A.M. on the first of the month.
            return monthPattern;
        } else if (rawTimestamp.endsWith(" 00:00:00")) {
            // The date is exactly 12:00 AM.
            return dayPattern;
        } else if (rawTimestamp.endsWith(":00:00")) {
            // The date has no minute or second component.
            return hourPattern;
        } else {
            // Any nonzero minute or second lands here. The default pattern does not show seconds.
            return minutePattern;
        }
    }

    /**
     * Given a timestamp, timezone, and locale, return a string that will be rendered on the x-axis indicating the time. (Stored to a cache
     * in order to optimized performance)
     *
     * @param timestamp  The raw timestamp to convert
     * @param timeZone   The timezone to display the timeset in
     * @param locale     The locale to display the timestamp in
     * @return           The string that will be utilized as the x-axis's timestamp label
     */
    public static String getTickLabel(long timestamp, TimeZone timeZone, Locale locale) {
        // The key does not include the active pattern, so setPatterns has no effect on cached
        // labels until clear(). An empty cached label counts as a miss and is recomputed.
        String cacheKey = locale.getDisplayName() + "_" + timeZone.getDisplayName() + "_" + timestamp;
        String label;
        if (!TextUtils.isEmpty(labelCache.get(cacheKey))) {
            label = labelCache.get(cacheKey);
        } else {
            DateFormat dateFormatter = getSimpleDateFormat(timestamp, timeZone, locale);
            Date d = new Date(timestamp);
            label = dateFormatter.format(d);
            labelCache.put(cacheKey, label);
        }
        return label;
    }

    /**
     * Finds the next scale interval that is evenly divisible by the parsed in interval type
     *
     * @param timestamp  The parsed in timestamp to use for determine a correct interval start time
     * @param interval   The dates range and format to utilize
     * @param scale      The multiple to apply to the range
     * @return           The valid interval that is evenly divisible by the inputted type
     */
    public static long getIntervalStartTime(long timestamp, Interval interval, int scale) {
        // YEAR aligns to a multiple of scale years, and WEEK to the locale's first day of the
        // week. Every other interval truncates to its Calendar field and then steps one span back.
        long intervalStartTime;
        if (Interval.YEAR == interval) {
            interval.scale = scale;
            intervalStartTime = findBeginningOfYearQuantum(timestamp, interval.scale);
        } else if (Interval.WEEK == interval) {
            // Uses the default time zone and locale, not the chart's. Setting DAY_OF_WEEK to the
            // first day moves within the week containing timestamp, so the result is at or before
            // it.
            Calendar calendar = GregorianCalendar.getInstance();
            calendar.setTimeInMillis(timestamp);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.clear(Calendar.MINUTE);
            calendar.clear(Calendar.SECOND);
            calendar.clear(Calendar.MILLISECOND);
            calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
            intervalStartTime = calendar.getTime().getTime();
        } else {
            // Uses the default zone. For example, with HOUR, 14:37 truncates to 14:00 and steps
            // back to 13:00. The first tick therefore sits before start, and endOnly drops it
            // unless it equals start.
            String formatS = formats.get(interval.type);
            SimpleDateFormat format = new SimpleDateFormat(formatS, Locale.getDefault());
            try {
                // Truncate the input time stamp so that it is evenly divisible by the specified interval.
                timestamp = truncateTimestamp(timestamp, format);

                // Shift one interval into the past.
                intervalStartTime = truncateTimestamp(timestamp - interval.span, format);
            } catch (ParseException e) {
                Log.e("Graphiq", "DateFormatter could not find an acceptable start timestamp");
                // -1 is the value checkTickFit reads as PARSE_ERROR.
                intervalStartTime = -1;
            }
        }
        return intervalStartTime;
    }


    /**
     * Utility function used to truncate a formatted date so that it is evenly distributed with no left over
     *
     * @param timestamp  The timestamp to truncate
     * @param formatter  The DateFormatter to trucate the timestamp in
     * @return           The truncated timestamp
     * @throws ParseException
     */
    private static long truncateTimestamp(long timestamp, DateFormat formatter) throws ParseException {
        // The round trip keeps only the fields in the pattern. With "yyyy-MM-dd HH", 14:37:12.500
        // becomes 14:00:00.000 in the formatter's zone.
        String truncated = formatter.format(new Date(timestamp));
        Date date = formatter.parse(truncated);
        return date.getTime();
    }

    /**
     * Clears the label and tick cache to free up space
     */
    public static void clear() {
        // Required after setPatterns for labels to pick up new patterns.
        labelCache.clear();
        tickCache.clear();
    }

    /**
     * Utility function used to find the start of the year at or before the given timestamp whose year is a multiple of the quantum
     *
     * @param timestamp  The timestamp to start from
     * @param quantum          The year multiple to align to
     * @return                 The timestamp of January 1st of the aligned year
     */
    private static long findBeginningOfYearQuantum(long timestamp, int quantum) {
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        int year = calendar.get(Calendar.YEAR);
        // Month 0 is January. The year rounds down to a multiple of quantum, so a year number
        // ending in 3 with quantum 5 becomes the one ending in 0. A quantum of 0 throws
        // ArithmeticException.
        GregorianCalendar gregorianCalendar = new GregorianCalendar(year - (year % quantum), 0, 1);
        return gregorianCalendar.getTimeInMillis();
    }

    /**
     * Function which finds the next multiple in the sequence 1, 2, 5, 10, 20, 50, ...
     *
     * @param previousMultiple     The previous scale/interval
     * @return                     The next multiple to stand on if possible, else -1
     */
    private static int getNextMultiple(int previousMultiple) {
        // For example, 20 has exponent 1 and mantissa 2, giving 50. 50 has mantissa 5 and goes to
        // 100. A mantissa other than 1, 2 or 5 is returned unchanged.
        final int exponent = (int) Math.floor(Math.log10(previousMultiple));
        // Stops before 10^10, which would not fit in an int.
        if (exponent >= 9) return -1;

        int mantissa = (int) (previousMultiple / Math.pow(10, exponent));
        switch (mantissa) {
            case 1:
                mantissa = 2;
                break;
            case 2:
                mantissa = 5;
                break;
            case 5:
                mantissa = 1;
                break;
        }

        if (mantissa == 1) return (int) (mantissa * Math.pow(10, exponent + 1));
        else return (int) (mantissa * Math.pow(10, exponent));
    }

    /**
     * Given the truncated interval start time, find a list of ticks from the min to max time stamps with specified interval differences
     * between each.
     *
     * @param minTimestamp        The minimum time stamp in which to start from
     * @param maxTimestamp        The maximum time stamp in which to end.
     * @param intervalStartTime   The best start interval time to utilize
     * @param interval            The interval difference to use between the ticks
     * @param endOnly             True if ticks outside the range [minTimestamp, maxTimestamp] should be dropped
     * @return                    An ordered list of evenly distributed
     */
    public static Long[] getTicksFromInterval(long minTimestamp, long maxTimestamp, long intervalStartTime, Interval interval, boolean endOnly) {
        // Uses the default zone. Setting a field past its range relies on lenient rollover, for
        // example minute 50 + 15 becomes 05 of the next hour.
        Calendar dateCursor = Calendar.getInstance();
        dateCursor.setTimeInMillis(intervalStartTime);

        List<Long> ticks = new ArrayList<>();

        // Under endOnly the start tick is kept only when it falls exactly on minTimestamp.
        if (!endOnly || intervalStartTime == minTimestamp) {
            ticks.add(intervalStartTime);
        }

        for (int i = 0; i < MAX_TICK_COUNT; i++) {
            dateCursor.set(interval.type, dateCursor.get(interval.type) + interval.scale);
            long timestamp = dateCursor.getTimeInMillis();
            // Ticks still below the range are skipped but use up an iteration. The loop ends early
            // only once a tick passes maxTimestamp.
            if (endOnly && (minTimestamp <= timestamp && timestamp <= maxTimestamp)) {
                ticks.add(timestamp);
            } else if (!endOnly) {
                ticks.add(timestamp);
            } else if (timestamp > maxTimestamp) {
                break;
            }
        }

        return ticks.toArray(new Long[0]);
    }

    /**
     * Checks to see if the parsed in tick labels have room to populate on the x-axis
     *
     * @param interval          The interval to utilize to create the ticks
     * @param minTimestamp      The min timestamp
     * @param maxTimestamp      The max timestamp
     * @param tickOptions       The options describing how the graph will be built
     * @param endTimeTicksOnly  True if ticks outside the range [minTimestamp, maxTimestamp] should be dropped
     * @return                  An ENUM object reflecting whether or not the all year ticks are okay, missing, or not enough space is
     * available.
     */
    public static TICK_STATUS checkTickFit(Interval interval, long minTimestamp, long maxTimestamp,
                                           TickFormattingOptions tickOptions, boolean endTimeTicksOnly) {
        return checkTickFit(interval, minTimestamp, maxTimestamp, tickOptions, endTimeTicksOnly, 1);
    }

    /**
     * Checks to see if the parsed in tick labels have room to populate on the x-axis
     *
     * @param interval          The interval to utilize to create the ticks
     * @param minTimestamp      The min timestamp
     * @param maxTimestamp      The max timestamp
     * @param tickOptions       The options describing how the graph will be built
     * @param endTimeTicksOnly  True if ticks outside the range [minTimestamp, maxTimestamp] should be dropped
     * @param scale             The scale to reduce the interval by
     * @return                  An ENUM object reflecting whether or not the all year ticks are okay, missing, or not enough space is
     * available.
     */
    public static TICK_STATUS checkTickFit(Interval interval, long minTimestamp, long maxTimestamp,
                                           TickFormattingOptions tickOptions, boolean endTimeTicksOnly, int scale) {
        long intervalStartTimestamp = getIntervalStartTime(minTimestamp, interval, scale);
        if (intervalStartTimestamp == -1) return TICK_STATUS.PARSE_ERROR;

        Long[] ticks = getTicksFromInterval(minTimestamp, maxTimestamp, intervalStartTimestamp, interval, endTimeTicksOnly);

        // Zero or one tick cannot be checked for spacing, so measuring is skipped.
        if (ticks.length <= 1) return TICK_STATUS.TOO_FEW_TICKS;

        Pair<Integer, Integer> previousLabelExtent = null;
        for (Long timestamp : ticks) {
            // Fraction of the range. A tick at the midpoint of an 800 px axis lands at 400.
            float percentValue = ((float) (timestamp - minTimestamp)) / (maxTimestamp - minTimestamp);
            int pixelLocation = (int) (percentValue * tickOptions.getAxisPixelLength());

            Paint labelPaint = tickOptions.getLabelPaint();
            String tickTextValue = getTickLabel(timestamp, tickOptions.getTimeZone(), tickOptions.getLocale());
            int textWidth = (int) labelPaint.measureText(tickTextValue);

            int labelExtentStart = pixelLocation - textWidth / 2;
            int labelExtentEnd = pixelLocation + textWidth / 2;
            // A label that would run past the axis end is drawn ending at its tick instead of
            // centred on it.
            if (labelExtentEnd > tickOptions.getAxisPixelLength()) {
                labelExtentStart = pixelLocation - textWidth;
                labelExtentEnd = pixelLocation;
            }

            // Only adjacent labels are compared, so ticks must be ascending. For example, a
            // previous end of 120, padding 10 and a start of 125 gives 115 < 120, which is
            // NOT_ENOUGH_SPACE.
            if (previousLabelExtent != null && (labelExtentStart - tickOptions.getLabelPadding()) < previousLabelExtent.second) {
                return TICK_STATUS.NOT_ENOUGH_SPACE;
            }

            previousLabelExtent = Pair.create(labelExtentStart, labelExtentEnd);
        }

        return TICK_STATUS.TICKS_OK;
    }
}
