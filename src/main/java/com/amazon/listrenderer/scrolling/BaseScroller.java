/*
 * Drives RecyclerView smooth scrolls for a LinearLayoutManager. It decides where the target view
 * should land (start, end, center, nearest or farthest edge, plus a subclass offset) and how long
 * the move takes. While the target is off screen, updateActionForInterimTarget keeps the scroll
 * heading toward it with the acceleration interpolator. Once the library reports the view,
 * onTargetFound measures the gap through calculateDx/DyToMakeVisible and calculateDtToFit and
 * finishes with the deceleration interpolator. Timing comes from the subclass's
 * milliseconds-per-pixel value, or from the library when that value is not positive.
 */
package com.amazon.listrenderer.scrolling;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.Interpolator;

import com.amazon.alexa.pojo.listrenderer.types.navigation.SnapPreference;
import com.amazon.listrenderer.LogTag;

/**
 * Adds support for snap-to-top and snap-to-bottom. Subclasses need to handle time calculations for normal scrolling,
 * deceleration, and acceleration.
 */
public abstract class BaseScroller extends LinearSmoothScroller {
    private static final String TAG = LogTag.getTagForClass(BaseScroller.class);

    /**
     * Length of each interim seek step toward a target that is not yet laid out; it only sets
     * direction and pace, since onTargetFound replaces the action once the view appears.
     */
    private static final int TARGET_SEEK_SCROLL_DISTANCE_PX = 10000;
    /**
     * factor used to multiply scroll vectors in order to catch scroll events for multiple
     * frames.
     */
    private static final float TARGET_SEEK_EXTRA_SCROLL_RATIO = 1.2f;

    /**
     * Both start as SNAP_TO_NEAREST; the getters read .value from them, so setting null here makes
     * those getters throw.
     */
    private SnapPreference mHorizontalSnapPref;
    private SnapPreference mVerticalSnapPref;

    public BaseScroller(Context context) {
        super(context);
        mHorizontalSnapPref = SnapPreference.SNAP_TO_NEAREST;
        mVerticalSnapPref = SnapPreference.SNAP_TO_NEAREST;
    }

    public void setHorizontalSnapPreference(SnapPreference snapPref) {
        this.mHorizontalSnapPref = snapPref;
    }

    public void setVerticalSnapPreference(SnapPreference snapPref) {
        this.mVerticalSnapPref = snapPref;
    }

    @Override
    protected int getHorizontalSnapPreference() {
        return mHorizontalSnapPref.value;
    }

    @Override
    protected int getVerticalSnapPreference() {
        return mVerticalSnapPref.value;
    }

    @Override
    protected int calculateTimeForDeceleration(int dx) {
        // Uses the same per-pixel rate as a normal scroll instead of the library's longer
        // deceleration time, so the final approach keeps the configured speed.
        return calculateTimeForScrolling(dx);
    }

    /**
     * A value of zero or below makes calculateTimeForScrolling fall back to the library's
     * density-based speed.
     */
    protected abstract float getMillisecondPerPX();
    protected abstract Interpolator getDecelerationInterpolator();
    protected abstract Interpolator getAccelerationInterpolator();

    @Override
    protected int calculateTimeForScrolling(int dx) {
        float perPX = getMillisecondPerPX();
        if (perPX <= 0) {
            // Let super decide
            return super.calculateTimeForScrolling(dx);
        }
        // Rounded up so a nonzero distance gives at least 1 ms; for example dx = -300 at 0.5 ms/px
        // gives ceil(150) = 150 ms.
        return (int) Math.ceil(Math.abs(dx) * perPX);
    }

