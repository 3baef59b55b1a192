/*
 * Binds a rotation angle from a JSON template onto a plain ImageView, reusing the image view
 * prototype's inflation and binding and then applying the rotate property when it resolves. The
 * nested wrapper lets scripts read and write the rotation and the enabled flag and run fade, scale
 * and grouped animations, the grouped ones depending on an AnimationSet kept in the view's plain
 * tag.
 */
package com.amazon.gloria.smarthome.proto;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;

import com.amazon.gloria.Script;
import com.amazon.gloria.ViewFactory;
import com.amazon.gloria.binding.IAttributes;
import com.amazon.gloria.property.FloatProperty;
import com.amazon.gloria.proto.ProtoImageView;
import com.amazon.gloria.proto.ProtoView;
import com.amazon.gloria.resources.Ids;
import com.amazon.gloria.smarthome.animation.SmartHomeAnimations;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtoRotatableImageView extends ProtoImageView {

    public static final String TYPE = "RotatableImageView";

    private static final String TAG = ProtoRotatableImageView.class.getSimpleName();

    public static final Class<? extends View> VIEW_CLASS = ImageView.class;

    /**
     * Read from the template key rotate and applied in degrees, as View.setRotation expects.
     */
    private FloatProperty mRotateDegress;
    private AnimationSet animationSet;

    public ProtoRotatableImageView(JSONObject template, Ids ids, IAttributes attributes) throws JSONException {
        super(template, ids, attributes);
    }

    @Override
    public void init(Context context, DisplayMetrics displayMetrics) throws JSONException {
        super.init(context, displayMetrics);
        Log.d(TAG,"init");
        mRotateDegress = FloatProperty.create(mTemplate, "rotate");
    }

    @Override
    public void bind(View view, JSONObject data, ViewFactory.Listener listener) throws JSONException {
        super.bind(view, data, listener);
        ImageView imageView = (ImageView) view;
        if (view instanceof ImageView) {
            // Rotation changes only when the data resolves the property, so otherwise a reused
            // view keeps its earlier angle.
            if (ready(mRotateDegress, data)) {
                imageView.setRotation((float)mRotateDegress.get(data, mAttributes));
            }
        }
    }

    @Script.Wrapper(ImageView.class)
    public static class RotatableImageViewWrapper extends ProtoView.ViewWrapper {

        /**
         * The cast truncates toward zero, so a view at 45.7 degrees reports 45 and one at -0.5
         * reports 0.
         */
        @Script.GET("rotation")
        public static int getRotation(ImageView view) {
            return (int)view.getRotation();
        }

        /**
         * Only whole degrees can be set from script; the int is widened to float, so 90 becomes
         * 90.0.
         */
        @Script.SET("rotation")
        public static void setRotation(ImageView view, int degree) {
            view.setRotation(degree);
        }

        @Script.SET("enabled")
        public static void setEnabled(ImageView view, boolean value) {
            view.setEnabled(value);
        }

        @Script.GET("enabled")
        public static boolean getEnabled(ImageView view) {
            return view.isEnabled();
        }

        @Script.METHOD
        public static void fadeAnimation(ImageView view, int duration, int startOffset, float fromAlpha, float toAlpha, String interpolator, int repeatCount) {
            Animation animation = SmartHomeAnimations.getFadeAnimation(duration, startOffset, fromAlpha, toAlpha, interpolator, repeatCount);
            view.startAnimation(animation);
        }

        @Script.METHOD
        public static void scaleAnimation(ImageView view, int duration, long startOffset, float fromX, float toX, float fromY, float toY, float pivotX, float pivotY, String interpolator, int repeatCount) {
            Animation animation = SmartHomeAnimations.getScaleAnimation(duration, startOffset, fromX, toX, fromY, toY, pivotX, pivotY, interpolator, repeatCount);
            view.startAnimation(animation);
        }

        /**
         * Must run before addAnimationToSet, which does nothing while the tag is null; it
         * overwrites anything else held in the plain tag.
         */
        @Script.METHOD
        public static void createAnimationSet(ImageView view) {
            AnimationSet animationSet = new AnimationSet(false);
            view.setTag(animationSet);
        }

        @Script.METHOD
        public static void addAnimationToSet(ImageView view, int duration, int startOffset, float fromAlpha, float toAlpha, String interpolator, int repeatCount) {
            // Only fades can be added, each keeping its own timing and interpolator because the
            // set does not share one.
            AnimationSet animationSet = (AnimationSet) view.getTag();
            if (animationSet != null) {
                Animation animation = SmartHomeAnimations.getFadeAnimation(duration, startOffset, fromAlpha, toAlpha, interpolator, repeatCount);
                animationSet.addAnimation(animation);
            }
        }

        @Script.METHOD
        public static void executeAnimationSet(ImageView view, int repeatCount) {
            // The view and repeat count are passed on; the set in the tag is not read in this
            // method.
            SmartHomeAnimations.executeViewAnimation(view, repeatCount);
        }

        @Script.METHOD
        public static void clearAnimation(ImageView view) {
            view.clearAnimation();
        }
    }
}
