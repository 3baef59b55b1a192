/*
 * Checks that a smart home relay view placed in a card's header broadcasts usage for its entity.
 * The list sample's header is replaced with a view named relay that carries an entity name and
 * type. A script replaces the activity's back handling with a call to that view's
 * notifyUserInteraction. One usage broadcast should follow from binding, and a second from
 * pressing back. Both carry the name "Usage" and the entity's name and type.
 */
package com.amazon.gloria.smarthome.proto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.amazon.ftv.glorialist.GloriaListActivity;
import com.amazon.ftv.glorialist.Launcher;
import com.amazon.ftv.glorialist.TvCard;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A card's smart home relay reports its entity's use when bound and when its script says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = TvCard.QUALIFIERS)
public class ProtoSmartHomeRelayViewTest {

    @Test
    public void broadcastsUsageOnBindAndFromScript() throws Exception {
        final JSONObject directive = Launcher.readDirectives(new File("samples/renderList.json")).get(0);
        final JSONObject template = directive.getJSONObject("payload").getJSONObject("cardData")
                .getJSONObject("listTemplate").getJSONObject("payload");
        // This replaces any header the sample had with a frame holding only the relay view.
        template.put("header", new JSONObject("{\"type\": \"FrameLayout\", \"children\": [{\"type\": \"View\","
                + " \"name\": \"relay\", \"entityName\": \"Kitchen light\", \"entityType\": \"LIGHT\"}]}"));
        // The script finds the relay by its name and notifies it from the back handler.
        template.put("script", "activity.onBackPressed = function (root) {"
                + " root.findViewByName('relay').notifyUserInteraction(); return true; };");
        final TvCard card = new TvCard();
        card.start(directive);
        final GloriaListActivity activity = card.activity();
        // Binding the header alone produces exactly one usage broadcast.
        assertEquals(1, usages(activity).size());

        activity.onBackPressed();
        // Idling lets the broadcast queued by the script handler be recorded.
        card.idle();

        final List<Intent> usages = usages(activity);
        assertEquals(2, usages.size());
        for (Intent usage : usages) {
            assertEquals("Usage", usage.getStringExtra("name"));
            assertEquals("Kitchen light", usage.getStringExtra("entityName"));
            assertEquals("LIGHT", usage.getStringExtra("entityType"));
        }
    }

    private static List<Intent> usages(GloriaListActivity activity) {
        final List<Intent> usages = new ArrayList<>();
        // All broadcasts the application has sent are checked, and only those with the usage
        // action are kept.
        for (Intent intent : shadowOf(activity.getApplication()).getBroadcastIntents()) {
            if ("com.amazon.gloria.smarthome.Multimodal_Usage".equals(intent.getAction())) {
                usages.add(intent);
            }
        }
        return usages;
    }
}
