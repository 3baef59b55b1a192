package com.amazon.tv.caltrain.widget;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.annotation.ArrayRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.amazon.tv.caltrain.R;

import java.util.concurrent.TimeUnit;

/**
 * This class implements a widget that cycles hints inside. This is mostly useful when you want to provide feedback
 * on potential interactions without expecting the user to press a button.
 *
 * The hints can be set using an array of resources or as an array of strings (@NonNull String[] or @ArrayRes int).
 *
 * By default, the timeout between hints is 10 seconds. You can set this timeout value using {@link #setTimeout(long, java.util.concurrent.TimeUnit)}.
 *
 * To provide the hints use {@link #setHints(String[])} or {@link #setHints(int)}. If the view is already cycling, this will
 * call {@link #stopAnimation()} and {@link #startAnimation()} for you. Alternatively this can be done in XML with the following XML:
 *
 * <pre>
 *     {@code
 *      <com.amazon.tv.caltrain.widget.HintView
 *          xmlns:app="http://schemas.android.com/apk/res-auto"
 *          android:layout_width="wrap_content"
 *          android:layout_height="wrap_content"
 *          android:layout_gravity="center"
 *          android:layout_marginBottom="10dp"
 *          android:layout_marginTop="20dp"
 *          android:textAppearance="@style/TextAppearance.AppCompat.Body1"
 *
 *          app:hints="@array/sample_hints"
 *          app:timeout="3" />
 *     }
 * </pre>
 *
 * To query the state of the widget, call {@link #isCyclingHints()} to know if we are cycling hints or not.
 */
public class HintView extends TextView {

    /** Default timeout time between hints in milliseconds. */
    public static final long DEFAULT_TIME_OUT = TimeUnit.SECONDS.toMillis(10);
    /** Handler that will drive our hints. */
    private Handler mHandler;
    /** Animator to drive the fade in effect. */
    private Animator mFadeInAnimator;
    /** Animator to drive the fade out effect. */
    private Animator mFadeOutAnimator;

    /** Array containing the hints with which we are working. */
    private CharSequence[] mHints;
    /** Position that has the current hint. */
    private int mPosition = 0;
    /** Timeout to cycle between hints. */
    private long mTimeout = DEFAULT_TIME_OUT;
    /** Flag that will define if we are cycling hints. */
    private boolean mIsCycling = false;

    public HintView(Context context) {
        super(context);

        init(context);
    }

