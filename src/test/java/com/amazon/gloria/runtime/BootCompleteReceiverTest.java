/*
 * Sends a boot-completed broadcast and checks what the receiver registered for it does. It should
 * publish a persistent ListRenderer Capabilities device context and then broadcast a prewarm
 * request. SpeechServiceStandIn is reset first so that contexts recorded by earlier tests cannot
 * satisfy the search.
 */
package com.amazon.gloria.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import amazon.speech.simclient.common.SpeechServiceStandIn;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * At boot the manifest's receiver publishes the renderer's capabilities and asks for a prewarm.
 */
@RunWith(RobolectricTestRunner.class)
public class BootCompleteReceiverTest {

    @Test
    public void publishesCapabilitiesAndPrewarmsOnBoot() throws Exception {
        SpeechServiceStandIn.reset();
        final Application application = RuntimeEnvironment.getApplication();
        application.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling the main looper delivers the broadcast and runs the receiver before anything is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        SpeechServiceStandIn.DeviceContext capabilities = null;
        // Keeps the last context matching both namespace and name.
        for (SpeechServiceStandIn.DeviceContext context : SpeechServiceStandIn.getDeviceContexts()) {
            if (context.namespace.equals("ListRenderer") && context.name.equals("Capabilities")) {
                capabilities = context;
            }
        }
        // On failure, the message lists every recorded context.
        assertNotNull(SpeechServiceStandIn.getDeviceContexts().toString(), capabilities);
        assertTrue(capabilities.persistent);
        final JSONObject payload = new JSONObject(capabilities.payload);
        // The version is "1.0." followed by the build's incremental version string.
        assertEquals("1.0." + Build.VERSION.INCREMENTAL,
                payload.getJSONObject("runtime").getString("gloriaVersion"));
        // The renderList directive is listed first.
        assertEquals("ListRenderer.renderList", payload.getJSONArray("directives").getString(0));

        final List<Intent> broadcasts = shadowOf(application).getBroadcastIntents();
        // The prewarm request is the last broadcast the application sent.
        assertEquals("com.amazon.gloria.prewarm", broadcasts.get(broadcasts.size() - 1).getAction());
    }
}
