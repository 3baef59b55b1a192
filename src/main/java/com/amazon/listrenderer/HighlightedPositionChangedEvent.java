/*
 * Immutable value that pairs a list identifier with the newly highlighted position. Both fields
 * are final and set once in the constructor.
 */
package com.amazon.listrenderer;

/**
 * Event that the highlighted position has changed
 */
public class HighlightedPositionChangedEvent {

    private final String mListIdentifier;
    private final int mPosition;

    public HighlightedPositionChangedEvent(String listIdentifier,
                                           int position) {
        mListIdentifier = listIdentifier;
        mPosition = position;
    }

    public String getListIdentifier() {
        return mListIdentifier;
    }

    public int getPosition() {
        return mPosition;
    }
}
