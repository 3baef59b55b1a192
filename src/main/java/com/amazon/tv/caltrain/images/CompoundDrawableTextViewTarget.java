/*
 * Puts an image-load result into a TextView as its left compound drawable, sized to the drawable's
 * intrinsic bounds. The placeholder is ignored. A failure is only logged and leaves the current
 * drawable in place. Clearing removes all four compound drawables.
 */
package com.amazon.tv.caltrain.images;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.TextView;

import com.amazon.tv.caltrain.util.Util;

public class CompoundDrawableTextViewTarget implements DrawableTarget {
    private static final String TAG = Util.safeTag(CompoundDrawableTextViewTarget.class.getName());

    private final TextView mHeaderView;

    public CompoundDrawableTextViewTarget(@NonNull TextView headerView) {
        this.mHeaderView = headerView;
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholderDrawable) {
        // do nothing.
    }

    @Override
    public void onResourceReady(@Nullable Drawable resource) {
        mHeaderView.setCompoundDrawablesWithIntrinsicBounds(resource, null, null, null);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        Log.e(TAG, "Failed to load drawable into row header");
    }

    @Override
    @Nullable
    public Long getId() {
        // The id comes from the view's hash code, so two targets that wrap the same TextView
        // report the same id.
        return (long) mHeaderView.hashCode();
    }

    @Override
    @Nullable
    public Drawable getResource() {
        // Index 0 of getCompoundDrawables is the left slot, the one onResourceReady fills.
        return mHeaderView.getCompoundDrawables()[0];
    }

    @Override
    public void onClear() {
        mHeaderView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }
}
