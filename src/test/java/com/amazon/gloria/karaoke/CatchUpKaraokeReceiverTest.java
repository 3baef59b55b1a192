/*
 * Drives a detail card under Robolectric from start to the end of catch-up speech. The sample
 * detail directive gets its own list token, a template flag that turns on catch-up karaoke, and a
 * speech URL on one detail child. A blocking catchUp navigate directive is delivered, and then the
 * test sends broadcasts for a speech mark and for speech ending. It checks that the navigate
 * directive is acknowledged only after the speech-end broadcast, and that only the ingredient line
 * matching the mark is active in between.
 */
package com.amazon.gloria.karaoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import amazon.speech.simclient.common.SpeechServiceStandIn;
import amazon.speech.simclient.directive.Directive;

import android.content.Intent;
import android.text.Spanned;
import android.widget.TextView;

import com.amazon.ftv.glorialist.Launcher;
import com.amazon.ftv.glorialist.TvCard;
import com.amazon.gloria.knight.R;
import com.amazon.listrenderer.utils.Metadata;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A detail card with catch-up karaoke highlights the line the speech service's marks reach,
 * and acknowledges the stored catchUp navigation once the speech ends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = TvCard.QUALIFIERS)
public class CatchUpKaraokeReceiverTest {

    @After
    public void forgetMetadata() {
        // The card keeps its template metadata process-wide.
        Metadata.getInstance().clear();
    }

    @Test
    public void speechMarksHighlightTheLineAndSpeechEndAcknowledgesCatchUp() throws Exception {
        // Only the first directive of the sample file is used. It is then changed in place before
        // the card ever sees it.
        final JSONObject directive = Launcher.readDirectives(new File("samples/renderDetail.json")).get(0);
        // A list of its own: the cards of earlier tests stay on their lists' buses.
        directive.getJSONObject("payload").put("listToken", "catch-up-detail");
        final JSONObject template = directive.getJSONObject("payload").getJSONObject("cardData")
                .getJSONObject("listItemTemplate");
        // This replaces any metadata the sample template had with an object that holds only the
        // catch-up karaoke flag.
        template.put("metadata", new JSONObject().put("enableCatchUpKaraoke", true));
        // The indices 0 and 2 follow the layout of the sample's detail tree. Giving this child a
        // speech URL is what lets its text take part in karaoke.
        template.getJSONObject("payload").getJSONObject("detail").getJSONArray("children").getJSONObject(0)
                .getJSONArray("children").getJSONObject(2).put("ttsUrl", "https://tts.invalid/pancakes");
        final TvCard card = new TvCard();
        card.start(directive);
        assertNotNull("GloriaListActivity did not start", card.activity());
        // Nothing is acknowledged before the navigate directive, so the single acknowledgement
        // counted later can only belong to it.
        assertTrue(SpeechServiceStandIn.getAcknowledgedDirectives().isEmpty());

        // The blocking flag in keyMap holds back the acknowledgement. The next assertion shows
        // that delivery alone does not acknowledge the directive.
        assertEquals("ListService", card.deliver(new JSONObject("{\"header\": {\"namespace\": \"ListRenderer\","
                + " \"name\": \"navigate\", \"keyMap\": {\"isBlocking\": true}},"
                + " \"payload\": {\"listIdentifier\": \"catch-up-detail\", \"name\": \"catchUp\"}}")));
        assertTrue(SpeechServiceStandIn.getAcknowledgedDirectives().isEmpty());

        // The mark is a JSON array of speech marks. Its word value is matched against the lines of
        // the detail text.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(CatchUpKaraokeReceiver.SPEECH_MARK)
                .putExtra(CatchUpKaraokeReceiver.SPEECH_MARK_STRING, "[{\"type\": \"word\", \"time\": 0, \"value\": \"eggs\"}]"));
        // Runs the queued main-looper work so the receiver has handled the broadcast before the
        // view is inspected.
        card.idle();
        final TextView ingredients = card.activity().findViewById(R.id.f_secondary_text);
        // Only the bullet line that contains the marked word is active. Other lines, if any have
        // spans, stay inactive.
        assertEquals(List.of("\u2022 2 eggs\n"), activeLines(ingredients));

        // EXTRA_IS_SPEAKING set to false is the speech-end signal that releases the held navigate
        // directive.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(CatchUpKaraokeReceiver.ALEXA_SPEAK_ACTION)
                .putExtra(CatchUpKaraokeReceiver.EXTRA_IS_SPEAKING, false));
        card.idle();
        final List<Directive> acknowledged = SpeechServiceStandIn.getAcknowledgedDirectives();
        assertEquals(1, acknowledged.size());
        assertEquals("navigate", acknowledged.get(0).getName());
        // Ending the speech also clears the highlight, so no span remains active.
        assertEquals(List.of(), activeLines(ingredients));
    }

    /** The lines of text shown in the karaoke colour. */
    private static List<String> activeLines(TextView view) {
        // The cast relies on the karaoke text being set as a Spanned.
        final Spanned text = (Spanned) view.getText();
        final List<String> lines = new ArrayList<>();
        // Asks for every KaraokeSpan over the whole text. Each active span's covered text is one
        // entry, in the order getSpans returns them.
        for (KaraokeText.KaraokeSpan span : text.getSpans(0, text.length(), KaraokeText.KaraokeSpan.class)) {
            if (span.getActive()) {
                lines.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
            }
        }
        return lines;
    }
}
