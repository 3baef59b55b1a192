/*
 * Tests voice navigation on a shown list card. Each test starts a TvCard whose list has a given
 * number of generated items under its own listToken. It then delivers ListRenderer directives to
 * it. The results are read back from the RecyclerView, from the renderedListState device context
 * and from the acknowledged directives that the SpeechServiceStandIn recorded. tearDown resumes
 * the choreographer and pauses the card so that neither leaks into later tests.
 */
package com.amazon.listrenderer.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import amazon.speech.simclient.common.SpeechServiceStandIn;
import amazon.speech.simclient.directive.Directive;

import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.amazon.ftv.glorialist.Launcher;
import com.amazon.ftv.glorialist.R;
import com.amazon.ftv.glorialist.TvCard;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Voice navigation on a shown list: ListRenderer.navigate and ListRenderer.scrollList through
 * ListService move the list, and the directive is acknowledged when the navigation completes.
 * Each test has a list of its own, since the cards of earlier tests stay on their lists' buses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = TvCard.QUALIFIERS)
public class NavigationLifecyleActivityControllerTest {

    /**
     * The card of the current test; set by start and paused in tearDown.
     */
    private TvCard mCard;

    @After
    public void tearDown() {
        // The paused state of ShadowChoreographer is static, so touchStopsAutoScroll must not
        // leave it paused for later tests.
        ShadowChoreographer.setPaused(false);
        // Off the default bus, so later tests' scrollList directives do not reach this card.
        mCard.pause();
    }

    @Test
    public void navigateAndScrollListMoveTheShownList() throws Exception {
        // Twenty items are enough for a forward page to move the list and still leave room behind
        // it.
        start("nav-pages", 20);

        mCard.deliver(directive("navigate", new JSONObject().put("listIdentifier", "nav-pages")
                .put("name", "scrollPage").put("body", new JSONObject().put("scrollDirection", "FORWARD"))));
        JSONObject state = renderedListState();
        // After one forward page the first visible row is item-4, and rows up to ordinal 7 have
        // been on screen.
        assertEquals("item-4", firstVisible(state));
        assertEquals(7, state.getInt("highestOrdinalSeen"));
        assertTrue(acknowledged("navigate"));

        mCard.deliver(directive("navigate", new JSONObject().put("listIdentifier", "nav-pages")
                .put("name", "scrollPage").put("body", new JSONObject().put("scrollDirection", "BACKWARD"))));
        state = renderedListState();
        assertEquals("item-1", firstVisible(state));
        // The backward page returns to item-1, but highestOrdinalSeen stays 7: it only grows and
        // does not follow the current view.
        assertEquals(7, state.getInt("highestOrdinalSeen"));

        mCard.deliver(directive("scrollList", new JSONObject().put("listToken", "nav-pages")
                .put("scrollDirection", "FORWARD")));
        // scrollList works by zero-based adapter position, so position 3 is item-4, the same step
        // as a forward page.
        assertEquals(3, ((LinearLayoutManager) list().getLayoutManager()).findFirstCompletelyVisibleItemPosition());
        assertTrue(acknowledged("scrollList"));
    }

    @Test
    public void scriptNavigationRunsTheScriptInsteadOfScrolling() throws Exception {
        start("nav-script", 20);

        // A navigation named script runs its body's script in place of a scroll; the script's
        // event shows that it ran.
        mCard.deliver(directive("navigate", new JSONObject().put("listIdentifier", "nav-script")
                .put("name", "script").put("body", new JSONObject()
                        .put("script", "alexa.sendEvent('Navigated', 'Test.Script', '{}');"))));

        assertEquals("Navigated", SpeechServiceStandIn.getSentEvents()
                .get(SpeechServiceStandIn.getSentEvents().size() - 1).name);
        assertTrue(acknowledged("navigate"));
        // An offset of 0 shows that the script navigation did not move the list.
        assertEquals(0, list().computeVerticalScrollOffset());
    }

    @Test
    public void touchStopsAutoScroll() throws Exception {
        // Forty items leave room for an auto scroll to keep going.
        start("nav-auto", 40);
        // Frames follow the clock, so the scroll is still running after the delivery's idle.
        ShadowChoreographer.setPaused(true);
        // The auto scroll starts without delay at velocity 100 and keeps running, so the navigate
        // is not acknowledged yet.
        mCard.deliver(directive("navigate", new JSONObject().put("listIdentifier", "nav-auto")
                .put("name", "autoScroll").put("body", new JSONObject()
                        .put("delayInMilliseconds", 0).put("velocity", 100))));
        final int offset = list().computeVerticalScrollOffset();
        // The offset is passed as the assertion message so a failure shows how far the list moved.
        assertTrue(String.valueOf(offset), offset > 0);
        assertEquals(RecyclerView.SCROLL_STATE_SETTLING, list().getScrollState());
        assertFalse(acknowledged("navigate"));

        final long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point, 10 ms apart, make a tap on the list area.
        mCard.activity().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 900, 600, 0));
        mCard.activity().dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 900, 600, 0));
        mCard.idle();

        // The offset is unchanged after the tap and the idle, so the scroll stopped at the touch,
        // and only then is the navigate acknowledged.
        assertEquals(offset, list().computeVerticalScrollOffset());
        assertTrue(acknowledged("navigate"));
    }

    /** Starts the list card of the sample with count items of its own under listToken. */
    private void start(String listToken, int count) throws Exception {
        // Builds items item-1 to item-count with ordinals 1 to count and sets both
        // totalNumberOfItems and the page's numberOfItems to count, so the whole list arrives on
        // the first page.
        final JSONObject renderList = Launcher.readDirectives(new File("samples/renderList.json")).get(0);
        final JSONObject payload = renderList.getJSONObject("payload").put("listToken", listToken)
                .put("totalNumberOfItems", count);
        final JSONArray items = new JSONArray();
        for (int i = 1; i <= count; i++) {
            items.put(new JSONObject().put("listItemIdentifier", "item-" + i).put("ordinalNumber", i)
                    .put("listItemPayload", new JSONObject().put("title", "Item " + i)));
        }
        payload.getJSONObject("listPage").put("numberOfItems", count).put("listItems", items);
        mCard = new TvCard();
        mCard.start(renderList);
    }

    private static JSONObject directive(String name, JSONObject payload) throws Exception {
        // All directives here use the ListRenderer namespace with the given name and payload.
        return new JSONObject()
                .put("header", new JSONObject().put("namespace", "ListRenderer").put("name", name))
                .put("payload", payload);
    }

    private RecyclerView list() {
        return mCard.activity().findViewById(R.id.list_recycler_view);
    }

    private static JSONObject renderedListState() throws Exception {
        for (SpeechServiceStandIn.DeviceContext context : SpeechServiceStandIn.getDeviceContexts()) {
            if (context.name.equals("renderedListState")) {
                return new JSONObject(context.payload);
            }
        }
        throw new AssertionError("no renderedListState");
    }

    private static String firstVisible(JSONObject state) throws Exception {
        // The first entry of itemsVisibleOnScreen is the topmost visible row.
        return state.getJSONArray("itemsVisibleOnScreen").getJSONObject(0).getString("listItemIdentifier");
    }

    private static boolean acknowledged(String name) {
        // Matches by directive name only, so any acknowledged directive of that name counts.
        for (Directive directive : SpeechServiceStandIn.getAcknowledgedDirectives()) {
            if (directive.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }
}
