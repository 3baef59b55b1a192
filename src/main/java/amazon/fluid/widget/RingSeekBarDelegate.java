/*
 * Draws a seek bar on a ring: the parent delegate paints the rings, then, unless indeterminate,
 * the thumb drawable is placed at the angle matching the current progress, interpolated between
 * the start and end angles and measured clockwise from straight up. The thumb sits at the primary
 * ring's scaled radius minus an adjustable inward offset, and the same rectangle, shifted by
 * padding, sets the hotspot bounds of the bar's background.
 */
package amazon.fluid.widget;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.ProgressBar;
import android.widget.SeekBar;

/**
 * RingProgressBarDelegate for RingSeekBars.
 */
class RingSeekBarDelegate extends RingProgressBarDelegate {

    // Slight scale-up applied to the canvas before the thumb is drawn.
    private static final float TINY_SCALE = 1.000001f;

    // Distance the thumb is moved inward from the ring radius.
    private float mRadialThumbOffset;

    RingSeekBarDelegate(RingPaintController primaryRingController,
                        RingPaintController indeterminateRingController,
                        RingPaintController secondaryRingController,
                        RingPaintController backgroundRingController,
                        TickmarkPaintController tickmarkRingController,
                        int duration,
                        float radialThumbOffset) {
        super(primaryRingController, indeterminateRingController, secondaryRingController, backgroundRingController, tickmarkRingController, duration);
        mRadialThumbOffset = radialThumbOffset;
    }

    @Override
    void onDraw(ProgressBar progressBar, Canvas canvas, int startAngle, int endAngle) {
        // Rings are painted first so the thumb lands on top of them.
        super.onDraw(progressBar, canvas, startAngle, endAngle);
        if (!isIndeterminate()) {
            // The cast needs the bar passed in to be a SeekBar; any other ProgressBar throws
            // ClassCastException here.
            drawThumb((SeekBar) progressBar, canvas, startAngle, endAngle);
        }
    }

    private void drawThumb(SeekBar seekBar, Canvas canvas, int startAngle, int endAngle) {
        Drawable thumb = seekBar.getThumb();
        if (thumb != null) {
            // A max of zero or less gives progress 0 instead of dividing by zero; progress 25 of
            // max 100 gives 0.25.
            float progress = seekBar.getMax() > 0 ? (float) seekBar.getProgress() / seekBar.getMax() : 0f;

            float ringRadius = mPrimaryRingController.getScaledRadius();

            // Thumb dimensions.
            int thumbWidth = thumb.getIntrinsicWidth();
            int thumbHeight = thumb.getIntrinsicHeight();

            // Ring progress bar center coordinates.
            int centerX = getCenterX();
            int centerY = getCenterY();

            // Measure angle and hence x,y for thumb position.
            double angle = Math.toRadians(startAngle + (endAngle - startAngle) * progress);
            // With start 0, end 360 and progress 0.25 the angle is 90 degrees, so cos is 0 and sin
            // is 1: y equals centerY and x lies right of center by the radius minus the offset.
            double y = centerY - (ringRadius - mRadialThumbOffset) * Math.cos(angle);
            double x = centerX + (ringRadius - mRadialThumbOffset) * Math.sin(angle);

            // Thumb bounds are centered on the origin; the canvas is translated to the thumb position.
            int left = Math.round(-thumbWidth * 0.5f);
            // A 21-pixel-wide thumb gets left round(-10.5) = -10 and right round(10.5) = 11,
            // keeping the full width.
            int right = Math.round(thumbWidth * 0.5f);
            int bottom = Math.round(thumbHeight * 0.5f);
            int top = Math.round(-thumbHeight * 0.5f);
            Drawable background = seekBar.getBackground();
            if (background != null) {
                int backgroundLeft = (int) Math.ceil(seekBar.getPaddingLeft() + x);
                int backgroundTop = (int) Math.ceil(seekBar.getPaddingTop() + y);
                background.setHotspotBounds(left + backgroundLeft, top + backgroundTop, right + backgroundLeft, bottom + backgroundTop);
            }

            thumb.setBounds(left, top, right, bottom);

            canvas.save();
            canvas.translate((float) x, (float) y);
            canvas.scale(TINY_SCALE, TINY_SCALE);
            thumb.draw(canvas);
            canvas.restore();
        }
    }

    public float getRadialThumbOffset() {
        return mRadialThumbOffset;
    }

    /**
     * Nothing is invalidated here, so a new offset shows only on the next draw.
     */
    public void setRadialThumbOffset(float radialThumbOffset) {
        this.mRadialThumbOffset = radialThumbOffset;
    }
}
