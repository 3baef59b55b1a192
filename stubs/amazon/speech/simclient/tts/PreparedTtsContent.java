// Stand-in for the speech service client SDK (not available off device): content made ready to
// be played.
package amazon.speech.simclient.tts;

public class PreparedTtsContent {
    private final TtsContent mContent;

    public PreparedTtsContent(TtsContent content) {
        mContent = content;
    }

    @Override
    public String toString() {
        return "prepared " + mContent;
    }
}
