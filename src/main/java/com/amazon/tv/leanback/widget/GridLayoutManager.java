/*
 * Measures, lays out, scrolls and moves focus for a BaseGridView. Settings request a layout.
 * onLayoutChildren lays out the selected item's column at its old place, fills columns around it,
 * then scrolls it onto the key line. Every scroll passes through scrollInternal, which pre-fills
 * the window shifted by the scroll, clamps the scroll by the edge limits, offsets the children,
 * recycles columns that left and fills the gap. After each layout and scroll the grid's transform
 * is applied and the visible items and selected holder are reported. Children are kept sorted by
 * adapter position, which the column helpers rely on.
 */
package com.amazon.tv.leanback.widget;

import android.graphics.PointF;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.tv.leanback.scrolling.LayoutTransform;

/**
 * Lays out the items of a {@link BaseGridView} in rows (lanes across the scrolling direction):
 * item {@code p} goes to row {@code p % numRows} of column {@code p / numRows}, and columns follow
 * each other along the scrolling direction. The selected item is scrolled to the window's key line
 * (window and item alignment), within the limits the window alignment edges set.
 */
final class GridLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    /** The selected item is always aligned to the key line. */
    static final int WINDOW_ALIGN_NO_EDGE = 0;
    /** No space is left before the first item. */
    static final int WINDOW_ALIGN_LOW_EDGE = 1;
    /** No space is left after the last item. */
    static final int WINDOW_ALIGN_HIGH_EDGE = 2;
    /**
     * Value 3: both limits apply, so the content's ends meet the window's padded edges when it is
     * scrolled to either end.
     */
    static final int WINDOW_ALIGN_BOTH_EDGE = WINDOW_ALIGN_LOW_EDGE | WINDOW_ALIGN_HIGH_EDGE;
    /** An offset percent of -1 leaves the percent out of the alignment. */
    static final float OFFSET_PERCENT_DISABLED = -1f;

    /**
     * Type returned by generateDefaultLayoutParams; items are laid out with the margins of their
     * RecyclerView.LayoutParams.
     */
    public static class LayoutParams extends RecyclerView.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    /**
     * The owning grid, which supplies the transform and focus state and receives the visible-item
     * and selection reports.
     */
    private final BaseGridView mBaseGridView;
    /**
     * Scratch rect that measureItem refills with the child's decoration insets on each call.
     */
    private final Rect mTmpRect = new Rect();

    private int mOrientation = RecyclerView.HORIZONTAL;
    /**
     * Kept at least 1 by setNumRows; positions are divided by it to find columns and rows.
     */
    private int mNumRows = 1;
    /** Size of a row across the scrolling direction; 0 or less shares the space among the rows. */
    private int mRowHeight = 0;
    private int mHorizontalMargin = 0;
    private int mVerticalMargin = 0;
    /**
     * Horizontal grids use only the vertical bits, and vertical grids use only the resolved
     * horizontal bits.
     */
    private int mGravity = Gravity.TOP | Gravity.START;
    private boolean mFocusOutFront = false;
    private boolean mFocusOutEnd = false;

    /**
     * Defaults: both edge limits, the key line in the middle of the window, and the alignment
     * point in the middle of each item.
     */
    private int mWindowAlignment = WINDOW_ALIGN_BOTH_EDGE;
    private int mWindowAlignmentOffset = 0;
    private float mWindowAlignmentOffsetPercent = 50f;
    private int mItemAlignmentOffset = 0;
    private float mItemAlignmentOffsetPercent = 50f;
    /**
     * Pixels laid out beyond each end of the window. fill covers this space and recycleOutside
     * removes only columns wholly past it.
     */
    private int mExtraLayoutSpace = 0;

    /**
     * When null, smooth selection calls the grid's smoothScrollBy on an item that is already laid
     * out.
     */
    private FireTvScroller mScroller;

    /**
     * NO_POSITION until it is set or until a layout clamps it into the adapter's range.
     */
    private int mSelectedPosition = RecyclerView.NO_POSITION;
    /**
     * Last position and holder reported by updateSelectedChild; a new report goes out only when
     * one of them differs.
     */
    private int mNotifiedSelectedPosition = RecyclerView.NO_POSITION;
    private RecyclerView.ViewHolder mNotifiedSelectedHolder;
    /**
     * Last range reported by updateVisibleItems.
     */
    private int mFirstVisiblePosition = RecyclerView.NO_POSITION;
    private int mLastVisiblePosition = RecyclerView.NO_POSITION;

    GridLayoutManager(BaseGridView baseGridView) {
        mBaseGridView = baseGridView;
    }

    /* Settings */

    public void setOrientation(int orientation) {
        mOrientation = orientation;
        requestLayout();
    }

    public void setNumRows(int numRows) {
        // Zero or negative counts become 1, which keeps the divisions by mNumRows valid.
        mNumRows = Math.max(1, numRows);
        requestLayout();
    }

    public void setRowHeight(int rowHeight) {
        mRowHeight = rowHeight;
        requestLayout();
    }

    void setHorizontalMargin(int margin) {
        mHorizontalMargin = margin;
        requestLayout();
    }

    void setVerticalMargin(int margin) {
        mVerticalMargin = margin;
        requestLayout();
    }

    void setGravity(int gravity) {
        mGravity = gravity;
        requestLayout();
    }

    void setFocusOutAllowed(boolean throughFront, boolean throughEnd) {
        // No layout is requested, since only onInterceptFocusSearch reads these flags.
        mFocusOutFront = throughFront;
        mFocusOutEnd = throughEnd;
    }

    void setWindowAlignment(int windowAlignment) {
        mWindowAlignment = windowAlignment;
        requestLayout();
    }

    void setWindowAlignmentOffset(int offset) {
        mWindowAlignmentOffset = offset;
        requestLayout();
    }

    void setWindowAlignmentOffsetPercent(float percent) {
        mWindowAlignmentOffsetPercent = percent;
        requestLayout();
    }

    void setItemAlignmentOffset(int offset) {
        mItemAlignmentOffset = offset;
        requestLayout();
    }

    void setItemAlignmentOffsetPercent(float percent) {
        mItemAlignmentOffsetPercent = percent;
        requestLayout();
    }

    void setExtraLayoutSpace(int extraLayoutSpace) {
        mExtraLayoutSpace = extraLayoutSpace;
        requestLayout();
    }

    void setScroller(FireTvScroller scroller) {
        // Read only when a smooth selection starts, so no layout is needed.
        mScroller = scroller;
    }

    boolean isHorizontal() {
        return mOrientation == RecyclerView.HORIZONTAL;
    }

    /* Selection */

    int getSelection() {
        return mSelectedPosition;
    }

    /**
     * Selects an item and scrolls it to the key line: at once (on the next layout), or animated
     * when {@code smooth} is set and the grid has been laid out.
     */
    void setSelection(int position, boolean smooth) {
        mSelectedPosition = position;
        // Smooth scrolling needs laid-out children and no pending layout, because the alignment is
        // computed from attached views. Otherwise any running smooth scroll is stopped, and the
        // next layout aligns the new selection at once.
        if (smooth && getChildCount() > 0 && !mBaseGridView.isLayoutRequested()) {
            scrollToSelection(true);
        } else {
            if (isSmoothScrolling()) {
                mBaseGridView.stopScroll();
            }
            requestLayout();
        }
    }

    private void scrollToSelection(boolean smooth) {
        // With a scroller, the target position is handed over and FireTvScroller works out the
        // alignment once the target view is laid out, so the target need not be attached yet.
        if (smooth && mScroller != null) {
            mScroller.setTargetPosition(mSelectedPosition);
            startSmoothScroll(mScroller);
            return;
        }
        View selected = findViewByPosition(mSelectedPosition);
        // Without a scroller the item must be attached; if it is not, a layout places and aligns
        // it.
        if (selected == null) {
            requestLayout();
            return;
        }
        int delta = getAlignmentScroll(selected);
        if (smooth) {
            // Both RecyclerView calls end in scrollHorizontallyBy or scrollVerticallyBy, where the
            // delta is clamped again.
            mBaseGridView.smoothScrollBy(isHorizontal() ? delta : 0, isHorizontal() ? 0 : delta);
        } else {
            mBaseGridView.scrollBy(isHorizontal() ? delta : 0, isHorizontal() ? 0 : delta);
        }
    }

    @Override
    public void scrollToPosition(int position) {
        // RecyclerView's position scrolls become selections, so the item scrolled to also becomes
        // the selected one.
        setSelection(position, false);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        setSelection(position, true);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        // With nothing attached, no direction can be given.
        if (getChildCount() == 0) {
            return null;
        }
        // The direction is judged against the first attached child: earlier positions lie toward
        // the low edge and all others toward the high edge. Example: first attached 10, target 4
        // gives -1.
        int direction = targetPosition < getPosition(getChildAt(0)) ? -1 : 1;
        return isHorizontal() ? new PointF(direction, 0) : new PointF(0, direction);
    }

    /* Geometry along the scrolling direction ("primary") and across it ("secondary") */

    private int getPaddingLow() {
        // Low means left or top and high means right or bottom along the scrolling direction; the
        // secondary helpers read the other axis.
        return isHorizontal() ? getPaddingLeft() : getPaddingTop();
    }

    private int getPaddingHigh() {
        return isHorizontal() ? getPaddingRight() : getPaddingBottom();
    }

    private int getPrimarySize() {
        return isHorizontal() ? getWidth() : getHeight();
    }

    private int getSecondarySize() {
        return isHorizontal() ? getHeight() : getWidth();
    }

    private int getSecondaryPaddingLow() {
        return isHorizontal() ? getPaddingTop() : getPaddingLeft();
    }

    private int getSecondaryPaddingHigh() {
        return isHorizontal() ? getPaddingBottom() : getPaddingRight();
    }

    private int getPrimaryMargin() {
        return isHorizontal() ? mHorizontalMargin : mVerticalMargin;
    }

    private int getSecondaryMargin() {
        return isHorizontal() ? mVerticalMargin : mHorizontalMargin;
    }

    private int getWindowLow() {
        // The window is the padded span along the scrolling direction; alignment, filling,
        // recycling and visibility are all measured against it.
        return getPaddingLow();
    }

    private int getWindowHigh() {
        return getPrimarySize() - getPaddingHigh();
    }

    private int getViewStart(View view) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Starts and ends include item decorations and layout margins, so a column's extent covers
        // everything drawn for its items.
        return isHorizontal() ? getDecoratedLeft(view) - lp.leftMargin
                : getDecoratedTop(view) - lp.topMargin;
    }

    private int getViewEnd(View view) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        return isHorizontal() ? getDecoratedRight(view) + lp.rightMargin
                : getDecoratedBottom(view) + lp.bottomMargin;
    }

    private int getMeasuredPrimary(View view) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Measured sizes include the same decorations and margins, so once an item is laid out
        // they equal getViewEnd minus getViewStart.
        return isHorizontal()
                ? getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin
                : getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
    }

    private int getMeasuredSecondary(View view) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        return isHorizontal()
                ? getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin
                : getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
    }

    /**
     * The key line: where the window wants the selected item's alignment point.
     */
    private int getKeyLine() {
        // Example: width 1000, padding 50 on each side, offset 0, percent 50. The window runs from
        // 50 to 950 and the key line is 50 + 450 = 500. With percent -1 and offset 100 it is 150.
        int keyLine = getWindowLow() + mWindowAlignmentOffset;
        if (mWindowAlignmentOffsetPercent != OFFSET_PERCENT_DISABLED) {
            keyLine += (int) ((getWindowHigh() - getWindowLow()) * mWindowAlignmentOffsetPercent / 100f);
        }
        return keyLine;
    }

    /**
     * The point of an item that is aligned to the key line when the item is selected.
     */
    private int getAlignmentPoint(View view) {
        // Example: an item spanning 200 to 400 with offset 0 and percent 50 has its point at 300.
        int start = getViewStart(view);
        int point = start + mItemAlignmentOffset;
        if (mItemAlignmentOffsetPercent != OFFSET_PERCENT_DISABLED) {
            point += (int) ((getViewEnd(view) - start) * mItemAlignmentOffsetPercent / 100f);
        }
        return point;
    }

    /**
     * The scroll that brings a laid out item to the key line, within the edge limits.
     */
    int getAlignmentScroll(View view) {
        return clampScroll(getAlignmentPoint(view) - getKeyLine());
    }

    /**
     * Limits a scroll by the window alignment edges. The limits are known only once the first or
     * the last item is laid out; the low edge wins when the two disagree (content shorter than
     * the window).
     */
    private int clampScroll(int delta) {
        int itemCount = getItemCount();
        View first = findViewByPosition(0);
        View last = findViewByPosition(itemCount - 1);
        if (last != null) {
            int maxScroll;
            if ((mWindowAlignment & WINDOW_ALIGN_HIGH_EDGE) != 0) {
                // With the high edge, the last column's end may go no further in than the window's
                // high edge; without it, the last item may only reach the key line.
                maxScroll = getLastColumnEnd() - getWindowHigh();
            } else {
                maxScroll = getAlignmentPoint(last) - getKeyLine();
            }
            delta = Math.min(delta, maxScroll);
        }
        if (first != null) {
            int minScroll;
            if ((mWindowAlignment & WINDOW_ALIGN_LOW_EDGE) != 0) {
                // With the low edge, the first item's start may go no further in than the window's
                // low edge; without it, the first item may only reach the key line.
                minScroll = getViewStart(first) - getWindowLow();
            } else {
                minScroll = getAlignmentPoint(first) - getKeyLine();
            }
            delta = Math.max(delta, minScroll);
        }
        return delta;
    }

    /**
     * How far an item is from the key line, in items: 0 on it, positive before it and negative
     * after it.
     */
    float getDistanceToKeyLine(View view) {
        int span = getViewEnd(view) - getViewStart(view) + getPrimaryMargin();
        if (span <= 0) {
            return 0f;
        }
        return (getKeyLine() - getAlignmentPoint(view)) / (float) span;
    }

    /* Measuring */

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        // Only the scrolling axis reports itself scrollable, so RecyclerView routes drags and
        // scrollBy calls to the matching method.
        return isHorizontal();
    }

    @Override
    public boolean canScrollVertically() {
        return !isHorizontal();
    }

    /**
     * Across the scrolling direction, a grid that is not given an exact size takes the size of its
     * rows: the row height, or else the size of its first item.
     */
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state,
                          int widthSpec, int heightSpec) {
        int primarySpec = isHorizontal() ? widthSpec : heightSpec;
        int secondarySpec = isHorizontal() ? heightSpec : widthSpec;
        int primaryPadding = getPaddingLow() + getPaddingHigh();
        int secondaryPadding = getSecondaryPaddingLow() + getSecondaryPaddingHigh();

        // Along the scrolling direction the grid takes all the space it is offered, or only its
        // padding when unconstrained, since the content's length does not size it.
        int primary = View.MeasureSpec.getMode(primarySpec) == View.MeasureSpec.UNSPECIFIED
                ? primaryPadding : View.MeasureSpec.getSize(primarySpec);

        int secondaryMode = View.MeasureSpec.getMode(secondarySpec);
        int secondary = View.MeasureSpec.getSize(secondarySpec);
        if (secondaryMode != View.MeasureSpec.EXACTLY) {
            int rowSize = mRowHeight;
            if (rowSize <= 0) {
                rowSize = measureFirstItemSecondary(recycler, state, secondary - secondaryPadding,
                        secondaryMode);
            }
            // Example: no row height, first item 120 across, 2 rows, margin 10 and padding 20 want
            // 120*2 + 10 + 20 = 270; under AT_MOST 200 the grid gets 200.
            int wanted = rowSize * mNumRows + getSecondaryMargin() * (mNumRows - 1) + secondaryPadding;
            secondary = secondaryMode == View.MeasureSpec.AT_MOST ? Math.min(wanted, secondary) : wanted;
        }

        if (isHorizontal()) {
            setMeasuredDimension(primary, secondary);
        } else {
            setMeasuredDimension(secondary, primary);
        }
    }

    private int measureFirstItemSecondary(RecyclerView.Recycler recycler, RecyclerView.State state,
                                          int available, int mode) {
        if (state.getItemCount() == 0) {
            // With no items the row size is 0, so across the scroll the grid is only its padding.
            return 0;
        }
        View attached = findViewByPosition(0);
        // An attached first item is reused with its current measurement.
        if (attached != null) {
            return getMeasuredSecondary(attached);
        }
        View view = recycler.getViewForPosition(0);
        // Otherwise a view is taken from the recycler, measured against the space left (never
        // negative) and handed back without being added.
        measureItem(view, Math.max(available, 0),
                mode == View.MeasureSpec.UNSPECIFIED ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.AT_MOST);
        int size = getMeasuredSecondary(view);
        recycler.recycleView(view);
        return size;
    }

    private int getRowSize() {
        // A fixed row height wins. Otherwise the space across, less padding and the margins
        // between rows, is split evenly: 270 tall with 20 padding, 10 margin and 2 rows gives 120
        // per row.
        if (mRowHeight > 0) {
            return mRowHeight;
        }
        int space = getSecondarySize() - getSecondaryPaddingLow() - getSecondaryPaddingHigh()
                - getSecondaryMargin() * (mNumRows - 1);
        return Math.max(0, space / mNumRows);
    }

    private void measureItem(View view, int rowSize, int rowMode) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        calculateItemDecorationsForChild(view, mTmpRect);
        // Decoration insets and layout margins count as used space in both specs.
        int widthUsed = mTmpRect.left + mTmpRect.right + lp.leftMargin + lp.rightMargin;
        int heightUsed = mTmpRect.top + mTmpRect.bottom + lp.topMargin + lp.bottomMargin;
        int primaryAvailable = getPrimarySize() - getPaddingLow() - getPaddingHigh();
        int widthSpec;
        int heightSpec;
        if (isHorizontal()) {
            // canScroll is true along the scrolling direction, so wrap_content items are measured
            // without bound and are not cut to the window.
            widthSpec = getChildMeasureSpec(primaryAvailable, View.MeasureSpec.EXACTLY,
                    widthUsed, lp.width, true);
            heightSpec = getChildMeasureSpec(rowSize, rowMode, heightUsed, lp.height, false);
        } else {
            widthSpec = getChildMeasureSpec(rowSize, rowMode, widthUsed, lp.width, false);
            heightSpec = getChildMeasureSpec(primaryAvailable, View.MeasureSpec.EXACTLY,
                    heightUsed, lp.height, true);
        }
        view.measure(widthSpec, heightSpec);
    }

    /* Laying out */

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        // The first adapter keeps a selection made before it. Replacing an adapter drops the
        // selection, which the next layout clamps to 0.
        if (oldAdapter != null) {
            mSelectedPosition = RecyclerView.NO_POSITION;
        }
    }

    @Override
    public void onItemsAdded(RecyclerView recyclerView, int positionStart, int itemCount) {
        // Inserting at or before the selection shifts it. Example: selected 5, two items added at
        // 5 give 7; two added at 6 leave it at 5.
        if (mSelectedPosition != RecyclerView.NO_POSITION && mSelectedPosition >= positionStart) {
            mSelectedPosition += itemCount;
        }
    }

    @Override
    public void onItemsRemoved(RecyclerView recyclerView, int positionStart, int itemCount) {
        // Example: selected 5. Removing 2 items at 1 gives 3. Removing 3 items at 4 removes the
        // selected item, and the selection moves to 4, where the item after the removed range now
        // sits.
        if (mSelectedPosition >= positionStart + itemCount) {
            mSelectedPosition -= itemCount;
        } else if (mSelectedPosition >= positionStart) {
            mSelectedPosition = positionStart;
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int itemCount = state.getItemCount();
        // An empty adapter clears all views and the selection.
        if (itemCount == 0) {
            removeAndRecycleAllViews(recycler);
            mSelectedPosition = RecyclerView.NO_POSITION;
            return;
        }
        // NO_POSITION becomes 0, and a position past the end becomes the last item.
        mSelectedPosition = Math.min(Math.max(mSelectedPosition, 0), itemCount - 1);

        // The selected item keeps its place when it is laid out already; else the layout restarts
        // from it at the low edge, and the alignment below moves it to the key line.
        View selected = findViewByPosition(mSelectedPosition);
        int anchorStart = selected != null ? getViewStart(selected) : getWindowLow();
        // All views are scrapped so the columns below can reuse them instead of binding new ones.
        detachAndScrapAttachedViews(recycler);

        // The selected item's column is laid out first at the anchor; fill then adds columns on
        // both sides.
        layoutColumn(recycler, mSelectedPosition / mNumRows, anchorStart, true);
        fill(recycler, itemCount);

        // The selected item is attached again, since its column was just laid out and fill removes
        // nothing.
        selected = findViewByPosition(mSelectedPosition);
        // Aligning through scrollInternal clamps by the edge limits and fills or recycles as it
        // does for any scroll.
        scrollInternal(recycler, getAlignmentPoint(selected) - getKeyLine());
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        View selected = findViewByPosition(mSelectedPosition);
        // While the grid holds focus, focus is moved to the selected item, which may be a
        // different view after the relayout.
        if (selected != null && mBaseGridView.hasFocus() && !selected.hasFocus()) {
            selected.requestFocus();
        }
        onLayoutOrScroll();
    }

    /**
     * Lays out one column: at {@code edge} as its start when going forward, or as its end when
     * going backward.
     */
    private void layoutColumn(RecyclerView.Recycler recycler, int column, int edge, boolean forward) {
        // Example: with 3 rows and 8 items, column 2 holds positions 6 and 7; the last column may
        // be short.
        int firstPosition = column * mNumRows;
        int lastPosition = Math.min(firstPosition + mNumRows, getItemCount()) - 1;
        int rowSize = getRowSize();
        int columnSize = 0;
        View[] views = new View[lastPosition - firstPosition + 1];
        for (int i = views.length - 1; i >= 0; i--) {
            views[i] = recycler.getViewForPosition(firstPosition + i);
        }
        for (int i = 0; i < views.length; i++) {
            if (forward) {
                // Forward columns are appended and backward columns are inserted at indexes 0 to
                // n-1, so children stay sorted by position, which the column helpers and
                // recycleOutside rely on.
                addView(views[i]);
            } else {
                addView(views[i], i);
            }
            // Each item is measured to fit its row, and the column takes the largest item size
            // along the scroll.
            measureItem(views[i], rowSize, View.MeasureSpec.EXACTLY);
            columnSize = Math.max(columnSize, getMeasuredPrimary(views[i]));
        }

        // A backward column ends at edge and a forward one starts there; all items of a column
        // share the same start.
        int start = forward ? edge : edge - columnSize;
        for (int i = 0; i < views.length; i++) {
            View view = views[i];
            int primary = getMeasuredPrimary(view);
            int secondary = getMeasuredSecondary(view);
            // Index i is the row, because every column starts at a multiple of mNumRows. Example:
            // row size 120, margin 10 and padding 20 put row 1 at 150.
            int rowStart = getSecondaryPaddingLow() + i * (rowSize + getSecondaryMargin());
            int gravity = isHorizontal() ? mGravity & Gravity.VERTICAL_GRAVITY_MASK
                    : Gravity.getAbsoluteGravity(mGravity, getLayoutDirection())
                            & Gravity.HORIZONTAL_GRAVITY_MASK;
            // Gravity places a smaller item within its row: an item 100 across in a row of 120
            // moves 20 for bottom or right and 10 for center. Any other gravity keeps it at the
            // row start.
            if (gravity == Gravity.BOTTOM || gravity == Gravity.RIGHT) {
                rowStart += rowSize - secondary;
            } else if (gravity == Gravity.CENTER_VERTICAL || gravity == Gravity.CENTER_HORIZONTAL) {
                rowStart += (rowSize - secondary) / 2;
            }
            if (isHorizontal()) {
                layoutDecoratedWithMargins(view, start, rowStart, start + primary, rowStart + secondary);
            } else {
                layoutDecoratedWithMargins(view, rowStart, start, rowStart + secondary, start + primary);
            }
        }
    }

    private int getFirstColumnStart() {
        // Child 0 holds the first attached position, and every item of its column shares this
        // start.
        return getViewStart(getChildAt(0));
    }

    private int getLastColumnEnd() {
        int lastIndex = getChildCount() - 1;
        // Items of the last column can differ in size along the scroll, so the largest end among
        // them is taken.
        int column = getPosition(getChildAt(lastIndex)) / mNumRows;
        int end = Integer.MIN_VALUE;
        for (int i = lastIndex; i >= 0 && getPosition(getChildAt(i)) / mNumRows == column; i--) {
            end = Math.max(end, getViewEnd(getChildAt(i)));
        }
        return end;
    }

    /**
     * Adds columns until the window and the extra layout space are covered, the window being
     * shifted by {@code pendingScroll} first.
     */
    private void fill(RecyclerView.Recycler recycler, int itemCount, int pendingScroll) {
        // The window is shifted by the pending scroll so that the columns the scroll will bring in
        // are laid out before clampScroll looks for the first and last items. Example: a delta of
        // 300 moves both bounds 300 toward the high side. At least one child must be attached.
        int low = getWindowLow() - mExtraLayoutSpace + pendingScroll;
        int high = getWindowHigh() + mExtraLayoutSpace + pendingScroll;
        int margin = getPrimaryMargin();
        // While the last item is not laid out and the last column ends short of high, a column is
        // added after it, one margin away.
        while (getPosition(getChildAt(getChildCount() - 1)) < itemCount - 1
                && getLastColumnEnd() + margin < high) {
            int column = getPosition(getChildAt(getChildCount() - 1)) / mNumRows + 1;
            layoutColumn(recycler, column, getLastColumnEnd() + margin, true);
        }
        // Likewise backward, until the first item is laid out or the first column starts at or
        // before low.
        while (getPosition(getChildAt(0)) > 0 && getFirstColumnStart() - margin > low) {
            int column = getPosition(getChildAt(0)) / mNumRows - 1;
            layoutColumn(recycler, column, getFirstColumnStart() - margin, false);
        }
    }

    private void fill(RecyclerView.Recycler recycler, int itemCount) {
        fill(recycler, itemCount, 0);
    }

    /**
     * Removes whole columns that lie outside the window and the extra layout space. The column of
     * the focused item stays.
     */
    private void recycleOutside(RecyclerView.Recycler recycler) {
        // Front columns are removed while they end before low, and back columns while they start
        // after high.
        int low = getWindowLow() - mExtraLayoutSpace;
        int high = getWindowHigh() + mExtraLayoutSpace;
        while (getChildCount() > 0) {
            int column = getPosition(getChildAt(0)) / mNumRows;
            int count = 0;
            int end = Integer.MIN_VALUE;
            boolean focused = false;
            while (count < getChildCount() && getPosition(getChildAt(count)) / mNumRows == column) {
                end = Math.max(end, getViewEnd(getChildAt(count)));
                focused |= getChildAt(count).hasFocus();
                count++;
            }
            // Stops at a column that reaches the window, holds the focused view, or is the only
            // column left, so at least one column always stays.
            if (end >= low || focused || count == getChildCount()) {
                break;
            }
            for (int i = count - 1; i >= 0; i--) {
                // Removed from the highest index down, so the lower indexes stay valid.
                removeAndRecycleViewAt(i, recycler);
            }
        }
        while (getChildCount() > 0) {
            int lastIndex = getChildCount() - 1;
            int column = getPosition(getChildAt(lastIndex)) / mNumRows;
            int count = 0;
            boolean focused = false;
            while (count <= lastIndex && getPosition(getChildAt(lastIndex - count)) / mNumRows == column) {
                focused |= getChildAt(lastIndex - count).hasFocus();
                count++;
            }
            // All items of a column share a start, so the last child's start stands for its whole
            // column.
            if (getViewStart(getChildAt(lastIndex)) <= high || focused || count == getChildCount()) {
                break;
            }
            for (int i = 0; i < count; i++) {
                removeAndRecycleViewAt(lastIndex - i, recycler);
            }
        }
    }

    /**
     * Scrolls the content by {@code delta} (positive moves it toward the low edge), limited by
     * the alignment edges, and returns the scroll done.
     */
    private int scrollInternal(RecyclerView.Recycler recycler, int delta) {
        if (getChildCount() == 0 || delta == 0) {
            // With no children there is nothing to measure against, and 0 tells RecyclerView that
            // nothing was scrolled.
            return 0;
        }
        int itemCount = getItemCount();
        // Pre-filling attaches the end items the scroll would reach, so clampScroll can limit by
        // them.
        fill(recycler, itemCount, delta);
        delta = clampScroll(delta);
        if (isHorizontal()) {
            // Children move against the scroll: a positive delta moves them toward the low edge.
            offsetChildrenHorizontal(-delta);
        } else {
            offsetChildrenVertical(-delta);
        }
        recycleOutside(recycler);
        // Refilling covers the space the scroll opened at the other end.
        fill(recycler, itemCount);
        // The clamped amount is returned, and less than was asked tells RecyclerView the grid
        // reached its limit. Example: asked 500 with a limit of 120 returns 120.
        return delta;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (!isHorizontal()) {
            // Only the scrolling axis moves; 0 reports that nothing was consumed.
            return 0;
        }
        int scrolled = scrollInternal(recycler, dx);
        onLayoutOrScroll();
        return scrolled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (isHorizontal()) {
            return 0;
        }
        int scrolled = scrollInternal(recycler, dy);
        onLayoutOrScroll();
        return scrolled;
    }

    /* After each layout and scroll: transforms and listeners */

    private void onLayoutOrScroll() {
        applyLayoutTransform();
        updateVisibleItems();
        updateSelectedChild();
    }

    void applyLayoutTransform() {
        // Also called by BaseGridView's transform change listener, so a changed transform restyles
        // items without a layout. Each item gets half its own size as its center, its distance to
        // the key line in items, and its adapter position.
        LayoutTransform transform = mBaseGridView.getOwnLayoutTransform();
        if (transform == null) {
            return;
        }
        // init runs once per pass, before any item of that pass.
        transform.init();
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            float center = (getViewEnd(view) - getViewStart(view)) / 2f;
            transform.transformItemView(view, center, getDistanceToKeyLine(view), getPosition(view));
        }
    }

    private void updateVisibleItems() {
        int first = RecyclerView.NO_POSITION;
        int last = RecyclerView.NO_POSITION;
        int low = getWindowLow();
        int high = getWindowHigh();
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            // Visible means overlapping the window itself; items that are only in the extra layout
            // space do not count.
            if (getViewEnd(view) > low && getViewStart(view) < high) {
                int position = getPosition(view);
                if (first == RecyclerView.NO_POSITION || position < first) {
                    first = position;
                }
                last = Math.max(last, position);
            }
        }
        // A report goes out only when at least one item is visible and the range changed; an empty
        // range keeps the last stored range.
        if (first != RecyclerView.NO_POSITION
                && (first != mFirstVisiblePosition || last != mLastVisiblePosition)) {
            mFirstVisiblePosition = first;
            mLastVisiblePosition = last;
            mBaseGridView.dispatchVisibleItemsChanged(first, last);
        }
    }

    private void updateSelectedChild() {
        View selected = findViewByPosition(mSelectedPosition);
        // The holder is null when the selected item is not attached.
        RecyclerView.ViewHolder holder = selected == null ? null : mBaseGridView.getChildViewHolder(selected);
        // A different holder at the same position is reported too, as when another view now shows
        // the selected position.
        if (mSelectedPosition != mNotifiedSelectedPosition || holder != mNotifiedSelectedHolder) {
            mNotifiedSelectedPosition = mSelectedPosition;
            mNotifiedSelectedHolder = holder;
            mBaseGridView.dispatchSelectedChildChanged(holder, mSelectedPosition);
        }
    }

    /* Focus */

    /**
     * A focused item becomes the selected one and is scrolled to the key line.
     */
    @Override
    public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
        int position = getPosition(child);
        // Focus on any attached item makes it the selected one and reports it.
        if (position != RecyclerView.NO_POSITION) {
            mSelectedPosition = position;
            // During a layout no scroll is started, because the layout in progress aligns the
            // selection itself.
            if (!mBaseGridView.isLayoutRequested() && !mBaseGridView.isComputingLayout()) {
                scrollToSelection(true);
            }
            updateSelectedChild();
        }
        // True tells RecyclerView the scroll is handled, so it does not scroll the child into view
        // by its own rule.
        return true;
    }

    /**
     * Moves focus one item along the grid. At the front or the end of the grid, focus leaves it
     * only when the focusOutFront or focusOutEnd attribute allows.
     */
    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        View itemView = findContainingItemView(focused);
        // Focus outside any item is left to the default search.
        if (itemView == null) {
            return null;
        }
        int position = getPosition(itemView);
        int step = getPrimaryStep(direction);
        // Across rows, focus moves one row within the column. Leaving the rows, or reaching past
        // the last item, returns null and hands the move to the default search.
        if (step == 0) {
            int row = position % mNumRows;
            int rowStep = getSecondaryStep(direction);
            int target = position + rowStep;
            if (rowStep == 0 || row + rowStep < 0 || row + rowStep >= mNumRows || target >= getItemCount()) {
                return null;
            }
            return findViewByPosition(target);
        }
        // Along the scroll, focus moves one column and keeps its row. Example: with 3 rows and 8
        // items, position 4 moving right gives 7.
        int target = position + step * mNumRows;
        if (target < 0) {
            // At the front, null lets focus leave the grid when that is allowed; returning the
            // focused view keeps focus in place.
            return mFocusOutFront ? null : focused;
        }
        if (target >= getItemCount()) {
            // From a column before the last, a short last column gives its last item instead:
            // position 5 moving right reaches 8, past the end, so focus goes to 7. From the last
            // column itself, the end rule applies as it does at the front.
            if (position / mNumRows == (getItemCount() - 1) / mNumRows) {
                return mFocusOutEnd ? null : focused;
            }
            target = getItemCount() - 1;
        }
        // A target that is not attached gives null, which falls back to the default search.
        return findViewByPosition(target);
    }

    /**
     * Lays out the next column in the direction of a focus move that found no laid out item.
     */
    @Override
    public View onFocusSearchFailed(View focused, int direction, RecyclerView.Recycler recycler,
                                    RecyclerView.State state) {
        View itemView = findContainingItemView(focused);
        int step = getPrimaryStep(direction);
        if (itemView == null || step == 0 || getChildCount() == 0) {
            return null;
        }
        // The target is clamped to the last item; a target before the first item returns null.
        int target = Math.min(getPosition(itemView) + step * mNumRows, state.getItemCount() - 1);
        if (target < 0) {
            return null;
        }
        int margin = getPrimaryMargin();
        // Only one column is laid out, on the side of the move, which is enough for a step of one
        // column.
        if (step > 0 && findViewByPosition(target) == null) {
            int column = getPosition(getChildAt(getChildCount() - 1)) / mNumRows + 1;
            layoutColumn(recycler, column, getLastColumnEnd() + margin, true);
        } else if (step < 0 && findViewByPosition(target) == null) {
            int column = getPosition(getChildAt(0)) / mNumRows - 1;
            layoutColumn(recycler, column, getFirstColumnStart() - margin, false);
        }
        // Null if the target is still not attached.
        return findViewByPosition(target);
    }

    private int getPrimaryStep(int direction) {
        // Maps a direction to a step along the scroll: left and right in horizontal grids, up and
        // down in vertical ones. Other directions give 0.
        switch (direction) {
            case View.FOCUS_LEFT:
                return isHorizontal() ? -1 : 0;
            case View.FOCUS_RIGHT:
                return isHorizontal() ? 1 : 0;
            case View.FOCUS_UP:
                return isHorizontal() ? 0 : -1;
            case View.FOCUS_DOWN:
                return isHorizontal() ? 0 : 1;
            default:
                return 0;
        }
    }

    private int getSecondaryStep(int direction) {
        // Maps a direction to a step across the rows, the axis getPrimaryStep leaves at 0. Other
        // directions give 0.
        switch (direction) {
            case View.FOCUS_LEFT:
                return isHorizontal() ? 0 : -1;
            case View.FOCUS_RIGHT:
                return isHorizontal() ? 0 : 1;
            case View.FOCUS_UP:
                return isHorizontal() ? -1 : 0;
            case View.FOCUS_DOWN:
                return isHorizontal() ? 1 : 0;
            default:
                return 0;
        }
    }
}
