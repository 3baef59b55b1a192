package com.amazon.alexa.pojo.listrenderer.types.navigation;

/**
 * Where a jumped-to item should land in the viewport. The int values run from -1 to 3 and are
 * separate from the names used in JSON.
 */
public enum SnapPreference
{
    /**
     * Direct the ListRenderer to snap a particular items location to the
     * top of the viewport
     */
    SNAP_TO_START(-1),

    /**
     * Direct the ListRenderer to snap a particular item to the
     * nearest edge of the scrollable area
     */
    SNAP_TO_NEAREST(0),

    /**
     * Direct the ListRenderer to snap a particular items location to the
     * bottom of the viewport
     */
    SNAP_TO_END(1),

    /**
     * Direct the ListRenderer to snap a particular item to the
     * center of the scrollable area
     */
    SNAP_TO_CENTER(2),

    /**
     * Direct the ListRenderer to snap a particular item to the
     * farthest edge of the scrollable area
     */
    SNAP_TO_FARTHEST(3);

    public final int value;

    SnapPreference(int value)
    {
        this.value = value;
    }

    /**
     * Maps -1 to 3 onto a constant; any other value returns null.
     */
    public static SnapPreference fromPreference(int value)
    {
        return value == SNAP_TO_START.value ? SNAP_TO_START :
                value == SNAP_TO_NEAREST.value ? SNAP_TO_NEAREST :
                        value == SNAP_TO_END.value ? SNAP_TO_END :
                                value == SNAP_TO_CENTER.value ? SNAP_TO_CENTER :
                                        value == SNAP_TO_FARTHEST.value ? SNAP_TO_FARTHEST : null;
    }

    public static SnapPreference fromPreference(String name)
    {
        return fromPreference(name, null);
    }

    /**
     * Matches the constant name ignoring case, so "snap_to_center" gives SNAP_TO_CENTER. A null or
     * unknown name returns defaultValue, which may itself be null. A new constant needs a branch
     * here and one in the int lookup.
     */
    public static SnapPreference fromPreference(String name, SnapPreference defaultValue)
    {
        if (SNAP_TO_START.toString().equalsIgnoreCase(name)) {
            return SNAP_TO_START;
        } else if (SNAP_TO_NEAREST.toString().equalsIgnoreCase(name)) {
            return SNAP_TO_NEAREST;
        } else if (SNAP_TO_END.toString().equalsIgnoreCase(name)) {
            return SNAP_TO_END;
        } else if (SNAP_TO_CENTER.toString().equalsIgnoreCase(name)) {
            return SNAP_TO_CENTER;
        } else if (SNAP_TO_FARTHEST.toString().equalsIgnoreCase(name)) {
            return SNAP_TO_FARTHEST;
        } else {
            return defaultValue;
        }
    }
}
