package com.amazon.listrenderer;

/**
 * This event has information about the visible range of items in a list that has scrolled.
 */
public class VisibleItemRangeChangedEvent {

    /**
     * The ordinal of the first item in the visible range.
     */
    private int mOrdinal;

    /**
     * The total number of items in the list.
     */
    private int mTotalCount;


    /**
     * Both values are stored as given; nothing checks that the ordinal lies within the total
     * count.
     */
    public VisibleItemRangeChangedEvent(int ordinal, int totalCount) {
        mOrdinal = ordinal;
        mTotalCount = totalCount;
    }

    public int getOrdinal() {
        return mOrdinal;
    }

    public int getTotalCount() {
        return mTotalCount;
    }
}
