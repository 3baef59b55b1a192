/*
 * Concrete scroller that supplies BaseScroller with interpolators, a snap offset and a per-pixel
 * scroll time. The constructor loads both interpolators and one duration per Type from resources.
 * When a resource is missing, it falls back to the library's linear and decelerate interpolators
 * and to a -1 duration. The three speed setters each overwrite the same mMillisecondPerPX, so the
 * last one called before the scroll starts wins, and a non-positive value hands timing back to the
 * library.
 */
package com.amazon.listrenderer.scrolling;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.R;

public class Scroller extends BaseScroller {
    private static final String TAG = LogTag.getTagForClass(Scroller.class);

    private Interpolator mAccelerationInterpolator;
    private Interpolator mDecelerationInterpolator;
    /**
     * Starts at -1 so an unconfigured scroller uses the library's default speed.
     */
    protected float mMillisecondPerPX = -1;
    protected int mSnapOffset;

    // map of ordinal to duration in ms
    private int[] mDurationMsArray;

    public void setAccelerationInterpolator(Interpolator interpolator)
    {
        mAccelerationInterpolator = interpolator;
    }

    public void setDecelerationInterpolator(Interpolator interpolator)
    {
        mDecelerationInterpolator = interpolator;
    }

    public void setSnapOffset(int snapOffset)
    {
        // Applied in every snap mode of calculateDtToFit, moving the view that many pixels further
        // inside the box.
        mSnapOffset = snapOffset;
    }

    public Scroller(Context context) {
        super(context);

        Interpolator accelerateDecelerateInterpolator = null;
        try {
            accelerateDecelerateInterpolator = AnimationUtils
                    .loadInterpolator(context, R.anim.interpolator_accelerate_decelerate);
        } catch (Resources.NotFoundException e) {
        }

        Interpolator decelerateInterpolator = null;
        try {
            decelerateInterpolator = AnimationUtils
                    .loadInterpolator(context, R.anim.interpolator_decelerate);
        } catch (Resources.NotFoundException e) {
        }
        // interpolators are loaded from resources,
        // but if not found, use sensible defaults
        mAccelerationInterpolator = accelerateDecelerateInterpolator == null
                ? mLinearInterpolator
                : accelerateDecelerateInterpolator;
        mDecelerationInterpolator = decelerateInterpolator == null
                ? mDecelerateInterpolator
                : decelerateInterpolator;

        // Indexed by Type ordinal; a -1 entry marks a duration resource that could not be read.
        mDurationMsArray = new int[Type.values().length];
        for(Type t : Type.values()) {
            int durationMs = -1;
            try {
                durationMs = Type.getDurationInMilliseconds(context, t);
            } catch (Resources.NotFoundException e) {
                Log.e(TAG, "Resource for " + t + " cannot be found", e);
            }
            mDurationMsArray[t.ordinal()] = durationMs;
        }
    }

    public void setScrollingDistanceAndType(int distance, Type t) {
        // A null type or a missing duration resource gives -1, which leaves timing to the library.
        setScrollingTimePerPX(distance, t == null ? -1 : mDurationMsArray[t.ordinal()]);
    }

    public void setScrollingTimePerPX(int distance, int durationMs) {
        if (distance > 0 && durationMs > 0) {
            // Spreads the duration evenly over the distance: 300 ms over 600 px gives 0.5 ms/px,
            // so a 200 px scroll takes 100 ms.
            mMillisecondPerPX = ((float) durationMs) / distance;
        } else {
            mMillisecondPerPX = -1;
        }
    }

    /**
     * sets the scrolling speed in pixels per second
     * @param scrollingSpeed scrolling speed in pixels per second
     */
    public void setScrollingSpeed(int scrollingSpeed) {
        if (scrollingSpeed > 0) {
            // Converts pixels per second to milliseconds per pixel, so 2000 px/s gives 0.5 ms/px.
            // Zero or negative speeds are stored unchanged and defer timing to the library.
            mMillisecondPerPX = 1*1000f/scrollingSpeed;
        } else {
            mMillisecondPerPX = scrollingSpeed;
        }
    }

    @Override
    protected Interpolator getAccelerationInterpolator() {
        return mAccelerationInterpolator;
    }

    @Override
    protected Interpolator getDecelerationInterpolator() {
        return mDecelerationInterpolator;
    }

    @Override
    protected float getMillisecondPerPX() {
        return mMillisecondPerPX;
    }

    @Override
    protected int getSnapOffset() {
        return mSnapOffset;
    }

    public enum Type {
        SHOW_MORE(R.integer.smooth_scroller_show_more_duration),
        KARAOKE(R.integer.smooth_scroller_karaoke_duration);

        private int mDurationMsResId;

        private Type(int durationMsResId) {
            mDurationMsResId = durationMsResId;
        }

        public static int getDurationInMilliseconds(Context context, Type t) {
            // Throws Resources.NotFoundException when the resource is absent; the constructor
            // catches it and records -1.
            return t == null ? -1 : context.getResources().getInteger(t.mDurationMsResId);
        }
    }
}
