package com.amazon.listrenderer;

/**
 * Header Divider Policies
 */
public enum HeaderDividerPolicy {
    /**
     * Unspecified.
     */
    UNDEFINED,
    /**
     * Header Divider always visible
     */
    ON,
    /**
     * Header Divider never visible
     */
    OFF,
    /**
     * Header Divider visible when scrolled.
     */
    WHEN_SCROLLED;

    /**
     * Get the corresponding HeaderDividerPolicy from a string.
     *
     * @param policy String to convert to HeaderDividerPolicy; case-insensitive
     * @param defPolicy default HeaderDividerPolicy to use if string not recognized
     * @return HeaderDividerPolicy represented by the string
     */
    public static HeaderDividerPolicy fromString(String policy, HeaderDividerPolicy defPolicy) {
        // Null or unrecognized strings, including "undefined", yield defPolicy, so UNDEFINED comes
        // back only when passed as the default.
        HeaderDividerPolicy result = defPolicy;
        if (policy != null) {
            if ("on".equalsIgnoreCase(policy)) {
                result = ON;
            } else if ("off".equalsIgnoreCase(policy)) {
                result = OFF;
            } else if ("whenScrolled".equalsIgnoreCase(policy)) {
                result = WHEN_SCROLLED;
            }
        }
        return result;
    }
}
