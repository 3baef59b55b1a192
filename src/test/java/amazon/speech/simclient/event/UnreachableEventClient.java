/*
 * Reports the disconnected result on the caller's thread before sendEvent returns, and ignores the
 * metadata and payload.
 */
package amazon.speech.simclient.event;

/**
 * For tests: an event client that has lost its speech service. Each event is answered
 * ALEXA_DISCONNECTED and reaches nobody.
 */
public class UnreachableEventClient extends EventClient {

    @Override
    public void sendEvent(EventMetadata metadata, String payload, EventStatusCallback callback) {
        callback.onResult(EventResult.ALEXA_DISCONNECTED);
    }
}
