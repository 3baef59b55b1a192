/*
 * Turns a progress bar's state into arcs. layout fixes the shared centre and one radius for every
 * controller, and onDraw, which needs layout first, draws the background over the whole sweep. It
 * then draws either an animated indeterminate segment or the progress arcs and tickmarks. Progress
 * becomes a sweep through fraction, which scales min..max onto the angle between start and end.
 * The indeterminate branch keeps itself going by asking the bar for another frame each time it
 * draws.
 */
package amazon.fluid.widget;

import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.widget.ProgressBar;

/**
 * Draws a ring progress bar: the background ring over the whole sweep, then either the
 * indeterminate segment running around it or the secondary and primary progress arcs and the
 * tickmarks.
 */
class RingProgressBarDelegate {

    /** Ring angle 0 is at 12 o'clock. */
    static final int ORIENTATION_TOP = -90;

    private static final int FULL_CIRCLE = 360;
    // Part of the sweep that the indeterminate segment covers.
    private static final float INDETERMINATE_FRACTION = 0.25f;
    // Sweep shown for no progress when the sign of life is on.
    private static final float SIGN_OF_LIFE_SWEEP = 2f;

    /**
     * Package-visible so the views can reach the primary paint directly for colour and thickness.
     */
    final RingPaintController mPrimaryRingController;
    private final RingPaintController mIndeterminateRingController;
    private final RingPaintController mSecondaryRingController;
    private final RingPaintController mBackgroundRingController;
    private final TickmarkPaintController mTickmarkRingController;
    /**
     * Milliseconds for one pass of the indeterminate segment, read on each indeterminate draw.
     */
    private int mDuration;
    private boolean mSignOfLife;
    private boolean mIndeterminate;
    private int mCenterX;
    private int mCenterY;

    RingProgressBarDelegate(RingPaintController primaryRingController,
                            RingPaintController indeterminateRingController,
                            RingPaintController secondaryRingController,
                            RingPaintController backgroundRingController,
                            TickmarkPaintController tickmarkRingController,
                            int duration) {
        mPrimaryRingController = primaryRingController;
        mIndeterminateRingController = indeterminateRingController;
        mSecondaryRingController = secondaryRingController;
        mBackgroundRingController = backgroundRingController;
        mTickmarkRingController = tickmarkRingController;
        mDuration = duration;
    }

    RingPaintController getIndeterminateRingController() {
        return mIndeterminateRingController;
    }

    RingPaintController getSecondaryRingController() {
        return mSecondaryRingController;
    }

    RingPaintController getBackgroundRingController() {
        return mBackgroundRingController;
    }

    void setDuration(int duration) {
        mDuration = duration;
    }

    void setSignOfLife(boolean signOfLife) {
        mSignOfLife = signOfLife;
    }

    /**
     * @return the thickest stroke of the rings
     */
    float getMaxThickness() {
        return Math.max(Math.max(mPrimaryRingController.getPaint().getStrokeWidth(),
                        mSecondaryRingController.getPaint().getStrokeWidth()),
                Math.max(mBackgroundRingController.getPaint().getStrokeWidth(),
                        mIndeterminateRingController.getPaint().getStrokeWidth()));
    }

    /**
     * Centres the rings in a content area of the given size. With autoscale the rings fill the
     * area; otherwise their inner edge lies at the inner radius.
     */
    void layout(int contentWidth, int contentHeight, float innerRadius, boolean autoscale) {
        // Integer division: a 101-pixel width puts the centre at 50.
        mCenterX = contentWidth / 2;
        mCenterY = contentHeight / 2;
        // Every ring shares one radius, the middle of the thickest stroke, so thinner strokes are
        // centred on the same line.
        final float halfStroke = getMaxThickness() / 2f;
        // With autoscale, a 100 by 80 area and strokes up to 8, the radius is 40 - 4 = 36, so the
        // thickest stroke just reaches the shorter side. Without autoscale, an inner radius of 30
        // gives 34, putting that stroke's inner edge at 30.
        final float radius = autoscale
                ? Math.min(contentWidth, contentHeight) / 2f - halfStroke
                : innerRadius + halfStroke;
        mPrimaryRingController.setRing(mCenterX, mCenterY, radius);
        mIndeterminateRingController.setRing(mCenterX, mCenterY, radius);
        mSecondaryRingController.setRing(mCenterX, mCenterY, radius);
        mBackgroundRingController.setRing(mCenterX, mCenterY, radius);
        mTickmarkRingController.setRing(mCenterX, mCenterY, radius);
    }

    /**
     * Draws on a canvas whose origin is the top left of the content area.
     */
    void onDraw(ProgressBar progressBar, @NonNull Canvas canvas, int startAngle, int endAngle) {
        mIndeterminate = progressBar.isIndeterminate();
        final int sweep = endAngle - startAngle;
        // Drawn first so the arcs painted afterwards lie on top of it.
        mBackgroundRingController.drawSegment(canvas, startAngle, sweep);
        if (mIndeterminate) {
            // The segment goes once from the start to the end angle per duration. Round a full
            // circle it keeps its length; on a partial ring it shrinks into the end angle.
            final float phase = (SystemClock.uptimeMillis() % mDuration) / (float) mDuration;
            // With duration 1500 and clock 2625, the phase is 0.75, so on a full circle the
            // segment starts 270 degrees in and spans 90. On a 180-degree ring at phase 0.9, the
            // length is 0.1, so the segment starts at 162 and spans 18, ending at 180.
            final float length = Math.abs(sweep) >= FULL_CIRCLE
                    ? INDETERMINATE_FRACTION : Math.min(INDETERMINATE_FRACTION, 1f - phase);
            mIndeterminateRingController.drawSegment(canvas, startAngle + Math.round(sweep * phase), sweep * length);
            // Requests the next frame, so the segment keeps moving while the bar stays
            // indeterminate; the determinate branch posts nothing, which stops the loop.
            progressBar.postInvalidateOnAnimation();
        } else {
            final int range = progressBar.getMax() - progressBar.getMin();
            // With min 0, max 100, secondary progress 40 and sweep 360, this arc spans 144
            // degrees.
            final float secondary = fraction(progressBar.getSecondaryProgress() - progressBar.getMin(), range);
            if (secondary > 0) {
                mSecondaryRingController.drawSegment(canvas, startAngle, sweep * secondary);
            }
            // Drawn after the secondary arc so the primary shows over it.
            float primarySweep = sweep * fraction(progressBar.getProgress() - progressBar.getMin(), range);
            if (primarySweep == 0 && mSignOfLife) {
                // signum follows the sweep's direction, so a counter-clockwise ring gets -2
                // degrees. A zero sweep stays at 0, and nothing is drawn.
                primarySweep = Math.signum(sweep) * SIGN_OF_LIFE_SWEEP;
            }
            if (primarySweep != 0) {
                mPrimaryRingController.drawSegment(canvas, startAngle, primarySweep);
            }
            // Tickmarks come last, over all arcs, and only in determinate mode.
            mTickmarkRingController.drawTickmarks(canvas, startAngle);
        }
    }

    private static float fraction(int value, int range) {
        // A range of zero or less yields 0, so no arc is drawn. Values are clamped, so progress
        // beyond max fills the sweep and progress below min fills none of it.
        return range > 0 ? Math.max(0f, Math.min(1f, value / (float) range)) : 0f;
    }

    boolean isIndeterminate() {
        // Reflects the state seen by the last onDraw, not the bar's current flag.
        return mIndeterminate;
    }

    int getCenterX() {
        return mCenterX;
    }

    int getCenterY() {
        return mCenterY;
    }
}
