/*
 * Each touch down or release builds a fresh AnimatorSet from the animator resources and cancels
 * whatever set ran before. This lets the press-up animation interrupt an unfinished press-down,
 * and the reverse. The frame's animator and one child animator per child start together. Only the
 * latest set is held.
 */
package amazon.fluid.widget;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.support.annotation.AnimatorRes;
import android.view.MotionEvent;
import android.view.View;

/**
 * Plays the press animators of a {@link ShadowFrame}: on touch down the frame runs the shadow
 * press-down animator and each child the child press-down animator; on release or cancel the
 * press-up animators run. The touch is not consumed, so clicks still reach the frame.
 */
public class ShadowItemPressTouchListener implements View.OnTouchListener {

    private final ShadowFrame mShadowFrame;
    @AnimatorRes
    private final int mShadowDownAnimator;
    @AnimatorRes
    private final int mShadowUpAnimator;
    @AnimatorRes
    private final int mChildDownAnimator;
    @AnimatorRes
    private final int mChildUpAnimator;

    // The animation that runs now, cancelled when the next one starts.
    private Animator mRunning;

    public ShadowItemPressTouchListener(ShadowFrame shadowFrame,
                                        @AnimatorRes int shadowDownAnimator,
                                        @AnimatorRes int shadowUpAnimator,
                                        @AnimatorRes int childDownAnimator,
                                        @AnimatorRes int childUpAnimator) {
        mShadowFrame = shadowFrame;
        mShadowDownAnimator = shadowDownAnimator;
        mShadowUpAnimator = shadowUpAnimator;
        mChildDownAnimator = childDownAnimator;
        mChildUpAnimator = childUpAnimator;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                play(mShadowDownAnimator, mChildDownAnimator);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                play(mShadowUpAnimator, mChildUpAnimator);
                break;
            // Moves and other actions leave the running animation alone.
            default:
                break;
        }
        return false;
    }

    private void play(@AnimatorRes int shadowAnimator, @AnimatorRes int childAnimator) {
        if (mRunning != null) {
            // Cancelled first, so two sets never drive the same properties at once.
            mRunning.cancel();
        }
        final AnimatorSet set = new AnimatorSet();
        // Each call inflates new animators, since one Animator has one target. Children are
        // counted at press time, so children added since the last press are included.
        final AnimatorSet.Builder builder = set.play(load(shadowAnimator, mShadowFrame));
        for (int i = 0; i < mShadowFrame.getChildCount(); i++) {
            // with() makes each child animator start at the same moment as the frame's.
            builder.with(load(childAnimator, mShadowFrame.getChildAt(i)));
        }
        mRunning = set;
        set.start();
    }

    private Animator load(@AnimatorRes int animatorRes, View target) {
        final Animator animator = AnimatorInflater.loadAnimator(mShadowFrame.getContext(), animatorRes);
        animator.setTarget(target);
        return animator;
    }
}
