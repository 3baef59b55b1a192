/*
 * Drives item-by-item karaoke over a rendered list in response to read-list directives. readTts
 * filters a directive by physical interaction, payload parsing and list token. playKaraoke then
 * turns the 1-based start ordinal into a start index and hands the range to an
 * ItemCollectionKaraokePlayer. The player reports progress through a nested listener that calls
 * back into the controller. The controller then posts highlight and status events on the list's
 * event bus and reports item TTS start and completion to the service client. Scroll directives and
 * physical interaction stop playback, and onDestroy releases the player.
 */
package com.amazon.gloria.karaoke;

import android.text.TextUtils;
import android.util.Log;

import com.amazon.alexa.pojo.Directive;
import com.amazon.alexa.pojo.listrenderer.directive.ReadListPayload;
import com.amazon.listrenderer.ActivityState;
import com.amazon.listrenderer.HighlightedPositionChangedEvent;
import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.PhysicallyInteractedEvent;
import com.amazon.listrenderer.events.KaraokeStatusChangedEvent;
import com.amazon.listrenderer.events.ListEventBus;
import com.amazon.listrenderer.events.ReadDirectiveEvent;
import com.amazon.listrenderer.events.ScrollListDirectiveEvent;
import com.amazon.listrenderer.model.RenderingListItem;
import com.amazon.listrenderer.model.adapters.ListRendererItemAdapter;
import com.amazon.listrenderer.utils.DeviceMetrics;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Controller for item collection level karaoke.
 *
 * This class handle events for item collection level karaoke.
 */
public class ItemCollectionKaraokeController extends KaraokePlayer {

    private static final String TAG = LogTag.getTagForClass(ItemCollectionKaraokeController.class);

    /**
     * One shared empty payload sent with every list-item event.
     */
    private static final JSONObject EMPTY_JSON_OBJECT = new JSONObject();

    private final DeviceMetrics mMetrics;
    private final ActivityState mState;
    private final ItemCollectionKaraokePlayer mPlayer;
    private final ListRendererItemAdapter mListRendererItemAdapter;

    private final ItemCollectionKaraokeListener mListener;

    /**
     * Range of the current read, kept so that later status events report the same start and count.
     */
    private int mStartIndex;
    private int mCount;

    /**
     * Creates an instance of ItemCollectionKaraokeController
     * with a default player, item adapter and metrics.
     */
    public ItemCollectionKaraokeController(final ActivityState state)
    {
        this(state, new ItemCollectionKaraokePlayer(state), new ListRendererItemAdapter(), DeviceMetrics.getInstance());
    }

    /**
     * Creates an instance of ItemCollectionKaraokeController
     * with the supplied player, item adapter and metrics.
     */
    public ItemCollectionKaraokeController(final ActivityState state, final ItemCollectionKaraokePlayer player,
                                           final ListRendererItemAdapter listRendererItemAdapter,
            final DeviceMetrics metrics)
    {
        super(state);
        mState = state;
        mPlayer = player;
        // The listener is attached here, so player callbacks reach this controller from the first
        // start onward.
        mListener = new ItemCollectionKaraokeListener(this);
        mMetrics = metrics;
        mPlayer.addListener(mListener);
        mListRendererItemAdapter = listRendererItemAdapter;
    }

    @Override
    public void readTts(final ReadDirectiveEvent event)
    {
        final Directive directive = event.getDirective();

        /* If physical interaction with the data happened, we need to ignore the current directive. */
        if (!canAcceptDirective(directive)) {
            mState.simClient.acknowledgeDirective(directive);
            return;
        }

        /* Try to parse the TTS read list payload from the given directive. */
        ReadListPayload payload;
        try {
            payload = ReadListPayload.fromJson(directive.getPayload());
        } catch (final JSONException je) {
            Log.wtf(TAG, "Could not parse read list payload");
            return;
        }

        /* Compare the current listToken and the listToken of the parsed payload, if they differ, we ignore the directive. */
        if (!TextUtils.equals(mListId, payload.getListToken())) {
            Log.d(TAG, "Different list token, ignoring");
            return;
        }

        playKaraoke(directive, payload);
    }

    /**
     * Rejects only when the user has touched the list and the directive shares the initializing
     * directive's sequence id; a directive from another sequence is still accepted after
     * interaction.
     */
    boolean canAcceptDirective(final Directive directive)
    {
        return !(mState.interactiveState.hasPhysicallyInteracted() && sameSequenceId(directive));
    }

    /**
     * Compares case-insensitively; if either id is null the directive counts as a different
     * sequence, which lets canAcceptDirective accept it.
     */
    boolean sameSequenceId(final Directive directive)
    {
        if (mState.initializingDirective.getSequenceId() != null && directive.getSequenceId() != null) {
            return mState.initializingDirective.getSequenceId().equalsIgnoreCase(directive.getSequenceId());
        } else {
            return false;
        }
    }

    /**
     * Requires the list to be visible as well as the directive to be acceptable.
     */
    boolean canPlayKaraoke(final Directive directive){
        return visualStateVisible() && canAcceptDirective(directive);
    }

    boolean visualStateVisible()
    {
        return mState.interactiveState.isVisible();
    }

