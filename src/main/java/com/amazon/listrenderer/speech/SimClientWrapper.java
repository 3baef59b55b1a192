/*
 * Routes list-renderer traffic to the speech service through a SimClient. connect registers the
 * directive, event, context and focus clients; later calls fetch their client by handle, give up
 * (usually with a log) when the SimClient or that client is missing, and otherwise forward the
 * header's namespace and name with the payload. sendDeviceContext and the collection form of
 * sendDeviceContextV2 overwrite a shared snapshot under this object's monitor and start a
 * repeating 500 ms timer whose ticks upload each new snapshot once. disconnect cancels those
 * timers and tears the SimClient down; a static client set through setSimClient overrides every
 * instance's own.
 */
package com.amazon.listrenderer.speech;

import amazon.speech.simclient.common.SimClient;
import amazon.speech.simclient.context.ContextClient;
import amazon.speech.simclient.context.DeviceContextAddCallback;
import amazon.speech.simclient.directive.DirectiveClient;
import amazon.speech.simclient.directive.DirectiveKeys;
import amazon.speech.simclient.event.EventClient;
import amazon.speech.simclient.event.EventMetadata;
import amazon.speech.simclient.event.EventResult;
import amazon.speech.simclient.event.EventStatusCallback;
import amazon.speech.simclient.focus.ExplicitFocusClient;
import amazon.speech.simclient.tts.TtsClient;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.VisibleForTesting;
import android.util.Log;

import com.amazon.alexa.pojo.Directive;
import com.amazon.alexa.pojo.listmodel.ItemOperationPayload;
import com.amazon.alexa.pojo.listrenderer.types.ListRendererListItem;
import com.amazon.androidlogutil.LogUtil;
import com.amazon.listrenderer.GloriaTesting;
import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.model.ListItemCollection;
import com.amazon.listrenderer.nexus.INexusWrapper;
import com.amazon.listrenderer.nexus.StubNexusWrapper;
import com.amazon.listrenderer.speech.utils.Header;
import com.amazon.listrenderer.utils.AsyncTaskWrapper;
import com.amazon.listrenderer.utils.ICreator;
import com.amazon.listrenderer.view.IGloriaListAdapter;
import com.amazon.listrenderer.view.VisibleRange;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wrapper around {@link SimClient} so it can be easily mocked
 *
 */
public class SimClientWrapper {
    private static final String TAG = LogTag.getTagForClass(SimClientWrapper.class);

    /**
     * Tick interval in milliseconds for both device-context timers, so a pending snapshot waits at
     * most about this long before it is uploaded.
     */
    private static final int DEVICE_CONTEXT_TIME_WINDOW = 500;

    /**
     * Static override read by getSimClient for every instance; when set, isConnected is true even
     * after disconnect has cleared mSimClient.
     */
    private static SimClient sMockSimClient;

    /**
     * Latest list-context snapshot, written by sendDeviceContext and read by onAddDeviceContext,
     * both while holding this object's monitor.
     */
    final DeviceContext mDeviceContext = new DeviceContext();

    /**
     * Same role as mDeviceContext for the collection-based V2 snapshot.
     */
    final DeviceContextV2 mDeviceContextV2 = new DeviceContextV2();

    /**
     * Created lazily on the first sendDeviceContext and reset to null by connect and disconnect,
     * so the next send starts a fresh timer.
     */
    private CountDownTimer mContextTimer;

    private CountDownTimer mContextTimerV2;

    private SimClient mSimClient;

    private TtsClient mTtsClient;

    private final INexusWrapper mNexusWrapper;

    /**
     * Only set by the constructor that takes it; getTtsClient pulls the client from it on first
     * use while mTtsClient is still null.
     */
    private AsyncTaskWrapper<TtsClient> mTtsLoadingTask;

