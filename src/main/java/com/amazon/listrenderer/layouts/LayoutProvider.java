package com.amazon.listrenderer.layouts;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

/**
 * LayoutProviders provide the layouts that a ListRenderer can use.
 *
 * Layout providers can inflate LayoutTypes into Views.  If a particular layout type is not supported, the method will
 * return null.
 */
public interface LayoutProvider {
    /**
     * LayoutTypes are several types of layouts that a LayoutProvider might understand.
     */
    public enum LayoutType {
        /**
         * These constants only name layouts. Each provider decides which it supports and returns
         * null from inflate for the rest, so callers must check for null.
         */
        LIST,
        /**
         * Distinct from LIST, so a provider handling LIST does not thereby support HORIZONTAL_LIST
         * or VERTICAL_LIST.
         */
        HORIZONTAL_LIST,
        VERTICAL_LIST,
        DETAIL
    }

    /**
     * Returns a view for a particular LayoutType, or null if the particular LayoutType is not supported.
     * @param context               A context for the UI thread.
     * @param parent                an optional parent ViewGroup for the view.
     * @param viewType              integer value from a model giving the type of the view to generate.
     * @param layoutType            the type of layout to be inflated.
     *
     * @return a view for the given inputs.
     */
    View inflate(@NonNull Context context,
                 @Nullable ViewGroup parent,
                 @NonNull LayoutType layoutType,
                 int viewType);
}
