package com.amazon.listrenderer.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import amazon.speech.simclient.common.SpeechServiceStandIn;
import amazon.speech.simclient.directive.Directive;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.alexa.pojo.IntentBuilder;
import com.amazon.ftv.glorialist.Launcher;
import com.amazon.ftv.glorialist.TvCard;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * Directives that reach a shown card through ListService: more pages, item operations, cancel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = TvCard.QUALIFIERS)
public class ListServiceTest {

    @Test
    public void listPageAddsTheRequestedPage() throws Exception {
        // The first directive renders the list and the second supplies its next page.
        final List<JSONObject> directives = pagedList("paged-list");
        final TvCard card = new TvCard();
        card.start(directives.get(0));

        // Starting the card sends exactly one request, getNextPageByToken, for page-2 of this
        // list.
        final List<SpeechServiceStandIn.SentEvent> events = SpeechServiceStandIn.getSentEvents();
        assertEquals(events.toString(), 1, events.size());
        assertEquals("ListRenderer.getNextPageByToken", events.get(0).namespace + "." + events.get(0).name);
        final JSONObject request = new JSONObject(events.get(0).payload);
        assertEquals("paged-list", request.getString("listToken"));
        assertEquals("page-2", request.getString("pageToken"));

        // The page directive has to be routed to ListService rather than broadcast.
        assertEquals("ListService", card.deliver(directives.get(1)));
        final RecyclerView list = recycler(card);
        // With the second page added, the adapter holds all six items.
        assertEquals(6, list.getAdapter().getItemCount());
        // Scrolling to the last position and idling binds the rows of the new page, so their texts
        // can be read.
        list.scrollToPosition(5);
        card.idle();
        assertTrue(texts(card).toString(), texts(card).containsAll(List.of("Eggs", "Cheese")));
        // Adding the last page must not send another page request; the count is still the single
        // one from start.
        assertEquals(1, SpeechServiceStandIn.getSentEvents().size());
    }

    @Test
    public void updatePageAddsTheNextTemplatePage() throws Exception {
        // Seven items in total and a nextPageToken on the first page make the card ask for the two
        // items after the five it has.
        final JSONObject directive = template("paged-template");
        directive.getJSONObject("payload").put("totalNumberOfItems", 7);
        directive.getJSONObject("payload").getJSONObject("listPage").put("nextPageToken", "days-6-7");
        final TvCard card = new TvCard();
        card.start(directive);

        // Items 1 to 5 are loaded: only the next page is asked for, none before ordinal 1.
        final List<SpeechServiceStandIn.SentEvent> events = SpeechServiceStandIn.getSentEvents();
        assertEquals(events.toString(), 1, events.size());
        assertEquals("ListModel.getPage", events.get(0).namespace + "." + events.get(0).name);
        final JSONObject request = new JSONObject(events.get(0).payload);
        assertEquals("paged-template", request.getString("listId"));
        assertEquals("days-6-7", request.getString("pageToken"));
        // The request starts at ordinal 6, one past the five loaded items.
        assertEquals(6, request.getInt("startOrdinal"));

        // The payload uses single quotes, which org.json accepts when parsing the string.
        assertEquals("ListService", card.deliver(directive("ListModel", "updatePage", "{'listId':'paged-template',"
                + "'clientId':'weather-skill','totalNumberOfItems':7,'acceptedOperations':['PageByToken'],"
                + "'listPage':{'startOrdinal':6,'listItems':["
                + "{'listItemId':'day-6','payload':{'day':'Saturday','forecast':'Fog'}},"
                + "{'listItemId':'day-7','payload':{'day':'Sunday','forecast':'Snow'}}]}}")));
        final RecyclerView list = recycler(card);
        // Five loaded items plus the two from the page give 7.
        assertEquals(7, list.getAdapter().getItemCount());
        list.scrollToPosition(6);
        card.idle();
        assertTrue(texts(card).toString(), texts(card).containsAll(List.of("Saturday", "Fog", "Sunday", "Snow")));
    }

    @Test
    public void updatePageAddsThePreviousTemplatePageOverlappingTheLoadedOnes() throws Exception {
        final JSONObject directive = template("back-template");
        directive.getJSONObject("payload").put("totalNumberOfItems", 7);
        // Starting the page at ordinal 3 loads items 3 to 7 and leaves ordinals 1 and 2 missing.
        directive.getJSONObject("payload").getJSONObject("listPage").put("startOrdinal", 3);
        final TvCard card = new TvCard();
        card.start(directive);

        // Items 3 to 7 of 7 are loaded: the page before them is asked for, from ordinal 1.
        final List<SpeechServiceStandIn.SentEvent> events = SpeechServiceStandIn.getSentEvents();
        assertEquals(events.toString(), 1, events.size());
        final JSONObject request = new JSONObject(events.get(0).payload);
        assertEquals(1, request.getInt("startOrdinal"));
        // The request covers ordinals 1 to 3, so its last item overlaps the first item already
        // loaded.
        assertEquals(3, request.getInt("numberOfItems"));

        // The reply gives three items at ordinals 1 to 3; the third takes the place of the loaded
        // ordinal 3.
        assertEquals("ListService", card.deliver(directive("ListModel", "updatePage", "{'listId':'back-template',"
                + "'clientId':'weather-skill','totalNumberOfItems':7,'acceptedOperations':['PageByToken'],"
                + "'listPage':{'startOrdinal':1,'listItems':["
                + "{'listItemId':'day-a','payload':{'day':'Saturday','forecast':'Fog'}},"
                + "{'listItemId':'day-b','payload':{'day':'Sunday','forecast':'Snow'}},"
                + "{'listItemId':'day-1','payload':{'day':'Monday','forecast':'Hail'}}]}}")));
        final RecyclerView list = recycler(card);
        // Two new items plus the five loaded give 7; the overlapping item does not add a row.
        assertEquals(7, list.getAdapter().getItemCount());
        // The collection tells the list of the prepended items as a changed range, so every row is
        // bound afresh here to read what the collection holds.
        list.getAdapter().notifyDataSetChanged();
        list.scrollToPosition(0);
        card.idle();
        final List<String> texts = texts(card);
        // Rows 1 to 3 show the reply's day and forecast pairs, and the fourth row starts with the
        // already loaded Tuesday.
        assertEquals(texts.toString(), List.of("Saturday", "Fog", "Sunday", "Snow", "Monday", "Hail", "Tuesday"),
                texts.subList(0, 7));
    }

