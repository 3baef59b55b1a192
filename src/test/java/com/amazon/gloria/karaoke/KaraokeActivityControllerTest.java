/*
 * Tests reading list items and item details aloud. startSpokenList starts the list sample under a
 * token of its own and appends a speech URL per item. A Highlights subscriber on that token's bus
 * records which rows are highlighted and whether they show the karaoke state. listItemEvents reads
 * back the listItemEvent events sent through SpeechServiceStandIn, so each test can check the
 * order of Started and Completed events and that the directive was acknowledged last. When the
 * user pressed a key first, the read is only acknowledged and nothing is played.
 */
package com.amazon.gloria.karaoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import amazon.speech.simclient.common.SpeechServiceStandIn;
import amazon.speech.simclient.directive.Directive;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.amazon.alexa.pojo.Alexa;
import com.amazon.alexa.pojo.IntentBuilder;
import com.amazon.ftv.glorialist.Launcher;
import com.amazon.ftv.glorialist.TvCard;
import com.amazon.gloria.knight.R;
import com.amazon.listrenderer.HighlightedPositionChangedEvent;
import com.amazon.listrenderer.events.ListEventBus;

import org.greenrobot.eventbus.Subscribe;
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
 * A list card reads its items aloud on readListItems, highlighting each item while it plays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = TvCard.QUALIFIERS)
public class KaraokeActivityControllerTest {

    @Test
    public void readListItemsPlaysAndHighlightsEachItem() throws Exception {
        final TvCard card = startSpokenList("read-list");
        // The recorder is registered before any directive is delivered so that it sees every
        // highlight change the read causes.
        final Highlights highlights = new Highlights(card.activity().findViewById(com.amazon.ftv.glorialist.R.id.list_recycler_view));
        ListEventBus.register("read-list", highlights);

        final JSONObject read = readListItems("read-list");
        // The same JSON is delivered twice: first as an intent with the prepare-read action, then
        // as the directive itself. This order is the prepare-then-read sequence the card expects.
        assertEquals("ListService", card.deliver(IntentBuilder.fromJson(read).setAction(Alexa.ACTION_PREPARE_READ_LIST)));
        assertEquals("ListService", card.deliver(read));
        // Unregistering before the assertions keeps the recorder from collecting events sent on
        // this bus later.
        ListEventBus.unregister("read-list", highlights);

        // With beginOrdinal 2 and count 2, positions 1 and 2 are highlighted, which become item-2
        // and item-3. Both are highlighted while in the karaoke state.
        assertEquals(List.of("item-2 karaoke", "item-3 karaoke"), highlights.rows);
        // Each item is started and completed before the next one starts, so playback is
        // sequential.
        assertEquals(List.of("ReadTTS_Started item-2", "ReadTTS_Completed item-2",
                "ReadTTS_Started item-3", "ReadTTS_Completed item-3"), listItemEvents());
        final List<Directive> acknowledged = SpeechServiceStandIn.getAcknowledgedDirectives();
        // The read directive is the last one acknowledged, which places it after all the playback
        // events.
        assertEquals("readListItems", acknowledged.get(acknowledged.size() - 1).getName());
    }

    @Test
    public void readListItemDetailPlaysTheDetailText() throws Exception {
        // Same detail setup as the catch-up test, with no karaoke metadata. The item is still read
        // because its child has a speech URL.
        final JSONObject directive = Launcher.readDirectives(new File("samples/renderDetail.json")).get(0);
        directive.getJSONObject("payload").put("listToken", "read-detail");
        directive.getJSONObject("payload").getJSONObject("cardData").getJSONObject("listItemTemplate")
                .getJSONObject("payload").getJSONObject("detail").getJSONArray("children").getJSONObject(0)
                .getJSONArray("children").getJSONObject(2).put("ttsUrl", "https://tts.invalid/pancakes");
        final TvCard card = new TvCard();
        card.start(directive);
        assertNotNull("GloriaListActivity did not start", card.activity());

        // The listItemIdentifier must match the sample's item, because the events below report it
        // by that identifier.
        assertEquals("ListService", card.deliver(new JSONObject("{\"header\": {\"namespace\": \"ListRenderer\","
                + " \"name\": \"readListItemDetail\", \"keyMap\": {\"isBlocking\": true}},"
                + " \"payload\": {\"listToken\": \"read-detail\", \"listItemIdentifier\": \"recipe-pancakes\"}}")));

        assertEquals(List.of("ReadTTS_Started recipe-pancakes", "ReadTTS_Completed recipe-pancakes"), listItemEvents());
        final List<Directive> acknowledged = SpeechServiceStandIn.getAcknowledgedDirectives();
        assertEquals("readListItemDetail", acknowledged.get(acknowledged.size() - 1).getName());
    }

