/*
 * Builds the image loader for an activity. It prefers a loader from the activity's image loading
 * behavior; otherwise it creates a PicassoImageLoader with the shared cache size and fixed metric
 * names. Either way, the loader then gets the activity's image operators provider. It returns null
 * when the activity has been collected.
 */
package com.amazon.listrenderer.images;

import android.app.Activity;
import android.util.Log;

import com.amazon.listrenderer.ActivityState;
import com.amazon.listrenderer.LogTag;

public class PicassoImageLoaderProvider implements ImageLoaderProvider {

    private static final String TAG = LogTag.getTagForClass(PicassoImageLoaderProvider.class);
    /**
     * Static, so each enabled call overwrites it for every provider; 0, from enabled(), makes the
     * loader size its cache from the context.
     */
    private static int sPicassoCacheSize;
    /**
     * Static as well, so it holds the behavior from the most recent provideImageLoader call.
     */
    private static ImageLoadingBehavior mImageLoadingBehavior;

    public static ImageLoaderProvider enabled() {
        return enabled(0);
    }

    public static ImageLoaderProvider enabled(int picassoCacheSize) {
        sPicassoCacheSize = picassoCacheSize;
        return new PicassoImageLoaderProvider();
    }

    @Override
    public ImageLoader provideImageLoader(ActivityState activityState) {
        mImageLoadingBehavior = activityState.mImageLoadingBehavior;
        Activity activity = activityState.activity.get();
        ImageLoader imageLoader = null;
        if (activity == null) {
            Log.wtf(TAG, "Activity null!");
        } else {
            if (mImageLoadingBehavior != null) {
                imageLoader = mImageLoadingBehavior.getImageLoaderWithBehavior(activityState,
                        activity);
            }
            // A missing behavior, or one returning null, falls back to the Picasso loader.
            if (imageLoader == null) {
                imageLoader = new PicassoImageLoader(activity.getApplicationContext(),
                        activityState.metricsManager,
                        "load_image",
                        "load_image_error",
                        sPicassoCacheSize);
            }
            imageLoader.setImageOperatorsProvider(activityState.imageOperatorsProvider);
        }
        return imageLoader;
    }

}
