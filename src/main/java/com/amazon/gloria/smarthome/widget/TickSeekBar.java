/*
 * Draws a custom tick drawable over a SeekBar at evenly spaced steps, but only on the part of the
 * track to the right of the current progress. The drawable comes from the tickMark styled
 * attribute in the constructor or from setTickMark. draw paints it after the normal seek bar, so
 * the ticks sit on top.
 */
package com.amazon.gloria.smarthome.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.amazon.gloria.databinding.smarthome.R;

/**
 * Seek bar with tick marks
 */

public class TickSeekBar extends SeekBar {
    private Drawable mTickMark;//Tick mark to draw on the seek bar

    public TickSeekBar(Context context) {
        this(context, null);
    }

    public TickSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TickSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TickSeekBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        TypedArray tickSeekBarAttr = context.obtainStyledAttributes(attrs, R.styleable.TickSeekBar, defStyleAttr, 0);
        // -1 is the not-found default, so without the attribute mTickMark stays null and no ticks
        // are drawn.
        final int tickMarkRes = tickSeekBarAttr.getResourceId(R.styleable.TickSeekBar_tickMark, -1);
        if (tickMarkRes != -1) {
            mTickMark = getResources().getDrawable(tickMarkRes);
        }
        tickSeekBarAttr.recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        drawTicks(canvas);
    }

    private void drawTicks(Canvas canvas) {
        if (mTickMark != null) {
            int count = getMax();
            // With a max of 2 or less, no ticks are drawn at all.
            if (count > 2) {
                int w = mTickMark.getIntrinsicWidth();
                int h = mTickMark.getIntrinsicHeight();
                // The bounds are centered on the origin, so each translate below puts the tick's
                // center on the step point.
                mTickMark.setBounds(-w / 2, -h / 2, w / 2, h / 2);
                // A width of 220 with 10 px padding on each side and a max of 4 gives 200 / 4 = 50
                // px between steps.
                float spacing = (getWidth() - getPaddingLeft() - getPaddingRight()) / count;
                int saveCount = canvas.save();
                // Starts one step past the progress, at the vertical center; progress 1 in the
                // example above puts the first tick at x = 10 + 2 * 50 = 110.
                canvas.translate(getPaddingLeft() + (getProgress() + 1) * spacing, getHeight() / 2);
                for (int i = getProgress() + 1; i <= count; ++i) {
                    // Skips the step at max, so no tick is drawn at the right end of the track.
                    if (i != 0 && i != count) {
                        mTickMark.draw(canvas);
                    }
                    canvas.translate(spacing, 0);
                }
                canvas.restoreToCount(saveCount);
            }
        }
    }

    @Override
    public void setTickMark(Drawable d) {
        // Stores the drawable here without calling super, and drawTicks uses it on the next draw.
        mTickMark = d;
    }
}
