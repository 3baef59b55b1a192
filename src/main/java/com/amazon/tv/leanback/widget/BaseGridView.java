/*
 * Builds a TV grid on RecyclerView by creating its own GridLayoutManager and forwarding every
 * alignment, margin, selection and scroller setting to it. The layout manager calls back into the
 * grid to read the transform through getOwnLayoutTransform and to report visible items and the
 * selected holder, which the grid passes on to its listeners. A transform's change listener
 * re-applies the transform through the layout manager, so changing a transform's parameters
 * restyles items without a new layout. initBaseGridViewAttributes writes to the layout manager, so
 * it works only after this class's constructor has created it.
 */
package com.amazon.tv.leanback.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.amazon.tv.leanback.R;
import com.amazon.tv.leanback.scrolling.LayoutTransform;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView for TV that keeps one item selected and scrolls it to a key line of the window
 * (window alignment), the item's own alignment point meeting it (item alignment). Items are laid
 * out in rows by a {@link GridLayoutManager}; an optional {@link LayoutTransform} restyles each
 * item by its distance to the key line after every layout and scroll.
 */
public abstract class BaseGridView extends RecyclerView {

    /**
     * Package visible so FireTvScroller can ask it for alignment scrolls; it is set once in the
     * constructor and never replaced here.
     */
    protected GridLayoutManager mLayoutManager;

    private LayoutTransform mLayoutTransform;
    /**
     * Kept in a field so the same listener instance is attached to a transform and later detached
     * from it.
     */
    private final LayoutTransform.TransformChangeListener mTransformChangeListener =
            new LayoutTransform.TransformChangeListener() {
                @Override
                public void onTransformChange() {
                    mLayoutManager.applyLayoutTransform();
                }
            };
    /**
     * Any number of listeners, called newest first by dispatchVisibleItemsChanged.
     */
    private final List<OnVisibleItemsChangedListener> mOnVisibleItemsChangedListeners = new ArrayList<>();
    /**
     * Only one listener; setting another replaces it, and null turns reporting off.
     */
    private OnSelectedChildViewHolderChangedListener mOnSelectedChildViewHolderChangedListener;

