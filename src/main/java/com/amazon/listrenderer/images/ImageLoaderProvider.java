package com.amazon.listrenderer.images;

import com.amazon.listrenderer.ActivityState;

/**
 * Supplies the ImageLoader for one activity state. Implementations may return null.
 */
public interface ImageLoaderProvider {

    /**
     * Provides an image loader for the given activity state.
     *
     * @param activityState
     * @return ImageLoader
     */
    ImageLoader provideImageLoader(ActivityState activityState);
}
