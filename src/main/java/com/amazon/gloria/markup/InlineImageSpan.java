/*
 * Draws a bitmap, or a sprite cell of it, in place of the spanned characters. The constructor
 * parses the sprite offset and vertical alignment. getSize computes the drawn size once and
 * stretches the line's font metrics to fit it. draw scales the source cell into a rectangle of
 * that size above the baseline. Until setBitmap supplies a bitmap, space is reserved but nothing
 * is drawn.
 */
package com.amazon.gloria.markup;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.style.ReplacementSpan;
import android.util.Log;

import com.amazon.gloria.util.GLog;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replaces a Glyph in a TextView with a Bitmap.
 */
public class InlineImageSpan extends ReplacementSpan {
    private static final String TAG = GLog.applyPrefix(InlineImageSpan.class.getSimpleName());
    private static final boolean DEBUG = true;

    /**
     * Accepts two integers with optional "px" and surrounding spaces, e.g. "10px 20" gives x=10,
     * y=20; any other string leaves the offset at 0,0.
     */
    private static final Pattern sPosition = Pattern.compile("\\s*(\\d+)(?:px)?\\s+(\\d+)(?:px)?\\s*");

    private static final int ALIGN_BOTTOM = 0;
    private static final int ALIGN_BASELINE = 1;

    private final String mSource;
    private final String mAlt;
    private final int mWidth;
    private final int mHeight;
    private final int mPositionX;
    private final int mPositionY;
    private final int mVerticalAlignment;
    private final float mLines;

    private Bitmap mBitmap;

    private int mDrawWidth;
    private int mDrawTop;
    private int mDrawBottom;

    public InlineImageSpan(String source, int width, int height, float lines, String alt, String sprite, String verticalAlignment) {
        mSource = source;
        mWidth = width;
        mHeight = height;
        mLines = lines;
        mAlt = alt;

        int x = 0;
        int y = 0;
        if (sprite != null) {
            Matcher matcher = sPosition.matcher(sprite);
            if (matcher.matches()) {
                x = Integer.parseInt(matcher.group(1));
                y = Integer.parseInt(matcher.group(2));
            }
        }
        mPositionX = x;
        mPositionY = y;

        // Any value other than "bottom", including null, selects baseline alignment.
        if ("bottom".equalsIgnoreCase(verticalAlignment) ) {
            mVerticalAlignment = ALIGN_BOTTOM;
        } else {
            mVerticalAlignment = ALIGN_BASELINE;
        }
    }

    public String getSource() {
        return mSource;
    }

    public String getAlt() {
        return mAlt;
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        final int size;

        if (mWidth > 0 && mHeight > 0) {
            // mDrawWidth of 0 marks the size as not yet computed, so it is computed once and later
            // paint changes do not alter it.
            if (mDrawWidth == 0) {
                calculateSize(paint, fm);
            }

            size = mDrawWidth;

            // Ascent is negative above the baseline; setting top and bottom to the same values
            // makes the line tall enough for the image.
            if (fm != null) {
                fm.ascent = -mDrawTop;
                fm.descent = mDrawBottom;
                fm.top = fm.ascent;
                fm.bottom = fm.descent;
            }
        } else {
            // A zero or negative intrinsic size takes no width and leaves the metrics untouched.
            size = 0;
        }

        return size;
    }

    private void calculateSize(Paint paint, Paint.FontMetricsInt fm) {
        // Fallback height above the baseline when neither paint nor metrics are given.
        int top = 20;
        int bottom = 0;

        if (paint != null) {
            Paint.FontMetricsInt ptm = paint.getFontMetricsInt();
            top = -ptm.top;
            bottom = ptm.bottom;
        } else if (fm != null) {
            top = -fm.top;
            bottom = fm.bottom;
        } else {
            Log.wtf(TAG, "Problem calculating image size - missing TextPaint");
        }

        // With baseline alignment, the image sits entirely above the baseline.
        if (mVerticalAlignment == ALIGN_BASELINE) {
            bottom = 0;
        }

        if (mLines > 0) {
            int h = Math.round(((top * mLines) + bottom));
            mDrawBottom = bottom;
            mDrawTop = h - mDrawBottom;
            mDrawWidth = (h * mWidth) / mHeight;
        } else {
            // Without a line count, the image keeps its intrinsic size, extending mDrawBottom
            // below the baseline.
            mDrawBottom = bottom;
            mDrawTop = mHeight - mDrawBottom;
            mDrawWidth = mWidth;
        }

        if (DEBUG) {
            Log.v(TAG, "Set size width="+mDrawWidth+" top="+mDrawTop+" bottom="+mDrawBottom+" fm="+fm+" this="+this);
        }
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // A non-zero mDrawWidth means getSize has run, so the draw dimensions are valid.
        if (mBitmap != null && mWidth > 0 && mHeight > 0 && mDrawWidth != 0) {
            canvas.save();

            // Source cell of the intrinsic size at the sprite offset.
            Rect src = new Rect(mPositionX, mPositionY, mPositionX + mWidth, mPositionY + mHeight);

            // Moves the origin so the image's top lies mDrawTop above the baseline y.
            canvas.translate(x, y - mDrawTop);
            Rect dest = new Rect(0, 0, mDrawWidth, mDrawTop + mDrawBottom);

            canvas.drawBitmap(mBitmap, src, dest, paint);

            canvas.restore();
        }
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(),"InlineImageSpan<w=%d h=%d lines=%f pos=%d,%d>", mDrawWidth, mDrawTop + mDrawBottom, mLines, mPositionX, mPositionY);
    }
}
