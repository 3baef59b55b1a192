/*
 * Draws a blurred rectangular shadow behind its children by rendering the shape once into an
 * offscreen bitmap through a blur mask filter, then drawing that bitmap on each onDraw with the
 * current offset and scale. Bitmaps live in a static cache keyed by shape prefix, alpha, scale,
 * blur radius, size and color, so frames with equal parameters share and redraw one bitmap.
 * Construction reads styled attributes plus a setting through SettingsUtil that can override the
 * max size, and installs a press touch listener once all four animator ids are set. Every layout
 * re-renders the bitmap; blur, color and alpha setters re-render, while offset and scale setters
 * only redraw.
 */
package amazon.fluid.widget;

import amazon.fluid.alexa.R;
import amazon.fluid.util.BitmapDrawableCache;
import amazon.fluid.util.SettingsUtil;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.AnimatorRes;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.util.AttributeSet;

/**
 * A frame that draws a gaussian blurred shadow by using BlurMaskFilter
 */
public class ShadowFrame extends SpeechStatesRelativeLayout {
    /**
     * Maximum paint alpha; alpha fractions from 0 to 1 are multiplied by it and rounded.
     */
    private static final float FULL_ALPHA = 255f;

    /**
     * Taken from the shadowMaxSize attribute and replaced by the SettingsUtil value when that is
     * zero or more; protected so subclasses can read it.
     */
    protected int mPerfShadowMaxSize;

    // Defaults
    private static final int DEFAULT_COLOR = Color.parseColor("#000000");
    private static final float DEFAULT_SHADOW_OFFSET_Y = 20;
    private static final int DEFAULT_BLUR_RADIUS = 40;
    private static final float DEFAULT_SHADOW_SCALE = 1f;
    private static final int DEFAULT_MAX_SIZE = 0;
    private static final boolean DEFAULT_ENABLE_PRESS_ANIMATION = true;
    /**
     * Tolerance for notSameFloat: a change of 0.01 or less, such as alpha 0.5 to 0.505, is treated
     * as no change and ignored.
     */
    private static final float EPSILON = 0.01f;

    // The bitmap containing the rendered shadow
    private Bitmap mShadowBitmap;
    private final Rect mShadowBitmapRect = new Rect(0, 0, 0, 0);
    private final RectF mShadowRectF = new RectF(0, 0, 0, 0);
    private float mShadowOffsetX;
    private float mShadowOffsetY = DEFAULT_SHADOW_OFFSET_Y;
    private int mBlurRadius = DEFAULT_BLUR_RADIUS;
    private float mShadowScale = DEFAULT_SHADOW_SCALE;
    private final Paint mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mBitmapDrawableKey = "";
    /**
     * Static, so every ShadowFrame in the process shares the same cached bitmaps.
     */
    private static final BitmapDrawableCache BITMAP_DRAWABLE_CACHE = new BitmapDrawableCache();
    private static final String SHADOW_SIZE_PROP = "persist.fluid.shadow.max_size";

    /**
     * -1 means unset; updateTouchListener installs a listener only when none of the four is -1.
     */
    @AnimatorRes
    private int mShadowPressDownAnimator = -1;
    @AnimatorRes
    private int mShadowPressUpAnimator = -1;
    @AnimatorRes
    private int mChildPressDownAnimator = -1;
    @AnimatorRes
    private int mChildPressUpAnimator = -1;

    public ShadowFrame(Context context) {
        this(context, null);
    }

