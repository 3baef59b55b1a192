package com.amazon.listrenderer.events;

/**
 * An EventBus event that indicates a list view has been vertically scrolled to a particular
 * location.
 */

public class OnVerticalScrollEvent {

    /**
     * The fields are package-private and not final, so code in this package can change them after
     * posting. Offset 1500, extent 500 and range 2000 mean the view is at the bottom.
     */
    int mOffset;
    int mExtent;
    int mRange;


    /**
     * Creates a new OnVerticalScrollEvent.
     *
     * @param offset  The distance from the top of the ScrollView's contents to the top of
     *                the current screen
     * @param extent  The height of the ScrollView, in pixels
     * @param range   The total height of the contents in this ScrollView
     */
    public OnVerticalScrollEvent(int offset, int extent, int range) {
        mOffset = offset;
        mExtent = extent;
        mRange = range;
    }

    public int getOffset() {
        return mOffset;
    }

    public int getExtent() {
        return mExtent;
    }

    public int getRange() {
        return mRange;
    }
}
