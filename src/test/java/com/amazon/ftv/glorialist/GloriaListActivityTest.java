/*
 * Starts GloriaListActivity through TvCard with each sample directive, then reads the result back
 * from the view tree and from SpeechServiceStandIn: visible texts, item image placeholders, the
 * acknowledged directive and the renderedListState device context. The helpers walk the decor view
 * recursively and filter SpeechServiceStandIn's records by namespace and name. Each test starts
 * one card from one directive. A refused directive is checked through TvCard's start failure, the
 * log, and the absence of any acknowledgement or context.
 */
package com.amazon.ftv.glorialist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import amazon.speech.simclient.common.SpeechServiceStandIn;
import amazon.speech.simclient.directive.Directive;

import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.amazon.listrenderer.error.StartupException;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts GloriaListActivity with the samples' directives, as the speech service does, and checks
 * the shown card and what reached the speech service stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = TvCard.QUALIFIERS)
public class GloriaListActivityTest {

    @Test
    public void showsListCard() throws Exception {
        final TvCard card = start("renderList.json");

        // Only visible views with non-empty text are counted, so containsAll proves these strings
        // are on screen and not merely in the tree; on failure, the message prints the whole list.
        final List<String> texts = texts(card.activity().getWindow().getDecorView(), new ArrayList<>());
        assertTrue(texts.toString(), texts.containsAll(List.of("Shopping list", "Apples", "6, green", "Coffee")));
        // Requires at least four laid-out item images, each showing its placeholder.
        assertPlaceholders(card, 4);
        assertAcknowledged("renderList");
        final JSONObject state = renderedListState();
        assertEquals("shopping-list", state.getString("listToken"));
        // The first visible item reported must be item-1, so the published state reflects what is
        // on screen after startup.
        assertEquals("item-1", state.getJSONArray("itemsVisibleOnScreen").getJSONObject(0).getString("listItemIdentifier"));
    }

    @Test
    public void showsDetailCard() throws Exception {
        final TvCard card = start("renderDetail.json");

        final List<String> texts = texts(card.activity().getWindow().getDecorView(), new ArrayList<>());
        assertTrue(texts.toString(), texts.containsAll(List.of("Recipes", "Pancakes", "20 min")));
        // The ingredients are expected as one text joined with bullet characters and newlines, so
        // the detail card must put them into a single TextView.
        assertTrue(texts.toString(), texts.contains("\u2022 200 g flour\n\u2022 2 eggs\n\u2022 300 ml milk\n"
                + "\u2022 1 pinch of salt\n\u2022 butter for the pan"));
        // A detail card must lay out at least one item image.
        assertPlaceholders(card, 1);
        assertAcknowledged("renderDetail");
        assertEquals("recipe-pancakes",
                renderedListState().getJSONObject("renderedItemDetail").getString("listItemIdentifier"));
    }

    @Test
    public void showsTemplateCard() throws Exception {
        final TvCard card = start("renderTemplate.json");

        final List<String> texts = texts(card.activity().getWindow().getDecorView(), new ArrayList<>());
        assertTrue(texts.toString(), texts.containsAll(List.of("Weather", "Monday", "Sunny, 24 / 14 \u00b0C", "Thursday")));
        assertPlaceholders(card, 4);
        assertAcknowledged("renderTemplate");
        final JSONObject state = renderedListState();
        // The template card's state is checked by clientId, as well as by its first visible item.
        assertEquals("weather-skill", state.getString("clientId"));
        assertEquals("day-1", state.getJSONArray("itemsVisibleOnScreen").getJSONObject(0).getString("listItemIdentifier"));
    }

