// Stand-in for the speech service client SDK (not available off device): told when speech
// starts, ends or fails.
package amazon.speech.simclient.tts;

public interface TtsEventListener {
    void onSpeechStarted(long timestampMs);

    void onSpeechEnded(long timestampMs, TtsSuccessCode code);

    void onSpeechError(long timestampMs, TtsErrorCode code);
}
