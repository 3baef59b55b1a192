package com.amazon.tv.leanback.widget;

/**
 * Facet used for assigning elements an item layout position.
 */
@Deprecated
public class ItemLayoutPositionFacet {

    /**
     * -1 means no layout position is assigned.
     */
    private static final int RESET_POSITION = -1;
    private int mPosition = RESET_POSITION;

    /**
     * Returns item layout position. Returns -1 when no layout position
     * is defined.
     */
    @Deprecated
    public int getPosition() {
        return mPosition;
    }

    /**
     * Assigns item layout position. Assign -1 to reset it.
     */
    @Deprecated
    public void setPosition(int position) {
        mPosition = position;
    }

    @Deprecated
    void resetPosition() {
        mPosition = RESET_POSITION;
    }
}
