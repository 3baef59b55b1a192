/*
 * Carries one flag, set at construction and read through isAlexaSpeaking.
 */
package com.amazon.listrenderer.events;

public class TtsEvent {
    final boolean mIsSpeaking;

    public TtsEvent(boolean isSpeaking) {
        mIsSpeaking = isSpeaking;
    }

    public boolean isAlexaSpeaking() {
        return mIsSpeaking;
    }
}
