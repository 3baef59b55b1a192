/*
 * Runs the viewport controller under a Robolectric television configuration and checks the single
 * device context it hands to SpeechServiceStandIn. It checks the context's namespace and name, and
 * a viewport JSON whose width matches the display's real size and whose input lists allow
 * directional keys only.
 */
package com.amazon.alexa.multimodal.visualcharacteristicspublisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import amazon.speech.simclient.common.SpeechServiceStandIn;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewportCharacteristicsControllerTest {

    @Before
    public void setUp() {
        // SpeechServiceStandIn keeps received contexts in static state shared across tests, so it
        // is cleared before each test; otherwise the size check of 1 would not hold.
        SpeechServiceStandIn.reset();
    }

    @Test
    @Config(qualifiers = "television")
    public void publishesTelevisionViewportAsDeviceContext() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ViewportCharacteristicsController controller = ViewportCharacteristicsController.getInstance();
        // The controller is a shared singleton, and populate runs on it before publishing, which
        // is the order this test relies on.
        controller.populate(context);

        assertTrue(controller.publishViewportCharacteristics(context));

        List<SpeechServiceStandIn.DeviceContext> held = SpeechServiceStandIn.getDeviceContexts();
        assertEquals(1, held.size());
        assertEquals("ListRenderer", held.get(0).namespace);
        assertEquals("Viewport", held.get(0).name);
        JSONObject viewport = new JSONObject(held.get(0).payload).getJSONObject("viewport");
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getRealSize(size);
        // The width is compared with the display's real size rather than a constant, so the test
        // follows whatever size the television qualifier gives.
        assertEquals(size.x, viewport.getInt("pixelWidth"));
        assertEquals(1, viewport.getInt("version"));
        // Exactly one keyboard entry and no touch entries are expected for this configuration.
        assertEquals("[\"DIRECTION\"]", viewport.getJSONArray("keyboard").toString());
        assertEquals(0, viewport.getJSONArray("touch").length());
    }
}
