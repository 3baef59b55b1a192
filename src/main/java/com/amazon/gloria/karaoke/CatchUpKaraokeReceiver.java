/*
 * Receives speech broadcasts and forwards them to a CatchUpKaraokeHighlighter. register listens on
 * the application context for the speech-mark and speaking-state actions, requiring senders to
 * hold the speech-marks permission. unregister removes the receiver if that context is still
 * reachable. A speech mark is forwarded as a CatchUpKaraokeEvent only when its string is non-empty
 * and parses as a JSON array whose first element is an object; a speaking-state broadcast becomes
 * a TtsEvent. Broadcasts that arrive while no highlighter is set are dropped.
 */
package com.amazon.gloria.karaoke;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.VisibleForTesting;
import android.util.Log;

import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.events.CatchUpKaraokeEvent;
import com.amazon.listrenderer.events.TtsEvent;
import com.amazon.listrenderer.utils.ICreator;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CatchUpKaraokeReceiver extends BroadcastReceiver {

    public static final String ALEXA_SPEAK_ACTION = "com.amazon.speech.ALEXA_SPEAK";

    public static final String SPEECH_MARK = "com.amazon.speech.SPEECH_MARK";
    public static final String SPEECH_MARK_STRING = "com.amazon.speech.SPEECH_MARK_STRING";
    public static final String SPEECH_MARK_ERROR = "com.amazon.speech.SPEECH_MARK_ERROR";
    public static final String EXTRA_IS_SPEAKING = "com.amazon.speech.EXTRA_IS_SPEAKING";
    /**
     * Metadata key the highlighter reads to decide whether catch-up karaoke runs.
     */
    public static final String ENABLE_CATCH_UP_KEY = "enableCatchUpKaraoke";

    public static final String SPEECH_MARKS_RECEIVER_PERMISSION =
            "amazon.speech.permission.RECEIVE_SPEECH_MARKS";

    private static final String TAG = LogTag.getTagForClass(CatchUpKaraokeReceiver.class);

    /**
     * Target of forwarded events; null until setHighlighter is called, and events are dropped
     * while it is null.
     */
    CatchUpKaraokeHighlighter mHighlighter;

    /**
     * Holds the application context used to register, weakly, so this receiver does not keep it
     * alive.
     */
    @VisibleForTesting
    WeakReference<Context> mContextRef;

    public void setHighlighter(final CatchUpKaraokeHighlighter highlighter)
    {
        mHighlighter = highlighter;
    }

    public void register(final Context context)
    {
        if (context == null) {
            throw new IllegalArgumentException("null context");
        }

        // The application context is used instead of the caller's, so registration is not tied to
        // a single activity.
        mContextRef = new WeakReference<>(context.getApplicationContext());

        final IntentFilter filter = new IntentFilter();
        filter.addAction(CatchUpKaraokeReceiver.SPEECH_MARK);
        filter.addAction(CatchUpKaraokeReceiver.ALEXA_SPEAK_ACTION);

        final Context ctx = mContextRef.get();
        if (ctx != null) {
            // The permission argument restricts which broadcasters can deliver here; a null
            // handler means onReceive runs on the main thread.
            ctx.registerReceiver(this, filter, SPEECH_MARKS_RECEIVER_PERMISSION, null);
            Log.i(TAG, "Registered receiver");
        }
    }

    /**
     * Turns a speech-mark string into the first object of a JSON array. For "[{...}]" it returns
     * that object. For "[]" or "[1]" it returns null. For a bare "{...}" string the parse fails,
     * the error is logged and it also returns null.
     */
    @VisibleForTesting
    ICreator<JSONObject, Object> JSONCreator = new ICreator<JSONObject, Object>() {

        @Override
        public JSONObject create(Object... args)
        {
            JSONObject jsonObj = null;
            try {
                JSONArray jsonArr = new JSONArray((String) args[0]);
                jsonObj = jsonArr.optJSONObject(0); // get json obj from the array
            } catch (JSONException jex) {
                Log.e(TAG, "JSON Exception: ", jex);
            }

            return jsonObj;
        }
    };

    @Override
    public void onReceive(final Context context, final Intent intent)
    {
        final String action = intent.getAction();

        // obtain next speech mark
        if (CatchUpKaraokeReceiver.SPEECH_MARK.equals(action)) {
            Log.i(TAG, "onReceive speech mark");

            if (intent.hasExtra(CatchUpKaraokeReceiver.SPEECH_MARK_STRING)) {
                final String nextMark = intent.getStringExtra(CatchUpKaraokeReceiver.SPEECH_MARK_STRING);
                // An empty mark string is skipped without parsing.
                boolean validMark = nextMark.length() > 0;
                if (validMark) {
                    // The parsed object only validates the mark; the highlighter receives the raw
                    // string.
                    final JSONObject catchUpKaraokeJson = JSONCreator.create(new Object[] {nextMark});
                    if (catchUpKaraokeJson != null && mHighlighter != null) {
                        mHighlighter.onEvent(new CatchUpKaraokeEvent(nextMark));
                    }
                }
            } else if (intent.hasExtra(CatchUpKaraokeReceiver.SPEECH_MARK_ERROR)) {
                // Error marks are only logged; the highlighter is not told.
                Log.e(TAG, "SpeechMark error occurred.");
            }
        } else if (CatchUpKaraokeReceiver.ALEXA_SPEAK_ACTION.equals(action)) {
            Log.i(TAG, "onReceive tts action");

            // A missing extra reads as not speaking, which makes the highlighter finish,
            // acknowledge its directive and clear the highlight.
            final boolean isSpeaking = intent.getBooleanExtra(CatchUpKaraokeReceiver.EXTRA_IS_SPEAKING, false);
            if (mHighlighter != null) {
                mHighlighter.onEvent(new TtsEvent(isSpeaking));
            }
        }
    }

    public void unregister()
    {
        // Does nothing if register was never called or the application context has been collected.
        if (mContextRef != null) {
            final Context ctx = mContextRef.get();
            if (ctx != null) {
                ctx.unregisterReceiver(this);
            }
        }
    }
}
