package com.amazon.listrenderer.images.operations;

import android.graphics.Bitmap;

/**
 * Interface for Image Operators
 */
public interface ImageOperator {
    /**
     * applies the image operator to the given bitmap
     * @param bitmap Bitmap object
     * @return processed Bitmap object
     */
    Bitmap apply(final Bitmap bitmap);

    /**
     *
     * @return image transformation key
     */
    String getKey();

    /**
     * To be called if operator uses a shared resource.
     * e.g RenderScript Context
     */
    void destroy();
}