    @Test
    public void itemOperationsChangeTheTemplateList() throws Exception {
        final TvCard card = new TvCard();
        card.start(template("edited-template"));

        // addItem inserts Today at ordinal 1 and shifts the sample's items down by one.
        card.deliver(directive("ListModel", "addItem", "{'listId':'edited-template','ordinalNumber':1,"
                + "'item':{'listItemId':'today','payload':{'day':'Today','forecast':'Hail'}}}"));
        // After the insert, day-1 is at ordinal 2, where updateItem changes its forecast to Storm.
        card.deliver(directive("ListModel", "updateItem", "{'listId':'edited-template','ordinalNumber':2,"
                + "'item':{'listItemId':'day-1','payload':{'day':'Monday','forecast':'Storm'}}}"));
        // deleteItem at ordinal 3 then removes day-2 (Tuesday).
        card.deliver(directive("ListModel", "deleteItem", "{'listId':'edited-template','ordinalNumber':3,"
                + "'item':{'listItemId':'day-2'}}"));

        // The sample's five items, plus one added and one deleted, give 5.
        assertEquals(5, recycler(card).getAdapter().getItemCount());
        final List<String> texts = texts(card);
        assertEquals(texts.toString(), List.of("Today", "Hail", "Monday", "Storm", "Wednesday"),
                texts.subList(0, 5));
        assertFalse(texts.contains("Tuesday"));
    }

    @Test
    public void cancelStopsTheNavigator() throws Exception {
        final List<JSONObject> directives = pagedList("cancelled-list");
        final TvCard card = new TvCard();
        card.start(directives.get(0));
        card.deliver(directives.get(1));
        // The autoScroll waits 6000 ms before moving; the directive id extra lets the
        // acknowledgement be found below.
        card.deliver(IntentBuilder.fromJson(directive("ListRenderer", "navigate", "{'listIdentifier':'cancelled-list',"
                + "'name':'autoScroll','body':{'delayInMilliseconds':6000,'velocity':200}}"))
                .putExtra(com.amazon.alexa.pojo.Directive.DIRECTIVE_ID, "cancelled-navigate"));

        // The cancel intent has to be routed to ListService.
        assertEquals("ListService", card.deliver(new Intent("com.amazon.speech.CANCEL_DIRECTIVE")));
        // Several idles let the work posted by the cancel and the stopped navigator run.
        for (int i = 0; i < 4; i++) {
            card.idle();
        }

        // The navigator, stopped in its delay, reports the navigate as interrupted and never scrolls.
        assertEquals(0, recycler(card).computeVerticalScrollOffset());
        boolean acknowledged = false;
        // The navigate counts as acknowledged when any acknowledged directive carries its id.
        for (Directive directive : SpeechServiceStandIn.getAcknowledgedDirectives()) {
            acknowledged |= "cancelled-navigate".equals(directive.getDirectiveId());
        }
        assertTrue(acknowledged);
        boolean metric = false;
        // The cancel must also be logged as a metric by MetricsStandIn with cancel_directive=1.0.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            metric |= item.tag.equals("MetricsStandIn") && item.msg.contains("cancel_directive=1.0");
        }
        assertTrue(metric);
    }

    /**
     * The sample's list of six under listToken. Each test has a list of its own: the cards of
     * earlier tests stay on their lists' buses.
     */
    private static List<JSONObject> pagedList(String listToken) throws Exception {
        // Both the render directive and its page directive get the same listToken, so the page
        // finds the card's list.
        final List<JSONObject> directives = Launcher.readDirectives(new File("samples/renderListPaged.json"));
        directives.get(0).getJSONObject("payload").put("listToken", listToken);
        directives.get(1).getJSONObject("payload").put("listToken", listToken);
        return directives;
    }

    /** The template sample under listId. */
    private static JSONObject template(String listId) throws Exception {
        // Only the listId is overridden; the sample's page of five days stays as it is.
        final JSONObject directive = Launcher.readDirectives(new File("samples/renderTemplate.json")).get(0);
        directive.getJSONObject("payload").put("listId", listId);
        return directive;
    }

    private static JSONObject directive(String namespace, String name, String payload) throws Exception {
        // Builds a directive with the given namespace and name, and parses the payload from the
        // JSON string.
        return new JSONObject().put("header", new JSONObject().put("namespace", namespace).put("name", name))
                .put("payload", new JSONObject(payload));
    }

    private static RecyclerView recycler(TvCard card) {
        // The cast is needed because the result of findViewById is cast explicitly here.
        return (RecyclerView) card.activity().findViewById(com.amazon.listrenderer.R.id.list_recycler_view);
    }

    /** The texts of the shown TextViews, in tree order. */
    private static List<String> texts(TvCard card) {
        return texts(card.activity().getWindow().getDecorView(), new ArrayList<>());
    }

    /**
     * Walks the tree depth-first in child order. It skips a view that is not VISIBLE together with
     * all of its children, and it leaves out empty TextViews.
     */
    private static List<String> texts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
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
