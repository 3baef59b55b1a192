// Stand-in for the speech service client SDK (not available off device): how speech ended.
package amazon.speech.simclient.tts;

public enum TtsSuccessCode {
    SUCCESS,
    CANCEL,
    INTERRUPT
}
