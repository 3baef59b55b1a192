/*
 * Scroll listener that forwards each scroll to the package's visible-range update and preloads
 * images in the scroll direction on each scroll-state change. It reports the first drag to the
 * nexus wrapper once, until resetScrolledByTouch clears the flag.
 */
package com.amazon.listrenderer.packaging;

import android.support.v7.widget.RecyclerView;

import com.amazon.listrenderer.layoutdelegates.LayoutManagerDelegate;
import com.amazon.listrenderer.nexus.INexusWrapper;
import com.amazon.listrenderer.view.GloriaListAdapter;

class RecyclerViewPackageOnScrollListener extends RecyclerView.OnScrollListener {
    private final RecyclerViewPackage mRecyclerViewPackage;
    private final LayoutManagerDelegate mLayoutHelper;
    private final INexusWrapper mNexusWrapper;
    private int mPreviousFirstVisibleItem;
    /**
     * Static, so it is shared by every list; it defaults to 15.
     */
    private static int mScrollWindowSize = 15;
    private GloriaListAdapter mGloriaListAdapter;
    private boolean mHasScrolledByTouch;

    RecyclerViewPackageOnScrollListener(RecyclerViewPackage recyclerViewPackage, INexusWrapper nexusWrapper) {
        mRecyclerViewPackage = recyclerViewPackage;
        mNexusWrapper = nexusWrapper;
        // Captured once at construction, so a delegate re-fetched later by the package is not seen
        // here.
        mLayoutHelper = mRecyclerViewPackage.getLayoutHelper();
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        mRecyclerViewPackage.updateScrolledPosition();
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // preloading images if user scrolls up/down
        // preloading mScrollWindowSize items in the scroll direction
        // mPreviousFirstVisibleItem holds the last handled first visible position.
        int firstItem = mLayoutHelper.findFirstVisibleItemPosition();
        // For example, with the previous first item at 10: a new first item of 14 preloads 15
        // items from 14, while 6 preloads from -9, so the start can be negative.
        if (firstItem > mPreviousFirstVisibleItem) {
            mGloriaListAdapter.preloadImages(firstItem, mScrollWindowSize);
        } else if (firstItem < mPreviousFirstVisibleItem) {
            mGloriaListAdapter.preloadImages(firstItem - mScrollWindowSize, mScrollWindowSize);
        }
        mPreviousFirstVisibleItem = firstItem;

        // Set on the first drag only and stays set until resetScrolledByTouch.
        if (!mHasScrolledByTouch && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            mHasScrolledByTouch = true;
            mNexusWrapper.onListScrolled();
        }
    }

    void setAdapter(GloriaListAdapter adapter) {
        mGloriaListAdapter = adapter;
    }

    static void setScrollWindowSize(int windowSize) {
        mScrollWindowSize = windowSize;
    }

    static int getScrollWindowSize() {
        return mScrollWindowSize;
    }

    void setScrolledByTouch(boolean set) {
        mHasScrolledByTouch = set;
    }
}
