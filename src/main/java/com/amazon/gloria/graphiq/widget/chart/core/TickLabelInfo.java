/*
 * Bundles one measured tick: the label text with its anchor point and alignment, the raw tick
 * value, the axis it belongs to and an optional tick-line rectangle. All fields are final and set
 * once in the constructor.
 */
package com.amazon.gloria.graphiq.widget.chart.core;

import android.graphics.Paint;
import android.graphics.Rect;

import com.amazon.gloria.graphiq.widget.chart.axes.Axis;

/**
 * A measured tick: its label text and where it is drawn, the tick value, its axis and the tick
 * line (null when the axis draws no tick lines).
 */
public class TickLabelInfo {

    private final String mLabel;
    private final int mX;
    private final int mY;
    /**
     * The alignment decides whether x is the left edge, centre or right edge of the label text
     * when it is drawn.
     */
    private final Paint.Align mAlign;
    /**
     * Typed as Object so a tick can carry either a number or text, the two kinds of value a
     * ChartDataPoint holds.
     */
    private final Object mValue;
    private final Axis.TYPE mAxis;
    private final Rect mLine;

    public TickLabelInfo(String label, int x, int y, Paint.Align align, Object value,
                         Axis.TYPE axis, Rect line) {
        mLabel = label;
        mX = x;
        mY = y;
        mAlign = align;
        mValue = value;
        mAxis = axis;
        mLine = line;
    }

    public String getLabel() {
        return mLabel;
    }

    public int getX() {
        return mX;
    }

    public int getY() {
        return mY;
    }

    public Paint.Align getAlign() {
        return mAlign;
    }

    public Object getValue() {
        return mValue;
    }

    public Axis.TYPE getAxis() {
        return mAxis;
    }

    /**
     * Returns the rectangle itself, not a copy, so changing it changes this tick.
     */
    public Rect getLineRect() {
        return mLine;
    }
}
