package com.amazon.listrenderer.images;

import android.content.Context;

import com.amazon.listrenderer.ActivityState;
import com.squareup.picasso.Picasso;

/**
 * Interface to provide custom image loading behaviour.
 */
public interface ImageLoadingBehavior {

    /** Provides the picasso object that adds the authentication header */
    Picasso getPicassoWithAuthHeader();

    /**
     * Determine whether paramaterized image url can have authentication header since some images
     * need not have auth header.
     *
     * @param url
     *            Image url
     * @return True if paramaterized image url can have authentication header
     */
    boolean canAddAuthHeader(String url);

    /**
     * Returns non null ImageLoader if overriding behavior
     */
    ImageLoader getImageLoaderWithBehavior(ActivityState activityState, Context context);
}
