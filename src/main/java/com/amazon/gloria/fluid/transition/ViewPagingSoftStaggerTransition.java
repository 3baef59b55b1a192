/*
 * Wraps a SoftStaggerTransition in a Visibility transition so that an appearing or disappearing
 * view, and recursively its descendants, each get their own soft stagger animator. Values are
 * captured at animator-creation time, not in the capture callbacks: each view is written into the
 * passed TransitionValues, recorded in the inner transition's statistics and then handed to its
 * onAppear or onDisappear. Groups combine their own animator and their children's in an
 * AnimatorSet played together, and each animator's own start delay creates the stagger.
 */
package com.amazon.gloria.fluid.transition;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.transition.TransitionValues;
import android.transition.Visibility;
import android.view.View;
import android.view.ViewGroup;

/**
 * This transition is used for animating views when only coordinates are available without entire layout
 * available.  i.e.  {@link android.support.v4.view.ViewPager}.
 *
 */
public class ViewPagingSoftStaggerTransition extends Visibility {
    private final SoftStaggerTransition mSoftStaggerTransition;

    public ViewPagingSoftStaggerTransition(Context context, SoftStaggerTransition.ItemDirection direction) {
        mSoftStaggerTransition = new SoftStaggerTransition(context, direction);
        // views are matched by instance.
        setMatchOrder(MATCH_INSTANCE);
    }

    @Override
    public Animator onAppear(ViewGroup sceneRoot, View view, TransitionValues startValues,
                             TransitionValues endValues) {
        AnimatorSet anim = (AnimatorSet) createAppearAnimator(sceneRoot, view, endValues);
        return anim;
    }

    private Animator createAppearAnimator(ViewGroup sceneRoot, View v, TransitionValues endValues) {
        Animator animator = null;

        // The same TransitionValues object is reused for every descendant, so its view and values
        // are overwritten here and read back straight away, before the recursion moves on.
        endValues.view = v;
        // Statistics grow during the traversal, so a view's stagger position is ranked only
        // against views captured before it.
        mSoftStaggerTransition.softStaggerCaptureValues(endValues, mSoftStaggerTransition.mEndStatistics);
        SoftStaggerTransition.ViewData viewData = SoftStaggerTransition.ViewData.inflate(endValues);
        // inflate cannot return null here because the capture just stored the category. A FADE
        // view gets no animator, and its children are not visited.
        if (viewData.type == SoftStaggerTransition.ViewType.FADE){
            // ignore fade we should not be able to see it anyway.
        } else if (!(v instanceof ViewGroup)) {
            animator = mSoftStaggerTransition.onAppear(sceneRoot, v, endValues);
        }
        else {
            AnimatorSet animatorSet = new AnimatorSet();
            animator = animatorSet;

            ViewGroup vg = (ViewGroup) v;
            // Untagged (UNKNOWN) containers give null here and contribute only their children's
            // animators.
            Animator viewAnim = mSoftStaggerTransition.onAppear(sceneRoot, v, endValues);
            if (viewAnim != null) {
                animatorSet.playTogether(viewAnim);
            }

            for (int i = 0; i < vg.getChildCount(); ++i) {
                View child = vg.getChildAt(i);
                // Children reuse endValues, so each child's capture replaces the parent's values,
                // which the parent's animator has already consumed.
                Animator childAnimator = createAppearAnimator(sceneRoot, child, endValues);
                if (childAnimator != null) {
                    animatorSet.playTogether(childAnimator);
                }
            }
        }
        return animator;
    }

    @Override
    public Animator onDisappear(ViewGroup sceneRoot, View view, TransitionValues startValues,
                                TransitionValues endValues) {
        AnimatorSet anim = (AnimatorSet) createDisappearAnimator(sceneRoot, view, startValues);
        return anim;
    }

    private Animator createDisappearAnimator(ViewGroup sceneRoot, View v, TransitionValues startValues) {
        Animator animator = null;

        startValues.view = v;
        // Mirrors the appear path but records into the start statistics.
        mSoftStaggerTransition.softStaggerCaptureValues(startValues, mSoftStaggerTransition.mStartStatistics);
        SoftStaggerTransition.ViewData viewData = SoftStaggerTransition.ViewData.inflate(startValues);
        if (viewData.type == SoftStaggerTransition.ViewType.FADE){
            // ignore fade we should not be able to see it anyway.
        } else if (!(v instanceof ViewGroup)) {
            animator = mSoftStaggerTransition.onDisappear(sceneRoot, v, startValues);
        }
        else {
            AnimatorSet animatorSet = new AnimatorSet();
            animator = animatorSet;

            ViewGroup vg = (ViewGroup) v;
            // Disappearing views use the item direction's exit animation and are clipped to their
            // captured visible rect.
            Animator viewAnim = mSoftStaggerTransition.onDisappear(sceneRoot, v, startValues);
            if (viewAnim != null) {
                animatorSet.playTogether(viewAnim);
            }

            for (int i = 0; i < vg.getChildCount(); ++i) {
                View child = vg.getChildAt(i);
                Animator childAnimator = createDisappearAnimator(sceneRoot, child, startValues);
                if (childAnimator != null) {
                    animatorSet.playTogether(childAnimator);
                }
            }
        }
        return animator;
    }

}