    /**
     * Builds the repeating timer for mDeviceContext; it ignores its arguments and can be replaced
     * through the five-argument constructor so tests can supply their own timers.
     */
    private ICreator<CountDownTimer, Object> mTimerFactory = new ICreator<CountDownTimer, Object>() {
        @Override
        public CountDownTimer create(Object[] args) {
            // A Long.MAX_VALUE total length makes the countdown effectively endless, so only the
            // tick interval matters; each tick attempts one upload.
            CountDownTimer timer = new CountDownTimer(Long.MAX_VALUE, DEVICE_CONTEXT_TIME_WINDOW) {
                @Override
                public void onTick(long millisUntilFinished) {
                    SimClientWrapper.this.onAddDeviceContext();
                }

                @Override
                public void onFinish() {
                    // Restarting on finish keeps the ticks going should the countdown ever run
                    // out.
                    this.start();
                }
            };
            return timer;
        }
    };

    /**
     * Identical to mTimerFactory except that its ticks upload the V2 snapshot.
     */
    private ICreator<CountDownTimer, Object> mTimerFactoryV2 = new ICreator<CountDownTimer, Object>() {
        @Override
        public CountDownTimer create(Object[] args) {
            CountDownTimer timer = new CountDownTimer(Long.MAX_VALUE, DEVICE_CONTEXT_TIME_WINDOW) {
                @Override
                public void onTick(long millisUntilFinished) {
                    SimClientWrapper.this.onAddDeviceContextV2();
                }

                @Override
                public void onFinish() {
                    this.start();
                }
            };
            return timer;
        }
    };

    public SimClientWrapper(SimClient simClient, TtsClient ttsClient,
            INexusWrapper nexusWrapper) {
        // Stores collaborators only; registering the SimClient components is left to connect.
        mSimClient = simClient;
        mTtsClient = ttsClient;
        mNexusWrapper = nexusWrapper;
    }

    public SimClientWrapper(SimClient simClient, TtsClient ttsClient,
            INexusWrapper nexusWrapper, ICreator<CountDownTimer, Object> timerFactory,
            ICreator<CountDownTimer, Object> timerFactoryV2) {
        mSimClient = simClient;
        mTtsClient = ttsClient;
        mNexusWrapper = nexusWrapper;
        mTimerFactory = timerFactory;
        mTimerFactoryV2 = timerFactoryV2;
    }

    /**
     * Leaves mTtsClient null so the TTS client is obtained from the loading task the first time
     * getTtsClient runs while connected.
     */
    public SimClientWrapper(SimClient simClient,
            AsyncTaskWrapper<TtsClient> ttsLoadingTask, INexusWrapper nexusWrapper) {
        mSimClient = simClient;
        mNexusWrapper = nexusWrapper;
        mTtsLoadingTask = ttsLoadingTask;
    }

    /**
     * Creates an instance of SimClientWrapper.
     *
     * @param context
     */
    public SimClientWrapper(Context context) {
        // Builds real SimClient and TtsClient objects; components are not registered until connect
        // is called.
        this(new SimClient(), new TtsClient(context), new StubNexusWrapper());
    }

    /**
     * Its only effect is the getTtsClient call, which may load the client from mTtsLoadingTask.
     */
    public void prepareTtsClient() {
        Log.d(TAG, "prepare TTS player:" + getTtsClient());
        if (getTtsClient() == null) {
            return;
        }
    }

    private void registerComponents(Context context) {
        Log.d(TAG, "registering required components with SimClient");
        try {
            // A ServiceNotAvailableException from any registration is logged and skips the
            // registrations after it, leaving the wrapper connected with only part of its clients;
            // each caller handles a missing client lookup by logging.
            mSimClient.registerClient(context, DirectiveClient.HANDLE);
            mSimClient.registerClient(context, EventClient.HANDLE);
            mSimClient.registerClient(context, ContextClient.HANDLE);
            mSimClient.registerClient(context, ExplicitFocusClient.HANDLE);
        } catch (SimClient.ServiceNotAvailableException e) {
            Log.wtf(TAG, "Services not available.", e);
        }
    }

    public void connect(Context context) {
        // Drops any old timer references so the first send after connecting creates new timers.
        mContextTimer = null;
        mContextTimerV2 = null;
        registerComponents(context);
    }

