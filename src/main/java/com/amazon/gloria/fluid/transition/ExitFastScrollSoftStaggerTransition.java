/*
 * A SoftStaggerTransition for views that appear when fast scrolling ends. Views of unknown type
 * get no animation, views that are not ImageViews get the parent animation, and ImageViews that
 * are not stagger items get an animator loaded from a resource. ImageViews that are stagger items
 * get no animator.
 */
package com.amazon.gloria.fluid.transition;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.transition.TransitionValues;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ExitFastScrollSoftStaggerTransition extends SoftStaggerTransition {

    public ExitFastScrollSoftStaggerTransition(Context context, ItemDirection direction) {
        super(context, direction);
    }

    @Override
    public Animator onAppear(ViewGroup sceneRoot, View view, TransitionValues endValues) {
        final ViewData end = ViewData.inflate(endValues);
        Animator result = null;
        // result stays null for unknown types, which means no animation for that view.
        if (end.type != ViewType.UNKNOWN) {
            if (!(view instanceof ImageView)) {
                result = super.onAppear(sceneRoot, view, endValues);
            } else{
                // ImageView stagger items are left with null, so they appear without an animator.
                if (!isStaggerItem(end.type)) {
                    int id = getAnimationId(end, mEndStatistics);
                    // The resource id and the duration both come from the end data and
                    // mEndStatistics.
                    result = AnimatorInflater.loadAnimator(sceneRoot.getContext(), id);
                    result.setDuration(getStartDuration(end, mEndStatistics));
                    result.setTarget(view);
                    // Records the target's current property values as the animator's end values.
                    result.setupEndValues();
                }
            }
        }
        return result;
    }
}
