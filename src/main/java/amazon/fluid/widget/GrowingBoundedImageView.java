/*
 * Replaces ImageView measuring whenever the image has a known size and the parent sets a bound. It
 * fits the image into the smaller of the spec's room and the max width or height, less padding,
 * scaling both axes by one factor so the ratio holds. Otherwise it falls back to
 * ImageView.onMeasure.
 */
package amazon.fluid.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * An image view that takes the aspect ratio of its image and grows to the largest size that the
 * parent and its maximum width and height allow, scaling a small image up where a plain image
 * view would keep its intrinsic size.
 */
public class GrowingBoundedImageView extends ImageView {

    public GrowingBoundedImageView(Context context) {
        super(context);
    }

    public GrowingBoundedImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GrowingBoundedImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GrowingBoundedImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final Drawable drawable = getDrawable();
        // An unset max width is Integer.MAX_VALUE, so the min then leaves the spec's bound.
        final int widthBound = Math.min(bound(widthMeasureSpec), getMaxWidth());
        final int heightBound = Math.min(bound(heightMeasureSpec), getMaxHeight());
        // Without an image of known size, or with nothing to grow to, it measures as usual.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || (widthBound == Integer.MAX_VALUE && heightBound == Integer.MAX_VALUE)) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        final int horizontalPadding = getPaddingLeft() + getPaddingRight();
        final int verticalPadding = getPaddingTop() + getPaddingBottom();
        // If one axis is unbounded, its bound stays near Integer.MAX_VALUE, its ratio below
        // becomes huge and the other axis decides the scale.
        final int maxWidth = widthBound - horizontalPadding;
        final int maxHeight = heightBound - verticalPadding;
        // The smaller ratio keeps both axes inside their bounds. For example, a 100x50 image with
        // 300x300 of room gives min(3, 6) = 3, so 300x150.
        final float scale = Math.min(maxWidth / (float) drawable.getIntrinsicWidth(),
                maxHeight / (float) drawable.getIntrinsicHeight());
        final int width = Math.round(drawable.getIntrinsicWidth() * scale) + horizontalPadding;
        final int height = Math.round(drawable.getIntrinsicHeight() * scale) + verticalPadding;
        // resolveSizeAndState clips to an AT_MOST size and takes an EXACTLY size as given; in the
        // EXACTLY case the aspect ratio may not hold.
        setMeasuredDimension(resolveSizeAndState(width, widthMeasureSpec, 0),
                resolveSizeAndState(height, heightMeasureSpec, 0));
    }

    /**
     * The most room a measure spec gives; an unspecified one gives no bound.
     */
    private static int bound(int measureSpec) {
        // An UNSPECIFIED size carries no meaningful limit, so it is treated as unbounded.
        return MeasureSpec.getMode(measureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(measureSpec);
    }
}
