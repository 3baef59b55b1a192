/*
 * Builds every paint one chart needs, once, in the constructor, and hands them out by key. Stroke
 * paints come from line() and text paints from text(), all anti-aliased, and the text size comes
 * from the options' axis tick size. Because getPaint returns the stored instance, state a caller
 * sets on a paint stays for the next caller, so callers must set whatever they rely on before
 * drawing.
 */
package com.amazon.gloria.graphiq.widget.chart.themes;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.amazon.gloria.graphiq.widget.chart.core.ChartOptions;

import java.util.EnumMap;

/**
 * The paints of one chart, light on a dark background. Paints are created once and shared, so a
 * caller that changes one (alignment, alpha, size, color) changes it for every later user. Text
 * paints are TextPaints, sized from the chart's axis tick size.
 */
public class ThemeProvider {

    public enum PAINT {
        TICKS, BACKGROUND_TICKS, AXIS, TICK_LABELS_NUMERIC, TICK_LABEL_HIGHLIGHT_NUMERIC,
        PRIMARY_LABELS_DISCRETE, PRIMARY_LABEL_HIGHLIGHT_DISCRETE, SERIES, SERIES_LINE_LABEL,
        HIGHLIGHT_DOT, GLASSDOT, CROSSHAIR, HIGHLIGHT_SERIES
    }

    /**
     * ARGB color ints for the non-highlighted text, ticks, grid and crosshair.
     */
    private static final int COLOR_TEXT = 0xB3FFFFFF;
    private static final int COLOR_TICK = 0x99FFFFFF;
    private static final int COLOR_GRID = 0x33FFFFFF;
    private static final int COLOR_CROSSHAIR = 0x80FFFFFF;

    /**
     * The constructor fills every PAINT key, so getPaint never returns null for a key of this
     * enum.
     */
    private final EnumMap<PAINT, Paint> mPaints = new EnumMap<>(PAINT.class);

    public ThemeProvider(ChartOptions options) {
        int textSize = options.getAxisTickSize();

        mPaints.put(PAINT.TICKS, line(COLOR_TICK, 2));
        mPaints.put(PAINT.BACKGROUND_TICKS, line(COLOR_GRID, 1));
        mPaints.put(PAINT.AXIS, line(COLOR_TEXT, 2));
        mPaints.put(PAINT.CROSSHAIR, line(COLOR_CROSSHAIR, 2));

        mPaints.put(PAINT.TICK_LABELS_NUMERIC, text(COLOR_TEXT, textSize, false));
        mPaints.put(PAINT.TICK_LABEL_HIGHLIGHT_NUMERIC, text(Color.WHITE, textSize, true));
        mPaints.put(PAINT.PRIMARY_LABELS_DISCRETE, text(COLOR_TEXT, textSize, false));
        mPaints.put(PAINT.PRIMARY_LABEL_HIGHLIGHT_DISCRETE, text(Color.WHITE, textSize, true));
        mPaints.put(PAINT.SERIES_LINE_LABEL, text(Color.WHITE, textSize, false));
        // The integer arithmetic multiplies first: a tick size of 20 gives 80 / 3 = 26, where 20 *
        // (4 / 3) would give 20.
        mPaints.put(PAINT.HIGHLIGHT_SERIES, text(Color.WHITE, textSize * 4 / 3, true));

        // Round joins and caps smooth the corners and ends of series polylines.
        Paint series = line(Color.WHITE, 4);
        series.setStrokeJoin(Paint.Join.ROUND);
        series.setStrokeCap(Paint.Cap.ROUND);
        mPaints.put(PAINT.SERIES, series);

        // Filled and given no color here, so the dot takes whatever color a caller sets before
        // drawing.
        Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);
        dot.setStyle(Paint.Style.FILL);
        mPaints.put(PAINT.HIGHLIGHT_DOT, dot);

        // A white ring over the colored dot.
        mPaints.put(PAINT.GLASSDOT, line(Color.WHITE, 3));
    }

    public Paint getPaint(PAINT key) {
        return mPaints.get(key);
    }

    private static Paint line(int color, float width) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStyle(Paint.Style.STROKE);
        p.setColor(color);
        p.setStrokeWidth(width);
        return p;
    }

    /**
     * Returns a TextPaint, so callers of the text keys can cast getPaint's result to measure and
     * lay out text.
     */
    private static TextPaint text(int color, float size, boolean bold) {
        TextPaint p = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        p.setTextSize(size);
        p.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        return p;
    }
}
