/*
 * A ToggleImageButton is built from a template with checked bound from data. Its image is a
 * StateListDrawable of two ColorDrawables, so the state being drawn can be read back as a colour.
 * The test covers the bound checked state, a click toggling it off, and indeterminate mode: that
 * mode hides the checked look and halves the image alpha, and a click ends it.
 */
package com.amazon.gloria.fluid.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import amazon.fluid.widget.ToggleImageButton;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.ContextThemeWrapper;

import com.amazon.gloria.ViewFactory;
import com.amazon.gloria.ViewTemplate;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProtoToggleImageButtonTest {

    private static int shownColor(ToggleImageButton button) {
        // getCurrent returns the drawable the state list picked for the button's current state.
        // Masking with 0xFFFFFF drops alpha so only RGB is compared.
        return ((ColorDrawable) button.getDrawable().getCurrent()).getColor() & 0xFFFFFF;
    }

    @Test
    public void toggledButtonShowsItsCheckedState() throws Exception {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                amazon.fluid.alexa.R.style.Theme_Fluid_Dark);
        ViewFactory factory = new ViewFactory(context);
        factory.addProto(ProtoToggleImageButton.TYPE, ProtoToggleImageButton.class, ProtoToggleImageButton.VIEW_CLASS);
        ViewTemplate template = factory.template(new JSONObject(
                "{\"type\": \"ToggleImageButton\", \"checked\": \"$data.on\"}"));
        ToggleImageButton button = (ToggleImageButton) template.create(context, null);
        StateListDrawable image = new StateListDrawable();
        image.addState(new int[] {android.R.attr.state_checked}, new ColorDrawable(Color.GREEN));
        // The empty state set matches every state. StateListDrawable uses the first match, so this
        // fallback must come after the checked entry.
        image.addState(new int[0], new ColorDrawable(Color.GRAY));
        button.setImageDrawable(image);

        template.bind(button, new JSONObject("{\"data\": {\"on\": true}}"), null);
        assertTrue(ProtoToggleImageButton.ToggleImageButtonWrapper.getChecked(button));
        // Green means the drawable state was refreshed to include checked after bind.
        assertEquals(Color.GREEN & 0xFFFFFF, shownColor(button));

        // A click toggles it off.
        button.performClick();
        assertFalse(button.isChecked());
        assertEquals(Color.GRAY & 0xFFFFFF, shownColor(button));

        // Indeterminate hides the checked state and fades the image; a click ends it.
        ProtoToggleImageButton.ToggleImageButtonWrapper.setChecked(button, true);
        ProtoToggleImageButton.ToggleImageButtonWrapper.setIndeterminate(button, true);
        // Although checked was set to true just before, indeterminate mode shows the unchecked
        // grey.
        assertEquals(Color.GRAY & 0xFFFFFF, shownColor(button));
        // 128 is about half of the full alpha of 255.
        assertEquals(128, button.getImageAlpha());
        button.performClick();
        assertFalse(button.isIndeterminate());
        // After the click, the button is neither indeterminate nor checked, and the image alpha is
        // back to full.
        assertFalse(button.isChecked());
        assertEquals(255, button.getImageAlpha());
    }
}
