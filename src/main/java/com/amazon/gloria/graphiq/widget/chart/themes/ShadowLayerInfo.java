/*
 * Holds the four immutable values passed to a shadow-layer call, with no logic of its own.
 */
package com.amazon.gloria.graphiq.widget.chart.themes;

/**
 * The arguments of a Paint or TextView shadow layer. A radius of 0 means no shadow.
 */
public class ShadowLayerInfo {
    public final float radius;
    /**
     * dx and dy offset the shadow from the content it belongs to.
     */
    public final float dx;
    public final float dy;
    public final int color;

    public ShadowLayerInfo(float radius, float dx, float dy, int color) {
        this.radius = radius;
        this.dx = dx;
        this.dy = dy;
        this.color = color;
    }
}
