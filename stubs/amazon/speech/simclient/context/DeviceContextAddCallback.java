// Stand-in for the speech service client SDK (not available off device): told how adding a
// device context ended.
package amazon.speech.simclient.context;

public interface DeviceContextAddCallback {
    void onFinished(DeviceContextAddResult result);
}
