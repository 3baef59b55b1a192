/*
 * Holds one mutable distance. The setter stores any value, so the 0 to 1 range is kept by callers,
 * not here.
 */
package com.amazon.tv.leanback.scrolling;

/**
 * State of a layout for its {@link LayoutTransform}: how far the layout is from being selected,
 * from {@link LayoutTransform#SELECTED_TRANSFORM_VALUE} (0) to
 * {@link LayoutTransform#UNSELECTED_TRANSFORM_VALUE} (1). A new state is selected.
 */
public class LayoutState {
    private float mDistanceToSelected;

    public LayoutState() {
        // Delegates to the float constructor with the selected value, 0.
        this(LayoutTransform.SELECTED_TRANSFORM_VALUE);
    }

    public LayoutState(float distanceToSelected) {
        mDistanceToSelected = distanceToSelected;
    }

    public float getDistanceToSelected() {
        return mDistanceToSelected;
    }

    public void setDistanceToSelected(float distanceToSelected) {
        mDistanceToSelected = distanceToSelected;
    }
}
