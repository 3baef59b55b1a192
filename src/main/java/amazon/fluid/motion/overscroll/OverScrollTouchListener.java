/*
 * Tracks a drag along one axis through onTouch. A down records the finger and the view's current
 * translation. Moves either pass through to the view's own scrolling or, once the content cannot
 * scroll further that way, translate the view by part of the drag. An up or cancel animates the
 * translation back to zero. mOffset and mOverScrolling carry the state between events, and a new
 * down cancels any running spring-back so the drag resumes from where the view is.
 */
package amazon.fluid.motion.overscroll;

import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Moves a view with a drag that goes past the edge its content can scroll to, and springs it
 * back when the drag ends. While the view is moved the drag is taken from the view; once the
 * drag has brought it back, the view scrolls again.
 */
class OverScrollTouchListener implements View.OnTouchListener {

    // Part of the drag distance that the view follows.
    private static final float RESISTANCE = 0.4f;
    private static final long SPRING_BACK_MS = 300;

    private final boolean mHorizontal;
    private final boolean mFromStart;
    private float mLast;
    private float mOffset;
    private boolean mOverScrolling;
    private ObjectAnimator mSpringBack;

    OverScrollTouchListener(boolean horizontal, boolean fromStart) {
        mHorizontal = horizontal;
        mFromStart = fromStart;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Raw screen coordinates are used because coordinates relative to the view would shift as
        // the view's own translation changes.
        final float position = mHorizontal ? event.getRawX() : event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mSpringBack != null) {
                    mSpringBack.cancel();
                }
                mOffset = translation(view);
                // A drag that catches the view still displaced, for example mid spring-back,
                // continues the overscroll at once; returning false still lets the view see the
                // down and start its own touch handling.
                mOverScrolling = mOffset != 0;
                mLast = position;
                return false;
            case MotionEvent.ACTION_MOVE:
                final float delta = position - mLast;
                mLast = position;
                if (!mOverScrolling) {
                    // Dragging towards the end (delta < 0) at the end, or towards the start at the
                    // start, has nothing left to scroll.
                    final boolean atEnd = delta < 0 && !canScroll(view, 1);
                    final boolean atStart = delta > 0 && mFromStart && !canScroll(view, -1);
                    if (!atEnd && !atStart) {
                        return false;
                    }
                    mOverScrolling = true;
                }
                // For example, at the end a 50 px upward move gives delta -50 and moves the view
                // by -20. A following 60 px downward move would make the offset +4, which crosses
                // zero, so the view is set back to 0 and later moves scroll it again.
                final float offset = mOffset + delta * RESISTANCE;
                // Crossing back over the rest position ends the overscroll.
                if (mOffset != 0 && Math.signum(offset) != Math.signum(mOffset)) {
                    mOffset = 0;
                    mOverScrolling = false;
                } else {
                    mOffset = offset;
                }
                setTranslation(view, mOffset);
                // Consuming the move keeps the view from scrolling while it is displaced.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mOverScrolling = false;
                if (mOffset != 0) {
                    mSpringBack = ObjectAnimator.ofFloat(view,
                            mHorizontal ? View.TRANSLATION_X : View.TRANSLATION_Y, 0f);
                    mSpringBack.setDuration(SPRING_BACK_MS);
                    mSpringBack.setInterpolator(new DecelerateInterpolator());
                    mSpringBack.start();
                    // The offset is zeroed at once while the view is still animating; the next
                    // down reads the real translation instead.
                    mOffset = 0;
                }
                // The view gets the end of the drag, so it leaves its dragging state.
                return false;
            default:
                // Other actions, such as extra pointers going down, are consumed only while an
                // overscroll is under way.
                return mOverScrolling;
        }
    }

    private boolean canScroll(View view, int direction) {
        return mHorizontal ? view.canScrollHorizontally(direction) : view.canScrollVertically(direction);
    }

    private float translation(View view) {
        return mHorizontal ? view.getTranslationX() : view.getTranslationY();
    }

    private void setTranslation(View view, float translation) {
        if (mHorizontal) {
            view.setTranslationX(translation);
        } else {
            view.setTranslationY(translation);
        }
    }
}
