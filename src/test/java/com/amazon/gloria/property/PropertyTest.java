/*
 * Tests how template properties resolve against a bound item. "$data" paths read the item's data,
 * and a negative index counts from the end. "@Map.type.name" looks up a resource through a map
 * registered in Attributes. Dimension strings are scaled by display density and then by the
 * Attributes scale factor. Values that are neither a path nor a registered reference are kept as
 * literals.
 */
package com.amazon.gloria.property;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;

import com.amazon.gloria.resources.Attributes;
import com.amazon.gloria.resources.ResourceOptMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PropertyTest {

    @Test
    public void resolvesBoundValueReferenceAndDimension() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The "Android" map resolves references against the platform's android.R resources. The
        // 1.5 scale factor applies only to the dimension properties here.
        Attributes attributes = new Attributes()
                .putOptMap("Android", new ResourceOptMap(context, android.R.class))
                .put(Evaluate.SCALE_FACTOR_KEY, 1.5f);
        DisplayMetrics metrics = new DisplayMetrics();
        // At density 2, one dp is two pixels.
        metrics.density = 2f;

        // The "[-1]" index selects the last title, so the text resolves to "Last".
        JSONObject template = new JSONObject("{\"text\": \"$data.titles[-1]\","
                + " \"textColor\": \"@Android.color.white\", \"padding\": \"10dp\","
                + " \"iconSize\": \"@Android.dimen.app_icon_size\", \"price\": \"$5\", \"handle\": \"@someone\"}");
        JSONObject item = new JSONObject("{\"data\": {\"titles\": [\"First\", \"Last\"]}}");

        StringProperty text = StringProperty.create(template, "text");
        // isReady reports whether the path resolves in this item.
        assertTrue(text.isReady(item));
        assertEquals("Last", text.get(item, attributes));
        // When data has no titles the path cannot resolve, so the property is not ready.
        assertFalse(text.isReady(new JSONObject("{\"data\": {}}")));

        // Not a data path, so a literal.
        StringProperty price = StringProperty.create(template, "price");
        assertTrue(price.isReady(item));
        assertEquals("$5", price.get(item, attributes));
        // "@someone" names no registered map, so it is a literal too.
        assertEquals("@someone", StringProperty.create(template, "handle").get(item, attributes));

        // The colour reference resolves to the platform's white.
        assertEquals(Color.WHITE, ColorProperty.create(template, "textColor").get(item, attributes));

        // 10dp at density 2 is 20px, times the scale factor 1.5.
        assertEquals(30, IntegerDimensionProperty.create(template, "padding", metrics).get(item, attributes));
        // app_icon_size is 48dp: 96px, times 1.5.
        assertEquals(144f, FloatDimensionProperty.create(template, "iconSize", metrics).get(item, attributes), 0.01f);
    }
}
