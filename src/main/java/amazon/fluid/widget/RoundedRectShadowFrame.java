/*
 * Adds rounded corners to ShadowFrame. The radius is read once in the constructor, then used both
 * to draw the shadow shape into the given rectangle and in the key that tells one frame's shadow
 * from another's.
 */
package amazon.fluid.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * A {@link ShadowFrame} whose shadow is a rectangle with rounded corners. The corner radius is
 * the {@code android:radius} of the frame's attributes or style.
 */
public class RoundedRectShadowFrame extends ShadowFrame {

    /**
     * There is one attribute, so the radius sits at index 0 of the typed array.
     */
    private static final int[] ATTRS = {android.R.attr.radius};

    private float mCornerRadius;

    public RoundedRectShadowFrame(Context context) {
        this(context, null);
    }

    public RoundedRectShadowFrame(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, amazon.fluid.alexa.R.attr.f_shadowFrameStyle);
    }

    public RoundedRectShadowFrame(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public RoundedRectShadowFrame(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, ATTRS, defStyleAttr, defStyleRes);
        try {
            // Without a radius in the attributes or style, the corners are square, with radius 0.
            mCornerRadius = a.getDimension(0, 0f);
        } finally {
            // Recycled in finally, so the typed array is handed back even if reading fails.
            a.recycle();
        }
    }

    @Override
    protected void drawShadowShape(Canvas canvas, RectF rect, Paint shadowPaint) {
        canvas.drawRoundRect(rect, mCornerRadius, mCornerRadius, shadowPaint);
    }

    @Override
    protected String getShadowClassKey() {
        // The radius is part of the key, so frames with other corners get their own bitmaps.
        return "ROUNDRECT_R" + Math.round(mCornerRadius) + "_";
    }
}
