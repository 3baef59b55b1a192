/*
 * Forwards drawing and state to a wrapped Drawable. As that drawable's callback, it turns the
 * drawable's invalidate and schedule requests into requests for this wrapper, so the view holding
 * the wrapper redraws. Each forwarding method first checks for a null drawable and then answers as
 * an empty drawable would.
 */
package com.amazon.tv.caltrain.images.cache;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * A Drawable that draws another one and passes its bounds, state, level, alpha and color filter on
 * to it. With no wrapped drawable it draws nothing.
 */
public abstract class DrawableWrapper extends Drawable implements Drawable.Callback {
    @Nullable
    private final Drawable mDrawable;

    public DrawableWrapper(@Nullable Drawable drawable) {
        mDrawable = drawable;
        if (mDrawable != null) {
            // Set as the wrapped drawable's callback so that its invalidations reach the view
            // through invalidateSelf below.
            mDrawable.setCallback(this);
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (mDrawable != null) {
            mDrawable.draw(canvas);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (mDrawable != null) {
            // The wrapped drawable fills exactly the wrapper's bounds.
            mDrawable.setBounds(bounds);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (mDrawable != null) {
            mDrawable.setAlpha(alpha);
        }
    }

    @Override
    public int getAlpha() {
        // Without a wrapped drawable the alpha falls back to Drawable's own.
        return mDrawable != null ? mDrawable.getAlpha() : super.getAlpha();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        if (mDrawable != null) {
            mDrawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        // TRANSPARENT when there is nothing to draw.
        return mDrawable != null ? mDrawable.getOpacity() : PixelFormat.TRANSPARENT;
    }

    @Override
    public boolean isStateful() {
        return mDrawable != null && mDrawable.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        // The return tells Drawable whether the appearance changed, so the wrapper redraws only
        // when the wrapped drawable did.
        return mDrawable != null && mDrawable.setState(state);
    }

    @Override
    protected boolean onLevelChange(int level) {
        return mDrawable != null && mDrawable.setLevel(level);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        // The wrapped drawable is told first, and always, even when super already reports a
        // change; the result is true if either one changed.
        return (mDrawable != null && mDrawable.setVisible(visible, restart)) || changed;
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 means no intrinsic size.
        return mDrawable != null ? mDrawable.getIntrinsicWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return mDrawable != null ? mDrawable.getIntrinsicHeight() : -1;
    }

    @Override
    public boolean getPadding(@NonNull Rect padding) {
        return mDrawable != null ? mDrawable.getPadding(padding) : super.getPadding(padding);
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable who) {
        // Whatever part the wrapped drawable invalidates, the whole wrapper is invalidated.
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
        unscheduleSelf(what);
    }
}
