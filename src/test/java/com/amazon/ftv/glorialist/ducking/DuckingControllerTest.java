/*
 * Starts a card from the first directive in samples/renderList.json. Through Robolectric's audio
 * manager shadow, it checks that the card requested transient focus on the music stream. It then
 * checks that destroying the activity abandons focus with the very listener the request used.
 */
package com.amazon.ftv.glorialist.ducking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;

import androidx.test.platform.app.InstrumentationRegistry;

import com.amazon.ftv.glorialist.GloriaListActivity;
import com.amazon.ftv.glorialist.Launcher;
import com.amazon.ftv.glorialist.TvCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioManager;

import java.io.File;

/**
 * The card holds transient audio focus on the music stream from its creation to its destruction.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = TvCard.QUALIFIERS)
public class DuckingControllerTest {

    @Test
    public void holdsAudioFocusWhileCardExists() throws Exception {
        final TvCard card = new TvCard();
        card.start(Launcher.readDirectives(new File("samples/renderList.json")).get(0));
        final GloriaListActivity activity = card.activity();
        final ShadowAudioManager audio =
                shadowOf((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE));

        final ShadowAudioManager.AudioFocusRequest request = audio.getLastAudioFocusRequest();
        assertEquals(AudioManager.STREAM_MUSIC, request.streamType);
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, request.durationHint);

        // onDestroy is called directly through instrumentation, which reaches the card's teardown
        // without going through finish or the activity controller.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
        // assertSame proves the same listener object was released, not merely an equal one.
        assertSame(request.listener, audio.getLastAbandonedAudioFocusListener());
    }
}
