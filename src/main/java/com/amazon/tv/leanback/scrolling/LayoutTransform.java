package com.amazon.tv.leanback.scrolling;

import android.animation.ValueAnimator;
import android.util.Log;
import android.view.View;

/**
 * Base class for item transforms. It holds a layout state where 0 means selected and 1 means
 * unselected, a parent state, and a listener that is told about state changes.
 */
public abstract class LayoutTransform<LayoutStateType extends LayoutState> {

    private static final String TAG = LayoutTransform.class.getSimpleName();
    /**
     * The tolerance is two 8-bit steps, so values within about 0.0078 count as the same.
     */
    private final float VICINITY_MAX_FLOAT_DISTANCE = 2f / 255f;
    public static final float SELECTED_TRANSFORM_VALUE = 0f;
    public static final float UNSELECTED_TRANSFORM_VALUE = 1f;

    private TransformChangeListener mChangeListener;
    /**
     * The vertical scale factor this transformation applies to a fully selected item.
     * See. {@link #transformItemView(View, float, float, int)}
     */
    protected float mMaxVerticalScaleFactor = 1f;

    public final static String VERTICAL_GRIDVIEW_LEAVE_EVENT = "VerticalGridViewLeave";
    public final static String VERTICAL_GRIDVIEW_ENTER_EVENT = "VerticalGridViewEnter";
    private static final int ENTER_GRID_VIEW_ANIMATION_MS = 250;

    /**
     * The current layout state of this transformation
     */
    protected LayoutStateType mLayoutState;

    /**
     * The previous layout state for the layout this transformation is attached.
     * See. {@link #setParentLayoutState(LayoutState)} for details
     */
    protected LayoutState mParentState = new LayoutState(SELECTED_TRANSFORM_VALUE);

    public LayoutTransform(LayoutStateType layoutState) {
        mLayoutState = layoutState;
    }

    protected boolean sameVicinity(float floatOne, float floatTwo) {
        return Math.abs(floatOne - floatTwo) < VICINITY_MAX_FLOAT_DISTANCE;
    }

    public void transformItemView(View view, float center, float itemDistanceToSelected, int logical) {
        // A view is selected only when both the layout and the item are at distance 0 within that
        // tolerance.
        boolean selected = sameVicinity(Math.abs(mLayoutState.getDistanceToSelected()), SELECTED_TRANSFORM_VALUE) &&
                sameVicinity(Math.abs(itemDistanceToSelected), SELECTED_TRANSFORM_VALUE);
        /* Set this view state, and only this */
        view.setSelected(selected);
    }

    /**
     * Sets the selection level for a main LayoutTransform. <br/>
     * For example, we have a row container that is a list of rows. When one of the rows is selected,
     * and then we scroll up, the row selection range smoothly goes from 1 to 0.
     * <br/>Usually each item within the row, in this case, should be affected for this value (by squashing or scaling, etc), also.
     * So, instead of the item checking the container state (outside its boundaries), the transformation of the container sets
     * for it (under this logic).
     */
    public void setGridSelection(float distanceToSelected) {
        // This is an exact comparison: an equal value skips the listener, and any other value
        // notifies it.
        if (mLayoutState.getDistanceToSelected() != distanceToSelected) {
            mLayoutState.setDistanceToSelected(distanceToSelected);
            notifyListener();
        }
    }

    public LayoutStateType getLayoutState() {
        return mLayoutState;
    }

    public void setLayoutState(LayoutStateType state) {
        // This always notifies, even for the same instance, because callers mutate the state they
        // got and then set it back.
        mLayoutState = state;
        notifyListener();
    }

    public LayoutState getParentLayoutState() {
        return mParentState;
    }

    /**
     * The parent layout state for this layout, to be considered with the current layout.
     * We sometimes may have a double or a triple layout. Ex.: The layout of the item, within the
     * row, within all rows.
     * If something changes above the this item, they should alert (sending it a new layout state) this
     * item so it can take any action with it (restart animation, etc).
     *
     * @param state The parent layout
     */
    public void setParentLayoutState(LayoutState state) {
        mParentState = state;
        notifyListener();
    }

    public void setChangeListener(TransformChangeListener transformChangeListener) {
        mChangeListener = transformChangeListener;
    }

    private final ValueAnimator.AnimatorUpdateListener mVerticalGridViewSelectionUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            mLayoutState.setDistanceToSelected((Float) animation.getAnimatedValue());
            notifyListener();
        }
    };

    /**
     * Enter and leave animations cover the full 0 to 1 range in 250 ms.
     */
    private LayoutValueAnimator mEnterAnimator = new LayoutValueAnimator(SELECTED_TRANSFORM_VALUE,UNSELECTED_TRANSFORM_VALUE, ENTER_GRID_VIEW_ANIMATION_MS, mVerticalGridViewSelectionUpdateListener) {};

    public void handleEvent(String event) {
        if (VERTICAL_GRIDVIEW_ENTER_EVENT.equals(event)) {
            // The animation starts from the current distance, so an interrupted enter or leave
            // continues smoothly.
            mEnterAnimator.animate(mLayoutState.getDistanceToSelected(), SELECTED_TRANSFORM_VALUE);
        } else if (VERTICAL_GRIDVIEW_LEAVE_EVENT.equals(event)) {
            mEnterAnimator.animate(mLayoutState.getDistanceToSelected(), UNSELECTED_TRANSFORM_VALUE);
        } else {
            // Subclasses call super first, so their own events, such as expand and collapse, are
            // also logged here.
            Log.e(TAG, "Event not handled: " + event);
        }
    }

    public void notifyListener() {
        if (mChangeListener != null) {
            mChangeListener.onTransformChange();
        }
    }

    /**
     * The default of 1 means no scaling.
     */
    public float getVerticalScaleFactor() {
        return mMaxVerticalScaleFactor;
    }
    public void init() {
        // stub for sub-classes to override and provide initial values for child Views (for example, grid container)
    }

    public static interface TransformChangeListener {
        void onTransformChange();
    }
}
