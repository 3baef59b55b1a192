package com.amazon.gloria.smarthome.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws a stroked arc with a text label through ArcButtonDelegate and shows a pressed color while
 * touched. Angles are in degrees, as given to setStartAngle and setSweepAngle.
 */
public class ArcButton extends View {
    private static final String TAG = ArcButton.class.getSimpleName();

    private float mSweepAngle;
    private float mStartAngle;

    private RectF mOval;
    private float mThickness;
    private float mRadius;
    private ArcButtonDelegate mArcButtonDelegate;

    /**
     * Flipping y makes up positive, so atan2(x, y) measures clockwise from 12 o'clock; the angle
     * is wrapped so that after subtracting 90 it lies in start..start+360, for any start angle.
     * Subtracting 90 moves zero to 3 o'clock, where the arc's start angle
     * is measured. Example: a touch straight right of center gives 90, minus 90 is 0. The return
     * allows 10 px of slack past both borders; the logged value allows none.
     */
    public boolean isTouchOnWidget(MotionEvent motionEvent) {
        double x_loc = motionEvent.getX()-mOval.centerX();
        double y_loc = mOval.centerY()-motionEvent.getY();
        float distance = (float)Math.sqrt(x_loc*x_loc+y_loc*y_loc);
        // mRadius is only set in onDraw, so it is 0 before the first draw.
        float outside_border = mRadius;
        float inside_border = mRadius-mThickness/2;

        double angle = Math.atan2(x_loc, y_loc);
        double degree = (float) Math.toDegrees(angle);
        degree = mStartAngle + 90 + ((degree - 90 - mStartAngle) % 360 + 360) % 360;
        Log.d(TAG, "isTouchOnWidget: "+ ((degree-90 > mStartAngle && degree-90 <(mStartAngle+mSweepAngle))
                        && distance > inside_border
                        && distance < outside_border));
        return ((degree-90 > mStartAngle && degree-90 <(mStartAngle+mSweepAngle))
                && distance > (inside_border-10)
                && distance < (outside_border+10));

    }

    /**
     * A DOWN off the arc returns false, so the rest of that gesture is not delivered. Once DOWN is
     * claimed, MOVE, UP and CANCEL are always consumed, and UP or CANCEL releases it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        boolean result = false;
        if (!isEnabled()) {
            return result;
        }
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isTouchOnWidget(motionEvent)) {
                    setPressed(true);
                    invalidate();
                    result = true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                result = true;
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setPressed(false);
                invalidate();
                result = true;
                break;
        }
        return result;
    }

    public ArcButton(Context context) {
        this(context, null);
    }

    public ArcButton(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ArcButton(Context context, AttributeSet attributeSet, int defStyleAttr) {
        this(context, attributeSet, defStyleAttr, 0);
    }

    public ArcButton(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * The delegate shares mOval, so later changes to this RectF reach it. The angles are still 0
     * here; the setters forward later values.
     */
    public void init() {
        mOval = new RectF();
        mArcButtonDelegate = new ArcButtonDelegate(mOval, mStartAngle, mSweepAngle, this.isPressed());
    }

    /**
     * Keeps the delegate's pressed flag in step with the View's pressed state.
     */
    @Override
    public void setPressed(boolean isPressed) {
        super.setPressed(isPressed);
        mArcButtonDelegate.setPressed(isPressed);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mRadius = getWidth()/2;
        // The same RectF is mutated in place rather than replaced, because the shape controller
        // keeps the reference it was given at init.
        mOval.set(0, 0, getWidth(), getHeight());
        mArcButtonDelegate.setRect(mOval);
        mArcButtonDelegate.onDraw(canvas);
    }

    public void setStartAngle(float startAngle) {
        mStartAngle = startAngle;
        mArcButtonDelegate.setStartAngle(startAngle);
        invalidate();
    }

    public void setSweepAngle(float sweepAngle) {
        mSweepAngle = sweepAngle;
        mArcButtonDelegate.setSweepAngle(sweepAngle);
        invalidate();
    }

    public void setText(String text) {
        mArcButtonDelegate.setText(text);
        invalidate();
    }

    public void setThickness(float thickness) {
        mThickness = thickness;
        mArcButtonDelegate.setThickness(thickness);
        invalidate();
    }

    /**
     * Colors the arc stroke instead of the View background. This and the other color, size and
     * width setters do not invalidate, so they show on the next draw.
     */
    @Override
    public void setBackgroundColor(int color) {
        mArcButtonDelegate.setButtonColor(color);
    }

    public void setTextColor(int color) {
        mArcButtonDelegate.setTextColor(color);
    }

    public void setTextSize(int textSize) {
        mArcButtonDelegate.setTextSize(textSize);
    }

    public void setFontWidth(int width) {
        mArcButtonDelegate.setFontWidth(width);
    }

    public void setPressedBackgroundColor(int color) {
        mArcButtonDelegate.setPressedBackgroundColor(color);
    }
}
