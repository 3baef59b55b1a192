package com.amazon.tv.leanback.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.amazon.tv.leanback.R;

/**
 * Singleton manager for the drawShadowBorder method. This class calculates the margins for the shadow
 * and border, as well as keeps track of a shadow drawable from the resource directory. All layouts which
 * contain bordered views must have android:clipChildren="false" and android:clipToPadding="false" so
 * that the shadow and border drawn outside of the view's bounds remain visible.
 */
public class ShadowBorderHelper {
    private static final float BORDER_THICKNESS = 7.5f;
    /**
     * A stroke is centred on its rectangle's edge. Drawing at -3.75 puts the 7.5 px stroke between
     * -7.5 and 0, fully outside the view.
     */
    private static final float HALF_BORDER_THICKNESS = BORDER_THICKNESS / 2;
    /**
     * Only the RGB part is used, because drawShadowBorder sets the paint alpha on every draw.
     */
    private static final int BORDER_COLOR = Color.argb(0, 255, 255, 255);

    private static final float CLICK_SCALE_DOWN_FLOAT = .1f;
    private static float mTargetScaleDown = CLICK_SCALE_DOWN_FLOAT;
    /**
     * Starts as 7.5 * 0.1 = 0.75 px. It is recomputed whenever a click animation starts.
     */
    private static float mBorderClickTranslation = BORDER_THICKNESS * mTargetScaleDown;
    private static final float CLICK_SCALE_DOWN_WIDE_ITEM_FLOAT = .02f;
    private static final float WIDE_VIEW_THRESHOLD_PX = 500;

    // various pixel measurements from the 9 patch image held in the resources
    private static final int SHADOW_LEFT_PIXELS = 114;
    private static final int SHADOW_TOP_PIXELS = 63;
    private static final int SHADOW_BOTTOM_PIXELS = 63;
    private static final int SHADOW_RIGHT_PIXELS = 52;

    /**
     * Each margin covers whichever reaches further, the shadow or the border. With these values
     * the shadow wins on every side: 114, 63, 63 and 52 against ceil(7.5) = 8.
     */
    private static final int LEFT_MARGIN = Math.max(SHADOW_LEFT_PIXELS, (int) Math
            .ceil(BORDER_THICKNESS));
    private static final int TOP_MARGIN = Math.max(SHADOW_TOP_PIXELS, (int) Math
            .ceil(BORDER_THICKNESS));
    private static final int BOTTOM_MARGIN = Math.max(SHADOW_BOTTOM_PIXELS, (int) Math
            .ceil(BORDER_THICKNESS));
    private static final int RIGHT_MARGIN = Math.max(SHADOW_RIGHT_PIXELS, (int) Math
            .ceil(BORDER_THICKNESS));

    public static ShadowBorderHelper sInstance;
    private static Drawable sShadowDrawable;

    private static final Paint sBorderPaint = new Paint();
    private static final Rect sShadowRect = new Rect();
    private static final Rect sBorderRect = new Rect();

    /**
     * Shared by every view. The most recently started click animation sets it and resets it to 1
     * when it ends.
     */
    public static float mStartingScale = 1f;

    /**
     * 255 - 38.25, so full selection plus full click gives round(38.25) + round(216.75) = 38 + 217
     * = 255.
     */
    private static final float ARGB_ALPHA_CLICK_CATCHUP = 216.75f;
    /**
     * 255 * 0.15, the border alpha at full selection.
     */
    private static final float MAX_ARGB_ALPHA = 38.25f;
    private static final float MAX_BORDER_ALPHA = 0.15f;
    private static final int CLICK_ANIMATION_LENGTH_MS = 350;
    private static final int ALPHA_MINIMUM_TO_DRAW = 1;

    /**
     * Grabs the singleton instance of the ShadowBorderHelper class, initializing it if it hasn't been
     * done yet.
     */
    public static ShadowBorderHelper getInstance(@NonNull Context context) {
        // The context is only used on the first call. Later calls ignore it.
        if (sInstance == null) {
            init(context);
        }

        return sInstance;
    }

    private static void init(Context context) {
        sInstance = new ShadowBorderHelper();

        // initialize the border paint
        sBorderPaint.setStyle(Paint.Style.STROKE);
        sBorderPaint.setStrokeWidth(BORDER_THICKNESS);
        sBorderPaint.setColor(BORDER_COLOR);

        sShadowDrawable = context.getResources()
                                 .getDrawable(R.drawable.card_right_side_shadow, null);
    }

