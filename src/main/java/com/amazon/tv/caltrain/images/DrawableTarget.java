package com.amazon.tv.caltrain.images;

import android.graphics.drawable.Drawable;

/**
 * A {@link Target} that receives drawables.
 */
public interface DrawableTarget extends Target<Drawable> {
}
