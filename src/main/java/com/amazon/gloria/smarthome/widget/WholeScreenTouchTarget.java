/*
 * Turns horizontal drags anywhere on a view into a signed movement in progress units, which
 * callers read through getMovement. onTouchEvent converts each event's pixel change since the
 * previous event into units, using the view width over the max minus min range. It stores the
 * result in dX, so the value holds only the latest step, not a running total. Touch sensitivity
 * scales the result, and the delta is cleared when the gesture ends.
 */
package com.amazon.gloria.smarthome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * The full screen is a touch target. Touch and drag left/right.
 */

public class WholeScreenTouchTarget extends View {
    private static final String TAG = WholeScreenTouchTarget.class.getSimpleName();
    private float dX; //delta x
    private float prevX;
    /**
     * Pixels per progress unit, recomputed on every event, so width or range changes take effect
     * at once.
     */
    private float factor;

    private float mMax = DEFAULT_MAX_PROGRESS;
    private float mMin = DEFAULT_MIN_PROGRESS;
    private float mSensitivity = 1.0f;

    private static final int DEFAULT_MAX_PROGRESS = 100;
    private static final int DEFAULT_MIN_PROGRESS = 0;


    public WholeScreenTouchTarget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public WholeScreenTouchTarget(Context context) {
        this(context, null);
    }

    public WholeScreenTouchTarget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WholeScreenTouchTarget(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;

        // A 1000 px wide view with a range of 0 to 100 gives 10 px per unit.
        factor = getWidth() / (getMax() - getMin());
        // When the view is disabled, no event is handled and the method returns false.
        if (isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    handled = true;
                    // prevX is set before tracking, so a down event always yields a delta of 0.
                    prevX = event.getX();
                    trackTouchEvent(event);
                    attemptClaimDrag();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    handled = true;
                    // The final step is recorded and then cleared, so after the gesture
                    // getMovement reads 0.
                    trackTouchEvent(event);
                    reset();
                    break;
                case MotionEvent.ACTION_MOVE:
                    handled = true;
                    trackTouchEvent(event);
                    attemptClaimDrag();
                    break;
            }
        }

        return handled;

    }

    private void trackTouchEvent(MotionEvent motionEvent) {
        Log.d(TAG, "prevX:" + prevX + " X:" + motionEvent.getX() + "factor:" + factor + " dx:" + ((motionEvent.getX() - prevX) / factor));
        // A move from x 300 to 350 at 10 px per unit stores 5.0, and moving left gives a negative
        // value.
        setdX((motionEvent.getX() - prevX) / factor);
        prevX = motionEvent.getX();
    }

    private void attemptClaimDrag() {
        ViewParent parent = getParent();
        if (parent != null) {
            // Stops scrolling parents from taking over the drag once it has started.
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    private void reset() {
        setdX(0);
    }

    private void setdX(float dx) {
        this.dX = dx;
    }

    private float getdX() {
        return this.dX;
    }

    public float getMovement() {
        // With a delta of 5.0 and a sensitivity of 0.5, this returns 2.5.
        return getdX() * getTouchSensitivty();
    }

    public float getMax() {
        return mMax;
    }

    public float getMin() {
        return mMin;
    }

    public void setMax(float max) {
        // Range changes apply from the next touch event, when factor is recomputed.
        mMax = max;
    }

    public void setMin(float min) {
        mMin = min;
    }

    public float getTouchSensitivty() {
        return mSensitivity;
    }

    public void setTouchSensitivity(float sensitivity) {
        mSensitivity = sensitivity;
    }
}
