/*
 * Base for header presenters that share one visibility option and one fading rule. setSelectLevel
 * maps a row's select level linearly onto the header view's alpha, using the alpha that each view
 * holder carries. Subclasses therefore only build and bind the header views.
 */
package com.amazon.tv.leanback.widget;

import android.view.View;

/**
 * Presents the header of a {@link Row}. The header fades with the row's select level: fully
 * opaque when the row is selected, {@link ViewHolder#mUnselectAlpha} when it is not.
 */
public abstract class RowHeaderPresenter extends Presenter {

    /**
     * Alpha of a header whose row is not selected, unless its view holder sets another.
     */
    private static final float DEFAULT_UNSELECT_ALPHA = 0.5f;

    private final boolean mNullItemVisibilityGone;

    public RowHeaderPresenter() {
        this(false);
    }

    /**
     * @param nullItemVisibilityGone true to hide the header view of a row without a header item.
     */
    public RowHeaderPresenter(boolean nullItemVisibilityGone) {
        mNullItemVisibilityGone = nullItemVisibilityGone;
    }

    public static class ViewHolder extends Presenter.ViewHolder {
        /**
         * Alpha of the header view when its row is not selected.
         */
        protected float mUnselectAlpha = DEFAULT_UNSELECT_ALPHA;
        /**
         * The header's own text color, kept by subclasses that change it.
         */
        protected int mOriginalTextColor;

        public ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Sets how selected the header's row is, from 0 (not selected) to 1 (selected).
     */
    public final void setSelectLevel(ViewHolder viewHolder, float selectLevel) {
        // Blends linearly from mUnselectAlpha at level 0 to 1 at level 1. With the default 0.5, a
        // level of 0.4 gives 0.5 + 0.4 * 0.5 = 0.7. Levels outside 0 to 1 are not clamped here.
        viewHolder.view.setAlpha(viewHolder.mUnselectAlpha
                + selectLevel * (1f - viewHolder.mUnselectAlpha));
    }

    /**
     * Whether the header view of a row without a header item is hidden.
     */
    public boolean isNullItemVisibilityGone() {
        return mNullItemVisibilityGone;
    }
}
