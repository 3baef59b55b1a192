// Stand-in for the speech service client SDK (not available off device): the key map of a
// directive, kept as the JSON text it came in.
package amazon.speech.simclient.directive;

public class DirectiveKeys {
    private final String mRawJson;

    public DirectiveKeys(String rawJson) {
        mRawJson = rawJson;
    }

    public String getRawJson() {
        return mRawJson;
    }

    @Override
    public String toString() {
        return String.valueOf(mRawJson);
    }
}
