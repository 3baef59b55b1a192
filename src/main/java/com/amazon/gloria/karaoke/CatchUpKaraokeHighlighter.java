/*
 * Highlights on-screen karaoke text as speech marks arrive from a speech service, without playing
 * any audio itself. Speech-mark events look up the KaraokeText in the container once and schedule
 * each mark on it. This happens only while catch-up karaoke is enabled in metadata and speech has
 * not finished. A TTS event reporting that speaking stopped latches a completion flag,
 * acknowledges the catch-up blocking directive held in the activity state and clears the
 * highlight. The inherited TTS entry points only log.
 */
package com.amazon.gloria.karaoke;

import android.content.Context;
import android.support.annotation.VisibleForTesting;
import android.util.Log;

import com.amazon.alexa.pojo.Directive;
import com.amazon.alexa.pojo.listrenderer.directive.ReadDetailPayload;
import com.amazon.alexa.pojo.listrenderer.types.DetailListView;
import com.amazon.alexa.pojo.listrenderer.types.ListRendererListItem;
import com.amazon.listrenderer.ActivityState;
import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.events.CatchUpKaraokeEvent;
import com.amazon.listrenderer.events.ReadDirectiveEvent;
import com.amazon.listrenderer.events.TtsEvent;
import com.amazon.listrenderer.utils.Metadata;

public class CatchUpKaraokeHighlighter extends KaraokeTextPlayer {

    /*
     * The Constant TAG denotes the log tag.
     */
    private static final String TAG = LogTag.getTagForClass(CatchUpKaraokeHighlighter.class);

    @VisibleForTesting
    KaraokeText mKaraokeText;

    /**
     * Shared activity state; it supplies the scroll config for the lookup, the service client and
     * the catch-up blocking directive.
     */
    private final ActivityState mActivityState;
    private final Metadata mMetadata;
    /**
     * Set to true on the first not-speaking TTS event and never reset, so every later speech mark
     * is ignored.
     */
    private boolean mIsComplete = false;

    /**
     * The context is only checked for null and is not kept; the metadata source decides whether
     * catch-up karaoke runs at all.
     */
    CatchUpKaraokeHighlighter(final ActivityState state, final Context context, final Metadata metadata)
    {
        super(state);
        if (null == context) {
            throw new IllegalArgumentException("context is null");
        }
        mActivityState = state;
        mMetadata = metadata;
    }

    public CatchUpKaraokeHighlighter(final ActivityState state)
    {
        // Uses the activity held in the state as the context, so if that yields null, construction
        // throws IllegalArgumentException.
        this(state, state.activity.get());
    }

    CatchUpKaraokeHighlighter(final ActivityState state, final Context context)
    {
        this(state, context, Metadata.getInstance());
    }


    @Override
    public void stopTts()
    {
        Log.w(TAG, "stopTts called in the catch-up highlighter");
    }

    @Override
    public void readTts(final ReadDirectiveEvent event)
    {
        WTF(TAG, "Should not be receiving the ReadDirective event in the catch-up highlighter.");
    }

    @Override
    public void playTts(final Directive directive, final ReadDetailPayload payload,
            final ListRendererListItem listItem, final DetailListView detailListView)
    {
        WTF(TAG, "The highlighter does not play TTS.");
    }

    public void onEvent(final CatchUpKaraokeEvent event)
    {
        Log.d(TAG, "event: " + event);

        if (false == mIsComplete && isCatchUpKaraokeEnabled()) {

            if (null == mKaraokeText) {
                // we only need to find it the first time
                // after that we can use the member variable
                mKaraokeText = KaraokeText.find(getContainer(), mActivityState.scrollConfigProvider);
            }

            // find may return null; the lookup is then repeated on the next speech mark instead of
            // being cached.
            if (mKaraokeText != null) {
                mKaraokeText.scheduleSpeechMark(event.getSpeechMark());
            }
        }
    }

    public void onEvent(final TtsEvent event)
    {
        Log.d(TAG, "event: " + event);

        if (false == event.isAlexaSpeaking()) {

            mIsComplete = true;

            Log.d(TAG, "acking directive for CatchUp Karaoke");

            // no longer interested in speech marks, so ack the blocking directive
            mActivityState.simClient.acknowledgeDirective(mActivityState.catchUpKaraokeBlockingDirective);

            // clear the karaoke highlighting
            if (null != mKaraokeText) {
                mKaraokeText.reset();
            }
        }
    }

    /**
     * Reads the enable flag with false as the default, so a missing key keeps the highlighter from
     * scheduling anything.
     */
    @VisibleForTesting
    boolean isCatchUpKaraokeEnabled()
    {
        return mMetadata.getMetadataBoolean(CatchUpKaraokeReceiver.ENABLE_CATCH_UP_KEY, false);
    }

    @Override
    public void onDestroy()
    {
        // Drops the text reference; if the flag still allows it, the next speech mark looks the
        // text up again.
        mKaraokeText = null;
    }

    /**
     * Package-visible, overridable wrapper around Log.wtf that the TTS entry points above call.
     */
    void WTF(final String TAG, final String msg)
    {
        Log.wtf(TAG, msg);
    }
}
