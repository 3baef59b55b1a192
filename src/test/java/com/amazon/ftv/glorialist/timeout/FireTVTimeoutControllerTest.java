/*
 * Puts a six-second short timeout into the sample directive's feature_set and starts the card. It
 * then advances fake time on the main looper. The checks are that a key press restarts the
 * countdown, and that the card finishes only after six seconds pass with no input.
 */
package com.amazon.ftv.glorialist.timeout;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import com.amazon.ftv.glorialist.GloriaListActivity;
import com.amazon.ftv.glorialist.Launcher;
import com.amazon.ftv.glorialist.TvCard;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;

/**
 * The card's inactivity timeout, from the template's feature set through the timeout service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = TvCard.QUALIFIERS)
public class FireTVTimeoutControllerTest {

    @Test
    public void dismissesCardAfterTemplateTimeoutWithoutInput() throws Exception {
        final JSONObject directive = Launcher.readDirectives(new File("samples/renderList.json")).get(0);
        // Injected into listTemplate so the duration comes from the template data the card reads.
        directive.getJSONObject("payload").getJSONObject("cardData").getJSONObject("listTemplate")
                .put("feature_set", new JSONObject("{\"timeout\": {\"duration\": 6, \"type\": \"short\"}}"));
        final TvCard card = new TvCard();
        card.start(directive);
        final GloriaListActivity activity = card.activity();

        // 2 s have passed in start; a key press at 5 s pushes the end to 11 s.
        idle(3);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
        // At 10 s, one second before the pushed end, the card must still be open.
        idle(5);
        assertFalse(activity.isFinishing());
        // Two more seconds reach 12 s, past the 11 s end, so the card must now be finishing.
        idle(2);
        assertTrue(activity.isFinishing());
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
