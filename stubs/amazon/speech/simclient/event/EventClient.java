// Stand-in for the speech service client SDK (not available off device): sends events to the
// speech service (the in-process SpeechServiceStandIn). An event needs a namespace, a name and a
// JSON object payload; its callback is answered on the main thread.
package amazon.speech.simclient.event;

import amazon.speech.simclient.common.ClientHandle;
import amazon.speech.simclient.common.SpeechServiceStandIn;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class EventClient {
    private static final String TAG = "EventClient";

    public static final ClientHandle<EventClient> HANDLE = new ClientHandle<EventClient>("event") {
        @Override
        protected EventClient create(Context context) {
            return new EventClient();
        }
    };

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    EventClient() {
    }

    public void sendEvent(EventMetadata metadata, String payload, final EventStatusCallback callback) {
        final EventResult result;
        if (isValid(metadata, payload)) {
            SpeechServiceStandIn.eventSent(metadata.getNamespace(), metadata.getName(), payload);
            result = EventResult.SUCCESS;
        } else {
            Log.w(TAG, "rejected event " + metadata + ": " + payload);
            result = EventResult.INVALID_EVENT;
        }
        if (callback != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(result);
                }
            });
        }
    }

    /** The service would send this event if the app died while it is set. */
    public void setDeathEvent(EventMetadata metadata, String payload) {
        Log.i(TAG, "death event set: " + metadata + " " + payload);
    }

    public void clearDeathEvent() {
        Log.i(TAG, "death event cleared");
    }

    private static boolean isValid(EventMetadata metadata, String payload) {
        if (TextUtils.isEmpty(metadata.getNamespace()) || TextUtils.isEmpty(metadata.getName())
                || payload == null) {
            return false;
        }
        try {
            new JSONObject(payload);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
