/*
 * Extends Picasso's Transformation with an init step that receives an operator and a URL, plus a
 * destroy step.
 */
package com.amazon.listrenderer.images.transformations.picasso;

import android.support.annotation.NonNull;

import com.amazon.listrenderer.images.operations.ImageOperator;
import com.squareup.picasso.Transformation;

public interface OperableTransformation extends Transformation {
    void init(@NonNull final ImageOperator operator, @NonNull final String url);
    void destroy();
}