    public void disconnect() {
        // cancel the recurring timers that upload device context
        if (mContextTimer != null) {
            mContextTimer.cancel();
        }
        if (mContextTimerV2 != null) {
            mContextTimerV2.cancel();
        }
        mContextTimer = null;
        mContextTimerV2 = null;

        // Timers are cleared even when already disconnected, so calling disconnect again has no
        // further effect.
        if (!isConnected()) {
            Log.d(TAG, "disconnect: SimClient is already null");
            return;
        }
        Log.d(TAG, "tearingdown SimClient");
        mSimClient.teardown();
        // Nulling the SimClient is what makes isConnected false for later calls, unless a static
        // test client is set.
        mSimClient = null;
        mTtsClient = null;
    }

    /**
     * Adds the element to the device context.
     *
     * @param element the element to add to the context
     * @param persistent whether the element is persistent
     *
     * @return whether the addition is successful
     */
    public boolean addDeviceContext(SimEvent element, boolean persistent) {
        return addDeviceContext(element.header, element.payload, persistent);
    }

    /**
     * Convenience overloads default persistent to false and the callback to null, all ending in
     * the four-argument form.
     */
    public boolean addDeviceContext(SimEvent element) {
        return addDeviceContext(element, false);
    }

    public boolean addDeviceContext(Header header, String payload) {
        return addDeviceContext(header, payload, false);
    }

    public boolean addDeviceContext(Header header, String payload, boolean persistent) {
        return addDeviceContext(header, payload, persistent, null);
    }

    /**
     * Adds the element to the device context.
     *
     * @param header the header of the element to add to the context
     * @param payload the payload of the element to add to the context
     * @param persistent whether the element is persistent
     * @param callback the callback to notify the acceptance or rejection of the item to the device
     *         context
     *
     * @return whether the addition is successful
     */
    public boolean addDeviceContext(Header header, String payload, boolean persistent,
            DeviceContextAddCallback callback) {
        // Stays false when disconnected or when no ContextClient is registered; otherwise it takes
        // the ContextClient's answer.
        boolean result = false;
        // Recorded for tests before the connection check, so attempts are seen even when nothing
        // is sent.
        GloriaTesting.event(header, payload);
        if (!isConnected()) {
            Log.e(TAG, "addDeviceContext: SimClient is null");
        } else {
            ContextClient contextClient = getSimClient().get(ContextClient.HANDLE);
            if (contextClient == null) {
                Log.wtf(TAG, "context client is null");
            } else {
                result = contextClient.addDeviceContext(header.getNamespace(), header.getName(),
                        payload, persistent, callback);
            }
        }
        return result;
    }

    /**
     * Removes the element from the device context.
     *
     * @param element the element to remove from the context
     *
     * @return whether the removal is successful
     */
    public boolean removeDeviceContext(SimEvent element) {
        // Removal is keyed only by namespace and name, so the payload of the SimEvent passed in is
        // ignored.
        return removeDeviceContext(element.header);
    }

    /**
     * Removes the element from the device context.
     *
     * @param header the header of the element to remove from the context
     *
     * @return whether the removal is successful
     */
    public boolean removeDeviceContext(Header header) {
        boolean result = false;
        GloriaTesting.event(header);
        if (!isConnected()) {
            Log.e(TAG, "removeDeviceContext: SimClient is null");
        } else {
            ContextClient contextClient = getSimClient().get(ContextClient.HANDLE);
            if (contextClient == null) {
                Log.wtf(TAG, "context client is null");
            } else {
                result = contextClient.removeDeviceContext(header.getNamespace(), header.getName());
            }
        }

        return result;
    }

    /**
     * Sets an event to be thrown at time of death.
     *
     * @param event the element which represents the element to throw at time of death
     */
    public void setDeathEvent(SimEvent event) {
        setDeathEvent(event.header, event.payload);
    }