    /**
     * Scales the view down based on its click level, then clips the canvas to the area covered by the
     * shadow and border margins and draws the border followed by the shadow, each with an alpha derived
     * from the selection and click levels.
     * <p>
     * The layouts which contain the bordered views must set android:clipChildren="false" and
     * android:clipToPadding="false" to allow drawing outside of the view's bounds.
     *
     * @param selectionLevel The selection level, a float between zero and one.
     * @param clickLevel     The click level, a float between zero and one.
     * @param view           The View to draw the border shadow on.
     * @param canvas         The canvas the View uses.
     */
    public void drawShadowBorder(@FloatRange(from = 0, to = 1) float selectionLevel,
                                 @FloatRange(from = 0, to = 1) float clickLevel,
                                 @NonNull View view, @NonNull Canvas canvas) {

        // retrieve the height and width of the view
        int height = view.getMeasuredHeight();
        int width = view.getMeasuredWidth();

        float shadowClickOffsetX = 0;
        float shadowClickOffsetY = 0;
        // For example, selection 0.5 gives border alpha round(19.125) = 19 and shadow alpha
        // round(127.5) = 128.
        int borderAlpha = Math.round(MAX_ARGB_ALPHA * selectionLevel);
        int shadowAlpha = Math.round(255 * selectionLevel);

        // At click level 0 the view's scale is left alone, so a scale set elsewhere is not
        // overwritten.
        if (clickLevel != 0) {
            // For example, starting scale 1, scale-down 0.1 and click 1 give 0.9. A wide view
            // gives 0.98.
            float newScale = mStartingScale - (mTargetScaleDown * clickLevel);
            // Pulls the border inward as the view shrinks, by up to 0.75 px on a normal view.
            shadowClickOffsetX = mBorderClickTranslation * clickLevel;
            shadowClickOffsetY = mBorderClickTranslation * clickLevel;
            borderAlpha += Math.round(ARGB_ALPHA_CLICK_CATCHUP * clickLevel);
            view.setScaleX(newScale);
            view.setScaleY(newScale);
        }

        sBorderPaint.setAlpha(borderAlpha);

        // we only calculate the canvas size if we will be modifying/creating the canvas
        // if our click and selection level are both 0, then we don't draw the shadow or border
        if (shadowAlpha >= ALPHA_MINIMUM_TO_DRAW || borderAlpha >= ALPHA_MINIMUM_TO_DRAW) {
            sBorderRect.set(-LEFT_MARGIN, -TOP_MARGIN, width + RIGHT_MARGIN, height + BOTTOM_MARGIN);
            // REPLACE drops the clip inherited from the parent. This lets the shadow and border
            // draw outside the view's bounds, up to the margins.
            canvas.clipRect(sBorderRect, Region.Op.REPLACE);
        }

        if (borderAlpha >= ALPHA_MINIMUM_TO_DRAW) {
            canvas.drawRect(-HALF_BORDER_THICKNESS + shadowClickOffsetX, -HALF_BORDER_THICKNESS
                            + shadowClickOffsetY, width + HALF_BORDER_THICKNESS - shadowClickOffsetX,
                    height + HALF_BORDER_THICKNESS - shadowClickOffsetY,
                    sBorderPaint);
        }

        if (shadowAlpha >= ALPHA_MINIMUM_TO_DRAW) {
            // The shadow uses its own pixel extents rather than the margins. It is drawn after the
            // border, so it paints over it.
            sShadowRect
                    .set(-SHADOW_LEFT_PIXELS, -SHADOW_TOP_PIXELS, width + SHADOW_RIGHT_PIXELS,
                            height + SHADOW_BOTTOM_PIXELS);
            sShadowDrawable.setAlpha(shadowAlpha);
            sShadowDrawable.setBounds(sShadowRect);
            sShadowDrawable.draw(canvas);
        }
    }

    /**
     * Kicks off the click animation for the view's shadow and/or border.
     *
     * @param view The image card view that was clicked and should have the click animation
     */
    public void playClickAnimation(@NonNull IBorderedView view, @Nullable Runnable callback) {
        ClickAnimator animator;

        // Only one click animation runs per view. A click during a running animation is ignored,
        // along with its callback.
        if (view.getAnimator() == null) {
            animator = new ClickAnimator(view, callback);
            view.setAnimator(animator);
            animator.start();
        }
    }

