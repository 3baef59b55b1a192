// Stand-in for the speech service client SDK (not available off device): how sending an event
// ended.
package amazon.speech.simclient.event;

public enum EventResult {
    SUCCESS,
    ALEXA_DISCONNECTED,
    UNKNOWN_ERROR,
    INVALID_EVENT,
    INTERNAL_ERROR,
    TIMEOUT
}
