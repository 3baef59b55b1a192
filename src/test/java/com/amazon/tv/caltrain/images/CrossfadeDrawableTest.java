/*
 * Checks that a CrossfadeDrawable that has not been started draws its source on every draw call
 * and never draws its target.
 */
package com.amazon.tv.caltrain.images;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrossfadeDrawableTest {

    /** Counts how often it is drawn. */
    private static class CountingDrawable extends ColorDrawable {
        int draws;

        @Override
        public void draw(Canvas canvas) {
            draws++;
        }
    }

    @Test
    public void drawsOnlyTheSourceUntilStarted() {
        CountingDrawable source = new CountingDrawable();
        CountingDrawable target = new CountingDrawable();
        CrossfadeDrawable crossfade = new CrossfadeDrawable(source, target);

        crossfade.draw(new Canvas());
        crossfade.draw(new Canvas());
        // Two draw calls on the crossfade give two source draws and none for the target, because
        // no crossfade was started.
        assertEquals(2, source.draws);
        assertEquals(0, target.draws);
    }
}
