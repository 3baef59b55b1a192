// Stand-in for the speech service client SDK (not available off device): a directive as the
// speech service hands it to an app.
package amazon.speech.simclient.directive;

public class Directive {
    private final String mDirectiveId;
    private final String mSequenceId;
    private final String mNamespace;
    private final String mName;
    private final DirectiveKeys mKeys;
    private final String mPayload;

    public Directive(String directiveId, String sequenceId, String namespace, String name,
            DirectiveKeys keys, String payload) {
        mDirectiveId = directiveId;
        mSequenceId = sequenceId;
        mNamespace = namespace;
        mName = name;
        mKeys = keys;
        mPayload = payload;
    }

    public String getDirectiveId() {
        return mDirectiveId;
    }

    public String getSequenceId() {
        return mSequenceId;
    }

    public String getNamespace() {
        return mNamespace;
    }

    public String getName() {
        return mName;
    }

    public DirectiveKeys getKeys() {
        return mKeys;
    }

    public String getPayload() {
        return mPayload;
    }

    @Override
    public String toString() {
        return mNamespace + "." + mName + " id=" + mDirectiveId + " seq=" + mSequenceId
                + " keys=" + mKeys + " payload=" + mPayload;
    }
}
