/*
 * A RingProgressBar built from a template is drawn onto a canvas that records arcs instead of
 * painting them. The test then checks the start and sweep of the progress, secondary-progress and
 * background arcs. The template mixes literal attributes with a progress bound from data. The view
 * is measured and laid out at 100 × 100 before drawing so that it has a size.
 */
package com.amazon.gloria.fluid.proto;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.amazon.gloria.ViewFactory;
import com.amazon.gloria.ViewTemplate;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProtoRingProgressBarTest {

    /** Keeps the arcs drawn on it: colour, start and sweep. */
    private static class ArcCanvas extends Canvas {
        final List<float[]> arcs = new ArrayList<>();

        ArcCanvas() {
            super(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
            arcs.add(new float[] {paint.getColor(), startAngle, sweepAngle});
        }

        @Override
        public void drawArc(float left, float top, float right, float bottom, float startAngle,
                            float sweepAngle, boolean useCenter, Paint paint) {
            arcs.add(new float[] {paint.getColor(), startAngle, sweepAngle});
        }

        /**
         * Returns the first recorded arc whose colour matches exactly, alpha included. If none
         * matches, it fails with the colour in hex.
         */
        float[] arcOf(int color) {
            for (float[] arc : arcs) {
                if ((int) arc[0] == color) {
                    return arc;
                }
            }
            throw new AssertionError("no arc of colour " + Integer.toHexString(color));
        }
    }

    @Test
    public void ringAtFortyPercentCoversFortyPercentOfItsSweep() throws Exception {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                amazon.fluid.alexa.R.style.Theme_Fluid_Dark);
        ViewFactory factory = new ViewFactory(context);
        factory.addProto(ProtoRingProgressBar.TYPE, ProtoRingProgressBar.class, ProtoRingProgressBar.VIEW_CLASS);
        ViewTemplate template = factory.template(new JSONObject("{\"type\": \"RingProgressBar\","
                + " \"max\": 100, \"progress\": \"$data.done\", \"secondaryProgress\": 50,"
                + " \"startAngleDeg\": 30, \"endAngleDeg\": 330, \"backgroundAlpha\": 64,"
                + " \"progressColor\": " + Color.RED + ", \"secondaryProgressColor\": " + Color.BLUE + "}"));
        View ring = template.create(context, null);
        template.bind(ring, new JSONObject("{\"data\": {\"done\": 40}}"), null);
        ring.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        ring.layout(0, 0, 100, 100);

        ArcCanvas canvas = new ArcCanvas();
        ring.draw(canvas);

        // Ring angle 0 is at 12 o'clock, canvas angle -90.
        float[] progress = canvas.arcOf(Color.RED);
        // The start of 30 ring degrees becomes 30 − 90 = −60 on the canvas.
        assertEquals(30 - 90, progress[1], 0.01f);
        // The sweep spans endAngleDeg − startAngleDeg = 330 − 30 = 300. Progress 40 of max 100
        // covers 0.4 × 300 = 120.
        assertEquals(0.4f * 300, progress[2], 0.01f);
        // Secondary progress 50 of 100 gives 0.5 × 300 = 150.
        assertEquals(0.5f * 300, canvas.arcOf(Color.BLUE)[2], 0.01f);
        // The background ring spans the whole sweep in the progress colour at its own alpha.
        assertEquals(300, canvas.arcOf(Color.argb(64, 255, 0, 0))[2], 0.01f);
    }
}
