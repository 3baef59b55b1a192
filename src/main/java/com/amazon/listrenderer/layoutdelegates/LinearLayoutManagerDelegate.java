/*
 * Answers visibility queries for a RecyclerView backed by a LinearLayoutManager by scanning its
 * attached children along the layout axis. The four find methods differ only in scan direction and
 * in whether a child must lie wholly inside the visible box. All of them share findOneVisibleItem,
 * which measures children through an OrientationHelper so the same code serves horizontal and
 * vertical lists.
 */
package com.amazon.listrenderer.layoutdelegates;

import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.amazon.listrenderer.LogTag;

/**
 * Concrete implementation of the LayoutManagerDelegate by using the {@link LinearLayoutManager} core logic from the
 * library, but allowing overrides to support other layouts.
 */
public class LinearLayoutManagerDelegate implements LayoutManagerDelegate {
    private static final String TAG = LogTag.getTagForClass(LinearLayoutManagerDelegate.class);
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    @VisibleForTesting
    OrientationHelper mOrientationHelper;

    /**
     * The cast assumes the layout manager is a LinearLayoutManager, which the factory checks
     * before calling. The helper is built for the orientation at construction time, while
     * orientation() reads the live value.
     */
    LinearLayoutManagerDelegate(@NonNull final RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mLinearLayoutManager = ((LinearLayoutManager) mRecyclerView.getLayoutManager());
        mOrientationHelper = OrientationHelper.createOrientationHelper(mLinearLayoutManager, mLinearLayoutManager.getOrientation());
    }

    @Override
    public int findFirstVisibleItemPosition() {
        return findOneVisibleItem(0, mLinearLayoutManager.getChildCount(), false);
    }

    @Override
    public int findFirstCompletelyVisibleItemPosition() {
        return findOneVisibleItem(0, mLinearLayoutManager.getChildCount(), true);
    }

    @Override
    public int findLastVisibleItemPosition() {
        // Scans from the last child down to index 0. With no children the start is -1, equal to
        // the stop index, so the loop is skipped and -1 is returned.
        return findOneVisibleItem(mLinearLayoutManager.getChildCount() - 1, -1, false);
    }

    @Override
    public int findLastCompletelyVisibleItemPosition() {
        return findOneVisibleItem(mLinearLayoutManager.getChildCount() - 1, -1, true);
    }

    @Override
    public Orientation orientation() {
        return mLinearLayoutManager.getOrientation() == OrientationHelper.HORIZONTAL ?
               Orientation.HORIZONTAL :
               Orientation.VERTICAL;
    }

    private int findOneVisibleItem(final int fromIndex, final int toIndex, boolean completelyVisible) {
        final int invalidPosition = -1;
        // Without clip-to-padding, children drawn in the padding count as visible, so the box runs
        // from 0 to the full end.
        final int paddingBoxStart = mRecyclerView.getClipToPadding() ? mOrientationHelper.getStartAfterPadding() : 0;
        final int paddingBoxEnd = mRecyclerView.getClipToPadding() ? mOrientationHelper.getEndAfterPadding() : mOrientationHelper.getEnd();
        final int next = toIndex > fromIndex ? 1 : -1;
        View partiallyOrCompletelyVisible = null;
        View completelyVisibleLocal = null;

        for (int i = fromIndex; i != toIndex; i += next) {
            View child = mLinearLayoutManager.getChildAt(i);
            if (child != null) {
                final int childStart = mOrientationHelper.getDecoratedStart(child);
                final int childEnd = mOrientationHelper.getDecoratedEnd(child);
                // Any overlap with the box makes a child partially visible. For example, with a
                // box of 10..90, a child at 5..30 overlaps but fails the complete test because 5 <
                // 10.
                if (childStart < paddingBoxEnd && childEnd > paddingBoxStart) {
                    if (!completelyVisible) {
                        partiallyOrCompletelyVisible = child;
                    } else if (childStart >= paddingBoxStart && childEnd <= paddingBoxEnd) {
                        completelyVisibleLocal = child;
                    }
                }

                // Returns on the first match in scan order. In complete mode, a child that is only
                // partially visible does not stop the scan.
                if ((completelyVisible && completelyVisibleLocal != null) ||
                        (!completelyVisible && partiallyOrCompletelyVisible != null)) {
                    // Converts the child index into the item's adapter position.
                    return mLinearLayoutManager.getPosition(completelyVisible ? completelyVisibleLocal : partiallyOrCompletelyVisible);
                }
            }
        }
        return invalidPosition;
    }
}
