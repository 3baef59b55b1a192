/*
 * Holds the fixed timing of one animated target property, built only through init from a JSON
 * object and read by the animation controller. init returns null for a missing target or property
 * and clamps negative times to zero.
 */
package com.amazon.gloria.graphiq.widget.chart.animation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One animated property of one chart target: when it starts and how long it runs, in ms.
 */
public class AnimationInfo {

    private final Animations.TARGET mTarget;
    private final Animations.PROPERTY mProperty;
    private final long mDelay;
    private final long mDuration;

    private AnimationInfo(Animations.TARGET target, Animations.PROPERTY property, long delay,
                          long duration) {
        mTarget = target;
        mProperty = property;
        mDelay = delay;
        mDuration = duration;
    }

    /**
     * Reads {"duration": ms, "delay": ms}. The duration is required, the delay defaults to 0.
     *
     * @return the animation, or null when the target is unknown
     * @throws JSONException when the duration is missing or not a number
     */
    public static AnimationInfo init(Animations.TARGET target, Animations.PROPERTY property,
                                     JSONObject json) throws JSONException {
        // This check comes before the JSON is read, so a null target or property gives null and
        // never throws.
        if (target == null || property == null) {
            return null;
        }
        long duration = json.getLong("duration");
        long delay = json.optLong("delay", 0);
        // Example: a delay of -50 starts at once, and a negative duration becomes 0, which the
        // controller treats as an instant jump to full progress.
        return new AnimationInfo(target, property, Math.max(0, delay), Math.max(0, duration));
    }

    public Animations.TARGET getTarget() {
        return mTarget;
    }

    public Animations.PROPERTY getProperty() {
        return mProperty;
    }

    public long getDelay() {
        return mDelay;
    }

    public long getDuration() {
        return mDuration;
    }
}
