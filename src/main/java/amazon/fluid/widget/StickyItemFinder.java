package amazon.fluid.widget;

import android.support.annotation.VisibleForTesting;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

/**
 * Finds the sticky item to attach, if any.
 * <p>
 * This class takes the following into account before deciding to attach the sticky item:
 * <ol>
 * <li>If the first visible item is beyond the top offset</li>
 * <li>If no items are beyond top offset</li>
 * <li>If the layout is being over scrolled from bottom</li>
 * </ol>
 */
class StickyItemFinder {
    private static final String TAG = StickyItemFinder.class.getName();
    private final RecyclerView mRecyclerView;
    private final LinearLayoutManager mLayoutManager;
    private final int mViewTypeSticky;
    private final int mStickyBadgeTopOffset;

    StickyItemFinder(RecyclerView recyclerView,
                     LinearLayoutManager layoutManager, int viewTypeSticky, int stickyBadgeTopOffset) {
        mRecyclerView = recyclerView;
        mLayoutManager = layoutManager;
        mViewTypeSticky = viewTypeSticky;
        mStickyBadgeTopOffset = stickyBadgeTopOffset;
    }

    public int findStickyItemPosition() {
        // no sticky item while over scrolling from the bottom
        if (isOverScrollingFromBottom()) {
            // This uses the same 4 px bounce threshold as StickyHeaderLayoutManager.
            return RecyclerView.NO_POSITION;
        }

        int firstVisiblePosition = mLayoutManager.findFirstVisibleItemPosition();
        View firstVisibleItem = mLayoutManager.findViewByPosition(firstVisiblePosition);
        if (areAllItemsBelowOffset(firstVisiblePosition, firstVisibleItem)) {
            Log.d(TAG, "all items below offset: Returning no position");
            return RecyclerView.NO_POSITION;
        }
        // The search starts at the row under the badge's offset, not at the first visible row, so
        // rows scrolled above the offset do not count.
        return getNearestStickyItemAbovePosition(getFirstPositionBelowOffsetFromTop(firstVisiblePosition));
    }

    /**
     * Determines if all items are below the offset. This occurs when {@code firstVisiblePosition} is at most the second
     * item and its y offset is larger than {@link #mStickyBadgeTopOffset}
     */
    @VisibleForTesting
    boolean areAllItemsBelowOffset(int firstVisiblePosition, View firstVisibleItem) {
        float firstVisibleItemY = firstVisibleItem == null ? 0 : firstVisibleItem.getY();
        // This holds only at positions 1 or less, or at NO_POSITION with no view. For example,
        // with an offset of 50 and item 0 at Y 80, nothing has reached the offset yet.
        return firstVisiblePosition - 1 <= 0 && firstVisibleItemY > mStickyBadgeTopOffset;
    }

    /**
     * Gets the first item whose bottom is greater than or equal to {@link #mStickyBadgeTopOffset}
     */
    private int getFirstPositionBelowOffsetFromTop(int firstVisiblePosition) {
        int lastVisiblePosition = mLayoutManager.findLastVisibleItemPosition();
        // Views between the first and last visible positions are expected to exist. For example,
        // with an offset of 50, an item at Y -30 and height 60 ends at 30 and is skipped. The next
        // item, at Y 30, ends at 90 and is chosen.
        for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
            View nextView = mLayoutManager.findViewByPosition(i);
            if (nextView != null && nextView.getY() + nextView.getHeight() >= mStickyBadgeTopOffset) {
                return i;
            }
        }
        Log.w(TAG, "could not find any item below offsetFromTop, it may be too large: " + mStickyBadgeTopOffset);
        // Falling back to the last visible row still lets a sticky item be found behind it.
        return lastVisiblePosition;
    }

    /**
     * Determines if the RecyclerView is being scrolled past the bottom, which occurs during an overscroll.
     *
     * @return {@code true} if it is overscrolling from the bottom or {@code false} if it is not.
     */
    @VisibleForTesting
    boolean isOverScrollingFromBottom() {
        return mRecyclerView.getTranslationY() > 4f;
    }

    @VisibleForTesting
    boolean canScrollThroughTopPadding() {
        return !mRecyclerView.getClipToPadding() && mRecyclerView.getPaddingTop() > 0;
    }

    /**
     * Goes backwards from {@code firstItemBelowOffset} until it finds an item with the same
     * {@link RecyclerView.ViewHolder#getItemViewType() view type} as {@link #mViewTypeSticky}
     *
     * @param firstItemBelowOffset starting point to search.
     * @return The position of the nearest sticky item or NO_POSITION if not found.
     */
    @VisibleForTesting
    int getNearestStickyItemAbovePosition(int firstItemBelowOffset) {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        for (int i = firstItemBelowOffset; i >= 0; i--) {
            if (adapter.getItemViewType(i) == mViewTypeSticky) {
                return i;
            }
        }
        Log.d(TAG, "getNearestStickyItemAbovePosition: Returning no position");
        return RecyclerView.NO_POSITION;
    }
}
