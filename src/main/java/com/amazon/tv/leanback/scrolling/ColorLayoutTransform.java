package com.amazon.tv.leanback.scrolling;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ColorLayoutTransform extends LayoutTransform<LayoutState> {
    @ColorInt
    private final int mDefaultTextViewColor;
    @ColorInt
    private final int mSelectTextViewColor;
    @ColorInt
    private final int mDefaultImageViewColor;
    @ColorInt
    private final int mSelectImageViewColor;

    /**
     * 0xffffffff >>> 1 shifts in a zero sign bit, giving 0x7fffffff. This is the same key as in
     * ColorByLayoutIdTransform.
     */
    public static final int IGNORE_LAYOUT_TRANSFORM_TAG_KEY = 0xffffffff >>> 1;

    /**
     * Create a LayoutTransform that colors every TextView and ImageView in an item's view tree,
     * blending between the deselected and focused colors by the item's distance from the
     * selected item.
     * <p>
     * Views tagged with {@link #IGNORE_LAYOUT_TRANSFORM_TAG_KEY}, and their children, are not colored.
     *
     * @param deselectedTextColor      Deselected color of text when item is not centered.
     * @param focusedTextViewColor     Focused color of text when item is centered.
     * @param deselectedImageViewColor Deselected color of the image when item is not centered.
     * @param focusedImageViewColor    Focused color of the image when item is centered.
     * @param layoutState              overriding the default LayoutState allows you to alter the base mechanics of the transform.
     */

    public ColorLayoutTransform(@ColorInt int deselectedTextColor,
                                @ColorInt int focusedTextViewColor,
                                @ColorInt int deselectedImageViewColor,
                                @ColorInt int focusedImageViewColor,
                                LayoutState layoutState) {
        super(layoutState);
        mDefaultTextViewColor = deselectedTextColor;
        mSelectTextViewColor = focusedTextViewColor;
        mDefaultImageViewColor = deselectedImageViewColor;
        mSelectImageViewColor = focusedImageViewColor;
    }

    @Override
    public void transformItemView(View view, float layoutScale, float percentOfAnimation, int position) {
        super.transformItemView(view, layoutScale, percentOfAnimation, position);

        // Here p is inverted: 1 at the selected item and 0 at one step or more away. For example,
        // 0.25 gives p = 0.75. With the blend order below, that yields 75% focused color.
        float p = 1.0F * (1.0F - Math.min(Math.abs(percentOfAnimation), 1.0F));

        int textViewBlendedColor = blendColor(mDefaultTextViewColor, mSelectTextViewColor, p);

        int imageViewBlendedColor;
        // When both color pairs match, the text blend is reused instead of computing the same
        // color twice.
        if (mDefaultTextViewColor == mDefaultImageViewColor && mSelectTextViewColor == mSelectImageViewColor) {
            imageViewBlendedColor = textViewBlendedColor;
        } else {
            imageViewBlendedColor = blendColor(mDefaultImageViewColor, mSelectImageViewColor, p);
        }

        colorView(view, textViewBlendedColor, imageViewBlendedColor);
    }

    private void colorView(@NonNull View view, @ColorInt int textViewBlendedColor, @ColorInt int imageViewBlendedColor) {
        // The tag is checked at every level, so a tagged view and its whole subtree stay
        // uncolored.
        if (view.getTag(IGNORE_LAYOUT_TRANSFORM_TAG_KEY) == null) {
            // Each view gets at most one treatment. Only ViewGroups are descended into, and a
            // TextView or ImageView is never recursed.
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                textView.setTextColor(textViewBlendedColor);
            } else if (view instanceof ImageView) {
                ImageView imageView = (ImageView) view;
                imageView.setColorFilter(imageViewBlendedColor, PorterDuff.Mode.SRC_IN);
            } else if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;

                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View childView = viewGroup.getChildAt(i);
                    colorView(childView, textViewBlendedColor, imageViewBlendedColor);
                }
            }
        }
    }

    /**
     * Per-channel linear blend, alpha included. t = 0 returns start and t = 1 returns end.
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
        return a * (1.0F - t) + b * t;
    }
}