    /**
     * Play Karaoke.
     */
    protected void playKaraoke(final Directive directive, final ReadListPayload payload)
    {
        final boolean blocking = directive.isBlocking();
        // Refused blocking directives are acknowledged here; refused non-blocking ones are simply
        // dropped.
        if (!canPlayKaraoke(directive)) {
            if (blocking) {
                mState.simClient.acknowledgeDirective(directive);
            }
            return;
        }

        // Ordinals are 1-based: a start ordinal of 3 with count 2 gives start index 2 and count 2.
        mStartIndex = payload.getStartOrdinal() - 1;
        mCount = payload.getCount();
        // Only a blocking directive is passed to the player; otherwise it receives null.
        mPlayer.start(mStartIndex, mCount, blocking ? directive : null);
    }

    public void onScrollList()
    {
        // Uses stop rather than forceStop, and unlike stopTts this method does not itself clear
        // the highlight or post the inactive status.
        mPlayer.stop();
    }

    @Override
    public void stopTts()
    {
        // Does nothing when the player is idle, so repeated calls post no extra events.
        if (mPlayer.isPlaying()) {
            mPlayer.forceStop();

            // After the forced stop, this method itself clears the highlight and posts
            // KARAOKE_INACTIVE.
            clearKaraoke();
            onKaraokeStop();
        }
    }

    /**
     * Clears karaoke.
     */
    void clearKaraoke()
    {
        // Position -1 means that no row is highlighted.
        ListEventBus.post(mListId, new HighlightedPositionChangedEvent(mListId, -1));
    }

    /**
     * Posts the active karaoke status.
     */
    void onKaraokeStart()
    {
        ListEventBus.post(mListId, new KaraokeStatusChangedEvent(mListId,
                                                                 KaraokeStatusChangedEvent.KaraokeStatus.KARAOKE_ACTIVE,
                                                                 mStartIndex, mCount));
    }

    /**
     * Posts the inactive karaoke status.
     */
    void onKaraokeStop()
    {
        ListEventBus.post(mListId, new KaraokeStatusChangedEvent(mListId,
                                                                 KaraokeStatusChangedEvent.KaraokeStatus.KARAOKE_INACTIVE,
                                                                 mStartIndex, mCount));
    }

    /**
     * Clears karaoke, highlights the item at the specified index and reports the TTS start.
     */
    void onItemAudioStart(final int position)
    {
        // Clearing first drops any earlier highlight before the new position is set.
        clearKaraoke();
        ListEventBus.post(mListId, new HighlightedPositionChangedEvent(mListId, position));

        // The item at that position is converted through the adapter and sent with the
        // read-started action and the empty payload.
        mState.simClient.sendOnListItemEvent(mListId,
                                             mListRendererItemAdapter.fromRenderListItem(
                                                     mState.itemCollection.getListItem(position)),
                                             ACTION_READ_TTS_STARTED, EMPTY_JSON_OBJECT);
    }

    /**
     * Logs and clears karaoke.
     */
    void onItemAudioCancel(final int position)
    {
        Log.d(TAG, "audio playback is canceled for item at index: " + position);
        clearKaraoke();
    }

    /**
     * Clears karaoke and reports the completed TTS for the item that was just played.
     */
    void onItemAudioComplete(final int position)
    {
        clearKaraoke();

        final RenderingListItem listItem = mState.itemCollection.getListItem(position);
        // A missing item skips both the success metric and the completion event.
        if (listItem == null) {
            Log.w(TAG, String.format("Item not found at index %d in the itemCollection", position));
            return;
        }

        mMetrics.recordCount("tts_item_played_success", 1L);
        mState.simClient.sendOnListItemEvent(mListId, mListRendererItemAdapter.fromRenderListItem(listItem),
                                             ACTION_READ_TTS_COMPLETED, EMPTY_JSON_OBJECT);

    }

    /**
     * Clears karaoke and logs error message.
     */
    void onItemAudioError(final int position)
    {
        clearKaraoke();
        // Each error adds one to the error counter; the position itself is not logged.
        mMetrics.recordCount("tts_item_played_error", 1L);
        Log.e(TAG, "Error playing TTS URL");
    }

    @Subscribe
    public void onEvent(final ScrollListDirectiveEvent event)
    {
        onScrollList();
    }

    @Override
    public void onDestroy()
    {
        // Base cleanup runs before the player is released.
        super.onDestroy();
        mPlayer.release();
    }

    /**
     * Sticky, so an interaction posted before this subscriber registers is still delivered when it
     * does.
     */
    @Subscribe(sticky = true)
    public void onEvent(final PhysicallyInteractedEvent event)
    {
        // Only a true interaction stops playback; a false event is ignored.
        if (event.isPhysicallyInteracted()) {
            stopTts();
        }
    }

    /**
     * Forwards player callbacks to the controller.
     */
    static class ItemCollectionKaraokeListener
            implements ItemCollectionKaraokePlayer.KaraokePlayerListener {

        /**
         * Controller that receives every forwarded callback; each method passes the position
         * through unchanged.
         */
        public ItemCollectionKaraokeController mController;

        public ItemCollectionKaraokeListener(final ItemCollectionKaraokeController controller)
        {
            mController = controller;
        }

        @Override
        public void onKaraokeStart()
        {
            mController.onKaraokeStart();
        }

        @Override
        public void onKaraokeStop()
        {
            mController.onKaraokeStop();
        }

        @Override
        public void onItemAudioStart(final int position)
        {
            mController.onItemAudioStart(position);
        }

        @Override
        public void onItemAudioCancel(final int position)
        {
            mController.onItemAudioCancel(position);
        }

        @Override
        public void onItemAudioComplete(final int position)
        {
            mController.onItemAudioComplete(position);
        }

        @Override
        public void onItemAudioError(final int position)
        {
            mController.onItemAudioError(position);
        }
    }
}
