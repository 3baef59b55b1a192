package amazon.fluid.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

/**
 * This class is a specialization of the {@link RingPaintController} class which draws segments at given angles.
 * The TickmarkPaintController draws a fixed sweep angle for every segment.
 */
class TickmarkPaintController extends RingPaintController {
    private final static boolean DEBUG = false;
    private static final String TAG = TickmarkPaintController.class.getSimpleName();
    private int[] mTickmarkLocations;
    private float mSweep;

    /**
     * @param drawableOrientationAngle defines the angle of all drawn paths.
     * @param basePaint                the default {@link Paint} object.
     * @param tickmarkLocations        the mTickmarkLocations at which the paths should be drawn
     * @param sweep                    the fixed sweepAngle value
     */
    @VisibleForTesting
    TickmarkPaintController(int drawableOrientationAngle, @NonNull Paint basePaint,
                            int[] tickmarkLocations, float sweep) {
        super(drawableOrientationAngle, basePaint);
        // The constructor stores null as given, unlike setTickmarkLocations. drawTickmarks
        // therefore checks for null as well.
        this.mTickmarkLocations = tickmarkLocations;
        this.mSweep = sweep;
    }

    /**
     * Set the tickmark locations, as offsets from the start angle
     *
     * @param tickmarkLocations an array of locations to draw segments at, all with the same sweep angle;
     *                          {@code null} is stored as an empty array
     */
    void setTickmarkLocations(@Nullable int[] tickmarkLocations) {
        if (tickmarkLocations == null) {
            //Let's not set a null value, but set an emptyArray instead
            this.mTickmarkLocations = new int[0];
        } else {
            // The array is stored without copying, so later changes made by the caller show up on
            // the next draw.
            this.mTickmarkLocations = tickmarkLocations;
        }
    }

    /**
     * @return the {@link #mTickmarkLocations}
     */
    int[] getTickmarkLocations() {
        return mTickmarkLocations;
    }

    /**
     * Set the segments' fixed sweepAngle
     *
     * @param sweep the given sweepAngle to set
     */
    void setSweep(float sweep) {
        this.mSweep = sweep;
    }

    /**
     * @return the sweep angle used by all segments
     */
    float getSweep() {
        return mSweep;
    }

    /**
     * Draw and show the set {@link #mTickmarkLocations} in the {@link Canvas}.
     * Note: The location values are offsets added to {@code startAngle},
     * Note: The {@code tickmark's} arguments such as the {@code sweepAngle} are specified by the class fields
     *
     * @param canvas     The {@link Canvas} to which the segments need to be drawn
     * @param startAngle the start angle of the segments
     */
    void drawTickmarks(@NonNull Canvas canvas, int startAngle) {
        // Null or empty locations draw nothing.
        if (mTickmarkLocations == null || mTickmarkLocations.length == 0) {
            return;
        }

        //Let's iterate over the segments to draw.
        for (int segmentInLocation : mTickmarkLocations) {
            // This calls super directly because this class's drawSegment override throws. For
            // example, startAngle 90 with locations {0, 90} and a sweep of 5 draws two segments of
            // sweep 5, starting at 90 and 180.
            super.drawSegment(canvas, startAngle + segmentInLocation, mSweep);
        }
    }

    @Override
    void drawSegment(@NonNull Canvas canvas, int startAngle, float sweepAngle) {
        // Drawing goes through drawTickmarks so every segment shares mSweep. A free sweep per call
        // is rejected.
        throw new UnsupportedOperationException("You should use drawTickmarks for this class");
    }

    static class Builder {
        private static final int DEFAULT_COLOR = android.graphics.Color.GREEN;
        private static final float DEFAULT_THICKNESS = 20;
        private static final float DEFAULT_SWEEP = 5;
        private int mOrientationAngle;
        private Paint mPaint;
        private float mThickness = DEFAULT_THICKNESS;
        private int[] mTickmarks = new int[0];
        private float mSweep = DEFAULT_SWEEP;

        TickmarkPaintController.Builder withOrientationAngle(int orientationAngle) {
            this.mOrientationAngle = orientationAngle;
            return this;
        }

        TickmarkPaintController.Builder withPaint(int color, float thickness,
                                                  @Nullable PathEffect pathEffect) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            // Round caps add half the stroke width at each end, so a tick looks longer than its
            // sweep.
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setColor(color);
            paint.setStrokeWidth(thickness);
            paint.setPathEffect(pathEffect);

            this.mPaint = paint;
            this.mThickness = thickness;
            return this;
        }

        TickmarkPaintController.Builder withTickmarks(int[] tickmarks) {
            this.mTickmarks = tickmarks;
            return this;
        }

        TickmarkPaintController.Builder withSweep(float sweep) {
            this.mSweep = sweep;
            return this;
        }

        TickmarkPaintController build() {
            // If withPaint was never called, build uses a green stroke 20 wide with no path
            // effect.
            if (mPaint == null) {
                withPaint(DEFAULT_COLOR, DEFAULT_THICKNESS, null);
            }
            // withTickmarks may pass null through to the constructor. Drawing then shows nothing.
            return new TickmarkPaintController(mOrientationAngle, mPaint, mTickmarks, mSweep);
        }
    }
}
