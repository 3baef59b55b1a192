/*
 * Draws a shadow border over a FrameLayout's children when it is selected. The border's strength
 * comes from a selection level and a click level that callers set through the IBorderedView
 * interface. Each level setter asks for a redraw only when the value moves by more than EPSILON.
 * dispatchDraw hands both levels to the shared ShadowBorderHelper once the children are drawn.
 */
package com.amazon.tv.leanback.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amazon.tv.leanback.R;

public class BorderedFrameLayout extends FrameLayout implements ShadowBorderHelper.IBorderedView {

    /**
     * Tolerance for float comparisons: tiny level changes skip a redraw, and a selection level at
     * or below it counts as unselected.
     */
    private static final float EPSILON = 1e-6f;

    private ShadowBorderHelper.ClickAnimator mAnimator;
    private int mBorderStyle;
    private float mSelectionLevel = 0;
    private float mClickLevel = 0;

    //region Constructors
    public BorderedFrameLayout(Context context) {
        super(context);
        init(context, null, 0);
    }

    public BorderedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public BorderedFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }
    //endregion

    private void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        // Style used when no attrs are passed or the attribute is absent; a present attribute is
        // read with 0 as its own fallback.
        int shadowStyle = 1;

        if (attrs != null) {
            final TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.lbBorderedFrameLayout, defStyle, 0);

            if (a.hasValue(R.styleable.lbBorderedFrameLayout_borderStyle)) {
                shadowStyle = a.getInt(R.styleable.lbBorderedFrameLayout_borderStyle, 0);
            }

            // The TypedArray is recycled once read so the pooled array can be reused.
            a.recycle();
        }
        setBorderStyle(shadowStyle);
        // A layout skips drawing by default; the border must still be drawn
        setWillNotDraw(false);
        setFocusable(true);
    }

    /**
     * Set the style of the border.
     *
     * @param value The shadow style.
     */
    @Override
    public void setBorderStyle(int value) {
        mBorderStyle = value;
    }

    /**
     * @param selectionLevel The selection level from 0 (unselected) to 1 (selected)
     */
    @Override
    public void setSelectionLevel(@FloatRange(from = 0.0, to = 1.0) float selectionLevel) {
        // A change of 1e-7, such as 0.5 to 0.5000001, stays within EPSILON and requests no redraw,
        // though the new value is still stored below.
        if (Math.abs(mSelectionLevel - selectionLevel) > EPSILON) {
            invalidate();
        }
        mSelectionLevel = selectionLevel;
        // Every new selection level clears the click level, without a separate redraw request for
        // that reset.
        mClickLevel = 0f;
    }

    @Override
    public void setClickLevel(@FloatRange(from = 0.0, to = 1.0) float clickLevel) {
        if (Math.abs(mClickLevel - clickLevel) > EPSILON) {
            invalidate();
        }
        mClickLevel = clickLevel;
    }

    @Override
    public void setAnimator(@Nullable ShadowBorderHelper.ClickAnimator animator) {
        mAnimator = animator;
    }

    @Override
    @Nullable
    public ShadowBorderHelper.ClickAnimator getAnimator() {
        return mAnimator;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Children are drawn first so the border paints over them; at selection 0 nothing extra is
        // drawn.
        if (mSelectionLevel > EPSILON) {
            ShadowBorderHelper helper = ShadowBorderHelper.getInstance(getContext());
            helper.drawShadowBorder(mSelectionLevel, mClickLevel, this, canvas);
        }
    }

}
