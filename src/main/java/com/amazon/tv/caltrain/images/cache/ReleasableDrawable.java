/*
 * Abstract base for drawables that wrap another drawable, which may be null, and can also be
 * released.
 */
package com.amazon.tv.caltrain.images.cache;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

public abstract class ReleasableDrawable extends DrawableWrapper implements Releasable {
    public ReleasableDrawable(@Nullable Drawable d) {
        super(d);
    }
}
