// Stand-in for the speech service client SDK (not available off device): the answer to whether
// speech is playing.
package amazon.speech.simclient.tts;

public interface IsPlayingQueryCallback {
    void onResult(boolean isPlaying);

    void onError();
}
