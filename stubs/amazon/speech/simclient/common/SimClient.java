// Stand-in for the speech service client SDK (not available off device): the connection through
// which the app registers and gets the directive, event, context and focus clients. The service
// they talk to is the in-process SpeechServiceStandIn.
package amazon.speech.simclient.common;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class SimClient {
    private static final String TAG = "SimClient";

    private final Map<ClientHandle<?>, Object> mClients = new LinkedHashMap<>();

    public SimClient() {
    }

    /**
     * Registers the client of the given kind; a second registration of the same kind keeps the
     * first client.
     */
    public synchronized <T> void registerClient(Context context, ClientHandle<T> handle)
            throws ServiceNotAvailableException {
        if (context == null) {
            throw new ServiceNotAvailableException("No context to reach the speech service");
        }
        if (!mClients.containsKey(handle)) {
            mClients.put(handle, handle.create(context));
            Log.d(TAG, "registered " + handle);
        }
    }

    /** Returns the registered client of the given kind, or null if none is registered. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T get(ClientHandle<T> handle) {
        return (T) mClients.get(handle);
    }

    /** Releases every registered client. */
    @SuppressWarnings("unchecked")
    public synchronized void teardown() {
        for (Map.Entry<ClientHandle<?>, Object> entry : mClients.entrySet()) {
            ((ClientHandle<Object>) entry.getKey()).release(entry.getValue());
        }
        mClients.clear();
        Log.d(TAG, "teardown");
    }

    public static class ServiceNotAvailableException extends Exception {
        public ServiceNotAvailableException(String message) {
            super(message);
        }
    }
}
