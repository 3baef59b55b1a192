package com.amazon.listrenderer.scripting;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.VisibleForTesting;
import android.util.Log;

import com.amazon.gloria.IScriptContext;
import com.amazon.gloria.Script;
import com.amazon.gloria.ViewFactory;
import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.speech.SimClientWrapper;
import com.amazon.listrenderer.speech.utils.Header;

import java.lang.ref.WeakReference;

/**
 * This allows JavaScript to interact with Alexa's Speech ClientWrapper and the local android context.
 * It is registered in JavaScript as "alexa", so scripts can call e.g.
 * alexa.sendEvent(name, namespace, payload) or alexa.sendLocalEvent(action, namespace, payload).
 */
public class JavaScriptAlexa extends JavascriptObjectManager {
    private static final String TAG = LogTag.getTagForClass(JavascriptObjectManager.class);
    private static String PAYLOAD_TAG = "payload";
    /**
     * sendBroadcast delivers only to receivers that hold this permission.
     */
    private static String PERMISSION = "com.amazon.gloria.CAN_HANDLE_LOCAL_TOUCH_EVENTS";

    @VisibleForTesting
    SimClientWrapper mSimClient;
    /**
     * Held weakly so this object does not keep the Context alive; once it is collected,
     * sendLocalEvent logs and drops the event.
     */
    private final WeakReference<Context> mContextRef;

    /**
     * Registers with JavaScript
     * @param viewFactory view factory to which this object will be registered
     * @param context Android context for sending broadcasts using a new targeted intent
     * @param simClient SimClientWrapper for sending messages to Alexa Speech Cloud
     */
    public JavaScriptAlexa(final ViewFactory viewFactory, final Context context, final SimClientWrapper simClient) {
        super(viewFactory, context);
        mSimClient = simClient;
        mContextRef = new WeakReference<Context>(context);
    }

    @Override
    public void initialize() {
        final IScriptContext context = mViewFactory.getScriptContext();
        if (context != null) {
            // Both registrations are skipped when there is no script context, so scripts then have
            // no "alexa" object.
            context.registerWrapper(AlexaScriptWrapper.class);
            // Allow JavaScript to interact with us as "alexa"
            context.registerObject("alexa", this);
        }
    }

    public void sendEvent(final String eventName, final String namespace, final String payload) {
        // Null after tearDown, so events sent after teardown are dropped silently.
        if ( mSimClient != null ) {
            // Send it through the speech client
            mSimClient.sendEvent(new Header(namespace, eventName), payload, null);
        }
    }

    /**
     * Send an Android intent that can be received by other clients within the same application.
     *
     * @param eventType event type, would be used as action for the intent being sent
     * @param namespace namespace, currently not used for sending local events, kept here for compatibility with
     *                   the {@link #sendEvent} method.
     * @param payload String to be included as the payload of the message being sent
     */
    public void sendLocalEvent(final String eventType, final String namespace, final String payload) {
        Context context = mContextRef.get();
        if (context == null) {
            Log.wtf(TAG, "Null context, cannot send an intent");
            return;
        }
        // No component or package is set; the intent is matched by action only, and namespace is
        // not used.
        final Intent intent = new Intent();
        intent.setAction(eventType);
        intent.putExtra(PAYLOAD_TAG, payload);

        context.sendBroadcast(intent, PERMISSION);
    }

    /**
     * Defines the wrapper which will be linked against 'alexa' variables in JavaScript
     */
    @Script.Wrapper(JavaScriptAlexa.class)
    public static class AlexaScriptWrapper {
        /**
         * The wrapper methods are static and take the JavaScriptAlexa instance first; the script
         * arguments follow in order.
         */
        @Script.METHOD
        public static void sendEvent(final JavaScriptAlexa parent, final String eventName, final String namespace, final String payload) {
            parent.sendEvent(eventName, namespace, payload);
        }

        @Script.METHOD
        public static void sendLocalEvent(final JavaScriptAlexa parent, final String eventName, final String namespace, final String payload) {
            parent.sendLocalEvent(eventName, namespace, payload);
        }
    }

    @Override
    public void tearDown() {
        super.tearDown();
        // sendLocalEvent still works after this, while sendEvent becomes a no-op.
        mSimClient = null;
    }
}