    public BaseGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mLayoutManager = new GridLayoutManager(this);
        // setLayoutManager comes after the manager is built; every setter below forwards to it, as
        // does initBaseGridViewAttributes.
        setLayoutManager(mLayoutManager);
    }

    /**
     * Reads the lbBaseGridView attributes: gravity of the items in their rows, the margins between
     * items, and whether focus may leave the grid through its front or end.
     */
    protected void initBaseGridViewAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.lbBaseGridView);
        // Both focus-out flags default to false, so focus stays in the grid at either end unless
        // the attributes allow it to leave.
        mLayoutManager.setFocusOutAllowed(a.getBoolean(R.styleable.lbBaseGridView_focusOutFront, false),
                a.getBoolean(R.styleable.lbBaseGridView_focusOutEnd, false));
        mLayoutManager.setHorizontalMargin(
                a.getDimensionPixelSize(R.styleable.lbBaseGridView_horizontalMargin, 0));
        mLayoutManager.setVerticalMargin(
                a.getDimensionPixelSize(R.styleable.lbBaseGridView_verticalMargin, 0));
        // Gravity is set only when the attribute is present, so an unset attribute keeps the
        // layout manager's top and start default.
        if (a.hasValue(R.styleable.lbBaseGridView_android_gravity)) {
            mLayoutManager.setGravity(a.getInt(R.styleable.lbBaseGridView_android_gravity, 0));
        }
        // A TypedArray must be recycled once it has been read.
        a.recycle();
    }

    /**
     * Sets which window edges limit the scroll: 0 none (the selected item always meets the key
     * line), 1 the low edge, 2 the high edge, 3 both (no space is shown before the first or after
     * the last item).
     */
    public void setWindowAlignment(int windowAlignment) {
        mLayoutManager.setWindowAlignment(windowAlignment);
    }

    /**
     * Sets the key line's offset in pixels from the low edge of the window, added to the percent.
     */
    public void setWindowAlignmentOffset(int offset) {
        mLayoutManager.setWindowAlignmentOffset(offset);
    }

    /**
     * Sets the key line's place as a percent of the window (50 is its middle), or -1 to use the
     * pixel offset alone.
     */
    public void setWindowAlignmentOffsetPercent(float offsetPercent) {
        mLayoutManager.setWindowAlignmentOffsetPercent(offsetPercent);
    }

    /**
     * Sets the item's alignment point offset in pixels from its low edge, added to the percent.
     */
    public void setItemAlignmentOffset(int offset) {
        mLayoutManager.setItemAlignmentOffset(offset);
    }

    /**
     * Sets the item's alignment point as a percent of its size (50 is its middle), or -1 to use
     * the pixel offset alone.
     */
    public void setItemAlignmentOffsetPercent(float offsetPercent) {
        mLayoutManager.setItemAlignmentOffsetPercent(offsetPercent);
    }

    /**
     * Sets the space between items, along and across the rows.
     */
    public void setItemMargin(int margin) {
        // Example: 16 gives 16 px between columns and 16 px between rows; the two margins can
        // still differ when set through initBaseGridViewAttributes.
        mLayoutManager.setHorizontalMargin(margin);
        mLayoutManager.setVerticalMargin(margin);
    }

    /**
     * Sets how many pixels beyond each end of the window are laid out as well.
     */
    public void setExtraLayoutSpace(int extraLayoutSpace) {
        mLayoutManager.setExtraLayoutSpace(extraLayoutSpace);
    }

    public void setLayoutTransform(LayoutTransform transform) {
        // The old transform loses its listener, so its later changes no longer restyle this grid.
        // A new transform is applied to the laid-out items at once. Null stops transforming, and
        // items keep the properties the last transform gave them.
        if (mLayoutTransform != null) {
            mLayoutTransform.setChangeListener(null);
        }
        mLayoutTransform = transform;
        if (mLayoutTransform != null) {
            mLayoutTransform.setChangeListener(mTransformChangeListener);
            mLayoutManager.applyLayoutTransform();
        }
    }

    public LayoutTransform getLayoutTransform() {
        return mLayoutTransform;
    }

    /**
     * The transform this grid applies to its own items, whatever a subclass reports.
     */
    LayoutTransform getOwnLayoutTransform() {
        return mLayoutTransform;
    }

    /**
     * Sets the scroller used for smooth selection moves.
     */
    public void setScroller(FireTvScroller scroller) {
        // A null scroller makes smooth selection fall back to the grid's smoothScrollBy on an item
        // that is already laid out.
        mLayoutManager.setScroller(scroller);
    }

    /**
     * Selects an item and scrolls it to the key line without animation.
     */
    public void setSelectedPosition(int position) {
        // Stops any running smooth scroll and requests a layout, which places the item on the key
        // line.
        mLayoutManager.setSelection(position, false);
    }

    /**
     * Selects an item and scrolls it to the key line with an animation.
     */
    public void setSelectedPositionSmooth(int position) {
        // Animates only when the grid is laid out with no layout pending; otherwise it behaves as
        // setSelectedPosition.
        mLayoutManager.setSelection(position, true);
    }

    public int getSelectedPosition() {
        // NO_POSITION until a position is set or laid out, and again after a layout of an empty
        // adapter.
        return mLayoutManager.getSelection();
    }

    public void addOnVisibleItemsChangedListener(@NonNull OnVisibleItemsChangedListener listener) {
        // Duplicates are allowed; a listener added twice is called twice.
        mOnVisibleItemsChangedListeners.add(listener);
    }

    public void removeOnVisibleItemsChangedListener(@NonNull OnVisibleItemsChangedListener listener) {
        mOnVisibleItemsChangedListeners.remove(listener);
    }

    public void setOnChildViewHolderUpdatedListener(OnSelectedChildViewHolderChangedListener listener) {
        mOnSelectedChildViewHolderChangedListener = listener;
    }

    void dispatchVisibleItemsChanged(int first, int last) {
        // Runs backwards by index, so a listener that removes itself during the call does not make
        // the loop skip the others.
        for (int i = mOnVisibleItemsChangedListeners.size() - 1; i >= 0; i--) {
            mOnVisibleItemsChangedListeners.get(i).onVisibleItemsChanged(first, last);
        }
    }

    void dispatchSelectedChildChanged(ViewHolder holder, int position) {
        // The layout manager passes a null holder when the selected item is not laid out.
        if (mOnSelectedChildViewHolderChangedListener != null) {
            mOnSelectedChildViewHolderChangedListener.onSelectedChildViewHolderChanged(this, holder, position);
        }
    }

    /**
     * Focus entering the grid goes to the selected item.
     */
    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // The selected item is tried first. When it is not laid out or refuses focus, the default
        // search among the children decides.
        View selected = mLayoutManager.findViewByPosition(mLayoutManager.getSelection());
        if (selected != null && selected.requestFocus(direction, previouslyFocusedRect)) {
            return true;
        }
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }
}
