package com.amazon.listrenderer;

/**
 * Communicates that the list renderer would like to initialize the TTS.
 */
public class PrepareTtsEvent {
    //There's nothing special about this event, it simply exists to communicate the need of tts initialization.
}
