/*
 * Extends the ring seek bar so that a press starting off the ring's sweep, or off the thumb when
 * thumb-only mode is on, is ignored. Only ACTION_DOWN is filtered; returning false there stops the
 * rest of that gesture being delivered, while every other event goes to the superclass. Both hit
 * tests use the view's own centre and angles measured clockwise from 12 o'clock.
 */
package com.amazon.gloria.smarthome.widget;

import amazon.fluid.alexa.R;
import amazon.fluid.widget.RingSeekBar;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Add-ons to RingSeekbar.
 * - Identify touch on thumb only
 */
public class SmartHomeRingSeekBar extends RingSeekBar {
    private static final int DEGREES_IN_CIRCLE = 360;

    private boolean mIdentifyTouchOnThumbOnly;

    public SmartHomeRingSeekBar(Context context) {
        this(context, (AttributeSet) null);
    }

    public SmartHomeRingSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.f_seekBarMediaControllerStyle);
    }

    public SmartHomeRingSeekBar(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public SmartHomeRingSeekBar(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    private boolean isOnThumb(MotionEvent motionEvent) {
        Drawable thumb = getThumb();
        int centerX = (getRight() - getLeft()) / 2;
        int centerY = (getBottom() - getTop()) / 2;

        float percent = getProgress() / (float)getMax();
        // Progress maps linearly onto the sweep: start 0, end 180 and progress 50 of 100 give 90
        // degrees, so the thumb sits at 3 o'clock on a radius of inner radius plus thickness.
        double angle = Math.toRadians(getStartAngleDeg() + (getEndAngleDeg() - getStartAngleDeg()) * percent);

        double thumbY = centerY - ((getRingInnerRadius() + getRingThickness()) * Math.cos(angle)) ;
        double thumbX = centerX + ((getRingInnerRadius() + getRingThickness()) * Math.sin(angle));

        final Rect bounds = thumb.getBounds();
        Rect rect = new Rect();
        // Thumb bounds are offset by the thumb point, so they are read as relative to its centre.
        rect.set((int) (bounds.left + thumbX), (int) (bounds.top + thumbY), (int) (bounds.right + thumbX), (int) (bounds.bottom + thumbY));
        return rect.contains((int)motionEvent.getX(), (int)motionEvent.getY());
    }

    private boolean isOnRing(MotionEvent motionEvent) {
        int start = getStartAngleDeg();
        int sweepAngle = getEndAngleDeg()-getStartAngleDeg();
        boolean clockwise = (sweepAngle >= 0);
        int center_x = (getRight() - getLeft()) / 2;
        int center_y = (getBottom() - getTop()) / 2;
        float x_loc = motionEvent.getX()-center_x;
        float y_loc = center_y-motionEvent.getY();

        double angle = Math.atan2(x_loc, y_loc);
        float degree = (float) Math.toDegrees(angle);
        // atan2 gives -180..180; adding 360 to negatives maps it to 0..360, e.g. a touch straight
        // left gives -90, then 270.
        degree += (angle < 0 ? DEGREES_IN_CIRCLE : 0);

        if (clockwise) {
            // Borders are excluded and only the angle is tested, so any distance from the centre
            // passes: start 30, end 330 accepts angles between them and rejects the gap around 12
            // o'clock.
            return ((degree > start) && degree < (start+sweepAngle));
        } else {
            return ((degree < start) && degree > (start+sweepAngle));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (!isOnRing(event) || (mIdentifyTouchOnThumbOnly && !isOnThumb(event))) {
                    return result;
                }
            }
        }

        result = super.onTouchEvent(event);

        return result;
    }

    public void setIdentifyTouchOnThumbOnly(boolean enabled){
        mIdentifyTouchOnThumbOnly = enabled;
    }
    public boolean getIdentifyTouchOnThumbOnly(){
        return mIdentifyTouchOnThumbOnly;
    }
}
