/*
 * Converts alignment names and integer codes to constants and back; the name is what gets written
 * as the JSON value, and both lookups fall back to VISIBLE for anything they cannot match.
 */
package com.amazon.alexa.pojo.apml.types;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum AlignType {
    FIRST("first", -1),
    CENTER("center", 2),
    LAST("last", 1),
    VISIBLE("visible", 0);

    private String name;
    private int value;

    private AlignType(String name, int val) {
        this.name = name;
        this.value = val;
    }

    /**
     * Matches ignoring case, so "Center" gives CENTER; an unknown string gives VISIBLE, but null
     * gives null.
     */
    @JsonCreator
    public static AlignType fromType(String mode) {
        if (mode != null) {
            for (AlignType currentMode : values()) {
                if (currentMode.name.equalsIgnoreCase(mode)) {
                    return currentMode;
                }
            }
            return VISIBLE;
        } else
            return null;
    }

    /**
     * Compares the input against each constant's integer, so 1 gives LAST, while 0 or an unmatched
     * number such as 5 gives VISIBLE.
     */
    @JsonCreator
    public static AlignType fromType(int mode) {
        return mode == FIRST.value ? FIRST : mode == CENTER.value ? CENTER : mode == LAST.value ? LAST : VISIBLE;
    }

    @JsonValue
    public String getName() {
        return this.name;
    }

    public int getValue() {
        return this.value;
    }
}
