package com.amazon.listrenderer;

import com.amazon.listrenderer.events.DefaultEventBusWrapper;

import org.greenrobot.eventbus.Subscribe;

/**
 * The {@link PrepareTtsActivityController} is responsible for TTS preparation out of an
 * activity lifecycle.
 */
public class PrepareTtsActivityController extends ActivityController {
    /**
     * Constructor used to instantiate an {@link PrepareTtsActivityController} to the starting activity
     * state.
     *
     * @param state {@link ActivityState}.
     */
    public PrepareTtsActivityController(final ActivityState state) {
        this(state, new DefaultEventBusWrapper());
    }

    /**
     * Takes the event bus wrapper as a parameter so it can be replaced, for example in tests.
     */
    public PrepareTtsActivityController(final ActivityState state, final DefaultEventBusWrapper defaultEventBusWrapper) {
        super(state);
        mDefaultEventBusWrapper = defaultEventBusWrapper;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, so TTS preparation runs only in the resumed state.
        mDefaultEventBusWrapper.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering on pause pairs with the registration in onResume and stops events while
        // paused.
        mDefaultEventBusWrapper.unregister(this);
    }

    /**
     * Handles {@link PrepareTtsEvent}, triggering a call to the sim client instance to
     * initialize the TTS client.
     *
     * @param prepareTtsEvent {@link PrepareTtsEvent} instance.
     */
    @Subscribe(sticky = true)
    public void onEvent(final PrepareTtsEvent prepareTtsEvent) {
        mState.simClient.prepareTtsClient();
    }

    private final DefaultEventBusWrapper mDefaultEventBusWrapper;
}
