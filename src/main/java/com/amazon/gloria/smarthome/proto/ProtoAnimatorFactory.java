/*
 * Exposes property animation to the script layer through a placeholder view type whose wrapper
 * creates new AnimatorSet and ObjectAnimator objects. Scripts configure an ObjectAnimator through
 * chained wrapper calls that each return the same animator. They group animators with the
 * AnimatorSet and AnimatorSet.Builder wrappers and drive playback with start, end, cancel, pause
 * and resume. Interpolators are picked by name through getInterpolator. A new ObjectAnimator has
 * no target, property or values, so scripts set these before start.
 */
package com.amazon.gloria.smarthome.proto;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

import com.amazon.gloria.Script;
import com.amazon.gloria.binding.IAttributes;
import com.amazon.gloria.proto.ProtoView;
import com.amazon.gloria.resources.Ids;

import org.json.JSONObject;

public class ProtoAnimatorFactory extends ProtoView {
    public static final String TYPE = "AnimatorFactory";
    public static final Class<? extends View> VIEW_CLASS = AnimatorFactory.class;

    /**
     * Maps a case-sensitive name to a new interpolator instance on every call. Names outside the
     * eight cases, such as "Bounce" or "ease", fall back to LinearInterpolator. A null name throws
     * NullPointerException, because a Java switch on a null String does so.
     */
    public static Interpolator getInterpolator(String type) {
        Interpolator interpolator;
        switch (type) {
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
        case "anticipate":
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
     * Plain View subclass with no drawing or state of its own; script calls on it go through
     * AnimatorFactoryWrapper. It is a non-static inner class, so inflate creates each instance
     * against this prototype.
     */
    public class AnimatorFactory extends View {
        public AnimatorFactory(Context context) {
            super(context);
        }
    }

    /**
     * Marks Animator as a script-wrapped type without adding any methods.
     */
    @Script.Wrapper(Animator.class)
    public static class AnimatorWrapper {
        // No extra methods
    }

    @Script.Wrapper(value = ObjectAnimator.class)
    public static class ObjectAnimatorWrapper {

        /**
         * Each setter below calls the matching ObjectAnimator setter and returns the same
         * animator, so calls can be chained, e.g. target(view), then propertyName("alpha"), then
         * floatValues(0, 1).
         */
        @Script.METHOD
        public static Animator target(ObjectAnimator animator, Object target) {
            animator.setTarget(target);
            return animator;
        }

        @Script.METHOD
        public static Animator propertyName(ObjectAnimator animator, String propertyName) {
            animator.setPropertyName(propertyName);
            return animator;
        }

        /**
         * Whichever of floatValues and intValues is called last sets the value type. For example,
         * floatValues(0, 1) with duration(300) animates from 0 to 1 over 300 ms.
         */
        @Script.METHOD
        public static Animator floatValues(ObjectAnimator animator, float... values) {
            animator.setFloatValues(values);
            return animator;
        }

        @Script.METHOD
        public static Animator intValues(ObjectAnimator animator, int... values) {
            animator.setIntValues(values);
            return animator;
        }

        /**
         * Unknown names give linear timing, as getInterpolator falls back to LinearInterpolator.
         */
        @Script.METHOD
        public static Animator interpolator(ObjectAnimator animator, String type) {
            animator.setInterpolator(getInterpolator(type));
            return animator;
        }

        /**
         * Both duration and startDelay are in milliseconds.
         */
        @Script.METHOD
        public static Animator duration(ObjectAnimator animator, long duration) {
            animator.setDuration(duration);
            return animator;
        }

        @Script.METHOD
        public static Animator startDelay(ObjectAnimator animator, long delay) {
            animator.setStartDelay(delay);
            return animator;
        }

        /**
         * With auto-cancel on, starting this animator cancels other running ObjectAnimators that
         * have the same target and properties.
         */
        @Script.METHOD
        public static Animator autoCancel(ObjectAnimator animator, boolean autoCancel) {
            animator.setAutoCancel(autoCancel);
            return animator;
        }

        @Script.METHOD
        public static void start(ObjectAnimator animator) {
            animator.start();
        }

        /**
         * end jumps the animation to its final values, while cancel stops it at its current
         * values.
         */
        @Script.METHOD
        public static void end(ObjectAnimator animator) {
            animator.end();
        }

        @Script.METHOD
        public static void cancel(ObjectAnimator animator) {
            animator.cancel();
        }

        @Script.METHOD
        public static void pause(ObjectAnimator animator) {
            animator.pause();
        }

        @Script.METHOD
        public static void resume(ObjectAnimator animator) {
            animator.resume();
        }
    }

    /**
     * Wraps the builder returned by AnimatorSetWrapper.play. Each method returns the same builder,
     * so several relations can be chained on the one anchor animator.
     */
    @Script.Wrapper(value = AnimatorSet.Builder.class)
    public static class AnimatorSetBuilderWrapper {

        /**
         * with starts anim together with the anchor, before starts anim when the anchor ends, and
         * after starts the anchor when anim ends.
         */
        @Script.METHOD
        public static AnimatorSet.Builder with(AnimatorSet.Builder builder, Animator anim) {
            return builder.with(anim);
        }

        @Script.METHOD
        public static AnimatorSet.Builder before(AnimatorSet.Builder builder, Animator anim) {
            return builder.before(anim);
        }

        @Script.METHOD
        public static AnimatorSet.Builder after(AnimatorSet.Builder builder, Animator anim) {
            return builder.after(anim);
        }
    }

    @Script.Wrapper(value = AnimatorSet.class)
    public static class AnimatorSetWrapper {
        @Script.METHOD
        public static AnimatorSet.Builder play(AnimatorSet animatorSet, Animator anim) {
            return animatorSet.play(anim);
        }

        /**
         * Scripts pass untyped values, so they are copied into an Animator array. Any element that
         * is not an Animator makes System.arraycopy throw ArrayStoreException, and nothing reaches
         * the set.
         */
        @Script.METHOD
        public static void playTogether(AnimatorSet animatorSet, Object... values) {
            Animator[] animArray = new Animator[values.length];
            System.arraycopy(values, 0, animArray, 0, Math.min(values.length, animArray.length));
            animatorSet.playTogether(animArray);
        }

        /**
         * Uses the same copy as playTogether, and the animators then run one after another in
         * argument order.
         */
        @Script.METHOD
        public static void playSequentially(AnimatorSet animatorSet, Object... values) {
            Animator[] animArray = new Animator[values.length];
            System.arraycopy(values, 0, animArray, 0, Math.min(values.length, animArray.length));
            animatorSet.playSequentially(animArray);
        }

        @Script.METHOD
        public static void start(AnimatorSet animatorSet) {
            animatorSet.start();
        }

        @Script.METHOD
        public static void end(AnimatorSet animatorSet) {
            animatorSet.end();
        }

        @Script.METHOD
        public static void cancel(AnimatorSet animatorSet) {
            animatorSet.cancel();
        }

        @Script.METHOD
        public static void pause(AnimatorSet animatorSet) {
            animatorSet.pause();
        }

        @Script.METHOD
        public static void resume(AnimatorSet animatorSet) {
            animatorSet.resume();
        }
    }

    @Script.Wrapper(value = AnimatorFactory.class)
    public static class AnimatorFactoryWrapper {
        /**
         * The factory argument only selects this wrapper; each call returns a new, empty
         * AnimatorSet.
         */
        @Script.METHOD
        public static AnimatorSet createAnimatorSet(AnimatorFactory factory) {
            return new AnimatorSet();
        }

        /**
         * Returns an ObjectAnimator with no target, property or values. It is declared as
         * Animator, but the ObjectAnimatorWrapper methods take it as an ObjectAnimator.
         */
        @Script.METHOD
        public static Animator createObjectAnimator(AnimatorFactory factory) {
            return new ObjectAnimator();
        }
    }

    public ProtoAnimatorFactory(JSONObject data, Ids ids, IAttributes extraAttributes) {
        super(data, ids, extraAttributes);
    }

    @Override
    public AnimatorFactory inflate(Context context) {
        return new AnimatorFactory(context);
    }
}
