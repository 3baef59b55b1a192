package com.amazon.listrenderer;

/**
 * An event carrying the list token that a client released.
 */
public class PresenterReleaseEvent {
    /**
     * Stored as given, so it may be null.
     */
    private final String mListToken;

    public PresenterReleaseEvent(final String listToken) {
        mListToken = listToken;
    }

    public String getListToken() {
        return mListToken;
    }
}
