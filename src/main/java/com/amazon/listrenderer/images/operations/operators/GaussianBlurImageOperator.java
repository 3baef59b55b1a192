/*
 * Blurs a bitmap with RenderScript's intrinsic Gaussian blur, at a radius taken from the first
 * parsed attribute, and gives each URL and radius pair its own key. The constructor fixes the
 * radius and key once. apply creates a RenderScript context and blur script and writes the blurred
 * copy into a new ARGB_8888 bitmap of the same size. It always frees both through destroy before
 * returning, so each call sets up its own resources.
 */
package com.amazon.listrenderer.images.operations.operators;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;

import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.images.operations.ImageOperator;

import java.lang.ref.WeakReference;
import java.util.List;

public class GaussianBlurImageOperator implements ImageOperator {
    private static final String TAG = LogTag.getTagForClass(GaussianBlurImageOperator.class);
    /**
     * The intrinsic blur accepts radii up to 25, so the default also serves as the upper clamp.
     */
    public static double DEFAULT_RADIUS = 25.0;
    public static double MAX_RADIUS = GaussianBlurImageOperator.DEFAULT_RADIUS;
    public static double MIN_RADIUS = 0.0;
    public static String KEY_SUFFIX = "_blur_radius_";
    private double mRadius;
    private ScriptIntrinsicBlur mScriptIntrinsicBlur;
    private RenderScript mRenderScript;
    private WeakReference<Context> mContextRef;
    private String mKey;

    /**
     * GaussianBlurImageOperator constructor
     * @param parameters List of attributes - only expects a value for radius in a List<Double>
     * @param url image Url
     * @param context Context
     */
    public GaussianBlurImageOperator(final List<Object> parameters,
                                     final String url,
                                     final Context context)
            throws IllegalArgumentException {
        // Only a Double in the first position counts; a null list, an empty list or another type
        // keeps the default of 25.
        mRadius = DEFAULT_RADIUS;
        if (parameters != null &&
                parameters.size() >= 1 &&
                parameters.get(0) instanceof Double) {
            double radius = (Double) parameters.get(0);
            if (radius < MIN_RADIUS || radius > MAX_RADIUS) {
                Log.w(TAG, "Radius value should be in the range " + MIN_RADIUS + "to" + MAX_RADIUS);
                // Out-of-range values are clamped rather than rejected: 40 becomes 25 and -3
                // becomes 0.
                radius = (radius < MIN_RADIUS) ? MIN_RADIUS: MAX_RADIUS;
            }
            mRadius = radius;
        }
        mContextRef = new WeakReference<Context>(context);
        // The radius is appended in Double's string form, so URL "a.png" with radius 10 gives
        // "a.png_blur_radius_10.0", and two radii give two distinct keys for the same image.
        mKey = url + KEY_SUFFIX + mRadius;
    }

    @Override
    public Bitmap apply(Bitmap bitmap) {
        try {
            // If the context has been collected, the input comes back unblurred and is not
            // recycled.
            if (mContextRef.get() == null) {
                Log.d(TAG, "Context reference is null");
                return bitmap;
            }
            // A radius of 0 blurs nothing, and the blur script takes only radii above 0, so the
            // input bitmap is returned as it is.
            if (mRadius <= MIN_RADIUS) {
                return bitmap;
            }
            mRenderScript = RenderScript.create(mContextRef.get());
            // U8_4 means four 8-bit channels per pixel, matching the ARGB_8888 result bitmap.
            mScriptIntrinsicBlur = ScriptIntrinsicBlur.create(mRenderScript, Element.U8_4(mRenderScript));
            mScriptIntrinsicBlur.setRadius((float)mRadius);
            Bitmap resultBitmap = Bitmap.createBitmap(bitmap.getWidth(),
                    bitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Allocation input = Allocation.createFromBitmap(mRenderScript, bitmap);
            Allocation output = Allocation.createFromBitmap(mRenderScript, resultBitmap);
            mScriptIntrinsicBlur.setInput(input);
            mScriptIntrinsicBlur.forEach(output);
            output.copyTo(resultBitmap);
            input.destroy();
            output.destroy();
            // The input bitmap is recycled here, so after a blur the caller owns only the returned
            // bitmap and must not use the one it passed in.
            bitmap.recycle();
            bitmap = resultBitmap;
        }
        finally {
            // Runs on every exit path, including exceptions, so the RenderScript context created
            // above is freed on each call.
            destroy();
        }
        return bitmap;
    }

    @Override
    public void destroy() {
        // Before the first apply() call, and after an earlier destroy(), mRenderScript is null and
        // there is nothing to free.
        if (mRenderScript != null) {
            mScriptIntrinsicBlur.destroy();
            mRenderScript.destroy();
            mRenderScript = null;
        }
    }

    @Override
    public String getKey() {
        return mKey;
    }

    public double getRadius() {
        return mRadius;
    }
}
