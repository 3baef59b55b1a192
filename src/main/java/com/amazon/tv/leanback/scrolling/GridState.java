/*
 * Adds three mutable fields to LayoutState for grids; nothing here checks their ranges or ties
 * them together.
 */
package com.amazon.tv.leanback.scrolling;

/**
 * Layout state of a grid of rows. Besides the distance to selection it holds whether the grid may
 * collapse its row headers, how far it is collapsed (0 expanded, 1 collapsed), and the vertical
 * catch-up that one row hands on to the next while the rows are transformed.
 */
public class GridState extends LayoutState {
    /**
     * False until setCollapsible is called; neither constructor sets it.
     */
    private boolean mCollapsible;
    private float mCollapsedLevel;
    /**
     * Starts at 0 and keeps whatever value was set last.
     */
    private float mCumulativeRowCatchup;

    public GridState() {
        super();
    }

    /**
     * Leaves collapsible false and the catch-up at 0. The no-argument constructor also starts
     * selected and expanded (collapsed level 0).
     */
    public GridState(float distanceToSelected, float collapsedLevel) {
        super(distanceToSelected);
        mCollapsedLevel = collapsedLevel;
    }

    public boolean isCollapsible() {
        return mCollapsible;
    }

    public void setCollapsible(boolean collapsible) {
        mCollapsible = collapsible;
    }

    public float getCollapsedLevel() {
        return mCollapsedLevel;
    }

    public void setCollapsedLevel(float collapsedLevel) {
        mCollapsedLevel = collapsedLevel;
    }

    public float getCumulativeRowCatchup() {
        return mCumulativeRowCatchup;
    }

    public void setCumulativeRowCatchup(float cumulativeRowCatchup) {
        mCumulativeRowCatchup = cumulativeRowCatchup;
    }
}
