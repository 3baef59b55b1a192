/*
 * Runs image requests through Glide, using one shared instance created on first use. with() builds
 * an ImageRequest tied to this executor and a default fade duration, and the request is later
 * passed back to startLoading or startPreloading. Loading must run on the main thread. It turns
 * the request's URL, placeholder, error drawable and fade choice into a Glide builder and draws
 * into the ImageView of an ImageViewTarget. Any other target type throws.
 */
package com.amazon.tv.caltrain.images.glide;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.amazon.tv.caltrain.R;
import com.amazon.tv.caltrain.images.ImageRequest;
import com.amazon.tv.caltrain.images.ImageRequestExecutor;
import com.amazon.tv.caltrain.images.ImageViewTarget;
import com.amazon.tv.caltrain.images.Target;
import com.amazon.tv.caltrain.util.Util;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Caltrain Image Request API wrapper for the Glide API.
 */
public class GlideImageLoader implements ImageRequestExecutor {
    /**
     * The holder class is initialised by the JVM only when first accessed here, so the instance is
     * built lazily and exactly once.
     */
    public static GlideImageLoader getInstance() {
        return LazyHolder.INSTANCE;
    }

    @Override
    public ImageRequest with(@NonNull Context context) {
        // Reads the default fade duration from an integer resource of the given context each time
        // a request is created.
        return new ImageRequest(
                this, context,
                context.getResources().getInteger(R.integer.default_image_loader_fade_in_duration_ms));
    }

    @Override
    public void clear(@NonNull ImageView view) {
        // Glide.clear cancels any pending load for the view, and the drawable is then set to null
        // so the old image does not stay visible.
        Glide.clear(view);
        view.setImageDrawable(null);
    }

    @Override
    public void clear(@NonNull Target target) {
        if (target instanceof ImageViewTarget) {
            ImageViewTarget imageViewTarget = (ImageViewTarget) target;
            clear(imageViewTarget.getView());
        } else {
            throw new IllegalStateException("We currently only support ImageViewTargets to pass through to Glide");
        }
    }

    @Override
    public void startLoading(ImageRequest imageRequest) {
        Util.assertMainThread();

        if (imageRequest == null || imageRequest.getContext() == null) {
            return;
        }

        // Skip requests whose activity is already gone.
        if (imageRequest.getContext() instanceof Activity) {
            Activity activity = (Activity) imageRequest.getContext();
            if (activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
        }

        Target target = imageRequest.getTarget();
        if (target instanceof ImageViewTarget) {
            ImageViewTarget imageViewTarget = (ImageViewTarget) target;

            DrawableRequestBuilder<String> drawableRequestBuilder = Glide
                    .with(imageRequest.getContext())
                    .load(imageRequest.getUrl())
                    .placeholder(imageRequest.getPlaceholderDrawable())
                    .error(imageRequest.getErrorDrawable());

            // Cross-fading uses the request's fade duration; otherwise dontAnimate swaps in the
            // image, including from the placeholder, with no transition.
            if (imageRequest.isCrossFade()) {
                drawableRequestBuilder.crossFade(imageRequest.getFadeInDuration());
            } else {
                drawableRequestBuilder.dontAnimate();
            }

            drawableRequestBuilder.into(imageViewTarget.getView());
        } else {
            throw new IllegalStateException("We currently only support ImageViewTargets to pass through to Glide");
        }
    }

    @Override
    public void startPreloading(ImageRequest imageRequest) {
        Util.assertMainThread();

        if (imageRequest == null || imageRequest.getContext() == null) {
            return;
        }

        // SOURCE keeps the original downloaded data on disk, so a later load of the same URL can
        // decode from cache. Nothing is displayed and no target is involved, so no target type
        // check is made here.
        Glide.with(imageRequest.getContext())
                .load(imageRequest.getUrl())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .preload();
    }

    private static class LazyHolder {
        private static final GlideImageLoader INSTANCE = new GlideImageLoader();
    }
}
