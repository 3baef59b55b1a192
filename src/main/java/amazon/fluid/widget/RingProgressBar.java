/*
 * Builds the delegate from four ring controllers and a tickmark controller, then hands it the
 * content size, inner radius and angles on every draw. The view owns the angles, the radius and
 * the autoscale flag. Colours and thicknesses live in the controllers' paints, and the setters
 * change those paints in place before asking for a new layout or draw. Setters that change a
 * stroke width also request layout, because the measured size grows with the thickest stroke.
 */
package amazon.fluid.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A progress bar drawn as a ring from the start to the end angle (degrees clockwise from 12
 * o'clock, the whole ring turned by the orientation angle): a background ring over the whole
 * sweep, the secondary and primary progress as arcs from the start angle, or a segment running
 * round the ring while indeterminate.
 */
public class RingProgressBar extends ProgressBar {

    private static final int DEFAULT_END_ANGLE = 360;
    private static final float DEFAULT_THICKNESS_DP = 4f;
    private static final int DEFAULT_BACKGROUND_ALPHA = 0x4D;
    private static final int DEFAULT_SECONDARY_COLOR = 0x80FFFFFF;
    private static final int DEFAULT_INDETERMINATE_DURATION = 1500;

    private final RingProgressBarDelegate mDelegate;
    private int mStartAngle;
    private int mEndAngle = DEFAULT_END_ANGLE;
    private int mOrientationAngle;
    private float mRingInnerRadius;
    private boolean mAutoscaleRadius = true;
    /**
     * Kept so that setProgressColor can rebuild the background colour with the same alpha.
     */
    private int mBackgroundAlpha = DEFAULT_BACKGROUND_ALPHA;

    public RingProgressBar(Context context) {
        this(context, null);
    }

    public RingProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public RingProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The default thickness is in dp; at density 2 it becomes 8 pixels.
        final float thickness = DEFAULT_THICKNESS_DP * getResources().getDisplayMetrics().density;
        // Field initialisers have already run here, so the background starts as white at
        // mBackgroundAlpha, the same colour setBackgroundAlpha would make.
        final int background = withAlpha(Color.WHITE, mBackgroundAlpha);
        // The order is primary, indeterminate, secondary, background, as the delegate's
        // constructor takes them. Each controller gets its own paint, so a setter that changes one
        // ring leaves the others alone. All controllers put ring angle 0 at 12 o'clock; the view's
        // own orientation angle is applied by rotating the canvas.
        mDelegate = new RingProgressBarDelegate(
                new RingPaintController(RingProgressBarDelegate.ORIENTATION_TOP, RingPaintController.ringPaint(Color.WHITE, thickness)),
                new RingPaintController(RingProgressBarDelegate.ORIENTATION_TOP, RingPaintController.ringPaint(Color.WHITE, thickness)),
                new RingPaintController(RingProgressBarDelegate.ORIENTATION_TOP, RingPaintController.ringPaint(DEFAULT_SECONDARY_COLOR, thickness)),
                new RingPaintController(RingProgressBarDelegate.ORIENTATION_TOP, RingPaintController.ringPaint(background, thickness)),
                new TickmarkPaintController.Builder().withOrientationAngle(RingProgressBarDelegate.ORIENTATION_TOP).build(),
                DEFAULT_INDETERMINATE_DURATION);
    }

    /**
     * Replaces the top byte: withAlpha(0xFF336699, 0x4D) gives 0x4D336699. Alpha must be in
     * 0..255, since any higher bits are shifted out.
     */
    static int withAlpha(int color, int alpha) {
        return (color & 0x00FFFFFF) | (alpha << 24);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted size is the inner radius plus the thickest stroke on each side, plus padding.
        // With inner radius 30 and strokes up to 8, that is 76 pixels; resolveSizeAndState then
        // fits it to the parent's spec.
        final int diameter = Math.round(2 * (mRingInnerRadius + mDelegate.getMaxThickness()));
        setMeasuredDimension(
                resolveSizeAndState(diameter + getPaddingLeft() + getPaddingRight(), widthMeasureSpec, 0),
                resolveSizeAndState(diameter + getPaddingTop() + getPaddingBottom(), heightMeasureSpec, 0));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Layout runs on every draw, so the centre and radius follow the current size and stroke
        // widths.
        mDelegate.layout(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom(), mRingInnerRadius, mAutoscaleRadius);
        canvas.save();
        // The delegate works in content coordinates, so the canvas is first moved past the
        // padding. The rotation about the centre then turns the whole ring by the orientation
        // angle, and restore undoes both for the rest of the view's drawing.
        canvas.translate(getPaddingLeft(), getPaddingTop());
        canvas.rotate(mOrientationAngle, mDelegate.getCenterX(), mDelegate.getCenterY());
        mDelegate.onDraw(this, canvas, mStartAngle, mEndAngle);
        canvas.restore();
    }

    /**
     * Alpha (0..255) of the background ring, which has the progress colour.
     */
    public void setBackgroundAlpha(int alpha) {
        // The colour is taken from the primary paint, so the background keeps matching the current
        // progress colour.
        mBackgroundAlpha = alpha;
        mDelegate.getBackgroundRingController().getPaint()
                .setColor(withAlpha(mDelegate.mPrimaryRingController.getPaint().getColor(), alpha));
        invalidate();
    }

    /**
     * With autoscale the ring fills the view; without it its inner edge lies at the inner radius.
     */
    public void setAutoscaleRadius(boolean autoscale) {
        mAutoscaleRadius = autoscale;
        requestLayout();
        invalidate();
    }

    public void setRingInnerRadius(float radius) {
        // The inner radius sets the measured size, hence requestLayout. With autoscale on, it does
        // not change where the ring is drawn.
        mRingInnerRadius = radius;
        requestLayout();
        invalidate();
    }

    public float getRingInnerRadius() {
        return mRingInnerRadius;
    }

    public void setStartAngleDeg(int angle) {
        // Angles are neither clamped nor wrapped. End minus start is the sweep, so an end below
        // the start draws counter-clockwise.
        mStartAngle = angle;
        invalidate();
    }

    public int getStartAngleDeg() {
        return mStartAngle;
    }

    public void setEndAngleDeg(int angle) {
        mEndAngle = angle;
        invalidate();
    }

    public int getEndAngleDeg() {
        return mEndAngle;
    }

    public void setOrientationAngleDeg(int angle) {
        mOrientationAngle = angle;
        invalidate();
    }

    /**
     * Thickness of the progress and secondary progress rings.
     */
    public void setRingThickness(float thickness) {
        // The indeterminate and background strokes keep their widths; each has its own setter.
        mDelegate.mPrimaryRingController.getPaint().setStrokeWidth(thickness);
        mDelegate.getSecondaryRingController().getPaint().setStrokeWidth(thickness);
        requestLayout();
        invalidate();
    }

    public float getRingThickness() {
        return mDelegate.mPrimaryRingController.getPaint().getStrokeWidth();
    }

    public void setBackgroundThickness(float thickness) {
        mDelegate.getBackgroundRingController().getPaint().setStrokeWidth(thickness);
        requestLayout();
        invalidate();
    }

    public void setIndeterminateThickness(float thickness) {
        mDelegate.getIndeterminateRingController().getPaint().setStrokeWidth(thickness);
        requestLayout();
        invalidate();
    }

    /**
     * Milliseconds the indeterminate segment takes once round.
     */
    public void setIndeterminateDuration(int duration) {
        // Takes effect on the next animation frame, as the indeterminate draw reads it each time.
        // It must be above zero, because the phase is the clock modulo the duration.
        mDelegate.setDuration(duration);
    }

    /**
     * With the sign of life on, a ring with no progress still shows a short arc at the start.
     */
    public void setSignOfLife(boolean signOfLife) {
        mDelegate.setSignOfLife(signOfLife);
        invalidate();
    }

    public void setProgressColor(int color) {
        // The background follows the progress colour but keeps mBackgroundAlpha, whatever alpha
        // the given colour carries.
        mDelegate.mPrimaryRingController.getPaint().setColor(color);
        mDelegate.getBackgroundRingController().getPaint().setColor(withAlpha(color, mBackgroundAlpha));
        invalidate();
    }

    public void setSecondaryProgressColor(int color) {
        mDelegate.getSecondaryRingController().getPaint().setColor(color);
        invalidate();
    }

    public void setIndeterminateColor(int color) {
        mDelegate.getIndeterminateRingController().getPaint().setColor(color);
        invalidate();
    }
}
