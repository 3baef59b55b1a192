// Stand-in for the device interaction-event (nexus) client library (not available off device): the events of one
// interaction, handed to the recorder when the session finishes.
package amazon.speech.nexusclient;

import amazon.speech.nexusclient.event.CSMNexusEvent;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class NexusSession {
    private final DefaultNexusRecorder mRecorder;
    private final String mAction;
    private final List<CSMNexusEvent> mEvents = new ArrayList<>();
    private boolean mFinished;

    NexusSession(DefaultNexusRecorder recorder, Intent intent) {
        mRecorder = recorder;
        mAction = intent == null ? null : intent.getAction();
    }

    public CSMNexusEvent obtainCSMNexusEvent(Intent intent) {
        return new CSMNexusEvent();
    }

    /** Events recorded after finish are dropped. */
    public synchronized void recordEvent(CSMNexusEvent event) {
        if (!mFinished) {
            mEvents.add(event);
        }
    }

    public synchronized void finish() {
        if (!mFinished) {
            mFinished = true;
            mRecorder.record(mAction, mEvents);
        }
    }
}
