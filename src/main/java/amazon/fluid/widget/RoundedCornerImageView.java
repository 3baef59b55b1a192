/*
 * Clips an image view to a rounded rectangle inset by a margin on every side, using a view outline
 * instead of a drawn mask. Margin and radius come from styled attributes at construction,
 * defaulting to 0 and 8, and the outline provider set on attach reads the fields each time the
 * outline is computed, so the setters only need to invalidate the outline and redraw.
 */
package amazon.fluid.widget;

import amazon.fluid.alexa.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * An image view with rounded corners, using outline clipping.
 */
public class RoundedCornerImageView extends SpeechStatesImageView {

    private static final int DEFAULT_MARGIN = 0;
    private static final float DEFAULT_RADIUS = 8f;

    private int mMargin;
    private float mRadius;

    public RoundedCornerImageView(final Context context) {
        super(context);
        init(context, null);
    }

    public RoundedCornerImageView(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundedCornerImageView(final Context context,
                                  @Nullable final AttributeSet attrs,
                                  final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public RoundedCornerImageView(final Context context,
                                  @Nullable final AttributeSet attrs,
                                  final int defStyleAttr,
                                  final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Zero is passed for both style arguments, so the defStyleAttr and defStyleRes given to the
     * constructors are not used in this lookup.
     */
    private void init(final Context context, final AttributeSet attrs) {
        final TypedArray a
                = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RoundedCornerImageView, 0, 0);
        try {
            mMargin = a.getDimensionPixelSize(R.styleable.RoundedCornerImageView_roundedImageMargin, DEFAULT_MARGIN);
            mRadius = a.getDimension(R.styleable.RoundedCornerImageView_roundedImageRadius, DEFAULT_RADIUS);
        } finally {
            // Recycling in finally returns the array even if reading an attribute throws.
            a.recycle();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        roundCorners();
    }

    private void roundCorners() {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // A 200x100 view with margin 8 and radius 12 gets the rectangle from 8,8 to 192,92
                // with 12-pixel corners.
                outline.setRoundRect(mMargin, mMargin, view.getWidth() - mMargin,
                        view.getHeight() - mMargin, mRadius);
            }
        });
        // The outline only defines the shape; clipping to it is what rounds the drawn image.
        setClipToOutline(true);
    }

    /**
     * Set the margin.
     */
    public void setMargin(int margin) {
        // Equal values return early and skip the redraw. The outline is rebuilt, so the clip follows.
        if (mMargin != margin) {
            mMargin = margin;
            invalidateOutline();
            invalidate();
        }
    }

    /**
     * Set the radius.
     */
    public void setRadius(float radius) {
        // Exact float comparison: any differing value, however small, triggers a rebuild.
        if (mRadius != radius) {
            mRadius = radius;
            invalidateOutline();
            invalidate();
        }
    }

    @VisibleForTesting
    public int getMargin() {
        return mMargin;
    }

    @VisibleForTesting
    public float getRadius() {
        return mRadius;
    }
}
