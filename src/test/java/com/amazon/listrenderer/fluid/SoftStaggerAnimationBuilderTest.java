/*
 * Checks that the soft-stagger entry animation built from a header view and a content group leaves
 * every view fully shown when it ends. The test builds a view tree in a real Robolectric activity
 * and tags the views with animation categories through R.id.animation_category_tag. It starts the
 * Animator from SoftStaggerAnimationBuilder and advances the main looper's clock until the
 * animation is over.
 */
package com.amazon.listrenderer.fluid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.listrenderer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SoftStaggerAnimationBuilderTest {

    @Test
    public void entryRunsToItsEndWithEveryViewVisible() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView header = new TextView(activity);
        View separator = new View(activity);
        // The separator carries the horizontal category, and the two content items carry
        // staggerItem, one of them with an argument of 1.
        separator.setTag(R.id.animation_category_tag, "softStagger_horizontal");
        LinearLayout content = new LinearLayout(activity);
        View first = new TextView(activity);
        first.setTag(R.id.animation_category_tag, "softStagger_staggerItem(1)");
        View second = new TextView(activity);
        second.setTag(R.id.animation_category_tag, "softStagger_staggerItem");
        content.addView(first);
        content.addView(second);
        // The separator is added to the content group after the items, so the builder finds it
        // among the content's children.
        content.addView(separator);
        root.addView(header);
        root.addView(content);
        // The tree is set as the content view so the views are attached before the animation
        // starts.
        activity.setContentView(root);

        // The header has no tag, so it enters as the title.
        Animator entry = new SoftStaggerAnimationBuilder(activity)
                .addHeader(header)
                .addContent(content)
                .build();
        entry.start();
        // Right after start the untagged-argument stagger item is still at alpha 0, waiting for
        // its turn in the stagger.
        assertEquals(0f, second.getAlpha(), 0f);

        // Three seconds of looper time lets every delayed and running child animator finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertFalse(entry.isRunning());
        // Every view, tagged or not, has to end at alpha 1, with no Y translation and a Y scale of
        // 1.
        for (View view : new View[] {header, separator, first, second}) {
            assertEquals(1f, view.getAlpha(), 0f);
            assertEquals(0f, view.getTranslationY(), 0f);
            assertEquals(1f, view.getScaleY(), 0f);
        }
    }
}
