/*
 * Draws a vertical scroll indicator from three numbers that setExtents pushes in. Each call stores
 * the numbers and invalidates the view. onDraw then recomputes the track and the thumb from those
 * numbers and the padded view size. The colour is read once in the constructor: the thumb uses it
 * unchanged, and the track uses the same RGB at a fixed low alpha.
 */
package amazon.fluid.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A vertical scroll position indicator: a faint track the height of the view and a bright
 * rounded thumb on it whose length and place are the visible part of the scrolled content. It
 * draws nothing while all of the content is visible. The colour is the {@code android:color}
 * of the indicator's attributes or style.
 */
public class EyeIndicator extends View {

    /**
     * One-entry attribute array, so index 0 in the TypedArray is android:color.
     */
    private static final int[] ATTRS = {android.R.attr.color};
    /**
     * Alpha byte of the track, 0x40 = 64 of 255, about a quarter opacity.
     */
    private static final int TRACK_ALPHA = 0x40;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mOffset;
    private int mExtent;
    private int mRange;

    public EyeIndicator(Context context) {
        this(context, null);
    }

    public EyeIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EyeIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public EyeIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Resolves the colour from the XML attributes, then the default style attribute, then the
        // default style resource. The finally block recycles the TypedArray even if reading
        // throws.
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, ATTRS, defStyleAttr, defStyleRes);
        final int color;
        try {
            color = a.getColor(0, Color.WHITE);
        } finally {
            a.recycle();
        }
        mThumbPaint.setColor(color);
        // The mask keeps the RGB and replaces the alpha; for example, opaque red 0xFFFF0000
        // becomes 0x40FF0000.
        mTrackPaint.setColor((color & 0x00FFFFFF) | (TRACK_ALPHA << 24));
    }

    /**
     * @param offset scroll offset of the content
     * @param extent length of the visible part of the content
     * @param range  length of the whole content
     */
    public void setExtents(int offset, int extent, int range) {
        mOffset = offset;
        mExtent = extent;
        mRange = range;
        // Only stores the values and redraws, so callers must call again whenever the scroll
        // position or the content length changes.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Content that fits (range <= extent) or an empty extent leaves nothing to indicate.
        // Returning here also keeps range - extent below from being zero or negative.
        if (mRange <= mExtent || mExtent <= 0) {
            return;
        }
        final float left = getPaddingLeft();
        final float right = getWidth() - getPaddingRight();
        final float top = getPaddingTop();
        final float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // A radius of half the width gives both the track and the thumb fully round ends.
        final float radius = (right - left) / 2f;
        mRect.set(left, top, right, top + height);
        canvas.drawRoundRect(mRect, radius, radius, mTrackPaint);

        // The thumb is at least as long as it is wide, so it stays round.
        final float thumbLength = Math.max(right - left, height * mExtent / mRange);
        // Fraction scrolled, clamped to 0..1 so overscroll cannot push the thumb off the track.
        // For example, offset 50 with range 300 and extent 100 gives 50 / 200 = 0.25.
        final float scrolled = Math.max(0f, Math.min(1f, mOffset / (float) (mRange - mExtent)));
        // The thumb travels over the height minus its own length. With height 400 the thumb is 400
        // * 100 / 300 ≈ 133, so its top sits 0.25 * 267 ≈ 67 below the top padding.
        final float thumbTop = top + (height - thumbLength) * scrolled;
        mRect.set(left, thumbTop, right, thumbTop + thumbLength);
        canvas.drawRoundRect(mRect, radius, radius, mThumbPaint);
    }
}
