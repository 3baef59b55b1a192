// Stand-in for the device's text-to-speech player library (not available off device): gets the
// speech marks of what is spoken.
package amazon.speech.tts;

public interface TtsSpeechMarksListener {
    void onSpeechMark(String speechMark);
}
