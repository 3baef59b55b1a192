package com.amazon.tv.leanback.scrolling;

import android.support.annotation.NonNull;

/**
 * LayoutTransform that enables or disables the collapsible behavior of a {@link GridState}.
 */

public class CollapsibleTransform extends LayoutTransform<GridState> {
    /**
     * Constructor for CollapsibleTransform that creates a new GridState.  The
     * state will provide initial values that can be used to control the behavior of this
     * transform.
     *
     * @param collapsible True will enable the transform, false it will disable it.
     */
    public CollapsibleTransform(boolean collapsible) {
        // Uses a fresh GridState, so the collapsible flag set by the two-argument constructor is
        // the only non-default value.
        this(collapsible, new GridState());
    }

    /**
     * Constructor for CollapsibleTransform.
     *
     * @param collapsible True will enable the transform, false it will disable it.
     * @param layoutState instance of {@link GridState} gives additional controls over this transform.
     */
    public CollapsibleTransform(boolean collapsible, @NonNull GridState layoutState) {
        super(layoutState);
        this.mLayoutState.setCollapsible(collapsible);
    }

    /**
     * Constructor for CollapsibleTransform.
     *
     * @param layoutState instance of {@link GridState} gives additional controls over this transform.
     */
    public CollapsibleTransform(@NonNull GridState layoutState) {
        // Leaves the collapsible flag exactly as the supplied GridState already holds it.
        super(layoutState);
    }

    /**
     * Returns the collapsible state reported by the {@link GridState}.
     *
     * @return true when the transform is collapsible, false when not.
     */
    public boolean isCollapsible() {
        return mLayoutState.isCollapsible();
    }

    /**
     * Enables or disables the transform.
     *
     * @param collapsible true can apply the collapsible, false will disable it.
     */
    public void setCollapsible(boolean collapsible) {
        // The flag lives in the GridState, so anything sharing the same state instance sees the
        // change.
        this.mLayoutState.setCollapsible(collapsible);
    }

    @Override
    public void init() {
        // Resets the cumulative row catchup to 0 each time init runs; the collapsible flag is not
        // touched.
        mLayoutState.setCumulativeRowCatchup(0.0F);
    }
}