    /**
     * Sets an event to be thrown at time of death.
     *
     * @param header the header identifying the element to send as the death event
     * @param payload the payload of the element to send as the death event
     */
    public void setDeathEvent(Header header, String payload) {
        // Only the payload is recorded for tests, not the header.
        GloriaTesting.event("DeathEvent", "Set", payload);
        if (!isConnected()) {
            Log.e(TAG, "setDeathEvent: SimClient is null");
        } else {
            EventClient eventClient = getSimClient().get(EventClient.HANDLE);
            if (eventClient == null) {
                Log.wtf(TAG, "event client is null");
            } else {
                // Registers the event with the EventClient to be emitted at time of death;
                // clearDeathEvent removes it.
                eventClient.setDeathEvent(new EventMetadata(header.getNamespace(),
                        header.getName()), payload);
            }
        }
    }

    /**
     * Clears the event to be sent at time of death, if set.
     */
    public void clearDeathEvent() {
        GloriaTesting.event("DeathEvent", "Clear");
        if (!isConnected()) {
            Log.e(TAG, "clearDeathEvent: SimClient is null");
        } else {
            EventClient eventClient = getSimClient().get(EventClient.HANDLE);
            if (eventClient == null) {
                Log.wtf(TAG, "event client is null");
            } else {
                eventClient.clearDeathEvent();
            }
        }
    }

    /**
     * Sends an event to the speech service.
     *
     * @param element the element representing the event to send
     * @param callback the callback to notify the acceptance or rejection of the event
     */
    public void sendEvent(SimEvent element, EventStatusCallback callback) {
        sendEvent(element.header, element.payload, callback);
    }

    /**
     * Sends an event to the speech service.
     *
     * @param header the header identifying the event to send
     * @param payload the payload of the event to send
     * @param callback the callback to notify the acceptance or rejection of the event
     */
    public void sendEvent(Header header, String payload, EventStatusCallback callback) {
        GloriaTesting.event(header, payload);
        if (!isConnected()) {
            Log.e(TAG, "sendEvent: SimClient is null");
        } else {
            // Forwards namespace, name and payload as given; the list-event senders below pass a
            // null callback.
            EventClient eventClient = getSimClient().get(EventClient.HANDLE);
            if (eventClient == null) {
                Log.wtf(TAG, "event client is null");
            } else {
                eventClient.sendEvent(
                        new EventMetadata(header.getNamespace(), header.getName()),
                        payload, callback);
            }
        }
    }

    /**
     * Sends an item operation event to the speech service.
     *
     * @param header the header identifying the item operation event to send
     * @param payload the payload of the item operation event to send
     * @param callback the callback to notify the acceptance or rejection of the item operation
     *            event
     */
    public void sendItemOperationEvent(Header header, ItemOperationPayload payload,
            EventStatusCallback callback) {
        try {
            // The payload is serialized here so that a JSON failure can be reported through the
            // same callback.
            sendEvent(header, payload.toJson().toString(), callback);
        } catch (JSONException je) {
            Log.wtf(TAG, "JSON serialization error when processing payload.", je);
            // The callback is invoked directly with UNKNOWN_ERROR, so it must be non-null whenever
            // serialization can fail.
            callback.onResult(EventResult.UNKNOWN_ERROR);
        }
    }

    /**
     * Sends an acknowledgement for a directive.
     *
     * @param directive the directive to acknowledge
     */
    public void acknowledgeDirective(Directive directive) {
        // The directive id is recorded even though a null directive is rejected right after.
        GloriaTesting.event("Acknowledge", "Directive",
                directive == null ? null : directive.getDirectiveId());
        if (directive == null) {
            Log.e(TAG, "Directive null when attempting to acknowledge.");
            return;
        }

        if (!isConnected()) {
            Log.e(TAG, "acknowledgeDirective: SimClient is null");
        } else {
            DirectiveClient directiveClient = getSimClient().get(DirectiveClient.HANDLE);
            if (directiveClient == null) {
                Log.wtf(TAG, "directive client is null");
            } else {
                // The POJO directive is converted to the SimClient type before acknowledging.
                directiveClient.acknowledgeDirective(pojoToSimDirective(directive));
            }
        }
    }

