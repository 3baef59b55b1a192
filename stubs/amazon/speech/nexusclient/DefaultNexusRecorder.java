// Stand-in for the device interaction-event (nexus) client library (not available off device): takes the events of
// finished sessions; with no service to upload to, each is written to the log.
package amazon.speech.nexusclient;

import amazon.speech.nexusclient.event.CSMNexusEvent;

import android.util.Log;

import java.util.List;

public class DefaultNexusRecorder {
    private static final String TAG = "NexusRecorder";

    public DefaultNexusRecorder(Config config) {
    }

    void record(String sessionAction, List<CSMNexusEvent> events) {
        for (CSMNexusEvent event : events) {
            Log.i(TAG, "session " + sessionAction + ": " + event);
        }
    }

    public static class Config {
        public Config() {
        }
    }
}
