// Stand-in for the speech service client SDK (not available off device): how adding a device
// context ended.
package amazon.speech.simclient.context;

public enum DeviceContextAddResult {
    SUCCESS,
    INVALID_PAYLOAD
}