    @Test
    public void refusesListWithoutListToken() throws Exception {
        // Only the sample's first directive is used, and listToken is removed from its payload
        // before the activity sees it.
        final JSONObject directive = Launcher.readDirectives(new File("samples/renderList.json")).get(0);
        directive.getJSONObject("payload").remove("listToken");
        final TvCard card = new TvCard();
        card.start(directive);

        // The app's own refusal at startup, after the parser's error, and not a fault on the way.
        assertTrue(String.valueOf(card.startFailure()), card.startFailure() instanceof StartupException);
        // After a refused start, no activity is expected at all.
        assertNull(card.activity());
        boolean parserError = false;
        // Scans every log line for the parser's message carrying the missing-key JSONException
        // text; the |= keeps the flag set once a match is found.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            parserError |= item.msg.equals("RenderListPayload parsing exception")
                    && "No value for listToken".equals(item.throwable.getMessage());
        }
        assertTrue(parserError);
        // A refusal must neither acknowledge the directive nor publish a rendered state.
        assertTrue(SpeechServiceStandIn.getAcknowledgedDirectives().isEmpty());
        assertNull(deviceContext("renderedListState"));
    }

    @Test
    public void announcesRenderedCardAndRecordsMetrics() throws Exception {
        final TvCard card = start("renderList.json");
        final GloriaListActivity activity = card.activity();
        final Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // A second resume announces nothing more.
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnResume(activity);
        card.idle();
        // The activity goes through pause and destroy before the logs are read, so metrics
        // recorded in those steps are included.
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnDestroy(activity);

        int rendered = 0;
        // Counts card-rendered broadcasts across both resumes; exactly one must have been sent,
        // and it must be addressed to the expected package.
        for (Intent intent : shadowOf(activity.getApplication()).getBroadcastIntents()) {
            if ("amazon.speech.ACTION_CARD_RENDERED".equals(intent.getAction())) {
                assertEquals("com.amazon.tv.alexaalerts", intent.getPackage());
                rendered++;
            }
        }
        assertEquals(1, rendered);
        final List<String> recorded = new ArrayList<>();
        // Metrics are read from log lines tagged MetricsStandIn, one message per record call.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MetricsStandIn")) {
            recorded.add(item.msg);
        }
        // The pattern accepts either start counter name, but only with the value 1.0.
        assertTrue(recorded.toString(), recorded.stream().anyMatch(
                msg -> msg.matches("record Gloria/.*CT:Gloria(Cool|Warm)StartCount=1\\.0.*")));
        // The screen time must be a whole number followed by .0, just before the closing ] that
        // ends the message.
        assertTrue(recorded.toString(), recorded.stream().anyMatch(
                msg -> msg.matches("record Gloria/.*TI:gloria_activity_screen_time=\\d+\\.0]")));
    }

    private static TvCard start(String sample) throws Exception {
        final TvCard card = new TvCard();
        // A sample file may hold an array; only its first directive starts the card.
        card.start(Launcher.readDirectives(new File("samples", sample)).get(0));
        assertNotNull("GloriaListActivity did not start", card.activity());
        return card;
    }

    /** The texts of the shown TextViews, in tree order. */
    private static List<String> texts(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped together with all its children, so text under a
        // hidden parent is not counted.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Empty TextViews are left out, so blank views do not add empty strings to the list.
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

    /** At least count item images are laid out and show their placeholder (no image loads offline). */
    private static void assertPlaceholders(TvCard card, int count) {
        final List<ImageView> images = new ArrayList<>();
        collectItemImages(card.activity().getWindow().getDecorView(), images);
        // Checks for at least count images rather than exactly count, so extra laid-out images do
        // not fail the test.
        assertTrue("item images: " + images.size(), images.size() >= count);
        for (ImageView image : images) {
            // No drawable but a background means the placeholder is showing; a non-zero size means
            // the image was laid out.
            assertNull(image.getDrawable());
            assertNotNull(image.getBackground());
            assertTrue(image.getWidth() > 0 && image.getHeight() > 0);
        }
    }

    private static void collectItemImages(View view, List<ImageView> images) {
        // Matches the f_image id, so only item images are collected; the cast requires every view
        // with that id to be an ImageView.
        if (view.getId() == R.id.f_image) {
            images.add((ImageView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectItemImages(((ViewGroup) view).getChildAt(i), images);
            }
        }
    }

    private static void assertAcknowledged(String name) {
        final List<Directive> acknowledged = SpeechServiceStandIn.getAcknowledgedDirectives();
        // Exactly one acknowledgement is expected: the starting directive, in the ListRenderer
        // namespace, with the given name.
        assertEquals(1, acknowledged.size());
        assertEquals("ListRenderer", acknowledged.get(0).getNamespace());
        assertEquals(name, acknowledged.get(0).getName());
    }

    private static JSONObject renderedListState() throws Exception {
        final SpeechServiceStandIn.DeviceContext context = deviceContext("renderedListState");
        assertNotNull(context);
        return new JSONObject(context.payload);
    }

    private static SpeechServiceStandIn.DeviceContext deviceContext(String name) {
        // Returns the first matching context, or null when none matches, which the refusal test
        // relies on.
        for (SpeechServiceStandIn.DeviceContext context : SpeechServiceStandIn.getDeviceContexts()) {
            if (context.namespace.equals("ListRenderer") && context.name.equals(name)) {
                return context;
            }
        }
        return null;
    }
}
