/*
 * Reads a range of list items aloud one at a time through the simclient TTS client and reports
 * each item's start, completion, error and cancel to registered listeners. start() resets state
 * and calls play(), which posts KaraokeRunnable on the handler, with no delay for the first item
 * and TTS_INTERVAL_MS for later ones. The runnable calls playInternal(), which plays the current
 * item and prefetches the next item's TtsContent. mSpeechEndListener's callbacks are posted back
 * to the same handler and call play() for the next index. The loop ends when the index leaves the
 * requested range, when speech ends without success, or when stop() clears the handler's queue.
 */
package com.amazon.gloria.karaoke;

import amazon.speech.simclient.tts.TtsClient;
import amazon.speech.simclient.tts.TtsContent;
import amazon.speech.simclient.tts.TtsErrorCode;
import amazon.speech.simclient.tts.TtsEventListener;
import amazon.speech.simclient.tts.TtsSuccessCode;

import android.os.Handler;
import android.support.annotation.VisibleForTesting;
import android.util.Log;

import com.amazon.alexa.pojo.Directive;
import com.amazon.listrenderer.ActivityState;
import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.model.ListItemCollection;
import com.amazon.listrenderer.model.RenderingListItem;
import com.amazon.listrenderer.speech.SimClientWrapper;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/**
 * Plays a collection of {@link RenderingListItem}s one by one with simclient TTS API.
 */
public class ItemCollectionKaraokePlayer {
    /**
     * Delay in milliseconds between the end of one item's speech and the start of the next; the
     * first item of a run is played without delay.
     */
    static final int TTS_INTERVAL_MS = 600;

    private static final String TAG = LogTag.getTagForClass(ItemCollectionKaraokePlayer.class);

    /**
     * State of the player.
     */
    public enum PlayerState {
        PLAYING,
        STOPPED
    }

    private Runnable mRunnable = new KaraokeRunnable();

    private int mCurrentPlayingIndex;
    /**
     * True until play() has handled the first item of a run. That first call skips the delay and
     * takes the audio focus hold that stop() releases.
     */
    private boolean mIsFirstTts = true;

    /**
     * The playable range is [mStartIndex, mStartIndex + mPlayCount); for example, start(2, 3, d)
     * plays indices 2, 3 and 4.
     */
    private int mStartIndex;
    private int mPlayCount;

    private PlayerState mPlayerState;
    private SimClientWrapper mSimClientWrapper;

    private final Handler mHandler;

    private Set<KaraokePlayerListener> mListeners;

    private final ActivityState mState;

    // Not null when Karaoke is being playing.
    private Directive mDirective;

    /**
     * Posts every callback to mHandler, so index and state changes happen on the handler's thread
     * rather than the TTS callback thread.
     */
    private TtsEventListener mSpeechEndListener;

    // Tts of the next item which is to be spoken out.
    private TtsContent mPreparedTts;
    // Indicates the index of the prepared TTS content.
    private int mPreparedIdx = -1;

    public ItemCollectionKaraokePlayer(ActivityState state) {
        this(state, new HashSet<KaraokePlayerListener>(), new Handler());
    }

