package com.amazon.listrenderer.images;

import android.view.View;
import android.widget.ImageView;

import com.amazon.gloria.markup.InlineImageSpan;
import com.amazon.listrenderer.ImageOperatorsProvider;

/**
 * Image loading contract tied to a lifecycle. onCreate comes before any load, onTrimMemory may
 * drop cached images at any point, and onDestroy ends the loader's use.
 */
public interface ImageLoader {
    /**
     * Creating ImageLoader
     */
    void onCreate();

    /**
     * Used to load image with specified transformations(resize, crop etc.) into the specified
     * ImageView.
     *
     * @param url
     *            Url of the image
     * @param target
     *            Target image view where the image will be loaded
     * @param transformations
     *            Transformations to apply on the image
     */
    void loadImage(String url, ImageView target, String transformations);

    /**
     * Used to load the inline image to the TextView.
     *
     * @param inlineImage
     *            Inline image which needs to be loaded.
     * @param textView
     *            View containing the image.
     */
    void loadInlineImage(InlineImageSpan inlineImage, View textView);

    /**
     * Used to fetch image into cache with specified transformations(resize, crop etc.).
     *
     * @param url
     *            Url of the image
     * @param transformations
     *            Options for the fetch: transformations, scale type and size
     */
    void fetchImage(String url, Object transformations);

    /**
     * Set imageLoadingBehavior for pluggable behaviors.
     *
     * @param imageLoadingBehavior
     *            to be set, can be null.
     */
    void setImageLoadingBehavior(ImageLoadingBehavior imageLoadingBehavior);

    /**
     * Returns the behavior last set, which may be null.
     */
    ImageLoadingBehavior getImageLoadingBehavior();

    /**
     * Set the imageOperatorsProvider that is used to create image transformations.
     *
     * @param imageOperatorsProvider
     *            provides the appropriate imageOperators. Can be null.
     */
    void setImageOperatorsProvider(ImageOperatorsProvider imageOperatorsProvider);

    /**
     * Returns the provider last stored, which may be null. fetchImage takes its options as Object
     * so each implementation picks its own format; the Picasso loader casts them to JSONObject.
     */
    ImageOperatorsProvider getImageOperatorsProvider();

    /**
     * Trim memory requests at various levels each corresponding to a different level of free
     * memory.
     *
     * @see {@link android.content.ComponentCallbacks#onTrimMemory(int)}
     * @param level
     *            The context's trim level.
     */
    void onTrimMemory(int level);

    /** Called when context about to be destroyed */
    void onDestroy();
}
