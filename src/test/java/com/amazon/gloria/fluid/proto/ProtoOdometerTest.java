/*
 * An Odometer is built through the factory, with animation turned on, and ordinal and total are
 * set through OdometerWrapper. The texts of all its children, read in order and joined, must give
 * "3 / 12" at once, without advancing the clock.
 */
package com.amazon.gloria.fluid.proto;

import static org.junit.Assert.assertEquals;

import amazon.fluid.widget.Odometer;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.widget.TextView;

import com.amazon.gloria.ViewFactory;
import com.amazon.gloria.ViewTemplate;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProtoOdometerTest {

    @Test
    public void showsOrdinalOfTotal() throws Exception {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                amazon.fluid.alexa.R.style.Theme_Fluid_Dark);
        ViewFactory factory = new ViewFactory(context);
        factory.addProto(ProtoOdometer.TYPE, ProtoOdometer.class, ProtoOdometer.VIEW_CLASS);
        ViewTemplate template = factory.template(new JSONObject("{\"type\": \"Odometer\"}"));
        Odometer odometer = (Odometer) template.create(context, null);

        ProtoOdometer.OdometerWrapper.setAnimationEnabled(odometer, true);
        ProtoOdometer.OdometerWrapper.setOrdinalText(odometer, "3");
        ProtoOdometer.OdometerWrapper.setTotalCountText(odometer, "12");

        // Joining the children in order keeps the check independent of how the text is split among
        // them. Every child must be a TextView, or the cast fails.
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < odometer.getChildCount(); i++) {
            shown.append(((TextView) odometer.getChildAt(i)).getText());
        }
        assertEquals("3 / 12", shown.toString());
    }
}
