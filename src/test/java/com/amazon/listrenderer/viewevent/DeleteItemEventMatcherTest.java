/*
 * Exercises a template card's deleteItem command from click to outcome: clicking a day text
 * removes the item from the shown list and sends one ListModel.deleteItem event, and the item
 * comes back either when a ListModel.operationFailed answer for that request is delivered or when
 * the event cannot be sent at all. Each test starts its own card under a listId of its own and
 * reads the result back as the visible texts of the card's view tree. The failed-send case swaps
 * in a SimClient whose event client always fails.
 */
package com.amazon.listrenderer.viewevent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import amazon.speech.simclient.common.ClientHandle;
import amazon.speech.simclient.common.SimClient;
import amazon.speech.simclient.common.SpeechServiceStandIn;
import amazon.speech.simclient.context.ContextClient;
import amazon.speech.simclient.event.EventClient;
import amazon.speech.simclient.event.UnreachableEventClient;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.ftv.glorialist.Launcher;
import com.amazon.ftv.glorialist.TvCard;
import com.amazon.listrenderer.speech.SimClientWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A template's deleteItem('id') command on a shown template card: the item goes, the ListModel
 * event is sent, and a failure brings the item back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = TvCard.QUALIFIERS)
public class DeleteItemEventMatcherTest {

    @After
    public void reconnect() {
        // Runs after every test, even a failing one, so the unreachable client set by
        // failedSendBringsTheDeletedItemBack is not left in place for the next test.
        SimClientWrapper.setSimClient(null);
    }

    @Test
    public void operationFailedBringsTheDeletedItemBack() throws Exception {
        final TvCard card = startWithDeleteCommand("delete-op-failed");
        // The deleteItem('day-2') command on the day texts is expected to remove the item shown as
        // Tuesday, so Tuesday is the sample's day-2 item.
        assertTrue(find(card.activity().getWindow().getDecorView(), "Tuesday").performClick());
        card.idle();

        // The item leaves the view before any answer arrives; it is put back only on a failure.
        assertFalse(texts(card).contains("Tuesday"));
        final List<SpeechServiceStandIn.SentEvent> events = SpeechServiceStandIn.getSentEvents();
        assertEquals(events.toString(), 1, events.size());
        assertEquals("ListModel.deleteItem", events.get(0).namespace + "." + events.get(0).name);
        final JSONObject sent = new JSONObject(events.get(0).payload);
        assertEquals("day-2", sent.getJSONObject("item").getString("listItemId"));
        // ordinalNumber counts from 1: Monday's item comes first and Tuesday's second, so day-2 is
        // sent as 2.
        assertEquals(2, sent.getInt("ordinalNumber"));

        // The answer names the list this test started and echoes the requestId taken from the sent
        // event, which is how it is tied to this delete.
        card.deliver(new JSONObject().put("header", new JSONObject().put("namespace", "ListModel")
                .put("name", "operationFailed")).put("payload", new JSONObject().put("listId", "delete-op-failed")
                .put("clientId", "weather-skill").put("requestId", sent.getString("requestId"))));

        // Only the first three texts are compared: Monday's day and forecast, then Tuesday back in
        // second place; the texts after them are not checked.
        assertEquals(List.of("Monday", "Sunny, 24 / 14 \u00b0C", "Tuesday"), texts(card).subList(0, 3));
    }

    @Test
    public void failedSendBringsTheDeletedItemBack() throws Exception {
        final TvCard card = startWithDeleteCommand("delete-send-failed");
        // The swap comes after start, so only events sent from here on meet the
        // UnreachableEventClient.
        SimClientWrapper.setSimClient(unreachableForEvents());

        assertTrue(find(card.activity().getWindow().getDecorView(), "Tuesday").performClick());
        card.idle();

        // With the send failing, the item is back after idle with no operationFailed needed, and
        // nothing is recorded as sent.
        assertEquals(List.of("Monday", "Sunny, 24 / 14 \u00b0C", "Tuesday"), texts(card).subList(0, 3));
        assertTrue(SpeechServiceStandIn.getSentEvents().isEmpty());
    }

    /**
     * The template sample under listId (a list of its own: the cards of earlier tests stay on their
     * lists' buses), its day texts carrying deleteItem('day-2') as their click.
     */
    private static TvCard startWithDeleteCommand(String listId) throws Exception {
        final JSONObject directive = Launcher.readDirectives(new File("samples/renderTemplate.json")).get(0);
        directive.getJSONObject("payload").put("listId", listId);
        // The id is written into the command and not taken from the clicked row, so the click on
        // Tuesday deletes day-2 because of this string; child 1 is the day text of every row.
        directive.getJSONObject("payload").getJSONObject("template").getJSONObject("payload")
                .getJSONObject("templates").getJSONObject("list_item").getJSONArray("children")
                .getJSONObject(1).put("onClick", "deleteItem('day-2')");
        final TvCard card = new TvCard();
        card.start(directive);
        return card;
    }

    /** A speech service connection whose events all fail; device contexts still reach it. */
    private static SimClient unreachableForEvents() throws Exception {
        // One failing event client is shared by every get call on this connection.
        final EventClient events = new UnreachableEventClient();
        final SimClient client = new SimClient() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T get(ClientHandle<T> handle) {
                // Only EventClient.HANDLE is answered with the failing client; every other handle
                // falls through to SimClient.get and its map. Comparing with == is enough because
                // ClientHandle does not override equals, so the map compares handles by identity
                // too.
                return handle == EventClient.HANDLE ? (T) events : super.get(handle);
            }
        };
        // Only the context client is registered; an event client is never created through
        // registerClient, since get hands out the failing one directly.
        client.registerClient(RuntimeEnvironment.getApplication(), ContextClient.HANDLE);
        return client;
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string, in child
     * order; it returns null when none matches and, unlike texts, does not skip hidden views.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the shown TextViews, in tree order. */
    private static List<String> texts(TvCard card) {
        return texts(card.activity().getWindow().getDecorView(), new ArrayList<>());
    }

    /**
     * Appends into the list it is given and returns that same list, so the recursive calls need
     * not merge results.
     */
    private static List<String> texts(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped with its whole subtree, so hidden subtrees never
        // add texts even where their children are VISIBLE themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Empty texts are left out, so blank TextViews do not shift the indexes used by subList(0,
        // 3).
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }
}
