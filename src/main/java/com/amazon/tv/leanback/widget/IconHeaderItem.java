/*
 * Pairs a header name with a drawable resource id and loads that drawable lazily, caching it after
 * the first request so that later calls return the same sized instance.
 */
package com.amazon.tv.leanback.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;

/**
 * A {@link HeaderItem} with an icon shown before its title.
 */
public class IconHeaderItem extends HeaderItem {
    @DrawableRes
    private final int mIconResId;
    /**
     * Null until the first getIconDrawable call and never reloaded after that, so the Context
     * given in that first call decides which resources supply the icon.
     */
    private Drawable mIcon;

    public IconHeaderItem(String name, @DrawableRes int iconResId) {
        super(name);
        mIconResId = iconResId;
    }

    /**
     * Loads the icon once and returns the same Drawable afterwards, with its bounds set to its
     * intrinsic size so that it can be used as a compound drawable.
     */
    public Drawable getIconDrawable(Context context) {
        if (mIcon == null) {
            mIcon = context.getDrawable(mIconResId);
            mIcon.setBounds(0, 0, mIcon.getIntrinsicWidth(), mIcon.getIntrinsicHeight());
        }
        return mIcon;
    }
}