    public ShadowFrame(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.f_shadowFrameStyle);
    }

    public ShadowFrame(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ShadowFrame(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ShadowFrame, defStyleAttr, defStyleRes);
        try {
            // The offset of the shadow relative to the layer
            mShadowOffsetX = a.getDimension(R.styleable.ShadowFrame_f_shadowOffsetX, 0);
            mShadowOffsetY = a.getDimension(R.styleable.ShadowFrame_f_shadowOffsetY, DEFAULT_SHADOW_OFFSET_Y);

            // Scale of the drawn shadow
            mShadowScale = a.getFloat(R.styleable.ShadowFrame_f_shadowScale, DEFAULT_SHADOW_SCALE);

            // Size of the blur radius
            mBlurRadius = a.getDimensionPixelOffset(R.styleable.ShadowFrame_f_shadowBlurRadius, DEFAULT_BLUR_RADIUS);
            // Blur radius must be positive; a zero or negative value from attributes fails
            // construction with IllegalArgumentException.
            if (mBlurRadius <= 0) {
                throw new IllegalArgumentException("shadowBlurRadius must be > 0");
            }

            mShadowPaint.setColor(a.getColor(R.styleable.ShadowFrame_f_shadowColor, DEFAULT_COLOR));
            float shadowAlpha = a.getFloat(R.styleable.ShadowFrame_f_shadowAlpha, 1.0f);
            // Alpha 0.5 becomes round(127.5) = 128.
            mShadowPaint.setAlpha(Math.round(FULL_ALPHA * shadowAlpha));

            mPerfShadowMaxSize = a.getInteger(R.styleable.ShadowFrame_f_shadowMaxSize, DEFAULT_MAX_SIZE);
            // -1 is the fallback, and only results of zero or more replace the attribute value
            // below.
            int systemShadowMaxSize = SettingsUtil.get(
                    SHADOW_SIZE_PROP,
                    -1,
                    new SettingsUtil.IParser<Integer>() {
                        @Override
                        public Integer parse(final String string) {
                            return Integer.parseInt(string);
                        }
                    }
            );

            if (systemShadowMaxSize >= 0) {
                mPerfShadowMaxSize = systemShadowMaxSize;
            }

            // Set the animators if we are enabled
            boolean enablePressAnimation = a.getBoolean(R.styleable.ShadowFrame_f_enablePressAnimation, DEFAULT_ENABLE_PRESS_ANIMATION);
            // With press animation disabled the four ids stay -1 and no touch listener is set.
            if (enablePressAnimation) {
                mShadowPressDownAnimator = a.getResourceId(R.styleable.ShadowFrame_f_shadowPressDownAnimator, R.animator.f_horizontal_list_shadow_press_down);
                mShadowPressUpAnimator = a.getResourceId(R.styleable.ShadowFrame_f_shadowPressUpAnimator, R.animator.f_horizontal_list_shadow_press_up);
                mChildPressDownAnimator = a.getResourceId(R.styleable.ShadowFrame_f_childPressDownAnimator, R.animator.f_horizontal_list_image_press_down);
                mChildPressUpAnimator = a.getResourceId(R.styleable.ShadowFrame_f_childPressUpAnimator, R.animator.f_horizontal_list_image_press_up);
                updateTouchListener();
            }
        } finally {
            a.recycle();
        }
    }
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Size can change on every layout, so the bitmap is re-rendered here; no bitmap exists
        // before the first layout.
        init();
    }

    private void init() {
        // ViewGroups skip onDraw by default; clearing this flag lets onDraw paint the shadow.
        setWillNotDraw(false);
        setClipChildren(false);
        setClipToPadding(false);
        invalidateShadowBitmap();
    }

    /**
     * invalidateShadowBitmap renders the shadow bitmap and updates the cache if necessary.
     */
    public final void invalidateShadowBitmap() {
        // The bitmap will expand by the mBlurRadius in each direction to avoid clipping the blur
        mShadowBitmapRect.right = getWidth() + 2 * mBlurRadius;
        // A 100x200 frame with blur 40 gets a 180x280 bitmap, the blur margin added on each side.
        mShadowBitmapRect.bottom = getHeight() + 2 * mBlurRadius;

        // Grab a shadow if it exists
        String currentShadowFrameKey = getShadowFrameKey();
        // When the key is unchanged the current bitmap is kept and only redrawn below.
        boolean sameKey = mBitmapDrawableKey.equals(currentShadowFrameKey);
        if (!sameKey) {
            mBitmapDrawableKey = currentShadowFrameKey;
            // On a hit the bitmap is shared with any other frame using the same key; on a miss a
            // new one is allocated at the padded size and stored.
            BitmapDrawable cachedDrawable = BITMAP_DRAWABLE_CACHE.getBitmapFromMemCache(mBitmapDrawableKey);
            if (cachedDrawable != null) {
                mShadowBitmap = cachedDrawable.getBitmap();
            } else {
                mShadowBitmap = Bitmap.createBitmap(mShadowBitmapRect.width(), mShadowBitmapRect.height(), Bitmap.Config.ARGB_8888);
                BITMAP_DRAWABLE_CACHE.addBitmapToMemoryCache(mBitmapDrawableKey, new BitmapDrawable(getResources(), mShadowBitmap));
            }
        }

        // Cleared every time, since the bitmap, whether new, cached or kept, is redrawn from
        // scratch.
        mShadowBitmap.eraseColor(Color.TRANSPARENT);

        // Set the canvas to draw in the bitmap
        Canvas canvas = new Canvas(mShadowBitmap);
        // Shifts drawing in by the blur radius so the shape at 0,0 leaves room for the blur on the
        // top and left edges.
        canvas.translate(mBlurRadius, mBlurRadius);

        // Both filters are rebuilt on every render so they pick up the current blur radius and
        // paint color.
        mShadowPaint.setMaskFilter(new BlurMaskFilter(mBlurRadius, BlurMaskFilter.Blur.NORMAL));
        mShadowPaint.setColorFilter(new PorterDuffColorFilter(mShadowPaint.getColor(), PorterDuff.Mode.DST_IN));

        RectF rect = new RectF(0, 0, getWidth(), getHeight());

        // Draw into the canvas
        drawShadowShape(canvas, rect, mShadowPaint);

        invalidate();
    }

    @VisibleForTesting
    void setBlurRadius(int value) {
        mBlurRadius = value;
    }

    @VisibleForTesting
    Bitmap getShadowBitmap() {
        return mShadowBitmap;
    }

    public void setShadowBlurRadius(int radius) {
        // The equality check runs first, so passing the current radius returns without validation.
        if (radius == mBlurRadius) {
            return;
        }
        if (radius <= 0) {
            throw new IllegalArgumentException("radius must be > 0");
        }
        mBlurRadius = radius;
        invalidateShadowBitmap();
    }

    public void setShadowColor(int color) {
        // Compared and stored as full ARGB; Paint.setColor also sets the paint alpha from the
        // color, so this replaces the shadow alpha.
        if (color == mShadowPaint.getColor()) {
            return;
        }

        mShadowPaint.setColor(color);
        invalidateShadowBitmap();
    }

    private boolean notSameFloat(float p1, float p2) {
        return Math.abs(p1 - p2) > EPSILON;
    }

    @Override
    public void setAlpha(float alpha) {
        // View alpha changes of 0.01 or less are dropped entirely; larger ones also set the shadow
        // paint alpha to the same fraction.
        if (notSameFloat(alpha, getAlpha())) {
            super.setAlpha(alpha);
            setShadowAlpha(alpha);
        }
    }

    public void setShadowAlpha(float alpha) {
        if (notSameFloat(alpha, getShadowAlpha())) {
            // The same paint renders the shape and draws the bitmap in onDraw, so its alpha is
            // used in both steps.
            mShadowPaint.setAlpha(Math.round(FULL_ALPHA * alpha));
            invalidateShadowBitmap();
        }
    }

    public float getShadowAlpha() {
        // Paint alpha 128 reads back as about 0.502, so a value set through setShadowAlpha may
        // return slightly changed.
        return mShadowPaint.getAlpha() / FULL_ALPHA;
    }

    /**
     * Builds the key from the current state, which can differ from the key of the last render if
     * size or parameters changed since.
     */
    public boolean bitmapInCache() {
        return BITMAP_DRAWABLE_CACHE.getBitmapFromMemCache(getShadowFrameKey()) != null;
    }

    /**
     * The cache key says nothing about the shape apart from getShadowClassKey, so a subclass
     * drawing another shape needs its own prefix to avoid receiving a rectangle bitmap.
     */
    protected void drawShadowShape(Canvas canvas, RectF rect, Paint shadowPaint) {
        canvas.drawRect(rect, shadowPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Null until the first layout renders a bitmap.
        if (mShadowBitmap != null) {
            canvas.save();
            // OffsetX controls the shadow offset, and the blur radius translation allows for drawing
            // the shadow properly at a position of (0,0).
            canvas.translate(-mBlurRadius + mShadowOffsetX, -mBlurRadius + mShadowOffsetY);
            canvas.concat(getMatrix());
            // Center the scaled shadow
            mShadowRectF.left = (1 - mShadowScale) / 2 * mShadowBitmap.getWidth();
            // Scale 0.9 on a 180-wide bitmap gives left 9 and right 171; scale 1 uses the whole
            // bitmap, and scales above 1 give negative edges that enlarge it.
            mShadowRectF.top = (1 - mShadowScale) / 2 * mShadowBitmap.getHeight();
            mShadowRectF.right = mShadowBitmap.getWidth() - mShadowRectF.left;
            mShadowRectF.bottom = mShadowBitmap.getHeight() - mShadowRectF.top;
            canvas.drawBitmap(mShadowBitmap, mShadowBitmapRect, mShadowRectF, mShadowPaint);
            canvas.restore();
        }
    }

    public void setShadowOffsetX(float offsetX) {
        if (notSameFloat(offsetX, mShadowOffsetX)) {
            mShadowOffsetX = offsetX;
            // Offset only changes where the bitmap is drawn, so no re-render is needed.
            invalidate();
        }
    }

    public float getShadowOffsetX() {
        return mShadowOffsetX;
    }

    public void setShadowOffsetY(float offsetY) {
        if (notSameFloat(offsetY, mShadowOffsetY)) {
            mShadowOffsetY = offsetY;
            invalidate();
        }
    }

    public float getShadowOffsetY() {
        return mShadowOffsetY;
    }

    public void setShadowScale(float shadowScale) {
        if (notSameFloat(shadowScale, mShadowScale)) {
            // Scale is part of the cache key but this setter does not re-render, so the stored key
            // catches up on the next layout or re-rendering setter.
            mShadowScale = shadowScale;
            invalidate();
        }
    }

    public float getShadowScale() {
        return mShadowScale;
    }

    @Override
    public float getTranslationZ() {
        // The shadow offsetY is reported as the translationZ.
        return mShadowOffsetY;
    }

    /**
     * Final no-ops: calls to set translationZ or elevation are ignored and subclasses cannot
     * change that.
     */
    @Override
    public final void setTranslationZ(float translationZ) { }

    @Override
    public final void setElevation(float elevation) { }

    /**
     * Each animator setter rebuilds the listener once all four ids are set; passing -1 leaves any
     * existing listener in place.
     */
    public void setShadowPressDownAnimator(@AnimatorRes int animator) {
        mShadowPressDownAnimator = animator;
        updateTouchListener();
    }

    public void setShadowPressUpAnimator(@AnimatorRes int animator) {
        mShadowPressUpAnimator = animator;
        updateTouchListener();
    }

    public void setChildPressDownAnimator(@AnimatorRes int animator) {
        mChildPressDownAnimator = animator;
        updateTouchListener();
    }

    public void setChildPressUpAnimator(@AnimatorRes int animator) {
        mChildPressUpAnimator = animator;
        updateTouchListener();
    }

    private void updateTouchListener() {
        if (mShadowPressDownAnimator != -1
                && mShadowPressUpAnimator != -1
                && mChildPressDownAnimator != -1
                && mChildPressUpAnimator != -1) {
            // Pass in the animation values and set the listener
            setOnTouchListener(new ShadowItemPressTouchListener(
                    this,
                    mShadowPressDownAnimator,
                    mShadowPressUpAnimator,
                    mChildPressDownAnimator,
                    mChildPressUpAnimator));
        }
    }


    // ShadowFrame is a rectangle-based shadow bitmap
    protected String getShadowClassKey() {
        // A subclass returning a different prefix keeps its bitmaps apart from rectangle ones in
        // the shared cache.
        return "RECT_";
    }

    // Creates the key needed to query the bitmap cache for a bitmap that matches our
    // exact shadow requirements.
    private String getShadowFrameKey() {
        // Alpha and scale are truncated to tenths. Alpha 0.55, scale 1, blur 40, a 100x200
        // frame and a black shadow give "RECT_A5S10B40H100W200C0", and alpha 0.59 yields the same key.
        return getShadowClassKey() + "A"
                + ((int) (getShadowAlpha() * 10)) + "S"
                + ((int) (mShadowScale * 10)) + "B"
                + mBlurRadius + "H"
                + getHeight() + "W"
                + getWidth() + "C"
                + Integer.toHexString(mShadowPaint.getColor() & 0x00FFFFFF);
    }
}
