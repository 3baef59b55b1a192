// Stand-in for the speech service client SDK (not available off device): claims and gives back
// a focus channel of the speech service for an activity. The service keeps one holder per
// channel.
package amazon.speech.simclient.focus;

import amazon.speech.simclient.common.ClientHandle;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class ExplicitFocusClient {
    private static final String TAG = "ExplicitFocusClient";

    public static final ClientHandle<ExplicitFocusClient> HANDLE = new ClientHandle<ExplicitFocusClient>("focus") {
        @Override
        protected ExplicitFocusClient create(Context context) {
            return new ExplicitFocusClient();
        }
    };

    /** Holder of each channel, shared by every client as the service's state is. */
    private static final Map<Integer, String> sHolders = new HashMap<>();

    ExplicitFocusClient() {
    }

    /** The activity takes the channel, replacing any earlier holder. */
    public boolean acquireFocus(String activity, int channel) {
        synchronized (sHolders) {
            String previous = sHolders.put(channel, activity);
            Log.i(TAG, "focus " + channel + " acquired by " + activity + " (was " + previous + ")");
        }
        return true;
    }

    /** Returns false if the activity does not hold the channel. */
    public boolean releaseFocus(String activity, int channel) {
        synchronized (sHolders) {
            boolean held = activity != null && activity.equals(sHolders.get(channel));
            if (held) {
                sHolders.remove(channel);
            }
            Log.i(TAG, "focus " + channel + " released by " + activity + ": " + held);
            return held;
        }
    }
}
