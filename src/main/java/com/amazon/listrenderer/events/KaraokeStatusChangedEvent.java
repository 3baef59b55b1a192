package com.amazon.listrenderer.events;

/**
 * An EventBus event that indicates karaoke status has been changed.
 */

public class KaraokeStatusChangedEvent {

    /**
     * Only two states exist, so there is no separate unknown state.
     */
    public enum KaraokeStatus{
        KARAOKE_ACTIVE,
        KARAOKE_INACTIVE
    };

    private KaraokeStatus mStatus;
    private String mListIdentifier;
    /**
     * startIndex and count describe the largest block in the viewport. Start 5 with count 3 covers
     * indexes 5 to 7. Neither is validated.
     */
    private int mStartIndex;
    private int mCount;

    /**
     * Creates a KaraokeStatusChangedEvent.
     *
     * @param listIdentifier  The identifier of the list
     * @param status  The new karaoke status
     * @param startIndex  The startIndex of the largest block currently captured in viewport.
     * @param count       The size of the largest block currently captured in viewport.
     */
    public KaraokeStatusChangedEvent(String listIdentifier,
                                     KaraokeStatus status,
                                     int startIndex,
                                     int count) {
        mListIdentifier = listIdentifier;
        mStatus = status;
        mStartIndex = startIndex;
        mCount = count;
    }

    public String getListIdentifier() {
        return mListIdentifier;
    }

    public KaraokeStatus getStatus() {
        return mStatus;
    }

    public int getStartIndex() {
        return mStartIndex;
    }

    public int getCount() {
        return mCount;
    }

}
