/*
 * Publishes a viewport characteristics model as device context over a SimClient connection.
 * publishCharacteristics gets a client from getSimClient, turns the model into a JSON string with
 * getPayload, and passes it to the ContextClient under the ListRenderer namespace and the Viewport
 * name. getSimClient first uses a static test client set through setSimClient, then a client
 * cached on this instance, and otherwise registers a new one on the application context. dispose
 * tears down the cached client, so the next publish registers a new one.
 */
package com.amazon.alexa.multimodal.visualcharacteristicspublisher.publishing;

import amazon.speech.simclient.common.SimClient;
import amazon.speech.simclient.context.ContextClient;

import android.content.Context;
import android.support.annotation.VisibleForTesting;
import android.util.Log;

import com.amazon.alexa.multimodal.visualcharacteristicspublisher.ViewportCharacteristicsModel;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalApplicationPublisher implements ViewportCharacteristicsPublisher {
    private static final String TAG = LocalApplicationPublisher.class.getSimpleName();
    private static final String VIEWPORT_KEY = "viewport";
    private static final String VERSION_KEY = "version";
    private static final int PAYLOAD_VERSION = 1;
    /**
     * Set only by setSimClient. When non-null it overrides the client of every instance, and
     * dispose never tears it down.
     */
    private static SimClient sMockSimClient;
    private SimClient mSimClient;
    protected static final String DEVICE_CONTEXT_NAMESPACE = "ListRenderer";
    protected static final String DEVICE_CONTEXT_NAME = "Viewport";

    @Override
    public boolean publishCharacteristics(ViewportCharacteristicsModel viewportCharacteristicsModel,
                                          Context context) {
        // Stays false when there is no client, no model, or the payload cannot be built; otherwise
        // it takes the value that addDeviceContext returns.
        boolean retVal = false;
        SimClient simClient = getSimClient(context);
        if (simClient == null) {
            Log.e(TAG, "Unable to publish viewport info, SimClient is null");
        } else if (viewportCharacteristicsModel != null) {
            // Publish the viewport payload as device context through the ContextClient.
            ContextClient contextClient = simClient.get(ContextClient.HANDLE);
            String payloadString = getPayload(viewportCharacteristicsModel);
            if (payloadString != null) {
                Log.d(TAG, "Publishing viewport information to Device Context " + payloadString);
                retVal = contextClient.addDeviceContext(DEVICE_CONTEXT_NAMESPACE,
                        DEVICE_CONTEXT_NAME, payloadString, true);
            }
        } else {
            Log.w(TAG,
                    "publishToDeviceContext called before viewport data has been populated");
        }
        return retVal;
    }

    @VisibleForTesting
    SimClient getSimClient(Context context) {
        SimClient retSimClient;
        if (sMockSimClient != null) {
            retSimClient = sMockSimClient;
        } else if (mSimClient != null) {
            retSimClient = mSimClient;
        } else {
            // Only this branch dereferences context, so a null context is tolerated while a client
            // is already cached or injected.
            context = context.getApplicationContext();
            mSimClient = new SimClient();
            try {
                mSimClient.registerClient(context, amazon.speech.simclient.context.ContextClient.HANDLE);
                retSimClient = mSimClient;
            } catch (SimClient.ServiceNotAvailableException e) {
                Log.wtf(TAG, "Could not connect SimClient.", e);
                // Clearing the cache on failure makes the next call try to register again instead
                // of reusing a client that never connected.
                mSimClient = null;
                retSimClient = null;
            }
        }
        return retSimClient;
    }

    public void dispose() {
        if (mSimClient != null) {
            mSimClient.teardown();
            // Nulling the field makes getSimClient create and register a fresh client on the next
            // publish.
            mSimClient = null;
        }
    }

    // Adds the required fields to create the payload JSON object and convert it to a String.
    @VisibleForTesting
    String getPayload(ViewportCharacteristicsModel viewportCharacteristicsModel) {
        JSONObject payloadObj;
        try {
            payloadObj = new JSONObject();
            // Jackson writes the model as JSON, which is parsed again so a version field can be
            // added. For example, Jackson output {"x":1} yields {"viewport":{"x":1,"version":1}}.
            String contextJson = new ObjectMapper().writeValueAsString(viewportCharacteristicsModel);
            JSONObject viewportJson = new JSONObject(contextJson);
            viewportJson.put(VERSION_KEY, PAYLOAD_VERSION);
            payloadObj.put(VIEWPORT_KEY, viewportJson);
        } catch (JsonProcessingException | JSONException e) {
            Log.wtf(TAG, "Could not process viewport data", e);
            // A null return makes publishCharacteristics skip publishing and return false.
            return null;
        }

        return payloadObj.toString();
    }

    @VisibleForTesting
    public static void setSimClient(SimClient simClient) {
        LocalApplicationPublisher.sMockSimClient = simClient;
    }
}