    public void cancelSpeechDialog(Directive directive) {
        // Unlike acknowledgeDirective, nothing is logged when disconnected; the whole directive
        // sequence is cancelled through the DirectiveClient.
        GloriaTesting.event("Cancel", "SpeechDialog", directive.getDirectiveId());
        if (isConnected()) {
            DirectiveClient directiveClient = getSimClient().get(DirectiveClient.HANDLE);
            if (directiveClient == null) {
                Log.wtf(TAG, "directive client is null");
            } else {
                directiveClient.cancelDirectiveSequence(pojoToSimDirective(directive));
            }
        }
    }

    /**
     * Returns null while disconnected; otherwise pulls the client from the loading task the first
     * time it is needed and keeps it.
     */
    public TtsClient getTtsClient() {
        if (!isConnected()) {
            return null;
        }
        if (mTtsClient == null && mTtsLoadingTask != null) {
            mTtsClient = mTtsLoadingTask.get();
        }
        return mTtsClient;
    }

    // ========= convenience methods ==========//

    /**
     * Add visual focus in SIM.
     *
     * @param activity the activity to add visual focus
     *
     * @return whether the addition is successful
     */
    public boolean addVisualFocus(String activity) {
        boolean result = false;
        GloriaTesting.event("VisualFocus", "Add", activity);
        if (!isConnected()) {
            Log.e(TAG, "addVisualFocus: SimClient is null");
        } else {
            ExplicitFocusClient focusClient = getSimClient().get(ExplicitFocusClient.HANDLE);
            if (focusClient == null) {
                Log.wtf(TAG, "focus client is null");
            } else {
                // Acquires focus under the activity name; releaseVisualFocus passes the same 51.
                result = focusClient.acquireFocus(activity, 51);
            }
        }
        return result;
    }

    /**
     * Release visual focus in SIM.
     *
     * @param activity the activity to release visual focus
     *
     * @return whether the release is successful
     */
    public boolean releaseVisualFocus(String activity) {
        boolean result = false;
        GloriaTesting.event("VisualFocus", "Release", activity);
        if (!isConnected()) {
            Log.e(TAG, "releaseVisualFocus: SimClient is null");
        } else {
            ExplicitFocusClient focusClient = getSimClient().get(ExplicitFocusClient.HANDLE);
            if (focusClient == null) {
                Log.wtf(TAG, "focus client is null");
            } else {
                result = focusClient.releaseFocus(activity, 51);
            }
        }
        return result;
    }

    /**
     * Sends the list-item event with no status callback and then tells the nexus wrapper; a JSON
     * failure while building the event skips both.
     */
    public void sendOnListItemEvent(String token, ListRendererListItem item, String eventType,
            JSONObject eventPayload) {
        try {
            SimEvent event = SimEventUtil.createOnListItemEvent(token, item, eventType,
                    eventPayload);
            sendEvent(event, null);

            mNexusWrapper.onListItemEvent(token, item, eventType);

        } catch (JSONException je) {
            Log.wtf(TAG, "Failed to send on list item event", je);
        }
    }

    public void sendOnListEvent(String token, String eventType, JSONObject eventPayload) {
        try {
            // Reuses the list-item event builder with a null item for events about the whole list;
            // the nexus wrapper is not notified.
            SimEvent event = SimEventUtil
                    .createOnListItemEvent(token, null, eventType, eventPayload);
            sendEvent(event, null);

        } catch (JSONException je) {
            Log.wtf(TAG, "Failed to send on list item event", je);
        }
    }

    /**
     * Requests count items starting at startOrdinal; a JSON failure is only logged and the
     * callback is never called.
     */
    public void sendGetDataEvent(String token, int startOrdinal, int count, boolean sendTemplate,
            EventStatusCallback callback) {
        try {
            SimEvent event = SimEventUtil.createGetDataEvent(token, startOrdinal, count, sendTemplate);
            sendEvent(event, callback);
        } catch (JSONException je) {
            Log.wtf(TAG, "Failed to create get next page by ordinal", je);
        }
    }

