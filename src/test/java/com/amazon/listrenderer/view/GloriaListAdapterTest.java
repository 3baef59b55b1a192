/*
 * Drives a whole list card under Robolectric: each test loads the first directive of a sample
 * file, edits its JSON, starts it through TvCard, acts on a row of the list RecyclerView, and then
 * reads what reached SpeechServiceStandIn. The first test presses the center key on a focused row
 * and expects one Selected listItemEvent, then a Gloria_Finishing event once the card pauses. The
 * second test expects that an element whose onClick is an intent object starts that activity and
 * sends nothing, while an element with sendToAlexa() sends an ElementSelected event and starts
 * nothing.
 */
package com.amazon.listrenderer.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import amazon.speech.simclient.common.SpeechServiceStandIn;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.amazon.ftv.glorialist.Launcher;
import com.amazon.ftv.glorialist.R;
import com.amazon.ftv.glorialist.TvCard;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A user's selection of a list row reaches the speech service as ListRenderer.listItemEvent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = TvCard.QUALIFIERS)
public class GloriaListAdapterTest {

    @Test
    public void centerKeyOnFocusedRowSendsSelected() throws Exception {
        final JSONObject directive = Launcher.readDirectives(new File("samples/renderList.json")).get(0);
        final JSONObject listTemplate = directive.getJSONObject("payload").getJSONObject("cardData")
                .getJSONObject("listTemplate");
        // Makes every row of the list_item template clickable, which the Selected event below
        // depends on.
        listTemplate.getJSONObject("payload").getJSONObject("list_item").put("clickable", true);
        // A debouncer that lets every event through, with no entries of its own.
        listTemplate.put("feature_set", new JSONObject("{\"debouncer\": {\"allow_unsupported_event\": true}}"));
        final TvCard card = new TvCard();
        card.start(directive);
        assertNotNull("GloriaListActivity did not start", card.activity());

        final RecyclerView list = card.activity().findViewById(R.id.list_recycler_view);
        // Position 1 is the second row; its identifier is expected below to be item-2.
        final View row = list.getLayoutManager().findViewByPosition(1);
        // requestFocus must succeed, or the center key below would reach some other view and the
        // test would check the wrong row.
        assertTrue(row.requestFocus());
        // The key is sent down and then up, like a real press, and still only one Selected event
        // is expected for the pair.
        card.activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        card.activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        // Lets the card's pending work run before the sent events are read.
        card.idle();

        final List<JSONObject> events = listItemEvents();
        assertEquals(events.toString(), 1, events.size());
        final JSONObject event = events.get(0);
        assertEquals("shopping-list", event.getString("listToken"));
        assertEquals("Selected", event.getString("eventType"));
        assertEquals("item-2", event.getJSONObject("listItem").getString("listItemIdentifier"));

        // Pausing the card is expected to send one more listItemEvent, Gloria_Finishing, after the
        // Selected one.
        card.pause();
        // The events are read again and now hold both, so getSentEvents keeps everything sent
        // during the test rather than emptying on read.
        final List<JSONObject> afterPause = listItemEvents();
        assertEquals(afterPause.toString(), 2, afterPause.size());
        assertEquals("Gloria_Finishing", afterPause.get(1).getString("eventType"));
    }

    @Test
    public void templateIntentFiresInsteadOfAnEventUnlessItSendsToAlexa() throws Exception {
        final JSONObject directive = Launcher.readDirectives(new File("samples/renderList.json")).get(0);
        final JSONArray children = directive.getJSONObject("payload").getJSONObject("cardData")
                .getJSONObject("listTemplate").getJSONObject("payload").getJSONObject("list_item").getJSONArray("children");
        // The assertions below expect child 0 to be each row's f_image view and child 1 its
        // f_primary_text view.
        children.getJSONObject(0).put("onClick", "sendToAlexa()");
        // $data.image is filled from the bound item, so clicking row 0 is expected to start an
        // activity on the sample's image of that item.
        children.getJSONObject(1).put("onClick", new JSONObject("{\"action\": \"android.intent.action.VIEW\","
                + " \"uri\": \"$data.image\"}"));
        final TvCard card = new TvCard();
        card.start(directive);
        assertNotNull("GloriaListActivity did not start", card.activity());
        final RecyclerView list = card.activity().findViewById(R.id.list_recycler_view);
        final View row = list.getLayoutManager().findViewByPosition(0);

        assertTrue(row.findViewById(R.id.f_primary_text).performClick());
        card.idle();
        // getNextStartedActivity takes the intent off Robolectric's queue, so the later call
        // returns null only if the f_image click started nothing more.
        final Intent started = shadowOf(card.activity()).getNextStartedActivity();
        assertEquals("https://images.invalid/apples.png", started.getDataString());
        // The intent is taken instead of an event, so nothing was sent to the speech service for
        // this click.
        assertTrue(listItemEvents().isEmpty());

        assertTrue(row.findViewById(R.id.f_image).performClick());
        card.idle();
        final List<JSONObject> events = listItemEvents();
        assertEquals(events.toString(), 1, events.size());
        assertEquals("ElementSelected", events.get(0).getString("eventType"));
        assertEquals("f_image", events.get(0).getJSONObject("eventPayload").getString("id"));
        assertEquals("item-1", events.get(0).getJSONObject("listItem").getString("listItemIdentifier"));
        assertNull(shadowOf(card.activity()).getNextStartedActivity());
    }

    /**
     * Keeps only ListRenderer.listItemEvent entries, in the order they were sent, and parses each
     * payload as JSON; all other sent events are ignored.
     */
    private static List<JSONObject> listItemEvents() throws Exception {
        final List<JSONObject> events = new ArrayList<>();
        for (SpeechServiceStandIn.SentEvent event : SpeechServiceStandIn.getSentEvents()) {
            if (event.namespace.equals("ListRenderer") && event.name.equals("listItemEvent")) {
                events.add(new JSONObject(event.payload));
            }
        }
        return events;
    }
}
