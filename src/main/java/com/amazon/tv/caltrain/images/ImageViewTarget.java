package com.amazon.tv.caltrain.images;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

import com.amazon.tv.caltrain.images.cache.Releasable;

public class ImageViewTarget implements DrawableTarget {
    /**
     * This is the fraction of the fade-in during which the outgoing image stays fully opaque.
     */
    private static final float FADEOUT_DELAY = 1f / 3;
    /**
     * This rect is shared by all instances and overwritten on every visibility check, so checks
     * must not run concurrently.
     */
    protected static final Rect sScrollBoundsWorkingRect = new Rect();
    @NonNull
    protected final ImageView mImageView;
    protected final int mFadeInDuration;
    protected final boolean mCrossfade;
    protected final ImageRequestExecutor mImageRequestExecutor;

    public ImageViewTarget(@NonNull ImageView imageView, int fadeInDuration, boolean crossFade, @NonNull ImageRequestExecutor imageRequestExecutor) {
        mImageView = imageView;
        mFadeInDuration = fadeInDuration;
        mCrossfade = crossFade;
        mImageRequestExecutor = imageRequestExecutor;
    }

    @Override
    public void onResourceReady(Drawable resource) {
        transitionTo(resource);
    }

    private void transitionTo(Drawable resource) {
        // If a crossfade is still on screen, its outgoing source is released and only its target
        // is faded from, so crossfades never nest.
        Drawable existing = unwrap(mImageView.getDrawable(), true);

        boolean isCurrentlyVisible = (existing != null && existing.getAlpha() > 0);
        boolean targetVisible = (resource != null && resource.getAlpha() > 0);
        // The change animates only with a positive duration, something visible on either side, and
        // the view actually on screen. Otherwise the image is swapped at once.
        if (mFadeInDuration > 0 && (isCurrentlyVisible || targetVisible) && viewIsVisible(mImageView)) {
            mImageView.setImageDrawable(wrap(existing, resource));
        } else {
            // XXX: Should something have already called this before we got here?
            mImageRequestExecutor.clear(mImageView);

            mImageView.setImageDrawable(resource);
        }
    }

    /**
     * Returns true if the ImageView in question is visible. Traverses ancestors of the ImageView
     * and checks each view in the chain to see if it is visible. This means that if, for example,
     * the ImageView's parent has now been transparent, this will detect that and tell us that the
     * ImageView is invisible due to the fact it is not visible in--now transparent-- parent.
     * Checks that the view is shown, has non-zero alpha, and that each visible rect is non-empty. If
     * any of those conditions is not satisfied, returns false.
     * @return True if ImageView is visible, otherwise false
     */
    private static boolean viewIsVisible(@NonNull View imageView) {
        boolean isVisible = false;
        if (imageView.isShown()) {
            isVisible = true;

            View visibilityTestView = imageView;
            while (visibilityTestView != null) {
                // XXX: Maybe use ViewCompat.getAlpha in the future.
                if (visibilityTestView.getAlpha() == 0 ||
                    !visibilityTestView.getGlobalVisibleRect(sScrollBoundsWorkingRect)) {
                    isVisible = false;
                    break;
                }
                ViewParent parent = visibilityTestView.getParent();
                // The walk stops at the root, whose parent is not a View.
                if (parent instanceof View) {
                    visibilityTestView = (View)parent;
                } else {
                    visibilityTestView = null;
                }
            }
        }
        return isVisible;
    }

    @Override
    public void onLoadStarted(Drawable placeholderDrawable) {
        // The placeholder is shown immediately, without a crossfade.
        mImageView.setImageDrawable(unwrap(placeholderDrawable, true));
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        transitionTo(errorDrawable);
    }

    @Override
    @Nullable
    public Long getId() {
        // The id comes from the view's hashCode, so all requests into one ImageView share an id.
        return (long) mImageView.hashCode();
    }

    @Override
    public Drawable getResource() {
        // While fading, this returns the wrapping crossfade rather than the delivered resource.
        return mImageView.getDrawable();
    }

    @Override
    public void onClear() {
        mImageView.setImageDrawable(null);
    }

    @NonNull
    public ImageView getView() {
        return mImageView;
    }

    @NonNull
    private Drawable wrap(@Nullable Drawable existingDrawable, @Nullable Drawable targetDrawable) {
        // A null side becomes a transparent ColorDrawable, which meets CrossfadeDrawable's
        // non-null requirement and fades from or to nothing.
        Drawable source = existingDrawable != null ? existingDrawable : new ColorDrawable(0);
        Drawable target = targetDrawable != null ? targetDrawable : new ColorDrawable(0);
        WrappedCrossfadeDrawable crossfadeDrawable = new WrappedCrossfadeDrawable(source, target);
        // For example, a 300 ms fade-in gives a 100 ms delay and a 200 ms fade-out, so both fades
        // end at 300 ms.
        int fadeOutDelay = Math.round(FADEOUT_DELAY * mFadeInDuration);
        crossfadeDrawable.start(mFadeInDuration, mFadeInDuration - fadeOutDelay, fadeOutDelay);
        return crossfadeDrawable;
    }

    @Nullable
    private Drawable unwrap(@Nullable Drawable drawable, boolean releaseRemainingDrawable) {
        // Only this private subclass is unwrapped; a CrossfadeDrawable from elsewhere passes
        // through unchanged.
        if (drawable instanceof WrappedCrossfadeDrawable) {
            WrappedCrossfadeDrawable wrappedCrossfadeDrawable = (WrappedCrossfadeDrawable)drawable;
            Drawable firstDrawable = wrappedCrossfadeDrawable.getSourceDrawable();
            if (releaseRemainingDrawable && firstDrawable instanceof Releasable) {
                ((Releasable)firstDrawable).release();
            }
            drawable = wrappedCrossfadeDrawable.getTargetDrawable();
        }
        return drawable;
    }

    /**
     * This private marker type lets unwrap recognise crossfades that this class created.
     */
    private static class WrappedCrossfadeDrawable extends CrossfadeDrawable {
        public WrappedCrossfadeDrawable(@NonNull Drawable source, @NonNull Drawable target) {
            super(source, target);
        }
    }
}
