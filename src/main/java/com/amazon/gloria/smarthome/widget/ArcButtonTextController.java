/*
 * Draws a button label centred on the middle angle of an arc, using a fresh Paint built from the
 * stored color, size and stroke width; a null text measures and draws nothing.
 */
package com.amazon.gloria.smarthome.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public class ArcButtonTextController {

    private int mTextSize;
    private int mStrokeWidth;
    private int mTextColor = Color.WHITE;

    protected void drawText(Canvas canvas, String text, float startAngle, float sweepAngle, RectF oval, float thickness) {
        Paint paint = getPaint();

        float strokeWidth =  thickness ;
        float inner_radius = oval.width() / 2 - strokeWidth / 2;
        float outer_radius = oval.width() / 2 ;

        // Example: a 200 px wide oval with thickness 40 gives outer 100, inner 80 and a centre
        // radius of 90.
        float center_radius = inner_radius + (outer_radius - inner_radius) / 2; // where is the center of the stroke line.
        // Place the text in the middle of the arc, horizontally centered on that point.
        float textWidth = 0;
        if (text != null) {
            textWidth = paint.measureText(text);
        }
        // Example: start 0 and sweep 90 give 45 degrees, clockwise from 3 o'clock as drawArc
        // measures, since canvas y points down; subtracting half the text width centres it, and y
        // sets the baseline.
        double text_x = oval.centerX() + center_radius * Math.cos(Math.toRadians((sweepAngle) / 2.0F + startAngle)) - textWidth / 2;
        double text_y = oval.centerY() + center_radius * Math.sin(Math.toRadians((sweepAngle) / 2.0F + startAngle));

        if (text != null) {
            canvas.drawText(text, (float)text_x, (float)text_y, paint);
        }
    }

    private Paint getPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(mTextColor);
        paint.setStrokeWidth(mStrokeWidth);
        paint.setTextSize(mTextSize);
        return paint;
    }

    protected void setTextSize(int textSize) {
        mTextSize = textSize;
    }

    protected void setTextColor(int color) {
        mTextColor = color;
    }

    protected void setFontWidth(int strokeWidth) {
        mStrokeWidth = strokeWidth;
    }
}
