/*
 * Gives ShadowFrame a round shape. The base class calls drawShadowShape with its rect and paint,
 * and this draws the oval that fills that rect. getShadowClassKey hands back a fixed key for this
 * shape.
 */
package amazon.fluid.widget;

import amazon.fluid.alexa.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * A {@link ShadowFrame} whose shadow is the oval inscribed in the frame: a circle for a square
 * frame.
 */
public class CircleShadowFrame extends ShadowFrame {

    public CircleShadowFrame(Context context) {
        this(context, null);
    }

    public CircleShadowFrame(Context context, @Nullable AttributeSet attrs) {
        // Defaults to the f_circleShadowFrameStyle theme attribute, so a theme can style every
        // circle frame without per-view XML.
        this(context, attrs, R.attr.f_circleShadowFrameStyle);
    }

    public CircleShadowFrame(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CircleShadowFrame(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void drawShadowShape(Canvas canvas, RectF rect, Paint shadowPaint) {
        canvas.drawOval(rect, shadowPaint);
    }

    @Override
    protected String getShadowClassKey() {
        // A constant, so every CircleShadowFrame instance gives the base class the same key
        // regardless of its size or style.
        return "CIRCLE_";
    }
}
