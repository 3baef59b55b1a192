/*
 * Turns view events from list rows into named item events with JSON payloads and sends them
 * through the speech client, or starts Android intents directly. onEvent maps each kind of event
 * to an event type and payload, then hands it to sendItemEvent, which refreshes the device context
 * before each send. setContextUpdater must be called before events go out, otherwise sendItemEvent
 * only logs an error. setFeatureSetConfig installs a debouncer; once it exists, every send is
 * routed through it on the given handler, and reset clears it.
 */
package com.amazon.listrenderer.v2;

import android.os.Handler;
import android.support.annotation.VisibleForTesting;
import android.util.Log;
import android.view.View;

import com.amazon.alexa.pojo.listrenderer.types.ListRendererListItem;
import com.amazon.gloria.ViewEvent;
import com.amazon.gloria.property.AndroidIntent;
import com.amazon.listrenderer.ContextUpdater;
import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.featureset.FeatureSetConfig;
import com.amazon.listrenderer.featureset.debounce.Debounceable;
import com.amazon.listrenderer.featureset.debounce.Debouncer;
import com.amazon.listrenderer.speech.EventUtils;
import com.amazon.listrenderer.speech.SimClientWrapper;

import org.json.JSONException;
import org.json.JSONObject;

public class EventDispatcher {

    private static final String TAG = LogTag.getTagForClass(EventDispatcher.class);

    private final SimClientWrapper mSimClient;

    private final Handler mHandler;

    /**
     * Set after construction through setContextUpdater; while it is null, sendItemEvent logs an
     * error and drops the event.
     */
    private ContextUpdater mContextUpdater;

    /**
     * Null until setFeatureSetConfig runs; while null, sendItemEvent sends at once instead of
     * debouncing.
     */
    @VisibleForTesting
    Debouncer mDebouncer;

    /**
     * Token sent with every item event; null until setFeatureSetConfig is called.
     */
    private String mListToken;

    public EventDispatcher(SimClientWrapper simClient, Handler handler) {

        mSimClient = simClient;

        mHandler = handler;
    }

    /**
     * set the context updater
     *
     * @param contextUpdater
     */
    public void setContextUpdater(ContextUpdater contextUpdater) {

        mContextUpdater = contextUpdater;
    }

    /**
     * set the feature set config
     *
     * @param listToken
     * @param featureSetConfig
     */
    public void setFeatureSetConfig(String listToken, FeatureSetConfig featureSetConfig) {

        mListToken = listToken;

        // Each call builds a new debouncer and replaces the earlier one without resetting it.
        mDebouncer = Debouncer.createInstance(mHandler, featureSetConfig);
    }

