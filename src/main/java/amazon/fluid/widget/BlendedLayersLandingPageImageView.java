/*
 * Supplies the illustration placement for a landing-page image view. It scales the drawable by a
 * single factor so that it covers the whole box it is given. It then passes that factor to
 * setCentred, so any overflow falls outside the box on both sides. A drawable with no intrinsic
 * size is stretched over the box instead.
 */
package amazon.fluid.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * A {@link BlendedLayersImageView} for a landing page, whose illustration covers the whole
 * content area, centred and cropped by the view's edges, keeping its aspect ratio.
 */
public class BlendedLayersLandingPageImageView extends BlendedLayersImageView {

    public BlendedLayersLandingPageImageView(Context context) {
        this(context, null);
    }

    public BlendedLayersLandingPageImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlendedLayersLandingPageImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BlendedLayersLandingPageImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                                             int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void placeIllustration(Drawable illustration, int left, int top, int right, int bottom) {
        final int width = illustration.getIntrinsicWidth();
        final int height = illustration.getIntrinsicHeight();
        // A drawable that reports no positive intrinsic size has no aspect ratio to keep, so it is
        // stretched to fill the box exactly.
        if (width <= 0 || height <= 0) {
            illustration.setBounds(left, top, right, bottom);
            return;
        }
        // The larger of the two ratios makes the image cover both axes. For example, a 200x100
        // image in a 300x300 box gives max(1.5, 3) = 3, so it becomes 600x300 and overflows
        // sideways.
        final float scale = Math.max((right - left) / (float) width, (bottom - top) / (float) height);
        setCentred(illustration, left, top, right, bottom, scale);
    }
}
