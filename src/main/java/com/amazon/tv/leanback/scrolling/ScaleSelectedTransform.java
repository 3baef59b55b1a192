/*
 * Scales each item in a row by how close it is to selection and by how selected the grid is,
 * taking the larger of the parent's and its own distance, with the pivot on the left edge.
 * Neighbouring items are shifted horizontally to make room for the extra width of scaled items.
 * Items that stick out of the parent fade as a collapsible parent collapses. The selection level
 * is also handed to bordered views. The extra widths are shared fields written while transforming
 * items near selection and read for items before it, so call order matters.
 */
package com.amazon.tv.leanback.scrolling;

import android.view.View;

import com.amazon.tv.leanback.widget.ShadowBorderHelper;
import com.amazon.tv.leanback.widget.ShadowOverlayContainer;

public class ScaleSelectedTransform extends CollapsibleTransform {

    /**
     * −1 until an item at a distance in [0, 1) has been transformed; after that it holds that
     * item's extra width from scaling.
     */
    private float mFirstScaledItemWidth = -1;
    private float mSecondScaledItemWidth = -1;
    private int mChildrenInterspace = 0;

    public ScaleSelectedTransform(float maxScale, GridState state) {
        super(state);
        this.mMaxVerticalScaleFactor = maxScale;
    }

    public ScaleSelectedTransform(float maxScale) {
        this(maxScale, new GridState());
    }

    public void setChildrenInterspace(int childrenInterspace) {
        this.mChildrenInterspace = childrenInterspace;
    }

    @Override
    public void transformItemView(View view, float center, float itemDistanceToSelected, int logical) {
        super.transformItemView(view, center, itemDistanceToSelected, logical);
        float itemSelection = itemDistanceToSelected;

        itemSelection = Math.abs(itemSelection);
        itemSelection = Math.min(itemSelection, 1f);
        itemSelection = 1f - itemSelection;

        // Example: a parent distance of 0.2 and an own distance of 0 give gridSelection 0.8; an
        // item distance of 0.5 gives itemSelection 0.5, so scaleFactor is 0.4.
        float gridSelection = 1f - Math.max(mParentState.getDistanceToSelected(), mLayoutState.getDistanceToSelected());
        float scaleFactor = itemSelection * gridSelection;
        float gridSelectedItemUnselected = (1f - itemSelection) * gridSelection;

        // With a maximum scale of 1.5, the example scaleFactor of 0.4 gives a scale of 1.2.
        float scale = 1f + (mMaxVerticalScaleFactor - 1f) * scaleFactor;
        // Align the view more to its start
        view.setPivotX(0);
        view.setPivotY(view.getHeight() / 2);

        view.setScaleX(scale);
        view.setScaleY(scale);

        // Records how much wider the scaled item became, so that items at negative distances can
        // be shifted past it.
        if (itemDistanceToSelected < 1 && itemDistanceToSelected >= 0) {
            mFirstScaledItemWidth = view.getWidth() * (scale - 1);
        } else if (itemDistanceToSelected < 0 && itemDistanceToSelected >= -1) {
            mSecondScaledItemWidth = view.getWidth() * (scale - 1);
        }

        float translation = 0;
        // Items at positive distances move by a share of the interspace that grows as they get
        // further from selection inside a selected grid.
        if (itemDistanceToSelected > 0) {
            translation = mChildrenInterspace * gridSelectedItemUnselected;
        } else if (itemDistanceToSelected < 0) {
            if (itemDistanceToSelected >= -1) {
                translation = mFirstScaledItemWidth - mChildrenInterspace * gridSelectedItemUnselected;
            } else {
                // Items beyond one step at negative distances clear the extra widths of both
                // scaled items.
                translation = mFirstScaledItemWidth + mSecondScaledItemWidth - mChildrenInterspace * gridSelectedItemUnselected;
            }
        }

        view.setTranslationX(translation);
        // Elevation equals scaleFactor, so more-selected items draw above their neighbours.
        view.setZ(scaleFactor);

        // True when the item extends past either the left or the right edge of its parent.
        boolean allPartiallyVisible =
                ((View) view.getParent()).getRight() < view.getRight()
                        || ((View) view.getParent()).getLeft() > view.getLeft();

        // Fading needs a collapsible GridState parent whose collapsed level is clearly above 0.
        // For example, a level of 0.3 gives alpha 0.7 on a hardware layer.
        if (allPartiallyVisible && mParentState instanceof GridState && ((GridState) mParentState).isCollapsible()
                && ((GridState) mParentState).getCollapsedLevel() > 0 &&
                !sameVicinity(((GridState) mParentState).getCollapsedLevel(),0)) {
            view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            view.setAlpha(1 - ((GridState)mParentState).getCollapsedLevel());
        } else {
            view.setAlpha(1);
            view.setLayerType(View.LAYER_TYPE_NONE, null);
        }

        // A bordered view, or the view wrapped inside a ShadowOverlayContainer, receives
        // scaleFactor as its selection level.
        if (view instanceof ShadowBorderHelper.IBorderedView) {
            ((ShadowBorderHelper.IBorderedView) view).setSelectionLevel(scaleFactor);
        } else if (view instanceof ShadowOverlayContainer) {
            View wrappedView = ((ShadowOverlayContainer) view).getWrappedView();
            if (wrappedView instanceof ShadowBorderHelper.IBorderedView) {
                ((ShadowBorderHelper.IBorderedView) wrappedView).setSelectionLevel(scaleFactor);
            }
        }
    }
}
