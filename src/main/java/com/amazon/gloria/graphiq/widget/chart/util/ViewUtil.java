/*
 * Tests whether a touch position in view-local coordinates falls outside a view's width and
 * height.
 */
package com.amazon.gloria.graphiq.widget.chart.util;

import android.view.View;

/**
 * View helpers for the chart widgets.
 */
public class ViewUtil {

    /**
     * @param x horizontal position relative to the view, as MotionEvent.getX() gives it
     * @param y vertical position relative to the view
     * @return true when the point lies outside the view's bounds
     */
    public static boolean isOutsideOfView(View view, float x, float y) {
        // Edges count as inside: on a view 100 pixels wide, x = 100 is inside and x = 100.5 is
        // outside.
        return x < 0 || y < 0 || x > view.getWidth() || y > view.getHeight();
    }
}
