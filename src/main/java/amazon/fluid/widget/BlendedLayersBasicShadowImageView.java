/*
 * Changes only the shadow blend mode of BlendedLayersImageView; everything else, including the
 * shadow's bounds and opacity, comes from the parent class.
 */
package amazon.fluid.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * A {@link BlendedLayersImageView} whose shadow layer is laid over the layers below as it is,
 * instead of being multiplied onto them.
 */
public class BlendedLayersBasicShadowImageView extends BlendedLayersImageView {

    public BlendedLayersBasicShadowImageView(Context context) {
        this(context, null);
    }

    public BlendedLayersBasicShadowImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlendedLayersBasicShadowImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BlendedLayersBasicShadowImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                                             int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected PorterDuff.Mode getShadowLayerMode() {
        // With SRC_OVER the shadow covers the layers below by its own alpha and colour. Under
        // multiply, an opaque white shadow pixel leaves the layers below unchanged; here it covers
        // them with white.
        return PorterDuff.Mode.SRC_OVER;
    }
}
