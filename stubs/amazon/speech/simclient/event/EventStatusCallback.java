// Stand-in for the speech service client SDK (not available off device): told how sending an
// event ended.
package amazon.speech.simclient.event;

public interface EventStatusCallback {
    void onResult(EventResult result);
}
