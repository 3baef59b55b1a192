/*
 * Computes a selection level equal to the item's closeness times the grid's selection, like the
 * scaling transform, but only hands it to bordered views and never moves or scales anything. With
 * affect-descendants on, the level is pushed down the whole view tree. Otherwise it reaches the
 * view itself and the view wrapped by a ShadowOverlayContainer.
 */
package com.amazon.tv.leanback.scrolling;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.tv.leanback.widget.ShadowBorderHelper;
import com.amazon.tv.leanback.widget.ShadowOverlayContainer;

public class SimpleBorderTransform extends LayoutTransform<LayoutState> {

    /**
     * False by default, which limits dispatch to the view itself and one wrapped view.
     */
    private boolean mAffectDescendants;

    public SimpleBorderTransform() {
        super(new LayoutState());
    }

    public SimpleBorderTransform(@NonNull GridState layoutState) {
        super(layoutState);
    }

    public boolean getAffectsDescendants() {
        return mAffectDescendants;
    }

    public void setAffectsDescendants(boolean affectsDescendants) {
        mAffectDescendants = affectsDescendants;
    }

    @Override
    public void transformItemView(View view, float center, float itemDistanceToSelected, int logical) {
        super.transformItemView(view, center, itemDistanceToSelected, logical);
        float itemSelection = itemDistanceToSelected;

        itemSelection = Math.abs(itemSelection);
        itemSelection = Math.min(itemSelection, 1f);
        itemSelection = 1f - itemSelection;

        float gridSelection = 1f - Math.max(mParentState.getDistanceToSelected(), mLayoutState.getDistanceToSelected());
        // Example: an item distance of −0.25 gives itemSelection 0.75, and a grid distance of 0.2
        // gives a level of 0.75 × 0.8 = 0.6.
        float scaleFactor = itemSelection * gridSelection;

        dispatchSelectionLevel(view, scaleFactor);
    }

    private void dispatchSelectionLevel(View view, float scaleFactor) {
        if (view instanceof ShadowBorderHelper.IBorderedView) {
            ((ShadowBorderHelper.IBorderedView) view).setSelectionLevel(scaleFactor);
        }

        // Recurses depth first, so every bordered descendant at any depth gets the same level.
        if (mAffectDescendants) {
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View child = ((ViewGroup) view).getChildAt(i);
                    dispatchSelectionLevel(child, scaleFactor);
                }
            }
        } else if (view instanceof ShadowOverlayContainer) {
            View wrappedView = ((ShadowOverlayContainer) view).getWrappedView();
            if (wrappedView instanceof ShadowBorderHelper.IBorderedView) {
                ((ShadowBorderHelper.IBorderedView) wrappedView).setSelectionLevel(scaleFactor);
            }
        }
    }
}