    /**
     * Cancels the click animation for the view's shadow and/or border.
     *
     * @param view The image card view that will have its click animation cancelled.
     */
    public void cancelClickAnimation(@NonNull IBorderedView view) {
        if (view.getAnimator() != null) {
            // The callback is cleared first so a cancelled click never runs it. Reversing returns
            // the click level toward 0.
            view.getAnimator().setClickCallback(null);
            view.getAnimator().reverse();
        }
    }

    /**
     * This value animator is the ease function for a bordered view's click level. On every update the
     * animated value is passed to the view as its click level.
     */
    static class ClickAnimator extends ValueAnimator {
        private View mView = null;
        private @Nullable Runnable mCallback;

        private float mStartPivotX;
        private float mStartPivotY;

        /**
         * Constructor for the ClickAnimator
         *
         * @param view The view it rests on to alter the shadow/border overlay.
         */
        public ClickAnimator(@NonNull IBorderedView view, @Nullable Runnable callback) {
            init(view, callback);
        }

        /**
         * Replaces the callback run when the animation ends.
         *
         * @param clickCallback The callback to run when the animation ends.
         */
        public void setClickCallback(@Nullable Runnable clickCallback) {
            this.mCallback = clickCallback;
        }

        /**
         * Initializes the ClickAnimator as well as its corresponding Listeners.
         *
         * @param view The view
         */
        private void init(IBorderedView view, Runnable callback) {
            // The click level rises from 0 to 1 and falls back to 0 within the 350 ms duration.
            setFloatValues(0, 1, 0);
            // Implementations of IBorderedView must be Views, or this cast throws.
            mView = (View) view;
            mCallback = callback;
            setDuration(CLICK_ANIMATION_LENGTH_MS);
            final IBorderedView borderedView = view;

            addUpdateListener(new AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    ((IBorderedView) mView)
                            .setClickLevel((float) animation.getAnimatedValue());
                }
            });

            addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // Captured so that a view already scaled, for example by focus, shrinks
                    // relative to its current scale.
                    mStartingScale = mView.getScaleX();
                    // Views at least 500 px wide shrink by 2% instead of 10%.
                    mTargetScaleDown =
                            mView.getWidth() >= WIDE_VIEW_THRESHOLD_PX ? CLICK_SCALE_DOWN_WIDE_ITEM_FLOAT
                                    : CLICK_SCALE_DOWN_FLOAT;
                    mBorderClickTranslation =
                            BORDER_THICKNESS * mTargetScaleDown;

                    // Moving the pivot would shift a scaled view. The translation dx * (scale - 1)
                    // cancels that shift. For example, width 400, old pivot 0 and scale 1.1 give
                    // dx 200 and translation 20.
                    float pivotX = (float) mView.getWidth() / 2;
                    mStartPivotX = mView.getPivotX();
                    float dx = pivotX - mStartPivotX;
                    mView.setPivotX(pivotX);
                    mView.setTranslationX(dx * (mStartingScale - 1f));
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Restores the pivot and translation and resets the shared starting scale
                    // before the callback runs.
                    mView.setTranslationX(0);
                    mView.setPivotX(mStartPivotX);
                    mStartingScale = 1;
                    if (mCallback != null) {
                        mCallback.run();
                    }
                    // The view's animator is cleared last so a new click can start a fresh
                    // animation.
                    removeAllUpdateListeners();
                    removeAllListeners();
                    borderedView.setAnimator(null);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    // A cancelled click restores the view but does not run its callback.
                    mCallback = null;
                    onAnimationEnd(animation);
                    removeAllUpdateListeners();
                    removeAllListeners();
                }
            });

        }
    }

    /**
     * This interface lets the ShadowBorderHelper's ClickAnimator adjust a bordered view's styling and
     * selection/click levels, and keep track of its active animator.
     */
    public interface IBorderedView {

        /**
         * Sets the view's border style.
         *
         * @param borderStyle The new borderStyle of the border
         */
        void setBorderStyle(int borderStyle);

        /**
         * Grabs the click animator for the image card view, if any is active.
         *
         * @return The clickAnimator currently active on the view
         */
        @Nullable
        ClickAnimator getAnimator();

        /**
         * Sets the click animator active on the view, which must be kept track of to cancel it.
         *
         * @param clickAnimator The current clickAnimator triggered by a click
         */
        void setAnimator(@Nullable ClickAnimator clickAnimator);

        void setSelectionLevel(@FloatRange(from = 0, to = 1) float level);

        void setClickLevel(@FloatRange(from = 0, to = 1) float level);
    }
}
