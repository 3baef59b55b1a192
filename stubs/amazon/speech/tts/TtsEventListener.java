// Stand-in for the device's text-to-speech player library (not available off device): told when
// speech starts, ends or fails.
package amazon.speech.tts;

public interface TtsEventListener {
    void onSpeechStarted(long receptionTimestamp);

    void onSpeechEnded(long receptionTimestamp, CompletionCode completionCode);

    void onSpeechError(long receptionTimestamp, ErrorCode errorCode, String description);

    void onUriConnectionStarted(long receptionTimestamp);

    void onUriConnectionEstablished(long receptionTimestamp);

    /** Older form of onSpeechEnded with SUCCESS. */
    void onSpeechCompleted();

    /** Older form of onSpeechError. */
    void onSpeechError();

    enum CompletionCode {
        SUCCESS,
        CANCEL,
        INTERRUPT
    }

    enum ErrorCode {
        MEDIA_PLAYBACK_ERROR,
        MEDIA_PLAYER_EXCEPTION,
        NO_RESOURCE,
        MEDIA_PREPARATION_TIMEOUT
    }
}
