/*
 * Pulses a speech-states text view while it is indeterminate by running an animator obtained from
 * a pluggable provider, by default one that fades alpha to half and back without end. The
 * indeterminate state is read from the animator itself, not a flag: it holds while the animator
 * exists and has started. Once the view has been made clickable, each change of that state also
 * flips clickability.
 */
package com.amazon.gloria.smarthome.widget;

import amazon.fluid.widget.SpeechStatesTextView;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;

import com.amazon.gloria.databinding.smarthome.R;

public class IndeterminateTextView extends SpeechStatesTextView {
    private Animator mIndeterminateAnimator;
    private boolean mIsToggleable;
    private AnimatorProvider mAnimatorProvider;

    public interface AnimatorProvider {
        Animator getIndeterminateAnimator(IndeterminateTextView view);
    }

    public IndeterminateTextView(Context context) {
        super(context);
        mIsToggleable = false;
    }

    public IndeterminateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIsToggleable = false;
    }

    public IndeterminateTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mIsToggleable = false;
    }

    /**
     * Only this constructor creates the default provider up front. The others leave it null
     * until setIndeterminate(true) creates it, unless setAnimatorProvider is called first.
     */
    public IndeterminateTextView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        mIsToggleable = false;

        int indeterminateDuration = getResources().getInteger(R.integer.f_integer_speech_indeterminate_animation);
        mAnimatorProvider = new DefaultAnimatorProvider(indeterminateDuration);

    }

    public void setIndeterminate(boolean indeterminate) {
        // Repeated calls with the current state do nothing, so the animator is not started twice
        // and clickability is not flipped twice.
        final boolean didChange = isIndeterminate() != indeterminate;
        if (!didChange) {
            return;
        }

        if (indeterminate) {
            startIndeterminateAnimator();
        } else {
            stopIndeterminateAnimator();
        }
        if (mIsToggleable) {
            // Example: a clickable view turned indeterminate becomes unclickable, and turning it
            // back restores clicks.
            setClickable(!isClickable());
        }
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        if (clickable) {
            // Only true is remembered, so mIsToggleable stays set even after setClickable(false).
            mIsToggleable = true;
        }
    }

    public void setAnimatorProvider(AnimatorProvider animatorProvider) {
        mAnimatorProvider = animatorProvider;
    }

    private void startIndeterminateAnimator() {
        if (mAnimatorProvider == null) {
            mAnimatorProvider = new DefaultAnimatorProvider(
                    getResources().getInteger(R.integer.f_integer_speech_indeterminate_animation));
        }
        // A new animator is requested on each start, so the default provider reads the view's
        // alpha at that moment.
        mIndeterminateAnimator = mAnimatorProvider.getIndeterminateAnimator(this);
        mIndeterminateAnimator.start();
    }

    private void stopIndeterminateAnimator() {

        if (mIndeterminateAnimator != null) {
            // end() stops the animator, and clearing the field makes isIndeterminate return false.
            mIndeterminateAnimator.end();
            mIndeterminateAnimator = null;
        }
    }

    public boolean isIndeterminate() {
        return mIndeterminateAnimator != null && mIndeterminateAnimator.isStarted();
    }

    // Default provider which changes alpha from its current value to half and back.
    private static class DefaultAnimatorProvider implements AnimatorProvider {

        private final int mDuration;

        public DefaultAnimatorProvider(int duration) {
            mDuration = duration;
        }

        @Override
        public Animator getIndeterminateAnimator(IndeterminateTextView view) {
            final float alpha = view.getAlpha();

            final ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", alpha, alpha / 2, alpha);
            // Example: at alpha 1.0 each cycle runs 1.0, 0.5, 1.0 over mDuration milliseconds,
            // repeating until ended.
            animator.setRepeatCount(ObjectAnimator.INFINITE);
            animator.setDuration(mDuration);
            return animator;
        }
    }
}
