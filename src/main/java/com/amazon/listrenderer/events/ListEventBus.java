package com.amazon.listrenderer.events;

import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.listrenderer.LogTag;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds a reference to a List Event Bus, responsible for notifying subscribers of
 * events destined for the list view.
 */

public class ListEventBus {

    private static final String TAG = LogTag.getTagForClass(ListEventBus.class);

    /**
     * One bus per list id, in a plain HashMap. Only register and unregister are synchronized, so
     * lookups, posts and removals from other threads are not serialized with them.
     */
    private static final Map<String, EventBus> sListEventBusMap =
        new HashMap<String, EventBus>();

    /**
     * Retrieve the event bus with which components may subscribe to receive events
     * within this list view.
     *
     * @param listId  the list identifier
     * @return  A reference to the EventBus instance.
     */
    public static EventBus getEventBus(String listId) {
        // Creates the bus on the first lookup, so post or unregister on an unknown id also creates
        // one.
        EventBus eventBus = sListEventBusMap.get(listId);
        if(eventBus == null) {
            eventBus = constructEventBusForList(listId);
        }
        return eventBus;
    }

    public static void removeEventBus(String listId) {
        Log.d(TAG, "Removing event bus for list id: " + listId);

        // Sticky events are cleared on removal. Any subscriber still registered stays on the
        // removed instance and no longer receives posts for this id.
        EventBus bus = sListEventBusMap.remove(listId);
        if(bus != null) {
            bus.removeAllStickyEvents();
        }
    }

    public static void post(String listId, Object event) {
        Log.d(TAG, String.format("Posting object event %s for listId %s", event, listId));
        ListEventBus.getEventBus(listId).post(event);
    }

    public static void postSticky(String listId, Object event) {
        Log.d(TAG, String.format("Posting sticky object event %s for listId %s", event, listId));
        ListEventBus.getEventBus(listId).postSticky(event);
    }

    public static synchronized void register(String listId, Object subscriber) {
        EventBus listEventBus = ListEventBus.getEventBus(listId);
        // EventBus throws on a second register of the same subscriber, so this guard makes
        // register repeatable.
        if(!listEventBus.isRegistered(subscriber)) {
            listEventBus.register(subscriber);
        }
    }

    public static synchronized void unregister(String listId, Object subscriber) {
        EventBus listEventBus = ListEventBus.getEventBus(listId);
        // The guard makes a repeated unregister a no-op.
        if(listEventBus.isRegistered(subscriber)) {
            listEventBus.unregister(subscriber);
        }
    }


    /**
     * Puts an EventBus instance into the map using the specified identifier.
     *
     * This method should only be used for testing.
     *
     * @param listId The identifier
     * @param eventBus  An EventBus instance
     */
    @VisibleForTesting
    public static void putEventBus(String listId, EventBus eventBus) {
        // Replacing an existing bus logs loudly and clears its sticky events, but does not
        // unregister its subscribers.
        EventBus previous = sListEventBusMap.put(listId, eventBus);
        if(previous != null) {
            Log.wtf(TAG, String.format("Replacing existing EventBus instance for ID " + listId));
            previous.removeAllStickyEvents();
        }
    }

    private static EventBus constructEventBusForList(String listId) {
        Log.d(TAG, "Constructing event bus for list id: " + listId);

        // A null or empty id throws here, so no bus is ever stored under it.
        if(TextUtils.isEmpty(listId)) {
            throw new IllegalArgumentException("Invalid list id");
        }

        // No NoSubscriberEvent or SubscriberExceptionEvent is posted, so unhandled events and
        // subscriber exceptions are not redelivered as events.
        EventBus eventBus = EventBus.builder()
            /* General setting for optimal delivery of events. */
            .sendNoSubscriberEvent(false)
            .sendSubscriberExceptionEvent(false)

            .build();

        // The bus is stored in the map before it is returned, so the next lookup gets the same
        // instance.
        putEventBus(listId, eventBus);

        return eventBus;
    }

    private ListEventBus() {}
}