    /**
     * Token-based paging counterpart: requests count items after nextToken.
     */
    public boolean sendGetDataEvent(String token, String nextToken, int count, boolean sendTemplate,
            EventStatusCallback callback) {
        try {
            SimEvent event = SimEventUtil.createGetDataByTokenEvent(token, nextToken, count,
                    sendTemplate);
            sendEvent(event, callback);
        } catch (JSONException je) {
            Log.wtf(TAG, "Failed to create get next page by token", je);
        }

        return false;
    }

    /**
     * Records the latest visible-range state and leaves the upload to the timer: wasSent is reset
     * so the next tick sends this snapshot, and several calls inside one 500 ms tick collapse into
     * one upload of the newest values. For example, calls with firstVisibleItem 3, then 5, then 8
     * before a tick yield a single event carrying 8.
     */
    public void sendDeviceContext(String id, String clientId, IGloriaListAdapter adapter,
            int firstVisibleItem, int visibleItemCount, int highestOrdinalSeen,
            int lastItemOrdinal) {
        synchronized (this) {
            mDeviceContext.wasSent = false;
            mDeviceContext.token = id;
            mDeviceContext.clientId = clientId;
            mDeviceContext.adapter = adapter;
            mDeviceContext.firstVisibleItem = firstVisibleItem;
            mDeviceContext.visibleItemCount = visibleItemCount;
            mDeviceContext.highestOrdinalSeen = highestOrdinalSeen;
            mDeviceContext.lastItemOrdinal = lastItemOrdinal;
        }
        // Only the first call after connect or disconnect creates and starts the timer; later
        // calls just refresh the snapshot.
        if (mContextTimer == null) {
            mContextTimer = mTimerFactory.create(null);
            mContextTimer.start();
        }
    }

    /**
     * Timer tick body: builds the device-context event from the snapshot, adds it non-persistently
     * to the device context, then sets wasSent so an unchanged snapshot is not re-sent on later
     * ticks.
     */
    @VisibleForTesting
    void onAddDeviceContext() {
        synchronized (this) {
            if (!mDeviceContext.wasSent) {
                try {
                    SimEvent event = SimEventUtil.createDeviceContextEvent(mDeviceContext.token,
                            mDeviceContext.clientId, mDeviceContext.adapter,
                            mDeviceContext.firstVisibleItem, mDeviceContext.visibleItemCount,
                            mDeviceContext.highestOrdinalSeen, mDeviceContext.lastItemOrdinal);
                    Log.v(TAG, "event: " + LogUtil.redact(event));
                    addDeviceContext(event);
                    // wasSent is set whatever addDeviceContext returns; only a JSON failure while
                    // building the event leaves it false, so the next tick retries.
                    mDeviceContext.wasSent = true;
                } catch (JSONException je) {
                    Log.wtf(TAG, "Failed to upload device context", je);
                }
            }
        }
    }

    /**
     * V2 form of sendDeviceContext: stores collection, karaoke index and visible range for the V2
     * timer to upload once, with the same coalescing.
     */
    public void sendDeviceContextV2(String token, ListItemCollection collection, int karaokeIndex,
            VisibleRange visibleRange) {
        synchronized (this) {
            mDeviceContextV2.wasSent = false;
            mDeviceContextV2.token = token;
            mDeviceContextV2.collection = collection;
            mDeviceContextV2.karaokeIndex = karaokeIndex;
            mDeviceContextV2.visibleRange = visibleRange;
        }
        if (mContextTimerV2 == null) {
            mContextTimerV2 = mTimerFactoryV2.create(null);
            mContextTimerV2.start();
        }
    }

