/*
 * Wraps one reusable ValueAnimator for layout-state transitions. Callers give a start and an end
 * value, and the run length is the maximum duration scaled by the share of the default range still
 * to cover, played with a decelerating interpolator. Subclasses can veto a run by overriding
 * shouldAnimate.
 */
package com.amazon.tv.leanback.scrolling;

import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;

abstract class LayoutValueAnimator {

    /**
     * Deceleration factor of the interpolator used for every animation.
     */
    private static final float DECELERATE_INTERPOLATOR_FACTOR = 1.72f;

    private final ValueAnimator mValueAnimator;
    private final float mDefaultEndValue;
    private final float mDefaultStartValue;
    private final int mMaximumDuration;
    private final ValueAnimator.AnimatorUpdateListener mAnimatorListener;

    public LayoutValueAnimator(float defaultStartValue, float defaultEndValue, int maximumDuration, ValueAnimator.AnimatorUpdateListener animatorUpdateListener) {
        mDefaultEndValue = defaultEndValue;
        mDefaultStartValue = defaultStartValue;
        mMaximumDuration = maximumDuration;
        mValueAnimator = ValueAnimator.ofFloat(defaultStartValue, defaultEndValue);
        mAnimatorListener = animatorUpdateListener;
    }

    protected boolean shouldAnimate() {
        return true;
    };

    public void animate(float startValue, float endValue) {
        mValueAnimator.reverse();
        // Listeners are removed right after reverse(), so the earlier run stops feeding values to
        // the listener. The listener is added back only when a new run starts; a vetoed or
        // zero-length request leaves it detached.
        mValueAnimator.removeAllUpdateListeners();
        if (shouldAnimate() && startValue != endValue) {
            // Duration is proportional to the share of the default range still to be covered
            int residualDuration = (int) (mMaximumDuration * (endValue - startValue) / (mDefaultEndValue - mDefaultStartValue));

            // Example: with the default range 1 to 0 and 500 ms, animate(0.4, 0) gives 500 ×
            // (−0.4) / (−1) = 200 ms. A range of 0 to 1 yields a negative product here, which abs
            // turns positive.
            residualDuration = Math.abs(residualDuration);

            mValueAnimator.setFloatValues(startValue, endValue);
            mValueAnimator.setInterpolator(new DecelerateInterpolator(DECELERATE_INTERPOLATOR_FACTOR));
            mValueAnimator.setDuration(residualDuration);
            mValueAnimator.addUpdateListener(mAnimatorListener);
            mValueAnimator.start();
        }
    }
}
