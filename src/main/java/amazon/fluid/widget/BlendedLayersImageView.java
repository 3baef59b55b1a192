/*
 * Setters store the layer drawables, the base colour and the layer opacities, then invalidate.
 * onDraw paints the base colour and lets ImageView draw its own image. It then composites the
 * illustration, the shadow and the noise in that order, each through drawLayer with its own blend
 * mode. Subclasses change the result through three hooks: placeIllustration for the illustration's
 * bounds, getShadowLayerMode for the shadow blend and getIllustrationColorFilter for the
 * illustration's colours. Fade-in is separate from drawing and runs when the view is attached.
 */
package amazon.fluid.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that paints layers over each other: a base colour, its own image, an
 * illustration fitted into the content area, a shadow layer multiplied onto them and a noise
 * texture laid over everything, the last two with their own opacity. It can fade in when it
 * appears.
 */
public class BlendedLayersImageView extends ImageView {

    private static final int FULL_ALPHA = 255;

    /**
     * Shared by every layer; drawLayer sets its alpha, mode and filter before each use, so no
     * setting carries over from one layer to the next.
     */
    private final Paint mLayerPaint = new Paint();
    /**
     * Transparent draws nothing, since drawColor blends over what is already there.
     */
    private int mBaseLayerColor = Color.TRANSPARENT;
    private Drawable mIllustration;
    private Drawable mShadowLayer;
    private Drawable mNoiseLayer;
    private float mShadowLayerAlpha = 1f;
    private float mNoiseLayerAlpha = 1f;
    private boolean mFadeInView;

    public BlendedLayersImageView(Context context) {
        this(context, null);
    }

    public BlendedLayersImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlendedLayersImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BlendedLayersImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setBaseLayerColor(int color) {
        mBaseLayerColor = color;
        invalidate();
    }

    public void setIllustrationBitmap(@DrawableRes int resId) {
        // A resource id of 0 clears the layer, since load returns null for it.
        mIllustration = load(resId);
        invalidate();
    }

    public void setShadowLayerBitmap(@DrawableRes int resId) {
        mShadowLayer = load(resId);
        invalidate();
    }

    public void setNoiseLayerBitmap(@DrawableRes int resId) {
        mNoiseLayer = load(resId);
        invalidate();
    }

    public void setShadowLayerAlpha(float alpha) {
        mShadowLayerAlpha = alpha;
        invalidate();
    }

    public void setNoiseLayerAlpha(float alpha) {
        mNoiseLayerAlpha = alpha;
        invalidate();
    }

    /**
     * With fade-in the view goes from transparent to opaque each time it is attached.
     */
    public void setFadeInView(boolean fadeInView) {
        // This takes effect at the next attach; a view that is already attached does not fade.
        mFadeInView = fadeInView;
    }

    @Nullable
    private Drawable load(@DrawableRes int resId) {
        return resId == 0 ? null : getContext().getDrawable(resId);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mFadeInView) {
            // Alpha is forced to 0 first so the view never shows at its previous opacity before
            // the animation begins; the duration is the platform's medium animation time.
            setAlpha(0f);
            animate().alpha(1f)
                    .setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime))
                    .start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The base colour goes down first so the image drawn by super.onDraw sits on top of it.
        canvas.drawColor(mBaseLayerColor);
        super.onDraw(canvas);
        if (mIllustration != null) {
            // The illustration fits inside the padding, while the shadow and noise below cover the
            // whole view. Bounds are set on every draw, so changes in size or padding apply at
            // once.
            placeIllustration(mIllustration, getPaddingLeft(), getPaddingTop(),
                    getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            drawLayer(canvas, mIllustration, PorterDuff.Mode.SRC_OVER, 1f, getIllustrationColorFilter());
        }
        if (mShadowLayer != null) {
            mShadowLayer.setBounds(0, 0, getWidth(), getHeight());
            drawLayer(canvas, mShadowLayer, getShadowLayerMode(), mShadowLayerAlpha, null);
        }
        if (mNoiseLayer != null) {
            mNoiseLayer.setBounds(0, 0, getWidth(), getHeight());
            drawLayer(canvas, mNoiseLayer, PorterDuff.Mode.OVERLAY, mNoiseLayerAlpha, null);
        }
    }

    /**
     * Draws the drawable in a layer that is blended onto the canvas with the mode, opacity and
     * colour filter.
     */
    private void drawLayer(Canvas canvas, Drawable layer, PorterDuff.Mode mode, float alpha,
                           @Nullable ColorFilter colorFilter) {
        // Alpha is clamped to 0..1 and scaled to 0..255: 0.5 gives round(127.5) = 128, and 1.3
        // gives 255.
        mLayerPaint.setAlpha(Math.round(FULL_ALPHA * Math.max(0f, Math.min(1f, alpha))));
        mLayerPaint.setXfermode(new PorterDuffXfermode(mode));
        mLayerPaint.setColorFilter(colorFilter);
        // saveLayer sends the drawing to an offscreen layer, and restoreToCount then composites it
        // onto the canvas with the paint's alpha, mode and filter. Drawing straight onto the
        // canvas would apply none of them, since the drawable draws with its own paint.
        final int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), mLayerPaint);
        layer.draw(canvas);
        canvas.restoreToCount(count);
    }

    /**
     * Sets the illustration's bounds within the given area: fitted and centred, keeping its
     * aspect ratio, or filling the area when it has no intrinsic size.
     */
    protected void placeIllustration(Drawable illustration, int left, int top, int right, int bottom) {
        final int width = illustration.getIntrinsicWidth();
        final int height = illustration.getIntrinsicHeight();
        if (width <= 0 || height <= 0) {
            illustration.setBounds(left, top, right, bottom);
            return;
        }
        // For example, a 200 x 100 area and a 50 x 50 illustration give scale min(4, 2) = 2. The
        // illustration becomes 100 x 100 and is centred at 50, 0 to 150, 100; a scale above 1
        // enlarges a small illustration.
        final float scale = Math.min((right - left) / (float) width, (bottom - top) / (float) height);
        setCentred(illustration, left, top, right, bottom, scale);
    }

    /**
     * Gives the drawable its intrinsic size times the scale, centred in the area.
     */
    static void setCentred(Drawable drawable, int left, int top, int right, int bottom, float scale) {
        final int width = Math.round(drawable.getIntrinsicWidth() * scale);
        final int height = Math.round(drawable.getIntrinsicHeight() * scale);
        // When the area is larger than the drawable, integer division rounds the offset down, so
        // an odd leftover pixel goes to the right or bottom side.
        final int x = (left + right - width) / 2;
        final int y = (top + bottom - height) / 2;
        drawable.setBounds(x, y, x + width, y + height);
    }

    /**
     * How the shadow layer is blended onto the layers below it.
     */
    protected PorterDuff.Mode getShadowLayerMode() {
        // Multiply darkens the layers below by the shadow's colours: white leaves them unchanged
        // and black turns them black.
        return PorterDuff.Mode.MULTIPLY;
    }

    /**
     * The colour filter of the illustration, or null.
     */
    @Nullable
    protected ColorFilter getIllustrationColorFilter() {
        return null;
    }
}
