/*
 * Tests going back from a shown list card in two ways: by delivering a NavigationManager.GoBack
 * directive, and by pressing the back key. Each test starts a TvCard from the first directive of
 * samples/renderList.json under a listToken of its own. It then drives the card and checks whether
 * the activity is finishing and what the SpeechServiceStandIn recorded. mCard holds the running
 * card between a test and tearDown, and pause() clears it so the card is paused once.
 */
package com.amazon.listrenderer.back;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import amazon.speech.simclient.common.SpeechServiceStandIn;

import android.view.KeyEvent;

import com.amazon.ftv.glorialist.Launcher;
import com.amazon.ftv.glorialist.TvCard;

import java.io.File;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Going back from a shown card: the NavigationManager.GoBack broadcast and the back key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = TvCard.QUALIFIERS)
public class BackActivityControllerTest {

    /**
     * The card started by the current test; null before start and after pause().
     */
    private TvCard mCard;

    @After
    public void tearDown() {
        // Tests that already paused the card leave mCard null, so tearDown skips them.
        if (mCard != null) {
            pause();
        }
    }

    @Test
    public void goBackBroadcastFinishesTheCard() throws Exception {
        final JSONObject renderList = renderList("back-voice");
        // Puts a keyMap with navigationType GO_BACK into the directive header; the next assertion
        // checks that it shows up in the published NavigationState context.
        renderList.getJSONObject("header").put("keyMap", new JSONObject().put("navigationType", "GO_BACK"));
        start(renderList);
        assertEquals("GO_BACK", new JSONObject(navigationState().payload).getString("navigationType"));

        // deliver reports the route the directive took; here it has to be the broadcast path.
        assertEquals("broadcast", mCard.deliver(new JSONObject()
                .put("header", new JSONObject().put("namespace", "NavigationManager").put("name", "GoBack"))
                .put("payload", new JSONObject())));

        assertTrue(mCard.activity().isFinishing());
        // Pausing the card has to withdraw the NavigationState device context, so
        // navigationState() then finds none and returns null.
        pause();
        assertNull(navigationState());
    }

    @Test
    public void backKeyFinishesTheCard() throws Exception {
        start(renderList("back-key"));

        pressBack();

        assertTrue(mCard.activity().isFinishing());
    }

    @Test
    public void backKeyHandledByTheTemplateScriptKeepsTheCard() throws Exception {
        final JSONObject renderList = renderList("back-script");
        // The template script installs an onBackPressed handler that sends a BackHandled event and
        // returns true, which is meant to consume the key.
        renderList.getJSONObject("payload").getJSONObject("cardData").getJSONObject("listTemplate")
                .getJSONObject("payload").put("script", "activity.onBackPressed = function (root) {"
                        + " alexa.sendEvent('BackHandled', 'Test.Script', '{}'); return true; };");
        start(renderList);

        pressBack();

        assertFalse(mCard.activity().isFinishing());
        // Only the most recent sent event is checked, so events sent earlier in the run do not
        // affect the result.
        assertEquals("BackHandled", SpeechServiceStandIn.getSentEvents()
                .get(SpeechServiceStandIn.getSentEvents().size() - 1).name);
    }

    private static JSONObject renderList(String listToken) throws Exception {
        // Takes only the first directive of the sample and overrides its listToken, so each test's
        // card has a list of its own.
        final JSONObject renderList = Launcher.readDirectives(new File("samples/renderList.json")).get(0);
        renderList.getJSONObject("payload").put("listToken", listToken);
        return renderList;
    }

    private void start(JSONObject renderList) throws Exception {
        mCard = new TvCard();
        mCard.start(renderList);
    }

    /** Pauses the card once; a second pause would unregister its receivers again. */
    private void pause() {
        mCard.pause();
        mCard = null;
    }

    private void pressBack() {
        // A full press needs both the DOWN and the UP event; idle() then runs the work the key
        // posted before the test asserts.
        mCard.activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        mCard.activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        mCard.idle();
    }

    private static SpeechServiceStandIn.DeviceContext navigationState() {
        for (SpeechServiceStandIn.DeviceContext context : SpeechServiceStandIn.getDeviceContexts()) {
            if (context.namespace.equals("NavigationManager") && context.name.equals("NavigationState")) {
                return context;
            }
        }
        return null;
    }
}
