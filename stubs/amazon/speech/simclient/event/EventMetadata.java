// Stand-in for the speech service client SDK (not available off device): the namespace and name
// of an event.
package amazon.speech.simclient.event;

public class EventMetadata {
    private final String mNamespace;
    private final String mName;

    public EventMetadata(String namespace, String name) {
        mNamespace = namespace;
        mName = name;
    }

    public String getNamespace() {
        return mNamespace;
    }

    public String getName() {
        return mName;
    }

    @Override
    public String toString() {
        return mNamespace + "." + mName;
    }
}
