// Stand-in for the device interaction-event (nexus) client library (not available off device): opens sessions for the
// interactions that an intent started, until released.
package amazon.speech.nexusclient;

import android.content.Context;
import android.content.Intent;

public class NexusClient {
    private final DefaultNexusRecorder mRecorder;
    private boolean mReleased;

    public NexusClient(Config config, DefaultNexusRecorder recorder, Context context) {
        mRecorder = recorder;
    }

    /** Returns null once released. */
    public synchronized NexusSession obtainSession(Intent intent) {
        return mReleased ? null : new NexusSession(mRecorder, intent);
    }

    public synchronized void release() {
        mReleased = true;
    }

    public synchronized boolean isReleased() {
        return mReleased;
    }

    public static class Config {
        public Config() {
        }
    }
}
