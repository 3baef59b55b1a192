/*
 * Reports how far each chart animation has run by comparing the time since a shared start time
 * with each AnimationInfo's delay and duration. The start time is set lazily by elapsed(), so the
 * clock begins at whichever getProgress, opacity getPaint or isLoaded call reads it first; recycle
 * resets it and the counts. getProgress finds the info for a target and property, narrows the
 * window to one slot when given an index and a positive count from setCount, and clamps the
 * fraction to 0..1. getPaint and isLoaded read the same clock.
 */
package com.amazon.gloria.graphiq.widget.chart.animation;

import android.graphics.Paint;
import android.os.SystemClock;
import android.text.TextPaint;

import java.util.EnumMap;

/**
 * Tells the chart parts how far their animations have run. The clock starts at the first query
 * after the animations are set. A target without an animation is always complete (progress 1).
 *
 * An indexed target with a count of n splits its duration into n equal slots that run one after
 * another, so element i moves during slot i.
 */
public class AnimationController {

    /**
     * find searches this array in order and the first entry matching target and property wins, so
     * later duplicates are ignored.
     */
    private AnimationInfo[] mAnimations;
    private final EnumMap<Animations.TARGET, Integer> mCounts =
            new EnumMap<>(Animations.TARGET.class);
    /**
     * -1 means the clock has not started; elapsed() replaces it with the first uptime reading.
     */
    private long mStartTime = -1;

    public AnimationController(AnimationInfo[] animations) {
        mAnimations = animations;
    }

    /**
     * Replaces the animations and restarts the clock.
     */
    public void recycle(AnimationInfo[] animations) {
        mAnimations = animations;
        // Counts are cleared so the element counts of the old animations do not split the new
        // durations; setCount must be called again.
        mCounts.clear();
        mStartTime = -1;
    }

    public void setCount(Animations.TARGET target, int count) {
        mCounts.put(target, count);
    }

    public float getProgress(Animations.TARGET target, Animations.PROPERTY property) {
        return getProgress(target, property, -1);
    }

    /**
     * @param index the element of an indexed target, or -1 for the target as a whole
     * @return progress from 0 to 1
     */
    public float getProgress(Animations.TARGET target, Animations.PROPERTY property, int index) {
        AnimationInfo info = find(target, property);
        if (info == null) {
            return 1f;
        }
        long start = info.getDelay();
        long duration = info.getDuration();
        Integer count = mCounts.get(target);
        // Example: delay 100, duration 1000 and count 4 give slots of 250, so index 2 runs from
        // 600 to 850, and index 7 is clamped to the last slot, starting at 850. Integer division
        // drops the remainder, so duration 10 with count 3 gives slots of 3.
        if (index >= 0 && count != null && count > 0) {
            long slot = duration / count;
            start += slot * Math.min(index, count - 1);
            duration = slot;
        }
        long elapsed = elapsed() - start;
        // A zero duration, or a zero slot when the count exceeds the duration, jumps from 0 to 1
        // once the start is reached and avoids dividing by zero.
        if (duration <= 0) {
            return elapsed >= 0 ? 1f : 0f;
        }
        return Math.max(0f, Math.min(1f, elapsed / (float) duration));
    }

    public Paint getPaint(Paint paint, Animations.TARGET target) {
        return getPaint(paint, target, -1);
    }

    /**
     * Fades the paint by the OPACITY progress of the target. Without an opacity animation the
     * paint itself is returned; otherwise a copy with the scaled alpha.
     */
    public Paint getPaint(Paint paint, Animations.TARGET target, int index) {
        if (find(target, Animations.PROPERTY.OPACITY) == null) {
            return paint;
        }
        float progress = getProgress(target, Animations.PROPERTY.OPACITY, index);
        // The copy keeps the TextPaint type when given one, and the caller's paint is left
        // unchanged.
        Paint faded = (paint instanceof TextPaint) ? new TextPaint(paint) : new Paint(paint);
        // Example: alpha 200 at progress 0.5 gives 100; the cast truncates, so 255 at progress
        // 0.999 gives 254.
        faded.setAlpha((int) (paint.getAlpha() * progress));
        return faded;
    }

    /**
     * @return true once every animation has run to its end
     */
    public boolean isLoaded() {
        long elapsed = elapsed();
        // With no animations this returns true at once; indexed slots all end within delay plus
        // duration, so that end time covers them.
        for (AnimationInfo info : mAnimations) {
            if (elapsed < info.getDelay() + info.getDuration()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Linear interpolation: progress 0 gives from, 1 gives to.
     */
    public static float interpolate(float from, float to, float progress) {
        return from + (to - from) * progress;
    }

    private AnimationInfo find(Animations.TARGET target, Animations.PROPERTY property) {
        for (AnimationInfo info : mAnimations) {
            if (info.getTarget() == target && info.getProperty() == property) {
                return info;
            }
        }
        return null;
    }

    private long elapsed() {
        // Without animations the clock never starts and elapsed stays 0.
        if (mAnimations.length == 0) {
            return 0;
        }
        long now = SystemClock.uptimeMillis();
        // The first call fixes the start time, so progress counts from the first query, not from
        // construction.
        if (mStartTime < 0) {
            mStartTime = now;
        }
        return now - mStartTime;
    }
}
