/*
 * Builds fade and scale view animations that share the same settings: start offset, duration,
 * fill-after and repeat count, plus an interpolator chosen by name. executeViewAnimation plays an
 * AnimationSet that must already be stored as the view's tag. It replays that set from its end
 * listener for extra rounds. The builders and the player are independent, so their repeat counts
 * apply separately.
 */
package com.amazon.gloria.smarthome.animation;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BaseInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;

/**
 * This class modularizes the process of creating a new animation.
 * It provides methods for the basic smart home animations, fade and scale.
 * It also provides a method for executing any animations that are set on views.
 */
public class SmartHomeAnimations {
    /**
     * Alpha runs from fromAlpha to toAlpha, for example 0f to 1f for a fade-in. repeatCount is the
     * Animation's own repeat count, separate from the restarts done by executeViewAnimation.
     */
    public static Animation getFadeAnimation(long animationDuration, long offset, float fromAlpha, float toAlpha, String interpolatorType, int repeatCount) {
        Animation animation = new AlphaAnimation(fromAlpha, toAlpha);

        animation.setInterpolator(getInterpolator(interpolatorType));
        animation.setStartOffset(offset);
        animation.setDuration(animationDuration);
        // Fill-after keeps the final alpha or scale on the view once the animation ends, instead
        // of snapping back to the start.
        animation.setFillAfter(true);
        animation.setRepeatCount(repeatCount);

        return animation;
    }

    /**
     * Pivots are fractions of the view's own size because of RELATIVE_TO_SELF. For example, pivotX
     * 0.5f with pivotY 0.5f, scaling X and Y from 1f to 1.2f, grows the view around its center.
     */
    public static Animation getScaleAnimation(long animationDuration, long offset, float fromX, float toX, float fromY, float toY, float pivotX, float pivotY, String interpolatorType, int repeatCount) {
        Animation animation = new ScaleAnimation(fromX, toX, fromY, toY, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);

        animation.setInterpolator(getInterpolator(interpolatorType));
        animation.setStartOffset(offset);
        animation.setDuration(animationDuration);
        animation.setFillAfter(true);
        animation.setRepeatCount(repeatCount);

        return animation;
    }

    /**
     * A null type throws NullPointerException from the string switch, and any unmatched string
     * falls back to a LinearInterpolator. Each call returns a new instance.
     */
    private static Interpolator getInterpolator(String interpolatorType) {
        BaseInterpolator interpolator;
        switch (interpolatorType) {
            case "linear":
                interpolator = new LinearInterpolator();
                break;
            case "decelerate":
                interpolator = new DecelerateInterpolator();
                break;
            case "accelerate":
                interpolator = new AccelerateInterpolator();
                break;
            case "accelerateDecelerate":
                interpolator = new AccelerateDecelerateInterpolator();
                break;
            // The key must match the spelling "aniticipate" as written here to select
            // AnticipateInterpolator.
            case "aniticipate":
                interpolator = new AnticipateInterpolator();
                break;
            case "anticipateOvershoot":
                interpolator = new AnticipateOvershootInterpolator();
                break;
            case "bounce":
                interpolator = new BounceInterpolator();
                break;
            case "overshoot":
                interpolator = new OvershootInterpolator();
                break;
            default:
                interpolator = new LinearInterpolator();
                break;
        }
        return interpolator;
    }

    /**
     * The view's tag must be an AnimationSet, otherwise the cast throws ClassCastException. A null
     * tag does nothing. Setting the listener replaces any listener the set already had.
     */
    public static void executeViewAnimation(View view, int repeatCount) {
        final AnimationSet animationSet = (AnimationSet) view.getTag();
        if (animationSet != null) {
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                // Counts down on each end of the set, so the set plays repeatCount + 1 times. With
                // 2: the first end restarts it (count becomes 1), the second restarts it (0), and
                // the third sees 0 and stops.
                int mRepeatCount = repeatCount;

                @Override
                public void onAnimationStart(Animation animation) {
                    return;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                   // restart the set until the requested number of repeats is used up
                   if (mRepeatCount-- > 0) {
                       // Reset clears the finished state, so startNow can play the set again from
                       // the beginning.
                       animationSet.reset();
                       animationSet.startNow();
                   }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    return;
                }
            });

            view.startAnimation(animationSet);
        }
    }
}
