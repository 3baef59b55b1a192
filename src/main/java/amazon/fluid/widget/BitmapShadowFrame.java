/*
 * Overrides two hooks of ShadowFrame. drawShadowShape paints the shadow from the bitmap of the
 * first ImageView child that holds a BitmapDrawable, and getShadowClassKey gives that bitmap its
 * own key. Both look the bitmap up again on each call, so changing the child's image changes the
 * shadow shape and its key together.
 */
package amazon.fluid.widget;

import amazon.fluid.alexa.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * A {@link ShadowFrame} whose shadow has the shape of the bitmap shown by its first image child,
 * so a picture with transparent parts casts a shadow only where it is opaque. Without such a
 * bitmap the shadow is the frame's rectangle.
 */
public class BitmapShadowFrame extends ShadowFrame {

    public BitmapShadowFrame(Context context) {
        this(context, null);
    }

    public BitmapShadowFrame(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.f_bitmapShadowFrameStyle);
    }

    public BitmapShadowFrame(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BitmapShadowFrame(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void drawShadowShape(Canvas canvas, RectF rect, Paint shadowPaint) {
        final Bitmap bitmap = findBitmap();
        if (bitmap == null) {
            super.drawShadowShape(canvas, rect, shadowPaint);
        } else {
            // A null source rectangle scales the whole bitmap into rect, so the shadow spans the
            // frame's bounds rather than the bitmap's own size. The shadow paint is applied
            // through the bitmap's pixels, so transparent parts leave no shadow.
            canvas.drawBitmap(bitmap, null, rect, shadowPaint);
        }
    }

    @Override
    protected String getShadowClassKey() {
        // Each bitmap has its own shadow, so the bitmap is part of the key.
        final Bitmap bitmap = findBitmap();
        // identityHashCode ties the key to the Bitmap object rather than its pixels, so two frames
        // showing the same Bitmap object get the same key.
        return bitmap == null ? "RECT_" : "BITMAP_" + System.identityHashCode(bitmap) + "_";
    }

    @Nullable
    private Bitmap findBitmap() {
        // Only direct children are checked; an ImageView whose drawable is not a BitmapDrawable is
        // skipped and the search goes on to the next child.
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child instanceof ImageView) {
                final Drawable drawable = ((ImageView) child).getDrawable();
                if (drawable instanceof BitmapDrawable) {
                    return ((BitmapDrawable) drawable).getBitmap();
                }
            }
        }
        return null;
    }
}
