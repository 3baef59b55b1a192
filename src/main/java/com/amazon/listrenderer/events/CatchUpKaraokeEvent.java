package com.amazon.listrenderer.events;

/**
 * An EventBus event that indicates that a CatchUpKaraoke has been received, and the user has
 * requested to be caught up with speech mark.
 */

public class CatchUpKaraokeEvent {

    /**
     * The speech mark is kept as the raw string passed in, with no parsing or validation.
     */
    private String mSpeechMark;

    /**
     * Creates a new CatchUpKaraokeEvent.
     *
     * @param speechMark  the speech mark location for user to catch up with.
     */
    public CatchUpKaraokeEvent(String speechMark) {
        mSpeechMark = speechMark;
    }

    public String getSpeechMark() {
        return mSpeechMark;
    }
}
