/*
 * Brings a grid's selected item onto the key line with a timed smooth scroll. It asks the grid's
 * layout manager for the clamped alignment scroll of the target view and sets a duration that
 * grows with the number of items passed. Past a set number of items the duration stops growing, so
 * long moves take no more time than that.
 */
package com.amazon.tv.leanback.widget;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * Smooth scroller of a {@link BaseGridView}: brings the grid's selected item to the key line in a
 * time that grows with the number of items passed, up to a limit, so that a long move does not
 * take much longer than a short one.
 */
public class FireTvScroller extends LinearSmoothScroller {

    private final BaseGridView mGridView;
    private final int mMaxTimedItems;
    private final int mItemDurationMs;
    private final Interpolator mInterpolator;

    /**
     * @param context          context of the grid.
     * @param gridView         the grid that this scroller scrolls.
     * @param decelerate       true to slow down toward the end of the move, false for a constant
     *                         speed.
     * @param maxTimedItems    the number of items passed after which a move takes no longer.
     * @param itemDurationMs   the time to pass one item, in milliseconds.
     * @param decelerateFactor how strongly the move slows down when {@code decelerate} is set.
     */
    public FireTvScroller(Context context, BaseGridView gridView, boolean decelerate, int maxTimedItems,
                          int itemDurationMs, float decelerateFactor) {
        super(context);
        mGridView = gridView;
        // Clamped so that zero or negative settings still give a cap of one item and 1 ms per
        // item.
        mMaxTimedItems = Math.max(1, maxTimedItems);
        mItemDurationMs = Math.max(1, itemDurationMs);
        // decelerateFactor is ignored when the motion is linear.
        mInterpolator = decelerate ? new DecelerateInterpolator(decelerateFactor) : new LinearInterpolator();
    }

    @Override
    protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
        GridLayoutManager layoutManager = mGridView.mLayoutManager;
        int delta = layoutManager.getAlignmentScroll(targetView);
        // A delta of 0 means the target is already aligned, or clamped at an edge, so no scroll is
        // set on the action.
        if (delta == 0) {
            return;
        }
        boolean horizontal = layoutManager.isHorizontal();
        // At least 1, so a target of zero size cannot cause a division by zero.
        int itemSize = Math.max(1, horizontal ? targetView.getWidth() : targetView.getHeight());
        int items = Math.round(Math.abs(delta) / (float) itemSize);
        // Example: 100 ms per item, cap 5, items 200 wide. A delta of 900 rounds 4.5 up to 5 items
        // and gives 500 ms. A delta of 3000 (15 items) is capped at 500 ms. A delta of 50 rounds
        // to 0 and is raised to 1 item, giving 100 ms.
        int duration = mItemDurationMs * Math.max(1, Math.min(items, mMaxTimedItems));
        // Only the scrolling axis receives the delta.
        action.update(horizontal ? delta : 0, horizontal ? 0 : delta, duration, mInterpolator);
    }
}
