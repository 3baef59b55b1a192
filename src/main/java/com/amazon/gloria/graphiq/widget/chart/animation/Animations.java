/*
 * Names the chart parts and properties an animation can act on, and turns target names into TARGET
 * values.
 */
package com.amazon.gloria.graphiq.widget.chart.animation;

/**
 * What a chart animation acts on and which property of it changes.
 */
public class Animations {

    /**
     * Parts of the chart that can be animated. Indexed targets (tick lines, grid lines, primary
     * labels) have one element per tick; their count is set through AnimationController.setCount.
     */
    public enum TARGET { AXES_TICKLINES, AXES_GRIDLINES, AXES_PRIMARY_LABELS, AXES_BASELINE, SERIES_LINE }

    /**
     * POSITION moves an element into place, SIZE grows it, OPACITY fades it in.
     */
    public enum PROPERTY { POSITION, SIZE, OPACITY }

    /**
     * Matches a target name case-insensitively, e.g. "series_line" or "SERIES_LINE".
     *
     * @return the target, or null for an unknown name
     */
    public static TARGET targetFrom(String name) {
        if (name == null) {
            return null;
        }
        // The scan covers every constant; an unknown name falls through to null, the same case
        // AnimationInfo.init answers with null instead of an exception.
        for (TARGET target : TARGET.values()) {
            if (target.name().equalsIgnoreCase(name)) {
                return target;
            }
        }
        return null;
    }
}
