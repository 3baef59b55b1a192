/*
 * Every method goes straight to EventBus.getDefault(), so all instances share one bus and hold no
 * state of their own.
 */
package com.amazon.listrenderer.events;

import org.greenrobot.eventbus.EventBus;

/**
 * Wraps the app's default EventBus, so that handlers and controllers can be handed a bus to
 * register with and post to.
 */

public class DefaultEventBusWrapper {

    public void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }

    public void postSticky(Object event) {
        // A sticky event also stays on the bus and reaches subscribers that register later.
        EventBus.getDefault().postSticky(event);
    }
}
