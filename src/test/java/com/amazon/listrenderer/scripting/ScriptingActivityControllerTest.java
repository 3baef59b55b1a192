/*
 * Tests ScriptingActivityController, which runs a list template's script and exposes alexa, window
 * and activity objects to it. Two tests build an ActivityState by hand: a ViewFactory, a
 * ListTemplate carrying the script, a weak root FrameLayout and a connected sim client. They then
 * call onPreCreate(null), after which the script's functions are callable through the factory's
 * IScriptContext. The third test goes through a full TvCard instead. Events sent by scripts are
 * read back from SpeechServiceStandIn, which is reset before each test.
 */
package com.amazon.listrenderer.scripting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import amazon.speech.simclient.common.SpeechServiceStandIn;

import android.app.Activity;
import android.widget.FrameLayout;

import com.amazon.alexa.pojo.listrenderer.types.ListTemplate;
import com.amazon.ftv.glorialist.Launcher;
import com.amazon.ftv.glorialist.TvCard;
import com.amazon.gloria.IScriptContext;
import com.amazon.gloria.ViewFactory;
import com.amazon.listrenderer.ActivityState;
import com.amazon.listrenderer.ListRendering;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ScriptingActivityControllerTest {
    /**
     * greet sends Greeted at once with its arguments as JSON, schedules a Later event 500 ms on,
     * and returns name + times, so greet("Ann", 2) returns "Ann2".
     */
    private static final String SCRIPT =
            "function greet(name, times) {"
            + "    alexa.sendEvent('Greeted', 'Test.Script', JSON.stringify({name: name, times: times}));"
            + "    window.setTimeout(function () { alexa.sendEvent('Later', 'Test.Script', JSON.stringify({name: name})); }, 500);"
            + "    return name + times;"
            + "}";

    private ActivityState mState;
    private ScriptingActivityController mController;

    @Before
    public void setUp() {
        SpeechServiceStandIn.reset();
    }

    @After
    public void tearDown() {
        // Only the two tests that call start set mController; the TvCard test leaves it null.
        if (mController != null) {
            mController.onDestroy();
            mState.viewFactory.release();
        }
    }

    /**
     * The fields of the state are set before the controller is built and onPreCreate runs, because
     * the tests call the template's script functions right after this returns.
     */
    private void start(String script) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        mState = new ActivityState(ListRendering.on(activity), activity);
        mState.viewFactory = new ViewFactory(activity);
        mState.listTemplate = new ListTemplate("Test", 1, new JSONObject().put("script", script), null);
        mState.root = new WeakReference<>(new FrameLayout(activity));
        mState.simClient.connect(activity);
        mController = new ScriptingActivityController(mState);
        mController.onPreCreate(null);
    }

    @Test
    public void templateFunctionSendsEventsAndItsTimeoutFires() throws Exception {
        start(SCRIPT);
        IScriptContext context = mState.viewFactory.getScriptContext();

        assertEquals("Ann2", context.call("greet", new Object[]{"Ann", 2}));
        List<SpeechServiceStandIn.SentEvent> events = SpeechServiceStandIn.getSentEvents();
        assertEquals(1, events.size());
        assertEquals("Test.Script", events.get(0).namespace);
        assertEquals("Greeted", events.get(0).name);
        JSONObject payload = new JSONObject(events.get(0).payload);
        assertEquals("Ann", payload.getString("name"));
        assertEquals(2, payload.getInt("times"));

        // At 499 ms the timeout has not fired; one more millisecond reaches the 500 ms delay and
        // delivers Later.
        ShadowLooper.idleMainLooper(499, TimeUnit.MILLISECONDS);
        assertEquals(1, SpeechServiceStandIn.getSentEvents().size());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        events = SpeechServiceStandIn.getSentEvents();
        assertEquals(2, events.size());
        assertEquals("Later", events.get(1).name);
        assertEquals("Ann", new JSONObject(events.get(1).payload).getString("name"));
    }

    @Test
    public void backPressIsHandledOnlyWhenTheScriptsHandlerSaysSo() throws Exception {
        // The script declares only backRoot and sets no handler, so onBackPressed reports the key
        // as not handled.
        start("var backRoot;");
        assertFalse(mController.onBackPressed());

        // The handler installed here stores its argument and returns true, so the press is
        // handled.
        mState.viewFactory.getScriptContext().evaluate(
                "activity.onBackPressed = function (root) { backRoot = root; return true; };", null);
        assertTrue(mController.onBackPressed());
        // The handler receives the view held in mState.root.
        assertEquals(mState.root.get(), mState.viewFactory.getScriptContext().evaluateWithResult("backRoot", null));
    }

    @Test
    @Config(qualifiers = TvCard.QUALIFIERS)
    public void timeoutSetBeforeTheFirstResumeFiresOnce() throws Exception {
        final JSONObject directive = Launcher.readDirectives(new File("samples/renderList.json")).get(0);
        directive.getJSONObject("payload").put("listToken", "script-timeout");
        // The onCreate hook schedules a Later event 3000 ms out, while the card is still being set
        // up.
        directive.getJSONObject("payload").getJSONObject("cardData").getJSONObject("listTemplate")
                .getJSONObject("payload").put("script", "activity.onCreate = function (root) {"
                        + " window.setTimeout(function () { alexa.sendEvent('Later', 'Test.Script', '{}'); }, 3000); };");
        final TvCard card = new TvCard();
        card.start(directive);
        // card.idle() lets the 3000 ms timeout come due; exactly one Later must be sent, not one
        // per lifecycle pass.
        card.idle();

        int fired = 0;
        for (SpeechServiceStandIn.SentEvent event : SpeechServiceStandIn.getSentEvents()) {
            if (event.name.equals("Later")) {
                fired++;
            }
        }
        assertEquals(1, fired);
        // Pauses the card so it stops receiving directives meant for later tests.
        card.pause();
    }
}
