package com.amazon.gloria.karaoke;

import android.util.Log;

import com.amazon.listrenderer.ActivityState;
import com.amazon.listrenderer.InteractiveState;
import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.events.CancelDirectiveEvent;
import com.amazon.listrenderer.events.DefaultEventBusWrapper;
import com.amazon.listrenderer.events.ListEventBus;
import com.amazon.listrenderer.events.ReadDirectiveEvent;

import org.greenrobot.eventbus.Subscribe;

/**
 * Abstract class that encapsulates behavior common to all Karaoke players. Performs basic actions
 * such as stopping speech when the view has been physically interacted with, the visibility has
 * changed, or a relevant event has occurred.
 */
public abstract class KaraokePlayer implements InteractiveState.PhysicallyInteractedListener,
        InteractiveState.VisibilityListener {
    /** Action logged when TTS begins to play. */
    static final String ACTION_READ_TTS_STARTED = "ReadTTS_Started";

    /** Action logged when TTS completes or is canceled. */
    static final String ACTION_READ_TTS_COMPLETED = "ReadTTS_Completed";

    private static final String TAG = LogTag.getTagForClass(KaraokePlayer.class);

    private DefaultEventBusWrapper mDefaultEventBusWrapper;
    protected final String mListId;

    /**
     * Registers itself with the interactive state, so interaction and visibility changes can stop
     * TTS.
     */
    public KaraokePlayer(ActivityState state) {
        state.interactiveState.addPhysicallyInteractedListener(this);
        state.interactiveState.addVisibilityChangedListener(this);
        mListId = state.listId;
        mDefaultEventBusWrapper = new DefaultEventBusWrapper();
    }

    /**
     * Handles window focus change events, in which the event bus should be registered with or
     * or unregistered from.
     */
    public void onWindowFocusChange(boolean hasFocus) {
        // Gaining focus subscribes to both the list-specific bus and the default bus; losing focus
        // unsubscribes from both.
        if (hasFocus) {
            Log.d(TAG, "Registering for event bus events");
            ListEventBus.register(mListId, this);

            mDefaultEventBusWrapper.register(this);
        } else {
            cleanup();
        }
    }

    /** If the view was physically interacted with, Karaoke should be stopped. */
    @Override
    public void onPhysicallyInteracted(boolean interacted) {
        // Only an interaction stops speech; a false value is ignored.
        if (interacted) {
            stopTts();
        }
    }

    /** If the view is no longer visible, Karaoke should be stopped. */
    @Override
    public void onVisibilityChanged(boolean isVisible) {
        if (!isVisible) {
            stopTts();
        }
    }

    /** If a cancel directive was received, TTS playback will be stopped. */
    @Subscribe
    public void onEvent(CancelDirectiveEvent event) {
        stopTts();
    }

    /** If the window has focus, a Read directive can begin playing TTS. */
    @Subscribe(sticky = true)
    public void onEvent(ReadDirectiveEvent event) {
        // Removing the sticky event before reading means it is handled once and not delivered
        // again when focus returns and the player re-registers.
        ListEventBus.getEventBus(mListId).removeStickyEvent(event);
        readTts(event);
    }

    /**
     * Handles the cleanup when the {@link KaraokePlayer} is destroyed, in which the event bus should
     * be unregistered from.
     */
    public void onDestroy() {
        cleanup();
    }

    /**
     * Cleanup is shared between when the window loses focus and when the {@link KaraokePlayer} is
     * destroyed.
     */
    private void cleanup() {
        Log.d(TAG, "Unregistering for event bus events");
        ListEventBus.unregister(mListId, this);

        mDefaultEventBusWrapper.unregister(this);
    }

    /** Basic behaviors for any {@link KaraokePlayer} to implement. */
    public abstract void readTts(ReadDirectiveEvent event);
    /**
     * Called on interaction, on loss of visibility, on a cancel directive and by the controller on
     * focus loss.
     */
    public abstract void stopTts();
}
