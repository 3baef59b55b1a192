// Stand-in for the speech service client SDK (not available off device): publishes device
// context to the speech service (the in-process SpeechServiceStandIn), which keeps each context
// until it is removed. Contexts added as not persistent go when this client is torn down.
package amazon.speech.simclient.context;

import amazon.speech.simclient.common.ClientHandle;
import amazon.speech.simclient.common.SpeechServiceStandIn;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class ContextClient {
    private static final String TAG = "ContextClient";

    public static final ClientHandle<ContextClient> HANDLE = new ClientHandle<ContextClient>("context") {
        @Override
        protected ContextClient create(Context context) {
            return new ContextClient();
        }

        @Override
        protected void release(ContextClient client) {
            client.removeTransientContexts();
        }
    };

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /** Not persistent contexts added through this client, namespace and name. */
    private final Map<String, String[]> mTransient = new LinkedHashMap<>();

    ContextClient() {
    }

    public boolean addDeviceContext(String namespace, String name, String payload,
            boolean persistent) {
        return addDeviceContext(namespace, name, payload, persistent, null);
    }

    /**
     * Returns whether the service took the context; the callback, if any, is answered on the main
     * thread.
     */
    public boolean addDeviceContext(String namespace, String name, String payload,
            boolean persistent, final DeviceContextAddCallback callback) {
        final DeviceContextAddResult result;
        if (isJsonObject(payload)) {
            SpeechServiceStandIn.putDeviceContext(namespace, name, payload, persistent);
            synchronized (mTransient) {
                if (persistent) {
                    mTransient.remove(namespace + "." + name);
                } else {
                    mTransient.put(namespace + "." + name, new String[] {namespace, name});
                }
            }
            result = DeviceContextAddResult.SUCCESS;
        } else {
            Log.w(TAG, "rejected device context " + namespace + "." + name + ": " + payload);
            result = DeviceContextAddResult.INVALID_PAYLOAD;
        }
        if (callback != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFinished(result);
                }
            });
        }
        return result == DeviceContextAddResult.SUCCESS;
    }

    /** Returns whether a context with this namespace and name was held. */
    public boolean removeDeviceContext(String namespace, String name) {
        synchronized (mTransient) {
            mTransient.remove(namespace + "." + name);
        }
        return SpeechServiceStandIn.removeDeviceContext(namespace, name);
    }

    private void removeTransientContexts() {
        synchronized (mTransient) {
            for (String[] key : mTransient.values()) {
                SpeechServiceStandIn.removeDeviceContext(key[0], key[1]);
            }
            mTransient.clear();
        }
    }

    private static boolean isJsonObject(String text) {
        if (text == null) {
            return false;
        }
        try {
            new JSONObject(text);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
