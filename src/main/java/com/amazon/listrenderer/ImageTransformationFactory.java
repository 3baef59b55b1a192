package com.amazon.listrenderer;

import android.content.Context;

import java.util.List;

/**
 * Factory to create a list of image operators to transform the image specified by the image URL
 */
public interface ImageTransformationFactory<T> {
    /**
     * @param url  Image Url
     * @param type The description of the image size
     * @return List of image operators.
     */
    List<T> create(String url, String type, Context context);
}