    /**
     * When event is asked to be dispatched.
     * @param event The {@link ViewEvent}
     * @param item  The corresponding {@link ListRendererListItem}
     * @return true, if the event successfully delivered to a correct handler, false otherwise.
     */
    public boolean onEvent(ViewEvent event, ListRendererListItem item) {

        boolean success = false;

        // Internal-only events are never forwarded, so the result stays false for them.
        if (!event.isInternalOnly()) {
            final String eventType;
            JSONObject payload = null;
            Object extra = event.getExtra();
            // True only when the extra is a Boolean true; a null or non-Boolean extra counts as
            // false. It picks Selected over ElementSelected for clicks and Checked over Unchecked
            // for CheckedChanged.
            boolean check = extra instanceof Boolean && (boolean) extra;
            Log.d(TAG, "onEvent " + event);
            // Click and ActionSpan names match case-insensitively, while CheckedChanged must match
            // exactly.
            if ("Click".equalsIgnoreCase(event.getEventName())) {
                Object data = event.getData();
                if (data instanceof AndroidIntent) {
                    AndroidIntent intent = (AndroidIntent) data;
                    // A click carrying an intent starts that intent locally and counts as handled,
                    // unless it is the sendToAlexa command, which falls through and is sent as a
                    // Selected or ElementSelected event.
                    if (!checkSendToAlexa(intent)) {
                        RenderUtil.fireAndroidIntent(event.getView().getContext(), intent);
                        return true;
                    }
                }
                if (check) {
                    eventType = "Selected";
                    payload = new JSONObject();
                } else {
                    eventType = "ElementSelected";
                    payload = EventUtils.elementSelectedPayload(event.getView());
                }
            } else if ("ActionSpan".equalsIgnoreCase(event.getEventName())) {
                eventType = "ActionSelected";
                try {
                    // The payload carries the event data under name and the raw extra under value;
                    // if building it throws, the payload stays null but the event is still sent.
                    payload = new JSONObject().put("name", event.getData()).put("value", event.getExtra());
                } catch (JSONException e1) {
                    Log.wtf(TAG, "Unable to construct event payload", e1);
                }
            } else if ("CheckedChanged".equals(event.getEventName())) {
                if (check) {
                    eventType = "Checked";
                } else {
                    eventType = "Unchecked";
                }
                payload = new JSONObject();
            } else if (event.isUserGenerated()) {
                eventType = event.getEventName();
                event.getViewTag();
                try {
                    payload = new JSONObject().put("name", event.getData()).put("value", event.getExtra());
                } catch (JSONException e1) {
                    Log.wtf(TAG, "Unable to construct event payload", e1);
                }
            } else {
                // Events that match no case are not sent and give false.
                eventType = null;
            }

            if (eventType != null) {
                // Success only means the event was handed to sendItemEvent; there it may still be
                // debounced, or dropped when the updater or client is null.
                sendItemEvent(event.getView(), item, eventType, payload);

                success = true;
            }
        }

        return success;
    }

    /**
     * True for a COMMAND intent whose action is sendToAlexa; such clicks go to the speech client
     * instead of starting an intent.
     */
    private boolean checkSendToAlexa(AndroidIntent intent) {
        return intent.type == AndroidIntent.ActionType.COMMAND && "sendToAlexa".equals(intent.action);
    }

    /**
     * Send the list item event
     * @param view The view
     * @param item The list item
     * @param eventType The event type
     * @param payload The payload in json format
     */
    public void sendItemEvent(final View view, final ListRendererListItem item, final String eventType, JSONObject payload) {

        // Without a debouncer the event is sent synchronously on the calling thread.
        if (mDebouncer == null) {
            if (mContextUpdater != null) {

                // Device context is refreshed before each send so the event goes out alongside
                // current list state.
                mContextUpdater.updateDeviceContext();

                if (mSimClient != null) {
                    Log.d(TAG, String.format("sendItemEvent %s item=%s payload=%s", eventType, item, payload));
                    mSimClient.sendOnListItemEvent(mListToken, item, eventType, payload);
                } else {
                    Log.wtf(TAG, "mSimClient is null");
                }
            } else {
                Log.wtf(TAG, "mContextUpdater is null");
            }
        } else {
            // The Debounceable gives the debouncer the event type and target view, and its run
            // method repeats the same update-then-send steps as the immediate path.
            mDebouncer.execute(new Debounceable() {
                @Override
                public String getEventType() {
                    return eventType;
                }

                @Override
                public View getTarget() {
                    return view;
                }

                @Override
                public void run() {

                    // The fields are read when run executes, not when the task is queued, so an
                    // updater set or changed in between takes effect.
                    if (mContextUpdater != null) {

                        mContextUpdater.updateDeviceContext();

                        if (mSimClient != null) {
                            Log.d(TAG, String.format("sendItemEvent %s item=%s payload=%s", eventType, item, payload));
                            mSimClient.sendOnListItemEvent(mListToken, item, eventType, payload);
                        } else {
                            Log.wtf(TAG, "mSimClient is null");
                        }
                    } else {
                        Log.wtf(TAG, "mContextUpdater is null");
                    }

                }
            });
        }
    }

    /**
     * reset the dispatcher.
     */
    public void reset() {

        // Without a feature set config there is no debouncer, and reset does nothing.
        if (mDebouncer != null) {
            mDebouncer.reset();
        }
    }

}