    @Override
    protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
        final int dx = calculateDxToMakeVisible(targetView, getHorizontalSnapPreference());
        final int dy = calculateDyToMakeVisible(targetView, getVerticalSnapPreference());
        // Time is based on the straight-line distance: dx = 30 and dy = 40 give 50 px.
        final int distance = (int) Math.sqrt(dx * dx + dy * dy);
        final int time = calculateTimeForDeceleration(distance);
        if (time > 0) {
            // The deltas are negated because dx and dy say how far the view must move, while the
            // scroll moves the content the opposite way; with zero time the action is left
            // unchanged.
            action.update(-dx, -dy, time, getDecelerationInterpolator());
        }
    }

    @Override
    public int calculateDyToMakeVisible(View view, int snapPreference) {
        final RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null || !layoutManager.canScrollVertically()) {
            return 0;
        }
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.
                getLayoutParams();
        final int top = layoutManager.getDecoratedTop(view) - params.topMargin;
        final int bottom = layoutManager.getDecoratedBottom(view) + params.bottomMargin;
        // With clipToPadding the box is the area inside the padding, e.g. height 1000 with 20 px
        // top and bottom padding gives 20..980; otherwise it is the full height. Margins widen the
        // view's bounds so they must fit inside the box too.
        final int start = layoutManager.getClipToPadding() ? layoutManager.getPaddingTop() : 0;
        final int end = layoutManager.getClipToPadding()
                ? layoutManager.getHeight() - layoutManager.getPaddingBottom()
                : layoutManager.getHeight();
        return calculateDtToFit(top, bottom, start, end, snapPreference);
    }

    @Override
    public int calculateDxToMakeVisible(View view, int snapPreference) {
        final RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null || !layoutManager.canScrollHorizontally()) {
            return 0;
        }
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.
                getLayoutParams();
        final int left = layoutManager.getDecoratedLeft(view) - params.leftMargin;
        final int right = layoutManager.getDecoratedRight(view) + params.rightMargin;
        // Same box rule as the vertical case, using left and right padding and the width.
        final int start = layoutManager.getClipToPadding() ? layoutManager.getPaddingLeft() : 0;
        final int end = layoutManager.getClipToPadding()
                ? layoutManager.getWidth() - layoutManager.getPaddingRight()
                : layoutManager.getWidth();
        return calculateDtToFit(left, right, start, end, snapPreference);
    }

    /**
     * Extra gap in pixels that calculateDtToFit adds, so the view stops that far inside the chosen
     * edge instead of flush with it.
     */
    protected abstract int getSnapOffset();

    /**
     * Calculates the amount of scroll necessary to snap view IN the box (BoxStart, BoxEnd)
     * according to snapPreference
     */
    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd,
            int snapPreference) {
        int dt = 0;
        // A preference that does not map to a SnapPreference yields 0, meaning no move on that
        // axis.
        SnapPreference snapPref = SnapPreference.fromPreference(snapPreference);
        if (snapPref != null) {
            final int snapOffset = getSnapOffset();
            switch(snapPref) {
                case SNAP_TO_START:
                    // Example: boxStart 0, viewStart 300 and offset 10 give -290, so the view's
                    // start ends up 10 px inside the box.
                    dt = boxStart - viewStart + snapOffset;
                    break;
                case SNAP_TO_END:
                    dt = boxEnd - viewEnd - snapOffset;
                    break;
                case SNAP_TO_CENTER:
                    // Aligns the midpoints: box 0..1000 and view 100..300 give 500 - 200 = 300,
                    // plus the offset. Integer division can drop half a pixel on odd sizes.
                    dt = (boxEnd - boxStart) / 2 + boxStart - ((viewEnd - viewStart) / 2 + viewStart) + snapOffset;
                    break;
                case SNAP_TO_NEAREST:
                    // A view that starts before the box moves to the start. Otherwise, a view that
                    // ends past the box moves to the end. A view already inside gets 0. A view
                    // larger than the box that starts before it takes the start branch.
                    dt = boxStart - viewStart;
                    if (dt > 0) {
                        dt += snapOffset;
                    } else {
                        dt = boxEnd - viewEnd;
                        if (dt < 0) {
                            dt -= snapOffset;
                        } else {
                            dt = 0;
                        }
                    }
                    break;
                case SNAP_TO_FARTHEST:
                    final int dtStartFarthest = boxStart - viewStart;
                    final int dtEndFarthest = boxEnd - viewEnd;
                    // Picks whichever alignment needs the larger move; on a tie the end alignment
                    // is used.
                    dt = Math.abs(dtStartFarthest) > Math.abs(dtEndFarthest) ? dtStartFarthest + snapOffset : dtEndFarthest - snapOffset;
                    break;
            }
        }
        return dt;
    }

    @Override
    protected void updateActionForInterimTarget(Action action) {
        PointF scrollVector = computeScrollVectorForPosition(getTargetPosition());
        // A missing or zero vector gives no direction to seek in, so the scroll is stopped and the
        // list jumps straight to the target. The position is read before stop(), which clears it.
        if ((scrollVector == null) || (scrollVector.x == 0 && scrollVector.y == 0)) {
            final int target = getTargetPosition();
            Log.e(TAG, "To support smooth scrolling, you should override \n"
                    + "LayoutManager#computeScrollVectorForPosition.\n"
                    + "Falling back to instant scroll");
            stop();
            instantScrollToPosition(target);
            return;
        }
        normalize(scrollVector);
        // The library counts these interim distances down as the scroll runs and calls this method
        // again when they reach zero.
        mTargetVector = scrollVector;

        mInterimTargetDx = (int) (TARGET_SEEK_SCROLL_DISTANCE_PX * scrollVector.x);
        mInterimTargetDy = (int) (TARGET_SEEK_SCROLL_DISTANCE_PX * scrollVector.y);
        // Example: vector (0, 1) at 0.5 ms/px gives an interim dy of 10000 and 5000 ms, sent as
        // 12000 px over 6000 ms. Scaling the time by the same ratio keeps the speed unchanged.
        final int time = calculateTimeForScrolling(TARGET_SEEK_SCROLL_DISTANCE_PX);
        // Scroll a little further than the interim target.
        action.update((int) (mInterimTargetDx * TARGET_SEEK_EXTRA_SCROLL_RATIO),
                (int) (mInterimTargetDy * TARGET_SEEK_EXTRA_SCROLL_RATIO),
                (int) (time * TARGET_SEEK_EXTRA_SCROLL_RATIO), getAccelerationInterpolator());
    }

    @Override
    public LinearLayoutManager getLayoutManager() {
        RecyclerView.LayoutManager layoutManager = super.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            // Any other manager, or none attached, throws, so every caller of getLayoutManager
            // here can rely on a LinearLayoutManager.
            return (LinearLayoutManager) super.getLayoutManager();
        } else {
            throw new IllegalStateException("This scroller can only be used with LinearLayoutManager");
        }
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        // The direction follows the manager's orientation and reverse layout;
        // updateActionForInterimTarget falls back to an instant jump when it is null or zero.
        return getLayoutManager().computeScrollVectorForPosition(targetPosition);
    }
}
