// Stand-in for the device interaction-event (nexus) client library (not available off device): one event of a user
// interaction: when, which request, what the user did.
package amazon.speech.nexusclient.event;

import java.util.Map;

public class CSMNexusEvent {
    private long mRequestTime;
    private String mRequestId;
    private String mRequestType;
    private String mUserIntentName;
    private Map<String, String> mMetadata;

    public CSMNexusEvent() {
    }

    public void setRequestTime(long requestTime) {
        mRequestTime = requestTime;
    }

    public void setRequestId(String requestId) {
        mRequestId = requestId;
    }

    public void setRequestType(String requestType) {
        mRequestType = requestType;
    }

    public void setUserIntentName(String userIntentName) {
        mUserIntentName = userIntentName;
    }

    public void setMetadata(Map<String, String> metadata) {
        mMetadata = metadata;
    }

    @Override
    public String toString() {
        return mRequestType + " intent=" + mUserIntentName + " id=" + mRequestId + " time="
                + mRequestTime + " metadata=" + mMetadata;
    }
}
