package com.amazon.tv.leanback.scrolling;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.annotation.ColorInt;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Colors only the views found by the given ids inside each item view. Unlike ColorLayoutTransform,
 * it does not walk the whole view tree.
 */
public class ColorByLayoutIdTransform extends LayoutTransform {
    @ColorInt
    private final int mDefaultTextViewColor;
    @ColorInt
    private final int mSelectTextViewColor;
    private final boolean mProcessTextViews;

    @ColorInt
    private final int mDefaultImageViewColor;
    @ColorInt
    private final int mSelectImageViewColor;
    private final boolean mProcessImageViews;

    @IdRes
    private final int[] mTextViewIds;
    @IdRes
    private final int[] mImageViewIds;

    /**
     * Any non-null tag stored under this key on the item view skips all coloring for that item.
     * The value equals ColorLayoutTransform's key, so one tag works for both.
     */
    public static final int IGNORE_LAYOUT_TRANSFORM_TAG_KEY = 0x7fffffff;

    /**
     * Create a LayoutTransform that colors TextViews and ImageViews based on the View's Id and
     * the View's distance from the selected item.
     *
     * Provide the focused and unfocused color for TextViews and a list of Ids of the TextViews
     * that will be colored.  Example: if grid.xml includes TextView Id:text1, then using
     * R.id.text1 in textViewIds will allow this transform to set this TextView's color when
     * focus changes.
     *
     * Provide the focused and unfocused color for ImageViews and a list of Ids of the ImageViews
     * that will be colored.  Example: if grid.xml includes ImageView Id:imageView, then using
     * R.id.imageView in the imageViewIds will allow this transform to set this ImageView's color
     * when focus changes.
     *
     * @param defaultTextViewColor Default color of text when itemCollection loses focus.
     * @param focusedTextViewColor Focused color of text when itemCollection is focused.
     * @param textViewIds Ids of the TextViews that should be colored.
     * @param defaultImageViewColor Default color of the image when itemCollection loses focus.
     * @param focusedImageViewColor Focused color of the image when itemCollection is focused.
     * @param imageViewIds Ids of the ImageViews that should be colored.
     */
    public ColorByLayoutIdTransform(@ColorInt int defaultTextViewColor, @ColorInt int focusedTextViewColor, @IdRes int[] textViewIds,
                                    @ColorInt int defaultImageViewColor, @ColorInt int focusedImageViewColor, @IdRes int[] imageViewIds) {
        this(defaultTextViewColor, focusedTextViewColor, textViewIds, defaultImageViewColor, focusedImageViewColor, imageViewIds, new LayoutState()) ;
    }

    /**
     * Create a LayoutTransform that colors TextViews and ImageViews based on the View's Id and
     * the View's distance from the selected item.
     *
     * Provide the focused and unfocused color for TextViews and a list of Ids of the TextViews
     * that will be colored.  Example: if grid.xml includes TextView Id:text1, then using
     * R.id.text1 in textViewIds will allow this transform to set this TextView's color when
     * focus changes.
     *
     * Provide the focused and unfocused color for ImageViews and a list of Ids of the ImageViews
     * that will be colored.  Example: if grid.xml includes ImageView Id:imageView, then using
     * R.id.imageView in the imageViewIds will allow this transform to set this ImageView's color
     * when focus changes.
     *
     * @param defaultTextViewColor Default color of text when itemCollection loses focus.
     * @param focusedTextViewColor Focused color of text when itemCollection is focused.
     * @param textViewIds Ids of the TextViews that should be colored.
     * @param defaultImageViewColor Default color of the image when itemCollection loses focus.
     * @param focusedImageViewColor Focused color of the image when itemCollection is focused.
     * @param imageViewIds Ids of the ImageViews that should be colored.
     * @param layoutState overriding the default LayoutState allows you to alter the base mechanics of the transform.
     */
    public ColorByLayoutIdTransform(@ColorInt int defaultTextViewColor, @ColorInt int focusedTextViewColor, @IdRes int[] textViewIds,
                                    @ColorInt int defaultImageViewColor, @ColorInt int focusedImageViewColor, @IdRes int[] imageViewIds,
                                    LayoutState layoutState) {
        super(layoutState);
        mDefaultTextViewColor = defaultTextViewColor;
        mSelectTextViewColor = focusedTextViewColor;
        mTextViewIds = textViewIds;
        // A null or empty id array is allowed and turns off that whole pass, so one list may be
        // omitted.
        mProcessTextViews = mTextViewIds != null && mTextViewIds.length > 0;

        mDefaultImageViewColor = defaultImageViewColor;
        mSelectImageViewColor = focusedImageViewColor;
        mImageViewIds = imageViewIds;
        mProcessImageViews = mImageViewIds != null && mImageViewIds.length > 0;
    }

    @Override
    public void transformItemView(View view, float layoutScale, float percentOfAnimation, int position) {
        super.transformItemView(view, layoutScale, percentOfAnimation, position);
        // The ignore tag is checked only on the item view itself. A tagged descendant is still
        // colored if its id is listed.
        if (view.getTag(IGNORE_LAYOUT_TRANSFORM_TAG_KEY) == null) {
            // abs makes items on either side of the selection blend alike. The clamp holds items
            // one or more steps away at the default color. For example, -0.25 gives p = 0.25: 75%
            // focused, 25% default.
            float p = Math.min(Math.abs(percentOfAnimation), 1.0F);

            if(mProcessTextViews) {
                // Start is the focused color and end is the default, so p = 0 gives the fully
                // focused color.
                int textViewBlendedColor = blendColor(mSelectTextViewColor, mDefaultTextViewColor, p);

                for (int id : mTextViewIds) {
                    View temp = view.findViewById(id);
                    // A missing id returns null and fails instanceof, as does an id on a view of
                    // another type. Both are ignored.
                    if (temp instanceof TextView) {
                        TextView textView = (TextView) temp;
                        textView.setTextColor(textViewBlendedColor);
                    }
                }
            }

            if(mProcessImageViews) {
                int imageViewBlendedColor = blendColor(mSelectImageViewColor, mDefaultImageViewColor, p);

                for (int id : mImageViewIds) {
                    View temp = view.findViewById(id);
                    if (temp instanceof ImageView) {
                        ImageView imageView = (ImageView) temp;
                        // SRC_IN replaces the image's colors with the blended color but keeps the
                        // image's own alpha shape.
                        imageView.setColorFilter(imageViewBlendedColor, PorterDuff.Mode.SRC_IN);
                    }
                }
            }
        }
    }

    /**
     * Interpolates each channel, alpha included, on its own. t = 0 returns start and t = 1 returns
     * end. Example: start 0xFF000000, end 0xFFFFFFFF, t = 0.5 gives 127.5 per color channel,
     * rounded to 128, so 0xFF808080.
     */
    private int blendColor(@ColorInt int start, @ColorInt int end, float t) {
        int sA, sR, sG, sB, eA, eR, eG, eB, A, R, G, B;

        sA = Color.alpha(start);
        sR = Color.red(start);
        sG = Color.green(start);
        sB = Color.blue(start);

        eA = Color.alpha(end);
        eR = Color.red(end);
        eG = Color.green(end);
        eB = Color.blue(end);

        A = Math.round(lerp(sA, eA, t));
        R = Math.round(lerp(sR, eR, t));
        G = Math.round(lerp(sG, eG, t));
        B = Math.round(lerp(sB, eB, t));

        return Color.argb(A, R, G, B);
    }

    private float lerp(float a, float b, float t) {
        // Both callers clamp t to 0..1, so each channel stays within 0..255.
        return a * (1.0F - t) + b * t;
    }
}
