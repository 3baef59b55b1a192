/*
 * Holds one paint and the square around one circle, and strokes arcs of that circle. setRing must
 * run before drawSegment, because the oval starts empty. Each segment's ring angle is shifted by
 * the fixed orientation before it reaches the canvas. getPaint hands out the paint itself, so a
 * colour or width set on it shows in the next draw.
 */
package amazon.fluid.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;

/**
 * Draws segments of one ring with one {@link Paint}. Ring angles are in degrees, clockwise; the
 * orientation angle is the canvas angle of ring angle 0 (-90 puts it at 12 o'clock).
 */
class RingPaintController {

    private final int mOrientationAngle;
    private final Paint mPaint;
    private final RectF mOval = new RectF();
    private float mScaledRadius;

    RingPaintController(int orientationAngle, @NonNull Paint paint) {
        mOrientationAngle = orientationAngle;
        mPaint = paint;
    }

    /**
     * A stroke paint for a ring of the given colour and thickness.
     */
    static Paint ringPaint(int color, float thickness) {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        // Butt caps end the stroke exactly at the arc's angles, so a segment of sweep 90 covers 90
        // degrees and no more.
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setColor(color);
        paint.setStrokeWidth(thickness);
        return paint;
    }

    Paint getPaint() {
        return mPaint;
    }

    /**
     * Places the ring: the middle of its stroke runs at the radius around the centre.
     */
    void setRing(float centerX, float centerY, float radius) {
        mScaledRadius = radius;
        mOval.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
    }

    /**
     * @return the radius of the middle of the stroke, as last placed
     */
    float getScaledRadius() {
        return mScaledRadius;
    }

    void drawSegment(@NonNull Canvas canvas, int startAngle, float sweepAngle) {
        // With orientation -90, ring angle 30 reaches the canvas as -60, which is one o'clock.
        canvas.drawArc(mOval, mOrientationAngle + startAngle, sweepAngle, false, mPaint);
    }
}
