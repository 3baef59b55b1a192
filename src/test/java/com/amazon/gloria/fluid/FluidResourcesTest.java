/*
 * FluidResources.initialize is checked to register layout names and view ids with the ViewFactory.
 * A template that gives only a layout name and a child id, with no "type", then builds a
 * RelativeLayout root and a TextView child. That child takes bound text from the data and a
 * numeric padding scaled by screen density.
 */
package com.amazon.gloria.fluid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.gloria.ViewFactory;
import com.amazon.gloria.ViewTemplate;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FluidResourcesTest {

    @Test
    public void registeredLayoutAndIdBindThroughTheFactory() throws Exception {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                amazon.fluid.alexa.R.style.Theme_Fluid_Dark);
        ViewFactory factory = new ViewFactory(context);
        FluidResources.initialize(context, factory);

        // No "type": the layout's registered type (Relative) and the id's (TextView) are used.
        ViewTemplate template = factory.template(new JSONObject("{\"layout\": \"f_list_item_primary_single\","
                + " \"children\": [{\"id\": \"f_primary_text\", \"text\": \"$data.title\", \"paddingLeft\": 12}]}"));
        View root = template.create(context, null);
        template.bind(root, new JSONObject("{\"data\": {\"title\": \"Milk\"}}"), null);

        assertTrue(root instanceof RelativeLayout);
        TextView text = (TextView) factory.findViewByName("f_primary_text", root);
        assertEquals("Milk", text.getText().toString());
        float density = context.getResources().getDisplayMetrics().density;
        // The expected pixels are the padding times the density, truncated by the int cast. At
        // density 2.0, 12 gives 24 pixels; at 1.5 it gives 18.
        assertEquals((int) (12 * density), text.getPaddingLeft());
    }
}
