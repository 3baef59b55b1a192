/*
 * Checks that a Directive written into an Intent by IntentBuilder and read back keeps its
 * namespace, name, ids, payload and keys.
 */
package com.amazon.alexa.pojo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntentBuilderTest {

    @Test
    public void directiveSurvivesTheIntent() throws Exception {
        Directive sent = new Directive("seq-1", "dir-1", "ListRenderer", "renderList",
                new JSONObject("{\"listToken\":\"t1\",\"items\":[1,2]}"),
                new JSONObject("{\"isBlocking\":true}"));

        Intent intent = IntentBuilder.fromDirective(sent);
        Directive back = IntentBuilder.getInstance().directiveFromIntent(intent);

        assertEquals("ListRenderer", back.getNamespace());
        assertEquals("renderList", back.getName());
        // JSON objects are compared through toString because JSONObject does not define value
        // equality, so this check also depends on key order surviving the round trip.
        assertEquals(sent.getPayload().toString(), back.getPayload().toString());
        assertEquals(sent.getKeys().toString(), back.getKeys().toString());
        assertEquals("dir-1", back.getDirectiveId());
        assertEquals("seq-1", back.getSequenceId());
    }
}
