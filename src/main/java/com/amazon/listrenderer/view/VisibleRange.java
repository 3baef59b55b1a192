package com.amazon.listrenderer.view;

/**
 * A data class that captures the first visible and last visible index from the perspective
 * of a listview. Note: The last visible ordinal is one above the end (e.g. if the last visible
 * ordinal is the 49th item, this will be 50).
 *
 * This class is not thread safe.
 *
 */
public class VisibleRange
{
    private int mFirstVisibleIndex;
    private int mLastVisibleOrdinal;
    private int mVisibleCount;
    /**
     * Largest end ordinal seen so far. It starts at 0, and setVisibleRange never lowers it.
     */
    private int mHighestOrdinalViewed;

    public int getFirstVisibleIndex()
    {
        return mFirstVisibleIndex;
    }

    public int getLastVisibleOrdinal()
    {
        return mLastVisibleOrdinal;
    }

    public int getVisibleCount()
    {
        return mVisibleCount;
    }

    public int getHighestOrdinalViewed()
    {
        return mHighestOrdinalViewed;
    }

    /**
     * Updates the visible range. Returns true if the range changed
     */
    public boolean setVisibleRange(int firstVisibleIndex, int visibleCount)
    {
        // Only the first index and count are compared. The end ordinal is derived from them, so it
        // cannot change on its own.
        boolean valueChanged = ( firstVisibleIndex != mFirstVisibleIndex || visibleCount != mVisibleCount );
        mFirstVisibleIndex = firstVisibleIndex;
        mVisibleCount = visibleCount;
        // The end is exclusive: first 10 with count 5 gives 15, covering indexes 10 to 14.
        mLastVisibleOrdinal = firstVisibleIndex + visibleCount;
        if (mLastVisibleOrdinal > mHighestOrdinalViewed)
        {
            mHighestOrdinalViewed = mLastVisibleOrdinal;
        }
        return valueChanged;
    }

    @Override
    public String toString()
    {
        return String.format("VisibleRange<firstVisible = %d, visibleCount = %d, lastVisibleOrdinal = %d, highestViewed = %d>",
                mFirstVisibleIndex, mVisibleCount, mLastVisibleOrdinal, mHighestOrdinalViewed);
    }
}