    @Test
    public void readListItemsAfterTheUserActedIsOnlyAcknowledged() throws Exception {
        final TvCard card = startSpokenList("acted-list");
        // A full press and release of D-pad down counts as the user acting on the list before the
        // read arrives.
        card.activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        card.activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));

        assertEquals("ListService", card.deliver(readListItems("acted-list")));

        // Not a single list item event is sent, so no item was played.
        assertEquals(List.of(), listItemEvents());
        final List<Directive> acknowledged = SpeechServiceStandIn.getAcknowledgedDirectives();
        assertEquals("readListItems", acknowledged.get(acknowledged.size() - 1).getName());
    }

    /**
     * The list sample with speech for each item, started under listToken (a token of its own for
     * each test, as the cards of earlier tests stay on their lists' buses).
     */
    private static TvCard startSpokenList(String listToken) throws Exception {
        // Each call re-reads the sample file, so one test's changes never leak into another.
        final JSONObject directive = Launcher.readDirectives(new File("samples/renderList.json")).get(0);
        directive.getJSONObject("payload").put("listToken", listToken);
        // Each item's speech is in the card data beside it.
        final JSONArray cards = directive.getJSONObject("payload").getJSONObject("cardData")
                .getJSONObject("listView").getJSONArray("listItems");
        // Item i gets a speech URL ending in item-i, numbered from 1 to 4.
        for (int i = 1; i <= 4; i++) {
            cards.put(new JSONObject().put("ttsUrl", "https://tts.invalid/item-" + i));
        }
        final TvCard card = new TvCard();
        card.start(directive);
        assertNotNull("GloriaListActivity did not start", card.activity());
        return card;
    }

    /** A blocking read of the second and third items, as the same speech sequence as the card. */
    private static JSONObject readListItems(String listToken) throws Exception {
        // The ordinals are JSON strings: items 2 and 3, counted from 1.
        final JSONObject read = new JSONObject("{\"header\": {\"namespace\": \"ListRenderer\", \"name\": \"readListItems\","
                + " \"keyMap\": {\"isBlocking\": true}}, \"payload\": {\"beginOrdinal\": \"2\", \"count\": \"2\"}}");
        // The token routes the directive to the card that was started under the same token.
        read.getJSONObject("payload").put("listToken", listToken);
        return read;
    }

    /** The list item events sent, as event type and item. */
    private static List<String> listItemEvents() throws Exception {
        final List<String> events = new ArrayList<>();
        // Keeps the order in which events were sent, which is what the ordering assertions depend
        // on.
        for (SpeechServiceStandIn.SentEvent event : SpeechServiceStandIn.getSentEvents()) {
            if (event.name.equals("listItemEvent")) {
                final JSONObject payload = new JSONObject(event.payload);
                // The payload arrives as a string and is parsed to read the event type and the
                // item identifier.
                events.add(payload.getString("eventType") + " " + payload.getJSONObject("listItem").getString("listItemIdentifier"));
            }
        }
        return events;
    }

    /** Each highlighted row, after the card has decorated it: its title and whether it shows karaoke. */
    public static class Highlights {
        /**
         * Used to look up the row view at each highlighted position.
         */
        private final RecyclerView mList;
        final List<String> rows = new ArrayList<>();

        Highlights(RecyclerView list) {
            mList = list;
        }

        /**
         * EventBus calls subscribers with higher priority first, and the default is 0. A priority
         * of -1 makes this one run after the default-priority subscribers.
         */
        @Subscribe(priority = -1)
        public void onEvent(HighlightedPositionChangedEvent event) {
            // Negative positions carry no row and are not recorded.
            if (event.getPosition() >= 0) {
                // This needs the row to be laid out at that position when the event arrives.
                final View row = mList.getLayoutManager().findViewByPosition(event.getPosition());
                final View title = row.findViewById(R.id.f_primary_text);
                boolean karaoke = false;
                // The row is tagged karaoke if state_karaoke appears anywhere in the title's
                // current drawable state.
                for (int state : title.getDrawableState()) {
                    karaoke |= state == R.attr.state_karaoke;
                }
                // Positions start at 0 and item names at 1, so position 1 is recorded as "item-2".
                rows.add("item-" + (event.getPosition() + 1) + (karaoke ? " karaoke" : " plain"));
            }
        }
    }
}
