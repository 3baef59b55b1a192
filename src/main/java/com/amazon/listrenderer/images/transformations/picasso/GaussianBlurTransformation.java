/*
 * Adapts the inherited Gaussian blur operator to Picasso's Transformation contract. transform
 * hands the bitmap to the inherited apply, and key returns the inherited getKey, so Picasso's
 * cache key comes from the operator.
 */
package com.amazon.listrenderer.images.transformations.picasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.amazon.listrenderer.images.operations.ImageOperator;
import com.amazon.listrenderer.images.operations.operators.GaussianBlurImageOperator;

import java.util.List;

/**
 * Specific instance of a gaussian blur transformation.
 */
public class GaussianBlurTransformation extends GaussianBlurImageOperator implements OperableTransformation {

    /**
     * Starts as the cache key prefix and is replaced by the URL passed to init.
     */
    private String mUrl;

    public GaussianBlurTransformation(
            @NonNull final List<Object> parameters,
            @NonNull final String cacheKeyPrefix,
            @NonNull final Context context) throws IllegalArgumentException {
        super(parameters, cacheKeyPrefix, context);
        mUrl = cacheKeyPrefix;
    }

    @Override
    public void init(@NonNull final ImageOperator operator, @NonNull final String url) {
        // The operator argument is not stored; only the URL is kept.
        mUrl = url;
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public Bitmap transform(final Bitmap source) {
        return super.apply(source);
    }

    @Override
    public String key() {
        return super.getKey();
    }
}