    /**
     * With the public constructor, the Handler is bound to the calling thread's Looper, and
     * listeners sit in a HashSet, so adding the same listener twice has no effect.
     */
    ItemCollectionKaraokePlayer(ActivityState state, Set<KaraokePlayerListener> listeners, Handler handler) {
        mState = state;
        mSimClientWrapper = mState.simClient;
        mListeners = listeners;
        mHandler = handler;
        mRunnable = new KaraokeRunnable();
        setPlayerState(PlayerState.STOPPED);
        mSpeechEndListener = new TtsEventListener() {
            @Override
            public void onSpeechStarted(long id) {
                Log.d(TAG, "onSpeechStarted: " + id);
            }

            @Override
            public void onSpeechEnded(final long id, final TtsSuccessCode ttsSuccessCode) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(TAG, "onSpeechEnded: " + String.valueOf(ttsSuccessCode));
                        // Successful speech completes the item and moves on after the usual
                        // interval. Any other success code stops the run and acknowledges the
                        // directive without calling onKaraokeStop.
                        if(ttsSuccessCode == TtsSuccessCode.SUCCESS) {
                            notifyItemComplete();
                            play(mCurrentPlayingIndex + 1);
                        } else {
                            stop();
                            acknowledgeKaraoke();
                        }
                    }
                });
            }

            @Override
            public void onSpeechError(long id, final TtsErrorCode result) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(TAG, "onSpeechError: " + String.valueOf(result));
                        // A speech error counts only against this item; playback goes on with the
                        // next index.
                        notifyItemError();
                        play(mCurrentPlayingIndex + 1);
                    }
                });
            }
        };
    }

    /**
     * Starts karaoke play.
     */
    public void start(int startIndex, int playCount, Directive directive) {
        // Ends any earlier run first, so the old run's listeners get onItemAudioCancel before the
        // new run begins.
        stop();

        // A negative start or count leaves the player STOPPED without notifying anyone. A count of
        // 0 still starts, and the first playInternal() ends it at once because index >= start + 0.
        if (startIndex < 0 || playCount < 0) {
            return;
        }

        mIsFirstTts = true;
        // Drops any prefetched TTS from an earlier run, because its index could match an index in
        // this run.
        mPreparedIdx = -1;
        mPreparedTts = null;

        mStartIndex = startIndex;
        mPlayCount = playCount;

        mDirective = directive;
        setPlayerState(PlayerState.PLAYING);
        notifyKaraokeStart();

        play(mStartIndex);
    }

    @VisibleForTesting
    void play(int index) {
        // Does nothing after stop(), so a speech callback that arrives late cannot restart
        // playback.
        if(mPlayerState != PlayerState.STOPPED) {
            int interval;

            if (mIsFirstTts) {
                mIsFirstTts = false;
                interval = 0;

                TtsClient ttsClient = mSimClientWrapper.getTtsClient();
                // With no TTS client the player only switches to STOPPED. No end or cancel
                // notification is sent and the directive is not acknowledged.
                if (ttsClient == null) {
                    Log.wtf(TAG, "tts player is null");
                    setPlayerState(PlayerState.STOPPED);
                    return;
                }
                ttsClient.holdAudioFocus();
            } else {
                interval = TTS_INTERVAL_MS;
            }

            // Clears every pending runnable and message on the handler, so only one scheduled step
            // exists at a time.
            mHandler.removeCallbacksAndMessages(null);
            mCurrentPlayingIndex = index;
            mHandler.postDelayed(mRunnable, interval);
        }
    }

    /**
     * Skipped items are retried at once inside this loop, with no delay. Each skipped item first
     * gets onItemAudioStart and then onItemAudioError.
     */
    private class KaraokeRunnable implements Runnable {

        @Override
        public void run() {
            boolean skipItem;
            do {
                skipItem = playInternal();
                if (skipItem) {
                    ++mCurrentPlayingIndex;
                }
            } while (skipItem);
        }
    }

    private boolean playInternal() {
        boolean skipItem = false;
        ListItemCollection collection = mState.itemCollection;

        int actualItemCount = collection.getMaximumLoadedOrdinal();
        // An index at or past the requested range, or at or past the collection's maximum loaded
        // ordinal, ends the run. Listeners get onItemAudioCancel from stop(), then onKaraokeStop,
        // and then the directive is acknowledged.
        if (mCurrentPlayingIndex >= mStartIndex + mPlayCount || mCurrentPlayingIndex >= actualItemCount) {
            stop();
            notifyKaraokeEnd();
            acknowledgeKaraoke();
        } else {
            Log.d(TAG, "playInternal at " + mCurrentPlayingIndex);

            notifyItemStart();

            // The prefetched content is used only when it was built for this exact index. That
            // prefetched content may be null if its URL was malformed, and then the item is
            // skipped.
            boolean isContentPrepared = (mPreparedIdx == mCurrentPlayingIndex);
            final TtsContent tts = isContentPrepared ? mPreparedTts : getTts(mCurrentPlayingIndex);

            // keep scrolling through items with no TTS until we find one with one
            if (tts != null && mSimClientWrapper != null) {
                TtsClient ttsPlayer = mSimClientWrapper.getTtsClient();
                if (ttsPlayer != null) {
                    ttsPlayer.playTts(tts, mSpeechEndListener, null);

                    // Prefetches the TTS of the next item
                    int nextIdx = mCurrentPlayingIndex + 1;
                    // The next item is prefetched only when it falls inside both limits, so
                    // mPreparedIdx never points past the range.
                    if (nextIdx < mStartIndex + mPlayCount && nextIdx < actualItemCount) {
                        mPreparedTts = getTts(nextIdx);
                        mPreparedIdx = nextIdx;
                    }
                } else {
                    Log.wtf(TAG, "tts player is null");
                    notifyItemError();
                    skipItem = true;
                }
            } else {
                // that item had no TTS, play the following one.
                notifyItemError();
                skipItem = true;
            }
        }
        return skipItem;
    }

    /**
     * @param position
     * @return TTS content that can be provided to SimClient's playTts API
     */
    private TtsContent getTts(int position) {
        ListItemCollection collection = mState.itemCollection;

        RenderingListItem item = collection.getListItem(position);
        URL url;
        String ttsUrl = item.getTtsUrl();
        String contentToken = item.getContentToken();
        try {
            url = new URL(ttsUrl);
        } catch (MalformedURLException e) {
            Log.e(TAG, "Malformed URL: ", e);
            return null;
        }

        // For using the Speechmarks (word level highlighting) - It should be false
        boolean isSpeechMarksProcessing = false;

        return new TtsContent.Builder()
                .setTtsData(new TtsContent.Builder.TtsData(url))
                .setContentToken(contentToken)
                .setNamespace("ListRenderer")
                .setSpeechMarksProcessing(isSpeechMarksProcessing)
                .build();
    }

    /**
     * Clears the directive after acknowledging it, so later calls do nothing.
     */
    private void acknowledgeKaraoke() {
        if (mDirective != null) {
            mSimClientWrapper.acknowledgeDirective(mDirective);
        }
        mDirective = null;
    }

    /**
     * Cancels the speech dialog of the directive and stops playing TTS.
     */
    public void forceStop() {
        if (mDirective != null) {
            mSimClientWrapper.cancelSpeechDialog(mDirective);
        }
        mDirective = null;
        stop();
    }

    /**
     * Stops playing TTS.
     */
    public void stop() {
        // Acts only while PLAYING, so calling it more than once sends only one cancel
        // notification. The cancel carries the last value of mCurrentPlayingIndex.
        if(isPlaying()) {
            mHandler.removeCallbacksAndMessages(null);

            TtsClient ttsPlayer = mSimClientWrapper.getTtsClient();
            if (ttsPlayer != null) {
                ttsPlayer.stopMyTts();
                ttsPlayer.releaseAudioFocusHold();
            }

            notifyItemCancel();
            setPlayerState(PlayerState.STOPPED);
        }
    }

    /**
     * Stops playing TTS and removes all listeners.
     */
    public void release() {
        // Stops before clearing, so the current listeners still receive the cancel notification.
        stop();
        mListeners.clear();
    }

    public boolean isPlaying() {
        return mPlayerState == PlayerState.PLAYING;
    }

    public PlayerState getPlayerState() {
        return mPlayerState;
    }

    @VisibleForTesting
    void setPlayerState(PlayerState playerState) {
        mPlayerState = playerState;
    }

    /**
     * Adds a listener to this player.
     */
    public void addListener(KaraokePlayerListener listener) {
        mListeners.add(listener);
    }

    private void notifyKaraokeStart() {
        for (KaraokePlayerListener l : mListeners) {
            l.onKaraokeStart();
        }
    }

    private void notifyKaraokeEnd() {
        for (KaraokePlayerListener l : mListeners) {
            l.onKaraokeStop();
        }
    }

    private void notifyItemError() {
        for (KaraokePlayerListener l : mListeners) {
            l.onItemAudioError(mCurrentPlayingIndex);
        }
    }

    private void notifyItemStart() {
        for (KaraokePlayerListener l : mListeners) {
            l.onItemAudioStart(mCurrentPlayingIndex);
        }
    }

    private void notifyItemComplete() {
        for (KaraokePlayerListener l : mListeners) {
            l.onItemAudioComplete(mCurrentPlayingIndex);
        }
    }

    private void notifyItemCancel() {
        for (KaraokePlayerListener l : mListeners) {
            l.onItemAudioCancel(mCurrentPlayingIndex);
        }
    }

    @VisibleForTesting
    Runnable getKaraokeRunnable() {
        return mRunnable;
    }

    @VisibleForTesting
    TtsEventListener getSpeechEndListener() {
        return mSpeechEndListener;
    }

    /**
     * Interface used by {@link ItemCollectionKaraokePlayer}.
     */
    public interface KaraokePlayerListener {

        /** Called at the begining of Karaoke. */
        void onKaraokeStart();

        /** Called at the end of Karaoke. */
        void onKaraokeStop();

        /** Called when an item's audio starts playing. */
        void onItemAudioStart(int position);

        /** Called when an item's audio failed to play. */
        void onItemAudioError(int position);

        /** Called when an item's audio is canceled. */
        void onItemAudioCancel(int position);

        /** Called when an item's audio completed playing. */
        void onItemAudioComplete(int position);
    }
}
