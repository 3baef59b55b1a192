package com.amazon.tv.caltrain.images;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.amazon.tv.caltrain.images.cache.Releasable;

/**
 * This class facilitates transition between two different images on ImageView.
 *
 * If the {@link ImageLoader} implementation changes, or if a particular {@link ImageLoader}'s
 * support for transitions does not meet the requirements, this class can be used as a building block
 * for transitions between an arbitrary pair of images.
 */
public class CrossfadeDrawable extends LayerDrawable implements Releasable {
    /**
     * The transition runs NONE, then STARTING from start(), then RUNNING on the first draw, then
     * DONE. reset() and release() return it to NONE.
     */
    private static final int MAX_ALPHA = 255;
    private static final int TRANSITION_NONE = 0;
    private static final int TRANSITION_STARTING = 1;
    private static final int TRANSITION_RUNNING = 2;
    private static final int TRANSITION_DONE = 3;

    private final Drawable mSource;
    private final Drawable mTarget;

    private int mFadeInDuration;
    private int mFadeOutDelay;
    private int mFadeOutDuration;
    private int mTransitionState = TRANSITION_NONE;
    private long mStartTimeMillis;

    public CrossfadeDrawable(@NonNull Drawable source, @NonNull Drawable target) {
        super(new Drawable[]{source, target});

        mSource = source;
        mTarget = target;
    }

    public Drawable getSourceDrawable() {
        return mSource;
    }

    public Drawable getTargetDrawable() {
        return mTarget;
    }

    public void start(int fadeInDuration, int fadeOutDuration, int fadeOutDelay) {
        mFadeInDuration = fadeInDuration;
        mFadeOutDuration = fadeOutDuration;
        mFadeOutDelay = fadeOutDelay;
        mTransitionState = TRANSITION_STARTING;
        invalidateSelf();
    }

    public void reset() {
        mTransitionState = TRANSITION_NONE;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        boolean done = true;
        int sourceAlpha = MAX_ALPHA;
        // These defaults cover NONE: only the source is drawn, fully opaque.
        int targetAlpha = 0;

        switch (mTransitionState) {
            case TRANSITION_STARTING:
                // The clock starts at the first draw, not at start(), so time spent before the
                // drawable is rendered does not eat into the fade.
                mStartTimeMillis = SystemClock.uptimeMillis();
                // Assume we'll need more animation frames
                done = false;
                mTransitionState = TRANSITION_RUNNING;
                break;
            case TRANSITION_RUNNING:
                if (mStartTimeMillis >= 0) {
                    double elapsed = SystemClock.uptimeMillis() - mStartTimeMillis;
                    float sourceNormalized;
                    // The source keeps full opacity until the fade-out delay has passed.
                    if (elapsed < mFadeOutDelay) {
                        sourceNormalized = 0;
                    } else if (mFadeOutDuration > 0) {
                        sourceNormalized = (float)((elapsed - mFadeOutDelay) / mFadeOutDuration);
                    } else {
                        sourceNormalized = 0f;
                    }
                    float targetNormalized;
                    if (mFadeInDuration > 0) {
                        targetNormalized = (float)(elapsed / mFadeInDuration);
                    } else {
                        targetNormalized = 1f;
                    }
                    // Completion depends only on the source fade-out, checked before remapping:
                    // delay plus fade-out duration must have elapsed.
                    done = sourceNormalized >= 1f;
                    sourceNormalized = remapFadeOutProgress(Math.min(sourceNormalized, 1f));
                    targetNormalized = remapFadeInProgress(Math.min(targetNormalized, 1f));
                    // For example, with start(300, 200, 100) at 200 ms elapsed, the source
                    // progress is 0.5, squared to 0.25, giving alpha 191. The target progress is
                    // 0.667, remapped to 0.889, giving alpha 227.
                    sourceAlpha = Math.round(MAX_ALPHA * (1f - sourceNormalized));
                    targetAlpha = Math.round(MAX_ALPHA * targetNormalized);
                }
                break;
            case TRANSITION_DONE:
                sourceAlpha = 0;
                targetAlpha = MAX_ALPHA;
        }

        // Each layer is drawn directly with a temporary alpha, and its own alpha is restored
        // afterwards. A layer at zero alpha is not drawn at all.
        if (sourceAlpha > 0) {
            int oldSourceAlpha = mSource.getAlpha();
            mSource.setAlpha(sourceAlpha);
            mSource.draw(canvas);
            mSource.setAlpha(oldSourceAlpha);
        }
        if (targetAlpha > 0) {
            int oldTargetAlpha = mTarget.getAlpha();
            mTarget.setAlpha(targetAlpha);
            mTarget.draw(canvas);
            mTarget.setAlpha(oldTargetAlpha);
        }

        if (!done) {
            invalidateSelf();
        } else {
            // One more frame is requested on the RUNNING to DONE step, so the DONE state draws
            // with the target fully opaque. NONE stays NONE and keeps drawing the source only.
            if (mTransitionState == TRANSITION_RUNNING) {
                invalidateSelf();
                mTransitionState = TRANSITION_DONE;
            }
        }
    }

    @Override
    public void release() {
        if (mSource instanceof Releasable) {
            ((Releasable) mSource).release();
        }
        if (mTarget instanceof Releasable) {
            ((Releasable) mTarget).release();
        }
        // After release the drawable draws as in NONE again: source only, fully opaque.
        mTransitionState = TRANSITION_NONE;
    }

    /**
     * Remaps the progress of the animation by applying a fading curve.
     *
     * @param progress the progress as a normalized value between 0 and 1
     *
     * @return the remapped progress value
     */
    protected float remapFadeInProgress(float progress) {
        // This is an ease-out curve: 0.5 maps to 0.75, so the target appears quickly at first.
        return 1 - (1 - progress) * (1 - progress);
    }

    /**
     * Remaps the progress of the animation by applying a fading curve.
     *
     * @param progress the progress as a normalized value between 0 and 1
     *
     * @return the remapped progress value
     */
    protected float remapFadeOutProgress(float progress) {
        // This is an ease-in curve: 0.5 maps to 0.25, so the source lingers before dropping off.
        return progress * progress;
    }
}
