/*
 * Keeps the drawing state of an arc-shaped button and splits each draw between two helpers: the
 * shape controller strokes the arc, then the text controller places the label at the arc's
 * midpoint. The state setters only store values, and the color and size setters pass straight
 * through to a controller, so nothing changes on screen until the owning view calls onDraw again.
 * ArcButton copies its bounds in with setRect before each onDraw.
 */
package com.amazon.gloria.smarthome.widget;

import android.graphics.Canvas;
import android.graphics.RectF;

public class ArcButtonDelegate {
    private RectF mOval;
    private boolean mIsPressed;
    private float mSweepAngle;
    private float mStartAngle;
    private float mThickness;
    private String mText;

    ArcButtonShapeController mShapeController;
    ArcButtonTextController mTextController;

    /**
     * The RectF is kept, not copied, so the caller and this delegate share one instance; thickness
     * starts at 0 and text at null until they are set.
     */
    public ArcButtonDelegate(RectF oval, float startAngle, float sweepAngle, boolean isPressed) {
        mOval = oval;
        mStartAngle = startAngle;
        mSweepAngle = sweepAngle;
        mIsPressed = isPressed;
        init();
    }

    /**
     * With this constructor mOval starts as an empty RectF shared with the shape controller.
     */
    public ArcButtonDelegate() {
        mOval = new RectF();
        init();
    }

    private void init(){
        // The shape controller keeps this RectF. setRect copies new bounds into it in place,
        // so the shape and the text always use the same bounds.
        mShapeController = new ArcButtonShapeController(mOval);
        mTextController = new ArcButtonTextController();
    }

    protected void onDraw(Canvas canvas) {
        mShapeController.drawShape(canvas, mStartAngle, mSweepAngle, mIsPressed, mThickness);
        // The text is drawn second so the label lands on top of the arc.
        mTextController.drawText(canvas, mText, mStartAngle, mSweepAngle, mOval, mThickness);
    }

    protected void setPressed(boolean isPressed) {
        mIsPressed = isPressed;
    }

    protected void setRect(RectF rect) {
        mOval.set(rect);
    }

    protected void setThickness(float thickness) {
        mThickness = thickness;
    }

    protected void setText(String text) {
        mText = text;
    }

    protected void setStartAngle(float startAngle) {
        mStartAngle = startAngle;
    }

    protected void setSweepAngle(float sweepAngle) {
        mSweepAngle = sweepAngle;
    }

    protected void setButtonColor(int color) {
        mShapeController.setBackgroundColor(color);
    }

    protected void setTextColor(int color) {
        mTextController.setTextColor(color);
    }

    protected void setTextSize(int textSize) {
        mTextController.setTextSize(textSize);
    }

    protected void setFontWidth(int strokeWidth) {
        mTextController.setFontWidth(strokeWidth);
    }

    protected void setPressedBackgroundColor(int color) {
        mShapeController.setPressedBackgroundColor(color);
    }
}
