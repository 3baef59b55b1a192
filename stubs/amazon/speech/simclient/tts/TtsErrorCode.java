// Stand-in for the speech service client SDK (not available off device): why speech failed.
package amazon.speech.simclient.tts;

public enum TtsErrorCode {
    GENERIC_NO_RETRY,
    GENERIC_ALLOW_RETRY,
    MEDIA_PLAYBACK_ERROR,
    NO_RESOURCE,
    MEDIA_NETWORK_TIMEOUT
}
