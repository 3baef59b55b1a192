/*
 * Strokes the arc of a button, picking the pressed or normal color for each draw. Pressed state
 * and thickness arrive with every drawShape call and are stored before a fresh Paint is built from
 * them; both colors start transparent, so the arc is invisible until a color is set.
 */
package com.amazon.gloria.smarthome.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public class ArcButtonShapeController {

    private boolean mIsPressed;
    private RectF mOval;
    private float mThickness;

    private int mBackgroundColor = Color.TRANSPARENT;
    private int mPressedBackgroundColor = Color.TRANSPARENT;

    protected ArcButtonShapeController(RectF oval) {
        mOval = oval;
    }

    protected void drawShape(Canvas canvas, float startAngle, float sweepAngle, boolean isPressed, float thickness) {

        setPressed(isPressed);

        setStrokeWidth(thickness);

        // With useCenter false only the curved band is stroked, and the stroke is centred on the
        // oval's outline, so half the thickness lies outside the rect.
        canvas.drawArc(mOval, startAngle, sweepAngle, false, getPaint());
    }

    private boolean isPressed() {
        return mIsPressed;
    }

    private void setPressed(boolean isPressed) {
        mIsPressed = isPressed;
    }

    private Paint getPaint() {
        int finalBackgroundColor = isPressed() ? mPressedBackgroundColor : mBackgroundColor;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setColor(finalBackgroundColor);
        paint.setStrokeWidth(mThickness);
        return paint;
    }

    protected void setBackgroundColor(int color) {
        mBackgroundColor = color;
    }

    private void setStrokeWidth(float width) { mThickness = width; }

    protected void setPressedBackgroundColor(int pressedBackgroundColor) {
        mPressedBackgroundColor = pressedBackgroundColor;
    }
}