    public HintView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
        handleAttributes(context, attrs);
    }

    public HintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
        handleAttributes(context, attrs);
    }

    public HintView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init(context);
        handleAttributes(context, attrs);
    }

    /**
     * The animators are bound to this view. The Handler has no Looper argument, so it posts to the
     * Looper of the thread that builds the view.
     */
    private void init(Context context) {
        mFadeInAnimator = AnimatorInflater.loadAnimator(context, android.R.animator.fade_in);
        mFadeInAnimator.setTarget(this);

        mFadeOutAnimator = AnimatorInflater.loadAnimator(context, android.R.animator.fade_out);
        mFadeOutAnimator.setTarget(this);

        mHandler = new Handler();
    }

    private void handleAttributes(Context context, AttributeSet attrs) {
        // The attributes are read only when the view is inflated with an AttributeSet. A view
        // built in code starts with no hints and the default timeout.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.hint_view);

        // This is null when the hints attribute is absent. getCurrentHint() then yields null, and
        // nothing cycles until setHints() is called.
        mHints = attributes.getTextArray(R.styleable.hint_view_hints);
        // The value counts seconds and is converted to milliseconds for postDelayed(). Math.abs turns a
        // negative value into a positive one, and zero falls back to the default timeout.
        long timeoutSeconds = Math.abs(attributes.getInteger(R.styleable.hint_view_timeout,
                (int) TimeUnit.MILLISECONDS.toSeconds(DEFAULT_TIME_OUT)));
        mTimeout = timeoutSeconds > 0 ? TimeUnit.SECONDS.toMillis(timeoutSeconds) : DEFAULT_TIME_OUT;

        attributes.recycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Removing the pending fade-out and cancelling the fades here keeps the Handler from
        // driving a view that has left the window.
        stopAnimation();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The view is already attached when this runs, so the attach check in startAnimation()
        // passes. This is where cycling starts on its own.
        startAnimation();
    }

    /**
     * Returns true if the view is cycling the animation, false otherwise.
     *
     * @return True if the view is cycling hints, false otherwise.
     */
    public boolean isCyclingHints() {
        return mIsCycling;
    }

    /**
     * Returns the hints which the view is cycling through.
     *
     * @return Hints that the view is cycling through.
     */
    public CharSequence[] getHints() {
        return mHints;
    }

    /**
     * Sets the hints on this hint view. If the view is cycling, it will start to use these hints instead.
     *
     * @param hints Hints with which the view will work.
     *
     * @throws IllegalArgumentException If the array of hints is null or empty.
     */
    public void setHints(@NonNull String[] hints) {
        // A non-empty array is required because FadeOutListener advances with "% mHints.length",
        // which would divide by zero on an empty array.
        if (hints == null || hints.length <= 0)
            throw new IllegalArgumentException("There must be at least one hint");

        mHints = hints;
        // The old position may be past the end of the new array. For example, position 4 is out of
        // range for a 2-element array.
        mPosition = 0;

        // If the view is not cycling, the new hints are only picked up on the next
        // startAnimation().
        if (isCyclingHints())
            forceRefresh();
    }

    /**
     * Sets the hints on this hint view. If the view is cycling, it will start to use these hints instead.
     *
     * @param hints Hints with which the view will work.
     *
     * @throws IllegalArgumentException If the array of hints is null or empty.
     */
    public void setHints(@ArrayRes int hints) {
        setHints(getResources().getStringArray(hints));
    }

    /**
     * Stops the animation and restarts it with the current hint.
     */
    public void forceRefresh() {
        // Stopping comes first because startAnimation() does nothing while mIsCycling is true. The
        // restart shows the hint at mPosition with a full fade-in.
        stopAnimation();
        startAnimation();
    }

    /**
     * Sets the timeout between hints on this hint view.
     *
     * @param timeout Timeout between hints.
     * @param timeUnit Unit on which the timeout is expressed.
     *
     * @throws IllegalArgumentException If the timeout is not longer than zero.
     */
    public void setTimeout(long timeout, @NonNull TimeUnit timeUnit) {
        if (timeout <= 0)
            throw new IllegalArgumentException("Timeout must be longer than 0");

        // Example: (2, SECONDS) gives 2000 ms. The value is read when the next fade-out is posted,
        // so a fade-out already waiting keeps the old delay.
        mTimeout = timeUnit.toMillis(timeout);
    }

    /**
     * Effectively stops the animation.
     */
    public void stopAnimation() {
        // Pending callbacks are removed first so a queued FadeOutRunnable cannot start a fade
        // after the stop. Cancelling the animators sets each listener's cancel flag, so neither
        // schedules the next step.
        mHandler.removeCallbacksAndMessages(null);
        mFadeInAnimator.cancel();
        mFadeOutAnimator.cancel();

        // A fade cancelled midway would otherwise leave the view partly transparent.
        setAlpha(1.0f);
        mIsCycling = false;
    }

    /**
     * Effectively starts the animation. Note that if the view is already cycling (navigating through the hints),
     * or is not attached to a window, this method does nothing.
     */
    public void startAnimation() {
        // This guard keeps a second cycle from running beside the first. A detached view is
        // started later by onAttachedToWindow().
        if (!isCyclingHints() && isAttachedToWindow())
            startInternalAnimation();
    }

    private void startInternalAnimation() {
        CharSequence hint = getCurrentHint();

        // With no hints, mIsCycling stays false and the text is left unchanged.
        if (hint != null) {
            setText(hint);

            // A fresh listener per cycle gives a fresh cancel flag. The listener removes itself on
            // end, so only one is attached at a time.
            mFadeInAnimator.addListener(new FadeInListener());
            mFadeInAnimator.start();

            // This stays true through the fade-in, the wait and the fade-out. Only stopAnimation()
            // clears it.
            mIsCycling = true;
        }
    }

    @Nullable
    private CharSequence getCurrentHint() {
        return mHints != null && mHints.length > 0 ? mHints[mPosition] : null;
    }

    /**
     * An Animator reports onAnimationEnd after onAnimationCancel as well. The flag tells a
     * cancelled fade apart from a finished one.
     */
    private class FadeInListener extends AnimatorListenerAdapter {
        private boolean mIsFadeInCanceled = false;

        @Override
        public void onAnimationCancel(Animator animation) {
            mIsFadeInCanceled = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Detaching here keeps listeners from piling up on the shared animator across cycles.
            mFadeInAnimator.removeListener(this);

            // The hint stays fully visible for mTimeout ms before it fades out.
            if (!mIsFadeInCanceled) { mHandler.postDelayed(new FadeOutRunnable(), mTimeout); }
        }
    }

    private class FadeOutRunnable implements Runnable {
        @Override
        public void run() {
            mFadeOutAnimator.addListener(new FadeOutListener());
            mFadeOutAnimator.start();
        }
    }

    private class FadeOutListener extends AnimatorListenerAdapter {
        private boolean mIsFadeOutCanceled = false;

        @Override
        public void onAnimationCancel(Animator animation) {
            mIsFadeOutCanceled = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            mFadeOutAnimator.removeListener(this);

            if (!mIsFadeOutCanceled) {
                // The position wraps to the start. For example, with 3 hints, position 2 becomes
                // 0.
                mPosition = (mPosition + 1) % mHints.length;

                // The text is swapped in startInternalAnimation() while the view is faded out, so
                // the change is not seen before the next fade-in.
                startInternalAnimation();
            }
        }
    }
}
