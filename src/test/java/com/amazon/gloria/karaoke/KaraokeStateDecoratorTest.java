/*
 * Checks that KaraokeStateDecorator pushes karaoke drawable states through a view tree built from
 * a template, so that state-dependent text colours follow them. A Relative template with one
 * TextView whose colour depends on state_karaoke is created and bound to empty data. It is then
 * decorated twice with different flags. hasState scans a view's current drawable state for one
 * attribute.
 */
package com.amazon.gloria.karaoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.gloria.ViewTemplate;
import com.amazon.gloria.fluid.FluidViewFactory;
import com.amazon.gloria.knight.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KaraokeStateDecoratorTest {

    /**
     * Linear search of the drawable state array. It returns false if the attribute is absent.
     */
    private static boolean hasState(View view, int state) {
        for (int s : view.getDrawableState()) {
            if (s == state) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void viewsOfAnItemReadAloudShowTheKaraokeState() throws Exception {
        // Wraps the application in a dark theme from the fluid library, and the template's views
        // are created in that context.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                amazon.fluid.alexa.R.style.Theme_Fluid_Dark);
        ViewTemplate template = FluidViewFactory.create(context).template(new JSONObject(
                "{\"type\": \"Relative\", \"children\": [{\"type\": \"TextView\", \"text\": \"Milk\","
                + " \"textColor\": {\"state_karaoke\": \"#FFFF0000\", \"default\": \"#FF000000\"}}]}"));
        ViewGroup item = (ViewGroup) template.create(context, null);
        // Binding to an empty object gives the TextView its literal text and its colour state
        // list.
        template.bind(item, new JSONObject("{}"), null);
        TextView title = (TextView) item.getChildAt(0);
        // Before any decoration only the default entry of the colour map applies.
        assertEquals(Color.BLACK, title.getCurrentTextColor());

        // Only the second flag is set here. It adds state_karaoke and leaves state_unavailable
        // off.
        new KaraokeStateDecorator().applyDecoration(item, false, true, false);

        // The state reaches both the item root and its child.
        assertTrue(hasState(item, R.attr.state_karaoke));
        assertTrue(hasState(title, R.attr.state_karaoke));
        assertFalse(hasState(title, R.attr.state_unavailable));
        // With state_karaoke present, the colour list picks its state_karaoke entry, which is red.
        assertEquals(Color.RED, title.getCurrentTextColor());

        // Decorating the same views again replaces the earlier states instead of adding to them.
        new KaraokeStateDecorator().applyDecoration(item, true, false, true);

        assertFalse(hasState(title, R.attr.state_karaoke));
        // With the first and third flags set, the title gets state_karaoke_inactive and
        // state_unavailable in place of state_karaoke.
        assertTrue(hasState(title, R.attr.state_karaoke_inactive));
        assertTrue(hasState(title, R.attr.state_unavailable));
        // The colour map has no entry for either state, so the text falls back to the default
        // black.
        assertEquals(Color.BLACK, title.getCurrentTextColor());
    }
}
