/*
 * Turns list item events and list scrolls into CSMNexusEvent records sent through a NexusClient.
 * For each call it obtains a session for the activity's initializing intent and uses createEvent
 * to stamp an event with the current time and a fixed request id. It then sets the event type,
 * records the event and finishes the session. After tearDown releases the client and drops the
 * state, isActive is false and both recording methods return without recording. A missing session
 * or event is logged and the call is dropped.
 */
package com.amazon.listrenderer.nexus;

import amazon.speech.nexusclient.DefaultNexusRecorder;
import amazon.speech.nexusclient.NexusClient;
import amazon.speech.nexusclient.NexusSession;
import amazon.speech.nexusclient.event.CSMNexusEvent;

import android.content.Context;
import android.support.annotation.VisibleForTesting;
import android.util.Log;

import com.amazon.alexa.pojo.listrenderer.types.ListRendererListItem;
import com.amazon.listrenderer.ActivityState;
import com.amazon.listrenderer.LogTag;

import java.util.HashMap;
import java.util.Map;

public class NexusWrapper implements INexusWrapper {

    private static final String TAG = LogTag.getTagForClass(NexusWrapper.class);

    private static final String LIST_SCROLL_EVENT_TYPE = "GloriaListScroll";
    /**
     * Every event carries this same request id rather than a per-request value.
     */
    private static final String STUB_REQUEST_ID = "StubRequestId";

    private ActivityState mActivityState;
    private NexusClient mClient;

    /**
     * Thrown only by createEvent, and caught by both recording methods so that a null event ends
     * the call with a log.
     */
    private static class NexusEventCreationException extends Exception {

    }

    /**
     * Builds a client from default configs and a default recorder for the given context.
     */
    public NexusWrapper(ActivityState activityState, Context context) {
        this(activityState,
                new NexusClient(new NexusClient.Config(),
                        new DefaultNexusRecorder(new DefaultNexusRecorder.Config()),
                        context
                ));
    }

    @VisibleForTesting
    NexusWrapper(ActivityState activityState, NexusClient client) {
        mActivityState = activityState;
        mClient = client;
    }

    /**
     * Creates a CSMNexusEvent with common metadata e.g. timestamp, request id
     * If event creation fails an error is logged and a NexusEventCreationException is thrown.
     * @param session The current nexus session
     * @return The generated event
     * @throws NexusEventCreationException Error encountered during event generation
     */
    private CSMNexusEvent createEvent(NexusSession session) throws NexusEventCreationException {
        CSMNexusEvent event = session.obtainCSMNexusEvent(mActivityState.initializingIntent);
        if (event == null) {
            Log.e(TAG, "event is null");
            throw new NexusEventCreationException();
        }
        event.setRequestTime(System.currentTimeMillis());
        event.setRequestId(STUB_REQUEST_ID);
        return event;
    }

    @Override
    public void onListItemEvent(String token, ListRendererListItem listItem, String eventType) {
        try {
            // Recording is skipped for a null item, a released or torn-down client, or cleared
            // state.
            if (listItem == null || !isActive() || mActivityState == null) {
                Log.w(TAG, "Could not record list item event");
                return;
            }
            NexusSession session = mClient.obtainSession(mActivityState.initializingIntent);
            if (session == null) {
                Log.e(TAG, "session is null");
                return;
            }
            CSMNexusEvent event = createEvent(session);
            event.setRequestType(eventType);
            // The item's identifier goes into the user intent name field, and the token goes into
            // metadata under the key "token".
            event.setUserIntentName(listItem.getListItemIdentifier());

            final Map<String,String> eventMetadata = new HashMap<>();
            eventMetadata.put("token", token);
            event.setMetadata(eventMetadata);

            session.recordEvent(event);
            // Each session is finished after one event, so every call obtains a fresh session.
            session.finish();
        }  catch(NexusEventCreationException | NullPointerException e) {
            Log.e(TAG, "Could not record list item event");
        }
    }

    @Override
    public void onListScrolled() {
        try {
            // Unlike onListItemEvent, the inactive case returns here without logging.
            if (!isActive() || mActivityState == null) {
                return;
            }
            NexusSession session = mClient.obtainSession(mActivityState.initializingIntent);
            if (session == null) {
                Log.e(TAG, "session is null");
                return;
            }
            CSMNexusEvent event = createEvent(session);
            event.setRequestType(LIST_SCROLL_EVENT_TYPE);

            session.recordEvent(event);
            session.finish();
        } catch(NexusEventCreationException | NullPointerException e) {
            Log.e(TAG, "Could not record list scroll event");
        }
    }

    @Override
    public void tearDown() {
        mClient.release();
        mClient = null;
        mActivityState = null;
    }

    /**
     * Returns false once tearDown has nulled the client, or once the client reports itself
     * released.
     */
    private boolean isActive() {
        return mClient != null && !mClient.isReleased();
    }
}
