// Stand-in for the speech service client SDK (not available off device): gets the speech marks
// of what is spoken.
package amazon.speech.simclient.tts;

public interface SpeechMarksListener {
    void scheduleSpeechMark(String speechMark);
}
