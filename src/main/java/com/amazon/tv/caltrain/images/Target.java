package com.amazon.tv.caltrain.images;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

/**
 * T is the type of resource delivered to onResourceReady and returned by getResource.
 */
public interface Target<T> {
    /**
     * Called when the image request has been started.
     *
     * @param placeholderDrawable The placeholder drawable to show, may be null.
     */
    void onLoadStarted(@Nullable Drawable placeholderDrawable);

    /**
     * Called when the resource is ready.
     *
     * @param resource The resource that should be used. This may be null.
     */
    void onResourceReady(@Nullable T resource);

    /**
     * Called when the load fails.
     *
     * @param errorDrawable The error drawable to show if non null, and null otherwise.
     */
    void onLoadFailed(@Nullable Drawable errorDrawable);

    /**
     * ImageViewTarget and CompoundDrawableTextViewTarget derive this id from their view's
     * hashCode, so targets on the same view share an id.
     */
    @Nullable
    Long getId();

    @Nullable
    T getResource();

    /**
     * Both of those implementations remove the drawable they display.
     */
    void onClear();
}
