package com.amazon.tv.caltrain.images;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

/**
 * Common wrapper for different image loading systems such as Glide, Picasso, etc.
 */
public interface ImageLoader {
    /**
     * Loads an image with the ImageLoader
     * @param context The context to use when constructing the request
     * @return Image Request
     */
    ImageRequest with(@NonNull Context context);

    /**
     * One overload takes a bare ImageView and the other a Target, matching the two
     * ImageRequest.into forms.
     */
    void clear(@NonNull ImageView view);

    void clear(@NonNull Target view);
}
