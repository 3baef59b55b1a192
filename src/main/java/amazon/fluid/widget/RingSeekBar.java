/*
 * Draws like RingProgressBar but builds on SeekBar and a RingSeekBarDelegate, and adds touch
 * handling. Each touch position becomes an angle round the delegate's centre, the angle becomes a
 * fraction of the sweep, and the fraction becomes an x that the seek bar's own touch code reads.
 * The centre comes from the last layout, which runs on both size change and draw, so touches
 * before the first draw still map against the current size. The setters mirror RingProgressBar's
 * and change the controllers' paints in place.
 */
package amazon.fluid.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A seek bar drawn as a ring like {@link RingProgressBar}, with the thumb on the ring at the
 * progress. Touching or dragging round the ring sets the progress from the touch's angle.
 */
public class RingSeekBar extends SeekBar {

    private static final int DEFAULT_END_ANGLE = 360;
    private static final float DEFAULT_THICKNESS_DP = 4f;
    private static final int DEFAULT_BACKGROUND_ALPHA = 0x4D;
    private static final int DEFAULT_SECONDARY_COLOR = 0x80FFFFFF;
    private static final int DEFAULT_INDETERMINATE_DURATION = 1500;

    private static final int FULL_CIRCLE = 360;

    private final RingSeekBarDelegate mDelegate;
    private int mStartAngle;
    private int mEndAngle = DEFAULT_END_ANGLE;
    private int mOrientationAngle;
    private float mRingInnerRadius;
    private boolean mAutoscaleRadius = true;
    private int mBackgroundAlpha = DEFAULT_BACKGROUND_ALPHA;

    public RingSeekBar(Context context) {
        this(context, null);
    }

    public RingSeekBar(Context context, @Nullable AttributeSet attrs) {
        // Passes the platform seek bar style as the default, so themed seek bar attributes apply.
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public RingSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public RingSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        final float thickness = DEFAULT_THICKNESS_DP * getResources().getDisplayMetrics().density;
        final int background = RingProgressBar.withAlpha(Color.WHITE, mBackgroundAlpha);
        // Controllers are built as in RingProgressBar: primary, indeterminate, secondary and
        // background, then the tickmarks and the indeterminate duration.
        mDelegate = new RingSeekBarDelegate(
                new RingPaintController(RingProgressBarDelegate.ORIENTATION_TOP, RingPaintController.ringPaint(Color.WHITE, thickness)),
                new RingPaintController(RingProgressBarDelegate.ORIENTATION_TOP, RingPaintController.ringPaint(Color.WHITE, thickness)),
                new RingPaintController(RingProgressBarDelegate.ORIENTATION_TOP, RingPaintController.ringPaint(DEFAULT_SECONDARY_COLOR, thickness)),
                new RingPaintController(RingProgressBarDelegate.ORIENTATION_TOP, RingPaintController.ringPaint(background, thickness)),
                new TickmarkPaintController.Builder().withOrientationAngle(RingProgressBarDelegate.ORIENTATION_TOP).build(),
                DEFAULT_INDETERMINATE_DURATION,
                0f);
    }


    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measured size is the inner radius plus the thickest stroke on both sides, plus padding,
        // as in RingProgressBar.
        final int diameter = Math.round(2 * (mRingInnerRadius + mDelegate.getMaxThickness()));
        setMeasuredDimension(
                resolveSizeAndState(diameter + getPaddingLeft() + getPaddingRight(), widthMeasureSpec, 0),
                resolveSizeAndState(diameter + getPaddingTop() + getPaddingBottom(), heightMeasureSpec, 0));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Lays out here as well as in onDraw, so toTrackX has a centre for the new size even
        // before the next draw.
        layoutRing();
    }

    private void layoutRing() {
        mDelegate.layout(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom(), mRingInnerRadius, mAutoscaleRadius);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Relaying out on each draw picks up stroke or radius changes made since the last size
        // change.
        layoutRing();
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        // The canvas turns by the orientation angle; toTrackX subtracts the same angle, so touches
        // line up with what is drawn.
        canvas.rotate(mOrientationAngle, mDelegate.getCenterX(), mDelegate.getCenterY());
        mDelegate.onDraw(this, canvas, mStartAngle, mEndAngle);
        canvas.restore();
    }

    /**
     * Alpha (0..255) of the background ring, which has the progress colour.
     */
    public void setBackgroundAlpha(int alpha) {
        mBackgroundAlpha = alpha;
        // The background ring takes the current progress colour with the new alpha; the stored
        // alpha is reused by setProgressColor.
        mDelegate.getBackgroundRingController().getPaint()
                .setColor(RingProgressBar.withAlpha(mDelegate.mPrimaryRingController.getPaint().getColor(), alpha));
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
        // The inner radius sets the measured size, hence requestLayout.
        mRingInnerRadius = radius;
        requestLayout();
        invalidate();
    }

    public float getRingInnerRadius() {
        return mRingInnerRadius;
    }

    public void setStartAngleDeg(int angle) {
        // Angles are neither clamped nor wrapped. End minus start is the sweep for both drawing
        // and touch mapping, with a negative sweep meaning counter-clockwise.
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
        mDelegate.mPrimaryRingController.getPaint().setColor(color);
        // The background follows the progress colour but keeps mBackgroundAlpha.
        mDelegate.getBackgroundRingController().getPaint().setColor(RingProgressBar.withAlpha(color, mBackgroundAlpha));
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

    /**
     * The seek bar turns the x of a touch into progress along a straight track, so each touch is
     * handed on with the x that has the progress of its angle on the ring.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touch is copied so the caller's event keeps its position; the copy is recycled once
        // the seek bar has handled it.
        final MotionEvent onTrack = MotionEvent.obtain(event);
        // Only x changes; y stays as it was.
        onTrack.setLocation(toTrackX(event.getX(), event.getY()), event.getY());
        final boolean handled = super.onTouchEvent(onTrack);
        onTrack.recycle();
        return handled;
    }

    private float toTrackX(float x, float y) {
        // The centre is in content coordinates, so padding is taken off the touch first.
        final float dx = x - getPaddingLeft() - mDelegate.getCenterX();
        final float dy = y - getPaddingTop() - mDelegate.getCenterY();
        // Degrees clockwise from 12 o'clock, in the ring's own turn.
        final float angle = (float) Math.toDegrees(Math.atan2(dx, -dy)) - mOrientationAngle;
        final int sweep = mEndAngle - mStartAngle;
        final float span = Math.abs(sweep);
        // Distance from the start in the sweep's direction, wrapped to 0..360. With start 0, end
        // 270 and a touch at 90, fromStart is 90 and the fraction is 1/3. A negative sweep
        // measures the other way round.
        final float fromStart = mod(sweep >= 0 ? angle - mStartAngle : mStartAngle - angle);
        final float fraction;
        if (fromStart <= span) {
            // A zero span maps every touch inside it to the start.
            fraction = span > 0 ? fromStart / span : 0f;
        } else {
            // Outside the sweep the nearer end counts.
            fraction = fromStart - span < FULL_CIRCLE - fromStart ? 1f : 0f;
        }
        // The fraction is spread across the content width, from the left padding to the right
        // padding.
        return getPaddingLeft() + fraction * (getWidth() - getPaddingLeft() - getPaddingRight());
    }

    private static float mod(float degrees) {
        // Java's % keeps the sign of the dividend, so -30 stays -30 here and becomes 330 after the
        // correction.
        final float m = degrees % FULL_CIRCLE;
        return m < 0 ? m + FULL_CIRCLE : m;
    }
}
