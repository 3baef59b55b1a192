/*
 * Checks that a blur operator built with a negative radius hands back the very Bitmap it was
 * given.
 */
package com.amazon.listrenderer.images.operations.operators;

import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GaussianBlurImageOperatorTest {

    @Test
    public void negativeRadiusIsClampedToZeroAndLeavesTheImageAsItIs() {
        GaussianBlurImageOperator blur = new GaussianBlurImageOperator(
                Collections.<Object>singletonList(-3.0), "http://localhost/a.png", RuntimeEnvironment.getApplication());
        Bitmap image = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);

        // assertSame checks identity rather than pixel equality, so returning even an identical
        // copy would fail.
        assertSame(image, blur.apply(image));
    }
}
