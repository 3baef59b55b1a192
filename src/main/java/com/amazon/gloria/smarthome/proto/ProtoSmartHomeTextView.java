/*
 * Builds SmartHomeTextView views for the Gloria view system and gives scripts fade, scale and
 * grouped animations on them. inflate creates the view from a layout or style resource, while text
 * binding is inherited. The animation-set methods share state through the view's untagged tag, so
 * scripts call them in order. createAnimationSet comes first, then addAnimationToSet any number of
 * times, then executeAnimationSet. clearAnimation stops what is running but keeps the stored set.
 */
package com.amazon.gloria.smarthome.proto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import com.amazon.gloria.Script;
import com.amazon.gloria.binding.IAttributes;
import com.amazon.gloria.proto.ProtoTextView;
import com.amazon.gloria.resources.Ids;
import com.amazon.gloria.smarthome.animation.SmartHomeAnimations;
import com.amazon.gloria.smarthome.widget.SmartHomeTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtoSmartHomeTextView extends ProtoTextView {

    public static final String TYPE = "SmartHomeTextView";

    public static final Class<? extends View>VIEW_CLASS = SmartHomeTextView.class;

    public ProtoSmartHomeTextView(final JSONObject template, final Ids ids, final IAttributes attributes) throws JSONException {
        super(template,ids, attributes);
    }

    @Override
    public SmartHomeTextView inflate(final Context context) {
        final SmartHomeTextView view;

        // A non-zero layout resource is inflated against a detached dummy parent. The cast throws
        // if its root is not a SmartHomeTextView.
        if (mLayoutResId != 0) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            final ViewGroup dummy = ensureDummyParent(context);
            view = (SmartHomeTextView) inflater.inflate(mLayoutResId, dummy, false);
        } else {
            // Use the custom view constructor to allow for a custom style resource.
            view = new SmartHomeTextView(context, null, 0, mStyleResId);
        }

        return view;

    }


    @Script.Wrapper(SmartHomeTextView.class)
    public static class SmartHomeTextViewWrapper extends ProtoTextView.TextViewWrapper {

        @Script.METHOD
        public static void fadeAnimation(final SmartHomeTextView view,
                                         final int animationDuration,
                                         final int startOffSet,
                                         final float fromAlpha,
                                         final float toAlpha, final String interpolator, final int repeat_count) {

             // startAnimation replaces any animation currently running on the view.
             Animation fadeAnimation = SmartHomeAnimations.getFadeAnimation(animationDuration, startOffSet,fromAlpha,toAlpha,interpolator, repeat_count);
            view.startAnimation(fadeAnimation);

        }


        @Script.METHOD
        public static void scaleAnimation(final SmartHomeTextView view,
                                          final int animationDuration,
                                          final long startOffSet,
                                          final float fromXScale,
                                          final float toXScale,
                                          final float fromYScale,
                                          final float toYScale,
                                          final float pivotX,
                                          final float pivotY,
                                          final String interpolator,
                                          final int repeat_count) {

            Animation scaleAnimation = SmartHomeAnimations.getScaleAnimation(animationDuration,
                    startOffSet,
                    fromXScale,
                    toXScale,
                    fromYScale,
                    toYScale,
                    pivotX,
                    pivotY,
                    interpolator,
                    repeat_count);
            view.startAnimation(scaleAnimation);

        }


        @Script.METHOD
        public static void createAnimationSet(SmartHomeTextView view) {
            // With false, each child keeps its own interpolator. setTag(Object) overwrites
            // whatever general tag the view held.
            AnimationSet animationSet = new AnimationSet(false);
            view.setTag(animationSet);
        }

        @Script.METHOD
        public static void addAnimationToSet(SmartHomeTextView view,
                                             final int animationDuration,
                                             final int startOffSet,
                                             final float fromAlpha,
                                             final float toAlpha,
                                             final String interpolator,
                                             final int repeatCount) {
            // This cast throws if the general tag holds a non-AnimationSet object. A null tag
            // makes the call do nothing, so createAnimationSet must come first. Each call appends
            // one fade.
            AnimationSet animationSet = (AnimationSet) view.getTag();
            if (animationSet != null) {
                Animation tempAnimation = SmartHomeAnimations.getFadeAnimation(animationDuration, startOffSet, fromAlpha, toAlpha, interpolator,repeatCount);
                animationSet.addAnimation(tempAnimation);
            }
        }

        @Script.METHOD
        public static void executeAnimationSet(SmartHomeTextView view, final int repeatCount) {

            // The view and repeat count go to the helper; the collected set is reachable only
            // through the view's tag.
            SmartHomeAnimations.executeViewAnimation(view, repeatCount);
        }


        @Script.METHOD
        public static void clearAnimation(SmartHomeTextView view) {

            // This cancels the running animation, but the tagged set stays, so later adds extend
            // the same set.
            view.clearAnimation();
        }
    }
}
