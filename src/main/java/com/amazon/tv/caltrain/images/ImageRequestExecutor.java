package com.amazon.tv.caltrain.images;

/**
 * An {@link ImageLoader} that also runs the {@link ImageRequest}s it hands out.
 */
public interface ImageRequestExecutor extends ImageLoader {
    /**
     * Loads the request's image into its target.
     */
    void startLoading(ImageRequest imageRequest);

    /**
     * Loads the request's image into the cache only.
     */
    void startPreloading(ImageRequest imageRequest);
}
