/*
 * Frames a single item view in a FrameLayout whose outline follows its bounds, so the platform
 * draws an elevation shadow when the container's Z rises; getWrappedView hands back the framed
 * child.
 */
package com.amazon.tv.leanback.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

/**
 * Wraps one item view and casts a shadow of its bounds when it is raised (given a Z, as the
 * scrolling transforms do for the selected item).
 */
public class ShadowOverlayContainer extends FrameLayout {

    public ShadowOverlayContainer(Context context) {
        this(context, null);
    }

    public ShadowOverlayContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowOverlayContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // BOUNDS makes the outline the view's rectangle, which the platform uses to cast the
        // shadow once elevation or translationZ is above zero.
        setOutlineProvider(ViewOutlineProvider.BOUNDS);
    }

    /**
     * Returns the wrapped view, the container's child, or null before it has one.
     */
    public View getWrappedView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }
}
