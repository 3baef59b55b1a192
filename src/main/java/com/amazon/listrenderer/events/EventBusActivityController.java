package com.amazon.listrenderer.events;

import com.amazon.listrenderer.ActivityController;
import com.amazon.listrenderer.ActivityState;

/**
 * A controller that hooks into necessary lifecycle event(s) to reset some shared state used by
 * event buses.
 */

public class EventBusActivityController extends ActivityController {

    public EventBusActivityController(ActivityState state) {
        super(state);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears sticky events on pause, so subscribers registering later are not handed events
        // posted before the pause.
        ListEventBus.getEventBus(mState.listId).removeAllStickyEvents();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the bus from the static map. A later getEventBus for the same id builds a new bus.
        ListEventBus.removeEventBus(mState.listId);
    }

}