    @VisibleForTesting
    void onAddDeviceContextV2() {
        synchronized (this) {
            if (!mDeviceContextV2.wasSent) {
                try {
                    // A null collection is tolerated here; the client id falls back to an empty
                    // string instead of dereferencing it.
                    SimEvent event = SimEventUtil.createDeviceContextEventV2(mDeviceContextV2.token,
                            mDeviceContextV2.collection == null ? ""
                                    : mDeviceContextV2.collection.getClientId(),
                            mDeviceContextV2.collection, mDeviceContextV2.karaokeIndex,
                            mDeviceContextV2.visibleRange);
                    Log.v(TAG, "sendDeviceContextV2(collection) event: " + LogUtil.redact(event));
                    addDeviceContext(event);
                    // As in the V1 path, the flag is set even if the add is rejected, and a JSON
                    // failure leaves it false for a retry.
                    mDeviceContextV2.wasSent = true;
                } catch (JSONException je) {
                    Log.wtf(TAG, "Failed to upload device context", je);
                }
            }
        }
    }

    /**
     * Sends the current item at once, bypassing the timer and leaving the pending V2 snapshot and
     * its wasSent flag untouched.
     */
    public void sendDeviceContextV2(String token, String clientId, ListRendererListItem currentItem) {
        try {
            SimEvent event = SimEventUtil.createDeviceContextEventV2(token, clientId, currentItem);
            Log.v(TAG, "sendDeviceContextV2(listItem)event: " + LogUtil.redact(event));
            addDeviceContext(event);
        } catch (JSONException je) {
            Log.wtf(TAG, "Failed to upload device context", je);
        }
    }

    /**
     * Removes the rendered list state from the device context, indicating no list is active any longer.
     */
    public void clearDeviceContext() {
        // Removal needs only the header, so the payload is null.
        SimEvent simEvent = new SimEvent(new Header("ListRenderer",
                "renderedListState"), null);

        removeDeviceContext(simEvent);
        GloriaTesting.event(simEvent);
    }

    public boolean isConnected() {
        // Connection means only that a SimClient reference exists; registration of its clients is
        // not checked.
        return getSimClient() != null;
    }

    public SimClient getSimClient() {
        return (sMockSimClient == null ? mSimClient : sMockSimClient);
    }

    @VisibleForTesting
    public static void setSimClient(SimClient client) {
        sMockSimClient = client;
    }

    /**
     * Copies id, sequence id, namespace and name across and passes the keys to DirectiveKeys in
     * their string form.
     */
    amazon.speech.simclient.directive.Directive pojoToSimDirective(Directive pojoDirective) {
        return new amazon.speech.simclient.directive.Directive(
                pojoDirective.getDirectiveId(),
                pojoDirective.getSequenceId(),
                pojoDirective.getNamespace(),
                pojoDirective.getName(),
                new DirectiveKeys(pojoDirective.getKeys()
                        .toString()), "");
    }

    /**
     * Mutable holder for the V1 snapshot; the wrapper writes and reads these fields only while
     * holding its own monitor.
     */
    static class DeviceContext {
        String token;

        String clientId;

        IGloriaListAdapter adapter;

        int firstVisibleItem;

        int visibleItemCount;

        int highestOrdinalSeen;

        int lastItemOrdinal;

        /**
         * False means the stored values have not yet been uploaded by a timer tick.
         */
        boolean wasSent;

        public DeviceContext() {
        }

        @Override
        public String toString() {
            return String.format("%s, %s, %s, %d, %d, %d, %d", token, clientId, adapter,
                    firstVisibleItem, visibleItemCount, highestOrdinalSeen, lastItemOrdinal);

        }
    }

    /**
     * Mutable holder for the V2 snapshot, guarded the same way as DeviceContext.
     */
    static class DeviceContextV2 {
        String token;

        ListItemCollection collection;

        int karaokeIndex;

        VisibleRange visibleRange;

        boolean wasSent;

        public DeviceContextV2() {
        }

        @Override
        public String toString() {
            return String.format("%s, %d, %s, %s %d %d %d", token, karaokeIndex, token,
                    (visibleRange != null ? visibleRange.toString() : "null")
                    );

        }

    }
}
