/*
 * Tests how AndroidIntentProperty turns an onClick value into AndroidIntent objects. An array
 * becomes a LIST whose children keep their order. An object becomes an INTENT, with "$data" paths
 * resolved against the bound item. A string becomes a COMMAND. Firing the list starts an activity
 * for each intent child, while the command child starts none.
 */
package com.amazon.gloria.property;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import com.amazon.gloria.resources.Attributes;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AndroidIntentTest {

    @Test
    public void listFiresEachIntentAndLeavesCommandsToDispatchers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The array holds an intent object, a command string and a second intent object, in that
        // order.
        JSONObject template = new JSONObject("{\"onClick\": ["
                + "{\"action\": \"android.intent.action.VIEW\", \"uri\": \"$data.link\"},"
                + "\"deleteItem('7')\","
                + "{\"action\": \"android.intent.action.SEARCH\"}]}");
        JSONObject item = new JSONObject("{\"data\": {\"link\": \"https://example.com/a\"}}");

        // Values resolve against the item with empty Attributes, so "$data.link" becomes the
        // item's link.
        AndroidIntent list = AndroidIntentProperty.create(template, "onClick").get(item, new Attributes());
        assertEquals(AndroidIntent.ActionType.LIST, list.type);
        // Index 1 is the string entry, so the children keep the array's order.
        AndroidIntent command = list.childIntents.get(1);
        assertEquals(AndroidIntent.ActionType.COMMAND, command.type);
        // A command's action is the name before the parenthesis, while the command keeps the whole
        // text.
        assertEquals("deleteItem", command.action);
        assertEquals("deleteItem('7')", command.command);

        // Fire starts activities through the given application context.
        list.fire(app);

        // The shadow hands back started activities last first.
        ShadowApplication shadow = shadowOf(app);
        assertEquals(Intent.ACTION_SEARCH, shadow.getNextStartedActivity().getAction());
        Intent first = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, first.getAction());
        assertEquals("https://example.com/a", first.getDataString());
        // Nothing is left, so exactly two activities were started and the command added none.
        assertNull(shadow.getNextStartedActivity());

        // An intent object with neither an action nor a uri gives an intent without them.
        AndroidIntent bare = AndroidIntentProperty.create(new JSONObject("{\"onClick\": {\"label\": \"Open\"}}"),
                "onClick").get(item, new Attributes());
        // An object with only a label still becomes an INTENT, just with no action set.
        assertEquals(AndroidIntent.ActionType.INTENT, bare.type);
        assertNull(bare.action);
    }
}
