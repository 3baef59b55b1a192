/*
 * Checks that ThemeApplier leaves the activity's theme as it is when the state's list template
 * carries no theme. This holds even though the applier's map offers a "Dark" theme.
 */
package com.amazon.listrenderer;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.amazon.alexa.pojo.listrenderer.types.ListTemplate;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ThemeApplierTest {

    @Test
    public void templateWithoutAThemeKeepsTheActivityTheme() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The theme is recorded before anything is applied, to compare against afterwards.
        int theme = activity.getThemeResId();
        ActivityState state = new ActivityState(ListRendering.on(activity), activity);
        state.listTemplate = new ListTemplate("Test", 1, new JSONObject(), null);

        // The map has one entry, so a theme is available if the applier ever chose to set one.
        ThemeApplier.forMap(Collections.singletonMap("Dark", android.R.style.Theme_Black)).applyTheme(state);
        assertEquals(theme, activity.getThemeResId());
    }
}
