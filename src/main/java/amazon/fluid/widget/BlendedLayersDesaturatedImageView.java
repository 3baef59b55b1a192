/*
 * Supplies a colour matrix filter with zero saturation as the illustration's colour filter. Only
 * the illustration layer turns grey, while the base colour, image, shadow and noise keep their
 * colours.
 */
package amazon.fluid.widget;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * A {@link BlendedLayersImageView} whose illustration is drawn in greys.
 */
public class BlendedLayersDesaturatedImageView extends BlendedLayersImageView {

    private final ColorFilter mDesaturate;

    public BlendedLayersDesaturatedImageView(Context context) {
        this(context, null);
    }

    public BlendedLayersDesaturatedImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlendedLayersDesaturatedImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BlendedLayersDesaturatedImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                                             int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The filter is built once here and returned on every draw. setSaturation(0) maps each
        // colour to a weighted grey and leaves alpha as it is.
        final ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0f);
        mDesaturate = new ColorMatrixColorFilter(matrix);
    }

    @Override
    protected ColorFilter getIllustrationColorFilter() {
        return mDesaturate;
    }
}
