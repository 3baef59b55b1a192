/*
 * Holds one process-wide ImageLoader in a static field. getInstance creates a GlideImageLoader
 * lazily on first use unless setInstance has already installed another, and setInstance replaces
 * the loader for all later callers.
 */
package com.amazon.tv.caltrain.images;

import android.support.annotation.NonNull;

import com.amazon.tv.caltrain.images.glide.GlideImageLoader;

public class DefaultImageLoader {
    private static ImageLoader sImageLoader;

    private DefaultImageLoader() {
        if (sImageLoader == null) {
            sImageLoader = new GlideImageLoader();
        }
    }

    @NonNull
    public static ImageLoader getInstance() {
        if (sImageLoader == null) {
            sImageLoader = new GlideImageLoader();
        }
        return sImageLoader;
    }

    public static void setInstance(@NonNull ImageLoader imageLoader) {
        sImageLoader = imageLoader;
    }
}
